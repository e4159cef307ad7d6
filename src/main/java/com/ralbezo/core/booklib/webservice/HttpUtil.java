/*
 * Sends a GET and returns the whole response body as a UTF-8 string, or null on any error or on a
 * status other than 200.
 */
package com.ralbezo.core.booklib.webservice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 接口请求，所有接口都是GET请求，返回内容按UTF-8读取
 */
public class HttpUtil {

    //连接超时
    private static final int ConnectTimeout = 10000;
    //读取超时
    private static final int ReadTimeout = 20000;

    /**
     * GET请求url，返回内容；请求失败或返回的不是200时返回null
     */
    public static String request_get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(ConnectTimeout);
            conn.setReadTimeout(ReadTimeout);
            conn.setUseCaches(false);
            // Other 2xx codes, such as 204, also give null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // The body is buffered fully before decoding, so a multibyte character split
                // across reads still decodes correctly.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
