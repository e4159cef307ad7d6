/*
 * Shows a reward screen for app downloads: a header of counts and totals, plus a grid of apps that
 * can be downloaded. onCreate inflates the layout, registers the activity with the application,
 * and builds a CommandHelper tied to the window's decor view and the handler. It then finds the
 * views and wires the buttons. Loading waits until the window first gains focus. A worker thread
 * fetches a DownGiftInfo from PushDataService and posts message 10000019 to the handler, which
 * fills the views on the main thread. A null result shows a toast and closes the screen.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.adapter.AppListAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.entity.AppItemInfo;
import com.alsazo.entity.DownGiftInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.webservice.PushDataService;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 有礼下载
 * 
 */
public class DownGiftActivity extends Activity implements IActivityInterface {

	// UI Object
	private TextView topalarmtext;
	private TextView changdudaycount;
	private TextView huafeisum;
	private TextView ticketcount;
	private TextView nextlucktime;
	private Button btn_about;
	private ImageView btn_cancel;
	private Button btn_lucklog;
	private NoScrollGridView gridview;

	// Data Object
	private Context ctx;
	/**
	 * Starts true and is cleared on the first focus gain, so InitData runs once per activity
	 * instance.
	 */
	private Boolean isload = true;
	private AppListAdapter adapter = null;
	private CustumApplication application = null;
	private DownGiftInfo downGiftInfo = null;
	private CommandHelper helper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_downgift);
		ctx = this;
		application = (CustumApplication) ctx.getApplicationContext();
		((CustumApplication) getApplication()).addActivity(this);
		// callback is a field initializer, so it already exists when onCreate runs and can be
		// handed to the helper here.
		helper = new CommandHelper(ctx, this.getWindow().getDecorView(),
				callback);
		InitUI();
		InitListener();
	}

	@Override
	public void InitUI() {
		btn_cancel = (ImageView) findViewById(R.id.downgift_cancel);
		btn_about = (Button) findViewById(R.id.btn_about);
		btn_lucklog = (Button) findViewById(R.id.btn_lucklog);
		gridview = (NoScrollGridView) findViewById(R.id.list);
		topalarmtext = (TextView) findViewById(R.id.downgift_topalarmtext);
		changdudaycount = (TextView) findViewById(R.id.downgift_changdudaycount);
		huafeisum = (TextView) findViewById(R.id.downgift_huafeisum);
		ticketcount = (TextView) findViewById(R.id.downgift_ticketcount);
		nextlucktime = (TextView) findViewById(R.id.downgift_nextlucktime);
	}

	@Override
	public void InitData() {
		// The fetch runs off the main thread. Its result is only stored in downGiftInfo here and
		// read later in HandlePageData, after the handler receives the message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				downGiftInfo = PushDataService.getUserDownGiftInfo(ctx);
				callback.sendEmptyMessage(10000019);
			}
		}).start();
	}

	/**
	 * 处理页面数据
	 */
	private void HandlePageData() {
		// A null downGiftInfo is taken as a failed fetch: the else branch shows a toast and
		// finishes the activity.
		if (downGiftInfo != null) {
			topalarmtext.setText(downGiftInfo.getTopAlarmInfo());
			changdudaycount
					.setText(downGiftInfo.getChangDuDayCount() + "\u5929");
			huafeisum.setText(downGiftInfo.getHuaFeiSum() + "\u5143");
			ticketcount.setText(downGiftInfo.getTicketCount()
					+ "\u5f20\u62bd\u5956\u5238");
			nextlucktime.setText(downGiftInfo.getNextLuckTime());

			// With a null app list the header texts are still filled, but the grid gets no adapter
			// and no click listener.
			if (downGiftInfo.getAppList() != null) {
				adapter = new AppListAdapter(ctx, callback);
				adapter.SetDataList(downGiftInfo.getAppList());
				gridview.setAdapter(adapter);
				gridview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The clicked position is used directly as an index into the
						// adapter's list. A null entry is ignored.
						AppItemInfo info = adapter.GetDataList().get(position);
						if (info != null) {
							// Checks by package name. An already installed app only gets a toast;
							// any other app is handed to the helper with its name, ID, URL and
							// download mode.
							if (LeDuUtil.isAppInstalled(ctx,
									info.getAppPackageName())) {
								CustomToAst.ShowToast(ctx,
										"\u60a8\u5df2\u7ecf\u5b89\u88c5\u8fc7\u8fd9\u4e2a\u5e94\u7528\uff0c\u8bf7\u5b89\u88c5\u5176\u4ed6\u5e94\u7528");
							} else {
								helper.PushCPDown(info.getAppName(),
										info.getAppID(), info.getAppURL(),
										info.getAppDownMode());
							}

						}
					}
				});
			}

		} else {
			CustomToAst
					.ShowToast(ctx, "\u6ca1\u6709\u8fde\u63a5\u5230\u7f51\u7edc\u6216\u8005\u7f51\u7edc\u4fe1\u53f7\u4e0d\u597d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			// Closes this screen, so the user returns to the previous one.
			finish();
		}
	}

	@Override
	public void InitListener() {
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The rules dialog is built from a fixed title and body and shown from the button
				// each time it is tapped.
				AlertDialogPopUp popupwindow = new AlertDialogPopUp(
						ctx,
						AlertDialogInfo
								.BuildNoticeAlertDialog(
										"\u6d3b\u52a8\u89c4\u5219",
										"\u60a8\u53ef\u4ee5\u901a\u8fc7\u4e0b\u8f7d\u5e76\u5b89\u88c5\u5217\u8868\u4e2d\u663e\u793a\u7684\u7cbe\u5f69\u5e94\u7528\u6765\u8d5a\u53d6\u514d\u8d39\u7545\u8bfb\u65f6\u95f4\uff0c\u6bcf\u6210\u529f\u5b89\u88c5\u4e00\u4e2a\u5e94\u7528\u589e\u52a0\u4e00\u5929\u514d\u8d39\u7545\u8bfb\u65f6\u95f4\uff0c\u6bcf\u7d2f\u8ba1\u4e0b\u8f7d10\u4e2a\u5e94\u7528\u5373\u53ef\u83b7\u5f972\u4e2a\u62bd\u5956\u673a\u4f1a\uff0c\u6709\u673a\u4f1a\u8d62\u53d6\u767e\u5143\u8bdd\u8d39\u3002\u4e3a\u4e86\u6210\u529f\u9886\u53d6\u5956\u52b1\uff0c\u8bf7\u4e0d\u8981\u5220\u9664\u548c\u5378\u8f7d\u5b89\u88c5\u540e\u7684\u5e94\u7528\u3002"));
				popupwindow.ShowPopupFromButton(ctx);
			}
		});

		btn_lucklog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the draw-record screen, DownGiftLuckActivity.
				Intent intent = new Intent(ctx, DownGiftLuckActivity.class);
				ctx.startActivity(intent);
			}
		});
	}

	/**
	 * Created with the no-argument constructor during construction on the main thread, so messages
	 * posted from the worker thread are handled there. Any value of what other than 10000019 is
	 * ignored.
	 */
	private Handler callback = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000019:
				HandlePageData();
				break;
			}
		};
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus can be gained many times, for example after a popup closes. The flag is cleared
		// before the fetch starts, so later focus gains do not refetch.
		if (hasFocus && isload) {
			isload = false;
			this.InitData();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics resume and pause calls are paired across the activity lifecycle.
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 统计时长
	}
}
