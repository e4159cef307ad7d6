/*
 * Replaces HTML entities with the characters they stand for and leaves all other text, line breaks
 * included, unchanged.
 */
package com.alsazo.utility;

import android.text.Html;

/**
 * HTML 实体解码（&amp;quot; &amp;lt; &amp;#39; …）
 */
public class HtmlDecode {

	public static String decode(String str) {
		// Without any ampersand the input is returned as is, and null stays null.
		if (str == null || str.indexOf('&') < 0) {
			return str;
		}
		// fromHtml 会把换行合并成空格，这里只解码实体
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < str.length()) {
			char c = str.charAt(i);
			int end = c == '&' ? str.indexOf(';', i) : -1;
			// Only entities whose semicolon lies within ten characters are tried; one that does
			// not decode to a single character is copied literally.
			if (end > i && end - i <= 10) {
				String text = Html.fromHtml(str.substring(i, end + 1)).toString();
				if (text.length() == 1) {
					sb.append(text);
					i = end + 1;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}
}
