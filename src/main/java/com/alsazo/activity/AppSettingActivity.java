/*
 * Lets the user view and change app preferences and run account actions. onCreate binds the views
 * in InitUI and wires the clicks in InitListener, while InitData, which reads each preference from
 * the shared CustumApplication into its RadioGroup, waits for the first window focus. The toggles
 * are only read back in onDestroy, where they are written to the application object and saved
 * through LocalData, so a change takes effect when the screen is closed. Checking for updates and
 * clearing downloaded books each run on an AsyncTask and report the outcome with a toast.
 */
package com.alsazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.db.LocalData;
import com.alsazo.entity.ActionResult;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.DownInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.interfaces.IAlertDialogListener;
import com.alsazo.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.user.UserLoginActivity;
import com.alsazo.user.UserUpdateActivity;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.utility.uihelper.CustumToggle;
import com.alsazo.webservice.UserDataService;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * app设置
 * 
 * 
 */
public class AppSettingActivity extends Activity implements
		IActivityInterface {

	// region 界面控件定义

	// header
	private RelativeLayout header;

	// 更新信息
	private RelativeLayout updateinfo;

	// 版本检查
	private RelativeLayout checkversion;

	// 清空本地书籍数据
	private RelativeLayout clearbookcache;

	// 是否只能在wifi下载图片
	private RadioGroup downloadpiconwifi;

	private RelativeLayout rl_downloadpiconwifi;
	
	// 是否优先展示书架
	private RadioGroup bookshelffirst;

	// 用户信息更新输入文字
	private TextView updateinfo_text;

	// 是否切换用户
	private LinearLayout changeaccount;

	// 是否摇一摇时播放提示音
	private RadioGroup playsoundwhenshake;

	// 启动页是否使用图片
	private RadioGroup usepictosplash;
	
	// 打开书籍时是否使用图片
	private RadioGroup usepictoopenbook;

	// endregion

	// region 逻辑变量定义
	private CustumToggle togglehelper;

	/**
	 * True until the first window focus, so InitData runs once even though focus returns each time
	 * a dialog or child screen closes.
	 */
	private Boolean isload = true;

	private Context ctx;

	private CustumApplication application = null;

	// endregion

	// region 系统事件

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_appsetting);
		ctx = this;
		application = (CustumApplication) ctx.getApplicationContext();
		((CustumApplication) getApplication()).addActivity(this);
		InitUI();
		InitListener();

	}

	@Override
	public void InitUI() {
		this.header = (RelativeLayout) findViewById(R.id.header);
		this.updateinfo = (RelativeLayout) findViewById(R.id.appsetting_updateinfo);
		this.checkversion = (RelativeLayout) findViewById(R.id.appsetting_checkversion);
		this.clearbookcache = (RelativeLayout) findViewById(R.id.appsetting_clearbookcache);

		this.downloadpiconwifi = (RadioGroup) findViewById(R.id.appsetting_downloadpiconwifi);
		this.bookshelffirst = (RadioGroup) findViewById(R.id.appsetting_bookshelffirst);
		this.updateinfo_text = (TextView) findViewById(R.id.appsetting_updateinfo_text);
		this.changeaccount = (LinearLayout) findViewById(R.id.appsetting_changeaccount);
		this.playsoundwhenshake = (RadioGroup) findViewById(R.id.appsetting_playsoundwhenshake);
		
		//wifi下载图片
		rl_downloadpiconwifi = (RelativeLayout) findViewById(R.id.rl_downloadpiconwifi);
		
		this.usepictosplash = (RadioGroup) findViewById(R.id.appsetting_usepictosplash);
		this.usepictoopenbook = (RadioGroup) findViewById(R.id.appsetting_usepictoopenbook);

	}

	@Override
	public void InitData() {

		// onDestroy reads the toggles back through this helper, so it relies on InitData having
		// run first.
		togglehelper = new CustumToggle(ctx, null);
		// 设置只能在wifi下才能显示封面
		togglehelper
				.SetToggle(this.downloadpiconwifi, application.getDownloadpiconwifi());
		// 设置是否优先显示书架
		togglehelper
				.SetToggle(this.bookshelffirst, application.getBookshelffirst());
		// 设置摇一摇时是否播放提示音
		togglehelper.SetToggle(this.playsoundwhenshake,
				application.getPlaysoundwhenshake());
		
		// 设置是否使用图片来做启动页
		togglehelper.SetToggle(this.usepictosplash, application.getUsepictosplash());
		
		//打开书时，使用图片
		togglehelper.SetToggle(this.usepictoopenbook, application.getUsepictoopenbook());

		// A user with only the device IMEI on record is offered to complete their profile; anyone
		// else, or no user at all, is offered a password change.
		if (application.GetUserInfo(ctx) != null
				&& application.GetUserInfo(ctx).isOnlyIMEIInfo()) {
			updateinfo_text.setText("完善用户资料");
		} else {
			updateinfo_text.setText("修改登录密码");
		}

	}

	@Override
	public void InitListener() {
		header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		changeaccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no user info the tap does nothing; a temporary IMEI-only account must
				// confirm first, because switching loses its reading and payment data, while any
				// other account goes straight to the login screen.
				if (application.GetUserInfo(ctx) != null) {
					
					// 表示当前为临时账户
					if (application.GetUserInfo(ctx).isOnlyIMEIInfo()) {
						new AlertDialogPopUp(ctx,
								AlertDialogInfo
										.BuildConfirmAlertDialog(
												"确定要切换账户么?",
												"您的账户目前是临时账户，现在切换账户将会丢失所有阅读以及充值数据，强烈建议您完善资料或者重新设置密码之后再切换，是否确定切换账户?")
										.setBTNText(
												new String[] { "确认切换", "取消切换" })
										.setDialogListener(
												new IAlertDialogListener() {

													@Override
													public void onAlertDialogSubmit() {

														// Only the confirm button opens the login screen;
														// cancel just closes the dialog.
														Intent intent = new Intent(
																ctx,
																UserLoginActivity.class);
														startActivity(intent);

													}

													@Override
													public void onAlertDialogCancel() {

													}
												})).ShowPopupFromButton(ctx);

					} else {

						Intent intent = new Intent(ctx,
								UserLoginActivity.class);
						startActivity(intent);

					}

				}

			}
		});

		checkversion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Without a network the request is not started; only a toast is shown.
				if (!NetStatus.isNetworkAvailable(ctx)) {
					CustomToAst.ShowToast(ctx, "当前无网络或者网络较差，无法检查新版本");
				} else
					new AsyncTask<Object, Object, ActionResult>() {

						@Override
						protected void onPostExecute(ActionResult result) {
							super.onPostExecute(result);

							// A null or failed result is shown as no update available. On success
							// the result's error message field holds the file URL that is handed
							// to CommandHelper to download.
							if (result != null && result.isSuccess()) {
								CommandHelper comm = new CommandHelper(ctx,
										getWindow().getDecorView(), null);
								DownInfo di = new DownInfo();
								di.setFileurl(result.getErrorMsg());
								CustomToAst.ShowToast(ctx, "发现新版本，正在下载");
								comm.Download(di, false);
							} else {
								CustomToAst.ShowToast(ctx, "没有可以更新的新版本，谢谢您的关注");
							}

						}

						@Override
						protected ActionResult doInBackground(
								Object... params) {

							// Runs off the UI thread, so the network call does not block the
							// screen.
							return UserDataService.GetAppUpdateInfo(ctx);

						}
					}.execute();
			}
		});

		clearbookcache.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new AsyncTask<Object, Object, Boolean>() {

					@Override
					protected void onPostExecute(Boolean b) {
						super.onPostExecute(b);

						if (b)
							CustomToAst.ShowToast(ctx, "清除本地下载书籍数据成功。");
						else
							CustomToAst.ShowToast(ctx, "清除本地下载书籍数据失败。");

						 // Set whatever the outcome, since a failed loop may still have updated
						 // some books before it stopped.
						 application.setBookshelfneedrefresh(true);
					}

					@Override
					protected Boolean doInBackground(
							Object... params) {

						try {
							// Each listed book is set to status 0 and saved one by one; the first
							// exception stops the loop and reports failure, leaving earlier books
							// already updated.
							List<BookInfo> books = BookInfo.GetBookInfoList(
									ctx, 0);

							for (BookInfo bookInfo : books) {
								bookInfo.setDownstatus(0); // 设置为未下载
								bookInfo.UpdateElement(ctx); // 保存数据
							}

						} catch (Exception e) {
							e.printStackTrace();
							return false;
						}

						return true;
					}
				}.execute();
			}
		});

		// Opens the user update screen for every account type; only the label chosen in InitData
		// differs.
		updateinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ctx,
						UserUpdateActivity.class);
				startActivity(intent);

			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only the first focus gain loads the data; later gains, such as returning from the login
		// screen, keep what the user has toggled.
		if (hasFocus && isload) {
			isload = false;
			InitData();
		}
	}

	@Override
	protected void onDestroy() {
		try {

			// Each RadioGroup's value is copied to the application object before LocalData saves
			// the settings; any exception is swallowed so super.onDestroy still runs.
			application.setDownloadpiconwifi(togglehelper.GetToggleValue(downloadpiconwifi));
			application
					.setBookshelffirst(togglehelper.GetToggleValue(bookshelffirst));
			application.setPlaysoundwhenshake(togglehelper.GetToggleValue(playsoundwhenshake));
			application.setUsepictosplash(togglehelper.GetToggleValue(usepictosplash));
			application.setUsepictoopenbook(togglehelper.GetToggleValue(usepictoopenbook));
			LocalData.getInstance(ctx).SetAppSetting(ctx);
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	// endregion

	// region 接口实现

	@SuppressLint("HandlerLeak")
	private Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;

		}
	};

	// endregion

	@Override
	public void onResume() {
		super.onResume();

		// Matches the MobclickAgent.onPause call below, giving the analytics agent the start of
		// each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

}
