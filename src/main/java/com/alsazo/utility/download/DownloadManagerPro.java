/*
 * Looks up one DownloadManager entry by ID and reads either its status or its downloaded and total
 * byte counts, keeping its own reference to the manager it also hands to the superclass. Each
 * query opens a fresh cursor and closes it in a finally block, so the cursor is released whether
 * the read succeeds or a column lookup throws.
 */
package com.alsazo.utility.download;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * The program's DownloadManager query helper, with the status and byte counts of a download.
 */
public class DownloadManagerPro extends com.ralbezo.core.booklib.utility.download.DownloadManagerPro {

	private DownloadManager downloadManager;

	public DownloadManagerPro(DownloadManager downloadManager) {
		super(downloadManager);
		this.downloadManager = downloadManager;
	}

	/**
	 * 下载任务的状态（DownloadManager.STATUS_*），查不到时为 -1
	 */
	public Integer getStatusById(long downloadId) {
		Cursor c = null;
		try {
			c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
			if (c != null && c.moveToFirst()) {
				return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return -1;
	}

	/**
	 * {已下载字节数, 总字节数}，查不到时为 {-1, -1}
	 */
	public int[] getDownloadBytes(long downloadId) {
		// Stays {-1, -1} when the ID matches no row, so a caller can tell a missing download from
		// one that read real counts.
		int[] bytes = {-1, -1};
		Cursor c = null;
		try {
			c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
			if (c != null && c.moveToFirst()) {
				bytes[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytes[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bytes;
	}
}
