/*
 * Reports display, click and download events for a pushed item to the server. Each report runs on
 * a new thread, so the caller never waits. No result or error comes back to the caller.
 */
package com.alsazo.utility;

import android.content.Context;

import com.alsazo.webservice.PushDataService;

/**
 * 推荐应用（推送CP）的展示、点击、下载上报，在后台线程提交
 */
public class ReportUtil {

	public static void ReportPushCPDisplay(final Context context, final String pushid) {
		new Thread(new Runnable() {
			public void run() {
				PushDataService.ReportPushCPDisplay(context, pushid);
			}
		}).start();
	}

	public static void ReportPushCPClick(final Context context, final String pushid) {
		new Thread(new Runnable() {
			public void run() {
				PushDataService.ReportPushCPClick(context, pushid);
			}
		}).start();
	}

	public static void ReportPushCPDown(final Context context, final String pushid) {
		new Thread(new Runnable() {
			public void run() {
				PushDataService.ReportPushCPDown(context, pushid);
			}
		}).start();
	}
}
