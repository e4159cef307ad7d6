/*
 * Plain serializable holder for a download: an int type that defaults to 0, plus a file string and
 * a list of strings that are both null until set.
 */
package com.ralbezo.core.booklib.entity.book;

import java.io.Serializable;
import java.util.List;

public class BookDownDataInfo implements Serializable {
	private int DownType;
    public int getDownType(){
        return this.DownType;
    }
    public void setDownType(int downType){
        this.DownType=downType;
    }
    private String DownFile;
    public String getDownFile(){
        return this.DownFile;
    }
    public void setDownFile(String downFile){
        this.DownFile=downFile;
    }
    private List<String> ChapterList;
    public List<String> getChapterList()
    {
        return  this.ChapterList;
    }
    public void setChapterList(List<String> chapterList)
    {
    	this.ChapterList=chapterList;
    }
}
