/*
 * Fetches startup data on each start and stores it both in the application object and in local
 * storage or cache, each job on its own thread. One thread auto-logs the user in and saves the
 * user when a real ID comes back. Another seeds an empty bookshelf with initial books. Others
 * fetch shelf recommendations, preload index pages, a book list and hot search words, and load
 * default pay settings from the server or the cache. The threads share ctx and application and run
 * in no fixed order relative to each other.
 */
package com.alsazo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alsazo.base.CustumApplication;
import com.alsazo.cache.IndexDataCache;
import com.alsazo.db.LocalData;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.entity.DefaultPayInfo;
import com.alsazo.entity.SearchKeyWords;
import com.alsazo.entity.UserInfo;
import com.alsazo.entity.sc.IndexData;
import com.alsazo.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.utility.SettingValue;
import com.alsazo.webservice.BookDataService;
import com.alsazo.webservice.SCDataService;
import com.alsazo.webservice.UserDataService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 
* @Description: App初始化数据获取服务 
* @ClassName: BackGroundDataService 
*  
*/
public class BackGroundDataService extends Service {
	/**
	 * Set to the service itself in onCreate; every worker thread uses it as its Context.
	 */
	private Context ctx;

	@Override
	public void onCreate() {
		super.onCreate();
		ctx = this;
		application = (CustumApplication) this.getApplicationContext();// 在服务里面能够取到的全局的ApDatis
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Assigned in both onCreate and onStart, before any worker thread starts, so the threads
	 * always see a value.
	 */
	private CustumApplication application = null;

	@Override
	public void onStart(Intent intent, int startId) {
		application = (CustumApplication) this.getApplicationContext();// 在服务里面能够取到的全局的ApDatis

		/** 启动用户登录服务 */
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A user ID of "" or "0" counts as not logged in, so nothing is stored or
					// updated in that case.
					UserInfo uinfo = UserDataService.UserAutoLogin(ctx);
					if (uinfo != null && !uinfo.getUserID().equalsIgnoreCase("")
							&& !uinfo.getUserID().equalsIgnoreCase("0")) {
						application.SetUserInfo(uinfo);
						LocalData.getInstance(ctx).setUser(uinfo);
						UserDataService.UserUpdateProInfo(ctx);
					}
				}
			}).start();
		} catch (Exception ex) {

		}

		/** 书架为空时添加初始书籍到书架 */
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// When the client type is "book", the shelf is never seeded.
					if (SettingValue.clienttype.equalsIgnoreCase("book")) {
						return;
					}
					/** 初始化书架数据 */
					List<BookInfo> list = BookInfo.GetBookInfoList(ctx, 0);
					// Initial books are added only when the shelf query returns no books, so an
					// existing shelf is left alone.
					if (list.size() == 0) {
						List<BookInfo> result = BookDataService
								.GetBookShelfInitBook(ctx);
						List<BookInfo> initbooks = new ArrayList<BookInfo>();
						if (result != null) {
							initbooks.addAll(result);
						}
						// Walks the list from last to first, giving each book a fresh Date as it
						// is saved. With three books, index 2 is saved first and index 0 last, so
						// the first book from the server gets the newest last-read time.
						for (int i = initbooks.size() - 1; i >= 0; i--) {
							BookInfo bookInfo = initbooks.get(i);
							// A failed save is caught per book, so the remaining books are still
							// saved.
							try {
								bookInfo.setLastReadDate(new Date());
								bookInfo.SaveToDB(ctx);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}).start();
		} catch (Exception ex) {

		}

		/** 获取书架推荐信息 */
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Without a network the previously stored recommendations stay as they are.
					if (NetStatus.isNetworkAvailable(ctx)) {
						List<BookShelfTopRecom> list = BookDataService
								.GetBookShelfTopRecomList(ctx);

						// A null or empty result never overwrites the stored or in-memory list.
						if (list != null && list.size() > 0) {
							LocalData.getInstance(ctx).SetBookShelfTopRecomList(
									list);
							application.setBookShelfTopRecoms(list);
						}
					}
				}
			}).start();
		} catch (Exception ex) {

		}

		/** 预加载 */
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// All index pages share the "indexdata" cache. The in-memory map key is the
					// page name, "_", then the parameters, e.g. "commonpage_listtype=index".
					IndexDataCache<IndexData> cachehelper = new IndexDataCache<IndexData>(
							ctx, "indexdata");
					// The pages are fetched one after another on this thread; a page that comes
					// back null is simply skipped, and the rest are still fetched.
					IndexData index = SCDataService.GetIndexData(ctx, "commonpage",
							"listtype=index");
					if (index != null) {
						cachehelper.CacheIndexData("commonpage", "listtype=index",
								index, true);
						application.getIndexdataprepare().put("commonpage_listtype=index",
								index);
					}
					IndexData rank = SCDataService.GetIndexData(ctx, "commonpage",
							"listtype=rankindex");
					if (rank != null) {
						cachehelper.CacheIndexData("commonpage",
								"listtype=rankindex", rank, true);
						application.getIndexdataprepare().put(
								"commonpage_listtype=rankindex", rank);
					}
					IndexData classindex = SCDataService.GetIndexData(ctx,
							"commonpage", "listtype=classindex");
					if (classindex != null) {
						cachehelper.CacheIndexData("commonpage",
								"listtype=classindex", classindex, true);
						application.getIndexdataprepare().put(
								"commonpage_listtype=classindex", classindex);
					}
					IndexData usercenterindex = SCDataService.GetIndexData(ctx,
							"commonpage", "listtype=usercenter");
					if (usercenterindex != null) {
						cachehelper.CacheIndexData("commonpage",
								"listtype=usercenter", usercenterindex, true);
						application.getIndexdataprepare().put(
								"commonpage_listtype=usercenter", usercenterindex);
					}
					// The book list goes into the same "indexdata" store but is not put into the
					// application's prepared-data map.
					IndexDataCache<List<BookInfo>> bookshelper = new IndexDataCache<List<BookInfo>>(
							ctx, "indexdata");
					List<BookInfo> books = SCDataService.GetBookList(ctx,
							"booktablist", "listtype=endbook&tabtype=buy&pageindex=1");
					if (books != null) {
						bookshelper.CacheIndexData("booktablist",
								"listtype=endbook&tabtype=buy&pageindex=1", books, true);
					}
					SearchKeyWords search = BookDataService.getHotSearch(ctx);
					if (search != null) {
						IndexDataCache<SearchKeyWords> searchcache = new IndexDataCache<SearchKeyWords>(
								ctx, "search");
						// Hot search words are kept in the separate "search" cache with an empty
						// first key.
						searchcache.CacheIndexData("", "search", search, true);
					}
					// 发现
					IndexData discoverdata = SCDataService.GetIndexData(ctx,
							"commonpage", "listtype=discover");
					if (discoverdata != null) {
						cachehelper.CacheIndexData("commonpage", "listtype=discover",
								discoverdata, true);
						application.getIndexdataprepare().put(
								"commonpage_listtype=discover", discoverdata);
					}
					IndexData booktab2 = SCDataService.GetIndexData(ctx,
							"commonpage", "listtype=bookshelftab2");
					if (booktab2 != null) {
						cachehelper.CacheIndexData("commonpage", "listtype=bookshelftab2",
								booktab2, true);
						application.getIndexdataprepare().put(
								"commonpage_listtype=bookshelftab2", booktab2);
					}
				}
			}).start();
			new Thread(new Runnable() {
				@Override
				public void run() {
					DefaultPayInfo info = UserDataService
							.GetUserDefaultPayInfo(ctx);
					IndexDataCache<DefaultPayInfo> cache = new IndexDataCache<DefaultPayInfo>(
							ctx, "setting");
					// A server failure falls back to the last cached pay info; a success refreshes
					// that cache.
					if (info == null) {
						info = cache.GetCacheData("", "defaultpayinfo", LeDuUtil.CacheGetTypeEnum.NoCare);
					} else {
						cache.CacheIndexData("", "defaultpayinfo", info, true);
					}
					// All six pay values must be positive; otherwise the application keeps
					// whatever defaults it already holds.
					if (info == null || info.getPayType() <= 0 || info.getPayMoney() <= 0 || 
					    info.getSMSPayType() <= 0 || info.getSMSPayMoney() <= 0 ||
					    info.getSMSCMCCPayType() <= 0 || info.getSMSCMCCPayMoney() <= 0) {
						return;
					}
					application.setDefaultPayType(info.getPayType());
					application.setDefaultPayMoney(info.getPayMoney());
					application.setSMSPayType(info.getSMSPayType());
					application.setSMSPayMoney(info.getSMSPayMoney());
					application.setSMSCMCCPayType(info.getSMSCMCCPayType());
					application.setsMSCMCCPayMoney(info.getSMSCMCCPayMoney());
				}
			}).start();
		} catch (Exception ex) {

		}
	}
}
