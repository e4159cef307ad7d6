package com.ralbezo.core.booklib.bean.book;

/**
 * The chapter list of a book as the MVP screens get it: the program's
 * {@link com.ralbezo.core.booklib.entity.book.BookChapterList}.
 */
public class BookChapterList extends com.ralbezo.core.booklib.entity.book.BookChapterList {
}
