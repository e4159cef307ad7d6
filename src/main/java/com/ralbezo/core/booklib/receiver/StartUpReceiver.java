/*
 * Starts BookUpdateCheckService on any broadcast this receiver gets, whatever its action, so the
 * periodic chapter-update check begins running.
 */
package com.ralbezo.core.booklib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbezo.core.booklib.service.BookUpdateCheckService;

/**
 * 开机启动广播
 */
public class StartUpReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 开启检查更新
		Intent bookcheck = new Intent(context, BookUpdateCheckService.class);
		context.startService(bookcheck);

	}
}
