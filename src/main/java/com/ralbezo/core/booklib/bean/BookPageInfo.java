/*
 * Holds the book page answer. It has text fields about the book and its first and last chapters,
 * two single BookShelfTopRecom operations, a list of tag operations and a list of related books.
 * Every string field except sharelink defaults to an empty string. The object fields, the lists
 * and sharelink have no default and stay null when the answer leaves them out. tags has the
 * element type TagsAdapter.setTaglist takes, so it can be passed there directly, null included.
 */
package com.ralbezo.core.booklib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of getbookpage: everything the book page shows about one book.
 */
public class BookPageInfo implements Serializable {

    /**
     * Every field is text, wordcnt, renqi and reading included; none is parsed here.
     */
    private String bookname = "";
    private String bookimage = "";
    private String writername = "";
    private String classname = "";
    private String endstatus = "";
    private String wordcnt = "";
    private String renqi = "";
    private String reading = "";
    private String role = "";
    private String bookintro = "";
    /**
     * bookrecom and relaterecom are operations, not text. Each is a BookShelfTopRecom, the type
     * TagsAdapter passes to CommandHelper.HandleOp on a tap. Both are null when absent.
     */
    private BookShelfTopRecom bookrecom;
    private String lastchaptername = "";
    /**
     * lastchaptertime is kept as the answer's string, with no date parsing.
     */
    private String lastchaptertime = "";
    private String firstchaptername = "";
    private String firstchaptercontent = "";
    private BookShelfTopRecom relaterecom;
    /**
     * tags and relatebook are null when the answer omits them, so a caller that iterates them must
     * check first.
     */
    private List<BookShelfTopRecom> tags;
    private List<BookInfo> relatebook;
    /**
     * sharelink is a plain string here, unlike the ShareLinkInfo object in AppFaceToFaceInfoBean
     * and DaiBiMoneyExchangeInfoBean. It is the only string field without an empty default.
     */
    private String sharelink;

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

    public String getWritername() {
        return writername;
    }

    public void setWritername(String writername) {
        this.writername = writername;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getEndstatus() {
        return endstatus;
    }

    public void setEndstatus(String endstatus) {
        this.endstatus = endstatus;
    }

    public String getWordcnt() {
        return wordcnt;
    }

    public void setWordcnt(String wordcnt) {
        this.wordcnt = wordcnt;
    }

    public String getRenqi() {
        return renqi;
    }

    public void setRenqi(String renqi) {
        this.renqi = renqi;
    }

    public String getReading() {
        return reading;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getBookintro() {
        return bookintro;
    }

    public void setBookintro(String bookintro) {
        this.bookintro = bookintro;
    }

    public BookShelfTopRecom getBookrecom() {
        return bookrecom;
    }

    public void setBookrecom(BookShelfTopRecom bookrecom) {
        this.bookrecom = bookrecom;
    }

    public String getLastchaptername() {
        return lastchaptername;
    }

    public void setLastchaptername(String lastchaptername) {
        this.lastchaptername = lastchaptername;
    }

    public String getLastchaptertime() {
        return lastchaptertime;
    }

    public void setLastchaptertime(String lastchaptertime) {
        this.lastchaptertime = lastchaptertime;
    }

    public String getFirstchaptername() {
        return firstchaptername;
    }

    public void setFirstchaptername(String firstchaptername) {
        this.firstchaptername = firstchaptername;
    }

    public String getFirstchaptercontent() {
        return firstchaptercontent;
    }

    public void setFirstchaptercontent(String firstchaptercontent) {
        this.firstchaptercontent = firstchaptercontent;
    }

    public BookShelfTopRecom getRelaterecom() {
        return relaterecom;
    }

    public void setRelaterecom(BookShelfTopRecom relaterecom) {
        this.relaterecom = relaterecom;
    }

    public List<BookShelfTopRecom> getTags() {
        return tags;
    }

    /**
     * Stores the list reference as given, so later changes to that list show through getTags.
     */
    public void setTags(List<BookShelfTopRecom> tags) {
        this.tags = tags;
    }

    public List<BookInfo> getRelatebook() {
        return relatebook;
    }

    /**
     * Stores the list reference as given, with no copy.
     */
    public void setRelatebook(List<BookInfo> relatebook) {
        this.relatebook = relatebook;
    }

    public String getSharelink() {
        return sharelink;
    }

    public void setSharelink(String sharelink) {
        this.sharelink = sharelink;
    }
}
