/*
 * Base64 helpers for cache files; encoding uses NO_WRAP, so the output is a single line without
 * breaks.
 */
package com.alsazo.utility.cache;

/**
 * Base64 编解码（缓存文件内容）
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}
