/*
 * A worker thread that builds a target path named after the given name plus ".apk" under the app
 * folder's "apk/" directory. It queues a download of the URL to that path with
 * ThinDownloadManager, and when the download completes it opens the system installer on that path.
 * run only prepares the request and queues it; the download and its callbacks then happen inside
 * the manager. Only the completion callback does anything. The static installApk can also be
 * called directly, without starting the thread.
 */
package com.ralbezo.core.booklib.utility.download.thin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.ralbezo.core.booklib.utility.FileUtility;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class DownloadApkThread extends Thread {

    private String url;
    private String name;

    private Context context;
    private Handler callback;
    private int PROGRESS_UPDATE;
    private int PROGRESS_COMPLETE;

    /**
     * 下载并安装APK的线程
     *
     * @param context          上下文
     * @param callback         进度条回调
     * @param name             名称
     * @param url              地址
     * @param progressUpdate   更新ID
     * @param progressComplete 完成标记
     */
    public DownloadApkThread(Context context, Handler callback, String name, String url, int progressUpdate, int progressComplete) {
        this.url = url;
        this.name = name;

        this.context = context;
        this.callback = callback;
        this.PROGRESS_UPDATE = progressUpdate;
        this.PROGRESS_COMPLETE = progressComplete;
    }

    @Override
    public void run() {

        try {
            // For a name "reader", this gives "reader.apk", which is then passed through
            // getURLFileName2 to get the final file name.
            final String apk_file_name = (name + ".apk");
            String destinationPath = FileUtility.GetAppFold(context) + "/apk/";
            String fileName = FileUtility.getURLFileName2(apk_file_name);
            final String path = destinationPath + fileName;
            File dir = new File(destinationPath);
            // The directory is created on every run; if it already exists, this does no harm, and
            // the result is not checked.
            dir.mkdirs();
            // If the URL is null or empty, nothing is queued and the thread ends without calling
            // install.
            if (!TextUtils.isEmpty(url)) {
                Uri downloadUri = Uri.parse(url);
                DownloadRequest downloadRequest = new DownloadRequest(downloadUri);

                Uri destinationUri = Uri.parse(path);
                downloadRequest.setDestinationURI(destinationUri);

                // Only the 5000 ms wait between retries is set here; the number of retries and the
                // priority are left as DownloadRequest has them.
                downloadRequest.setRetryWaitInterval(TimeUnit.SECONDS.toMillis(5));

                downloadRequest.setDownloadListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(int id, String downloadUrl, String filePath) {
                        // This installs from the path computed before the download, not from the
                        // filePath passed to the callback.
                        installApk(context, path);
                    }

                    @Override
                    public void onDownloadFailed(int id, String downloadUrl, int errorCode, String errorMessage) {

                    }

                    @Override
                    public void onProgress(int id, String downloadUrl, long downloadedBytes, long totalBytes, int progress) {

                    }
                });

                ThinDownloadManager t = new ThinDownloadManager();
                t.add(downloadRequest);
            }
        } catch (Exception e) {
            //忽略异常
        }
    }

    /**
     * This follows the same steps as DownloadFile.installApk: it returns quietly if the file is
     * missing, and otherwise opens the package installer in a new task.
     */
    public static void installApk(Context context, String apkPath) {

        if (!(new File(apkPath)).exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkPath);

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
