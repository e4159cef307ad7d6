/*
 * Carries one book's download request, its id, name and download data, together with public
 * started, cancelled and finished flags that all begin false; the class implements Serializable.
 */
package com.ralbezo.core.booklib.service.support;

import com.ralbezo.core.booklib.entity.book.BookDownDataInfo;

import java.io.Serializable;

public class DownloadQueue implements Serializable {
    public boolean isStartDownload=false;
    public boolean isCancel=false;
    public boolean isFinish=false;
    public String  bookId;
    public String bookName;
    public BookDownDataInfo downinfo;
    public DownloadQueue(){


    }
    public DownloadQueue(String bookId, String bookName,BookDownDataInfo downinfo){
        this.bookId=bookId;
        this.bookName=bookName;
        this.downinfo=downinfo;
    }
}
