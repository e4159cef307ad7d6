/*
 * Shows a book list split into tabs for recommended, newest, most clicked and, unless hidden,
 * finished books. Each tab is a ViewPager page that holds a pull-to-refresh scroll view wrapping a
 * list, and a matching radio button selects it. Checking a tab moves the pager and starts a load
 * while that tab is still on page 1. Pulling down reloads from page 1, and pulling up fetches the
 * next page. Each load runs on a worker thread that reads the day's cache (unless refreshing) or
 * the network, then posts its tab and result to the UI thread, where HandlePageData fills or
 * extends the list adapter and advances the tab's page index.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsazo.adapter.sc.BookCommonListAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.cache.IndexDataCache;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.entity.sc.TabBookListItem;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.interfaces.IBookListAdapter;
import com.alsazo.popup.LoadingPopUp;
import com.alsazo.sc.handleindexdata.IndexDataHandleHelper;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.alsazo.webservice.SCDataService;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshScrollView;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 书籍分类列表页面
 * 
 */
public class BookTabListActivity extends Activity implements
		IActivityInterface {

	/************************* 页面参数 Start *********************/
	// 页面参数
	private Context ctx;
	/**
	 * Cleared on the first window focus, so the first tab is checked, and its data loaded, only
	 * once.
	 */
	private Boolean isload = true;
	private LayoutInflater inflater = null;
	/**
	 * Raw '&'-separated query from the intent; it is parsed into paras, prefixes every cache and
	 * network key, and goes into the resume log report.
	 */
	private String oppara = "";
	private CommandHelper helper;

	/************************* 页面参数 End ************************/

	/************************* 变量申明 Start *********************/
	// 控件
	private RelativeLayout header;// 标题栏
	private TextView title;// 标题内容
	private ViewPager guidepages;
	private RadioGroup booktablist_rg;

	/************************* 变量申明 End ************************/

	// 变量
	private List<View> viewPages = new ArrayList<View>();
	// 分类的列表
	private List<TabBookListItem> tabs = null;
	private HashMap<String, String> paras = null;
	private IndexDataHandleHelper indexdatahelper;
	private Boolean hideheader=false;//隐藏标题栏
	private Boolean hideendbook=false;//隐藏完本
	/**
	 * Set at construction, so a back press within 2 seconds of opening goes straight to the
	 * exit-prompt toast.
	 */
	private long lastbacktime = System.currentTimeMillis();
	private Boolean exitmode = false;//标识是否是到了退出模式
	private Boolean backfinish=true;//返回键是否直接关闭页面
	/**
	 * Set after the first non-empty page; while false, a failed load closes the page when
	 * backfinish is true.
	 */
	private Boolean hasload=false;

	/**
	 * Shared by every tab button: it finds the tab's position by matching the button tag, which is
	 * its title, against the group's children, then styles the checked button orange and the
	 * unchecked one grey.
	 */
	private CompoundButton.OnCheckedChangeListener tabonCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			try {
				RadioButton rb = (RadioButton) buttonView;
				String title = "";
				int index=0;
				if (rb.getTag() != null) {
					title = rb.getTag().toString();
				}
				// 获取选项卡的位置
				for (int i = 0; i < booktablist_rg.getChildCount(); i++) {
					// A non-RadioButton child ends the handler with no styling or paging.
					if (!(booktablist_rg.getChildAt(i) instanceof RadioButton)) {
						return;
					}
					RadioButton rButton = (RadioButton) booktablist_rg
							.getChildAt(i);
					// Because tags are titles, two tabs with the same title would both resolve to
					// the later one's index.
					if (rButton.getTag() != null
							&& rButton.getTag().toString()
									.equalsIgnoreCase(title)) {
						index = i;
					}
				}
				
				if (isChecked) {
					rb.setTextColor(Color.parseColor("#ff6400"));
					rb.setBackgroundResource(R.drawable.drawable_tab_style1);
					guidepages.setCurrentItem(index);
					
					//加载分类数据
					if(tabs.size() > index && tabs.get(index) != null){
						TabBookListItem item = tabs.get(index);
						if(item.getPageIndex() == 1){
							LoadTabData(item);			
						}
					}
				} else {
					rb.setBackgroundResource(0);
					rb.setTextColor(Color.parseColor("#666666"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * One handler serves CommandHelper, the list adapter and this class: it opens books, handles
	 * posted page data and hides the loading popup.
	 */
	private Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000015: {// 打开书籍
				try {
					// Expects a BookInfo in obj; it becomes a bookpage op whose parameters carry
					// the book type and id, and CommandHelper handles it.
					BookInfo bInfo = (BookInfo) msg.obj;
					if (bInfo == null) {
						CustomToAst.ShowToast(ctx, "打开书籍参数错误，请重试");
						break;
					}
					// 同目录的阅读界面打开
					BookShelfTopRecom recom = new BookShelfTopRecom();
					recom.setRecomOp("bookpage");
					recom.setOpPara("booktype=" + bInfo.getBookType().toString()
							+ "&bookid=" + bInfo.getBookID().toString());
					helper.HandleOp(recom);
				} catch (Exception e) {

				}
				break;
			}
			case 20000004:// 获取到分页数据
				HandlePageData();
				break;
			case 20000001:// 隐藏提示
				LoadingPopUp.HidePopup();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Handoff slots: the worker's posted runnable stores its tab and result here right before
	 * calling HandlePageData on the UI thread.
	 */
	private List<BookInfo> tempdata = null;
	private TabBookListItem templistitem = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booktablist);
		ctx = this;
		helper = new CommandHelper(ctx,null, callback);
		if (getIntent() == null) {
			CustomToAst.ShowToast(this, "列表参数缺失，请重试");
			finish();
		} else {
			if (getIntent().hasExtra("oppara")) {
				oppara = getIntent().getStringExtra("oppara");
				// The hideendbook value in oppara, false by default, decides whether the fourth
				// tab exists.
				paras = LeDuUtil.GetPara(oppara, "&");
				//是否隐藏完本
				hideendbook = LeDuUtil.getBoolValue(LeDuUtil.GetParaValue(paras,"hideendbook", "false"),false);
			} else {
				// 提示没有参数
				CustomToAst.ShowToast(this, "列表参数缺失，请重试");
				finish();
			}
			if(getIntent().hasExtra("hideheader")){
				hideheader = getIntent().getBooleanExtra("hideheader", false);
			}
			if(getIntent().hasExtra("backfinish")){
				backfinish = getIntent().getBooleanExtra("backfinish", true);
			}
		}
		inflater = getLayoutInflater();
		indexdatahelper = new IndexDataHandleHelper();
		
		//循环赋值tab
		tabs = new ArrayList<TabBookListItem>();
		TabBookListItem item1 = new TabBookListItem();
		item1.setTitle("推荐");
		item1.setTabType("buy");
		tabs.add(item1);
		
		TabBookListItem item2 = new TabBookListItem();
		item2.setTitle("最新");
		item2.setTabType("new");
		tabs.add(item2);
		
		TabBookListItem item3 = new TabBookListItem();
		item3.setTitle("点击");
		item3.setTabType("hot");
		tabs.add(item3);
		
		if(!hideendbook){
			TabBookListItem item4 = new TabBookListItem();
			item4.setTitle("完本");
			item4.setTabType("end");
			tabs.add(item4);	
		}
		
		
		

		// InitUI needs tabs and paras already set, and InitListener needs the header that InitUI
		// finds.
		InitUI();
		InitListener();
	}

	@Override
	public void InitUI() {
		//隐藏标题栏
		header = (RelativeLayout) this.findViewById(R.id.header);
		if(this.hideheader){
			header.setVisibility(View.GONE);
		}
		title = (TextView) this.findViewById(R.id.header_text);
		String pagetitle = LeDuUtil.GetParaValue(paras, "pagetitle", "书籍列表");
		title.setText(pagetitle);
		// A hideheader value inside oppara can also hide the header, independently of the intent's
		// hideheader extra.
		String hideheader = LeDuUtil.GetParaValue(paras, "hideheader", "false");
		if (LeDuUtil.getBoolValue(hideheader,false)) {
			header.setVisibility(View.GONE);
		}
		
		guidepages = (ViewPager)findViewById(R.id.guidePages);
		booktablist_rg = (RadioGroup)findViewById(R.id.booktablist_rg);
		//循环加载pageview
		viewPages = new ArrayList<View>();
		// Each tab gets its own scroll view wrapping a list and its own radio button, both stored
		// on the item so HandlePageData can reach them.
		for(final TabBookListItem item : tabs){
			//初始化scrollview
			PullToRefreshScrollView sv = (PullToRefreshScrollView)inflater.inflate(R.layout.part_sc_scrollview,
					null);
			//初始化listview
			ListView lv = (ListView)inflater.inflate(R.layout.part_sc_listview,
					null);
			//绑定sv和lv
			sv.setPullLoadEnabled(true);
			// HandlePageData later finds this list again by R.id.listview inside the scroll view.
			sv.getRefreshableView().addView(lv);
			item.setScrollView(sv);
			//初始化tab
			RadioButton rb = (RadioButton)
			inflater.inflate(R.layout.part_sc_part_tabitem, null);
			rb.setOnCheckedChangeListener(tabonCheckedChangeListener);
			rb.setTag(item.getTitle());
			rb.setBackgroundResource(0);
			rb.setTextColor(Color.parseColor("#666666"));
			rb.setText(item.getTitle());
			item.setTabRadioButton(rb);
			
			//注册各种事件处理器
			sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ScrollView> refreshView) {
					// Pull-down resets to page 1 and marks a refresh, so the load skips the cache
					// and HandlePageData discards the old list.
					item.setPageIndex(1);
					item.setIsPullDownRefresh(true);
					//加载数据
					LoadTabData(item);		
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ScrollView> refreshView) {
					// Pull-up keeps the current page index, which already points past the last
					// loaded page.
					item.setIsPullUpRefresh(true);
					//加载数据
					LoadTabData(item);	
				}
			});
			
			//加载ScrollView和Radiobutton到对应的集合里
			viewPages.add(item.getScrollView());
			booktablist_rg.addView(item.getTabRadioButton());
		}
		
		// Gives every button width 0 and weight 1 so the tabs share the bar equally; with the
		// finished tab hidden, three buttons each take a third. A non-RadioButton child returns
		// before the pager adapter is set.
		for (int i = 0; i < booktablist_rg.getChildCount(); i++) {
			if (!(booktablist_rg.getChildAt(i) instanceof RadioButton)) {
				return;
			}
			RadioButton rButton = (RadioButton) booktablist_rg.getChildAt(i);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rButton
					.getLayoutParams();
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			rButton.setLayoutParams(lParams);
		}
		// The adapter is attached only after viewPages holds every tab's page.
		guidepages.setAdapter(new GuidePagerAdapter());
	}

	@Override
	public void InitData() {

	}

	@Override
	public void InitListener() {
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭
				finish();
			}
		});
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Checking the first button fires the tab listener, which performs the initial load.
		if(hasFocus && isload){
			isload = false;
			//加载第一个tab的数据
			if(booktablist_rg.getChildCount() > 0){
				try {
					((RadioButton)booktablist_rg.getChildAt(0)).setChecked(true);
				} catch (Exception e) {
				}
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * 处理分页数据
	 */
	private void HandlePageData(){
		// This runs when no load has been started; it only hides the
		// loading popup.
		if(templistitem == null){
			callback.sendEmptyMessage(20000001);
			return;
		}
		TabBookListItem item = this.templistitem;
		List<BookInfo> result = this.tempdata;
		
		MyLog.e("watch3","g");
		// A pending pull indicator is closed on every outcome, so the flags are read here before
		// being cleared below.
		if(item.getIsPullDownRefresh()){
			//结束下拉
			item.getScrollView().onPullDownRefreshComplete();
			item.getScrollView().setLastUpdateTime();
					
		}
		if(item.getIsPullUpRefresh()){
			//结束上拉
			item.getScrollView().onPullUpRefreshComplete();
			item.getScrollView().setLastUpdateTime();
		}	
		
		if (result == null) {
			item.setIsPullDownRefresh(false);
			item.setIsPullUpRefresh(false);
			//隐藏加载提示
			callback.sendEmptyMessage(20000001);
			CustomToAst.ShowToast(ctx, "获取书籍列表失败，请稍后再试");
			// A failure closes the page only if nothing has loaded yet and back is meant to close
			// it.
			if(!hasload && backfinish){
				this.finish();
			}
		} else if (result.size() == 0) {// 没有更多数据了或者刷新失败,恢复状态
			item.setIsPullDownRefresh(false);
			item.setIsPullUpRefresh(false);
			//隐藏加载提示
			callback.sendEmptyMessage(20000001);
			CustomToAst.ShowToast(ctx, "没有更多的书籍了");
		} else {
			
			hasload = true;//标识已经成功加载数据
			//表示数据有更新
			MyLog.e("watch3","h");
			ListView listview = (ListView)item.getScrollView()
					.findViewById(R.id.listview);
			// The first successful page creates the adapter with this handler, so list items can
			// send book-open messages back.
			if(listview.getAdapter() == null){
				//创建Apdater
				BookCommonListAdapter adapter = new BookCommonListAdapter(
						ctx,
						callback);
				adapter.SetBookList(result);
				listview.setAdapter(adapter);
			}else{
				ListAdapter adapter = listview.getAdapter();
				// Adapters that do not implement IBookListAdapter are left unchanged, though the
				// page index still advances.
				if (adapter instanceof IBookListAdapter) {
					//获取旧的booklist
					List<BookInfo> oldlist = ((IBookListAdapter) adapter)
							.GetBookList();
					//是否是刷新
					if(item.getIsPullDownRefresh() && item.getPageIndex() == 1){
						oldlist = new ArrayList<BookInfo>();
					}
					//合并老数据和新的数据集
					oldlist.addAll(result);
					((IBookListAdapter) adapter).SetBookList(oldlist);
					((BaseAdapter) adapter).notifyDataSetChanged();
				}
			}			
			
			//恢复状态
			item.setIsPullDownRefresh(false);
			item.setIsPullUpRefresh(false);
			//页码后移
			item.setPageIndex(item.getPageIndex() + 1);
			
			MyLog.e("watch3","i");
			//隐藏加载提示
			callback.sendEmptyMessage(20000001);
		}
	}

	/**
	 * 加载某一个分页的数据
	 * @param item
	 */
	private void LoadTabData(final TabBookListItem item) {
		// The item is recorded here on the UI thread. The worker posts its own item and result
		// back to the UI thread, where they are recorded before HandlePageData runs.
		templistitem = item;
		MyLog.e("watch3","a");
		//加载数据
		new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);
		
		MyLog.e("watch3","b");
		// The fetch runs off the UI thread; the key uses the captured item's tab type and page
		// index as they are when the thread runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				MyLog.e("watch3","c");
				//获取数据
				List<BookInfo> list = null;
				// For example, an oppara of id=5 on page 2 of the hot tab gives
				// id=5&tabtype=hot&pageindex=2.
				String key = oppara + "&tabtype=" + item.getTabType() + "&pageindex=" + String.valueOf(item.getPageIndex());
				IndexDataCache<List<BookInfo>> booktablistcache = new IndexDataCache<List<BookInfo>>(
						ctx, "indexdata");

				MyLog.e("watch3","d");
				// 如果不是下拉刷新模式,读本地数据
				if (!item.getIsPullDownRefresh()) {
					// Only data cached today counts; older entries fall through to the network.
					list = booktablistcache.GetCacheData(
							"booktablist", key,
							LeDuUtil.CacheGetTypeEnum.UseTodayOnly);
				}

				MyLog.e("watch3","e");
				// 外网获取
				if (list == null) {
					// A null network result is not cached, so HandlePageData shows the failure
					// toast.
					list = SCDataService.GetBookList(
							ctx, "booktablist",key);
					// 加入缓存
					if (list != null) {
						booktablistcache.CacheIndexData(
								"booktablist",key, list, true);
					}
				}

				MyLog.e("watch3","f");
				
				final List<BookInfo> data = list;
				// Posting runs HandlePageData on the UI thread, where touching the views and the
				// handoff fields is allowed.
				callback.post(new Runnable() {
					@Override
					public void run() {
						templistitem = item;
						tempdata = data;
						HandlePageData();
					}
				});
			}
		}).start();
	}
	
	/**
	 * 页面适配器
	 */
	private class GuidePagerAdapter extends PagerAdapter {
		/**
		 * Serves the prebuilt pages: instantiateItem adds the stored view for a position and
		 * returns that same view as its key, which is why isViewFromObject compares identity.
		 */
		@Override
		public int getCount() {
			return viewPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// 移除页面
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewPages.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewPages.get(position));
			return viewPages.get(position);
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Applies only when back should not close the page. After more than 2 s idle, a press just
		// restarts the timer; a second press within 2 s shows the toast; a third within 2 s opens
		// the exit prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK && !backfinish) {
			// 判断是否是退出模式
			if (System.currentTimeMillis() - lastbacktime > 2000) {// 超过2秒，不是退出模式
				lastbacktime = System.currentTimeMillis();
				exitmode = false;
			} else if (exitmode) {
				exitmode = false;
				if (helper != null) {
					helper.ShowExit();
				}
			} else {
				CustomToAst.ShowToast(ctx, "再次点击返回键退出");
				exitmode = true;
				lastbacktime = System.currentTimeMillis();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/******************************* 友盟统计 *********************************/
	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking counts a visit from paired onResume and onPause reports; the
		// activity log is also sent on every resume.
		MobclickAgent.onResume(this);
		//日志上报
		LeDuUtil.ReportActivityLog(ctx, "booktablist", oppara);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
