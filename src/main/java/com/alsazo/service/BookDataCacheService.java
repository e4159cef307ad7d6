/*
 * Caches book chapter content in the local "book" cache on request from a bound client. A client
 * binds, gets DownBinder and passes a BookDataCacheItem, and the item's cache type picks the work.
 * buychapters downloads every purchased chapter not yet cached and marks it bought. chapter stores
 * the given chapter as is. Others refreshes the chapter list at most once a day, syncs it onto the
 * book the application is about to open, then downloads every non-VIP chapter not yet cached.
 */
package com.alsazo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.alsazo.base.CustumApplication;
import com.alsazo.cache.IndexDataCache;
import com.alsazo.entity.Chapter;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.webservice.BookDataService;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** 
* @Description: 处理电子书籍缓存相关内容 
* @ClassName: BookDataCacheService 
*  
*/
public class BookDataCacheService extends Service {
	private Context ctx;

	@Override
	public void onCreate() {
		super.onCreate();
		ctx = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new DownBinder();
	}

	/**
	 * One request. bookid must be non-empty, and cachetype defaults to caching a single chapter.
	 */
	public class BookDataCacheItem {
		public String bookid;
		public Chapter chapter;
		public LeDuUtil.BookDataCacheTypeEnum cachetype = LeDuUtil.BookDataCacheTypeEnum.chapter;
	}

	public class DownBinder extends Binder {
		/**
		 * Each call starts its own thread, so calls run concurrently with no queue; any exception
		 * inside the work is caught and ignored.
		 */
		public void BookDataCache(final BookDataCacheItem item) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						CustumApplication application = (CustumApplication) ctx
								.getApplicationContext();
						// A null item or an empty bookid does nothing.
						if (item != null && !item.bookid.equalsIgnoreCase("")) {
							/** 缓存用户购买的章节 */
							switch (item.cachetype) {
							case buychapters:

								List<Chapter> buychapterlist = BookDataService
										.getBookBuyChapterTitleList(ctx, item.bookid);
								if (buychapterlist != null && buychapterlist.size() > 0) {
									IndexDataCache<Chapter> chaptercache2 = new IndexDataCache<Chapter>(
											ctx, "book");
									for (int i = 0; i < buychapterlist.size(); i++) {
										/** 检测是否已经缓存了 */
										if (chaptercache2.CheckCacheExists(item.bookid,
												buychapterlist.get(i).getChapterID())) {
											continue;
										}
										Chapter cachechapter = BookDataService
												.getBookChapterInfo(ctx, item.bookid,
														buychapterlist.get(i)
																.getChapterID(), 0);
										// Chapters that come back with empty content are not
										// cached.
										if (cachechapter != null
												&& !cachechapter.getChapterContent()
														.equalsIgnoreCase("")) {
											cachechapter.setHasBuy(true);
											chaptercache2.CacheIndexData(item.bookid,
													cachechapter.getChapterID(),
													cachechapter, false);
										}
									}
								}
								break;
							/** 缓存某章节 */
							case chapter:
							    // An absent chapter or one with empty content ends this request
							    // without caching anything.
							    if (item.chapter == null
										|| item.chapter.getChapterContent()
												.equalsIgnoreCase("")) {
									return;
								}
								IndexDataCache<Chapter> helper1 = new IndexDataCache<Chapter>(
										ctx, "book");
								helper1.CacheIndexData(item.bookid, item.chapter.getChapterID(), item.chapter, true);
								break;
							/** 缓存其它 */
							case Others:
								IndexDataCache<List<Chapter>> listcache = new IndexDataCache<List<Chapter>>(
										ctx, "book");
								// The time the chapter list was last cached decides whether it is
								// refetched.
								Date chapterlistcachetime = listcache.GetCacheTime(
										item.bookid, "chapterlist");
								GregorianCalendar cal1 = new GregorianCalendar();
								GregorianCalendar cal2 = new GregorianCalendar();
								cal1.setTime(chapterlistcachetime);
								cal2.setTime(new Date());
								List<Chapter> chapterlist;
								// Counts whole days since that time by integer division. Cached 30
								// hours ago gives 108,000,000 / 86,400,000 = 1, so the list is
								// refetched; cached 20 hours ago gives 0, so the cached list is
								// used.
								if ((cal2.getTimeInMillis() - cal1.getTimeInMillis())
										/ (24 * 60 * 60 * 1000) >= 1) {
									chapterlist = BookDataService
											.getBookChapterTitleList(ctx, item.bookid);
									// If the refetch returns null, no cached list is used instead,
									// and the null check below ends the request.
									if (chapterlist != null && chapterlist.size() > 0) {
										/** 只要当前阅读的正是这本书，都要同步最新的章节数据 */
										if (application.getToopenbookinfo() != null &&
										    application.getToopenbookinfo().getBookID().equalsIgnoreCase(item.bookid)) {
											application.getToopenbookinfo().setChapterList(chapterlist);
										}
										/** 缓存章节信息 */
										listcache.CacheIndexData(item.bookid, "chapterlist",
												chapterlist, true);
									}
								} else {
									chapterlist = listcache.GetCacheData(item.bookid,
											"chapterlist", LeDuUtil.CacheGetTypeEnum.NoCare);
								}
								if (chapterlist == null) {
									return;
								}
								/** 矫正章节下载数 */
								if(application.getToopenbookinfo() != null &&
									application.getToopenbookinfo().getBookID().equalsIgnoreCase(item.bookid) &&
									(application.getToopenbookinfo().getChapterList() == null || application.getToopenbookinfo().getChapterList().size() < chapterlist.size())) {
									// Reached only when the open book is this book and it has no
									// list or fewer chapters, e.g. 120 against 125, so a longer
									// list is never replaced by a shorter one.
									application.getToopenbookinfo().setChapterList(chapterlist);
								}
								int cachecount = 0;
								IndexDataCache<Chapter> chaptercache = new IndexDataCache<Chapter>(
										ctx, "book");
								for (int i = 0; i < chapterlist.size(); i++) {
									// VIP chapters are never pre-cached; only the others are
									// downloaded here.
									if (chapterlist.get(i).isVip()) {
										continue;
									}
									/** 检测是否已经缓存了 */
									if (chaptercache.CheckCacheExists(item.bookid,
											chapterlist.get(i).getChapterID())) {
										continue;
									}
									Chapter cachechapter = BookDataService
											.getBookChapterInfo(ctx, item.bookid,
													chapterlist.get(i).getChapterID(), 0);
									// As with purchased chapters, empty content is not stored.
									if (cachechapter != null
											&& !cachechapter.getChapterContent()
													.equalsIgnoreCase("")) {
										chaptercache.CacheIndexData(item.bookid,
												cachechapter.getChapterID(),
												cachechapter, false);
										cachecount++;
									}
								}
							}
						}
					} catch (Exception ex) {
					}
				}
			}).start();
		}
	}
}
