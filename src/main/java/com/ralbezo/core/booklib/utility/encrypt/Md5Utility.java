package com.ralbezo.core.booklib.utility.encrypt;

import com.ralbezo.core.booklib.utility.MD5Utils;

/**
 * MD5Utils' digests under the name the phone-number coding uses.
 */
public class Md5Utility extends MD5Utils {
}
