package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * Answer of getbookdowndata: the chapter ids to download next (comma separated) and how many
 * chapters are left after them.
 */
public class BookDownDataBean implements Serializable {

    private String LeftChapterCount = "0";
    private String ChapterList = "";

    public String getLeftChapterCount() {
        return LeftChapterCount;
    }

    public void setLeftChapterCount(String leftChapterCount) {
        LeftChapterCount = leftChapterCount;
    }

    public String getChapterList() {
        return ChapterList;
    }

    public void setChapterList(String chapterList) {
        ChapterList = chapterList;
    }
}
