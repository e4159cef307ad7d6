/*
 * Declares an empty public class with no fields or methods.
 */
package com.alsazo.utility.file;

public class ApkUtils {
}
