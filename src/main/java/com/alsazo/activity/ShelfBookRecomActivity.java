/*
 * Shows a pull-to-refresh list of recommended books and hands the chosen one back to the
 * bookshelf. The first window focus and each pull gesture call InitData, which fetches page
 * recomcnt on an AsyncTask and sends message 10000012 to the callback Handler. A pull-down resets
 * to page 1 and replaces the list, while a pull-up moves to the next page and appends to it.
 * Choosing a book arrives as message 10000015 carrying a BookInfo, which is stored on the
 * application before a broadcast is sent and the page closes.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alsazo.adapter.CommonBookListAdapter;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.BookInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.LoadingPopUp;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.webservice.BookDataService;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;
import com.alsazo.widget.pullrefresh.PullToRefreshListView;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ShelfBookRecomActivity extends Activity implements IActivityInterface {
	
	private CommonBookListAdapter adapter = null;
	private Context ctx = null;
	private boolean isload = true;
	//标题栏
	private RelativeLayout header = null;
	
	private PullToRefreshListView lv_booklist = null;
	private ListView listview = null;
	//下拉刷新
		private Boolean ispulldownrefresh = false;
		private Boolean ispulluprefresh = false;
	//推荐获取次数
	private Integer recomcnt = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_fromrecom);
		ctx = this;
		CustumApplication application = (CustumApplication) getApplication(); 
		application.addActivity(this);	
		InitUI();
		InitListener();
	}

	@Override
	public void InitUI()
	{
		//标题栏
		header = (RelativeLayout)this.findViewById(R.id.header);
		lv_booklist = (PullToRefreshListView)this.findViewById(R.id.booklist);
		listview = lv_booklist.getRefreshableView();
		// Turns on loading more when the list is scrolled to the bottom, which fires
		// onPullUpToRefresh.
		lv_booklist.setScrollLoadEnabled(true);
	}

	@Override
	public void InitData() {
		try
		{
			// Hides any popup already showing, then reuses the static instance, creating one only
			// if none exists, before showing it over the list.
			LoadingPopUp.HidePopup();
			if(LoadingPopUp.instance==null){
				new LoadingPopUp(ctx);
			}
			LoadingPopUp.instance.ShowPopup(this.lv_booklist);
			new AsyncTask<Object,Object,List<BookInfo>>(){

				@Override
				protected List<BookInfo> doInBackground(Object... params) {
					return BookDataService.getUserRecommendBookList(ctx, recomcnt.toString());
				}

				@Override
				protected void onPostExecute(List<BookInfo> b) {
					super.onPostExecute(b);
					Message msg = new Message();
					//推荐书籍加载完成
					msg.what = 10000012;
					// On a pull-up, the new books are appended to the adapter's current list; for
					// example, 20 shown plus 20 fetched gives 40, and that merged list is then set
					// back on the adapter.
					if(ispulluprefresh && b != null && adapter != null)
					{
						List<BookInfo> old = adapter.GetBookList();
						old.addAll(b);
						b = old;
					}
					msg.obj = b;
					callback.sendMessage(msg);
				}
				
			}.execute();
		}catch(Exception e){}
	}

	@Override
	public void  InitListener() {
		// 点击标题栏，关闭当前页
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShelfBookRecomActivity.this.finish();
			}
		});
		lv_booklist.setOnRefreshListener(refreshlistener);
	}
	//下拉滚动条刷新事件监听
	private PullToRefreshBase.OnRefreshListener<ListView> refreshlistener = new PullToRefreshBase.OnRefreshListener<ListView>(){

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Each gesture sets one flag and clears the other, so only the matching completion
			// call in the Handler fires.
			recomcnt = 1;
			ispulldownrefresh = true;
			ispulluprefresh = false;
			InitData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			recomcnt++;
			ispulluprefresh = true;
			ispulldownrefresh = false;
			InitData();
		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus&&isload){
			isload = false;
			InitData();
		}
	}
	
	//回调函数
	private Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				//推荐书籍加载完成
				case 10000012:
				{
					List<BookInfo> booklist = (List<BookInfo>)msg.obj;
					listview.setDivider(new ColorDrawable(Color.parseColor("#E7E7E7")));
					listview.setDividerHeight(LeDuUtil.Dp2Px(ctx,0.8f));
					//调用适配器
					if(booklist!=null&&booklist.size()>0){
						if(adapter==null){
							adapter = new CommonBookListAdapter(ctx, callback);
							adapter.SetBookList(booklist);
							listview.setAdapter(adapter);
						}else{
							adapter.SetBookList(booklist);
						}
						adapter.notifyDataSetChanged();
					}
					//页面下拉封闭
					if(ispulldownrefresh)
					{
						lv_booklist.onPullDownRefreshComplete();
						// After a pull-down the list is back at page 1, so loading more is allowed
						// again.
						lv_booklist.setHasMoreData(true);
					}
					if(ispulluprefresh)
						lv_booklist.onPullUpRefreshComplete();
					lv_booklist.setLastUpdateTime();
					LoadingPopUp.HidePopup();
					break;
				}
				case 10000015:{
					//从推荐列表中选择了某本书籍，关闭当前页，打开
					BookInfo bookinfo = (BookInfo)msg.obj;
					Intent intent = new Intent("android.intent.action.bookshelf_selectbooktoread");
					intent.putExtra("type",10000013);
					//反馈到app中
					CustumApplication app = (CustumApplication)ctx.getApplicationContext();
					app.setToopenbookinfo(bookinfo);
   				    sendBroadcast(intent);
   				    ShelfBookRecomActivity.this.finish();
					break;
				}
			}
			
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
