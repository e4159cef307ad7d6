/*
 * Shows a server-described content page in a pull-to-refresh scroll view, built from the
 * "&"-joined query string passed as the "oppara" intent extra. initParam reads the extras and
 * dealLogicBeforeInitUI builds the helpers. InitUI binds the header, and the first window focus
 * calls InitData, which shows cached data or fetches with GetCommonPage. Each result passes
 * through HandlePageData into DisplayDefaultData, where IndexDataHandleHelper fills a fresh root
 * view. For tabbed content, views post messages to the Handler `callback`, which drives
 * LoadTabData, GetTabList and HandleTabData through the shared tabInfo, tabviewmode and
 * pull-gesture flags.
 */
package com.ralbezo.core.booklib.activity;

import android.content.Intent;
import android.os.AsyncTask;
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

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.TabListGuidePagerAdapter;
import com.ralbezo.core.booklib.base.BaseActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.cache.IndexDataCache;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.TabInfo;
import com.ralbezo.core.booklib.entity.TabItemInfo;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.sc.IndexData;
import com.ralbezo.core.booklib.handleindexdata.IndexDataHandleHelper;
import com.ralbezo.core.booklib.interfaces.IAppHeaderHandler;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DisplayUtil;
import com.ralbezo.core.booklib.utility.FastClickUtil;
import com.ralbezo.core.booklib.utility.FloatingButtonUtil;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.webservice.SCDataService;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshScrollView;
import com.ralbezo.core.booklib.widget.viewpager.CustomViewPager;

import java.util.HashMap;
import java.util.List;

public class CommonPageActivity extends BaseActivity {
	/**
	 * Cleared on the first window focus so that onWindowFocusChanged calls InitData once.
	 */
	protected Boolean isload = true;
	/**
	 * Created in InitData; GetCommonPage, LoadTabData and GetTabList read or write it, so InitData
	 * must have run before they do.
	 */
	private IndexDataCache<IndexData> cachehelper;
	private FloatingButtonUtil drag;
	private RelativeLayout header;
	private CommandHelper helper;
	private PullToRefreshScrollView scrollview;
	private LinearLayout ll_left;
	private IndexDataHandleHelper indexdatahelper;
	private LayoutInflater inflater = null;
	/**
	 * Base for every request and cache key; message 10000003 replaces it and reloads.
	 */
	private String oppara = "";
	/**
	 * Whether cached page or tab data may be shown; it comes from the "cache" parameter, and
	 * pull-down sets it false for the rest of the activity's life.
	 */
	public Boolean cache = true;
	// 是否下拉刷新
	private Boolean ispulldownrefresh = false;
	/**
	 * Set by the pull-up listener and cleared by message 20000001, which also ends the pull-up
	 * spinner.
	 */
	private Boolean ispulluprefresh = false;
	/**
	 * Last page shown; LoadMoreData reads its pull-up flag and load-more type.
	 */
	private IndexData pagedata = null;
	/**
	 * Holds a page result until it is displayed; set to null once shown or on failure, and message
	 * 20000004 shows it again.
	 */
	private IndexData temppagedata = null;
	/**
	 * Page count for "view"-type load-more: reset to 1 on each full display and raised by one
	 * after each appended page.
	 */
	private int pageindex = 0;
	private ViewGroup rootview = null;
	private TextView title;
	private Boolean hideheader = false;
	/**
	 * lastbacktime and exitmode drive the timed back-key exit in onKeyDown when backfinish is
	 * false.
	 */
	private long lastbacktime = System.currentTimeMillis();
	private Boolean exitmode = false;// 表示是否是退出模式
	private Boolean backfinish = true;// 点击back键是否finish
	/**
	 * Copied into isSetStatusBar by initParam.
	 */
	private Boolean statusbar = true;
	private String righttype = "";
	private LinearLayout ll_right;
	private PayUtility paytool = null;
	private Boolean isshowright = false;
	/**
	 * Tab set posted by message 20000009 or 40000002; its selected index and per-item page index
	 * choose what LoadTabData and LoadMoreData request.
	 */
	private TabInfo tabInfo = null;
	// 当前是否处于翻页加载滑动视图模式
	private Boolean tabviewmode = false;
	private String titlestr = "";

	/**
	 * The Handler is created on the main thread as a field, so every case below runs on the UI
	 * thread and can touch views directly.
	 */
	private Handler callback = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10000624:
				if (msg.obj != null) {
					paytool.HandleWeiXinPayResult(msg.obj.toString());
				}
				break;
			case 20000004:
				HandlePageData(temppagedata);
				break;
			// With no tab load running, a non-empty tab set and no pull-down, this loads the
			// selected tab; otherwise, if a tab load was running, it resizes the pager to the
			// loaded page and leaves tab mode. Any pending pull gesture is then ended and the
			// popup hidden.
			case 20000001:
				if (!tabviewmode && tabInfo != null
						&& tabInfo.getTabItems().size() > 0
						&& !ispulldownrefresh) {
					LoadTabData();
				}
				// 滑动视图翻页模式
				else {
					if (tabviewmode) {
						UpdateViewPagerHeight();
						tabviewmode = false;
					}
				}
				if (ispulldownrefresh) {
					scrollview.onPullDownRefreshComplete();
					ispulldownrefresh = false;
				}
				if (ispulluprefresh) {
					scrollview.onPullUpRefreshComplete();
					ispulluprefresh = false;
				}
				scrollview.setLastUpdateTime();
				LoadingPopUp.HidePopup();
				break;
			case 10000003:
				// 处理传过来的参数
				oppara = (String) msg.obj;
				InitData();
				break;
			// msg.obj is parsed as an int before being handed to LoadNextView; text that is not a
			// number throws NumberFormatException from handleMessage.
			case 20000005:
				if (indexdatahelper != null) {
					if (msg.obj != null) {
						indexdatahelper.LoadNextView(CommonPageActivity.this,
								Integer.parseInt(msg.obj.toString()), callback);
					}
				}
				break;
			// Selects the tab whose data key matches msg.obj, ignoring case; if several match, the
			// last one stays selected. The tab is loaded unless a tab load is already running, but
			// a pull-down forces the load anyway.
			case 20000007:
				if (msg.obj != null && tabInfo != null) {
					for (int i = 0; i < tabInfo.getTabItems().size(); i++) {
						if (tabInfo.getTabItems().get(i).getTabItemDataKey()
								.equalsIgnoreCase(msg.obj.toString())) {
							tabInfo.setSelectTabIndex(i);
							scrollview
									.getRefreshableView().smoothScrollTo(0, 0);
						}
					}
					if (!tabviewmode || ispulldownrefresh) {
						LoadTabData();
					}
				}
				break;
			// Stores the new tab set and loads its selected tab. 40000002 below stores it without
			// loading.
			case 20000009:
				if (msg.obj != null) {
					tabInfo = (TabInfo) msg.obj;
				}
				if (!tabviewmode) {
					LoadTabData();
				}
				break;
			case 20000010:
				if (msg.obj != null) {
					HandleTabData((IndexData) msg.obj);
				}
				break;
			case 40000002:
				if (msg.obj != null) {
					tabInfo = (TabInfo) msg.obj;
				}
				break;
			// Turns a book message into a "booktype=..&bookid=.." bookpage op for the
			// CommandHelper; a null object shows a toast instead, and any exception is dropped.
			case 10000015:
				try {
					TagBooksInfo bInfo = (TagBooksInfo) msg.obj;
					if (bInfo == null) {
						CustomToAst.ShowToast(CommonPageActivity.this,
								"打开书籍参数错误，请重试");
						return;
					}
					BookShelfTopRecom recom = new BookShelfTopRecom();
					recom.setRecomOp("bookpage");
					recom.setOpPara("booktype="
							+ bInfo.getBookType().toString() + "&bookid="
							+ bInfo.getBookID().toString());
					helper.HandleOp(recom);
				} catch (Exception ex) {

				}
			default:
				break;
			}
		}
	};

	@Override
	public void initParam(Bundle parms) {
		// finish() does not end this method, so when "oppara" is missing the rest still runs with
		// oppara left as "".
		if (getIntent() != null) {
			if (getIntent().hasExtra("oppara")) {
				oppara = getIntent().getStringExtra("oppara");
			} else {
				CustomToAst.ShowToast(this, "列表参数缺失，请重试");
				finish();
			}
			if (getIntent().hasExtra("hideheader")) {
				hideheader = getIntent().getBooleanExtra("hideheader", false);
			}
			if (getIntent().hasExtra("backfinish")) {
				backfinish = getIntent().getBooleanExtra("backfinish", true);
			}
			if (getIntent().hasExtra("statusbar")) {
				statusbar = getIntent().getBooleanExtra("statusbar", true);
			}
			if (getIntent().hasExtra("isshowright")) {
				isshowright = getIntent().getBooleanExtra("isshowright", true);
			}
			if (getIntent().hasExtra("righttype")) {
				righttype = getIntent().getStringExtra("righttype");
			}
		} else {
			CustomToAst.ShowToast(this, "列表参数缺失，请重试");
			finish();
		}
		// A "cache" parameter overrides the default: "listtype=a&cache=false" sets cache false.
		// The one exact user-centre string keeps cache true even though it carries cache=false.
		if (StringUtils.isNotNull(oppara)) {
			@SuppressWarnings("static-access")
			HashMap<String, String> paras = LeDuUtil.GetPara(oppara, "&");
			if (oppara.equalsIgnoreCase("listtype=v4.usercenter&cache=false")) {
				cache = true;
			} else {
				if (paras != null && paras.containsKey("cache")) {
					cache = LeDuUtil.GetParaValue(paras, "cache", true);
				}
			}
		}
		titlestr = "详细信息";
		if (statusbar) {
			isSetStatusBar = true;
		} else {
			isSetStatusBar = false;
		}
	}

	@Override
	public int getLayoutRes() {
		return R.layout.activity_commonpage;
	}

	@Override
	public void dealLogicBeforeInitUI() {
		// The CommandHelper and PayUtility both report back through `callback`; a PayUtility setup
		// error is only logged.
		helper = new CommandHelper(this, callback);
		try {
			paytool = new PayUtility();
			paytool.InitUtility(this, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		inflater = getLayoutInflater();
		indexdatahelper = new IndexDataHandleHelper();
	}

	@Override
	public void InitUI() {
		scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		header = (RelativeLayout) findViewById(R.id.header);
		title = (TextView) findViewById(R.id.center_title);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		title.setText(titlestr);
		scrollview.setPullRefreshEnabled(true);
		if (hideheader) {
			header.setVisibility(View.GONE);
		}
		// With backfinish true the left area shows and a tap anywhere on the header finishes the
		// activity; with false the header tap does nothing and onKeyDown handles exit.
		if (backfinish) {
			ll_left.setVisibility(View.VISIBLE);
			header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			ll_left.setVisibility(View.GONE);
			header.setOnClickListener(null);
		}
	}

	/**
	 * 更新当前场景页面对应的viewpager高度
	 * */
	private void UpdateViewPagerHeight() {
		// Fits the pager to the selected tab's page so it shows fully inside the scroll view. The
		// page is measured with an unspecified height, and the pager gets new MATCH_PARENT params
		// with that measured height. Any exception, such as no pager in the layout or a null
		// tabInfo, is ignored.
		try {
			CustomViewPager guidepages = (CustomViewPager) findViewById(R.id.tablist_guidePages);
			TabListGuidePagerAdapter adapter = (TabListGuidePagerAdapter) guidepages
					.getAdapter();
			LinearLayout ll = (LinearLayout) adapter.getViews().get(
					tabInfo.getSelectTabIndex());
			adapter.notifyDataSetChanged();
			guidepages.setCurrentItem(tabInfo.getSelectTabIndex());
			ll.measure(1000, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) guidepages
					.getLayoutParams();
			LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					ll.getMeasuredHeight());
			guidepages.setLayoutParams(llparams);
		} catch (Exception ex) {

		}
	}

	/**
	 * 加载多层数据集结果
	 * 
	 * @param result
	 */
	private void HandleTabData(IndexData result) {
		// The pager exists only after a tab list has been drawn into the page, so this returns
		// quietly when it is absent.
		try {
			CustomViewPager guidepages = (CustomViewPager) findViewById(R.id.tablist_guidePages);
			if (guidepages == null) {
				return;
			}
			int tabindex = tabInfo.getSelectTabIndex();
			// The selected tab's page index goes up before its views are filled. From 0 it becomes
			// 1, so a later LoadTabData only resizes the pager instead of refetching, and a tab
			// pull-up asks for page 2.
			int oldpageindex = tabInfo
					.getTabItems()
					.get(tabInfo.getSelectTabIndex())
					.getTabItemPageIndex().intValue();
			tabInfo.getTabItems().get(tabInfo.getSelectTabIndex())
					.setTabItemPageIndex(oldpageindex + 1);
			TabListGuidePagerAdapter adapter = (TabListGuidePagerAdapter) guidepages
					.getAdapter();
			List<View> viewlist = adapter.getViews();
			LinearLayout templayout = (LinearLayout) viewlist.get(tabindex);
			adapter.notifyDataSetChanged();
			guidepages.setCurrentItem(tabindex);
			indexdatahelper.HandleView(this, helper, templayout, result,
					callback);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Outside the try, so the popup is hidden whether filling succeeded or threw.
		LoadingPopUp.HidePopup();
	}

	/**
	 * 根据获取的首页结果展示页面数据
	 * 
	 * @param result
	 */
	private void HandlePageData(IndexData result) {
		// Null books and links both count as failure, but empty lists still pass here, unlike
		// InitData's cache check, which needs at least one item.
		if (result == null || (result.getBooks() == null && result.getLinks() == null)) {
			temppagedata = null;
			// Posting 20000001 to the front of the queue lets its handler end any pull gesture and
			// hide the popup. During a pull-down, or with backfinish false, the pull-down is ended
			// directly instead.
			if (!ispulldownrefresh && backfinish) {
				LoadingPopUp.HidePopup();
				CustomToAst.ShowToast(this, "获取数据失败，请稍后再试");
				Message msg = new Message();
				msg.what = 20000001;
				callback.sendMessageAtFrontOfQueue(msg);
			} else {
				scrollview.onPullDownRefreshComplete();
				LoadingPopUp.HidePopup();
				CustomToAst.ShowToast(this, "获取数据失败，请稍后再试");
			}
		} else {
			DisplayDefaultData(result);
		}
	}

	/**
	 * 展示默认搜索内容数据
	 * 
	 * @param result
	 */
	private void DisplayDefaultData(IndexData result) {
		// A full display always restarts paging: pageindex 1 means the first "view" load-more asks
		// for pageindex=2.
		pagedata = result;
		temppagedata = null;
		pageindex = 1;
		scrollview.setPullLoadEnabled(result.getCanPullUpload());
		// The page title replaces the header text only when it is non-empty and not the default
		// text; search-result pages get a fixed title instead.
		if (result.getTitle() != null
				&& !result.getTitle().equalsIgnoreCase("")
				&& !result.getTitle().equalsIgnoreCase("详细信息")) {
			if (oppara.contains("listtype=v4.searchresult")) {
				titlestr = "搜索结果";
			} else {
				titlestr = result.getTitle();
			}
			title.setText(titlestr);
		}
		// A new root view replaces all scroll content, so a pull-down refresh rebuilds the page
		// rather than appending to it.
		rootview = (LinearLayout) inflater.inflate(
				R.layout.part_sc_part_rootview, null);
		indexdatahelper.HandleView(this, helper, rootview, result, callback);
		scrollview.getRefreshableView().removeAllViews();
		scrollview.getRefreshableView().addView(rootview);
		// 处理页面单独的头部格式
		if (result != null && result.getPagePlusData() != null
				&& !result.getPagePlusData().equalsIgnoreCase("")) {
			HashMap<String, String> paras2 = LeDuUtil.GetPara(
					result.getPagePlusData(), "&");
			Boolean hideheader = LeDuUtil.GetParaValue(paras2, "hideheader",
					false);
			if (hideheader && header != null) {
				header.setVisibility(View.GONE);
			}
		}
		LoadingPopUp.HidePopup();
		scrollview.getRefreshableView().smoothScrollTo(0, 0);
	}

	@Override
	public void InitData() {
		//显示进度条
		new LoadingPopUp(CommonPageActivity.this).ShowPopupFromCenter(this);
		// The floating button is built once, and only when this activity has no parent activity.
		// Its argument scales screen height by 200/1280: a 1920-pixel screen gives 300.
		if (application.GetAppAdInfo(this) != null) {
			if (drag == null && getParent() == null) {
				drag = new FloatingButtonUtil(this, helper,
						application.GetAppAdInfo(this));
				drag.createFloatView(DisplayUtil
						.getSceenHeight(CommonPageActivity.this) * 200 / 1280);
			}
		} else if (drag != null) {
			drag.hideFloatView();
		}
		// Cache helper under the "indexdata" name; the page entry is looked up by "commonpage"
		// plus oppara.
		cachehelper = new IndexDataCache<IndexData>(this, "indexdata");
		IndexData data = cachehelper.GetCacheData("commonpage", oppara);
		// Cached data is used only when caching is allowed and it holds at least one book or link;
		// otherwise the page is fetched.
		if (cache && data != null
				&& ((data.getBooks() != null && data.getBooks().size() > 0) || (data
						.getLinks() != null && data.getLinks().size() > 0))) {
			temppagedata = data;
			HandlePageData(temppagedata);
		} else {
			GetCommonPage(oppara);
		}
		FastClickUtil.setIsonclick(true);
		// 读取头部处理的插件
		try {
			// An optional header handler class is instantiated by reflection through its
			// no-argument constructor. Any failure, including a decor view that is not a
			// RelativeLayout, is logged and the page still shows.
			Class<? extends IAppHeaderHandler> headerhandler = application
					.GetAppHeaderHandler(CommonPageActivity.this);
			if (headerhandler != null) {
				IAppHeaderHandler appheaderhandler = headerhandler
						.newInstance();
				appheaderhandler.HandleAppHeader(CommonPageActivity.this,
						helper, header, oppara, isshowright, titlestr,
						righttype);
				appheaderhandler.HandlePageView(CommonPageActivity.this,
						helper, (RelativeLayout) CommonPageActivity.this
								.getWindow().getDecorView(), oppara);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取首页信息
	 * 
	 * @param commonpageoppara
	 */
	private void GetCommonPage(final String commonpageoppara) {
		// Each task hands its own result to temppagedata on the main thread, so two loads in flight
		// (the user centre loads on resume and again on focus) each show their own page. The cache
		// key is the oppara field, not commonpageoppara, so a pull-down fetch with "&cache=false"
		// appended is stored under the plain key that InitData reads.
		new AsyncTask<Object, Object, ObjectParsing<IndexData>>() {
			@Override
			protected void onPostExecute(ObjectParsing<IndexData> result) {
				// A null parsing becomes null data, which HandlePageData treats as failure; the
				// result code is not checked here.
				temppagedata = result != null ? result.getData() : null;
				HandlePageData(temppagedata);
			}

			@Override
			protected ObjectParsing<IndexData> doInBackground(Object... params) {
				ObjectParsing<IndexData> parsing = SCDataService
						.GetCommonPage(CommonPageActivity.this,
								commonpageoppara);
				// 缓存
				if (parsing != null && parsing.getCode() == 0
						&& parsing.getData() != null) {
					cachehelper.CacheIndexData("commonpage", oppara,
							parsing.getData(), 1);
				}
				return parsing;
			}
		}.execute();
	}

	/**
	 * 加载更多数据
	 */
	private void LoadMoreData() {
		// Each guard ends the pull-up itself, since no task will do it.
		if (!NetStatus.isNetworkAvailable(this)) {
			CustomToAst.ShowToast(this, "没有连接到网络或者网络信号不好，请稍后再试");
			scrollview.onPullUpRefreshComplete();
			return;
		}
		if (pagedata == null) {
			CustomToAst.ShowToast(this, "数据缺失，无法加载更多数据");
			scrollview.onPullUpRefreshComplete();
			return;
		}
		if (!pagedata.getCanPullUpload()) {
			CustomToAst.ShowToast(this, "该页面无法加载更多数据");
			scrollview.onPullUpRefreshComplete();
			return;
		}
		// The load-more type is compared ignoring case; any type other than "view" or "tablist"
		// falls through to the error toast at the end.
		if (pagedata.getLoadMoreType().equalsIgnoreCase("view")) {
			new AsyncTask<Object, Object, ObjectParsing<IndexData>>() {
				@Override
				protected void onPostExecute(ObjectParsing<IndexData> parsing) {
					super.onPostExecute(parsing);
					scrollview.onPullUpRefreshComplete();
					scrollview.setLastUpdateTime();
					if (parsing != null) {
						if (parsing.getCode() == 0) {
							if (parsing.getData() != null
									&& parsing.getData().getLinks() != null
									&& parsing.getData().getLinks().size() > 0) {
								try {
									// The new page is appended to the existing root view, not a
									// fresh one, and pageindex is raised only when links arrived.
									pageindex = pageindex + 1;
									// 加载下一层结果
									indexdatahelper.HandleView(
											CommonPageActivity.this, helper,
											rootview, parsing.getData(),
											callback);
								} catch (Exception ex) {

								}
							} else {
								CustomToAst.ShowToast(CommonPageActivity.this,
										"已经到头了，没有更多数据加载了");
							}
						} else {
							CustomToAst.ShowToast(CommonPageActivity.this,
									"加载更多数据出错了，稍后再来哦");
						}
					} else {
						CustomToAst.ShowToast(CommonPageActivity.this,
								"加载更多数据出错了，稍后再来哦");
					}
				}

				@Override
				protected ObjectParsing<IndexData> doInBackground(
						Object... params) {
					// Requests the page after the last one shown: with pageindex 1 this appends
					// "&pageindex=2" to oppara.
					return SCDataService.GetCommonPage(CommonPageActivity.this,
							oppara + "&pageindex="
									+ String.valueOf(pageindex + 1));
				}
			}.execute();
		} else if (pagedata.getLoadMoreType().equalsIgnoreCase("tablist")) {
			new LoadingPopUp(CommonPageActivity.this)
					.ShowPopupFromCenter(CommonPageActivity.this);
			new AsyncTask<Object, Object, ObjectParsing<IndexData>>() {
				@Override
				protected void onPostExecute(ObjectParsing<IndexData> parsing) {
					super.onPostExecute(parsing);
					scrollview.onPullUpRefreshComplete();
					scrollview.setLastUpdateTime();
					if (parsing != null && parsing.getCode() == 0 && parsing.getData() != null) {
						if (parsing.getData().getLinks() != null
								&& parsing.getData().getLinks().size() > 0 || parsing.getData().getBooks() != null && parsing.getData().getBooks().size() > 0) {
							// tabviewmode stays set after filling, so the next 20000001 message
							// resizes the pager rather than starting another tab load.
							tabviewmode = true;
							HandleTabData(parsing.getData());
						} else {
							tabviewmode = false;
							LoadingPopUp.HidePopup();
							CustomToAst.ShowToast(CommonPageActivity.this,
									"已经到头了，没有更多数据加载了");
						}
					} else {
						tabviewmode = false;
						LoadingPopUp.HidePopup();
						CustomToAst.ShowToast(CommonPageActivity.this,
								"已经到头了，没有更多数据加载了");
					}
				}

				@Override
				protected ObjectParsing<IndexData> doInBackground(
						Object... params) {
					// The local shadows the field; it is the selected tab's page index plus one,
					// for example 2 → "&pageindex=3". If reading it throws, it stays 0.
					Integer pageindex = 0;
					try {
						pageindex = tabInfo.getTabItems()
								.get(tabInfo.getSelectTabIndex())
								.getTabItemPageIndex();
						pageindex = pageindex + 1;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					String key = oppara + "&tabdatapara="
							+ tabInfo.getTabDataPara() + "&tabtype="
							+ tabInfo.getTabItems()
									.get(tabInfo.getSelectTabIndex())
									.getTabItemDataKey() + "&pageindex="
							+ pageindex.toString();
					return SCDataService.GetTabList(CommonPageActivity.this,
							key);
				}
			}.execute();
		} else {
			CustomToAst.ShowToast(this, "加载类型错误，无法加载更多数据");
			scrollview.onPullUpRefreshComplete();
		}
	}

	private void LoadTabData() {
		// Marks a tab load as running so the tab messages in `callback` do not start a second one
		// meanwhile.
		tabviewmode = true;
		new LoadingPopUp(CommonPageActivity.this)
				.ShowPopupFromCenter(CommonPageActivity.this);
		Integer pageindex = 0;
		try {
			pageindex = tabInfo.getTabItems().get(tabInfo.getSelectTabIndex())
					.getTabItemPageIndex();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// A tab that already has a page loaded is only shown and resized; no data is fetched.
		if (pageindex > 0) {
			tabviewmode = false;
			UpdateViewPagerHeight();
			LoadingPopUp.HidePopup();
		} else {
			// Zero becomes page 1; a negative index is sent unchanged.
			if (pageindex == 0) {
				pageindex = 1;
			}
			// The key has the same shape as the tablist load-more key and also serves as the
			// "tablist" cache key.
			String opparatab = oppara + "&tabdatapara="
					+ tabInfo.getTabDataPara() + "&tabtype="
					+ tabInfo.getTabItems().get(tabInfo.getSelectTabIndex())
							.getTabItemDataKey() + "&pageindex="
					+ pageindex.toString();
			IndexData tabdata = cachehelper.GetCacheData(
					"tablist", opparatab);
			if (cache) {
				if (tabdata != null) {
					// Cached tab data is posted as 20000010 so it reaches HandleTabData through
					// the same path as network results.
					Message msg = new Message();
					msg.what = 20000010;
					msg.obj = tabdata;
					callback.sendMessage(msg);
				} else {
					GetTabList(opparatab);
				}
			} else {
				GetTabList(opparatab);
			}
		}
	}

	private void GetTabList(final String key) {
		new AsyncTask<Object, Object, ObjectParsing<IndexData>>() {
			@Override
			protected void onPostExecute(ObjectParsing<IndexData> parsing) {
				super.onPostExecute(parsing);
				// Success hands the data to HandleTabData via 20000010; any failure leaves tab
				// mode, resizes the pager to whatever page it holds and hides the popup.
				if (parsing != null && parsing.getData() != null) {
					Message msg = new Message();
					msg.what = 20000010;
					msg.obj = parsing.getData();
					callback.sendMessage(msg);
				} else {
					tabviewmode = false;
					// 更新localViewpager的显示
					UpdateViewPagerHeight();
					LoadingPopUp.HidePopup();
				}
			}

			@Override
			protected ObjectParsing<IndexData> doInBackground(Object... params) {
				ObjectParsing<IndexData> parsing = SCDataService.GetTabList(
						CommonPageActivity.this, key);
				// Caching needs non-null links or books but does not check the result code.
				if (parsing != null && parsing.getData() != null
						&& (parsing.getData().getLinks() != null || parsing.getData().getBooks() != null)) {
					cachehelper.CacheIndexData("tablist", key,
							parsing.getData(), 1);
				}
				return parsing;
			}
		}.execute();
	}

	@Override
	public void InitListener() {
		scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-down leaves tab mode, disables caching from now on and resets to
						// the first tab before the page is refetched.
						tabviewmode = false;
						ispulldownrefresh = true;
						cache = false;
						if (tabInfo != null && tabInfo.getTabItems().size() > 0) {
							tabInfo.setSelectTabIndex(0);
						}
						String refreshoppara = "";
						// "&cache=false" is appended once: "listtype=a" becomes
						// "listtype=a&cache=false", and a string already containing it is used as
						// is.
						if (!oppara.contains("&cache=false")) {
							refreshoppara = oppara + "&cache=false";
						} else {
							refreshoppara = oppara;
						}
						GetCommonPage(refreshoppara);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						ispulluprefresh = true;
						LoadMoreData();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 with an intent forwards its "pay_result" extra to the pay tool
		// through message 10000624; missing extras throw into the empty catch.
		if (resultCode == 1 && data != null) {
			try {
				String msginfo = data.getExtras().getString("pay_result"); // 解析微信的支付信息
				Message msg = new Message();
				msg.what = 10000624;
				msg.obj = msginfo;
				callback.sendMessage(msg);
			} catch (Exception ex) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// 首次获得焦点时加载页面数据
		if (hasFocus && isload) {
			isload = false;
			InitData();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// With backfinish false, Back is always consumed. After 2 seconds idle, a press only
		// records the time. A second press within 2 seconds shows the prompt and arms exitmode,
		// and a third within 2 seconds of that sends the "exit" op. Any gap over 2 seconds starts
		// the sequence again.
		if (keyCode == KeyEvent.KEYCODE_BACK && !backfinish) {
			if (System.currentTimeMillis() - lastbacktime > 2000) {
				lastbacktime = System.currentTimeMillis();
				exitmode = false;
				return true;
			} else if (exitmode) {
				exitmode = false;
				if (helper != null) {
					BookShelfTopRecom recom = new BookShelfTopRecom();
					recom.setRecomOp("exit");
					helper.HandleOp(recom);
				}
				return true;
			} else {
				CustomToAst.ShowToast(this, "再次点击返回键退出");
				exitmode = true;
				lastbacktime = System.currentTimeMillis();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The floating-button block below repeats InitData's, so the button appears or hides on
		// every return to the activity.
		scrollview.setFocusableInTouchMode(true);
		if (application.GetAppAdInfo(this) != null) {
			if (drag == null && getParent() == null) {
				drag = new FloatingButtonUtil(this, helper,
						application.GetAppAdInfo(this));
				drag.createFloatView(DisplayUtil
						.getSceenHeight(CommonPageActivity.this) * 200 / 1280);
			}
		} else if (drag != null) {
			drag.hideFloatView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the pay tool and the floating view that InitData or onResume may have created.
		paytool.UnInitUtility(this);
		if (drag != null) {
			drag.removeFloatView();
		}
	}
}
