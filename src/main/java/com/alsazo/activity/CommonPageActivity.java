/*
 * Shows a page described by server data, chosen by the required "oppara" intent extra, inside a
 * pull-to-refresh scroll view. The first window focus calls InitData. On a worker thread it takes
 * prepared data from the application, then the local cache, then the network, stores the result in
 * temppagedata and posts 20000004 to the callback handler. On the main thread the handler passes
 * that result to HandlePageData, which renders it through IndexDataHandleHelper or reports
 * failure. Pull-down repeats the load straight from the network, while pull-up calls LoadMoreData
 * to fetch page pageindex+1 as books, links or view data, chosen by the page's load-more type.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.cache.IndexDataCache;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.entity.sc.IndexData;
import com.alsazo.entity.sc.LinkInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.interfaces.IBookListAdapter;
import com.alsazo.interfaces.ILinkListAdapter;
import com.alsazo.pay.PayUtility;
import com.alsazo.popup.AlertDialogPopUp;
import com.alsazo.popup.LoadingPopUp;
import com.alsazo.popup.PushCPPopUp;
import com.alsazo.sc.handleindexdata.IndexDataHandleHelper;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.webservice.SCDataService;
import com.alsazo.widget.noscroll.NoScrollListView;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshScrollView;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 通用页面
 */
public class CommonPageActivity extends Activity implements IActivityInterface {
	
	protected Context ctx;
	/**
	 * True until the first window focus; onWindowFocusChanged clears it so the initial InitData
	 * runs only once per activity instance.
	 */
	protected Boolean isload = true;	
	private LayoutInflater inflater = null;
	private PullToRefreshScrollView scrollview;
	private RelativeLayout header;
	private TextView title;
	/**
	 * Page parameter: it forms the prepared-data key "commonpage_"+oppara, serves as the cache key
	 * and is the base query for every paged request.
	 */
	private String oppara = "";
	/**
	 * Set by the pull-down listener; it makes InitData skip prepared and cached data and makes
	 * HandlePageData keep the activity open on failure.
	 */
	private Boolean ispulldownrefresh = false;
	/**
	 * Set by the pull-up listener; handler case 20000001 uses it to decide whether to complete the
	 * pull-up indicator.
	 */
	private Boolean ispulluprefresh = false;
	private IndexData pagedata = null;
	/**
	 * Hand-off between the worker thread in InitData and the handler: it is written before
	 * 20000004 is posted and cleared once it has been handled.
	 */
	private IndexData temppagedata = null;
	/**
	 * Last page number shown: DisplayDefaultData resets it to 1, each non-empty load-more adds
	 * one, and requests always ask for pageindex+1.
	 */
	private int pageindex = 0;
	private ViewGroup rootview = null;
	private Boolean hideheader = false;
	/**
	 * Time of the last counted back press; it starts at construction, so a back press within 2
	 * seconds of opening already counts as quick.
	 */
	private long lastbacktime = System.currentTimeMillis();
	private Boolean exitmode = false;
	private CommandHelper helper;
	/**
	 * When true, back works normally and a failed initial load closes the activity; when false,
	 * back needs a double press to reach the exit prompt.
	 */
	private Boolean backfinish = true;
	private IndexDataHandleHelper indexdatahelper;
	/**
	 * Cache policy passed to GetCacheData when InitData looks up stored page data.
	 */
	private LeDuUtil.CacheGetTypeEnum cachegettype = LeDuUtil.CacheGetTypeEnum.UseTodayOnly;
	protected CustumApplication application = null;
	private PayUtility paytool = null; //充值工具
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commonpage);
		ctx = this;
		application = (CustumApplication)ctx.getApplicationContext();
		// Both helpers get the callback handler, so their results come back as messages handled in
		// the switch below.
		helper = new CommandHelper(ctx, null, callback);
		paytool = new PayUtility();
		paytool.InitUtility(ctx, callback);
		// finish() only asks for the activity to close; onCreate goes on, so InitUI and
		// InitListener still run after these error toasts.
		if(getIntent() == null){
			CustomToAst.ShowToast(ctx, "列表参数缺失，请重试");
			finish();
		} else{
			if(getIntent().hasExtra("oppara")) oppara = getIntent().getStringExtra("oppara");
			else{
				CustomToAst.ShowToast(ctx, "列表参数缺失，请重试");
				finish();
			}
			// Both extras are optional; without them the header stays visible and backfinish stays
			// true.
			if(getIntent().hasExtra("hideheader")) hideheader = getIntent().getBooleanExtra("hideheader", false);
			if(getIntent().hasExtra("backfinish")) backfinish = getIntent().getBooleanExtra("backfinish", true);
		}
		inflater = getLayoutInflater();
		indexdatahelper = new IndexDataHandleHelper();
		MyLog.e("watch8", "oncreate");
		// InitUI must run before InitListener, because the listeners are attached to the header
		// and scroll view that InitUI looks up.
		InitUI();
		InitListener();
	}
	
	@Override
	public void InitUI() {
		scrollview = (PullToRefreshScrollView)findViewById(R.id.scrollview);
		header = (RelativeLayout)findViewById(R.id.header);
		title = (TextView)findViewById(R.id.header_text);
		scrollview.setPullRefreshEnabled(true);
		if(hideheader) header.setVisibility(ViewGroup.GONE);
		
	}

	private void HandlePageData(IndexData result){
		// A result counts as failed when it is null or has neither books nor links; a result with
		// only links, for example, is still displayed.
		if(result == null || (result.getBooks() == null&&result.getLinks() == null)){
			temppagedata = null;
			// A failed first load with backfinish set closes the activity; after a pull-down, or
			// with backfinish false, only the spinner stops and the old content stays.
			if(!ispulldownrefresh&&backfinish){
				LoadingPopUp.HidePopup();
				CustomToAst.ShowToast(ctx, "获取数据失败，请稍后再试");
				finish();
			}else{
				scrollview.onPullDownRefreshComplete();
				LoadingPopUp.HidePopup();
				CustomToAst.ShowToast(ctx, "获取数据失败，请稍后再试");
			}
		}else{
			MyLog.e("watch2", "j");
			DisplayDefaultData(result);
			MyLog.e("watch2", "k");
		}
	}
	private void DisplayDefaultData(IndexData result){
		// Replaces the whole page: a fresh rootview is inflated each time, and the scroll view's
		// old children are removed before it is added.
		pagedata = result;
		temppagedata = null;
		pageindex = 1;
		// Whether pull-up paging is offered comes from each loaded page, so a refresh can switch
		// it on or off.
		scrollview.setPullLoadEnabled(result.getCanPullUpLoad());
		title.setText(result.getTitle());
		rootview = (LinearLayout)inflater.inflate(R.layout.part_sc_part_rootview, null);
		indexdatahelper.HandleView(ctx, rootview, result, callback);
		scrollview.getRefreshableView().removeAllViews();
		scrollview.getRefreshableView().addView(rootview);
		LoadingPopUp.HidePopup();
		// The push popup appears only when the page asks for it; any exception is swallowed so
		// that a popup failure cannot stop the page from showing.
		try {
			if(pagedata.getLoadCP())
				new PushCPPopUp(ctx, callback, null);
		} catch (Exception e) {
		}
		
		// Scrolls back to the top, since the content was just replaced.
		scrollview.getRefreshableView().smoothScrollTo(0, 0);
	}
	
	@Override
	public void InitData() {
		MyLog.e("watch8", "initdata");
		MyLog.e("watch2", "a");
		// The loading popup is shown on the main thread before the worker starts; HandlePageData
		// or DisplayDefaultData hides it.
		new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);		
		MyLog.e("watch2", "a1");
		new Thread(new Runnable() {			
			@Override
			public void run() {
				MyLog.e("watch2", "b");
				IndexData data = null;
				IndexDataCache<IndexData> cachehelper = new  IndexDataCache<IndexData>(ctx, "indexdata");
				if(!ispulldownrefresh){
					MyLog.e("watch2", "c");
					// For example, oppara "cat=3" looks up the key "commonpage_cat=3" in the
					// application's prepared data.
					if(application.getIndexdataprepare().containsKey("commonpage_"+oppara)){
						data = application.getIndexdataprepare().get("commonpage_"+oppara);						
					}
					MyLog.e("watch2", "d");
					if(data == null)
						data = cachehelper.GetCacheData("commonpage", oppara, cachegettype);
					MyLog.e("watch2", "e");
					if(data == null){
						MyLog.e("watch2", "f");
						data = SCDataService.GetIndexData(ctx, "commonpage", oppara);
						MyLog.e("watch2", "g");
						if(data!=null){
							// Only a non-null network result is written to the cache, so a failed
							// fetch leaves the stored copy in place.
							cachehelper.CacheIndexData("commonpage", oppara, data, true);
						}
						MyLog.e("watch2", "h");
					}
				}else{
					data = SCDataService.GetIndexData(ctx, "commonpage", oppara);
					if(data!=null){
						cachehelper.CacheIndexData("commonpage", oppara, data, true);
					}
				}
				// The field is set before the message is sent, so the handler reads the finished
				// result on the main thread.
				temppagedata = data;
				callback.sendEmptyMessage(20000004);
			}
		}).start();
	}
	/**
	 * Created while the activity is being built on the main thread, so every case below runs on
	 * the UI thread and can touch views.
	 */
	private Handler callback = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20000004:				
				HandlePageData(temppagedata);
				break;
			case 20000005:
				// Appends the next view only once a page has been rendered, that is, when rootview
				// exists.
				if(indexdatahelper != null&&rootview != null)
					indexdatahelper.LoadNextView(rootview);
			break;
			case 10000015:
				try {
					// Opens a book by building a "bookpage" operation; for example, book type 1
					// and ID 42 give "booktype=1&bookid=42". A bad message is ignored because any
					// exception is swallowed.
					BookInfo bInfo = (BookInfo)msg.obj;
					if(bInfo == null){
						CustomToAst.ShowToast(ctx, "打开书籍参数错误，请重试");
						return;
					}
					BookShelfTopRecom recom = new BookShelfTopRecom();
					recom.setRecomOp("bookpage");
					recom.setOpPara("booktype="+bInfo.getBookType().toString()+"&bookid="+bInfo.getBookID().toString());
					helper.HandleOp(recom);
				} catch (Exception e) {
				}				
				break;
			case 20000001:
				// Stops whichever refresh indicator the current refresh flags mark as active.
				if(ispulldownrefresh)
				scrollview.onPullDownRefreshComplete();
				if(ispulluprefresh)
				scrollview.onPullUpRefreshComplete();
				scrollview.setLastUpdateTime();
				LoadingPopUp.HidePopup();				
				break;
			// Carries the pay result string forwarded by onActivityResult.
			case 10000624:
				if(msg.obj != null){
					paytool.HandleWeiXinPayResult(msg.obj.toString());
				}
				break;
			case 10000105:
				// The trade number falls back to an empty string when the message carries none.
				String tradeno = "";
				if(msg.obj != null)
					tradeno = msg.obj.toString();				
				paytool.UpdateOrderPrePayOn(tradeno);
				break;
			case 10000106:
				new AlertDialogPopUp(ctx, 
						AlertDialogInfo.BuildNoticeAlertDialog(AlertDialogInfo.AlertDialogPicTypeEnum.Error
								, "提示", "充值请求提交失败，请在提示发送短信时选择允许或者在拦截短信设置中选择关闭，请检查后重试，成功后畅享精彩阅读。")).ShowPopupFromButton(ctx);
				break;
			}
		}
	};
	
	@Override
	public void InitListener() {
		// Tapping anywhere on the header closes the page.
		header.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}			
		});
		scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// 下拉刷新
				ispulldownrefresh = true;
				InitData();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// 上拉刷新
				ispulluprefresh = true;
				LoadMoreData();
			}
		});
	}
	
	private void LoadMoreData(){
		// Each early exit completes the pull-up indicator; without this the spinner would keep
		// running after the toast.
		if(!NetStatus.isNetworkAvailable(ctx)){
			CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
			scrollview.onPullUpRefreshComplete();
			return;
		}else if(pagedata == null){
			CustomToAst.ShowToast(ctx, "数据缺失，无法加载更多数据");
			scrollview.onPullUpRefreshComplete();
			return;
		}else if(!pagedata.getCanPullUpLoad()){
			CustomToAst.ShowToast(ctx, "该页面无法加载更多数据");
			scrollview.onPullUpRefreshComplete();
			return;
		}else if(!pagedata.getLoadMoreType().equalsIgnoreCase("book")&&!pagedata.getLoadMoreType().equalsIgnoreCase("link")
				&&!pagedata.getLoadMoreType().equalsIgnoreCase("view")){
			CustomToAst.ShowToast(ctx, "加载类型错误，无法加载更多数据");
			scrollview.onPullUpRefreshComplete();
			return;
		}else if(pagedata.getLoadMoreType().equalsIgnoreCase("book")){
			new AsyncTask<Object, Object, List<BookInfo>>(){
				@Override
				protected List<BookInfo> doInBackground(Object... params) {
					// For example, oppara "cat=3" with pageindex 1 requests "cat=3&pageindex=2".
					return SCDataService.GetBookList(ctx, "", oppara + "&pageindex="+String.valueOf(pageindex+1));
				}
				@Override
				protected void onPostExecute(List<BookInfo> result) {
					super.onPostExecute(result);
					scrollview.onPullUpRefreshComplete();
					scrollview.setLastUpdateTime();
					if(result == null){
						CustomToAst.ShowToast(ctx, "加载更多数据出错了，稍后再来哦");
					}else if(result.size() == 0){
						CustomToAst.ShowToast(ctx, "已经到头了，没有更多数据加载了");
					}else{
						try {
							// pageindex moves forward only after a non-empty result, so a failed
							// or empty fetch asks for the same page next time.
							pageindex ++;
							// New books are appended only when the rendered content has a list
							// view whose adapter implements IBookListAdapter; otherwise the
							// fetched data is dropped.
							ListView listview = (ListView)findViewById(R.id.listview);
							if(listview.getAdapter() != null&&listview.getAdapter() instanceof IBookListAdapter){
								IBookListAdapter bookadapter = (IBookListAdapter)listview.getAdapter();
								List<BookInfo> oldlist = bookadapter.GetBookList();
								oldlist.addAll(result);
								bookadapter.SetBookList(oldlist);
								((BaseAdapter)listview.getAdapter()).notifyDataSetChanged(); 
							}
						} catch (Exception e) {
						}
					}
				}				
			}.execute();
		}else if(pagedata.getLoadMoreType().equalsIgnoreCase("link")){
			new AsyncTask<Object, Object, List<LinkInfo>>(){
				@Override
				protected List<LinkInfo> doInBackground(Object... params) {
					return SCDataService.GetLinkList(ctx, "", oppara + "&pageindex="+String.valueOf(pageindex+1));
				}
				@Override
				protected void onPostExecute(List<LinkInfo> result) {
					super.onPostExecute(result);
					scrollview.onPullUpRefreshComplete();
					scrollview.setLastUpdateTime();
					if(result == null){
						CustomToAst.ShowToast(ctx, "加载更多数据出错了，稍后再来哦");
					}else if(result.size() == 0){
						CustomToAst.ShowToast(ctx, "已经到头了，没有更多数据加载了");
					}else{
						try {
							pageindex ++;
							ListView listview = (ListView)findViewById(R.id.listview);
							if(listview.getAdapter() != null&&listview.getAdapter() instanceof ILinkListAdapter){
								ILinkListAdapter linkadapter = (ILinkListAdapter)listview.getAdapter();
								List<LinkInfo> oldlist = linkadapter.GetLinkList();
								oldlist.addAll(result);
								linkadapter.SetLinkList(oldlist);
								((BaseAdapter)listview.getAdapter()).notifyDataSetChanged(); 
								// The list sits inside the scroll view, so its height is
								// recalculated from its children after rows are added.
								NoScrollListView.setListViewHeightBasedOnChildren(listview);
							}
						} catch (Exception e) {
						}						
					}	
				}				
			}.execute();
		}else if(pagedata.getLoadMoreType().equalsIgnoreCase("view")){
			new AsyncTask<Object, Object, IndexData>(){
				@Override
				protected IndexData doInBackground(Object... params) {					
					return SCDataService.GetIndexData(ctx, "commonpage", oppara + "&pageindex="+String.valueOf(pageindex+1));
				}
				@Override
				protected void onPostExecute(IndexData result) {
					super.onPostExecute(result);
					scrollview.onPullUpRefreshComplete();
					scrollview.setLastUpdateTime();
					if(result == null){
						CustomToAst.ShowToast(ctx, "加载更多数据出错了，稍后再来哦");
					}else if(result.getLinks() == null||result.getLinks().size() == 0){
						CustomToAst.ShowToast(ctx, "已经到头了，没有更多数据加载了");
					}else{
						try {
							pageindex ++;
							// The existing rootview is passed, so the new page is handled within
							// the current content instead of on a freshly inflated root as in
							// DisplayDefaultData.
							indexdatahelper.HandleView(ctx, rootview, result, callback);
						} catch (Exception e) {
						}						
					}						
				}
			}.execute();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result code 1 with data is handled: its "pay_result" extra goes to the handler as
		// 10000624.
		if(resultCode == 1&&data != null){
			try {
				String msginfo = data.getExtras().getString("pay_result");
				Message msg = new Message();
				msg.what = 10000624;
				msg.obj = msginfo;
				callback.sendMessage(msg);								
			} catch (Exception e) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The first focus, not onCreate, starts the load, so the loading popup is shown over a
		// window that is already visible.
		if(hasFocus && isload){
			isload = false;
			InitData();
		}
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With backfinish false: a press more than 2 s after the last one only records the time; a
		// press within 2 s shows a toast and arms exitmode; a further press within 2 s opens the
		// exit prompt. The key is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK&&!backfinish) {
			if ((System.currentTimeMillis() - lastbacktime) > 2000) {
				lastbacktime = System.currentTimeMillis();
				exitmode = false;
			} else {
				if (exitmode) {
					exitmode = false;
					if(helper != null){
						helper.ShowExit();
					}
				} else {
					CustomToAst.ShowToast(ctx, "再次点击返回键退出");
					exitmode = true;
					lastbacktime = System.currentTimeMillis();
				}
			}
			
		} else {
			
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Each resume reports a visit to this page, tagged with its oppara.
		LeDuUtil.ReportActivityLog(ctx, "commonpage", oppara);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
}
