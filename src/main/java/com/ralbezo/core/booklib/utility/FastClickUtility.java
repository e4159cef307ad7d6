package com.ralbezo.core.booklib.utility;

/**
 * FastClickUtil's double-click guard under the name the MVP screens use.
 */
public class FastClickUtility extends FastClickUtil {
}
