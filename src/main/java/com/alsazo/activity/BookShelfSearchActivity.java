/*
 * Shows a search screen seeded with hot keywords and hot books, and passes a chosen book back to
 * its caller. On the first window focus, InitData shows a loading popup and runs a background task
 * that reads or fetches the hot-search data. The task posts that data through the callback Handler
 * to DisplayData on the main thread. Tapping a keyword or the search button opens
 * BookShelfSearchResultActivity with request code 10000021. A book picked here or there is
 * returned with result code 10000023 before this screen finishes, while the back button returns
 * 10000022 with no data.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alsazo.adapter.BookShelfSearchHotKeywordAdapter;
import com.alsazo.adapter.CommonBookListAdapter;
import com.alsazo.base.CustumApplication;
import com.alsazo.cache.IndexDataCache;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.SearchKeyWords;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.webservice.BookDataService;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

public class BookShelfSearchActivity extends Activity implements IActivityInterface {

	private Context ctx;
	private View rootview;
	private EditText searchedit;
	private ListView booklist;
	private NoScrollGridView searchhotword;
	private CommonBookListAdapter adapter;
	private BookShelfSearchHotKeywordAdapter hotkeyadapter;
	/**
	 * One-shot flag read by onWindowFocusChanged; once it is false, later focus gains, such as on
	 * returning from the result screen, do not reload.
	 */
	private Boolean isload = true;
	private RelativeLayout btn_back;
	private RelativeLayout btn_search;
	private RelativeLayout btn_del;
	private LinearLayout searchfirstfocus;

	/**
	 * Both adapters are given this handler, so messages may come from them as well as from
	 * InitData; what 10000015 must carry a BookInfo, and what 10000019 a SearchKeyWords or null.
	 */
	private Handler callback = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 10000015:
					SelectSearchBook((BookInfo) msg.obj);
					break;
				case 10000019:
					DisplayData((SearchKeyWords) msg.obj);
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		ctx = this;
		((CustumApplication) getApplication()).addActivity(this);
		InitUI();
		InitListener();
	}

	private void DisplayData(SearchKeyWords data) {
		// A null result means neither the cache nor the service gave data; the popup is hidden
		// here because the normal path hides it only after the lists are filled.
		if (data == null) {
			LoadingPopUp.HidePopup();
			CustomToAst.ShowToast(ctx, "获取数据失败，请稍后再试");
			return;
		}
		try {
			// The top keyword is placed in the search box, so pressing search without typing
			// searches for it.
			searchedit.setText(data.getTopKeyWord());
			// Adapters are built on the first delivery and reused afterwards, only swapping their
			// data and notifying the view.
			if (adapter == null) {
				adapter = new CommonBookListAdapter(ctx, callback);
				adapter.SetBookList(data.getHotbooks());
				booklist.setAdapter(adapter);
			} else {
				adapter.SetBookList(data.getHotbooks());
				adapter.notifyDataSetChanged();
			}
			if (hotkeyadapter == null) {
				hotkeyadapter = new BookShelfSearchHotKeywordAdapter(ctx, callback);
				hotkeyadapter.SetKeywords(data.getKeyList());
				searchhotword.setAdapter(hotkeyadapter);
			} else {
				hotkeyadapter.SetKeywords(data.getKeyList());
				hotkeyadapter.notifyDataSetChanged();
			}
			LoadingPopUp.HidePopup();
		} catch (Exception ex) {

		}
	}

	private void SearchKeyword(String keyword) {
		Intent intent = new Intent(ctx, BookShelfSearchResultActivity.class);
		intent.putExtra("keyword", keyword);
		// Request code 10000021 is matched in onActivityResult, so a book picked on the result
		// screen is forwarded to this screen's caller.
		startActivityForResult(intent, 10000021);
	}

	private void SelectSearchBook(BookInfo bi) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("book", bi);
		// Result code 10000023 with the "book" extra is the shape callers read; onActivityResult
		// emits the same shape.
		setResult(10000023, resultIntent);
		finish();
	}

	@Override
	public void InitUI() {
		rootview = this.getWindow().getDecorView();
		searchedit = (EditText) findViewById(R.id.searchedit);
		booklist = (ListView) findViewById(R.id.booklist);
		searchhotword = (NoScrollGridView) findViewById(R.id.searchhotword);
		btn_back = (RelativeLayout) findViewById(com.alsazo.ledu.R.id.btn_back);
		btn_search = (RelativeLayout) findViewById(R.id.btn_search);
		btn_del = (RelativeLayout) findViewById(R.id.btn_del);
		searchfirstfocus = (LinearLayout) findViewById(R.id.search_firstfocus);
	}

	@Override
	public void InitData() {
		new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);
		new AsyncTask<Object, Object, SearchKeyWords>() {
			@Override
			protected void onPostExecute(SearchKeyWords result) {
				super.onPostExecute(result);
				// The result goes through the handler rather than straight into DisplayData;
				// onPostExecute and the handler both run on the main thread.
				Message msg = new Message();
				msg.what = 10000019;
				msg.obj = result;
				callback.sendMessage(msg);
			}

			@Override
			protected SearchKeyWords doInBackground(Object... params) {
				// Use cached hot search data when available, otherwise fetch and cache it
				IndexDataCache<SearchKeyWords> cachehelper = new IndexDataCache<>(ctx, "search");
				// The read and the later write use the same arguments, so a stored result is what
				// the next read finds.
				SearchKeyWords cache = cachehelper.GetCacheData("", "search", LeDuUtil.CacheGetTypeEnum.NoCare);
				if (cache == null) {
					cache = BookDataService.getHotSearch (ctx);
					if (cache != null) {
						// Only non-null results are stored, so a failed fetch is tried again next
						// time rather than cached.
						cachehelper.CacheIndexData("", "search", cache, true);
					}
				}
				return cache;
			}
		}.execute();
	}

	@Override
	public void InitListener() {
		// Focus on the box reveals the delete button; focus on the delete button clears the text,
		// hides the button and hands focus back to the box, so the button acts through focus
		// rather than clicks.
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
		searchhotword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped keyword is searched as is, without being written into the search box.
				String text = (String) hotkeyadapter.getItem(position);
				SearchKeyword(text);
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchKeyword(searchedit.getText().toString());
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
		LeDuUtil.ReportActivityLog(ctx, "search", "");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 10000021: {
				switch (resultCode) {
					case 10000023: {
						// Only the book-picked result is handled; any other result code, including
						// a back press there, leaves this screen open.
						BookInfo bi = (BookInfo) data.getSerializableExtra("book");
						Intent resultIntent = new Intent();
						resultIntent.putExtra("book", bi);
						setResult(10000023, resultIntent);
						finish();
						break;
					}
				}
				break;
			}
		}
	}
}
