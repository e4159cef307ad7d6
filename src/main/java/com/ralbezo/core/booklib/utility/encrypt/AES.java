package com.ralbezo.core.booklib.utility.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with Base64 text, the same scheme as utility.AES, both ways. Either
 * direction gives null when the data or key cannot be used.
 */
public class AES extends com.ralbezo.core.booklib.utility.AES {

    public static String encrypt(String data, String key) {
        try {
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyspec);
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String data, String key) {
        try {
            return com.ralbezo.core.booklib.utility.AES.decrypt(data, key);
        } catch (Exception e) {
            return null;
        }
    }
}
