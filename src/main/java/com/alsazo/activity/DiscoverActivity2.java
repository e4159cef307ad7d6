/*
 * Declares an empty class with no fields or methods.
 */
package com.alsazo.activity;

public class DiscoverActivity2 {}
