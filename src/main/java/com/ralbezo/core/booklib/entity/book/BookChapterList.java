/*
 * Serializable chapter index for one book. The id, name and image default to empty strings, while
 * the update time and the ChapterListItem list start null. The static helpers store and load the
 * index in the "book" IndexDataCache group under the fixed key "bookchapterlist", beside cached
 * BookChapter entries keyed by chapter id.
 */
package com.ralbezo.core.booklib.entity.book;

import android.content.Context;

import com.ralbezo.core.booklib.cache.IndexDataCache;
import com.ralbezo.core.booklib.entity.ChapterListItem;

import java.io.Serializable;
import java.util.List;

public class BookChapterList implements Serializable{

	private String BookID="";
	public String getBookID(){
		return this.BookID;
	}
	public void setBookID(String bookID){
		this.BookID=bookID;
	}
	private String BookName="";
	public String getBookName(){
		return this.BookName;
	}
	public void setBookName(String bookName){
		this.BookName=bookName;
	}
	private String BookImg="";
	public String getBookImg(){
		return this.BookImg;
	}
	public void setBookImg(String bookImg){
		this.BookImg=bookImg;
	}
    private String UpdateTime;
    private List<ChapterListItem> ChapterList;
    public List<ChapterListItem> getChapterList(){
        return this.ChapterList;
    }

    public void setChapterList(List<ChapterListItem> chapterList){
        this.ChapterList=chapterList;
    }
    public String getUpdateTime(){
        return this.UpdateTime;
    }

    public void setUpdateTime(String updateTime){
        this.UpdateTime=updateTime;
    }
	/**
	 * Any exception is swallowed, so null means either nothing is cached or the read failed.
	 */
	public static BookChapterList GetBookChapterListFromCache(Context ctx, String bookid){
        BookChapterList bcl=null;
		try {
			IndexDataCache<BookChapterList > listcache = new IndexDataCache<BookChapterList>(
					ctx, "book");
			bcl = listcache.GetCacheData(bookid,"bookchapterlist");
		} catch (Exception ex) {
		}
		return bcl;
	}

	/**
	 * Skips null or empty lists, so an empty list from a caller never replaces a cached one. A
	 * null clist throws.
	 */
	public static void CacheBookChapterList(Context ctx,String bookid,BookChapterList clist){
		if(clist.getChapterList()!=null){
			if(clist.getChapterList().size()>0){
				IndexDataCache<BookChapterList> listcache = new IndexDataCache<BookChapterList>(ctx, "book");
				listcache.CacheIndexData(bookid,"bookchapterlist",clist,1);
			}
		}
	}
}
