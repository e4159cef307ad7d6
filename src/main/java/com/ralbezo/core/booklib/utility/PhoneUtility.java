/*
 * Encodes a phone number as "ph_" followed by its AES ciphertext, keyed by the lowercase
 * 32-character MD5 of a fixed keyword. getdecodephone reverses this only for non-numeric strings
 * with that prefix and returns anything else unchanged.
 */
package com.ralbezo.core.booklib.utility;

import com.ralbezo.core.booklib.utility.encrypt.AES;
import com.ralbezo.core.booklib.utility.encrypt.Md5Utility;

/**
 * @Description : 号码加密解密
 */

public class PhoneUtility {
    public static String getencodephone(String phone) {
        // aes加密，密码由关键字md5得到
        String md5pwd = Md5Utility.md5_32_lower("YOUR_PHONE_KEY");
        String res = "ph_" + AES.encrypt(phone, md5pwd);
        return res;
    }

     public static String getdecodephone(String phone){
         String res=phone;
          // 带有"ph_"前缀的非数字串才需要aes解密
          if(!StringUtility.isNumeric(phone)&&phone.startsWith("ph_")){
        String md5pwd = Md5Utility.md5_32_lower("YOUR_PHONE_KEY");
        res = AES.decrypt(phone.replaceAll("ph_", ""), md5pwd);
          }
    return res;
     }

}
