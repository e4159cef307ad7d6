/*
 * Hands file downloads to the system DownloadManager for a bound client. A DownInfo passed to the
 * binder first gets its real file name on an AsyncTask. It is then posted to the callback handler,
 * and AddDownTaskToService enqueues a request that writes into the app folder's "down/" directory.
 * The task id, status and file type are stored on the DownInfo. The first task also registers a
 * completion receiver and a FileObserver on that directory, which broadcasts a status update on
 * any change.
 */
package com.alsazo.service;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.alsazo.entity.DownInfo;
import com.alsazo.receiver.DownloadReceiver;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;

import java.io.File;

/** 下载服务，做为一个服务来提供 */
public class DownService extends Service{
	@Override
	public void onCreate() {
		super.onCreate();
		ctx = this;
	}
	private Context ctx;
	@Override
	public IBinder onBind(Intent arg0) {
		return new DownBinder();
	}
	public class DownBinder extends Binder {
		public void AddDownTask(DownInfo di) {
			GetFileNameToDown(di);
		}
	}
	/** 异步获取Filename */
	public void GetFileNameToDown(DownInfo di) {
		// The name lookup runs in doInBackground; onPostExecute runs on the main thread and passes
		// the result to the handler.
		new AsyncTask<Object, Object, DownInfo>() {
			@Override
			protected void onPostExecute(DownInfo result) {
				Message msg = new Message();
				msg.what = callbacktype;
				msg.obj = result;
				callback.sendMessage(msg);
			}
			@Override
			protected DownInfo doInBackground(Object... params) {
				String filename = LeDuUtil.getReallyDownloadFileName(di.getFileurl());
				// di is the caller's own DownInfo, so the caller's record gets the name too.
				di.setName(filename);
				return di;
			}
		}.execute();
	}
	/** 进行处理后的回调 */
	private final int callbacktype = 10000453;
	/**
	 * Handles only messages whose what equals callbacktype, and skips a null DownInfo.
	 */
	public Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case callbacktype:
				DownInfo dInfo = (DownInfo) msg.obj;
				if(dInfo != null) {
					AddDownTaskToService(dInfo);
				}
				break;
			}
		}
	};
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void AddDownTaskToService(DownInfo di) {
		try {
			String serviceString = Context.DOWNLOAD_SERVICE;
			DownloadManager downloadManager;
			downloadManager = (DownloadManager) getSystemService(serviceString);
			// The directory is created before the request so the destination path exists; mkdirs
			// on an existing directory changes nothing.
			String downfold = LeDuUtil.GetAppFold(ctx) + "down/";
			File fold = new File(downfold);
			fold.mkdirs();
			Uri uri = Uri.parse(di.getFileurl());
			Uri.parse(LeDuUtil.GetAppFold(ctx) + "down/");
			DownloadManager.Request request = new DownloadManager.Request(uri);
			
			// Allows both mobile and Wi-Fi networks.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE|DownloadManager.Request.NETWORK_WIFI);
			// The destination file is named after the resolved name set in the background step.
			request.setDestinationUri(Uri.fromFile(new File(fold, di.getName())));
			request.setTitle("正在下载" + di.getName());
			/** 监听文件下载变化 */
			if (fileobserver == null) {
				fileobserver = new DownloadFileChangeObserver(LeDuUtil.GetAppFold(ctx) + "down/");
				fileobserver.startWatching();
			}
			// The returned DownloadManager id is stored as a string on the DownInfo, with the
			// status and file type, and then persisted through UpdateElement.
			long myreference = downloadManager.enqueue(request);
			di.setDowntaskid(String.valueOf(myreference));
			di.setStatus(10000401);
			di.setFiletype(LeDuUtil.getFileExtFromName(di.getName()));
			di.UpdateElement(ctx);
			IntentFilter filter = new IntentFilter();
			filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			// The filter is built on every call but registered only with the first receiver.
			if (downloadreceiver == null) {
				downloadreceiver = new DownloadReceiver();
				registerReceiver(downloadreceiver, filter);
			}
			// Quiet mode suppresses the start toast.
			if(!di.getQuietmode()) {
				CustomToAst.ShowToast(ctx, "开始下载" + di.getName());
			}
		} catch (Exception ex) {
		
		}
	}
	
	/** One receiver for every task's completion, registered with the first task. */
	private DownloadReceiver downloadreceiver = null;
	@Override
	public void onDestroy() {
		if (downloadreceiver != null) {
			unregisterReceiver(downloadreceiver);
		}
		super.onDestroy();
	}
	/**
	 * Null until the first task is enqueued.
	 */
	private DownloadFileChangeObserver fileobserver = null;
	/***文件变化监听类*/
	private class DownloadFileChangeObserver extends FileObserver{
		public DownloadFileChangeObserver(String path) {
			super(path);
		}
		@Override
		public void onEvent(int event, String path) {
			/* 下载目录有变化时广播下载状态更新 */
			Intent intent = new Intent("android.intent.action.down_downstatusupdate");
			ctx.sendBroadcast(intent);
		}
	}
}
