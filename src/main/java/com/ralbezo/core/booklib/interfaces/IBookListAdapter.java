/*
 * Lets callers read or swap the whole TagBooksInfo list, whatever the adapter class.
 */
package com.ralbezo.core.booklib.interfaces;

import com.ralbezo.core.booklib.entity.TagBooksInfo;

import java.util.List;

/**
 * 书籍列表的adapter，可以读取或替换其中的书籍列表
 */
public interface IBookListAdapter {
    List<TagBooksInfo> GetBookList();

    void SetBookList(List<TagBooksInfo> booklist);
}
