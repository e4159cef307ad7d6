/*
 * Starts BookUpdateCheckService on any broadcast this receiver gets, without checking the intent's
 * action.
 */
package com.alsazo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsazo.service.BookUpdateCheckService;

public class StartUpReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        Intent bookcheck=new Intent(context, BookUpdateCheckService.class);
        context.startService(bookcheck);
	}

}
