/*
 * Downloads a file from a URL into the "file/" folder under the app folder using
 * ThinDownloadManager, and shows toasts when the download starts, finishes or fails. When it
 * finishes, DownloadComplete decides whether the result is an APK and, if so, hands it to
 * installApk, which opens the system package installer. Control runs from downloadBySystem,
 * through the listener's onDownloadComplete, to DownloadComplete and then installApk. On Android
 * 7.0 and later, installApk passes the file through FileProvider; on older versions it uses a
 * plain file URI.
 */
package com.ralbezo.core.booklib.utility.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.FileUtility;
import com.ralbezo.core.booklib.utility.download.thin.DownloadRequest;
import com.ralbezo.core.booklib.utility.download.thin.DownloadStatusListener;
import com.ralbezo.core.booklib.utility.download.thin.ThinDownloadManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class DownloadFile {

    public static void downloadBySystem(final Context context, final String filetype, String downloadUrl) {

        Uri downloadUri = Uri.parse(downloadUrl);

        // The target directory is created before the request is queued so the download has
        // somewhere to write; the file name is taken from the URL by getURLFileName2.
        String destinationPath = FileUtility.GetAppFold(context) + "file/";
        String fileName = FileUtility.getURLFileName2(downloadUrl);
        if (!new File(destinationPath).exists()) {
            new File(destinationPath).mkdirs();
        }
        destinationPath = destinationPath + fileName ;
        Uri destinationUri = Uri.parse(destinationPath);
        // Up to 2 retries are allowed, with TimeUnit turning the 5 second wait into 5000 ms.
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setRetryAttempts(2)
                .setRetryWaitInterval(TimeUnit.SECONDS.toMillis(5))
                .setDownloadListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(int id, String downloadUrl, String filePath) {
                        // This uses the path reported by the download listener, and the APK check
                        // runs before the completion toast is shown.
                        DownloadComplete(context, filetype, filePath);
                        CustomToAst.ShowToast(context, "下载完成");
                    }

                    @Override
                    public void onDownloadFailed(int id, String downloadUrl, int errorCode, String errorMessage) {
                        CustomToAst.ShowToast(context, "下载失败了，请稍后再试");
                    }

                    @Override
                    public void onProgress(int id, String downloadUrl, long downloadedBytes, long totalBytes, int progress) {
                    }
                });

        ThinDownloadManager t = new ThinDownloadManager();
        t.cancelAll();
        int downloadId = t.add(downloadRequest);
        // Only a positive id counts as accepted; zero or a negative id gets the "cannot start"
        // toast instead.
        if (downloadId > 0) {
            CustomToAst.ShowToast(context, "开始下载，请稍后");
        } else {
            CustomToAst.ShowToast(context, "无法开始下载，请等待");
        }
    }

    private static void DownloadComplete(Context context, String filetype, String filePath) {
        String fileExt = FileUtility.getFileExt(filePath);
        // Either test is enough on its own, and both ignore case: a filetype of "apk" installs
        // even a ".bin" path, and a filetype of "pdf" still installs "x.APK".
        if (filetype.equalsIgnoreCase("apk") || fileExt.equalsIgnoreCase("apk")) {
            installApk(context, filePath);
        }
    }

    public static void installApk(Context context, String apkPath) {

        // If the file is missing, the method returns quietly without starting any activity.
        if (!(new File(apkPath)).exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkPath);

        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);

            intent.setDataAndType(uri, "application/vnd.android.package-archive");


        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
