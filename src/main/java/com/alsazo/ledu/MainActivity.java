/*
 * Hosts four tab pages (store, shelf, discover, user centre) in a TabHost and keeps a custom
 * bottom bar in step with it. onCreate builds the tabs and listeners, picks the start tab,
 * registers with push services and listens for broadcasts that switch tabs or show red-dot tips.
 * Every tab switch goes through SetSelectedTab, which records a short history in the application
 * object and restyles the bar. The first window focus gain runs one-time setup in Init, later
 * gains run HandleOP to act on a pending operation, and every gain makes sure the shared image
 * loader is set up.
 */
package com.alsazo.ledu;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alsazo.activity.BookShelf2Activity;
import com.alsazo.activity.BookStoreActivity;
import com.alsazo.activity.CommonPageActivity;
import com.ralbezo.core.booklib.activity.UserCenterActivity;
import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.db.LocalData;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.interfaces.IAlertDialogListener;
import com.alsazo.popup.AlertDialogPopUp;
import com.alsazo.user.UserSMSActivity;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.utility.SettingValue;
import com.alsazo.webservice.HttpUtil;
import com.alsazo.webservice.UserDataService;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


public class MainActivity extends TabActivity implements IActivityInterface{
	 public final static String TAB_BookStore="bookstore";
	 public final static String TAB_BookShelf="bookshelf";
	 public final static String TAB_Discover="discover";
	 public final static String TAB_User="user";
	 /**
	  * Static, so every instance of this activity shares one host; the click handlers, the
	  * receiver and SetSelectedTab all drive it.
	  */
	 private static TabHost tabHost;
	 private LinearLayout tab_bookstore;//书城
	 private LinearLayout tab_bookshelf;//书架
	 private LinearLayout tab_discover;//发现
	 private LinearLayout tab_user;//我的
	private ImageView bookshelf_tip;
	private ImageView discover_tip;
	private Context ctx;
	/**
	 * True until the first window focus gain, which clears it and runs Init; after that, focus
	 * gains run HandleOP instead.
	 */
	private Boolean isload = true;
	/**
	 * Starts at construction time, so a back press within 2000 ms of creation already counts as a
	 * second press and opens the exit dialog.
	 */
	private long lastbacktime = System.currentTimeMillis();
	private CommandHelper helper = null;
	private CustumApplication application=null;
	private Handler mainHandler = new Handler();
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_main);
	        this.ctx = this;
	        application = (CustumApplication) ctx.getApplicationContext();
	        // InitUI must come first because InitListener and InitData use tabHost and the tab
	        // layouts that it assigns.
	        InitUI();
	        InitListener();
	        InitData();
			//初始化个推推送
			PushManager.getInstance().initialize(this.getApplicationContext());

			//信鸽初始化账号绑定
			try{
				XGPushManager.registerPush(ctx,new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						// Only a non-empty token is bound; the bind call runs on a background
						// thread and is skipped when the network is unavailable.
						if(data!=null && !data.toString().equalsIgnoreCase("")){
							final String token = data.toString();
							new AsyncTask<Object, Object, Object>(){
								@Override
								protected Object doInBackground(Object... params) {
									if (!NetStatus.isNetworkAvailable(ctx)) {
										return null;
									}else{
										return UserDataService.UserPushAccountBind(ctx, "xg", token);
									}
								}
							}.execute();
						}
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						if(data!=null && data.toString().equalsIgnoreCase("")){

						}
					}});
				;
			}catch (Exception ex){

			}

		// 初始化百度推送
		try{
			com.baidu.android.pushservice.PushManager.startWork(getApplicationContext(),
					0,
					"YOUR_BAIDU_PUSH_API_KEY");
		}catch (Exception ex){}


			// Registered here and unregistered in onDestroy; mReceiver handles all three actions.
			IntentFilter myfilter = new IntentFilter();
			myfilter.addAction("android.intent.action.tab_settabindex");
			myfilter.addAction("android.intent.action.bookstore_gourl");
			myfilter.addAction("android.intent.action.tab.setnotify");
			registerReceiver(mReceiver, myfilter);
	 }

	/**
	 * One-time setup from the first focus gain: sets the HTTP default timeout to 20000, builds the
	 * CommandHelper over the decor view that HandleOP later uses, runs award handling, and may
	 * open the phone-binding screen.
	 */
	private void Init() {
		HttpUtil.defaultTimeout = 20000;
		helper = new CommandHelper(ctx, getWindow().getDecorView(),null);
		helper.HandleAward();
		try {
			// UserSMSActivity opens only when a user exists whose id is not "0", GetShowBindPhone
			// is false, the user has no bound phone, and getIsDoBindPhone is true; any exception
			// here is swallowed.
			if (LocalData.getInstance(ctx).getUser() != null && !LocalData.getInstance(ctx).getUser().getUserID().equalsIgnoreCase("0")
					&&!LocalData.getInstance(ctx).GetShowBindPhone()
					&&!LocalData.getInstance(ctx).getUser().getHasBindPhone()
					&&LocalData.getInstance(ctx).getUser().getIsDoBindPhone()) {
				Intent intent = new Intent(ctx, UserSMSActivity.class);
				ctx.startActivity(intent);
			}
		}catch (Exception ex){
		}
	}

	@Override
	public void InitUI() {
		tabHost= this.getTabHost();
		tabHost.setup();
		tabHost.getTabWidget();

		// Both embedded pages get their mode through an "oppara" string plus hideheader=true and
		// backfinish=false extras.
		Intent usrintent = new Intent(ctx, UserCenterActivity.class);
		usrintent.putExtra("oppara", "listtype=usercenter");
		usrintent.putExtra("hideheader", true);
		usrintent.putExtra("backfinish", false);

		Intent discoverintent = new Intent(ctx, CommonPageActivity.class);
		LocalData.getInstance(ctx).GetStringData("discovertype", "commonpage");
		discoverintent.putExtra("oppara", "listtype=discover");
		discoverintent.putExtra("hideheader", true);
		discoverintent.putExtra("backfinish", false);

		// Tabs are added in this order, so current-tab indexes 0 to 3 mean store, shelf, discover
		// and user; mReceiver compares against indexes 0, 1 and 2.
		tabHost.addTab(tabHost.newTabSpec(TAB_BookStore)
		.setIndicator(TAB_BookStore)
		.setContent(new Intent(ctx, BookStoreActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(TAB_BookShelf)
		.setIndicator(TAB_BookShelf)
		.setContent(new Intent(ctx, BookShelf2Activity.class)));

		tabHost.addTab(tabHost.newTabSpec(TAB_Discover)
				.setIndicator(TAB_Discover)
				.setContent(discoverintent));
		tabHost.addTab(tabHost.newTabSpec(TAB_User)
				.setIndicator(TAB_User)
				.setContent(usrintent));

		// These layouts form the visible bar; each is expected to hold a RelativeLayout with the
		// icon at child 0 and a TextView label at child 1, as the label code and
		// SetTabSelectedMode assume.
		tab_bookstore=(LinearLayout)findViewById(R.id.Tab_BookStore);
		tab_bookshelf=(LinearLayout)findViewById(R.id.Tab_BookShelf);
		tab_discover=(LinearLayout)findViewById(R.id.Tab_Discover);
		tab_user=(LinearLayout)findViewById(R.id.Tab_User);

		// Only the bar entry is hidden; the discover tab stays in tabHost and can still be
		// selected by index 3.
		if(!LocalData.getInstance(ctx).GetShowDiscover()){
			tab_discover.setVisibility(View.GONE);
		}

		bookshelf_tip = (ImageView)findViewById(R.id.Tab_BookShelf_Tip);
		discover_tip = (ImageView)findViewById(R.id.Tab_Discover_Tip);

		// Red-dot tips default to shown; a stored false, written when the user opens that tab,
		// removes them at startup.
		if(!LocalData.getInstance(ctx).GetBoolData("discovernotify", true)){
			discover_tip.setBackgroundDrawable(null);
		}

		if(!LocalData.getInstance(ctx).GetBoolData("bookshelfnotify", true)){
			bookshelf_tip.setBackgroundDrawable(null);
		}

		try {
			// A stored list such as "A,B,C,D" replaces the four labels in tab order; with fewer
			// than four parts, the layout labels stay.
			String tabstrsstr = LocalData.getInstance(ctx).GetStringData("tabstr", "");
			if (!tabstrsstr.equalsIgnoreCase("")) {
				String[] tabstrs = tabstrsstr.split(",");
				if(tabstrs.length>=4){
					((TextView)(tab_bookstore.getChildAt(1))).setText(tabstrs[0]);
					((TextView)(tab_bookshelf.getChildAt(1))).setText(tabstrs[1]);
					((TextView)(tab_discover.getChildAt(1))).setText(tabstrs[2]);
					((TextView)(tab_user.getChildAt(1))).setText(tabstrs[3]);
				}
			}

		}catch (Exception ex){}

	}

	@Override
	public void InitData() {
		// Start tab when nothing below matches, or when a lookup throws before a choice is made.
		int showid = 1;
		try {

			// "openbookshelf" gives 2, and "opendiscover" gives 3 only when discover is enabled by
			// SettingValue or LocalData, else 1. "openusercenter" gives 4, and any other op keeps
			// 1. With no op, a bookshelf-first flag or client type "book" gives 2. The op is not
			// cleared here; HandleOP clears it later.
			if (!application.getOp().equalsIgnoreCase("")) {
				if(application.getOp().equalsIgnoreCase("openbookshelf")){
					showid = 2;
				}else if(application.getOp().equalsIgnoreCase("opendiscover")){
					showid = SettingValue.showdiscover||LocalData.getInstance(ctx).GetShowDiscover()?3:1;
				}else if(application.getOp().equalsIgnoreCase("openusercenter")){
					showid = 4;
				}
			} else if (application.getBookshelffirst()||SettingValue.clienttype.equalsIgnoreCase("book")) {
				showid = 2;
			}

		}catch (Exception ex){}
		SetSelectedTab(showid);
	}

	@Override
	public void InitListener() {
		tab_bookstore.setOnClickListener(new  View.OnClickListener() {
           public void onClick(View v) {
			SetSelectedTab(1);
        	}
         });
        
        tab_bookshelf.setOnClickListener(new  View.OnClickListener() {
            public void onClick(View v) {
                	SetSelectedTab(2);
					// Saving false keeps the shelf tip cleared on later launches as well as now.
					LocalData.getInstance(ctx).SetBoolData("bookshelfnotify", false);
					bookshelf_tip.setBackgroundDrawable(null);
            }
          });
        
        tab_discover.setOnClickListener(new  View.OnClickListener() {
            public void onClick(View v) {
                	SetSelectedTab(3);

				// Same as the shelf tab: the discover tip is marked seen in storage and its dot
				// removed.
				LocalData.getInstance(ctx).SetBoolData("discovernotify", false);
				discover_tip.setBackgroundDrawable(null);
            }
          });
        
        tab_user.setOnClickListener(new  View.OnClickListener() {
            public void onClick(View v) {
                	SetSelectedTab(4);
            }
          });
        
        // On every switch, including ones made in code, the child activity under the new tag gets
        // a focus-gain call so its own focus logic runs; a tab not yet started returns null and is
        // skipped.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            
            public void onTabChanged(String tabId) {
		        				
				Activity subActivity = getLocalActivityManager().getActivity(tabId);
                if(subActivity!=null)
                {  
                	subActivity.onWindowFocusChanged(true);
                	
                }
            }
        });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
			unregisterReceiver(mReceiver);
	}

	/**
	 * Keeps the last three chosen indexes in the application, newest first: with history [2,1,4],
	 * choosing 3 trims it to [2,1] and gives [3,2,1]. An index outside 1 to 4 is still recorded
	 * and restyled but switches no tab.
	 */
	public void SetSelectedTab(Integer index) {
		if(application.getTabindexhistory()==null){
			application.setTabindexhistory(new ArrayList<Integer>());
		}else if(application.getTabindexhistory().size()>=3){
			application.setTabindexhistory( new ArrayList<Integer>(application.getTabindexhistory().subList(0, 2)));
		}
		application.getTabindexhistory().add(0, index);

		switch (index) {
			case 1:
				tabHost.setCurrentTabByTag(TAB_BookStore);
				break;
			case 2:
				tabHost.setCurrentTabByTag(TAB_BookShelf);
				break;
			case 3:
				tabHost.setCurrentTabByTag(TAB_Discover);
				break;
			case 4:
				tabHost.setCurrentTabByTag(TAB_User);
				break;

		}
		SetTabSelectedMode(index);
}


	/**
	 * tab_settabindex selects the tab in extra "index" (default 1). bookstore_gourl switches to
	 * the store unless tab 0 is current. tab.setnotify shows the red dot for index 2 (shelf) or 3
	 * (discover, the default) unless that tab, at index 1 or 2, is already current.
	 */
	BroadcastReceiver mReceiver =  new  BroadcastReceiver(){
		@Override
		public void onReceive(Context context, final Intent intent) {
			if(intent.getAction().equalsIgnoreCase("android.intent.action.tab_settabindex")) {
				try{
					Integer index =  intent.getIntExtra("index", 1);
					MainActivity.this.SetSelectedTab(index);
				}
				catch (Exception ex){}
			}else if(intent.getAction().equalsIgnoreCase("android.intent.action.bookstore_gourl")){
				if(tabHost.getCurrentTab()!=0) {
					MainActivity.this.SetSelectedTab(1);
				}
			}else if(intent.getAction().equalsIgnoreCase("android.intent.action.tab.setnotify")){
				try {
					Integer index = intent.getIntExtra("index", 3);
					switch (index) {
						case 2:
							if(tabHost.getCurrentTab()!=1) {
								bookshelf_tip.setBackgroundResource(R.drawable.user_action_tip);
							}
							break;
						case 3:
							if(tabHost.getCurrentTab()!=2){
								discover_tip.setBackgroundResource(R.drawable.user_action_tip);
							}
							break;
						default:
							break;
					}
				}catch (Exception ex){}
			}
		}
	};

	/**
	 * Restyles all four bar entries from the 1-based index: the matching entry gets its _on icon
	 * and colour #f96d13, and the rest get the default icon and #888888. An index outside 1 to 4
	 * leaves every entry in the default style.
	 */
	private void SetTabSelectedMode(Integer index){
		try {
			int[] tabdefaultids = {R.drawable.tab_bookstore, R.drawable.tab_bookshelf, R.drawable.tab_discover, R.drawable.tab_user};
			int[] tabonids = {R.drawable.tab_bookstore_on, R.drawable.tab_bookshelf_on, R.drawable.tab_discover_on, R.drawable.tab_user_on};
			LinearLayout[] tablls = {tab_bookstore, tab_bookshelf, tab_discover, tab_user};
			ImageView img;
			TextView text;
			LinearLayout selll;
			List<LinearLayout> clearlls = new ArrayList<LinearLayout>();
			switch (index) {
				case 1:
					selll = tab_bookstore;
					clearlls.add(tab_bookshelf);
					clearlls.add(tab_discover);
					clearlls.add(tab_user);
					break;
				case 2:
					selll = tab_bookshelf;
					clearlls.add(tab_bookstore);
					clearlls.add(tab_discover);
					clearlls.add(tab_user);
					break;
				case 3:
					selll = tab_discover;
					clearlls.add(tab_bookshelf);
					clearlls.add(tab_bookstore);
					clearlls.add(tab_user);
					break;
				case 4:
					selll = tab_user;
					clearlls.add(tab_bookshelf);
					clearlls.add(tab_discover);
					clearlls.add(tab_bookstore);
					break;
				default:
					break;
			}

			// highlight the selected tab, reset the others
			for(int i=1;i<=tablls.length;++i){
				img = (ImageView)(((RelativeLayout)tablls[i-1].getChildAt(0)).getChildAt(0));
				text = (TextView)tablls[i-1].getChildAt(1);
				if(i!=index) {
					img.setBackgroundResource(tabdefaultids[i-1]);
					text.setTextColor(Color.parseColor("#888888"));
				}else{
					img.setBackgroundResource(tabonids[i-1]);
					text.setTextColor(Color.parseColor("#f96d13"));
				}
			}
		}catch (Exception ex){}
	}

	/**
	 * Runs only on focus gains after the first, so helper has already been built by Init. A
	 * pending user recommendation wins. It is cleared together with op and oppara before use, so
	 * it fires once. It runs directly when getOpenDirect is true, otherwise only after the user
	 * confirms the dialog.
	 */
	private void HandleOP(){
		if(application.GetUserInfo(ctx).getUserRecom()!=null){
			final BookShelfTopRecom recom2 = application.GetUserInfo(ctx).getUserRecom();
			application.GetUserInfo(ctx).setUserRecom(null);
			application.setOp("");
			application.setOppara("");
			if(recom2.getOpenDirect()){
				helper.HandleOp(recom2);
			}else {
				new AlertDialogPopUp(ctx,AlertDialogInfo.BuildConfirmAlertDialog("专属推荐", recom2.getRecomText())
						.setBTNText(new String[]{"去看看", "取消"})
						.setDialogListener(new IAlertDialogListener() {
							@Override
							public void onAlertDialogSubmit() {
								AlertDialogPopUp.HidePopup();
								helper.HandleOp(recom2);
							}

							@Override
							public void onAlertDialogCancel() {

							}
						})).ShowPopupFromButton(ctx);
			}
		}else{
			// With no recommendation, any op other than "" or "none" is wrapped in a
			// BookShelfTopRecom with its parameter, cleared, then run by helper.
			if(!application.getOp().equalsIgnoreCase("") && !application.getOp().equalsIgnoreCase("none")) {
				BookShelfTopRecom recom = new BookShelfTopRecom();
				recom.setRecomOp(application.getOp());
				recom.setOpPara(application.getOppara().toString());
				application.setOp("");
				application.setOppara("");
				helper.HandleOp(recom);
		}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {

			if (isload) {
				isload = false;
				Init();
			}else{
				HandleOP();
			}
			// Creates the image cache folder under the app folder if it is missing, then sets up
			// the shared ImageLoader only once. The setup uses the book-cover placeholder for
			// loading, empty and failed images, and an unlimited disk cache in that folder.
			String path = LeDuUtil.GetAppFold(ctx) + "imagecache";
			File tempcachefold = new File(path);
			if (!tempcachefold.exists()) {
				tempcachefold.mkdirs();
			}
			if (!ImageLoader.getInstance().isInited()) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.listitem_bookcover)
						.showImageForEmptyUri(R.drawable.listitem_bookcover)
						.showImageOnFail(R.drawable.listitem_bookcover)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
						.build();

				ImageLoaderConfiguration loaderconfig = new ImageLoaderConfiguration.Builder(ctx)
						.diskCache(new UnlimitedDiscCache(tempcachefold)).defaultDisplayImageOptions(options).build();
				ImageLoader.getInstance().init(loaderconfig);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press more than 2000 ms after the last toast shows a toast and restarts the
		// window; a press within 2000 ms opens the exit dialog. The event is consumed by returning
		// true in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){// 如果是返回键
			if (System.currentTimeMillis() - lastbacktime > 2000){
				CustomToAst.ShowToast(ctx, "再次点击返回退出应用");
				lastbacktime = System.currentTimeMillis();
			}else{
				new AlertDialogPopUp(ctx,AlertDialogInfo.BuildConfirmAlertDialog("确认退出", "确认退出软件么？欢迎有时间回来继续畅享阅读，我们每天都会上新书，每天登陆更有乐读币赠送，别忘了哦!")
						.setBTNText(new String[]{"残忍退出","继续阅读"}).setDialogListener(new IAlertDialogListener(){
							@Override
							public void onAlertDialogSubmit() {

							}
							@Override
							public void onAlertDialogCancel() {
							}
						})).ShowPopupFromButton(ctx);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
