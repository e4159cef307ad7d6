/*
 * Static string helpers for blank checks, number and coordinate formatting, character conversion,
 * HTML stripping and reformatting of book text for display; none keep state. isNullOrEmpty and
 * isNotNull treat null, whitespace-only text and the word "null" alike, and two helpers use them
 * to return an empty string early. GetDisplayTXTContent runs GetFormatTXTContent first and can
 * then widen paragraph breaks.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.text.Html;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {
    public StringUtils() {
    }

    /**
     * 判断字符串是否为空（null、空白或"null"）
     *
     * @param str
     * @return
     */
    public static boolean isNullOrEmpty(String str) {
        boolean flag = false;
        // Trimmed text equal to "null" in any case also counts as empty, so " NULL " returns true.
        if (str == null || "".equalsIgnoreCase(str.trim())
                || "null".equalsIgnoreCase(str.trim())) {
            flag = true;
        }
        return flag;
    }

    public static boolean isNotNull(String string) {
        return string != null && !"".equalsIgnoreCase(string.trim()) && !"null".equalsIgnoreCase(string.trim());
    }

    /**
     * 将数字加1，结果小于10则在前面加'0':如 2变成03, 10变成11
     *
     * @param i
     * @return
     */
    public static String addZreoIfLessThanTen(int i) {
        String string = "";
        // Adds one before padding: 2 gives "03" and 9 gives "10"; a negative input is also padded,
        // so -5 gives "0-4".
        if (i + 1 < 10) {
            string = "0" + (i + 1);
        } else {
            string = "" + (i + 1);
        }
        return string;
    }


    /**
     * 替换字符串中的空格
     *
     * @param string
     * @return
     */
    public static String replaceSpaceCharacter(String string) {
        String arg = "";
        if (string == null || "".equals(string)) {
            return arg;
        }
        // Only ASCII spaces are removed; tabs, newlines and full-width spaces stay.
        arg = string.replace(" ", "");
        return arg;
    }

    /**
     * 经纬度小数点后最多保留6位
     *
     * @param string
     */
    public static String getStringLongitudeOrLatitude(String string) {
        String arg = "";
        if (isNullOrEmpty(string)) {
            return arg;
        } else {
            arg = string;
            if (string.contains(".")) {
                String[] splitArray = string.split("\\.");
                // Truncates rather than rounds: "116.1234567" becomes "116.123456". Text after a
                // second dot is dropped only when this truncation happens.
                if (splitArray.length > 1 && splitArray[1].length() > 6) {
                    String tempLastChars = splitArray[1].substring(0, 6);
                    arg = splitArray[0] + "." + tempLastChars;
                }
            }
        }
        return arg;
    }

    /**
     * 格式化 2015-07-11 11:16:42
     * 去除时间
     * @param string
     * @return
     */
    public static String dateFormatter(String string){
        String arg = "";
        if (isNullOrEmpty(string)) {
            return arg;
        } else {
            // Keeps the text before the first space, so "yyyy-MM-dd HH:mm:ss" becomes
            // "yyyy-MM-dd"; a leading space makes the first piece, and so the result, empty.
            if (string.contains(" ")) {
                String[] splitArray = string.split(" ");
                string = splitArray[0];
            }
        }
        return string;
    }



    public static String getNoNullSting(String str) {
        if (str == null)
            return "";
        return str;
    }


    //判断字符串是不是中文字符
    public static boolean isChineseChar(String str) {
        boolean temp = false;
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        // find succeeds if any single character lies in the range, so mixed text with only one
        // such character still returns true.
        if (m.find()) {
            temp = true;
        }
        return temp;
    }


    // 全角转半角的
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Char 12288 becomes a plain space, and chars strictly between 65280 and 65375 shift
            // down by 65248; for example, 65281 becomes 33.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }


    /**
     * 获取字符串ID
     */
    public static String getIdString(Context context, int id) {
        return context.getResources().getString(id);
    }


    /**
     * 去掉html字符串中的html标签
     * @param strOrHtml  html字符串
     * @return
     */
    public static String html2Str(String strOrHtml) {
        Pattern p = Pattern.compile("<(.*)>(.*)<\\/(.*)>|<(.*)\\/>");
        Matcher m = p.matcher(strOrHtml);
        // Html.fromHtml runs only when a closing or self-closing tag is found; a lone "<br>"
        // matches neither form and is returned unchanged.
        if (m.find()) {
            return Html.fromHtml(strOrHtml).toString();
        } else {
            return strOrHtml;
        }
    }

    /**
     *获取editText中的有效字符串
     * @param getField
     * @return
     */
    public static String checkEditText(EditText getField) {
        String resultStr = "";
        if (getField != null && getField.getText()!=null && !getField.getText().toString().trim().equals("")) {
            resultStr = getField.getText().toString().trim();
        }
        return resultStr;
    }



    public static String GetDisplayTXTContent(Context ctx,String TXTContent,Boolean needblank) {
        String content = GetFormatTXTContent(TXTContent);
        if(needblank) {
            // Each run of newlines becomes a blank line written with CRLF pairs.
            content = content.replaceAll("[\n]{1,}+", "\r\n\r\n");
        }
        return content;
    }

    public static String GetFormatTXTContent(String TXTContent)
    {
         // Char 65279 first becomes char 12288. Order matters after that: each newline run gets
         // two U+3000 indent characters, then any run of two or more spaces, U+3000 or U+00A0
         // collapses to exactly two U+3000. So "a\n\n  b" ends as "a\n", two U+3000, then "b".
         // Lines holding only whitespace are removed last.
         return TXTContent.replace((char)65279,(char)12288).replaceAll("[\n]+", "\n\u3000\u3000").replaceAll("[ \u3000\u00a0\u00a0]{2,}","\u3000\u3000").replaceAll("[\r\n]+", "\n").replaceAll("[\n]{2,}+", "\n").replaceAll("\\n[\\s\u3000]+\\n", "\n");
    }
}
