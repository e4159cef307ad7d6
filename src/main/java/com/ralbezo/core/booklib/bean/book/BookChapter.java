package com.ralbezo.core.booklib.bean.book;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import com.ralbezo.core.booklib.cache.IndexDataCache;

/**
 * A chapter as the MVP screens get it: the program's
 * {@link com.ralbezo.core.booklib.entity.book.BookChapter}, plus the mark of the last chapter
 * downloaded for a book, kept in the same "book" cache beside the chapters.
 */
public class BookChapter extends com.ralbezo.core.booklib.entity.book.BookChapter {

    private static final String LASTCACHECHAPTER = "lastcachechapterid";

    /**
     * "0" when nothing was downloaded for the book yet (or the cache cannot be read).
     */
    public static String GetLastCacheChapterId(Context ctx, String bookid) {
        String chapterid = null;
        try {
            IndexDataCache<String> cache = new IndexDataCache<String>(ctx, "book");
            chapterid = cache.GetCacheData(bookid, LASTCACHECHAPTER);
        } catch (Exception ex) {
        }
        return chapterid == null || chapterid.equalsIgnoreCase("") ? "0" : chapterid;
    }

    public static void CacheLastChapterId(Context ctx, String bookid, String chapterid) {
        if (chapterid == null) return;
        IndexDataCache<String> cache = new IndexDataCache<String>(ctx, "book");
        cache.CacheIndexData(bookid, LASTCACHECHAPTER, chapterid, 0);
    }

    /**
     * The cached chapter as this class; one that the program's reader cached is copied over.
     */
    public static BookChapter GetChapterInfoFromCache(Context ctx, String bookid, String chapterid) {
        com.ralbezo.core.booklib.entity.book.BookChapter cached = com.ralbezo.core.booklib.entity.book.BookChapter.GetChapterInfoFromCache(ctx, bookid, chapterid);
        return cached == null || cached instanceof BookChapter ? (BookChapter) cached : JSON.parseObject(JSON.toJSONString(cached), BookChapter.class);
    }

    public String getNextChapterID() {
        return getNextchapterid();
    }

    public String getPreChapterID() {
        return getPrechapterid();
    }
}
