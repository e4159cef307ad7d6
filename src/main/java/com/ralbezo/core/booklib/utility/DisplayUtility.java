package com.ralbezo.core.booklib.utility;

/**
 * DisplayUtil's screen measures under the name the MVP screens use.
 */
public class DisplayUtility extends DisplayUtil {
}
