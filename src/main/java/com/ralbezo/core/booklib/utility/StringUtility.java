/*
 * Static string helpers used across the library: blank checks that also treat the text "null" as
 * empty, trimming of dates and coordinates, full-width to half-width conversion, HTML stripping,
 * byte-size formatting, span coloring and a literal replace. Reading text goes through
 * GetFormatTXTContent, which normalizes line breaks and indents each paragraph with two
 * ideographic spaces. GetDisplayTXTContent can then turn every break into a blank line.
 * PhoneUtility uses isNumeric to tell plain numbers from encoded ones.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
  *  字符串工具类
 */
public class StringUtility {
    /**
     * @return boolean ( 判断字符串是否为空 )
     */

    public static boolean isNullOrEmpty(String str) {
        // Trimmed blank text and the word "null" in any case count as empty, so " NULL " gives
        // true; isNotNull is the exact negation.
        if (str == null || "".equalsIgnoreCase(str.trim())
                || "null".equalsIgnoreCase(str.trim())) {
            return true;
        }
        return false;
    }

    /**
     * @return boolean （判断字符串不为空）
     */
    public static boolean isNotNull(String str) {
        if (str != null
                && !"".equalsIgnoreCase(str.trim()) && !"null".equalsIgnoreCase(str.trim())) {
            return true;
        }
        return false;
    }

    /**
     * @return String ( 数字小于 10,补 “0”) 时间补0
     */
    public static String addZreoIfLessThanTen(int i) {

        String s;

        // The argument is taken as zero-based, such as a Calendar month: 8 becomes "09" and 9
        // becomes "10".
        int a = i + 1; // 月份+1

        if (a < 10) {

            s = "0" + a;

        } else {

            s = "" + a;

        }

        return s;

    }

    /**
     * @return ( 替换字符串中的空格) String
     */
    public static String replaceSpaceCharacter(String str) {
        return str == null || "".equals(str) ? "" : str.replace(" ", "");
    }

    /**
     * @return String ( 保留经纬度小数位6位 )
     */
    public static String getStringLongitudeOrLatitude(String Str) {
        if (StringUtility.isNullOrEmpty(Str)) {
            return "";
        }
        if (Str.contains(".")) {
            String[] s = Str.split("\\.");
            // Cuts rather than rounds: "116.39742891" becomes "116.397428", and six or fewer
            // decimals are left as they are.
            if (s.length > 1 && s[1].length() > 6) {
                String secondHalf = s[1].substring(0, 6);
                Str = s[0] + "." + secondHalf;
            }
        }

        return Str;
    }

    /**
     * @return （过滤后的时间） String
     */
    public static String dateFormatter(String str) {
        if (StringUtility.isNullOrEmpty(str)) {
            return "";
        }

        // Keeps the text before the first space, so a "yyyy-MM-dd HH:mm" style value keeps only
        // its date part.
        if (str.contains(" ")) {
            String[] a = str.split(" ");
            str = a[0];
        }

        return str;

    }

    /**
     * @return 调用此方法可计算字符串中换行符的个数 int
     */
    public static int countLineBreaks(String str) {
        // Only CRLF pairs are counted, so "a\r\nb\nc" gives 1.
        final Pattern pattern = Pattern.compile("(\\r\\n)");
        Matcher matcher = pattern.matcher(str);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /**
     * @return boolean   判断字符是否为中文字符
     */
    public static boolean isChineseChar(String str) {
        // Returns on the first character in U+4E00 to U+9FA5, so one such character anywhere makes
        // the result true.
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        while (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * @return （全角转半角） String
     */
    public static String ToDBC(String Str) {
        char[] c = Str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space U+3000, mapped to an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;

                continue;
            }
            // Full-width forms U+FF01 to U+FF5E move down by 65248 to ASCII 33 to 126; for
            // example, full-width 'Ａ' (65313) becomes 'A' (65).
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 通过非静态方法中获取id下的string 的值
     *
     * @param context 上下文对象
     * @param id      string 的id
     * @return string
     */
    public static String getIdString(Context context, int id) {
        return context.getResources().getString(id);
    }

    /**
     * @return 字符串中含有HTML标签的把标签过滤掉
     */
    public static String html2Str(String str) {
        String regex1 = "<(.*)>(.*)<\\/(.*)>|<(.*)\\/>";

        Pattern pattern = Pattern.compile(regex1);
        Matcher matcher = pattern.matcher(str);
        // 匹配出来含有html标签的string
        String plainText = "";
        // Html.fromHtml runs only if a paired or self-closing tag matches, so text with only
        // entities such as "&amp;" is returned unchanged.
        if (matcher.find()) {
            plainText = Html.fromHtml(str).toString();
            return plainText;
        } else {
            return str;
        }
    }

    /**
     * @return 检测editText的内容不为空 String
     */
    public static String checkEditText(EditText et) {
        if (et == null || et.getText() == null || et.getText().toString().trim().equals("")) {
            return "";
        } else {
            return et.getText().toString().trim();
        }
    }

    /**
     * 获取用于显示的阅读文本内容
     *
     * @param is_tow_space 是否双倍行
     */
    public static String GetDisplayTXTContent(Context context, String text, Boolean is_tow_space) {
        String content = GetFormatTXTContent(text);
        if (is_tow_space) {
            // Each run of newlines becomes two CRLFs, leaving a blank line between paragraphs.
            content = content.replaceAll("[\n]{1,}+", "\r\n\r\n");
        }
        return content;
    }

    /**
     * 格式化阅读文本内容
     */
    public static String GetFormatTXTContent(String text) {
        text = text.replace('\uFEFF', '\u3000');
        // Each newline run becomes one break plus two ideographic spaces, which indents the next
        // paragraph.
        text = text.replaceAll("[\n]+", "\n\u3000\u3000");
        // Runs of two or more ordinary, ideographic or no-break spaces collapse to the
        // two-character indent, so an existing indent plus the new one stays two wide.
        text = text.replaceAll("[ \u3000\u00A0\u00A0]{2,}", "\u3000\u3000");
        text = text.replaceAll("[\r\n]+", "\n");
        text = text.replaceAll("[\n]{2,}+", "\n");
        // Drops lines of ASCII whitespace between breaks; Java's \s does not match the ideographic
        // space, so the indent is left alone.
        text = text.replaceAll("\\n\\s+\\n", "\n");//过滤空格后，进行文本转换
        return text;
    }

    private static final long K = 1024;
    private static final long M = K * K;
    private static final long G = M * K;
    private static final long T = G * K;

    /**
     * 单位换算
     */
    public static String bytesToHuman(long value) {
        final long[] dividers = new long[]{T, G, M, K, 1};
        final String[] units = new String[]{"TB", "GB", "MB", "KB", "B"};
        if (value < 1) return "0 " + units[units.length - 1];
        String result = null;
        for (int i = 0; i < dividers.length; i++) {
            final long divider = dividers[i];
            // The first divider not larger than the value picks the unit: 1536 gives "1.5 KB" and
            // 1048576 gives "1 MB"; zero or negative values were already answered with "0 B".
            if (value >= divider) {
                result = format(value, divider, units[i]);
                break;
            }
        }
        return result;
    }

    private static String format(long value, long divider, String unit) {
        final double result =
                divider > 1 ? (double) value / (double) divider : (double) value;
        // Shows up to two decimals with trailing zeros dropped; DecimalFormat rounds half-even.
        return new DecimalFormat("#.##").format(result) + " " + unit;
    }

    //修改起始位置字符颜色
    public static SpannableStringBuilder changestrpartcolor(String str, int start, int end, int strcolor) {
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // start and end are char indices into str, and out-of-range values make setSpan throw; the
        // span is exclusive on both sides, so text later inserted at either edge is not colored.
        style.setSpan(new ForegroundColorSpan(strcolor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    // 返回第times次出现item之后的位置，未找到时返回0
    public static int getPosition(String str, char item, int times) {
        char[] cs = str.toCharArray();// 把str转换成数组
        int k = 0;
        for (int i = 0; i < cs.length; i++) {

            if (cs[i] == item)
                k++;
            // Returns the index just past the times-th match; for example, ("a,b,c", ',', 2) gives
            // 4, and 0 means there were too few matches.
            if (k == times) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * 将strSource中的strFrom全部替换为strTo
     */
    public static String replace(String strFrom, String strTo, String strSource) {
        // 任一参数为null时返回null
        if (strSource == null || strFrom == null || strTo == null) {
            return null;
        }
        String strDest = "";
        // 要替换的字符串位置
        int intFromLen = strFrom.length();
        // An empty strFrom is returned early, because indexOf("") is always 0 and the loop would
        // never end.
        if (intFromLen == 0) {
            return strSource;
        }
        int intPos;
        // Each pass keeps the text before the match plus strTo and continues after the match, so
        // inserted text is not rescanned: ("a", "aa", "aba") gives "aabaa".
        while ((intPos = strSource.indexOf(strFrom)) != -1) {
            strDest = strDest + strSource.substring(0, intPos);// 要替换的字符串之前的字符串
            strDest = strDest + strTo;// 替换后的字符串
            strSource = strSource.substring(intPos + intFromLen);// 取出后半部分
            strSource.indexOf(strFrom);
        }
        strDest = strDest + strSource;// 加上剩余的字符串
        return strDest;
    }

    /**
     * 判断字符串是否为数字
     */
    public static boolean isNumeric(String str) {
        // Scans from the end; an empty string gives true, and signs or decimal points give false.
        // Character.isDigit also accepts non-ASCII digits.
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取不为null的字符串
     */
    public static String getNoNullSting(String str) {
        return (str == null) ? "" : str;
    }
}
