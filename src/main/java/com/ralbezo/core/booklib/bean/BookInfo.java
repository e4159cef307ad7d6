package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * A book in a list of the web API (e.g. the related books of the book page).
 */
public class BookInfo implements Serializable {

    private String bookid = "";
    private String bookname = "";
    private String bookimage = "";

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getBookimage() {
        return bookimage;
    }

    public void setBookimage(String bookimage) {
        this.bookimage = bookimage;
    }
}
