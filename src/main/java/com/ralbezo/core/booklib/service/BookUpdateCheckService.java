/*
 * Checks the server for book chapter updates while running as a sticky service. A single Timer
 * fires 5 minutes (300000 ms) after the first start and then every 2 hours (7200000 ms). When the
 * network is up, each tick posts a check message to the Handler. The handler starts a thread that
 * calls BookDataService.CheckBookChapterUpdate. A successful result comes back as an update
 * message, whose data a second thread passes to TagBooksInfo.SetBookUpdate.
 */
package com.ralbezo.core.booklib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.webservice.BookDataService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 书籍更新检测
 */
public class BookUpdateCheckService extends Service {
	private Context ctx = null; // 上下文
	private Timer checktimer = null;
	/**
	 * The last start intent, which stopService reuses to start the service again.
	 */
	private Intent lastintent = null;

	private final int CallBack_BookUpdate = 1;
	private final int CallBack_BookCheck = 2;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ctx = this;

	}

	@Override
	public void onDestroy() {
		// Cancelling stops further ticks, and clearing the field lets StartNotify schedule a new
		// timer.
		if (checktimer != null) {
			checktimer.cancel();
			checktimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		lastintent = intent;
		StartNotify();

	}

	/**
	 * 定时执行的服务
	 */
	private void StartNotify() {

		// Only the first start creates the timer, so repeated onStart or onStartCommand calls add
		// no extra schedules.
		if (checktimer == null) {
			checktimer = new Timer();
			checktimer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (NetStatus.isNetworkAvailable(ctx)) {
						try {
							Message msg = new Message();
							msg.what = CallBack_BookCheck;
							handle.sendMessage(msg);
						} catch (Exception ex) {

						}
					}
				}
			}, 300000, 7200000);

		}
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		lastintent = intent;
		StartNotify();
		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;
	}

	@Override
	public boolean stopService(Intent name) {
		// Instead of stopping anything, this starts the service again with the last intent and
		// returns false.
		this.startService(lastintent);
		return false;
	}

	/**
	 * Created during service construction on the main thread, so messages are handled there; the
	 * network and book work is therefore pushed onto new threads.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

				case CallBack_BookUpdate:
					// The data from a successful check result is cast to String here, so a
					// non-string value would throw and be caught below.
					final String para = (String) msg.obj;
					new Thread(new Runnable() {
						public void run() {
							TagBooksInfo.SetBookUpdate(ctx, para);
						}
					}).start();
					break;
				case CallBack_BookCheck:

					new Thread(new Runnable() {
						public void run() {
							ObjectParsing<BaseParsing> mPaser = BookDataService
									.CheckBookChapterUpdate(ctx);
							if (mPaser != null && mPaser.getCode() == 0
									&& mPaser.getData() != null) {
								Message msg = new Message();
								msg.what = CallBack_BookUpdate;
								msg.obj = mPaser.getData();
								handle.sendMessage(msg);
							}
						}
					}).start();
					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
