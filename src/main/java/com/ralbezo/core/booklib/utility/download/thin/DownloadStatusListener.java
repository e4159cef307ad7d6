package com.ralbezo.core.booklib.utility.download.thin;

/**
 * Progress and result of one download; called on the main thread.
 */
public interface DownloadStatusListener {

    void onDownloadComplete(int id, String downloadUrl, String filePath);

    void onDownloadFailed(int id, String downloadUrl, int errorCode, String errorMessage);

    void onProgress(int id, String downloadUrl, long downloadedBytes, long totalBytes, int progress);
}
