/*
 * Looks up one system download by its id and turns the local URI it recorded into a plain file
 * path.
 */
package com.ralbezo.core.booklib.utility.download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * 系统 DownloadManager 的查询辅助
 */
public class DownloadManagerPro {

	private DownloadManager downloadManager;

	public DownloadManagerPro(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/**
	 * 下载任务保存的本地文件路径，查不到时为 null
	 */
	public String getFileName(long downloadId) {
		String path = null;
		Cursor c = null;
		try {
			c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
			if (c != null && c.moveToFirst()) {
				String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				if (localUri != null) {
					path = Uri.parse(localUri).getPath();
				}
			}
		} finally {
			// The cursor is closed even when reading it throws.
			if (c != null) {
				c.close();
			}
		}
		return path;
	}
}
