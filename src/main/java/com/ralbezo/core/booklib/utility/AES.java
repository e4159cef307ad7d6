package com.ralbezo.core.booklib.utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密（下载章节内容）
 */
public class AES {

    /**
     * data is Base64 of AES/ECB/PKCS5Padding ciphertext; the key is the text of key in UTF-8
     * (a 32-character MD5 string gives a 256-bit key). Returns the UTF-8 plain text.
     */
    public static String decrypt(String data, String key) throws Exception {
        SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyspec);
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
