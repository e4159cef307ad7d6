package com.ralbezo.core.booklib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of gettagbooklist: one page of a tag's books.
 */
public class TagBookListInfo implements Serializable {

    private List<BookInfo> booklist;

    public List<BookInfo> getBooklist() {
        return booklist;
    }

    public void setBooklist(List<BookInfo> booklist) {
        this.booklist = booklist;
    }
}
