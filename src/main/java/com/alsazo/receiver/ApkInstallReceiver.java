/*
 * Reacts to package-added broadcasts. It looks up the stored download record for the newly
 * installed package and, when that record carries a push id, reports the install to the push-data
 * service on a background thread. A non-empty message in a successful reply is shown as a toast.
 */
package com.alsazo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsazo.entity.ActionResult;
import com.alsazo.entity.DownInfo;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.webservice.PushDataService;

public class ApkInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context arg0, Intent intent) {
		boolean islistenapkinstall=intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)?true:false;
		if(islistenapkinstall){
			final Context context=arg0;
			try{
				Uri uri=intent.getData();
				String packageName;
				// For package-added intents the data URI has the form package:<name>, so the
				// scheme-specific part is the package name.
				packageName=uri.getSchemeSpecificPart();
				if(packageName!=null&&!packageName.equalsIgnoreCase("")){
					//查询数据库中没有包名对应的下载信息，跳过，执行成功，不做提示
					String downmode="0";
					// These defaults apply when no record matches; the push id then stays empty
					// and the report below is skipped.
					String temppushid="";
					DownInfo downinfo=DownInfo.GetDownInfoByPackageName(context, packageName);
					if(downinfo!=null){
						downmode=downinfo.getDownType();
						temppushid=downinfo.getPushid();
					}
					//如果pushid为空，不调用接口，不做提示
					if(!temppushid.equalsIgnoreCase("")){
						final String finaltemppushid=temppushid;
						final String finaldownmode=downmode;
						final String finalpackageName=packageName;
						// The network report runs off the main thread, because onReceive is called
						// on the main thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								ActionResult aResult;
								aResult = PushDataService.ReportPushCPInstall(context,finaltemppushid, finalpackageName, finaldownmode);
								if (aResult != null) {
									if (aResult.isSuccess()) {
										if(!aResult.getErrorMsg().equalsIgnoreCase("")){
											CustomToAst.ShowToast(context, aResult.getErrorMsg());
										}
									}
								}
							}
						}).start();
					}
				}
			}catch (Exception ex) {
			}
		}
	}

}
