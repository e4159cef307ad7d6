/*
 * Runs a paged keyword search and lets the user pick a book, which is returned to the caller with
 * result code 10000023. The keyword arrives in the "keyword" extra, and loading starts on the
 * first window focus. InitData fetches page pageindex of pagesize books on a background task and
 * posts the result through the callback Handler to DisplayData. Pull down, pull up and the search
 * button all go through InitData, differing only in pageindex and two mode flags. The flags decide
 * in onPostExecute whether the page is appended, and the handler clears them after ending the pull
 * animation.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alsazo.adapter.CommonBookListAdapter;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.SearchResult;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.webservice.BookDataService;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshScrollView;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BookShelfSearchResultActivity extends Activity implements IActivityInterface {

	private Context ctx;
	private View rootview;
	private String searchkeyword = "";
	private EditText searchedit;
	private ListView booklist;
	private CommonBookListAdapter adapter;

	private RelativeLayout btn_back;
	private RelativeLayout btn_search;
	private RelativeLayout btn_del;
	private LayoutInflater inflater; // 动态布局映射
	private LinearLayout scrollviewcontent;
	private PullToRefreshScrollView scrollView; // 下拉刷新容器，包裹的ScrollView内容是一个LinearLayout
	private ScrollView mScrollView;
	private LinearLayout search_firstfocus;


	private Boolean isload = true;
	/**
	 * Page number sent to the service, starting at 1; a new search or a pull down resets it to 1,
	 * and each pull up adds one.
	 */
	private Integer pageindex = 1;
	private Integer pagesize = 10;

	/**
	 * Set by a pull up and read in onPostExecute to decide on appending; it is cleared only in the
	 * handler, which runs after onPostExecute has used it.
	 */
	private Boolean ispullrefreshmode = false;
	private Boolean ispulldownrefreshmode = false;
	private Handler callback = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 10000015:
					SelectSearchBook((BookInfo) msg.obj);
					break;
				case 10000019:
					// Ending the refresh before displaying lets the scroll view leave its loading
					// state even when the result is null.
					if (ispullrefreshmode) {
						ispullrefreshmode = false;
						scrollView.onPullUpRefreshComplete();
					}
					if (ispulldownrefreshmode) {
						ispulldownrefreshmode = false;
						scrollView.onPullDownRefreshComplete();
					}
					DisplayData((SearchResult) msg.obj);
					break;
			}
		}
	};

	private void SelectSearchBook(BookInfo bi) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("book", bi);
		setResult(10000023, resultIntent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchresult);
		ctx = this;
		((CustumApplication) getApplication()).addActivity(this);
		if (getIntent() != null) {
			// A missing extra yields null here, and that null is then sent as the keyword.
			searchkeyword = getIntent().getStringExtra("keyword");
		}
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		InitUI();
		InitListener();
	}

	@Override
	public void InitUI() {
		rootview = this.getWindow().getDecorView();
		searchedit = (EditText) findViewById(R.id.searchedit);
		btn_back = (RelativeLayout) findViewById(com.alsazo.ledu.R.id.btn_back);
		btn_search = (RelativeLayout) findViewById(R.id.btn_search);
		btn_del = (RelativeLayout) findViewById(R.id.btn_del);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		mScrollView = scrollView.getRefreshableView();
		// The list lives in content inflated from a separate layout and placed inside the
		// refreshable ScrollView, so it scrolls with the pull container.
		scrollviewcontent = (LinearLayout) inflater.inflate(R.layout.scrollview_searchresult, null);
		mScrollView.addView(scrollviewcontent);
		// Pull-up loading starts enabled; onPostExecute turns it off when an appended page comes
		// back empty and back on for any non-append load.
		scrollView.setPullLoadEnabled(true);

		booklist = (ListView) scrollviewcontent.findViewById(R.id.booklist);
		search_firstfocus = (LinearLayout) findViewById(R.id.search_firstfocus);
	}

	private void DisplayData(SearchResult data) {
		if (data == null) {
			LoadingPopUp.HidePopup();
			CustomToAst.ShowToast(ctx, "搜索数据获取错误，请稍后再试");
			return;
		}
		// The box is reset to the searched keyword on each successful load.
		searchedit.setText(searchkeyword);
		if (adapter == null) {
			adapter = new CommonBookListAdapter(ctx, callback);
			adapter.SetBookList(data.getResultList());
			booklist.setAdapter(adapter);
		} else {
			adapter.SetBookList(data.getResultList());
			adapter.notifyDataSetChanged();
		}
		scrollView.setLastUpdateTime();
		LoadingPopUp.HidePopup();
	}

	@Override
	public void InitData() {
		try {
			// The soft keyboard is hidden before each load; a failure here is ignored so the load
			// still runs.
			InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
		} catch (Exception ex) {

		}
		new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);
		new AsyncTask<Object, Object, SearchResult>() {
			@Override
			protected void onPostExecute(SearchResult result) {
				super.onPostExecute(result);
				Message msg = new Message();
				msg.what = 10000019;
				if (ispullrefreshmode) {
					// Loading the next page: append it to the list already shown
					List<BookInfo> oldlist = adapter != null ? adapter.GetBookList() : null;
					// Example: pages 1 and 2 showed 20 books; if page 3 returns an empty list,
					// further pull-up loads are disabled until a pull down or new search turns
					// them back on.
					if (result == null || result.getResultList() == null || result.getResultList().size() == 0) {
						scrollView.setPullLoadEnabled(false);
					}
					// The new page is appended to the adapter's current list, and that combined
					// list becomes the result, so DisplayData shows all pages: 10 shown plus 10
					// fetched gives 20.
					if (oldlist != null && result != null && result.getResultList() != null) {
						oldlist.addAll(result.getResultList());
						result.setResultList(oldlist);
					}
				} else {
					scrollView.setPullLoadEnabled(true);
				}
				msg.obj = result;
				callback.sendMessage(msg);
			}

			@Override
			protected SearchResult doInBackground(Object... params) {
				// Reads searchkeyword and pageindex on the background thread, so the values the
				// listeners set just before calling InitData are the ones sent.
				return BookDataService.getSearch (ctx, searchkeyword, pageindex, pagesize);
			}
		}.execute();
	}

	@Override
	public void InitListener() {
		searchedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btn_del.setVisibility(View.VISIBLE);
				}
			}
		});
		btn_del.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					searchedit.setText("");
					btn_del.setVisibility(View.GONE);
					searchedit.requestFocus();
				}
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(10000022);
				finish();
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new search takes whatever text is in the box and starts again at page 1.
				searchkeyword = searchedit.getText().toString();
				pageindex = 1;
				InitData();
			}
		});
		// Pull down reloads from page 1 and replaces the list; pull up asks for the next page to
		// append.
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pageindex = 1;
				ispulldownrefreshmode = true;
				InitData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pageindex++;
				ispullrefreshmode = true;
				InitData();
			}
		});
	}

	// Data is loaded once, the first time the window gains focus
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isload) {
			isload = false;
			InitData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The current keyword is sent with the screen log, so later resumes report the latest
		// search.
		LeDuUtil.ReportActivityLog(ctx, "searchresult", searchkeyword);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


}
