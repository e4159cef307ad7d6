/*
 * Shows download progress for one online book and offers to open it when done. onCreate reads the
 * BookID and HideOpenBook extras, closes when there is no network or the id is still "0", and
 * registers MyReceiver for progress broadcasts. The first window focus starts
 * OnlineBookDownloadService with the id. MyReceiver updates the bar and text, then posts a success
 * or failure message to the handler. The handler records DownState, shows the buttons and calls
 * InitFinishUI, which stops the service and lets the screen close.
 */
package com.alsazo.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.BookInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.LoadingPopUp;
import com.alsazo.service.OnlineBookDownloadService;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

public class BookDownloadActivity extends Activity implements IActivityInterface {

	private Context ctx;
	private RelativeLayout header;
	private ImageView closebtn;
	private Boolean isload = true;
	private ProgressBar downloadprogress;
	private Boolean canclose = false;
	/**
	 * "0" means no id was passed; onCreate closes the screen in that case.
	 */
	private String BookID = "0";
	private MyReceiver receiver;
	private LinearLayout btnpanel;
	private TextView downloadtext;
	private TextView downloadinfo;
	private TextView textprogress;
	private Button openbook;
	private Button btnok;
	private boolean hideopenbook = false;

	// 1: 准备下载, 2: 下载成功, 3: 下载出错
	public Integer DownState = 1;

	private CustumApplication application = null;

	/**
	 * Runs on the main thread. On success the book is marked as downloaded and the shelf refresh
	 * flag is set, so the bookshelf screen reloads on resume.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 下载成功
			case 10000041:
				DownState = 2;
				BookInfo.SetBookDownSuccess(ctx, BookID);
				application.setBookshelfneedrefresh(true);

				// The caller can hide the open button through the HideOpenBook extra.
				if (hideopenbook) {
					openbook.setVisibility(View.INVISIBLE);
				} else {
					openbook.setVisibility(View.VISIBLE);
				}

				btnpanel.setVisibility(View.VISIBLE);
				InitFinishUI();
				break;
			// 下载失败
			case 10000040:
				DownState = 3;
				openbook.setVisibility(View.INVISIBLE);
				btnpanel.setVisibility(View.VISIBLE);
				InitFinishUI();
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bookdownload);
		ctx = this;
		application = (CustumApplication) ctx.getApplicationContext();
		((CustumApplication) getApplication()).addActivity(this);
		if (this.getIntent() != null) {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				if (bundle.containsKey("BookID")) {
					this.BookID = bundle.getString("BookID");
				}
				if (bundle.containsKey("HideOpenBook")) {
					this.hideopenbook = bundle.getBoolean("HideOpenBook", false);
				}
			}
		}
		// finish() only schedules closing, so the rest of onCreate still runs, and the receiver
		// registered below stays paired with the unregister call in onDestroy.
		if (!NetStatus.isNetworkAvailable(ctx)) {
			CustomToAst.ShowToast(ctx, "当前网络条件较差，无法下载本书，请稍后再试。");
			this.finish();
		}
		if (BookID.equalsIgnoreCase("0")) {
			CustomToAst.ShowToast(ctx, "下载书籍信息错误，无法下载本书，请稍后再试。");
			this.finish();
		}
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.OnLineBookDownload");
		this.registerReceiver(receiver, filter);
		InitUI();
		InitListener();
	}

	@Override
	public void InitUI() {
		header = (RelativeLayout) this.findViewById(R.id.popup_header);
		closebtn = (ImageView) this.findViewById(R.id.header_close);
		closebtn.setVisibility(View.INVISIBLE);

		downloadprogress = (ProgressBar) this
				.findViewById(R.id.bookdownload_progress);
		downloadprogress.setMax(100);

		downloadinfo = (TextView) this.findViewById(R.id.bookdownload_info);
		
		downloadtext = (TextView) this.findViewById(R.id.bookdownload_text);
		openbook = (Button) this.findViewById(R.id.bookdownload_openbook);
		btnok = (Button) this.findViewById(R.id.bookdownload_cancel);

		downloadtext.setText("正在等待开始下载...");
		btnpanel = (LinearLayout) this.findViewById(R.id.bookdownload_btnpanel);
		btnpanel.setVisibility(View.GONE);

		textprogress = (TextView) this
				.findViewById(R.id.bookdownload_textprogress);
		textprogress.setText("0%");
	}

	/**
	 * Called after both success and failure. It allows closing, shows the close icon, stops the
	 * service (errors are ignored) and clears the application's busy flag before setting the
	 * button listeners.
	 */
	private void InitFinishUI() {
		canclose = true;
		closebtn.setVisibility(View.VISIBLE);

    	try
        {
    	   stopService(new Intent(this,OnlineBookDownloadService.class));
        }
        catch(Exception ex)
        {
        	
        }
    	
    	application.setIsOnLineBookDownloadBusy(false);

		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				SetOutAnmi();
			}
		});

		openbook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The record is looked up again by id; if it is missing, the screen just closes.
				BookInfo bInfo = BookInfo.GetBookInfoByBookID(ctx, BookID);
				if (bInfo != null) {
					CommandHelper helper = new CommandHelper(ctx, null, handler);
					helper.OpenBook(bInfo);
				}
				finish();
				SetOutAnmi();
			}
		});
	}

	/**
	 * Called once from the first window focus, not from onCreate.
	 */
	@Override
	public void InitData() {
		LoadingPopUp.HidePopup();

		Intent bookcheck = new Intent(this, OnlineBookDownloadService.class);
		bookcheck.putExtra("bookid", BookID);
		ctx.startService(bookcheck);
	}

	@Override
	public void InitListener() {
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (canclose) {
					finish();
					SetOutAnmi();
				}
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// isload keeps the download from starting again when focus returns.
		if (hasFocus && isload) {
			isload = false;
			InitData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@TargetApi(5)
	private void SetOutAnmi() {
		// Applies the exit animation; it is called right after finish() so it affects this
		// transition.
		overridePendingTransition(android.R.anim.fade_in, R.anim.activityout);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = true;
		// Back is always consumed, but it closes the screen only after the download has ended.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (canclose) {
				finish();
				SetOutAnmi();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Reads progress, msg and iserrorfinish from each broadcast. The progress value maps onto the
	 * bar, whose maximum is 100: for example, 45 sets the bar to 45 and the text to "45%". An
	 * error flag posts failure, and exactly 100 posts success. Broadcasts without extras throw
	 * inside the try and are ignored.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Bundle bundle = intent.getExtras();
				int value = bundle.getInt("progress");
				String msg = bundle.getString("msg");
				if (downloadtext != null) {
					downloadtext.setText(msg);
				}
				downloadtext.setVisibility(View.VISIBLE);
				if (downloadprogress != null) {
					downloadprogress.setProgress(value);
					textprogress.setText(String.valueOf(value) + "%");
				}
				Boolean iserrorfinish = bundle.getBoolean("iserrorfinish");
				if (iserrorfinish) {
					if (downloadtext != null) {
						downloadtext.setText("下载遇到错误，已经停止下载，请稍后重试");
					}
					if (handler != null) {
						handler.sendEmptyMessage(10000040);
					}
				}
				if (value == 100) {
					// The refresh flag is also set here, before the handler runs its success
					// branch.
					application.setBookshelfneedrefresh(true);
					if (downloadtext != null) {
						downloadtext.setText("本书已经下载成功，您可以离线阅读了");
					}
					if (handler != null) {
						handler.sendEmptyMessage(10000041);
					}
				}
			} catch (Exception ex) {

			}
		}
	}
}
