/*
 * Getter and setter pair for a list of BookInfo entries.
 */
package com.alsazo.interfaces;

import com.alsazo.entity.BookInfo;

import java.util.List;

public interface IBookListAdapter {
	List<BookInfo> GetBookList();

	void SetBookList(List<BookInfo> booklist);
}
