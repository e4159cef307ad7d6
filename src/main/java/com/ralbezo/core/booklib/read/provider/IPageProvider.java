/*
 * Declares what the reader asks of its content source: opening a book, loading neighbouring or
 * chosen chapters, purchase info, bookmarks, and logging the reading position. Results come back
 * through the Handler given to InitPageProvider, so that call has to come first.
 */
package com.ralbezo.core.booklib.read.provider;

import android.content.Context;
import android.os.Handler;

import com.alsazo.interfaces.IASKListener;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.alsazo.entity.BookMark;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.book.BookChapter;

/**
 * 阅读页面数据提供者：打开书籍、翻章、书签、购买和阅读记录。
 * 结果通过 InitPageProvider 传入的 Handler 回传给阅读界面。
 */
public interface IPageProvider {

	/**
	 * Supplies the context, book and CommandHelper that the later calls work on.
	 */
	void InitPageProvider(Context context, Handler callback, TagBooksInfo bookinfo, CommandHelper helper);

	/**
	 * 开始阅读（加载上次阅读的章节）
	 */
	void OpenBook();

	/**
	 * 翻页到章节边界时读取上一章或下一章
	 */
	void ReadNextorPreChapter(BookChapter chapter, boolean isnext);

	/**
	 * 预加载下一章
	 */
	void AdvanceReadNext(BookChapter chapter);

	void OnclickPreChapter(BookChapter chapter);

	void OnclickNextChapter(BookChapter chapter);

	void GetBookBuyInfo(BookChapter chapter);

	void GetChapterBuyInfo(BookChapter chapter);

	void AddBookMarkList(BookChapter chapter, String offset, String keywords);

	void JumpToBookMark(BookMark bm);

	/**
	 * 章节显示时触发（记录阅读数据）
	 */
	void OnBookChapterDisplay(TagBooksInfo bookInfo, BookChapter chapter, int lastreadpos);

	/**
	 * 记录最后阅读位置
	 */
	void LogBookLastReadInfo(TagBooksInfo bookinfo, BookChapter chapter, int lastpos);

	/**
	 * 第三方来源的书籍目录
	 */
	void GetThirdProviderBookChapters(String bookid, IASKListener listener);
}
