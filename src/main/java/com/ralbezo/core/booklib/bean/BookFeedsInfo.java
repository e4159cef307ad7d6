package com.ralbezo.core.booklib.bean;

/**
 * One entry of the discover feed (getbookfeeds): a book.
 */
public class BookFeedsInfo extends BookInfo {
}
