/*
 * Shows the user's draw results and records for the download reward and offers a withdrawal
 * button. onCreate sets up the layout, the helper and the cancel button. The first focus gain
 * starts a worker thread that fetches a DownGiftLuckInfo and posts message 10000019 to the
 * handler. On the main thread the handler fills the texts, toggles the no-ticket panel, binds the
 * result and log lists, attaches the withdrawal listener and scrolls to the top. A null result
 * only shows a toast, and the screen stays open.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsazo.adapter.AppDownGiftLuckAdapter;
import com.alsazo.adapter.AppDownGiftLuckLogAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.DownGiftLuckInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.DownGiftTiQuPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.webservice.PushDataService;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollListView;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 有礼下载抽奖信息
 * 
 */
public class DownGiftLuckActivity extends Activity implements
		IActivityInterface {

	// UI Object
	private ImageView btn_cancel;
	private NoScrollListView lv_lucklog;
	private NoScrollListView lv_luckresult;
	private TextView huafei;
	private TextView huafeisum;
	private TextView luckcount;
	private TextView nextlucktime;
	private TextView nextlucktime2;
	private TextView thislucktime;
	private Button btn_tixian;
	private LinearLayout ll_noluck;
	private ScrollView scrollview;

	// Data Object
	private Context ctx;
	/**
	 * Cleared on the first focus gain so the fetch in InitData happens once per instance.
	 */
	private Boolean isload = true;
	private CustumApplication application = null;
	private DownGiftLuckInfo info = null;
	private CommandHelper helper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_downgiftluck);
		ctx = this;
		application = (CustumApplication) ctx.getApplicationContext();
		((CustumApplication) getApplication()).addActivity(this);
		helper = new CommandHelper(ctx, this.getWindow().getDecorView(),
				callback);
		InitUI();
		InitListener();
	}

	@Override
	public void InitUI() {
		btn_cancel = (ImageView) findViewById(R.id.downgiftluck_cancel);
		btn_tixian = (Button) findViewById(R.id.downgiftluck_tiqu);
		lv_lucklog = (NoScrollListView) findViewById(R.id.listview);
		lv_luckresult = (NoScrollListView) findViewById(R.id.listview2);
		ll_noluck = (LinearLayout) findViewById(R.id.downgiftluck_noluck);

		huafei = (TextView) findViewById(R.id.downgiftluck_huafei);
		huafeisum = (TextView) findViewById(R.id.downgiftluck_huafeisum);
		luckcount = (TextView) findViewById(R.id.downgiftluck_ticketcount);
		nextlucktime = (TextView) findViewById(R.id.downgiftluck_nextlucktime);
		nextlucktime2 = (TextView) findViewById(R.id.downgiftluck_nextlucktime2);
		thislucktime = (TextView) findViewById(R.id.downgiftluck_thislucktime);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
	}

	@Override
	public void InitData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread. The result is read by HandlePageData only after the
				// handler receives the message.
				info = PushDataService.GetUserDownGiftLuckInfo(ctx);
				callback.sendEmptyMessage(10000019);
			}
		}).start();
	}

	private void HandlePageData() {
		if (info != null) {
			huafei.setText(info.getHuaFei() + "\u5143");
			huafeisum.setText(info.getHuaFeiSum() + "\u5143");
			luckcount.setText(info.getTicketCount()
					+ "\u5f20\u62bd\u5956\u5238");
			// nextlucktime and nextlucktime2 show the same value with the same prefix in two
			// places of the layout.
			nextlucktime.setText("\u4e0b\u6b21\u62bd\u5956:" + info.getNextLuckTime());
			thislucktime.setText("\u672c\u6b21\u62bd\u5956:" + info.getThisLuckTime());
			nextlucktime2.setText("\u4e0b\u6b21\u62bd\u5956:" + info.getNextLuckTime());
			// Compared as a string. "0" shows ll_noluck, while any other value, such as "3" or
			// "00", hides it.
			if (info.getTicketCount().equalsIgnoreCase("0")) {
				ll_noluck.setVisibility(View.VISIBLE);
			} else {
				ll_noluck.setVisibility(View.GONE);
			}
			// Both adapters are rebuilt from the fetched lists each time HandlePageData runs and
			// receive the same handler.
			AppDownGiftLuckAdapter adapter = new AppDownGiftLuckAdapter(ctx,
					callback);
			adapter.SetDataList(info.getLuckResult());
			lv_luckresult.setAdapter(adapter);
			AppDownGiftLuckLogAdapter adapter2 = new AppDownGiftLuckLogAdapter(
					ctx, callback);
			adapter2.SetDataList(info.getLuckLog());
			lv_lucklog.setAdapter(adapter2);

			// 点击提现按钮
			btn_tixian.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// getHuaFei is parsed as an integer. For example, "15" is below 20 and shows
					// the toast, while "20" or more opens the withdrawal popup with the phone
					// number, the amount string and the handler.
					Integer count = Integer.parseInt(info.getHuaFei());
					if (count < 20) {
						CustomToAst.ShowToast(ctx,
								"\u60a8\u7684\u8bdd\u8d39\u4f59\u989d\u5927\u4e8e20\u65f6\u624d\u80fd\u591f\u63d0\u53d6\uff0c\u7ee7\u7eed\u52a0\u6cb9\u5427!");
					} else {
						DownGiftTiQuPopUp popupwindow = new DownGiftTiQuPopUp(
								ctx, callback, info.getUserPhone(),
								info.getHuaFei());
						popupwindow.ShowPopupFromButton(ctx);
					}
				}
			});
			// Returns the scroll view to the top after the lists are bound.
			scrollview.smoothScrollTo(0, 0);
		} else {
			// Unlike DownGiftActivity, a failed fetch leaves this screen open with empty views.
			CustomToAst
					.ShowToast(ctx, "\u6ca1\u6709\u8fde\u63a5\u5230\u7f51\u7edc\u6216\u8005\u7f51\u7edc\u4fe1\u53f7\u4e0d\u597d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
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
	}

	/**
	 * The handler is bound to the main thread because it is created during construction. It reacts
	 * only to 10000019.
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
		// Defers loading until the window is visible. The flag prevents repeated fetches on later
		// focus changes.
		if (hasFocus && isload) {
			isload = false;
			this.InitData();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 统计时长
	}

}
