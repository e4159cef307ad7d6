/*
 * Popup form that moves an entered number of coins into or out of a stored balance, the direction
 * fixed at construction by moneyin. The constructor configures the window, then calls InitUI,
 * InitData and InitListener in that order. The static instance field holds the popup constructed
 * last, and HideCurrentPopup dismisses that one and clears it.
 */
package com.alsazo.popup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsazo.base.BasePopUp;
import com.alsazo.entity.ActionResult;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.webservice.UserDataService;
import com.ishugui.R;

/**
 * 书币宝转入：显示书币宝余额，输入书币数转入书币宝(UserSBBIn)。SBBOutPopUp 转出。
 */
public class SBBInPopUp extends BasePopUp {
	public static SBBInPopUp instance = null;
	private Handler handler;
	/**
	 * true moves coins in and false moves them out; it also selects the title and hint text.
	 */
	private final boolean moneyin;
	private TextView info;
	private EditText money;
	private Button btn_submit;
	private Button btn_cancel;

	public SBBInPopUp(Context context, Handler callback) {
		this(context, callback, true);
	}

	/**
	 * Protected so the transfer-out subclass can choose the direction.
	 */
	protected SBBInPopUp(Context context, Handler callback, boolean in) {
		super(context);
		super.Init();
		this.ctx = context;
		this.handler = callback;
		this.moneyin = in;
		this.inflater = LayoutInflater.from(ctx);
		popupview = inflater.inflate(R.layout.popup_sbb, null);
		setContentView(popupview);
		// A newer popup replaces any earlier one here, so GetInstance and HideCurrentPopup act on
		// the latest.
		instance = this;
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setAnimationStyle(R.style.popup_anim);
		InitUI();
		InitData();
		InitListener();
	}

	@Override
	public void InitPopupUI() {
		((TextView) popupview.findViewById(R.id.sbb_title)).setText(moneyin ? "转入书币宝" : "从书币宝转出");
		info = (TextView) popupview.findViewById(R.id.sbb_info);
		money = (EditText) popupview.findViewById(R.id.sbb_money);
		money.setHint(moneyin ? "转入的书币数" : "转出的书币数");
		btn_submit = (Button) popupview.findViewById(R.id.btn_submit);
		btn_cancel = (Button) popupview.findViewById(R.id.btn_cancel);
	}

	/**
	 * 书币宝余额(UserGetSBBMoney 的提示信息)
	 */
	@Override
	public void InitPopupData() {
		new AsyncTask<Object, Object, ActionResult>() {
			@Override
			protected ActionResult doInBackground(Object... params) {
				return UserDataService.UserGetSBBMoney(ctx);
			}

			@Override
			protected void onPostExecute(ActionResult result) {
				// On success the balance line is the server's message field, shown as is.
				info.setText(result != null && result.isSuccess() ? result.getErrorMsg() : "书币宝余额查询失败");
			}
		}.execute();
	}

	@Override
	public void InitPopupListener() {
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HideCurrentPopup();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int count;
				try {
					// Blank or non-numeric input, or a number beyond int range, throws and shows
					// the prompt.
					count = Integer.parseInt(money.getText().toString().trim());
				} catch (Exception ex) {
					CustomToAst.ShowToast(ctx, "请输入书币数");
					return;
				}
				// Zero and negative counts get the same prompt.
				if (count <= 0) {
					CustomToAst.ShowToast(ctx, "请输入书币数");
					return;
				}
				new AsyncTask<Object, Object, ActionResult>() {
					@Override
					protected ActionResult doInBackground(Object... params) {
						return moneyin ? UserDataService.UserSBBIn(ctx, count) : UserDataService.UserSBBOut(ctx, count);
					}

					@Override
					protected void onPostExecute(ActionResult result) {
						if (result == null) {
							CustomToAst.ShowToast(ctx, "提交出错，请稍后再试");
						} else {
							// The server message is shown either way, but the popup closes only on
							// success, so the user can correct the amount and retry.
							CustomToAst.ShowToast(ctx, result.getErrorMsg());
							if (result.isSuccess()) {
								HideCurrentPopup();
							}
						}
					}
				}.execute();
			}
		});
	}

	@Override
	public BasePopUp GetInstance() {
		return instance;
	}

	@Override
	public void ClearInstance() {
		instance = null;
	}

	@Override
	public void HideCurrentPopup() {
		// Errors from dismiss are swallowed, and instance is cleared even when dismiss fails.
		try {
			if (instance != null && instance.isShowing()) {
				instance.dismiss();
			}
		} catch (Exception ex) {
		}
		instance = null;
	}
}
