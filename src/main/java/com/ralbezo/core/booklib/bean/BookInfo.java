/*
 * Plain record of one listed book, with a getter and setter per string field. Every field defaults
 * to an empty string, so an absent value reads as empty, never null.
 */
package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * A book in a list of the web API (e.g. the related books of the book page).
 */
public class BookInfo implements Serializable {

    /**
     * bookimage and bookimg below are two separate fields, and neither getter falls back to the
     * other. A caller must read whichever one the answer fills.
     */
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

    private String bookimg = "";
    private String bookintro = "";
    private String endstatus = "";
    private String writername = "";
    /**
     * bookcnt and wordcnt are held as text. A caller that needs a number must parse them and
     * handle the empty default.
     */
    private String bookcnt = "";
    private String classname = "";
    private String wordcnt = "";

    public String getBookimg() {
        return bookimg;
    }

    public void setBookimg(String bookimg) {
        this.bookimg = bookimg;
    }

    public String getBookintro() {
        return bookintro;
    }

    public void setBookintro(String bookintro) {
        this.bookintro = bookintro;
    }

    public String getEndstatus() {
        return endstatus;
    }

    public void setEndstatus(String endstatus) {
        this.endstatus = endstatus;
    }

    public String getWritername() {
        return writername;
    }

    public void setWritername(String writername) {
        this.writername = writername;
    }

    public String getBookcnt() {
        return bookcnt;
    }

    public void setBookcnt(String bookcnt) {
        this.bookcnt = bookcnt;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getWordcnt() {
        return wordcnt;
    }

    public void setWordcnt(String wordcnt) {
        this.wordcnt = wordcnt;
    }

    /**
     * id is separate from bookid; the class never copies one into the other.
     */
    private String id = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
