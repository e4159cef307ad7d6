/*
 * Holds the shared SOAP timeout and builds GET URLs by appending URL-encoded query parameters.
 */
package com.alsazo.webservice;

import android.content.Context;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求辅助：SOAP 传输和带参数的 GET 地址
 */
public class HttpUtil {

	/** SOAP 调用的连接、读取超时(毫秒) */
	public static int defaultTimeout = 15000;

	public static ExtentHttpTransport getHttpTransportSE(Context context, String url) {
		return new ExtentHttpTransport(url, defaultTimeout);
	}

	/**
	 * url 后接上编码后的参数 key=value&amp;…
	 */
	public static String GetGetUrl(String url, HashMap<String, String> map, String charset) {
		StringBuilder sb = new StringBuilder(url);
		// The first parameter gets '?' unless the url already has a query, then '&': "a?x=1" plus
		// {k: "v w"} in UTF-8 gives "a?x=1&k=v+w". Only values are encoded; keys are appended as
		// given.
		char sep = url.indexOf('?') >= 0 ? '&' : '?';
		for (Map.Entry<String, String> item : map.entrySet()) {
			String value = item.getValue() == null ? "" : item.getValue();
			try {
				// If encoding throws, for example on an unsupported charset, the raw value is
				// appended.
				value = URLEncoder.encode(value, charset);
			} catch (Exception e) {
			}
			sb.append(sep).append(item.getKey()).append('=').append(value);
			sep = '&';
		}
		return sb.toString();
	}
}
