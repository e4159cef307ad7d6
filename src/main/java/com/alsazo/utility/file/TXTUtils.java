/*
 * Guesses a text file's charset from its first 4096 bytes. A byte-order mark decides UTF-16LE,
 * UTF-16BE or UTF-8; otherwise the bytes are checked as UTF-8 sequences, and any bad lead or
 * continuation byte means GBK. A read failure also gives GBK, and an empty file gives UTF-8.
 */
package com.alsazo.utility.file;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * TXT 文件辅助
 */
public class TXTUtils {

	/**
	 * 文本文件的编码：按 BOM 判断 UTF-8 / UTF-16，否则看开头的内容是否是合法的 UTF-8，不是则为 GBK
	 */
	public static String getCharset(String filepath) {
		byte[] head = new byte[4096];
		int len = 0;
		try {
			InputStream is = new FileInputStream(filepath);
			try {
				len = is.read(head);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			return "GBK";
		}
		if (len >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) {
			return "UTF-16LE";
		}
		if (len >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) {
			return "UTF-16BE";
		}
		if (len >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) {
			return "UTF-8";
		}
		int i = 0;
		while (i < len) {
			int b = head[i] & 0xFF;
			// The lead byte sets how many continuation bytes follow: 0xC3 (110xxxxx) needs one,
			// 0xE4 needs two, 0xF0 needs three, and a stray 10xxxxxx byte such as 0x80 gives -1.
			int follow = b < 0x80 ? 0 : (b >> 5) == 0x6 ? 1 : (b >> 4) == 0xE ? 2 : (b >> 3) == 0x1E ? 3 : -1;
			if (follow < 0) {
				return "GBK";
			}
			for (int k = 1; k <= follow; k++) {
				// 缓冲区末尾被截断的字符不算错
				if (i + k >= len) {
					return "UTF-8";
				}
				if ((head[i + k] & 0xC0) != 0x80) {
					return "GBK";
				}
			}
			i += follow + 1;
		}
		return "UTF-8";
	}
}
