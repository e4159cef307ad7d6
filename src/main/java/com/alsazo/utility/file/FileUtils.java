package com.alsazo.utility.file;

import android.webkit.MimeTypeMap;

/**
 * 文件辅助
 */
public class FileUtils {

	/**
	 * 按扩展名取文件的 MIME 类型（打开下载的文件），未知时为通配类型
	 */
	public static String getMIMEType(String filepath) {
		String type = null;
		int dot = filepath == null ? -1 : filepath.lastIndexOf('.');
		if (dot >= 0) {
			// Lowercased before lookup, so "book.TXT" and "book.txt" resolve alike.
			String ext = filepath.substring(dot + 1).toLowerCase();
			if (ext.equals("apk")) {
				return "application/vnd.android.package-archive";
			}
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		}
		return type == null ? "*/*" : type;
	}
}
