/*
 * Handles download-complete broadcasts from the system DownloadManager. The task id finds the
 * stored download record, which gets status 10000404 and, if the file is on disk, its name,
 * extension, path and size. The record is then saved and the status is announced by a
 * status-update broadcast. When the file is an APK, its package name is read and saved too, and
 * the package installer is opened on it. If no record exists for the task id, nothing happens.
 */
package com.ralbezo.core.booklib.receiver;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralbezo.core.booklib.entity.ApkInfo;
import com.alsazo.entity.DownInfo;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.LogUtils;
import com.ralbezo.core.booklib.utility.download.DownloadManagerPro;

import java.io.File;

/**
 * app下载广播
 */
public class DownloadReceiver extends BroadcastReceiver {


    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long taskid = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Ids of zero or below are ignored, including the -1 default used when the extra is
            // missing.
            if (taskid > 0) {
                InstallAPK(context, taskid);
            }
        }
    }

    /**
     * 普通文件，获取文件下载路径
     */
    @TargetApi(11)
    private Uri GetDownloadFileURI(DownloadManager download, long taskid) {
        return download.getUriForDownloadedFile(taskid);
    }

    /**
     * 安装APK
     *
     * @param context
     * @param id
     */
    @TargetApi(9)
    private void InstallAPK(Context context, long id) {
        try {
            DownInfo dInfo = DownInfo.getDownInfoByTaskID(context, String.valueOf(id));
            if (dInfo == null) {
                return;
            }
            // The status is set before the file is inspected, so UpdateElement saves it even when
            // the file is not on disk.
            dInfo.setStatus(10000404);
            DownloadManager downMgr = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            String urlext = "";
            Uri uri = null;
            DownloadManagerPro pro = new DownloadManagerPro(downMgr);
            // The local path is DownloadManagerPro's file name for this id, wrapped as a file URI.
            uri = Uri.fromFile(new File(pro.getFileName(id)));
            try {
                LeDuUtil.getURLFileName2(uri.getPath());
                String filepath = uri.getPath();
                File file = new File(filepath);
                // Name, type and size are filled only when the file exists; otherwise urlext stays
                // empty and the record keeps its earlier values.
                if (file.exists())
                {
                    dInfo.setName(file.getName());
                    urlext = LeDuUtil.getFileExt(file.getName());
                    dInfo.setLocalpath(filepath);
                    dInfo.setFiletype(urlext);
                    dInfo.setFilesize(String.valueOf(file.length()));
                    CustomToAst.ShowToast(context, dInfo.getName() + "已经下载完成");
                }
            } catch (Exception ex) {

            }
            dInfo.UpdateElement(context);
            LogUtils.e("downupdate", "finish");
            // Listeners get the task id as a string under "data" and the same status code under
            // "status".
            Intent intent = new Intent("android.intent.action.down_downstatusupdate");
            intent.putExtra("data", String.valueOf(id));
            intent.putExtra("status", 10000404);
            context.sendBroadcast(intent);
            // The do-while(false) body runs exactly once, and break leaves it after the APK
            // branch.
            do {
                // Either the stored file type or the freshly read extension must be "apk",
                // compared case-insensitively.
                if (dInfo.getFiletype().equalsIgnoreCase("apk") || urlext.equalsIgnoreCase("apk")) {
                    ApkInfo apkInfo = LeDuUtil.getApkInfo(context, uri.getPath());
                    if (apkInfo != null) {
                        dInfo.setPackageName(apkInfo.getPackageName());
                        // A second save stores the package name, which the package-added receiver
                        // later uses to find this record.
                        dInfo.UpdateElement(context);
                    }
                    if (downMgr != null && uri != null) {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK is required because the activity is started from a receiver
                        // context rather than an activity.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.setDataAndType(uri, "application/vnd.android.package-archive");
                        context.startActivity(intent2);
                    }
                    break;
                }
            } while (false);
        } catch (Exception ex) {

        }
    }
}
