/*
 * Periodically checks for chapter updates while kept running as a sticky started service. A Timer
 * first fires five minutes after the first start and then every two hours. When the network is up,
 * it posts a check message to the handler. The handler fetches update info on a new thread and
 * posts it back as an update message, which is then applied to local book data on another thread.
 */
package com.alsazo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.alsazo.entity.BookInfo;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.webservice.BookDataService;

import java.util.Timer;
import java.util.TimerTask;

public class BookUpdateCheckService extends Service{
	private Context ctx;
	/**
	 * Null means nothing is scheduled; onDestroy cancels the timer and sets it back to null.
	 */
	private Timer checktimer= null;
	/**
	 * Kept so that stopService can restart the service with the same intent.
	 */
	private Intent lastintent = null;
	@Override
	public void onCreate() {
		super.onCreate();
		ctx = this;
	}
	@Override
	public boolean stopService(Intent name) {
		startService(lastintent);
		return false;
	}
	@Override
	public void onDestroy() {
		if (checktimer != null) {
			checktimer.cancel();
			checktimer = null;
		}
		super.onDestroy();
	}
	@Override
	public void onStart(Intent intent,int startId) {
		lastintent = intent;
		StartNotify();
	}
	private void StartNotify() { 
		// The timer is created only once, so further start requests add no extra schedules.
		if(checktimer == null) {
			checktimer = new Timer();
			// The delay is 1000 * 60 * 5 = 300,000 ms, and the period is 1000 * 60 * 60 * 2 =
			// 7,200,000 ms.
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
			}, 1000 * 60 * 5, 1000 * 60 * 60 * 2);
		}
		
	 }
	 @Override
	 public int onStartCommand(Intent intent, int flags, int startId) {
		 lastintent = intent;
		 StartNotify(); 
		 return START_STICKY;
	 }
	 @Override
	 public IBinder onBind(Intent in) {
		return null;
	 }
	 /** 返回的调用 */
	 private final int CallBack_BookUpdate = 1;
	 private final int CallBack_BookCheck = 2;
	 /**
	  * Only routes messages between the steps; the network and database work always runs on fresh
	  * threads, never on the handler's own thread.
	  */
	 private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case CallBack_BookUpdate:
					final String para = (String) msg.obj;
					new Thread(new Runnable() {
						@Override
						public void run() {
							BookInfo.SetBookUpdate(ctx, para);
						}
					}).start();
					// 更新本地的书籍信息
					break;
				case CallBack_BookCheck:
					new Thread(new Runnable() {
						@Override
						public void run() {
							// 检测并获取电子书的更新情况
							String b = BookDataService.getBookChapterUpdateInfo(ctx);
							// A null result means there is no update to apply, so no update
							// message is sent.
							if (b != null) {
								Message msg = new Message();
								msg.what = CallBack_BookUpdate;
								msg.obj = b;
								handle.sendMessage(msg);
							}
						}
					}).start();
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};
}
