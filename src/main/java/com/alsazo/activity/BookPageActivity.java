/*
 * Shows a book detail page built from the IndexData selected by the required "oppara" extra, and
 * maps its read, download and pay buttons to CommandHelper calls. onCreate reads the extras, may
 * start background caching of the book, then binds views and listeners. The first window focus
 * runs InitData, which fetches data on a worker thread, parks it in temppagedata and posts message
 * 20000004. The callback handler then renders it on the main thread through HandlePageData. Button
 * actions read book parameters from the rendered pagedata, so they work only after a load has
 * succeeded.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.cache.IndexDataCache;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookMark;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.entity.sc.IndexData;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.LoadingPopUp;
import com.alsazo.popup.PushCPPopUp;
import com.alsazo.sc.handleindexdata.IndexDataHandleHelper;
import com.alsazo.service.BookDataCacheService;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.webservice.SCDataService;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshScrollView;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.HashMap;

@SuppressWarnings({ "deprecation" })
public class BookPageActivity extends Activity implements IActivityInterface {

	// 获得当前对象
	private Context ctx;
	// 下拉刷新
	private PullToRefreshScrollView scrollview;
	private RelativeLayout header;
	private TextView title;
	private CommandHelper helper;
	private IndexDataHandleHelper indexdatahelper;
	// True until the first window focus, so InitData runs only once automatically.
	private Boolean isload = true;
	private LayoutInflater inflater = null;
	// 打开活动的参数
	private String oppara = "";
	// Set by pull-down and not cleared here, so every later load skips the cache and goes to the
	// network.
	private Boolean ispulldownrefresh = false;
	private TextView btn_read, btn_down, btn_openchangdu;
	// 标准页面数据
	private IndexData pagedata = null;
	// Hand-off slot written by the worker thread in InitData and consumed and cleared by
	// HandlePageData on the main thread.
	private IndexData temppagedata = null;
	
	private ViewGroup rootview = null;
	
	// Back-key double-press state: the time of the last counted press, and whether the "press
	// again" hint has already been shown.
	private long lastbacktime = System.currentTimeMillis();
	private Boolean exitmode = false;
	// True by default, which leaves Back to the platform; false turns on the double-press exit in
	// onKeyDown.
	private Boolean backfinish = true;
	
	//是否打开自动缓存
	private Boolean isbookcached = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookpage);
		this.ctx = this;
		// Passing callback makes results that helper reports come back through the same handler as
		// this activity's own messages.
		helper = new CommandHelper(ctx, null, callback);
		if (getIntent() == null) {
			CustomToAst.ShowToast(ctx, "书籍参数缺失，请重试");
			finish();
		} else {
			if (getIntent().hasExtra("oppara")) {
				oppara = getIntent().getStringExtra("oppara");
			} else {
				CustomToAst.ShowToast(ctx, "书籍参数缺失，请重试");
				finish();
			}
			
			// Without the extra, backfinish keeps its default of true.
			if ((getIntent().hasExtra("backfinish"))) {
				backfinish = getIntent().getBooleanExtra("backfinish", true);
			}
		}
		inflater = getLayoutInflater();
		indexdatahelper = new IndexDataHandleHelper();
		// Runs after oppara is read and helper exists, because StartBookCache needs both.
		StartBookCache();
		InitUI();
		InitListener();
	}

	@Override
	public void InitUI() {
		scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		header = (RelativeLayout) findViewById(R.id.header);
		title = (TextView) findViewById(R.id.header_text);
		// 设置模式
		scrollview.setPullLoadEnabled(false);
		btn_read = (TextView) findViewById(R.id.bookpage_read);
		btn_down = (TextView) findViewById(R.id.bookpage_down);
		btn_openchangdu = (TextView) findViewById(R.id.bookpage_openchangdu);
	}
	
	// Main-thread step for message 20000004. If the result is null, or has neither books nor
	// links, the page is closed with a toast. Otherwise the result becomes pagedata, a fresh root
	// view is inflated and filled by IndexDataHandleHelper, and it replaces whatever the scroll
	// view held.
	private void HandlePageData(){
		
		IndexData result = temppagedata;
		if (result == null
				|| (result.getBooks() == null && result
						.getLinks() == null)) {
			CustomToAst.ShowToast(ctx, "获取数据失败，请稍后再试");
			LoadingPopUp.HidePopup();
			finish();
			temppagedata = null;
		} else {
			pagedata = temppagedata;
			temppagedata = null;
			title.setText(result.getTitle());
			rootview = (LinearLayout)inflater.inflate(
					R.layout.part_sc_part_rootview, null);
			indexdatahelper.HandleView(ctx, rootview, result, callback);
			scrollview.getRefreshableView().removeAllViews();
			scrollview.getRefreshableView().addView(rootview);
			LoadingPopUp.HidePopup();
			try {
				// The CP popup is optional; any exception from the check or the popup is caught,
				// so the rendered page stays.
				if (pagedata.getLoadCP()) {
	            	new PushCPPopUp(ctx, callback, null);
	            }
			} catch (Exception ex) {
				
			}
		}
	}

	@Override
	public void InitData() {
		new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);
		
		// 加载数据
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				IndexDataCache<IndexData> cachehelper = new IndexDataCache<IndexData>(
						ctx, "indexdata");
				IndexData data = null;
				// Pull-down always fetches from the network. Otherwise the cache is used only for
				// today's entry, and a miss or an entry with empty PagePlusData falls back to the
				// network. Any non-null network result is cached under "bookpage" plus oppara.
				if (ispulldownrefresh) {
					data = SCDataService.GetIndexData(ctx, "bookpage", oppara);
					if (data != null) {
						cachehelper.CacheIndexData("bookpage", oppara, data,
								true);
					}
				} else {
					data = cachehelper.GetCacheData("bookpage",
							oppara, LeDuUtil.CacheGetTypeEnum.UseTodayOnly);
					if (data == null || data.getPagePlusData().equalsIgnoreCase("")) {
						data = SCDataService.GetIndexData(ctx, "bookpage", oppara);
						if (data != null) {
							cachehelper.CacheIndexData("bookpage", oppara,
									data, true);
						}
					}
				}
				
				// data may still be null here; HandlePageData treats null as a failed load.
				temppagedata = data;
				callback.sendEmptyMessage(20000004);
			}
		});
		thread.start();
	}

	@Override
	public void InitListener() {

		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						ispulldownrefresh = true;
						InitData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}
				});
		
		btn_read.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BookPageAction("read", "0");
			}
		});
		
		btn_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BookPageAction("down", "0");
			}
		});
		
		btn_openchangdu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helper.ShowUserPay("");
			}
		});
	}

	// Dispatches by msg.what: 20000004 renders loaded data, 20000001 ends the pull refresh and
	// hides the popup, 10000015 opens another book's page, 20000005 appends the next section view,
	// and 10000073 starts reading at a bookmark's chapter.
	private Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20000004:
				
				HandlePageData();
				
				break;
			case 20000001:
				if (ispulldownrefresh) {
					scrollview.onPullDownRefreshComplete();
				}
				scrollview.setLastUpdateTime();
				LoadingPopUp.HidePopup();
				break;
				
			case 10000015:
				try {
					BookInfo bInfo = (BookInfo)msg.obj;
					if (bInfo == null) {
						CustomToAst.ShowToast(ctx, "打开书籍参数错误，请重试");
						return;
					}
					BookShelfTopRecom recom = new BookShelfTopRecom();
					recom.setRecomOp("bookpage");
					// This local oppara is for the new page, not this one; for example, book type
					// 2 and id 57 give "booktype=2&bookid=57".
					String oppara = "booktype=" + bInfo.getBookType().toString() + "&bookid=" + bInfo.getBookID().toString();
					recom.setOpPara(oppara);
					helper.HandleOp(recom);
				} catch (Exception ex) {}
				
				break;
				
			case 20000005:
				
				if (indexdatahelper != null && rootview != null) {
					indexdatahelper.LoadNextView(rootview);
				}
				
            	break;

			case 10000073:
				try {
					BookMark bm = (BookMark)msg.obj;
					String chapterid = bm.getChapterID();
					BookPageAction("read", chapterid);
				} catch (Exception ex) {}
				break;
			}
		}
	};
	
	// Runs at most once per activity, and only with a non-empty oppara and an available network.
	// For example, "booktype=2&bookid=57" queues caching of book "57", while
	// "booktype=2001&bookid=57", or a missing bookid (parsed as 0), does nothing.
	private void StartBookCache(){
		if (!isbookcached && oppara != null && !oppara.equalsIgnoreCase("")
				&& NetStatus.isNetworkAvailable(ctx)) {
			HashMap<String, String> map = LeDuUtil.GetPara(oppara, "&");
			int booktype = LeDuUtil.GetParaValue(map, "booktype", 0);
			int bookid = LeDuUtil.GetParaValue(map, "bookid", 0);
			if (booktype == 2 && bookid > 0) {
				BookDataCacheService service = new BookDataCacheService();
				BookDataCacheService.BookDataCacheItem cacheItem = service.new BookDataCacheItem();
				cacheItem.bookid = String.valueOf(bookid);
				cacheItem.cachetype = LeDuUtil.BookDataCacheTypeEnum.Others;
				helper.StartCacheBook(cacheItem);
				isbookcached = true;
			}
		}
	}
	
	//书籍页按钮点击事件
	private void BookPageAction(String uaction, String chapterId){
		// Book parameters come from pagedata's PagePlusData, not from oppara, so a page must have
		// loaded first.
		if (pagedata == null) {
			CustomToAst.ShowToast(ctx, "书籍数据尚未加载，无法开始阅读");
			return;
		} else if (pagedata.getPagePlusData().equalsIgnoreCase("")) {
			CustomToAst.ShowToast(ctx, "书籍数据加载错误，无法开始阅读");
			return;
		}
		HashMap<String, String> map = LeDuUtil.GetPara(pagedata.getPagePlusData(), "&");
		int booktype = LeDuUtil.GetParaValue(map, "booktype", 0);
		int bookid = LeDuUtil.GetParaValue(map, "bookid", 0);
		String bookname = LeDuUtil.GetParaValue(map, "bookname", "");
		String bookimg = LeDuUtil.GetParaValue(map, "bookimg", "");
		// Book types from 2000 up can be read but not downloaded.
		if (booktype >= 2000 && uaction == "down") {
			//第三方书城的，没有离线下载
			CustomToAst.ShowToast(ctx, "当前书籍为第三方书籍，无法离线下载");
			return;
		}
		// A missing field parses to 0 or "", and any of them stops the action.
		if (booktype == 0 || bookid == 0 || bookname.equalsIgnoreCase("") || bookimg.equalsIgnoreCase("")) {
			CustomToAst.ShowToast(ctx, "书籍数据加载错误，无法开始阅读");
			return;
		}
		// If decoding fails, the raw encoded name and image are used.
		try {
			bookname = URLDecoder.decode(bookname, "utf-8");
			bookimg = URLDecoder.decode(bookimg, "utf-8");
		} catch (Exception ex) {
			
		}  
		
		// Type 2 honours chapterId ("0" from the buttons, or a bookmark's chapter). Types from
		// 2000 up always open at "0". Any other type does nothing.
		if (booktype == 2) {
			if (uaction == "read") {
				helper.OpenBook(String.valueOf(booktype), String.valueOf(bookid), bookname, bookimg, chapterId);
			} else if (uaction == "down") {
				helper.BookDownload(String.valueOf(bookid), bookname, bookimg);
			}
		} else if (booktype >= 2000) {
			if (uaction == "read") {
				helper.OpenBook(String.valueOf(booktype), String.valueOf(bookid), bookname, bookimg, "0");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode, not requestCode. 10000026 opens the pay screen with an
		// optional reason, and 10000073 reposts the returned bookmark to the handler. Any
		// exception, for example from null data, is caught.
		switch (resultCode) {
		 case 10000026:
			 String reason = "";
			 try {
				 if (data != null && data.hasExtra("reason"))
					 reason = data.getStringExtra("reason");
			 } catch (Exception ex) {}
			 if (helper != null) {
				 helper.ShowUserPay(reason);
			 }
			 
			 break;
			
		case 10000073:
			try {
				Message msg = new Message();
				msg.what = 10000073;
				BookMark bm = (BookMark)data.getSerializableExtra("BookMark");
				msg.obj = bm;
				callback.sendMessage(msg);
			} catch (Exception ex) {}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Only when backfinish is false. A press more than 2 s after the last counted one only
		// restarts the timer; a press within 2 s shows a hint; a further press within 2 s of that
		// calls ShowExit. For example, presses at 5 s, 6 s and 7 s give reset, hint, exit.
		if (keyCode == KeyEvent.KEYCODE_BACK && !backfinish) {
			if (System.currentTimeMillis() - lastbacktime > 2000) {
				lastbacktime = System.currentTimeMillis();
				exitmode = false;
			} else {
				if (exitmode) {
					exitmode = false;
					if (helper != null) {
						helper.ShowExit();
					}
				} else {
					CustomToAst.ShowToast(ctx, "再次点击返回键退出");
					exitmode = true;
					lastbacktime = System.currentTimeMillis();
				}
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Loading starts on the first focus gain rather than in onCreate.
		if (hasFocus && isload) {
			isload = false;
			InitData();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Each resume reports a visit tagged "bookpage" with this page's oppara.
		LeDuUtil.ReportActivityLog(ctx, "bookpage", oppara);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
