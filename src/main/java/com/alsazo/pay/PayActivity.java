/*
 * Runs a payment screen that chooses one of many pay layouts from a gift description and sends the
 * user's choice to PayUtility.UserPay. onCreate reads the "reason" and "paypara" intent extras,
 * parses paypara into fields such as gifttype, paymoney and pluspara, and loads the commonpaytype
 * setting from cache. When the window first gains focus, InitUI fetches or builds a
 * UserPayGiftInfo on a worker thread and posts message 10000113. The callback handler then runs
 * HandlePayInfo on the main thread, which dispatches on the gift type to an Init...UI method. Each
 * of those replaces the content view, most scale views from a 720×1280 or 720×1200 design to the
 * visible frame, and buttons either call paytool or post messages back to the same handler to
 * switch screens.
 */
package com.alsazo.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.cache.IndexDataCache;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.entity.UserPayGiftInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.AlertDialogPopUp;
import com.alsazo.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.imageloader.ImageLoader;
import com.alsazo.webservice.UserDataService;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PayActivity extends Activity implements IActivityInterface {

	/**
	 * Created in onCreate with this activity's handler and released in onDestroy through
	 * UnInitUtility; every pay button goes through it.
	 */
	private PayUtility paytool = null;
	private Context ctx = null;
	/**
	 * Pay type fallback until onCreate replaces it with paytool.GetRecommendPayType. The InitUI
	 * worker sends it to the server, and the classic quick-pay button uses it when giftInfo is
	 * null.
	 */
	private int recommendpaytype = 1018;

	/**
	 * Root view whose background the current screen loads through loader. onDestroy recycles that
	 * bitmap, so the Init methods that load a background reassign this field first.
	 */
	private RelativeLayout backgroundrl = null;

	private CustumApplication application;

	/**
	 * Returns the gift description the current screen is built from. It is null until the InitUI
	 * worker stores one, and it is replaced when the repeat-pay screen resubmits.
	 */
	public UserPayGiftInfo CurrentGiftInfo() {
		return giftInfo;
	}

	/**
	 * Libao amount selected by libaopaycheckedchangelistener; GetLiBaoPayType maps it to a special
	 * pay type. It starts at 100, which maps to 5.
	 */
	private Integer libaopaymoney = 100;
	/**
	 * Amount and special pay type for the three jicheng screens. Each jicheng Init method resets
	 * them to match the box it pre-checks, and the checkbox listeners overwrite them.
	 */
	private Integer jicheng_paymoney = 90;
	private Integer jicheng_specialpaytype = 18;

	/**
	 * Countdown for the new-user gift screen. The TimerTask posts 10000107 once a second and the
	 * handler advances timerimgcnt. Both are cancelled and nulled when the countdown ends, on
	 * cancel and on submit.
	 */
	private Timer timer;
	private TimerTask task;
	private int timerimgcnt = 1;
	/**
	 * Countdown frames shown one per tick, from the num_15 drawable at index 0 down to num_0 at
	 * index 15. timerimgcnt - 1 indexes this array, so its 16 entries bound the count that the
	 * handler checks.
	 */
	private int[] imgs = { R.drawable.pay_newusergift_num_15,
			R.drawable.pay_newusergift_num_14,
			R.drawable.pay_newusergift_num_13,
			R.drawable.pay_newusergift_num_12,
			R.drawable.pay_newusergift_num_11,
			R.drawable.pay_newusergift_num_10,
			R.drawable.pay_newusergift_num_9, R.drawable.pay_newusergift_num_8,
			R.drawable.pay_newusergift_num_7, R.drawable.pay_newusergift_num_6,
			R.drawable.pay_newusergift_num_5, R.drawable.pay_newusergift_num_4,
			R.drawable.pay_newusergift_num_3, R.drawable.pay_newusergift_num_2,
			R.drawable.pay_newusergift_num_1, R.drawable.pay_newusergift_num_0 };

	/**
	 * Set after the first new-user gift submit, so later taps only show a toast instead of
	 * starting a second order.
	 */
	private Boolean issendpay = false;

	/**
	 * Values for the yuanchangdu screens, set by InitYuanChangDuPayUI from its yuantype.
	 * yuanchangdu_action_exit comes from the yuanchangduexit parameter and makes the exit button
	 * open the home screen.
	 */
	private Integer yuanchangdu_specialpaytype = 36;
	private Integer yuanchangdu_paymoney = 1;
	private Boolean yuanchangdu_action_exit = false;

	/**
	 * Set true by the pay-panel and V2 normal screens. It is public, so code outside this class
	 * can read which mode is shown.
	 */
	public Boolean ispaypanelpaymode = false;
	private boolean ispaypaneldirectpaymode = false;

	/**
	 * normalinitpaytype is the tile the V2 screen highlights first (paypara key normalinitpaytype,
	 * default 1019) and the fallback for untagged tiles. normalpaytype is the tile currently
	 * chosen, and the pay10 to pay500 buttons read it at click time.
	 */
	private Integer normalinitpaytype = 1019;
	private Integer normalpaytype = 1019;

	private UserPayGiftInfo giftInfo = null;
	/**
	 * One-shot guard, so onWindowFocusChanged starts InitUI only on the first focus gain.
	 */
	private Boolean isload = true;
	/**
	 * Raw "&"-separated parameter string from the paypara extra. Empty means no parameters, and
	 * several methods test for "" before parsing it.
	 */
	private String paypara = "";

	private boolean hidequickpay = false;

	private CommandHelper helper = null;

	/**
	 * Fields parsed from paypara in onCreate. giftype overrides the server's gift type in
	 * HandlePayInfo. pluspara is passed with the UserPay calls and is extended with the gift's own
	 * plus parameters. rehandlegiftinfo stops the override when the repeat-pay screen resubmits.
	 */
	private String giftype = "";
	private int paytype = 1018;
	private int paymoney = 0;
	private int specialpaytype = 0;
	private String pluspara = "";
	private Boolean rehandlegiftinfo = false;

	private ImageLoader loader = null;

	/**
	 * Chooses the normal pay layout in InitNormalPayUI: the default 2 builds the V2 screen, and
	 * values of 1 or less build the classic one. A cached settings/commonpaytype value replaces
	 * the default in onCreate.
	 */
	private Integer commonpaytype = 2;

	/**
	 * The handler is created with the activity on the main thread. Messages posted from the InitUI
	 * worker, the countdown TimerTask, click listeners and the helpers given it in onCreate are
	 * therefore all handled on the UI thread, where views may be changed.
	 */
	private Handler callback = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Passes the message's obj as the trade number to paytool.UpdateOrderPrePayOn, or an
			// empty string when obj is null.
			case 10000105:
				String tradeno = "";
				if (msg.obj != null) {
					tradeno = msg.obj.toString();
				}
				paytool.UpdateOrderPrePayOn(tradeno);
				break;
			// Shows an error dialog telling the user to allow SMS sending or turn off SMS
			// interception, then retry.
			case 10000106:
				new AlertDialogPopUp(ctx, // 上下文
						AlertDialogInfo.BuildNoticeAlertDialog(
								AlertDialogInfo.AlertDialogPicTypeEnum.Error,
								"提示",
								"充值请求提交失败，请在提示发送短信时选择允许或者在拦截短信设置中选择关闭，请检查后重试，成功后畅享精彩阅读。"))// 提示错误信息
						.ShowPopupFromButton(ctx);// 弹出

				break;
			// Countdown tick, with timerimgcnt starting at 1. Ticks 1 to 16 show imgs[0] to
			// imgs[15] and raise the count to 17. Tick 17, about 16 seconds after the timer
			// started, cancels the timer and closes the screen. The count is reset to 1 so a later
			// countdown starts from the first frame, and exceptions from the cancel calls are
			// swallowed so finish() still runs.
			case 10000107:
				if (timerimgcnt > 16) {
					try {
						timerimgcnt = 1;
						task.cancel();
						timer.cancel();
						task = null;
						timer = null;
					} catch (Exception ex) {
					}
					finish();
				} else {
					newusergift_num.setBackgroundResource(imgs[timerimgcnt - 1]);
					timerimgcnt++;
				}
				break;
			// Sent by the InitUI worker and by the repeat-pay resubmit once giftInfo is set; it
			// builds the matching screen.
			case 10000113:
				HandlePayInfo();
				break;
			// Drops from a promo screen to the normal pay screen when its "other pay" button is
			// pressed. Marking giftInfo as "none" keeps any later HandlePayInfo run on the normal
			// screen too.
			case 10000623:

				try {
					if (giftInfo != null)
						giftInfo.setGiftType("none");
				} catch (Exception ex) {
				}
				InitNormalPayUI();

				break;
			// Carries the pay_result string from onActivityResult to
			// paytool.HandleWeiXinPayResult; a null obj is ignored.
			case 10000624:
				if (msg.obj != null) {
					paytool.HandleWeiXinPayResult(msg.obj.toString());
				}
				break;
			// Messages 10000625 to 10000628 rebuild the libao screen or one of the three jicheng
			// screens. The jicheng tab buttons and an empty repeat-pay result post them.
			case 10000625:
				InitLiBaoPayUI();
				break;
			case 10000626:
				InitJiChengPayUI();
				break;
			case 10000627:
				InitJiChengXiaZaiPayUI();
				break;
			case 10000628:
				InitJiChengPuTongPayUI();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the screen for the current giftInfo. It hides the loading popup shown by InitUI and
	 * falls back to the normal screen when the fetch returned null. Otherwise it applies the
	 * intent's gifttype, merges plus parameters and dispatches on the gift type, compared
	 * case-insensitively; unknown types also get the normal screen.
	 */
	private void HandlePayInfo() {

		UserPayGiftInfo b = giftInfo;
		LoadingPopUp.HidePopup();
		if (b == null) {
			InitNormalPayUI();
		} else {
			// The intent's gifttype replaces the server's only when paypara was given and the
			// screen is not a repeat-pay resubmission. That resubmission must keep the type the
			// server returned, because overwriting it with an intent value of "repeatpay" would
			// send the user back to the repeat-pay screen.
			if (!paypara.equalsIgnoreCase("")) {
				if (!giftype.equalsIgnoreCase("") && !rehandlegiftinfo) {
					b.setGiftType(giftype);
					giftInfo = b;
				}
			}
			// Appends the gift's plus parameters to the intent's with "&", so "a=1" and "b=2" give
			// "a=1&b=2". An empty intent value is replaced outright, so no leading "&" appears.
			if (giftInfo.getPlusPara() != null) {
				if (!giftInfo.getPlusPara().equalsIgnoreCase("")) {
					if (pluspara.equalsIgnoreCase("")) {
						pluspara = giftInfo.getPlusPara();
					} else {
						pluspara += "&" + giftInfo.getPlusPara();
					}
				}
			}

			// Copies the gift's two-step-submit flag into the application before any screen is
			// built, so the shared state is set whichever branch follows.
			application.setIsNeedTwoSubmitToPay(b.isNeedTwoSubmitTopay());

			if (b.getGiftType().equalsIgnoreCase("none")) {
				InitNormalPayUI();
			} else if (b.getGiftType().equalsIgnoreCase("paygiftvip")) {
				InitPayGiftPayUI();
			} else if (b.getGiftType().equalsIgnoreCase("directpay")) {
				// Direct pay shows no screen. It pays at once with the gift's type and money, the
				// intent's specialpaytype and the merged pluspara, then closes the activity.
				paytool.UserPay(b.getDirectPayType(), b.getPayMoney(),
						specialpaytype, pluspara);
				finish();
			} else if (b.getGiftType().equalsIgnoreCase("changdupay")) {
				InitChangDuPay();
			} else if (b.getGiftType().equalsIgnoreCase("libaopay")) {
				InitLiBaoPayUI();
			} else if (b.getGiftType().equalsIgnoreCase("testui")) {
				InitTestUI();
			} else if (b.getGiftType().equalsIgnoreCase("jichengpay")) {
				InitJiChengPayUI();
			} else if (b.getGiftType().equalsIgnoreCase("jichengxiazaipay")) {
				InitJiChengXiaZaiPayUI();
			} else if (b.getGiftType().equalsIgnoreCase("jichengputongpay")) {
				InitJiChengPuTongPayUI();
			} else if (b.getGiftType().equalsIgnoreCase("newusergiftpay")) {
				InitNewUserGiftPayUI();
			} else if (b.getGiftType().equalsIgnoreCase("huafeipay")) {
				InitHuaFeiGiftPayUI();
			} else if (b.getGiftType().equalsIgnoreCase("oneyuanchangdu")) {
				// oneyuanchangdu, tenyuanchangdu and yiyuanwutian share InitYuanChangDuPayUI,
				// which selects its screen from the argument 1, 10 or 2.
				InitYuanChangDuPayUI(1);
			} else if (b.getGiftType().equalsIgnoreCase("tenyuanchangdu")) {
				InitYuanChangDuPayUI(10);
			} else if (b.getGiftType().equalsIgnoreCase("repeatpay")) {
				// repeatpay first asks the server for a repeat order in the background before
				// showing anything.
				InitRepeatPayData();
			} else if (b.getGiftType().equalsIgnoreCase("paypanel")) {
				InitPayPanelPayUI();
			}

			else if (b.getGiftType().equalsIgnoreCase("yiyuanwutian")) {
				InitYuanChangDuPayUI(2);
			}

			else {
				InitNormalPayUI();
			}
		}
	}

	/**
	 * Sets up helpers and reads the launch parameters but builds no screen, because the layout
	 * depends on the gift info fetched later in InitUI. It registers the activity with the
	 * application, hands the callback handler to paytool and CommandHelper, and copies the
	 * "reason" and "paypara" extras. Any exception while reading extras is swallowed, so the empty
	 * defaults remain.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ctx = this;
		((CustumApplication) getApplication()).addActivity(this);

		// paytool must exist before GetRecommendPayType at the end of this method and before any
		// Init method runs.
		paytool = new PayUtility();
		paytool.InitUtility(ctx, callback);

		helper = new CommandHelper(ctx, null, callback);
		loader = new ImageLoader(ctx, true);

		application = (CustumApplication) ctx.getApplicationContext();

		try {
			if (getIntent() != null) {

				if (getIntent().hasExtra("reason")) {
					payreason = this.getIntent().getStringExtra("reason");
				}

				if (getIntent().hasExtra("paypara")) {
					paypara = this.getIntent().getStringExtra("paypara");
				}

			}
		} catch (Exception ex) {

		}

		IndexDataCache<Integer> cache = new IndexDataCache<Integer>(ctx,
				"setting");
		// Only a cached value replaces commonpaytype, so a missing setting keeps the default 2.
		if (cache != null && cache.CheckCacheExists("settings", "commonpaytype")) {
			commonpaytype = cache.GetCacheData("settings", "commonpaytype",
					LeDuUtil.CacheGetTypeEnum.NoCare);
		}

		// 分析paypara
		if (!paypara.equalsIgnoreCase("")) {

			// Splits paypara on "&" into key/value pairs, and each GetParaValue supplies a default
			// for a missing key. For "gifttype=libaopay&paymoney=30", giftype becomes "libaopay"
			// and paymoney 30, while paytype stays 1018, normalinitpaytype 1019 and specialpaytype
			// 0.
			HashMap<String, String> paras = LeDuUtil.GetPara(paypara, "&");

			giftype = LeDuUtil.GetParaValue(paras, "gifttype", "");

			String hidequickpaystr = LeDuUtil.GetParaValue(paras,
					"hidequickpay", "false");
			hidequickpay = LeDuUtil.getBoolValue(hidequickpaystr, false);

			paymoney = LeDuUtil.GetParaValue(paras, "paymoney", 0);
			specialpaytype = LeDuUtil.GetParaValue(paras, "specialpaytype", 0);
			pluspara = LeDuUtil.GetParaValue(paras, "pluspara", "");
			paytype = LeDuUtil.GetParaValue(paras, "paytype", 1018);
			normalinitpaytype = LeDuUtil.GetParaValue(paras,
					"normalinitpaytype", 1019);

			// The repeat order number is read only for the repeatpay gift type; otherwise
			// repeatpay_notifyno stays null.
			if (giftype.equalsIgnoreCase("repeatpay")) {
				repeatpay_notifyno = LeDuUtil.GetParaValue(paras, "notifyno",
						"");
			}

			// Only the string "true", in any case, makes the yuanchangdu exit button go to the
			// home screen.
			try {
				String yuanchangduexitstr = LeDuUtil.GetParaValue(paras,
						"yuanchangduexit", "false");
				if (yuanchangduexitstr.equalsIgnoreCase("true")) {
					yuanchangdu_action_exit = true;
				}
			} catch (Exception ex) {

			}

		}

		// Computed last, after paytool is initialized; the InitUI worker sends it to the server.
		recommendpaytype = paytool.GetRecommendPayType(ctx);

	}

	/**
	 * Shows a loading popup, then on a new thread either builds giftInfo locally for
	 * "paypaneldirectpay" or fetches it from UserDataService with recommendpaytype and paypara. It
	 * then posts 10000113 so HandlePayInfo builds the screen on the main thread and hides the
	 * popup. The network call stays off the main thread, and views are touched only after the
	 * post.
	 */
	public void InitUI() {

		new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// paypaneldirectpay needs no server call. It becomes gift type "none" (the normal
				// screen) with the intent's money, special type and plus parameters, and the pay
				// type is marked direct by adding 1000000000. For paytype 1019 the stored value is
				// 1000001019, which the normal and pay-panel screens detect with > 1000000000,
				// reduce back to 1019 and pay immediately.
				if (giftype.equalsIgnoreCase("paypaneldirectpay")) {
					giftype = "none";
					giftInfo = new UserPayGiftInfo();
					giftInfo.setGiftType(giftype);
					giftInfo.setSpecialPayType(specialpaytype);
					giftInfo.setPayMoney(paymoney);
					giftInfo.setPlusPara(pluspara);
					if (paytype < 1000000000) {
						giftInfo.setDirectPayType(paytype + 1000000000);
					} else {
						giftInfo.setDirectPayType(paytype);

					}
				} else {
					giftInfo = UserDataService.getUserPayGiftInfo(ctx, "0",
							String.valueOf(recommendpaytype), paypara);
				}

				callback.sendEmptyMessage(10000113);

			}
		}).start();

	}

	/**
	 * Target of the "testui" gift type; it sets no content view.
	 */
	private void InitTestUI() {
	}

	/**
	 * Required by IActivityInterface; setup is done in onCreate and InitUI instead.
	 */
	@Override
	public void InitData() {
	}

	@Override
	public void InitListener() {
	}

	/**
	 * Resumes the analytics session and logs the visit each time the screen comes to the front.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		LeDuUtil.ReportActivityLog(ctx, "payactivity", "");
	}

	/**
	 * Pairs with onResume to close the analytics session.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Releases the background bitmaps of changdupay and the current backgroundrl, then
	 * uninitializes paytool. Each step sits in its own try, so a failure skips only that step and
	 * super.onDestroy still runs. One such failure is a background that is not a BitmapDrawable.
	 */
	@Override
	protected void onDestroy() {

		try {
			if (changdupay != null && changdupay.getBackground() != null) {
				BitmapDrawable bd = (BitmapDrawable) changdupay.getBackground();
				// Detaching the drawable before recycling keeps the view from drawing a recycled
				// bitmap, and clearing the callback drops the drawable's reference to the view.
				changdupay.setBackgroundResource(0);
				if (bd != null) {
					bd.setCallback(null);
					bd.getBitmap().recycle();
				}
			}
		} catch (Exception ex) {

		}

		try {
			if (backgroundrl != null && backgroundrl.getBackground() != null) {
				BitmapDrawable bd = (BitmapDrawable) backgroundrl
						.getBackground();
				backgroundrl.setBackgroundResource(0);
				if (bd != null) {
					bd.setCallback(null);
					bd.getBitmap().recycle();
				}
			}
		} catch (Exception ex) {

		}

		try {
			if (paytool != null) {
				paytool.UnInitUtility(ctx);
			}
		} catch (Exception ex) {

		}

		super.onDestroy();

	}

	/**
	 * Starts InitUI only on the first focus gain. Waiting for focus means the window's visible
	 * frame is already measured when the Init methods size views from it. Later focus changes,
	 * such as returning from another activity, do not reload the screen.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && isload) {
			isload = false;

			InitUI();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is handled: its pay_result extra is posted as 10000624 for paytool.
		// Missing extras throw inside the try and are ignored.
		if (resultCode == 1) {
            if (data != null) {
            	try {	
                    String msginfo = data.getExtras().getString("pay_result");
                    Message msg = new Message();
                    msg.what = 10000624;
                    msg.obj = msginfo;
                    callback.sendMessage(msg);
            	}catch(Exception ex) {}
            }
        }
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Checkbox group for the changdu jicheng screen. Unchecking all four boxes and then
	 * re-checking the clicked one keeps a single box checked. The setChecked(false) calls can
	 * re-enter this listener with isChecked false, which changes no amounts. Checking box 2 sets
	 * 60 and special type 17. If the user unchecks the only checked box, none stays checked and
	 * the last amount is kept.
	 */
	private OnCheckedChangeListener jicheng_changduOnCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			jicheng_cb_1.setChecked(false);
			jicheng_cb_2.setChecked(false);
			jicheng_cb_3.setChecked(false);
			jicheng_cb_4.setChecked(false);
			if (isChecked) {
				CheckBox cBox = (CheckBox) buttonView;
				cBox.setChecked(true);
				switch (cBox.getId()) {
				case R.id.pay_jicheng_cb_1:
					jicheng_paymoney = 30;
					jicheng_specialpaytype = 16;
					break;
				case R.id.pay_jicheng_cb_2:
					jicheng_paymoney = 60;
					jicheng_specialpaytype = 17;
					break;
				case R.id.pay_jicheng_cb_3:
					jicheng_paymoney = 90;
					jicheng_specialpaytype = 18;
					break;
				case R.id.pay_jicheng_cb_4:
					jicheng_paymoney = 300;
					jicheng_specialpaytype = 19;
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Same single-choice logic for the xiazai screen, with amounts 20, 30, 50 and 100 and special
	 * types 7 to 10.
	 */
	private OnCheckedChangeListener jicheng_xiazaiOnCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			jicheng_cb_1.setChecked(false);
			jicheng_cb_2.setChecked(false);
			jicheng_cb_3.setChecked(false);
			jicheng_cb_4.setChecked(false);
			if (isChecked) {
				CheckBox cBox = (CheckBox) buttonView;
				cBox.setChecked(true);
				switch (cBox.getId()) {
				case R.id.pay_jicheng_cb_1:
					jicheng_paymoney = 20;
					jicheng_specialpaytype = 7;
					break;
				case R.id.pay_jicheng_cb_2:
					jicheng_paymoney = 30;
					jicheng_specialpaytype = 8;
					break;
				case R.id.pay_jicheng_cb_3:
					jicheng_paymoney = 50;
					jicheng_specialpaytype = 9;
					break;
				case R.id.pay_jicheng_cb_4:
					jicheng_paymoney = 100;
					jicheng_specialpaytype = 10;
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Same single-choice logic for the putong screen; the amounts are 30, 50, 100 and 200, and the
	 * special type is always 0.
	 */
	private OnCheckedChangeListener jicheng_putongOnCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			jicheng_cb_1.setChecked(false);
			jicheng_cb_2.setChecked(false);
			jicheng_cb_3.setChecked(false);
			jicheng_cb_4.setChecked(false);
			if (isChecked) {
				CheckBox cBox = (CheckBox) buttonView;
				cBox.setChecked(true);
				switch (cBox.getId()) {
				case R.id.pay_jicheng_cb_1:
					jicheng_paymoney = 30;
					jicheng_specialpaytype = 0;
					break;
				case R.id.pay_jicheng_cb_2:
					jicheng_paymoney = 50;
					jicheng_specialpaytype = 0;
					break;
				case R.id.pay_jicheng_cb_3:
					jicheng_paymoney = 100;
					jicheng_specialpaytype = 0;
					break;
				case R.id.pay_jicheng_cb_4:
					jicheng_paymoney = 200;
					jicheng_specialpaytype = 0;
					break;
				default:
					break;
				}
			}
		}
	};

	// 礼包处理
	private String payreason = "";

	private ImageView libaopay_cancel;
	private CheckBox libaopay_30;
	private CheckBox libaopay_50;
	private CheckBox libaopay_100;
	private CheckBox libaopay_200;
	private LinearLayout libaopay_alipay;
	private LinearLayout libaopay_cardpay;
	private LinearLayout libaopay_weixinpay;
	private LinearLayout libaopay_pay;
	private LinearLayout libaopay_otherpay;

	private ImageView libaopay_alipay_icon;
	private ImageView libaopay_cardpay_icon;
	private ImageView libaopay_weixinpay_icon;

	/**
	 * Builds the libao screen: four amount boxes handled by libaopaycheckedchangelistener and
	 * three pay buttons that send libaopaymoney with the special type from GetLiBaoPayType. The
	 * cancel button closes the activity, and "other pay" posts 10000623 to switch to the normal
	 * screen.
	 */
	private void InitLiBaoPayUI() {

		setContentView(R.layout.activity_pay_libao);

		backgroundrl = (RelativeLayout) findViewById(R.id.pay_changdu);
		libaopay_cancel = (ImageView) findViewById(R.id.pay_libaopay_cancel);

		libaopay_alipay = (LinearLayout) findViewById(R.id.libaopay_alipay);
		libaopay_cardpay = (LinearLayout) findViewById(R.id.libaopay_cardpay);
		libaopay_weixinpay = (LinearLayout) findViewById(R.id.libaopay_weixinpay);
		libaopay_pay = (LinearLayout) findViewById(R.id.libaopay_paybutton);
		libaopay_otherpay = (LinearLayout) findViewById(R.id.libaopay_otherpay);

		libaopay_30 = (CheckBox) findViewById(R.id.libaopay_30);
		libaopay_50 = (CheckBox) findViewById(R.id.libaopay_50);
		libaopay_100 = (CheckBox) findViewById(R.id.libaopay_100);
		libaopay_200 = (CheckBox) findViewById(R.id.libaopay_200);

		libaopay_alipay_icon = (ImageView) findViewById(R.id.libaopay_alipay_icon);
		libaopay_cardpay_icon = (ImageView) findViewById(R.id.libaopay_cardpay_icon);
		libaopay_weixinpay_icon = (ImageView) findViewById(R.id.libaopay_weixinpay_icon);
		// Clears any old background before loading the new one through loader.
		backgroundrl.setBackgroundResource(0);
		loader.loadBackground(R.drawable.pay_libaopay_bg, backgroundrl);

		// The Display size is read but then replaced by the window's visible frame, so all sizes
		// below come from the area the window actually gets.
		Display display = ((Activity) ctx).getWindowManager()
				.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		Rect rect = new Rect();
		((Activity) ctx).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		screenWidth = rect.width();
		screenHeight = rect.height();

		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) libaopay_pay
				.getLayoutParams();
		// Positions are fractions of a 720×1280 design: heights scale by screenHeight/1280 and
		// horizontal margins by screenWidth/720. On a 1920-pixel-high frame, the pay bar's top
		// margin is 1920*1030/1280 = 1545. Multiplying before dividing keeps integer precision.
		rlparams.topMargin = screenHeight * 1030 / 1280;
		rlparams.height = screenHeight * 120 / 1280;
		libaopay_pay.setLayoutParams(rlparams);

		Integer btnheight = screenHeight * 114 / 1280;

		LinearLayout.LayoutParams llparams = (LinearLayout.LayoutParams) libaopay_alipay
				.getLayoutParams();
		llparams.height = btnheight;
		libaopay_alipay.setLayoutParams(llparams);

		llparams = (LinearLayout.LayoutParams) libaopay_cardpay
				.getLayoutParams();
		llparams.height = btnheight;
		libaopay_cardpay.setLayoutParams(llparams);

		llparams = (LinearLayout.LayoutParams) libaopay_weixinpay
				.getLayoutParams();
		llparams.height = btnheight;
		libaopay_weixinpay.setLayoutParams(llparams);

		rlparams = (RelativeLayout.LayoutParams) libaopay_otherpay
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 1140 / 1280;
		rlparams.height = screenHeight * 120 / 1280;

		rlparams = (RelativeLayout.LayoutParams) libaopay_cancel
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 35 / 1280;
		rlparams.rightMargin = screenWidth * 44 / 720;
		libaopay_cancel.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) libaopay_30.getLayoutParams();
		rlparams.topMargin = screenHeight * 634 / 1280;
		rlparams.leftMargin = screenWidth * 94 / 720;
		libaopay_30.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) libaopay_50.getLayoutParams();
		rlparams.topMargin = screenHeight * 730 / 1280;
		rlparams.leftMargin = screenWidth * 94 / 720;
		libaopay_50.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) libaopay_100.getLayoutParams();
		rlparams.topMargin = screenHeight * 826 / 1280;
		rlparams.leftMargin = screenWidth * 94 / 720;
		libaopay_100.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) libaopay_200.getLayoutParams();
		rlparams.topMargin = screenHeight * 922 / 1280;
		rlparams.leftMargin = screenWidth * 94 / 720;
		libaopay_200.setLayoutParams(rlparams);

		llparams = (LinearLayout.LayoutParams) libaopay_alipay_icon
				.getLayoutParams();
		// Icons are square, and both sides scale with width, so they keep their shape on frames
		// with another aspect ratio. 64/720 of a 1080-wide frame gives 96 pixels.
		llparams.width = screenWidth * 64 / 720;
		llparams.height = screenWidth * 64 / 720;
		libaopay_alipay_icon.setLayoutParams(llparams);
		llparams = (LinearLayout.LayoutParams) libaopay_cardpay_icon
				.getLayoutParams();
		llparams.width = screenWidth * 64 / 720;
		llparams.height = screenWidth * 64 / 720;
		libaopay_cardpay_icon.setLayoutParams(llparams);
		llparams = (LinearLayout.LayoutParams) libaopay_weixinpay_icon
				.getLayoutParams();
		llparams.width = screenWidth * 64 / 720;
		llparams.height = screenWidth * 64 / 720;
		libaopay_weixinpay_icon.setLayoutParams(llparams);

		libaopay_30.setOnCheckedChangeListener(libaopaycheckedchangelistener);
		libaopay_50.setOnCheckedChangeListener(libaopaycheckedchangelistener);
		libaopay_100.setOnCheckedChangeListener(libaopaycheckedchangelistener);
		libaopay_200.setOnCheckedChangeListener(libaopaycheckedchangelistener);

		libaopay_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PayActivity.this.finish();
			}
		});

		libaopay_otherpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000623);

			}
		});

		// Each button fixes its own pay type (1001, 1023 or 1019) and reads the amount at click
		// time, so the latest box choice is used.
		libaopay_alipay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1001, libaopaymoney, GetLiBaoPayType(),
						pluspara);

			}
		});

		libaopay_cardpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1023, libaopaymoney, GetLiBaoPayType(),
						pluspara);

			}
		});

		libaopay_weixinpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1019, libaopaymoney, GetLiBaoPayType(),
						pluspara);

			}
		});

	}

	/**
	 * Maps the selected libao amount to its special pay type: 30 gives 3, 50 gives 4, 100 gives 5
	 * and 200 gives 6. Any other amount falls back to 3.
	 */
	private Integer GetLiBaoPayType() {
		Integer returntype = 3;
		switch (libaopaymoney) {
		case 30:
			returntype = 3;
			break;
		case 50:
			returntype = 4;
			break;
		case 100:
			returntype = 5;
			break;
		case 200:
			returntype = 6;
			break;
		default:
			returntype = 3;
			break;
		}
		return returntype;
	}

	/**
	 * Single-choice group for the libao amounts, using the same uncheck-all-then-recheck pattern
	 * as the jicheng listeners. An unknown checkbox id resets the amount to 100, and unchecking
	 * the only checked box leaves the previous amount.
	 */
	private OnCheckedChangeListener libaopaycheckedchangelistener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			libaopay_30.setChecked(false);
			libaopay_50.setChecked(false);
			libaopay_100.setChecked(false);
			libaopay_200.setChecked(false);

			if (isChecked) {

				((CheckBox) buttonView).setChecked(true);
				switch (buttonView.getId()) {
				case R.id.libaopay_30:
					libaopaymoney = 30;
					break;
				case R.id.libaopay_50:
					libaopaymoney = 50;
					break;
				case R.id.libaopay_100:
					libaopaymoney = 100;
					break;
				case R.id.libaopay_200:
					libaopaymoney = 200;
					break;
				default:
					libaopaymoney = 100;
					break;
				}
			}
		}
	};

	// 全局的补单
	private void InitRepeatPayData() {
		// Asks UserDataService for a repeat order on an AsyncTask thread, using
		// repeatpay_notifyno, pluspara and the recommended type. onPostExecute runs on the main
		// thread: it shows the changdu jicheng screen via 10000626 when nothing comes back, and
		// the repeat-pay dialog otherwise.
		new AsyncTask<Object, Object, UserPayGiftInfo>() {

			@Override
			protected void onPostExecute(UserPayGiftInfo result) {
				super.onPostExecute(result);
				if (result == null) {

					callback.sendEmptyMessage(10000626);
				} else {
					InitRepeatPayUI(result);
				}
			}

			@Override
			protected UserPayGiftInfo doInBackground(Object... params) {
				return UserDataService.UserRepeatPay(ctx, repeatpay_notifyno,
						pluspara, String.valueOf(recommendpaytype));
			}
		}.execute();
	}

	/**
	 * Order number from the notifyno parameter; it is set only when paypara's gifttype is
	 * repeatpay and stays null otherwise.
	 */
	private String repeatpay_notifyno;
	private RelativeLayout repeatpay_header;
	private TextView repeatpay_intro;
	private Button repeatpay_cancel;
	private Button repeatpay_submit;

	/**
	 * Shows the repeat-pay dialog with the server's message. The header and cancel button close
	 * the activity, and submit either rebuilds the screen for the returned gift or pays it
	 * directly.
	 */
	private void InitRepeatPayUI(UserPayGiftInfo info) {

		setContentView(R.layout.activity_pay_repeatpay);

		repeatpay_header = (RelativeLayout) findViewById(R.id.header);
		repeatpay_cancel = (Button) findViewById(R.id.btn_cancel);
		repeatpay_submit = (Button) findViewById(R.id.btn_submit);
		repeatpay_intro = (TextView) findViewById(R.id.alertdialog_intro);

		repeatpay_intro.setText(info.getGiftmessage());

		repeatpay_header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PayActivity.this.finish();
			}
		});

		repeatpay_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PayActivity.this.finish();
			}
		});

		repeatpay_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A non-direct result becomes the new giftInfo and goes back through
				// HandlePayInfo. rehandlegiftinfo stops the intent's gifttype from overwriting the
				// type just returned.
				if (!info.getGiftType().equalsIgnoreCase("directpay")) {
					rehandlegiftinfo = true;
					giftInfo = info;
					callback.sendEmptyMessage(10000113);
				} else {
					// Tags a direct repeat payment with repeatpay=true on a local copy, leaving
					// pluspara unchanged. "" gives "repeatpay=true", and "a=1" gives
					// "a=1&repeatpay=true".
					String repeatpaypara = pluspara;
					if (repeatpaypara.equalsIgnoreCase("")) {
						repeatpaypara = "repeatpay=true";
					} else {
						repeatpaypara += "&repeatpay=true";
					}

					paytool.UserPay(info.getDirectPayType(),
							info.getPayMoney(), info.getSpecialPayType(),
							repeatpaypara);
				}
			}

		});

	}

	// 一元常读图片
	private ImageView yuanchangdu_cancel; // 关闭按钮
	private LinearLayout yuanchangdu_paypanel; // 付费面板
	private RelativeLayout yuanchangdu_exit; // 退出阅读按钮

	private RelativeLayout yuanchangdu_btn_sms; // 按短信支付
	private RelativeLayout yuanchangdu_btn_weixin; // 按微信支付
	private RelativeLayout yuanchangdu_btn_alipay; // 按支付宝支付
	private RelativeLayout yuanchangdu_btn_bankpay; // 按银行卡支付

	private ImageView yuanchangdu_sms_icon; // 短信图标
	private ImageView yuanchangdu_weixin_icon; // 微信图标
	private ImageView yuanchangdu_bankpay_icon; // 银行图标
	private ImageView yuanchangdu_alipay_icon; // 支付宝图标

	private TextView yuanchangdu_exit_text; // 按钮文本

	private TextView yuanchangdu_sms_text; // 短信文本
	private TextView yuanchangdu_weixin_text; // 微信文本
	private TextView yuanchangdu_alipay_text; // 支付宝文本
	private TextView yuanchangdu_bankpay_text; // 银行卡

	/**
	 * Builds the 1-yuan, 10-yuan or yiyuanwutian screen. yuantype 1 sets amount 1 and special type
	 * 36, 10 sets 10 and 37, and 2 sets 1 and 39, each with its own layout and background. The
	 * three layouts share the view ids found below. The SMS, WeChat, Alipay and bank buttons are
	 * wired only when present.
	 */
	private void InitYuanChangDuPayUI(int yuantype) {

		if (yuantype == 1) {
			yuanchangdu_specialpaytype = 36;
			yuanchangdu_paymoney = 1;
			setContentView(R.layout.activity_pay_oneyuanchangdu);
			backgroundrl = (RelativeLayout) findViewById(R.id.pay_changdu);
			loader.loadBackground(R.drawable.oneyuanchangdu, backgroundrl);
		} else if (yuantype == 10) {
			yuanchangdu_specialpaytype = 37;
			yuanchangdu_paymoney = 10;
			setContentView(R.layout.activity_pay_tenyuanchangdu);
			backgroundrl = (RelativeLayout) findViewById(R.id.pay_changdu);
			loader.loadBackground(R.drawable.tenyuanchangdu, backgroundrl);
		} else if (yuantype == 2) {
			yuanchangdu_specialpaytype = 39;
			yuanchangdu_paymoney = 1;
			setContentView(R.layout.activity_pay_yiyuanwutian);
			backgroundrl = (RelativeLayout) findViewById(R.id.pay_changdu);
			loader.loadBackground(R.drawable.pay_yiyuanwutian_bg, backgroundrl);
		}

		yuanchangdu_cancel = (ImageView) findViewById(R.id.pay_cancel);
		yuanchangdu_exit = (RelativeLayout) findViewById(R.id.pay_exit);
		yuanchangdu_exit_text = (TextView) findViewById(R.id.pay_exit_text);
		yuanchangdu_paypanel = (LinearLayout) findViewById(R.id.pay_panel);

		yuanchangdu_btn_sms = (RelativeLayout) findViewById(R.id.pay_smspay);
		yuanchangdu_btn_weixin = (RelativeLayout) findViewById(R.id.pay_weixinpay);
		yuanchangdu_btn_alipay = (RelativeLayout) findViewById(R.id.pay_alipay);
		yuanchangdu_btn_bankpay = (RelativeLayout) findViewById(R.id.pay_bankpay);

		yuanchangdu_sms_icon = (ImageView) findViewById(R.id.pay_sms_icon);
		yuanchangdu_weixin_icon = (ImageView) findViewById(R.id.pay_weixinpay_icon);
		yuanchangdu_alipay_icon = (ImageView) findViewById(R.id.pay_alipay_icon);
		yuanchangdu_bankpay_icon = (ImageView) findViewById(R.id.pay_bankpay_icon);

		yuanchangdu_sms_text = (TextView) findViewById(R.id.pay_sms_text);
		yuanchangdu_weixin_text = (TextView) findViewById(R.id.pay_weixinpay_text);
		yuanchangdu_alipay_text = (TextView) findViewById(R.id.pay_alipay_text);
		yuanchangdu_bankpay_text = (TextView) findViewById(R.id.pay_bankpay_text);

		Display display = ((Activity) ctx).getWindowManager()
				.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		Rect rect = new Rect();
		((Activity) ctx).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		screenWidth = rect.width();
		screenHeight = rect.height();

		RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) yuanchangdu_paypanel
				.getLayoutParams();
		// Amount 1 covers yuantype 1 and 2, which get the shorter panel. The 10-yuan screen gets a
		// taller panel and an orange exit label.
		if (yuanchangdu_paymoney == 1) {
			parms.topMargin = screenHeight * 820 / 1280;
			parms.height = screenHeight * 415 / 1280;
		} else {
			parms.topMargin = screenHeight * 678 / 1280;
			parms.height = screenHeight * 525 / 1280;

			yuanchangdu_exit_text.setTextColor(Color.parseColor("#febc4b"));

		}

		yuanchangdu_paypanel.setLayoutParams(parms);

		// The SMS row is checked for null because a layout may lack it; its icon and text are
		// assumed present whenever the row is.
		if (yuanchangdu_btn_sms != null) {
			RelativeLayout.LayoutParams rlparms = (RelativeLayout.LayoutParams) yuanchangdu_sms_icon
					.getLayoutParams();
			rlparms.height = screenHeight * 62 / 1280;
			yuanchangdu_sms_icon.setLayoutParams(rlparms);

			LinearLayout.LayoutParams llparms = (LinearLayout.LayoutParams) yuanchangdu_btn_sms
					.getLayoutParams();
			llparms.height = screenHeight * 114 / 1280;
			yuanchangdu_btn_sms.setLayoutParams(llparms);

			// The pixel size, 30/1280 of the frame height, goes through LeDuUtil.px2dip before
			// setTextSize, whose single-argument form takes scaled pixels.
			yuanchangdu_sms_text.setTextSize(LeDuUtil.px2dip(ctx,
					(screenHeight * 30 / 1280)));
		}

		RelativeLayout.LayoutParams rlparms = (RelativeLayout.LayoutParams) yuanchangdu_alipay_icon
				.getLayoutParams();
		rlparms.height = screenHeight * 62 / 1280;
		yuanchangdu_alipay_icon.setLayoutParams(rlparms);

		LinearLayout.LayoutParams llparms = (LinearLayout.LayoutParams) yuanchangdu_btn_alipay
				.getLayoutParams();
		llparms.height = screenHeight * 114 / 1280;
		yuanchangdu_btn_alipay.setLayoutParams(llparms);

		yuanchangdu_alipay_text.setTextSize(LeDuUtil.px2dip(ctx,
				(screenHeight * 30 / 1280)));

		rlparms = (RelativeLayout.LayoutParams) yuanchangdu_weixin_icon
				.getLayoutParams();
		rlparms.height = screenHeight * 62 / 1280;
		yuanchangdu_weixin_icon.setLayoutParams(rlparms);

		llparms = (LinearLayout.LayoutParams) yuanchangdu_btn_weixin
				.getLayoutParams();
		llparms.height = screenHeight * 114 / 1280;
		yuanchangdu_btn_weixin.setLayoutParams(llparms);

		yuanchangdu_weixin_text.setTextSize(LeDuUtil.px2dip(ctx,
				(screenHeight * 30 / 1280)));

		rlparms = (RelativeLayout.LayoutParams) yuanchangdu_bankpay_icon
				.getLayoutParams();
		rlparms.height = screenHeight * 62 / 1280;
		yuanchangdu_bankpay_icon.setLayoutParams(rlparms);

		llparms = (LinearLayout.LayoutParams) yuanchangdu_btn_bankpay
				.getLayoutParams();
		llparms.height = screenHeight * 114 / 1280;
		yuanchangdu_btn_bankpay.setLayoutParams(llparms);

		yuanchangdu_bankpay_text.setTextSize(LeDuUtil.px2dip(ctx,
				(screenHeight * 30 / 1280)));

		llparms = (LinearLayout.LayoutParams) yuanchangdu_exit.getLayoutParams();
		llparms.height = screenHeight * 114 / 1280;
		yuanchangdu_exit.setLayoutParams(llparms);

		yuanchangdu_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PayActivity.this.finish();
			}
		});

		if (yuanchangdu_btn_sms != null) {
			yuanchangdu_btn_sms.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The SMS button sends amount 10 with pay type 1030 and a fresh unique string
					// from LeDuUtil, whatever yuanchangdu_paymoney is.
					paytool.SMSPay(1030, 10, yuanchangdu_specialpaytype,
							pluspara, LeDuUtil.getUniqueString());
				}
			});
		}

		if (yuanchangdu_btn_weixin != null) {

			yuanchangdu_btn_weixin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					paytool.UserPay(1019, yuanchangdu_paymoney,
							yuanchangdu_specialpaytype, pluspara);

				}
			});
		}

		if (yuanchangdu_btn_alipay != null) {

			yuanchangdu_btn_alipay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					paytool.UserPay(1001, yuanchangdu_paymoney,
							yuanchangdu_specialpaytype, pluspara);

				}
			});
		}

		if (yuanchangdu_btn_bankpay != null) {

			yuanchangdu_btn_bankpay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					paytool.UserPay(1018, yuanchangdu_paymoney,
							yuanchangdu_specialpaytype, pluspara);

				}
			});
		}

		// With yuanchangduexit set, the exit button logs an "exit" event, opens the home screen in
		// a new task and closes this activity. Otherwise it only closes the activity.
		yuanchangdu_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (yuanchangdu_action_exit) {
					LeDuUtil.ReportActivityLog(ctx, "exit", "");
					// 返回桌面
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addCategory(Intent.CATEGORY_HOME);
					startActivity(intent);
					finish();
				} else {
					PayActivity.this.finish();
				}
			}
		});

	}

	private RelativeLayout header;
	private RelativeLayout pay_10;

	/**
	 * Builds the SMS pay screen, and paytool wires the layout's other pay options through the
	 * decor view with true as its flag. The four 10-unit buttons pay with giftInfo's direct type
	 * and special types 0, 20, 11 and 22. HandlePayInfo reaches this screen only with a non-null
	 * gift.
	 */
	private void InitHuaFeiGiftPayUI() {

		setContentView(R.layout.activity_pay_smspay);

		header = (RelativeLayout) findViewById(R.id.header);
		pay_10 = (RelativeLayout) findViewById(R.id.pay_10);
		pay_10_changdu = (RelativeLayout) findViewById(R.id.pay_10_changdu);
		pay_10_xiazai = (RelativeLayout) findViewById(R.id.pay_10_xiazai);
		pay_10_luck = (RelativeLayout) findViewById(R.id.pay_10_luck);

		paytool.SetOtherPayListener(ctx, getWindow().getDecorView(), true,
				paymoney, specialpaytype, pluspara);

		header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PayActivity.this.finish();
			}
		});

		pay_10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(giftInfo.getDirectPayType(), 10, 0, pluspara);
			}
		});

		pay_10_changdu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(giftInfo.getDirectPayType(), 10, 20, pluspara);
			}
		});

		pay_10_xiazai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(giftInfo.getDirectPayType(), 10, 11, pluspara);
			}
		});

		pay_10_luck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(giftInfo.getDirectPayType(), 10, 22, pluspara);
			}
		});

	}

	private ImageView newusergift_cancel;
	private ImageView newusergift_num;
	private Button newusergift_submit;

	/**
	 * Builds the new-user gift screen on a 720×1200 design, with a countdown image that closes the
	 * activity when it runs out. Submit pays 10 with special type 47 using giftInfo's direct type,
	 * and only once. Cancel and submit both stop the countdown first, so after submitting no tick
	 * can call finish().
	 */
	private void InitNewUserGiftPayUI() {

		setContentView(R.layout.activity_pay_newusergiftpay);
		newusergift_cancel = (ImageView) findViewById(R.id.pay_newusergift_cancel);
		newusergift_num = (ImageView) findViewById(R.id.pay_newusergift_num);
		newusergift_submit = (Button) findViewById(R.id.pay_newusergift_submit);
		backgroundrl = (RelativeLayout) findViewById(R.id.pay_newusergift);
		loader.loadBackground(R.drawable.pay_newusergift_bg, backgroundrl);

		// The button text comes from the application when that value is not empty; otherwise the
		// layout's own text stays.
		if (!application.getNewUserGiftText().equalsIgnoreCase("")) {
			newusergift_submit.setText(application.getNewUserGiftText());
		}

		newusergift_submit.getPaint().setFakeBoldText(true);

		Display display = ((Activity) ctx).getWindowManager()
				.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		Rect rect = new Rect();
		((Activity) ctx).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		screenWidth = rect.width();
		screenHeight = rect.height();

		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) newusergift_submit
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 750 / 1200;
		rlparams.height = screenHeight * 105 / 1200;
		newusergift_submit.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) newusergift_cancel
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 62 / 1200;
		rlparams.rightMargin = screenWidth * 35 / 720;
		newusergift_cancel.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) newusergift_num
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 1040 / 1200;
		rlparams.leftMargin = screenWidth * 580 / 720;
		newusergift_num.setLayoutParams(rlparams);

		newusergift_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					task.cancel();
					timer.cancel();
					task = null;
					timer = null;
				} catch (Exception ex) {
				}

				PayActivity.this.finish();
			}
		});

		newusergift_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (issendpay) {
					CustomToAst.ShowToast(ctx, "订购请求已经提交，请耐心等待处理结果");
				} else {
					try {
						task.cancel();
						timer.cancel();
						task = null;
						timer = null;
					} catch (Exception ex) {
					}
					paytool.UserPay(giftInfo.getDirectPayType(), 10,
							47, pluspara);
					issendpay = true;
				}
			}
		});

		// Cancels any earlier timer before starting a new one, so only one task posts ticks. The
		// first tick fires at once (delay 0), then one follows every 1000 ms from the Timer's own
		// thread.
		if (task != null) {
			task.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();

		task = new TimerTask() {

			@Override
			public void run() {
				callback.sendEmptyMessage(10000107);
			}
		};

		timer.schedule(task, 0, 1000);

	}

	private LinearLayout jicheng_alipay;
	private LinearLayout jicheng_cardpay;
	private LinearLayout jicheng_weixinpay;
	private LinearLayout jicheng_paybutton;
	private LinearLayout jicheng_otherpay;
	private Button jicheng_quickpay;

	private ImageView jicheng_alipay_icon;
	private ImageView jicheng_cardpay_icon;
	private ImageView jicheng_weixinpay_icon;

	private ImageView jicheng_cancel;
	private CheckBox jicheng_cb_1;
	private CheckBox jicheng_cb_2;
	private CheckBox jicheng_cb_3;
	private CheckBox jicheng_cb_4;

	private Button jicheng_tab_changdu;
	private Button jicheng_tab_xiazai;
	private Button jicheng_tab_putong;

	/**
	 * Builds the putong jicheng screen. Its pay buttons always send special type 0, and quick pay
	 * sends 10 with pay type 1030. The tabs post 10000626, 10000627 and 10000628, so the handler
	 * swaps among the three jicheng layouts and rebuilds each from scratch.
	 */
	private void InitJiChengPuTongPayUI() {

		jicheng_paymoney = 100;
		jicheng_specialpaytype = 5;

		setContentView(R.layout.activity_pay_jicheng_putong);
		jicheng_cancel = (ImageView) findViewById(R.id.pay_jicheng_cancel);
		jicheng_alipay = (LinearLayout) findViewById(R.id.pay_jicheng_alipay);
		jicheng_cardpay = (LinearLayout) findViewById(R.id.pay_jicheng_cardpay);
		jicheng_weixinpay = (LinearLayout) findViewById(R.id.pay_jicheng_weixinpay);
		jicheng_paybutton = (LinearLayout) findViewById(R.id.pay_jicheng_paybutton);
		jicheng_otherpay = (LinearLayout) findViewById(R.id.pay_jicheng_otherpay);
		jicheng_quickpay = (Button) findViewById(R.id.pay_jicheng_quickpay);

		jicheng_cb_1 = (CheckBox) findViewById(R.id.pay_jicheng_cb_1);
		jicheng_cb_2 = (CheckBox) findViewById(R.id.pay_jicheng_cb_2);
		jicheng_cb_3 = (CheckBox) findViewById(R.id.pay_jicheng_cb_3);
		jicheng_cb_4 = (CheckBox) findViewById(R.id.pay_jicheng_cb_4);

		// Pre-checking box 3 happens before setOnCheckedChangeListener, so no listener fires and
		// the amount keeps the value set at the top. Moving this after the listeners would let the
		// listener recompute it.
		jicheng_cb_3.setChecked(true);

		jicheng_cb_1.setOnCheckedChangeListener(jicheng_putongOnCheckedChangeListener);
		jicheng_cb_2.setOnCheckedChangeListener(jicheng_putongOnCheckedChangeListener);
		jicheng_cb_3.setOnCheckedChangeListener(jicheng_putongOnCheckedChangeListener);
		jicheng_cb_4.setOnCheckedChangeListener(jicheng_putongOnCheckedChangeListener);

		jicheng_alipay_icon = (ImageView) findViewById(R.id.pay_jicheng_alipay_icon);
		jicheng_cardpay_icon = (ImageView) findViewById(R.id.pay_jicheng_cardpay_icon);
		jicheng_weixinpay_icon = (ImageView) findViewById(R.id.pay_jicheng_weixinpay_icon);

		// 档位按钮
		jicheng_tab_changdu = (Button) findViewById(R.id.pay_jicheng_tab_changdu);
		jicheng_tab_xiazai = (Button) findViewById(R.id.pay_jicheng_tab_xiazai);
		jicheng_tab_putong = (Button) findViewById(R.id.pay_jicheng_tab_putong);

		backgroundrl = (RelativeLayout) findViewById(R.id.pay_jichengpay);
		loader.loadBackground(R.drawable.pay_jicheng_putong_bg, backgroundrl);

		Display display = ((Activity) ctx).getWindowManager()
				.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		Rect rect = new Rect();
		((Activity) ctx).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		screenWidth = rect.width();
		screenHeight = rect.height();

		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) jicheng_paybutton
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 910 / 1280;
		rlparams.height = screenHeight * 120 / 1280;
		jicheng_paybutton.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_quickpay
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 230 / 1280;
		rlparams.height = screenHeight * 142 / 1280;
		rlparams.leftMargin = screenWidth * 68 / 720;
		rlparams.rightMargin = screenWidth * 68 / 720;
		jicheng_quickpay.setLayoutParams(rlparams);

		TextPaint tPaint = jicheng_quickpay.getPaint();
		tPaint.setFakeBoldText(true);

		rlparams = (RelativeLayout.LayoutParams) jicheng_otherpay
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 1152 / 1280;
		rlparams.height = screenHeight * 98 / 1280;
		jicheng_otherpay.setLayoutParams(rlparams);

		Integer btnheight = screenHeight * 114 / 1280;

		LinearLayout.LayoutParams llparams = (LinearLayout.LayoutParams) jicheng_alipay
				.getLayoutParams();
		llparams.height = btnheight;
		jicheng_alipay.setLayoutParams(llparams);

		llparams = (LinearLayout.LayoutParams) jicheng_cardpay
				.getLayoutParams();
		llparams.height = btnheight;
		jicheng_cardpay.setLayoutParams(llparams);

		llparams = (LinearLayout.LayoutParams) jicheng_weixinpay
				.getLayoutParams();
		llparams.height = btnheight;
		jicheng_weixinpay.setLayoutParams(llparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_cancel
				.getLayoutParams();
		rlparams.width = screenHeight * 80 / 1280;
		rlparams.height = screenHeight * 80 / 1280;
		rlparams.rightMargin = screenWidth * 10 / 720;
		rlparams.topMargin = screenWidth * 10 / 720;
		jicheng_cancel.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_cb_1.getLayoutParams();
		rlparams.topMargin = screenHeight * 528 / 1280;
		rlparams.leftMargin = screenWidth * 90 / 720;
		jicheng_cb_1.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_cb_2.getLayoutParams();
		rlparams.topMargin = screenHeight * 622 / 1280;
		rlparams.leftMargin = screenWidth * 90 / 720;
		jicheng_cb_2.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_cb_3.getLayoutParams();
		rlparams.topMargin = screenHeight * 716 / 1280;
		rlparams.leftMargin = screenWidth * 90 / 720;
		jicheng_cb_3.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_cb_4.getLayoutParams();
		rlparams.topMargin = screenHeight * 812 / 1280;
		rlparams.leftMargin = screenWidth * 90 / 720;
		jicheng_cb_4.setLayoutParams(rlparams);

		llparams = (LinearLayout.LayoutParams) jicheng_alipay_icon
				.getLayoutParams();
		llparams.width = screenWidth * 64 / 720;
		llparams.height = screenWidth * 64 / 720;
		jicheng_alipay_icon.setLayoutParams(llparams);
		llparams = (LinearLayout.LayoutParams) jicheng_cardpay_icon
				.getLayoutParams();
		llparams.width = screenWidth * 64 / 720;
		llparams.height = screenWidth * 64 / 720;
		jicheng_cardpay_icon.setLayoutParams(llparams);
		llparams = (LinearLayout.LayoutParams) jicheng_weixinpay_icon
				.getLayoutParams();
		llparams.width = screenWidth * 64 / 720;
		llparams.height = screenWidth * 64 / 720;
		jicheng_weixinpay_icon.setLayoutParams(llparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_tab_changdu
				.getLayoutParams();
		rlparams.leftMargin = screenWidth * 24 / 720;
		rlparams.topMargin = screenHeight * 80 / 1280;
		jicheng_tab_changdu.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_tab_xiazai
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 80 / 1280;
		jicheng_tab_xiazai.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_tab_putong
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 80 / 1280;
		jicheng_tab_putong.setLayoutParams(rlparams);


		// The tabs post messages instead of calling the Init methods directly, so the layout swap
		// runs after this click has returned.
		jicheng_tab_changdu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000626);
			}
		});

		jicheng_tab_putong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000628);
			}
		});

		jicheng_tab_xiazai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000627);
			}
		});

		jicheng_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PayActivity.this.finish();

			}
		});

		jicheng_otherpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000623);

			}
		});

		jicheng_quickpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1030, 10, 0, pluspara);

			}
		});

		jicheng_alipay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1001, jicheng_paymoney, 0, pluspara);

			}
		});

		jicheng_cardpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1023, jicheng_paymoney, 0, pluspara);

			}
		});

		jicheng_weixinpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1019, jicheng_paymoney, 0, pluspara);

			}
		});

	}

	/**
	 * Builds the xiazai jicheng screen. Amount 50 and special type 9 match box 3 in
	 * jicheng_xiazaiOnCheckedChangeListener. Quick pay uses giftInfo's direct type and money with
	 * special type 11, and the three pay buttons send the chosen amount and special type.
	 */
	private void InitJiChengXiaZaiPayUI() {

		jicheng_paymoney = 50;
		jicheng_specialpaytype = 9;

		setContentView(R.layout.activity_pay_jicheng_xiazai);
		jicheng_cancel = (ImageView) findViewById(R.id.pay_jicheng_cancel);
		jicheng_alipay = (LinearLayout) findViewById(R.id.pay_jicheng_alipay);
		jicheng_cardpay = (LinearLayout) findViewById(R.id.pay_jicheng_cardpay);
		jicheng_weixinpay = (LinearLayout) findViewById(R.id.pay_jicheng_weixinpay);
		jicheng_paybutton = (LinearLayout) findViewById(R.id.pay_jicheng_paybutton);
		jicheng_otherpay = (LinearLayout) findViewById(R.id.pay_jicheng_otherpay);
		jicheng_quickpay = (Button) findViewById(R.id.pay_jicheng_quickpay);

		jicheng_cb_1 = (CheckBox) findViewById(R.id.pay_jicheng_cb_1);
		jicheng_cb_2 = (CheckBox) findViewById(R.id.pay_jicheng_cb_2);
		jicheng_cb_3 = (CheckBox) findViewById(R.id.pay_jicheng_cb_3);
		jicheng_cb_4 = (CheckBox) findViewById(R.id.pay_jicheng_cb_4);

		jicheng_cb_3.setChecked(true);

		jicheng_cb_1.setOnCheckedChangeListener(jicheng_xiazaiOnCheckedChangeListener);
		jicheng_cb_2.setOnCheckedChangeListener(jicheng_xiazaiOnCheckedChangeListener);
		jicheng_cb_3.setOnCheckedChangeListener(jicheng_xiazaiOnCheckedChangeListener);
		jicheng_cb_4.setOnCheckedChangeListener(jicheng_xiazaiOnCheckedChangeListener);

		jicheng_alipay_icon = (ImageView) findViewById(R.id.pay_jicheng_alipay_icon);
		jicheng_cardpay_icon = (ImageView) findViewById(R.id.pay_jicheng_cardpay_icon);
		jicheng_weixinpay_icon = (ImageView) findViewById(R.id.pay_jicheng_weixinpay_icon);

		// 档位按钮
		jicheng_tab_changdu = (Button) findViewById(R.id.pay_jicheng_tab_changdu);
		jicheng_tab_xiazai = (Button) findViewById(R.id.pay_jicheng_tab_xiazai);
		jicheng_tab_putong = (Button) findViewById(R.id.pay_jicheng_tab_putong);

		backgroundrl = (RelativeLayout) findViewById(R.id.pay_jichengpay);
		loader.loadBackground(R.drawable.pay_jicheng_xiazai_bg, backgroundrl);

		Display display = ((Activity) ctx).getWindowManager()
				.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		Rect rect = new Rect();
		((Activity) ctx).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		screenWidth = rect.width();
		screenHeight = rect.height();

		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) jicheng_paybutton
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 1022 / 1280;
		rlparams.height = screenHeight * 120 / 1280;
		jicheng_paybutton.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_quickpay
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 348 / 1280;
		rlparams.height = screenHeight * 142 / 1280;
		rlparams.leftMargin = screenWidth * 68 / 720;
		rlparams.rightMargin = screenWidth * 68 / 720;
		jicheng_quickpay.setLayoutParams(rlparams);

		TextPaint tPaint = jicheng_quickpay.getPaint();
		tPaint.setFakeBoldText(true);

		rlparams = (RelativeLayout.LayoutParams) jicheng_otherpay
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 1152 / 1280;
		rlparams.height = screenHeight * 98 / 1280;
		jicheng_otherpay.setLayoutParams(rlparams);

		Integer btnheight = screenHeight * 114 / 1280;

		LinearLayout.LayoutParams llparams = (LinearLayout.LayoutParams) jicheng_alipay
				.getLayoutParams();
		llparams.height = btnheight;
		jicheng_alipay.setLayoutParams(llparams);

		llparams = (LinearLayout.LayoutParams) jicheng_cardpay
				.getLayoutParams();
		llparams.height = btnheight;
		jicheng_cardpay.setLayoutParams(llparams);

		llparams = (LinearLayout.LayoutParams) jicheng_weixinpay
				.getLayoutParams();
		llparams.height = btnheight;
		jicheng_weixinpay.setLayoutParams(llparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_cancel
				.getLayoutParams();
		rlparams.width = screenHeight * 80 / 1280;
		rlparams.height = screenHeight * 80 / 1280;
		rlparams.rightMargin = screenWidth * 10 / 720;
		rlparams.topMargin = screenWidth * 10 / 720;
		jicheng_cancel.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_cb_1.getLayoutParams();
		rlparams.topMargin = screenHeight * 638 / 1280;
		rlparams.leftMargin = screenWidth * 90 / 720;
		jicheng_cb_1.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_cb_2.getLayoutParams();
		rlparams.topMargin = screenHeight * 732 / 1280;
		rlparams.leftMargin = screenWidth * 90 / 720;
		jicheng_cb_2.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_cb_3.getLayoutParams();
		rlparams.topMargin = screenHeight * 826 / 1280;
		rlparams.leftMargin = screenWidth * 90 / 720;
		jicheng_cb_3.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_cb_4.getLayoutParams();
		rlparams.topMargin = screenHeight * 922 / 1280;
		rlparams.leftMargin = screenWidth * 90 / 720;
		jicheng_cb_4.setLayoutParams(rlparams);

		llparams = (LinearLayout.LayoutParams) jicheng_alipay_icon
				.getLayoutParams();
		llparams.width = screenWidth * 64 / 720;
		llparams.height = screenWidth * 64 / 720;
		jicheng_alipay_icon.setLayoutParams(llparams);
		llparams = (LinearLayout.LayoutParams) jicheng_cardpay_icon
				.getLayoutParams();
		llparams.width = screenWidth * 64 / 720;
		llparams.height = screenWidth * 64 / 720;
		jicheng_cardpay_icon.setLayoutParams(llparams);
		llparams = (LinearLayout.LayoutParams) jicheng_weixinpay_icon
				.getLayoutParams();
		llparams.width = screenWidth * 64 / 720;
		llparams.height = screenWidth * 64 / 720;
		jicheng_weixinpay_icon.setLayoutParams(llparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_tab_changdu
				.getLayoutParams();
		rlparams.leftMargin = screenWidth * 24 / 720;
		rlparams.topMargin = screenHeight * 80 / 1280;
		jicheng_tab_changdu.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_tab_xiazai
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 80 / 1280;
		jicheng_tab_xiazai.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_tab_putong
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 80 / 1280;
		jicheng_tab_putong.setLayoutParams(rlparams);

		jicheng_tab_changdu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000626);
			}
		});

		jicheng_tab_putong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000628);
			}
		});

		jicheng_tab_xiazai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000627);
			}
		});

		jicheng_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PayActivity.this.finish();

			}
		});

		jicheng_otherpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000623);

			}
		});

		jicheng_quickpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(giftInfo.getDirectPayType(),
						giftInfo.getPayMoney(), 11, pluspara);

			}
		});

		jicheng_alipay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1001, jicheng_paymoney,
						jicheng_specialpaytype, pluspara);

			}
		});

		jicheng_cardpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1023, jicheng_paymoney,
						jicheng_specialpaytype, pluspara);

			}
		});

		jicheng_weixinpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1019, jicheng_paymoney,
						jicheng_specialpaytype, pluspara);

			}
		});

	}

	/**
	 * Builds the changdu jicheng screen. Amount 90 and special type 18 match box 3 in
	 * jicheng_changduOnCheckedChangeListener, and the layout sizing and tab wiring follow the
	 * xiazai screen.
	 */
	private void InitJiChengPayUI() {

		jicheng_paymoney = 90;
		jicheng_specialpaytype = 18;

		setContentView(R.layout.activity_pay_jicheng_changdu);
		jicheng_cancel = (ImageView) findViewById(R.id.pay_jicheng_cancel);
		jicheng_alipay = (LinearLayout) findViewById(R.id.pay_jicheng_alipay);
		jicheng_cardpay = (LinearLayout) findViewById(R.id.pay_jicheng_cardpay);
		jicheng_weixinpay = (LinearLayout) findViewById(R.id.pay_jicheng_weixinpay);
		jicheng_paybutton = (LinearLayout) findViewById(R.id.pay_jicheng_paybutton);
		jicheng_otherpay = (LinearLayout) findViewById(R.id.pay_jicheng_otherpay);
		jicheng_quickpay = (Button) findViewById(R.id.pay_jicheng_quickpay);

		jicheng_cb_1 = (CheckBox) findViewById(R.id.pay_jicheng_cb_1);
		jicheng_cb_2 = (CheckBox) findViewById(R.id.pay_jicheng_cb_2);
		jicheng_cb_3 = (CheckBox) findViewById(R.id.pay_jicheng_cb_3);
		jicheng_cb_4 = (CheckBox) findViewById(R.id.pay_jicheng_cb_4);

		jicheng_cb_3.setChecked(true);

		jicheng_cb_1.setOnCheckedChangeListener(jicheng_changduOnCheckedChangeListener);
		jicheng_cb_2.setOnCheckedChangeListener(jicheng_changduOnCheckedChangeListener);
		jicheng_cb_3.setOnCheckedChangeListener(jicheng_changduOnCheckedChangeListener);
		jicheng_cb_4.setOnCheckedChangeListener(jicheng_changduOnCheckedChangeListener);

		jicheng_alipay_icon = (ImageView) findViewById(R.id.pay_jicheng_alipay_icon);
		jicheng_cardpay_icon = (ImageView) findViewById(R.id.pay_jicheng_cardpay_icon);
		jicheng_weixinpay_icon = (ImageView) findViewById(R.id.pay_jicheng_weixinpay_icon);

		// 档位按钮
		jicheng_tab_changdu = (Button) findViewById(R.id.pay_jicheng_tab_changdu);
		jicheng_tab_xiazai = (Button) findViewById(R.id.pay_jicheng_tab_xiazai);
		jicheng_tab_putong = (Button) findViewById(R.id.pay_jicheng_tab_putong);

		backgroundrl = (RelativeLayout) findViewById(R.id.pay_jichengpay);
		loader.loadBackground(R.drawable.pay_jicheng_changdu_bg, backgroundrl);

		Display display = ((Activity) ctx).getWindowManager()
				.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		Rect rect = new Rect();
		((Activity) ctx).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		screenWidth = rect.width();
		screenHeight = rect.height();

		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) jicheng_paybutton
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 1022 / 1280;
		rlparams.height = screenHeight * 120 / 1280;
		jicheng_paybutton.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_quickpay
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 348 / 1280;
		rlparams.height = screenHeight * 142 / 1280;
		rlparams.leftMargin = screenWidth * 68 / 720;
		rlparams.rightMargin = screenWidth * 68 / 720;
		jicheng_quickpay.setLayoutParams(rlparams);

		TextPaint tPaint = jicheng_quickpay.getPaint();
		tPaint.setFakeBoldText(true);

		rlparams = (RelativeLayout.LayoutParams) jicheng_otherpay
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 1152 / 1280;
		rlparams.height = screenHeight * 98 / 1280;
		jicheng_otherpay.setLayoutParams(rlparams);

		Integer btnheight = screenHeight * 114 / 1280;

		LinearLayout.LayoutParams llparams = (LinearLayout.LayoutParams) jicheng_alipay
				.getLayoutParams();
		llparams.height = btnheight;
		jicheng_alipay.setLayoutParams(llparams);

		llparams = (LinearLayout.LayoutParams) jicheng_cardpay
				.getLayoutParams();
		llparams.height = btnheight;
		jicheng_cardpay.setLayoutParams(llparams);

		llparams = (LinearLayout.LayoutParams) jicheng_weixinpay
				.getLayoutParams();
		llparams.height = btnheight;
		jicheng_weixinpay.setLayoutParams(llparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_cancel
				.getLayoutParams();
		rlparams.width = screenHeight * 80 / 1280;
		rlparams.height = screenHeight * 80 / 1280;
		rlparams.rightMargin = screenWidth * 10 / 720;
		rlparams.topMargin = screenWidth * 10 / 720;
		jicheng_cancel.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_cb_1.getLayoutParams();
		rlparams.topMargin = screenHeight * 638 / 1280;
		rlparams.leftMargin = screenWidth * 90 / 720;
		jicheng_cb_1.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_cb_2.getLayoutParams();
		rlparams.topMargin = screenHeight * 732 / 1280;
		rlparams.leftMargin = screenWidth * 90 / 720;
		jicheng_cb_2.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_cb_3.getLayoutParams();
		rlparams.topMargin = screenHeight * 826 / 1280;
		rlparams.leftMargin = screenWidth * 90 / 720;
		jicheng_cb_3.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_cb_4.getLayoutParams();
		rlparams.topMargin = screenHeight * 922 / 1280;
		rlparams.leftMargin = screenWidth * 90 / 720;
		jicheng_cb_4.setLayoutParams(rlparams);

		llparams = (LinearLayout.LayoutParams) jicheng_alipay_icon
				.getLayoutParams();
		llparams.width = screenWidth * 64 / 720;
		llparams.height = screenWidth * 64 / 720;
		jicheng_alipay_icon.setLayoutParams(llparams);
		llparams = (LinearLayout.LayoutParams) jicheng_cardpay_icon
				.getLayoutParams();
		llparams.width = screenWidth * 64 / 720;
		llparams.height = screenWidth * 64 / 720;
		jicheng_cardpay_icon.setLayoutParams(llparams);
		llparams = (LinearLayout.LayoutParams) jicheng_weixinpay_icon
				.getLayoutParams();
		llparams.width = screenWidth * 64 / 720;
		llparams.height = screenWidth * 64 / 720;
		jicheng_weixinpay_icon.setLayoutParams(llparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_tab_changdu
				.getLayoutParams();
		rlparams.leftMargin = screenWidth * 24 / 720;
		rlparams.topMargin = screenHeight * 80 / 1280;
		jicheng_tab_changdu.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_tab_xiazai
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 80 / 1280;
		jicheng_tab_xiazai.setLayoutParams(rlparams);

		rlparams = (RelativeLayout.LayoutParams) jicheng_tab_putong
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 80 / 1280;
		jicheng_tab_putong.setLayoutParams(rlparams);

		jicheng_tab_changdu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000626);
			}
		});

		jicheng_tab_putong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000628);
			}
		});

		jicheng_tab_xiazai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000627);
			}
		});

		jicheng_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PayActivity.this.finish();

			}
		});

		jicheng_otherpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000623);

			}
		});

		jicheng_quickpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This quick pay handles a missing paytool or giftInfo. It creates paytool with
				// the handler and builds a default gift of 10 at paytool's recommended type with
				// special type 0, then pays with the gift's values.
				if (paytool == null) {
					paytool = new PayUtility();
					paytool.InitUtility(ctx, callback);
				}
				if (giftInfo == null) {
					giftInfo = new UserPayGiftInfo();
					giftInfo.setPayMoney(10);
					giftInfo.setDirectPayType(paytool
							.GetRecommendPayType(ctx));
					giftInfo.setSpecialPayType(0);
				}

				paytool.UserPay(giftInfo.getDirectPayType(),
						giftInfo.getPayMoney(),
						giftInfo.getSpecialPayType(), pluspara);

			}
		});

		jicheng_alipay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1001, jicheng_paymoney,
						jicheng_specialpaytype, pluspara);

			}
		});

		jicheng_cardpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1023, jicheng_paymoney,
						jicheng_specialpaytype, pluspara);

			}
		});

		jicheng_weixinpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1019, jicheng_paymoney,
						jicheng_specialpaytype, pluspara);

			}
		});

	}

	// 支付礼包借口
	private RelativeLayout pay_10_changdu;
	private RelativeLayout pay_10_xiazai;
	private RelativeLayout pay_10_luck;

	private ImageButton giftpay_cancel;
	private Button giftpay_submit;
	private RelativeLayout giftpay_normalpay;

	/**
	 * Builds the gift-pay screen. Submit pays giftInfo's direct type and money with special type
	 * 0, or shows a wait toast while giftInfo is null. "Normal pay" posts 10000623, and cancel
	 * closes the activity.
	 */
	private void InitPayGiftPayUI() {

		setContentView(R.layout.activity_pay_giftpay);
		backgroundrl = (RelativeLayout) findViewById(R.id.pay_giftpay);
		giftpay_cancel = (ImageButton) findViewById(R.id.giftpay_cancel);
		giftpay_submit = (Button) findViewById(R.id.giftpay_submit);
		giftpay_normalpay = (RelativeLayout) findViewById(R.id.giftpay_normalpay);
		loader.loadBackground(R.drawable.pay_giftpay_bg, backgroundrl);

		Display display = ((Activity) ctx).getWindowManager()
				.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		Rect rect = new Rect();
		((Activity) ctx).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		screenWidth = rect.width();
		screenHeight = rect.height();

		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) giftpay_submit
				.getLayoutParams();
		rlparams.topMargin = screenHeight * 930 / 1280;
		giftpay_submit.setLayoutParams(rlparams);

		RelativeLayout.LayoutParams rlparams2 = (RelativeLayout.LayoutParams) giftpay_normalpay
				.getLayoutParams();
		rlparams2.topMargin = screenHeight * 1065 / 1280;
		rlparams2.rightMargin = screenWidth * 120 / 720;
		giftpay_normalpay.setLayoutParams(rlparams2);

		RelativeLayout.LayoutParams rlparams3 = (RelativeLayout.LayoutParams) giftpay_cancel
				.getLayoutParams();
		rlparams3.topMargin = screenHeight * 90 / 1280;
		giftpay_cancel.setLayoutParams(rlparams3);

		giftpay_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PayActivity.this.finish();
			}
		});

		giftpay_normalpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000623);
			}
		});

		// The submit text comes from the application when that value is not empty.
		if (!application.getGiftpaytext().equalsIgnoreCase("")) {
			giftpay_submit.setText(application.getGiftpaytext());
		}

		giftpay_submit.getPaint().setFakeBoldText(true);

		giftpay_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (giftInfo == null) {
					CustomToAst.ShowToast(ctx, "正在获取支付信息，请稍后点击确认");
				} else {
					paytool.UserPay(giftInfo.getDirectPayType(),
							giftInfo.getPayMoney(), 0, pluspara);
				}
			}
		});
	}

	/**
	 * Builds the pay-panel screen on the classic layout with quick pay hidden. It pays at once
	 * when paypara's directpay reads true, or when giftInfo's direct type is above 1000000000. In
	 * the second case the offset is removed first, so 1000001001 pays with 1001. Otherwise the
	 * user picks from the options paytool wires on the decor view.
	 */
	private void InitPayPanelPayUI() {

		ispaypanelpaymode = true;

		setContentView(R.layout.activity_pay);

		normalpay_header = (RelativeLayout) findViewById(R.id.header);
		pay_reason = (TextView) findViewById(R.id.pay_reason);

		if (!payreason.equalsIgnoreCase("")) {
			pay_reason.setText(payreason);
		}
		normalpay_btn_quickpay = (Button) findViewById(R.id.pay_quickpay);
		normalpay_btn_quickpay.setVisibility(View.GONE);

		normalpay_header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PayActivity.this.finish();
			}
		});

		paytool.SetOtherPayListener(ctx, getWindow().getDecorView(), false,
				paymoney, specialpaytype, pluspara);

		Boolean directpay = false;

		if (!paypara.equalsIgnoreCase("")) {

			HashMap<String, String> paras = LeDuUtil.GetPara(paypara, "&");

			directpay = LeDuUtil.GetParaValue(paras, "directpay", false);

		}
		if (giftInfo != null) {
			int paytype = giftInfo.getDirectPayType();
			if (giftInfo.getDirectPayType() > 1000000000) {
				paytype = giftInfo.getDirectPayType() - 1000000000;
				directpay = true;
			}
			if (directpay) {
				paytool.UserPay(paytype, giftInfo.getPayMoney(),
						giftInfo.getSpecialPayType(), pluspara);
			}

		}

	}

	private RelativeLayout pay10;
	private RelativeLayout pay20;
	private RelativeLayout pay30;
	private RelativeLayout pay50;
	private RelativeLayout pay100;
	private RelativeLayout pay200;
	private RelativeLayout pay300;
	private RelativeLayout pay500;

	private RelativeLayout normalpay_header;
	private TextView pay_reason;

	private Button normalpay_btn_quickpay;

	private Button changdupay_submit;
	private ImageView changdupay_cancel;
	private Button changdupay_commonpay;
	private CheckBox changdupay_autopay;
	private TextView changdupay_text;

	private LinearLayout changdupay;

	private TextView pay_userinfo;

	private LinearLayout v2pay_weixin;
	private LinearLayout v2pay_alipay;
	private LinearLayout v2pay_sms;
	private LinearLayout v2pay_bank;
	private LinearLayout v2pay_chongzhika;
	private LinearLayout v2pay_juhe;
	private LinearLayout pay_ui_sytle_1;
	private LinearLayout pay_ui_sytle_2;

	/**
	 * Highlights the chosen pay tile with border_style13, clears the others, sets the header label
	 * and records the type in normalpaytype for the amount buttons. Type 1030, labelled 话费/短信支付,
	 * shows the pay_ui_sytle_2 panel; every other type shows pay_ui_sytle_1. Unknown codes are
	 * treated as 1019.
	 */
	private void ChangeV2PayPaytype(int paytype) {

		switch (paytype) {
		case 1001:
			v2pay_alipay.setBackgroundResource(R.drawable.border_style13);
			v2pay_bank.setBackgroundResource(0);
			v2pay_chongzhika.setBackgroundResource(0);
			v2pay_juhe.setBackgroundResource(0);
			v2pay_sms.setBackgroundResource(0);
			v2pay_weixin.setBackgroundResource(0);
			header_text.setText("支付宝支付");
			pay_ui_sytle_1.setVisibility(View.VISIBLE);
			pay_ui_sytle_2.setVisibility(View.GONE);
			normalpaytype = 1001;
			break;
		case 1018:
			v2pay_alipay.setBackgroundResource(0);
			v2pay_bank.setBackgroundResource(0);
			v2pay_chongzhika.setBackgroundResource(0);
			v2pay_juhe.setBackgroundResource(R.drawable.border_style13);
			v2pay_sms.setBackgroundResource(0);
			v2pay_weixin.setBackgroundResource(0);
			header_text.setText("聚合支付");
			pay_ui_sytle_1.setVisibility(View.VISIBLE);
			pay_ui_sytle_2.setVisibility(View.GONE);
			normalpaytype = 1018;
			break;
		case 1019:
			v2pay_alipay.setBackgroundResource(0);
			v2pay_bank.setBackgroundResource(0);
			v2pay_chongzhika.setBackgroundResource(0);
			v2pay_juhe.setBackgroundResource(0);
			v2pay_sms.setBackgroundResource(0);
			v2pay_weixin.setBackgroundResource(R.drawable.border_style13);
			header_text.setText("微信支付");
			pay_ui_sytle_1.setVisibility(View.VISIBLE);
			pay_ui_sytle_2.setVisibility(View.GONE);
			normalpaytype = 1019;
			break;
		case 1020:
			v2pay_alipay.setBackgroundResource(0);
			v2pay_bank.setBackgroundResource(R.drawable.border_style13);
			v2pay_chongzhika.setBackgroundResource(0);
			v2pay_juhe.setBackgroundResource(0);
			v2pay_sms.setBackgroundResource(0);
			v2pay_weixin.setBackgroundResource(0);
			header_text.setText("银联支付");
			pay_ui_sytle_1.setVisibility(View.VISIBLE);
			pay_ui_sytle_2.setVisibility(View.GONE);
			normalpaytype = 1020;
			break;
		case 1021:
			v2pay_alipay.setBackgroundResource(0);
			v2pay_bank.setBackgroundResource(0);
			v2pay_chongzhika.setBackgroundResource(R.drawable.border_style13);
			v2pay_juhe.setBackgroundResource(0);
			v2pay_sms.setBackgroundResource(0);
			v2pay_weixin.setBackgroundResource(0);
			header_text.setText("充值卡支付");
			pay_ui_sytle_1.setVisibility(View.VISIBLE);
			pay_ui_sytle_2.setVisibility(View.GONE);
			normalpaytype = 1021;
			break;
		case 1030:
			v2pay_alipay.setBackgroundResource(0);
			v2pay_bank.setBackgroundResource(0);
			v2pay_chongzhika.setBackgroundResource(0);
			v2pay_juhe.setBackgroundResource(0);
			v2pay_sms.setBackgroundResource(R.drawable.border_style13);
			v2pay_weixin.setBackgroundResource(0);
			header_text.setText("话费/短信支付");

			pay_ui_sytle_2.setVisibility(View.VISIBLE);
			pay_ui_sytle_1.setVisibility(View.GONE);
			
			
			normalpaytype = 1030;
			break;
		default:
			v2pay_alipay.setBackgroundResource(0);
			v2pay_bank.setBackgroundResource(0);
			v2pay_chongzhika.setBackgroundResource(0);
			v2pay_juhe.setBackgroundResource(0);
			v2pay_sms.setBackgroundResource(0);
			v2pay_weixin.setBackgroundResource(R.drawable.border_style13);
			header_text.setText("微信支付");
			pay_ui_sytle_1.setVisibility(View.VISIBLE);
			pay_ui_sytle_2.setVisibility(View.GONE);
			normalpaytype = 1019;
			break;
		}

	}

	private ImageView arrow_left;
	private ImageView arrow_right;
	private HorizontalScrollView hsv;
	private TextView header_text;

	/**
	 * Shared by the six pay-type tiles: a tile's tag, parsed as an int, names its pay type. A
	 * missing or non-numeric tag falls back to normalinitpaytype, and a tag of "1001" selects
	 * 1001.
	 */
	private OnClickListener v2payClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			int paytype = normalinitpaytype;

			try {
				if (v.getTag() != null) {
					paytype = Integer.parseInt(v.getTag().toString());
				}
			} catch (Exception ex) {

			}

			ChangeV2PayPaytype(paytype);

		}
	};

	/**
	 * Builds the V2 normal screen, with normalinitpaytype as the first highlighted tile. It has a
	 * scrollable row of pay-type tiles, eight amount buttons that pay with the tile chosen at
	 * click time, and four 10-unit buttons that always use 1030. After wiring, it may pay at once
	 * through the direct-pay checks below.
	 */
	private void InitNormalPayUIV2() {

		ispaypanelpaymode = true;

		setContentView(R.layout.activity_pay_v2);

		normalpay_header = (RelativeLayout) findViewById(R.id.header);
		header_text = (TextView) findViewById(R.id.header_text);

		arrow_left = (ImageView) findViewById(R.id.pay_arrow_left);
		arrow_right = (ImageView) findViewById(R.id.pay_arrow_right);
		hsv = (HorizontalScrollView) findViewById(R.id.pay_hsv);

		v2pay_weixin = (LinearLayout) findViewById(R.id.pay_type_weixin);
		v2pay_alipay = (LinearLayout) findViewById(R.id.pay_type_alipay);
		v2pay_sms = (LinearLayout) findViewById(R.id.pay_type_sms);
		v2pay_bank = (LinearLayout) findViewById(R.id.pay_type_bank);
		v2pay_chongzhika = (LinearLayout) findViewById(R.id.pay_type_chongzhika);
		v2pay_juhe = (LinearLayout) findViewById(R.id.pay_type_juhe);
		pay_ui_sytle_1 = (LinearLayout) findViewById(R.id.pay_ui_sytle_1);
		pay_ui_sytle_2 = (LinearLayout) findViewById(R.id.pay_ui_sytle_2);

		pay10 = (RelativeLayout) findViewById(R.id.pay_10);
		pay20 = (RelativeLayout) findViewById(R.id.pay_20);
		pay30 = (RelativeLayout) findViewById(R.id.pay_30);
		pay50 = (RelativeLayout) findViewById(R.id.pay_50);
		pay100 = (RelativeLayout) findViewById(R.id.pay_100);
		pay200 = (RelativeLayout) findViewById(R.id.pay_200);
		pay300 = (RelativeLayout) findViewById(R.id.pay_300);
		pay500 = (RelativeLayout) findViewById(R.id.pay_500);

		pay_10 = (RelativeLayout) findViewById(R.id.pay_10_bi);
		pay_10_changdu = (RelativeLayout) findViewById(R.id.pay_10_changdu);
		pay_10_xiazai = (RelativeLayout) findViewById(R.id.pay_10_xiazai);
		pay_10_luck = (RelativeLayout) findViewById(R.id.pay_10_luck);

		pay_userinfo = (TextView) findViewById(R.id.pay_userinfo);

		// Appends the user's nickname to the support note when user info is available; any
		// exception leaves the layout's text.
		try {
			if (application.GetUserInfo(ctx) != null) {
				pay_userinfo.setText("4.如果长时间不到账，请通过下列方式联系我们，并告知我们您的账号为："
						+ application.GetUserInfo(ctx).getNickName());
			}
		} catch (Exception ex) {

		}

		// Must run after all tiles, header_text and both panels are found, since
		// ChangeV2PayPaytype touches every one of them.
		ChangeV2PayPaytype(normalinitpaytype);

		v2pay_alipay.setOnClickListener(v2payClickListener);
		v2pay_weixin.setOnClickListener(v2payClickListener);
		v2pay_sms.setOnClickListener(v2payClickListener);
		v2pay_bank.setOnClickListener(v2payClickListener);
		v2pay_juhe.setOnClickListener(v2payClickListener);
		v2pay_chongzhika.setOnClickListener(v2payClickListener);

		normalpay_header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PayActivity.this.finish();
			}
		});

		arrow_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				hsv.scrollTo(0, 0);

			}
		});

		arrow_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The right arrow scrolls to the right edge of the chongzhika tile, and the left
				// arrow scrolls back to the start.
				hsv.scrollTo(v2pay_chongzhika.getRight(), 0);

			}
		});

		pay_10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1030, 10, 0, pluspara);
			}
		});

		pay_10_changdu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1030, 10, 20, pluspara);
			}
		});

		pay_10_xiazai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1030, 10, 11, pluspara);
			}
		});

		pay_10_luck.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(1030, 10, 22, pluspara);
			}
		});

		// The amount buttons read normalpaytype at click time, so they follow the last tile
		// tapped; each sends its own amount and special type.
		pay10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(normalpaytype, 10, 0, pluspara);
			}
		});

		pay20.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(normalpaytype, 20, 40, pluspara);
			}
		});

		pay30.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(normalpaytype, 30, 41, pluspara);
			}
		});

		pay50.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(normalpaytype, 50, 42, pluspara);
			}
		});

		pay100.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(normalpaytype, 50, 43, pluspara);
			}
		});

		pay200.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(normalpaytype, 50, 44, pluspara);
			}
		});

		pay300.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(normalpaytype, 300, 45, pluspara);
			}
		});

		pay500.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(normalpaytype, 500, 46, pluspara);
			}
		});

		// Direct payment can happen in two ways. If paypara has directpay true and paymoney above
		// 0, it pays 1000001019 with the intent's money and special type, so paymoney=20 gives
		// UserPay(1000001019, 20, specialpaytype, pluspara). Otherwise a giftInfo direct type
		// above 1000000000 is reduced by that offset and paid with the gift's money and special
		// type, turning 1000001019 into 1019.
		Boolean directpay = false;

		if (!paypara.equalsIgnoreCase("")) {

			HashMap<String, String> paras = LeDuUtil.GetPara(paypara, "&");

			directpay = LeDuUtil.GetParaValue(paras, "directpay", false);

			if (paymoney > 0 && directpay) {
				directpay = true;
			} else {
				directpay = false;
			}

		}

		if (directpay) {
			paytool.UserPay(1000001019, this.paymoney, this.specialpaytype,
					this.pluspara);
		} else {

			if (giftInfo != null) {
				int paytype = giftInfo.getDirectPayType();
				if (giftInfo.getDirectPayType() > 1000000000) {
					paytype = giftInfo.getDirectPayType() - 1000000000;
					directpay = true;
				}
				if (directpay) {
					paytool.UserPay(paytype, giftInfo.getPayMoney(),
							giftInfo.getSpecialPayType(), pluspara);
				}

			}

		}

	}

	/**
	 * Picks the normal pay layout from commonpaytype: 2 builds the V2 screen, and 1 or less builds
	 * the classic layout. Any other value builds nothing, and the current content stays.
	 */
	private void InitNormalPayUI() {

		switch (commonpaytype) {
		case 2:
			InitNormalPayUIV2();
			break;
		}

		if (commonpaytype <= 1) {

			setContentView(R.layout.activity_pay);

			normalpay_header = (RelativeLayout) findViewById(R.id.header);
			pay_reason = (TextView) findViewById(R.id.pay_reason);

			if (!payreason.equalsIgnoreCase("")) {
				pay_reason.setText(payreason);
			}
			normalpay_btn_quickpay = (Button) findViewById(R.id.pay_quickpay);
			normalpay_btn_quickpay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Classic quick pay uses the gift's direct type when a gift exists, and the
					// recommended type otherwise.
					if (giftInfo == null) {
						paytool.UserQuickPay(recommendpaytype);
					} else {
						paytool.UserQuickPay(giftInfo.getDirectPayType());
					}
				}
			});

			if (hidequickpay) {
				normalpay_btn_quickpay.setVisibility(View.GONE);
			}

			normalpay_header.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					PayActivity.this.finish();
				}
			});

			// Hands the false flag and the intent's money, special type and plus parameters to
			// paytool, which wires the layout's remaining pay options through the decor view.
			paytool.SetOtherPayListener(ctx, getWindow().getDecorView(), false,
					paymoney, specialpaytype, pluspara);
		}
	}

	/**
	 * Builds the changdu screen. The description defaults to a fixed 10-unit, 15-day text and is
	 * replaced by giftInfo's message when that is not empty; the submit text comes from the
	 * application when set. Submit pays giftInfo's direct type, money and special type, and
	 * "common pay" posts 10000623. Its background goes into changdupay, which onDestroy recycles
	 * separately from backgroundrl.
	 */
	private void InitChangDuPay() {

		setContentView(R.layout.activity_pay_changdu);
		changdupay = (LinearLayout) findViewById(R.id.pay_changdu);
		changdupay_submit = (Button) findViewById(R.id.pay_changdu_submit);
		changdupay_cancel = (ImageView) findViewById(R.id.pay_changdu_cancel);
		changdupay_commonpay = (Button) findViewById(R.id.pay_changdu_commonpay);
		changdupay_autopay = (CheckBox) findViewById(R.id.pay_changdu_autopay);
		changdupay_text = (TextView) findViewById(R.id.pay_changdu_text);

		loader.loadBackground(R.drawable.pay_changdu_bg, changdupay);

		Display display = ((Activity) ctx).getWindowManager()
				.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		Rect rect = new Rect();
		((Activity) ctx).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		screenWidth = rect.width();
		screenHeight = rect.height();

		// Text margins from the 720×1280 design: 596/1280 of the height above, and 75/720 of the
		// width on each side, which is 75 pixels on a 720-wide frame.
		int y = screenHeight * 596 / 1280;
		int x = screenWidth * 75 / 720;

		// The auto-pay box is always hidden on this screen.
		changdupay_autopay.setVisibility(View.GONE);

		RelativeLayout.LayoutParams rlparms = (RelativeLayout.LayoutParams) changdupay_cancel
				.getLayoutParams();
		rlparms.topMargin = screenHeight * 108 / 1280;
		rlparms.rightMargin = screenWidth * 42 / 720;
		changdupay_cancel.setLayoutParams(rlparms);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) changdupay_text
				.getLayoutParams();
		params.topMargin = y;
		params.leftMargin = x;
		params.rightMargin = x;
		changdupay_text.setLayoutParams(params);
		changdupay_text.setText(LeDuUtil.ToDBC("仅需10元,畅读所有书籍,有效期15天,即时开通"));

		params = (LinearLayout.LayoutParams) changdupay_submit.getLayoutParams();
		params.topMargin = screenHeight * 35 / 1280;
		changdupay_submit.setLayoutParams(params);

		params = (LinearLayout.LayoutParams) changdupay_commonpay
				.getLayoutParams();
		params.topMargin = screenHeight * 35 / 1280;
		changdupay_commonpay.setLayoutParams(params);

		changdupay_submit.getPaint().setFakeBoldText(true);

		if (!giftInfo.getGiftmessage().equalsIgnoreCase("")) {
			changdupay_text.setText(giftInfo.getGiftmessage());
		}

		if (!application.getChangdutext().equalsIgnoreCase("")) {
			changdupay_submit.setText(application.getChangdutext());
		}

		changdupay_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PayActivity.this.finish();
			}
		});

		changdupay_commonpay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000623);
			}
		});

		changdupay_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paytool.UserPay(giftInfo.getDirectPayType(),
						giftInfo.getPayMoney(), giftInfo.getSpecialPayType(),
						pluspara);
			}
		});

	}

}
