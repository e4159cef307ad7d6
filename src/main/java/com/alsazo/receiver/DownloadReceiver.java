/*
 * Handles download-complete broadcasts from the system DownloadManager. It finds the app's
 * download record by task id, sets its status to 10000404, fills in name, path, type and size from
 * the finished file, saves the record and broadcasts a status-update intent. It then reports the
 * push id if there is one. Finally it opens the system installer for an apk, or the download
 * management screen for any other file.
 */
package com.alsazo.receiver;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.alsazo.activity.DownManageActivity;
import com.alsazo.entity.ApkInfo;
import com.alsazo.entity.DownInfo;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.ReportUtil;
import com.alsazo.utility.download.DownloadManagerPro;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
            long downTaskId=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
            // Ids of zero or below are skipped, including the -1 default used when the extra is
            // absent.
            if(downTaskId>0) {
                this.InstallAPK(context,downTaskId);
            }
        }
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private Uri GetDownloadFileURI(DownloadManager dmanager, long taskid ){
        return dmanager.getUriForDownloadedFile(taskid);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void InstallAPK(Context context,long taskid) {
        try{
            // The record stores the task id as text, so the long is converted before the lookup.
            DownInfo dInfo=DownInfo.getDownInfoByTaskID(context, String.valueOf(taskid));
            if(dInfo!=null){
                dInfo.setStatus(10000404);
                DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
                String urlext="";
                DownloadManagerPro tool=new DownloadManagerPro(downloadManager);
                Uri uri=Uri.fromFile(new File(tool.getFileName(taskid)));
                try{
                    LeDuUtil.getURLFileName2(uri.getPath());

                    String filepath=uri.getPath();
                    File file=new File(filepath);
                    // Fields are filled only when the file is present; otherwise the record keeps
                    // its earlier values but is still saved with the new status below.
                    if(file.exists()){
                        dInfo.setName(file.getName());
                        urlext=LeDuUtil.getFileExt(file.getName());
                        dInfo.setLocalpath(filepath);
                        dInfo.setFiletype(urlext);
                        dInfo.setFilesize(String.valueOf(file.length()));
                        CustomToAst.ShowToast(context,dInfo.getName()+"已经下载完成");
                    }
                }catch (Exception ex){

                }
                // The broadcast below carries only the task id, as text, and the status value, so
                // every other field is shared through this saved record.
                dInfo.UpdateElement(context);
                MyLog.e("downupdate", "finish");
                Intent tempintent=new Intent("android.intent.action.down_downstatusupdate");
                tempintent.putExtra("data", String.valueOf(taskid));
                tempintent.putExtra("status",10000404);
                context.sendBroadcast(tempintent);
//推送相关统计统计，当下载完成时进行统计上传
                if(!dInfo.getPushid().equalsIgnoreCase("")){
                    ReportUtil.ReportPushCPDown(context,dInfo.getPushid());
                }

               //当下载完成时检查文件类型，如果是apk文件则直接安装，如果不是则打开下载管理页面
                if(dInfo.getFiletype().equalsIgnoreCase("apk")||urlext.equalsIgnoreCase("apk")){
                    // The package name parsed from the apk is saved so that ApkInstallReceiver's
                    // lookup by package name can find this record after the install.
                    ApkInfo apkInfo = LeDuUtil.getApkInfo(context, uri.getPath());
                    if (apkInfo != null) {
                        dInfo.setPackageName(apkInfo.getPackageName());
                        dInfo.UpdateElement(context);
                    }
                    if (downloadManager != null) {
                        //下载完成后加载安装页面
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK is required because a receiver's context is not an activity.
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        context.startActivity(installIntent);
                    }
                }
                else {
                    Intent intent2=new Intent(context,DownManageActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }

            }
        }catch (Exception ex){

        }

    }

}
