package com.ralbezo.core.booklib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The books recommended at the end of a book: a tip and the books.
 */
public class BookRecomBookListInfo implements Serializable {

    private String tip = "";
    private List<BookInfo> booklist;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public List<BookInfo> getBooklist() {
        return booklist;
    }

    public void setBooklist(List<BookInfo> booklist) {
        this.booklist = booklist;
    }
}
