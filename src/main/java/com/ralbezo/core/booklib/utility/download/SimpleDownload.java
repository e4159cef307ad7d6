/*
 * Downloads a URL on the calling thread into a .tmp file beside the target and renames it to the
 * target only after the whole body has been written, so a failed download never replaces an
 * existing file.
 */
package com.ralbezo.core.booklib.utility.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的文件下载（在调用线程里同步下载）
 */
public class SimpleDownload {

    //连接超时
    private static final int ConnectTimeout = 10000;
    //读取超时
    private static final int ReadTimeout = 20000;

    /**
     * 下载url到fold目录下的filename文件，先写临时文件，下载完整后改名。
     * 成功返回true；返回的不是200时返回false；网络或文件错误时抛出IOException。
     */
    public Boolean downFile(String url, String fold, String filename) throws IOException {
        File dir = new File(fold);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, filename);
        File temp = new File(dir, filename + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(ConnectTimeout);
            conn.setReadTimeout(ReadTimeout);
            // A non-200 reply returns before any file is created; the finally block still
            // disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Only len bytes are written, because the last read may fill just part of the
                    // buffer.
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            // An existing target is removed first so the rename can take its name.
            if (target.exists()) {
                target.delete();
            }
            // renameTo reports failure as false, which is returned as the call's result.
            return temp.renameTo(target);
        } finally {
            conn.disconnect();
            // After a successful rename the temp file no longer exists; after a failure its
            // partial contents are removed here.
            if (temp.exists()) {
                temp.delete();
            }
        }
    }
}
