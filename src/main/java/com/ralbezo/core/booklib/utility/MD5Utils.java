/*
 * Hashes text with MD5 over its UTF-8 bytes and writes the 16-byte digest as 32 hex characters, in
 * lowercase or, through getMD5Str, in uppercase.
 */
package com.ralbezo.core.booklib.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类
 */
public class MD5Utils {

    /**
     * 32位小写MD5（UTF-8），用于接口签名
     */
    public static String md5_32_lower(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking to 0..255 with %02x gives exactly two digits per byte, for example 0x0a
                // as "0a".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this wraps a case that should not occur.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 32位大写MD5（UTF-8）；null 或 "" 返回 ""
     */
    public static String getMD5Str(String str) {
        if (str == null || str.equalsIgnoreCase("")) {
            return "";
        }
        return md5_32_lower(str).toUpperCase();
    }
}
