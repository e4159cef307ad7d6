/*
 * Drives a top-up: UserPay creates an order on the server in the background, records its number
 * and reports progress to the page's Handler through SendMessage. InitUtility must run first,
 * because each entry point returns early while ctx is null. UnInitUtility drops only the handler,
 * so later messages are discarded. lasttradeno links placing an order with HandleWeiXinPayResult,
 * which confirms the most recent order only.
 */
package com.alsazo.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alsazo.base.CustumApplication;
import com.alsazo.entity.ActionResult;
import com.alsazo.entity.SmsPayInfo;
import com.alsazo.entity.UserInfo;
import com.alsazo.entity.UserPayResult;
import com.alsazo.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.webservice.UserDataService;
import com.ishugui.R;

/**
 * 充值工具：向服务器下单（UserPay）后交给支付渠道付款；付款结果以消息 10000624（obj 为
 * "success" / "fail" / "cancel"）回到页面，页面再交给 HandleWeiXinPayResult。
 * 本程序中没有可用的支付渠道（支付宝、微信、银联、短信等 SDK 都不在其中），下单后的付款
 * 总是以未支付（"fail"）结束。
 */
public class PayUtility {
	private Context ctx = null;
	private Handler callback = null;
	private CustumApplication application = null;
	/** 最近一笔订单的订单号，支付结果用它更新订单 */
	private String lasttradeno = "";

	/**
	 * handler 接收 10000105（订单号，预支付开始）、10000106（短信充值提交失败）、10000624（支付结果）
	 */
	public void InitUtility(Context context, Handler handler) {
		ctx = context;
		callback = handler;
		application = (CustumApplication) context.getApplicationContext();
	}

	public void UnInitUtility(Context context) {
		// Only the handler is cleared; ctx stays set, so later calls still reach the server but
		// send no messages.
		callback = null;
	}

	/**
	 * 推荐的支付方式：用户上次使用的，没有时为默认支付方式
	 */
	public int GetRecommendPayType(Context context) {
		CustumApplication app = (CustumApplication) context.getApplicationContext();
		UserInfo user = app.GetUserInfo(context);
		// A stored type that is null, zero or negative falls back to the application default.
		if (user != null && user.getLastPayType() != null && user.getLastPayType() > 0) {
			return user.getLastPayType();
		}
		return app.getDefaultPayType();
	}

	/**
	 * 充值付款
	 *
	 * @param paytype        支付方式（1001 支付宝、1018 聚合、1019 微信、1020 银联、1021 充值卡、1030 短信）
	 * @param paymoney       金额（元）
	 * @param specialpaytype 充值套餐类型，0 为普通充值
	 * @param pluspara       附加参数，原样带给服务器
	 */
	public void UserPay(final int paytype, final int paymoney, final int specialpaytype, final String pluspara) {
		if (ctx == null) {
			return;
		}
		// The order number is made on the client before the request, so the same number is sent to
		// the server, announced to the page and kept for confirming payment.
		final String tradeno = LeDuUtil.getUniqueString();
		// The loading popup is hidden in onPostExecute whether or not the request succeeds.
		new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);
		new AsyncTask<Object, Object, ActionResult>() {
			@Override
			protected ActionResult doInBackground(Object... params) {
				return UserDataService.UserPay(ctx, String.valueOf(paymoney), paytype, tradeno, specialpaytype,
						pluspara == null ? "" : pluspara);
			}

			@Override
			protected void onPostExecute(ActionResult result) {
				LoadingPopUp.HidePopup();
				if (result == null || !result.isSuccess()) {
					// An empty server message falls back to a generic text; null is tested first,
					// so getErrorMsg is never called on a null result.
					CustomToAst.ShowToast(ctx, result == null || result.getErrorMsg().equalsIgnoreCase("")
							? "充值请求提交失败，请稍后再试" : result.getErrorMsg());
					return;
				}
				// Recorded only after the server accepts the order, so a failed request leaves the
				// previous order number in place.
				lasttradeno = tradeno;
				application.setLastPayType(paytype);
				SendMessage(10000105, tradeno);
				StartPay(paytype, paymoney, tradeno);
			}
		}.execute();
	}

	/**
	 * 用推荐的金额快速充值
	 */
	public void UserQuickPay(int paytype) {
		// Sends no package type and no extra parameters, and uses the application's default
		// amount.
		UserPay(paytype, application.getDefaultPayMoney(), 0, "");
	}

	/**
	 * 短信(话费)充值：取得短信支付信息后发送扣费短信。本程序不发扣费短信，提交以失败结束（10000106）。
	 */
	public void SMSPay(final int paytype, final int paymoney, final Integer specialpaytype, final String pluspara, final String tradeno) {
		if (ctx == null) {
			return;
		}
		new AsyncTask<Object, Object, SmsPayInfo>() {
			@Override
			protected SmsPayInfo doInBackground(Object... params) {
				return UserDataService.GetSMSPayInfo(ctx, paymoney, paytype, specialpaytype,
						pluspara == null ? "" : pluspara, tradeno);
			}

			@Override
			protected void onPostExecute(SmsPayInfo info) {
				// Sent whatever came back, including a null info.
				SendMessage(10000106, null);
			}
		}.execute();
	}

	/**
	 * 页面上其他支付方式的按钮（支付宝、微信、银联、短信），点击后按该方式充值 paymoney。
	 * smspay 为 false 时不提供短信充值。
	 */
	public void SetOtherPayListener(Context context, View view, final boolean smspay, final int paymoney,
			final int specialpaytype, final String pluspara) {
		int[] ids = {R.id.pay_alipay, R.id.pay_weixinpay, R.id.pay_bankpay, R.id.pay_smspay};
		// Parallel to ids: the button at index i pays with types[i].
		final int[] types = {1001, 1019, 1020, 1030};
		for (int i = 0; i < ids.length; i++) {
			View button = view.findViewById(ids[i]);
			// Buttons missing from the given layout are skipped.
			if (button == null) {
				continue;
			}
			final int paytype = types[i];
			if (paytype == 1030 && !smspay) {
				button.setVisibility(View.GONE);
				continue;
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A zero or negative amount falls back to the default amount, read when the
					// button is clicked rather than when the listener is set.
					int money = paymoney > 0 ? paymoney : application.getDefaultPayMoney();
					if (paytype == 1030) {
						// Each SMS click gets a fresh order number, and this path does not update
						// lasttradeno.
						SMSPay(paytype, money, specialpaytype, pluspara, LeDuUtil.getUniqueString());
					} else {
						UserPay(paytype, money, specialpaytype, pluspara);
					}
				}
			});
		}
	}

	/**
	 * 订单进入预支付(已交给支付渠道)
	 */
	public void UpdateOrderPrePayOn(final String tradeno) {
		if (ctx == null || tradeno == null || tradeno.equalsIgnoreCase("")) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				// The reply is ignored, so a failed update is silent.
				UserDataService.UserPayUpdate(ctx, tradeno, 0, 1);
			}
		}).start();
	}

	/**
	 * 支付结果："success" 时更新订单为已支付并显示充值结果，其他为未支付
	 */
	public void HandleWeiXinPayResult(String payresult) {
		if (ctx == null || payresult == null) {
			return;
		}
		if (!payresult.equalsIgnoreCase("success")) {
			CustomToAst.ShowToast(ctx, payresult.equalsIgnoreCase("cancel") ? "支付已取消" : "支付失败");
			return;
		}
		// Copied before the task starts, so an order placed meanwhile does not change which order
		// gets confirmed.
		final String tradeno = lasttradeno;
		new AsyncTask<Object, Object, UserPayResult>() {
			@Override
			protected UserPayResult doInBackground(Object... params) {
				return UserDataService.UserPayUpdate(ctx, tradeno, 1, 1);
			}

			@Override
			protected void onPostExecute(UserPayResult result) {
				if (result != null && result.isIsSuccess()) {
					CustomToAst.ShowToast(ctx, "充值成功，共" + result.getTotalMoney() + result.getMoneyUnit());
				} else {
					CustomToAst.ShowToast(ctx, "支付结果确认失败，请稍后查看账户");
				}
			}
		}.execute();
	}

	/**
	 * 交给支付渠道付款。没有可用的支付渠道：以未支付结束。
	 */
	private void StartPay(int paytype, int paymoney, String tradeno) {
		SendMessage(10000624, "fail");
	}

	private void SendMessage(int what, Object obj) {
		// Messages are dropped while no handler is set, including after UnInitUtility.
		if (callback != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			callback.sendMessage(msg);
		}
	}
}
