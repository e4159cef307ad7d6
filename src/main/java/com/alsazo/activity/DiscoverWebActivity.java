/*
 * Hosts a pull-to-refresh web view. Its start address, title, header buttons and cache rules come
 * from a WebUrlPara, read from the launching intent or from SetWebUrlPara. onCreate registers a
 * broadcast receiver and builds the header. The first page load waits for two things: the header
 * must be laid out, which sets isuiok, and the window must have focus, which sets isload. InitData
 * then creates the CommandHelper and loads the URL. Page commands arrive as Messages on callback
 * and go to CommandHelper, the web view or the activity. The Set and On methods return fixed
 * values here and can be overridden.
 */
package com.alsazo.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.entity.DownInfo;
import com.alsazo.entity.WebUrlPara;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.WebRightBarPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;
import com.alsazo.widget.pullrefresh.PullToRefreshWebView;
import com.alsazo.widget.webview.ProgressBarWebView;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Vector;

public class DiscoverWebActivity extends Activity implements IActivityInterface {
	protected Context ctx;
	protected ProgressBarWebView webView;
	protected PullToRefreshWebView pullwebview;
	/**
	 * Set true on every focus gain and cleared by InitData once loading starts; together with
	 * isuiok it gates InitData.
	 */
	protected Boolean isload = false;
	protected WebUrlPara urlpara = null;
	/**
	 * Set true only by the runnable posted to the header after layout. InitData resets it, so a
	 * later focus gain alone does not load the page again.
	 */
	private Boolean isuiok = false;
	/**
	 * Created in InitData, so it is null before the first load; onKeyDown, onActivityResult and
	 * the download case check for that.
	 */
	private CommandHelper helper = null;

	private RelativeLayout header, header_back, header_close, header_right;
	private ImageView header_line, header_right_img;
	private TextView header_title;

	/**
	 * Back-key exit state: the time of the last counted press, and whether the next quick press
	 * should call ShowExit.
	 */
	private long lastbacktime = System.currentTimeMillis();
	private Boolean exitmode = false;
	//webview 内的命令接收处理
	public Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each case maps one command code to one action; codes not listed are ignored.
			switch (msg.what) {
			case 10000613:
				Reload();
				break;
			case 10000351:
				// The title shown is the part of the page title returned by LeDuUtil.GetSubString
				// with arguments 0 and 9.
				header_title.setText(LeDuUtil.GetSubString(msg.obj.toString(), 0, 9));
				break;
			case 10000621:
				// Loads the root URL unless it is empty; any exception, including one from the
				// root URL lookup, is swallowed and the command is dropped.
				try {
					if (webView != null) {
						if (!urlpara.getRootUrl().GetURL(ctx).equalsIgnoreCase("")) {
							webView.loadUrl(urlpara.getRootUrl().GetURL(ctx));
						}
					}
				}catch(Exception e) {
					
				}
				break;
			case 10000612:
				// Steps back in web history; with no history it jumps to the root URL, and with an
				// empty root URL nothing happens.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					if (!urlpara.getRootUrl().GetURL(ctx).equalsIgnoreCase("")) {
						webView.loadUrl(urlpara.getRootUrl().GetURL(ctx));
					}
				}
				break;
			case 10000204:
				finish();
				break;
			case 10000614:
				helper.Login();
				break;
			case 10000609: {
				// These cases expect msg.obj to be a HashMap of string parameters; the cast is
				// unchecked.
				HashMap<String, String> paras = (HashMap<String, String>) msg.obj;
				helper.BookComment(paras);
				break;
			}
			case 10000611: {
				HashMap<String, String> paras = (HashMap<String, String>) msg.obj;
				helper.BookDownload(paras);
				break;
			}
			case 10000615: {
				HashMap<String, String> paras = (HashMap<String, String>) msg.obj;
				helper.AlertNoticeDialog(paras);
				break;
			}
			case 10000610: {
				HashMap<String, String> paras = (HashMap<String, String>) msg.obj;
				helper.OpenBook(paras);
				break;
			}
			case 10000622:
				try {
					// An object of another type throws ClassCastException, which the catch
					// discards.
					BookShelfTopRecom rec=(BookShelfTopRecom)msg.obj;
					helper.HandleOp(rec);
				}catch(Exception e) {}
				break;
			case 10000617:
				helper.OpenBlankWeb(msg.obj.toString());
				break;
			case 10000605:
				String reason=(String)msg.obj;
				// A null reason becomes an empty string before ShowUserPay.
				if(reason==null) {reason="";}
				helper.ShowUserPay(reason);
				break;
			case 10000604:
				helper.ShowLuck();
				break;
			case 10000603:
				helper.ShowFreeMoney();
				break;
			case 10000602:
				helper.HandleAward();
				break;
			case 10000618:
				helper.OpenShuBiBao();
				break;
			case 10000620:
				helper.OpenBaoYue();
				break;
			case 10000619:
				helper.OpenTeQuan();
				break;
			case 10000608:
				helper.ShowAppAbout();
				break;
			case 10000607:
				helper.ShowFeedBack();
				break;
			case 10000606:
				helper.ShowAppSetting();
				break;
			case 10000600:
				helper.SBBIn();
				break;
			case 10000601:
				helper.SBBOut();
				break;
			case 10000616:
				//返回关闭
				finish();
				break;
			case 10000452:
				// 下载文件
				DownInfo di = (DownInfo) msg.obj;
				// Downloads only once InitData has created helper; CheckDownloadCanFinish then
				// decides whether to close or return to the root page.
				if (helper != null && di != null) {
					helper.Download(di, false);
					CheckDownloadCanFinish();
				}
				break;
			case 10000352:
				WebRightBarPopUp.HidePopup();
				// The share text embeds the current header title and the current URL.
				helper.ShowShare("我看到了一个有趣的网页", "我发现了一个有趣的网页，"+header_title.getText().toString()+",网页地址传送门："+urlpara.getCurrentUrl());
				break;
			case 10000353:
				WebRightBarPopUp.HidePopup();
				// 复制当前网页地址的链接到剪切板，然后提示
				CopyLink();
				break;
			case 10000354:
				WebRightBarPopUp.HidePopup();
				Reload();
				break;
			}
		}
	};

	// 网络状态变化或用户登录成功之后，通知这里刷新页面
	private BroadcastReceiver netstatuschangelistener = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Cache mode is chosen in two steps. Online uses LOAD_DEFAULT unless pull-down refresh
			// mode is on, and offline uses LOAD_NO_CACHE. Then LOAD_NO_CACHE overrides that unless
			// both SetCanUseCache and urlpara allow caching. Example: online, no pull-down, both
			// allow gives LOAD_DEFAULT; the same with urlpara forbidding cache gives
			// LOAD_NO_CACHE.
			if (intent.getAction().equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
				if (NetStatus.isNetworkAvailable(ctx)) {
					if (urlpara.getIsPullDownToRefresh()) {
						// 下拉刷新模式，设置为从服务端获取
						application.setWebviewcachemode(WebSettings.LOAD_NO_CACHE);
					} else {
						application.setWebviewcachemode(WebSettings.LOAD_DEFAULT);
					}

				} else {
					application.setWebviewcachemode(WebSettings.LOAD_NO_CACHE);
				}

				Boolean canusecache = SetCanUseCache();
				if (canusecache && urlpara.getCanUseCache()) {
					// 按默认方式
				} else {
					application.setWebviewcachemode(WebSettings.LOAD_NO_CACHE);
				}
				// The mode is stored on the application object and then applied to this web view's
				// settings.
				webView.getSettings().setCacheMode(application.getWebviewcachemode());
			} else if(intent.getAction().equalsIgnoreCase("android.intent.action.user_userloginsuccess")) {
				//通知，触发登录刷新事件
				callback.sendEmptyMessage(10000613);
			}
		}
	};

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	private void CopyLink() {
		final int sdk = Build.VERSION.SDK_INT;
		// Copies the current URL as plain text with the text ClipboardManager, then confirms with
		// a toast.
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(urlpara.getCurrentUrl());
		CustomToAst.ShowToast(ctx, "已经复制了，可以粘贴发给别人啦");
	}
	/**
	 * Cast from the application context in onCreate; holds the web view cache mode that the
	 * receiver sets.
	 */
	protected CustumApplication application = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		ctx = this;
		application=(CustumApplication)ctx.getApplicationContext();
		// 加入应用的 Activity 列表
		((CustumApplication) getApplication()).addActivity(this);

		// Parameters come from the "para" serializable extra; a failed read is ignored and treated
		// as missing.
		if (getIntent() != null) {
			try {
				urlpara = (WebUrlPara) getIntent().getSerializableExtra("para");
			} catch (Exception e) {
			}
		}

		// Without intent parameters, SetWebUrlPara is asked. If that also returns null, the
		// activity finishes before registering the receiver, and the field is nulled so onDestroy
		// skips unregistering.
		if (urlpara == null) {
			WebUrlPara url = SetWebUrlPara();
			if (url != null) {
				urlpara = url;
			} else {
				netstatuschangelistener = null;
				finish();
				return;
			}
		}
		// Both actions are handled by netstatuschangelistener, which onDestroy unregisters.
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction("android.intent.action.user_userloginsuccess");
		registerReceiver(netstatuschangelistener,intentFilter);
		InitUI();
		InitListener();
		// 数据不在onCreate中加载，改为在onWindowFocusChanged中加载
	}

	@Override
	public void InitUI() {
		pullwebview = (PullToRefreshWebView) findViewById(R.id.web);
		// 下拉刷新监听
		pullwebview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ProgressBarWebView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ProgressBarWebView> refreshView) {
				// Marks both the view and the parameters as pull-down mode, which the connectivity
				// receiver reads when it picks the cache mode.
				webView.setIsPullDownToRefresh(true);
				urlpara.setIsPullDownToRefresh(true);
				//当前地址切换成为优选地址，或者默认地址的时候，优先刷新默认地址
				try {
					// If the current URL starts with a non-empty root base URL, the full root URL
					// from GetURL is loaded instead of the current one. For example, current
					// "base/x" under base "base" loads the root URL. Any exception falls back to
					// the current URL.
					if((!urlpara.getRootUrl().getRootBasicUrl().equalsIgnoreCase(""))
								&& urlpara.getCurrentUrl().startsWith(urlpara.getRootUrl().getRootBasicUrl())){
							webView.loadUrl(urlpara.getRootUrl().GetURL(ctx));
					}else{
						webView.loadUrl(urlpara.getCurrentUrl());
					}
				}catch(Exception e){
					webView.loadUrl(urlpara.getCurrentUrl());
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ProgressBarWebView> refreshView) {
			}
		});
		webView = pullwebview.getRefreshableView();
		header = (RelativeLayout) findViewById(R.id.header);
		// Runs after the header's layout pass; if focus arrived first, the load starts here.
		header.post(new Runnable() {
			@Override
			public void run() {
				isuiok = true;
				if (isload && isuiok) {
					InitData();
				}
			}
		});
		header_back = (RelativeLayout) findViewById(R.id.header_back);
		header_close = (RelativeLayout) findViewById(R.id.header_close);
		header_line = (ImageView) findViewById(R.id.header_line);
		header_right = (RelativeLayout) findViewById(R.id.header_right);
		header_right_img = (ImageView) findViewById(R.id.header_right_img);

		header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText(urlpara.getTitle());

		// A zero resource ID hides the right icon.
		if (SetHeaderRightImageResourceID() == 0) {
			header_right_img.setVisibility(View.GONE);
		} else {
			header_right_img.setBackgroundResource(SetHeaderRightImageResourceID());
		}
		
		Vector<String> headersetting = new Vector<String>();
		// The header setting is a bracketed comma list. The first and last characters are dropped,
		// the rest is split and lowercased, and empty entries are skipped. Example: "[Back,Close]"
		// gives back and close; "[]" gives no entries and hides the whole header.
		String[] defaultcolumns=urlpara.getHeaderSetting().substring(1, urlpara.getHeaderSetting().length()-1).split(",");
		for(String column:defaultcolumns){
			if(!column.equalsIgnoreCase("")){
				headersetting.add(column.toLowerCase());
			}
		}
		if(headersetting.size()==0){
			header.setVisibility(View.GONE);
		}else{
			// With any entries, back, close and the divider start hidden and appear only when
			// listed.
			header_line.setVisibility(View.GONE);
			header_close.setVisibility(View.GONE);
			header_back.setVisibility(View.GONE);
			if(headersetting.contains("close")){
				header_line.setVisibility(View.VISIBLE);
				header_close.setVisibility(View.VISIBLE);
			}
			if(headersetting.contains("back")){
				header_back.setVisibility(View.VISIBLE);
			}
		}
		// Queued on the title view's message queue; it is not tied to a page finishing loading.
		header_title.post(new Runnable() {
			@Override
			public void run() {
				OnWebViewLoaded();
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void InitData() {
		// Clears both flags so later focus changes do not reload. The helper and web view are set
		// up before loadUrl so the page can send commands to callback.
		if (isload) {
			// 请求加载网页的服务
			helper = new CommandHelper(ctx, null, callback);
			webView.Init(ctx, pullwebview, urlpara, callback);

			isload = false;
			isuiok=false;//设置为false，下次再加载防止重复加载
			webView.loadUrl(urlpara.getUrl());
			pullwebview.setLastUpdateTime();
		}
	}

	@Override
	public void InitListener() {
		header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back in history; with none, closes only if SetCanClose allows.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					if (SetCanClose()) {
						finish();
					}
				}
			}
		});
		header_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		header_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnHeaderRightClick();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when onCreate finished early without registering.
		if(this.netstatuschangelistener!=null){
			this.unregisterReceiver(this.netstatuschangelistener);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Every focus gain sets isload, but InitData also needs isuiok, which only the header's
		// posted runnable sets.
		if (hasFocus) {
			isload = true;
			if (isload && isuiok) {
				InitData();
			}

		}
	}

	public int SetHeaderRightImageResourceID() {
		return R.drawable.header_more;
	}

	// 用来设置是否启动离线缓存
	public Boolean SetCanUseCache() {
		return true;
	}

	//设置是否显示加载中的loading效果
	public Boolean SetShowLoadingPopUp(){
		return false;
	}
	
	public void OnHeaderRightClick() {
		// The popup's y offset is the header's bottom edge on screen, its height plus its top
		// coordinate. For example, height 120 at top 50 gives 170, anchored top right.
		int y=header.getHeight();
		int[] location = new int[2];
		header.getLocationOnScreen(location);
		y+=location[1];
		WebRightBarPopUp mPopup = new WebRightBarPopUp(ctx, callback);
		mPopup.showAtLocation(webView, Gravity.TOP | Gravity.RIGHT, 0, y);
	}

	public WebUrlPara SetWebUrlPara() {
		return null;
	}

	public Boolean SetCanClose() {
		return true;
	}

	public void OnWebViewLoaded() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isok=true;
		// Back key: go back in history first, otherwise let CheckCanFinish close pages without a
		// root URL, otherwise count presses. After more than 2000 ms idle, the first press only
		// resets the timer. A second press within 2 s shows the toast and arms exitmode. A third
		// within 2 s of that calls ShowExit.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// 返回的时候，先判断有无上一级
			if(this.webView.canGoBack()){
				this.webView.goBack();
			}
			// 如果没有上一级返回首页，或者，如果第二次点击的话就关闭窗口
			 else if(!CheckCanFinish()){
				// 判断时间是否超过2s，如果超过2秒，就重置时间
				 if(System.currentTimeMillis()-lastbacktime>2000)
				 {
					 lastbacktime=System.currentTimeMillis();
					 exitmode=false;
				 }else{
					 if(exitmode)
					 {
						 //小于2s，退出并重置
						 exitmode=false;
						 if(helper!=null){
							 helper.ShowExit();
						 }
					 }else{
						 //设置，退出=true，更新事件，提示再次点击退出
						 CustomToAst.ShowToast(ctx, "再次点击返回键退出");
						 exitmode=true;
						 lastbacktime=System.currentTimeMillis();
					 }
				 }
			 }
		}else{
			// Other keys get default handling; the back key always reports itself handled.
			isok=super.onKeyDown(keyCode, event);
		}
		return isok;
	}
	/**
	 * Returns true only when the root URL is empty and SetCanClose allows it, in which case finish
	 * has already been called.
	 */
	private Boolean CheckCanFinish(){
		Boolean isfinish=false;
		if (urlpara.getRootUrl().GetURL(ctx).equalsIgnoreCase("")) {
			if (SetCanClose()) {
				finish();
				isfinish=true;
			}
		}
		return isfinish;
	}
	//检测下载 当前设置 是否可以关闭了
	private void CheckDownloadCanFinish(){
		// With an empty root URL, the activity closes after a download only if SetCanClose allows
		// it and the header title is empty or still the initial title. With a root URL, the view
		// reloads it unless the current URL already equals it, ignoring case.
		if (urlpara.getRootUrl().GetURL(ctx).equalsIgnoreCase("")) {
			if (SetCanClose()) {
				if(header_title.getText().toString().equalsIgnoreCase("") || header_title.getText().toString().equalsIgnoreCase(urlpara.getTitle())) {
					finish();
				}else{
					//刷新回初始页面，更新 title
					if(!urlpara.getCurrentUrl().equalsIgnoreCase(urlpara.getRootUrl().GetURL(ctx))&&!urlpara.getRootUrl().GetURL(ctx).equalsIgnoreCase("")) {
						webView.loadUrl(urlpara.getRootUrl().GetURL(ctx));
					}
				}
			}
		}else{
			//刷新回默认页面
			if(!urlpara.getCurrentUrl().equalsIgnoreCase(urlpara.getRootUrl().GetURL(ctx))&&!urlpara.getRootUrl().GetURL(ctx).equalsIgnoreCase("")) {
				webView.loadUrl(urlpara.getRootUrl().GetURL(ctx));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void Reload() {
		
		// Makes the same choice as pull-down refresh; the outer catch drops any failure of the
		// fallback load.
		try {
			if (webView != null) {
				try {
					// 当前的地址切换到优选或对修改到的默认地址的时候，选择默认地址刷新，  其他情况下直接刷新
					if((!urlpara.getRootUrl().getRootBasicUrl().equalsIgnoreCase(""))
							&& urlpara.getCurrentUrl().startsWith(urlpara.getRootUrl().getRootBasicUrl())){
						webView.loadUrl(urlpara.getRootUrl().GetURL(ctx));
					}else{
						webView.loadUrl(urlpara.getCurrentUrl());
					}
				}catch(Exception e) {
					webView.loadUrl(urlpara.getCurrentUrl());
				}
			}
		}catch(Exception e) {
			
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode. 10000026 shows the pay view with the returned
		// "reason" extra, or an empty string when it is missing or unreadable.
		switch(resultCode){
		case 10000026:
			String reason="";
			if(data!=null){
				try{
					if(data.hasExtra("reason")){
						reason=data.getStringExtra("reason");
					}
				}catch(Exception e){}
			}
			if(helper!=null) {
				helper.ShowUserPay(reason);
			}
			break;
		default:
			break;
		}
	}
	public class NetStatusChangedListener extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
		}
		
	}
}
