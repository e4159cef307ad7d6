/*
 * Hosts the app's three main screens (bookshelf, book store and user center) as embedded
 * activities in a TabHost, with custom tab views from the layout driving selection. onCreate
 * builds the helpers and registers a receiver, then InitUI, InitListener and InitData must run in
 * that order: the listeners attach to views that InitUI finds, and InitData selects the first tab.
 * Tab switches made here, whether from a click, a broadcast or startup, all go through
 * SetSelectedTab. It records history in the shared application object, switches the host, shows or
 * hides the floating button and restyles the tab views. Back presses go through a two-press exit
 * confirmation.
 */
package com.alsazo.ledu;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralbezo.core.booklib.activity.BookShelfTabActivity;
import com.ralbezo.core.booklib.activity.UserCenterActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.db.LocalData;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.interfaces.IAlertDialogListener;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.service.BookDownloadService;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DisplayUtil;
import com.ralbezo.core.booklib.utility.FloatingButtonUtil;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity implements IActivityInterface {
	private Context ctx;
	private static final String  TAB_BookShelf = "bookshelf", TAB_BookStore = "bookstore",TAB_User = "user";
	private TabHost tabHost;
	private LinearLayout  tab_bookshelf, tab_bookstore,  tab_user;
	/**
	 * Stays true until the window first gains focus, so Init runs exactly once.
	 */
	private Boolean isload = true;
	/**
	 * Starts at creation time, so a Back press within two seconds of launch goes straight to the
	 * exit dialog instead of the toast.
	 */
	private long lastbacktime = System.currentTimeMillis();
	private CommandHelper helper = null;
	private CustumApplication application = null;
	private PayUtility paytool = null;

	// 浮标工具类
	private FloatingButtonUtil fbutil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		ctx = this;
		application = ((CustumApplication) ctx
				.getApplicationContext());


		// If any step here throws, the steps after it are skipped, but the UI below is still
		// built.
		try {
			helper = new CommandHelper(ctx, callback);
			paytool = new PayUtility(); // 支付工具类
			paytool.InitUtility(ctx, callback);
			startService(new Intent(this, BookDownloadService.class));
			RegisterReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}

		InitUI();
		InitListener();
		InitData();
	}

	private void Init() {
		helper.HandleAward();
	}

	@Override
	public void InitUI() {
		tabHost = getTabHost();
		tabHost.setup();
		tabHost.getTabWidget();
		Intent BookShelfIntent = new Intent(ctx, BookShelfTabActivity.class);
		Intent BookStoreIntent = new Intent(ctx, BookStoreActivity.class);
		Intent UserIntent = new Intent(ctx, UserCenterActivity.class);

		// These extras set the user center's content query, hide its header and turn off its
		// backfinish and statusbar flags.
		UserIntent
				.putExtra("oppara", "listtype=v4.usercenter&cache=false");
		UserIntent.putExtra("hideheader", true);
		UserIntent.putExtra("backfinish", false);
		UserIntent.putExtra("statusbar", false);

		tabHost.addTab(tabHost
				.newTabSpec(TAB_BookShelf)
				.setIndicator("bookshelf")
				.setContent(BookShelfIntent));
		tabHost.addTab(tabHost.newTabSpec(TAB_BookStore).setIndicator("bookstore")
				.setContent(BookStoreIntent));
		tabHost.addTab(tabHost.newTabSpec(TAB_User).setIndicator("user")
				.setContent(UserIntent));
		tab_bookshelf = (LinearLayout) findViewById(R.id.Tab_BookShelf);
		tab_bookstore = (LinearLayout) findViewById(R.id.Tab_BookStore);
		tab_user = (LinearLayout) findViewById(R.id.Tab_User);

		// Each tab layout's second child must be a TextView label. A wrong child type is caught
		// here and leaves the layout's own text in place.
		try {
			String tabstr = "书架,书城,账户";
			String[] tabstrs = tabstr.split(",");
			if (tabstrs.length >= 3) {
				((TextView) tab_bookshelf.getChildAt(1)).setText(tabstrs[0]);
				((TextView) tab_bookstore.getChildAt(1)).setText(tabstrs[1]);
				((TextView) tab_user.getChildAt(1)).setText(tabstrs[2]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	boolean bookshelffirst;

	@Override
	public void InitData() {

		// The stored flag is read with an argument that depends on single-book mode. The store tab
		// (2) opens first unless the flag is true, which opens the shelf (1).
		if (application.IsSingleBook(ctx)){
			bookshelffirst = LocalData.getInstance(ctx).getbookshelffirst(true);
		}
		else {
			bookshelffirst = LocalData.getInstance(ctx)
					.getbookshelffirst(false);
		}

		int index = 2;
		if (bookshelffirst) {
			index = 1;
		}

		SetSelectedTab(index);
	}

	@Override
	public void InitListener() {

		tab_bookshelf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSelectedTab(1);

			}
		});

		tab_bookstore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSelectedTab(2);
			}
		});

		tab_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetSelectedTab(3);
			}
		});

		// The child activity hosted under the new tag is told it has window focus. getActivity
		// returns null for a tab whose activity has not been started, so that case is skipped.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				Activity activity = MainTabActivity.this.getLocalActivityManager().getActivity(tabId);
				if (activity != null)
				{
					activity.onWindowFocusChanged(true);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}

	public void SetSelectedTab(Integer index) {

		// History keeps at most two entries, newest first. For example, [2,1] followed by
		// selecting 1 is trimmed to [2] and becomes [1,2]. Selecting 3 from [1,2] leaves just [1].
		if (application.getTabindexhistory() == null){
			application.setTabindexhistory(new ArrayList<>());
		}
		else if (application.getTabindexhistory().size()>=2){
			application.setTabindexhistory(new ArrayList<>(application.getTabindexhistory().subList(0,1)));
		}

		// The user tab (3) is never recorded in history.
		if(index != 3) {
			application.getTabindexhistory().add(0, index);
		}

		// An index outside 1–3, possible through the broadcast, leaves the current tab unchanged
		// but is still added to history.
		switch (index) {
		case 1:
			tabHost.setCurrentTabByTag(TAB_BookShelf);
			break;
		case 2:
			tabHost.setCurrentTabByTag(TAB_BookStore);
			break;
		case 3:
			tabHost.setCurrentTabByTag(TAB_User);
			break;
		}

		// 是否允许悬浮按钮显示
		if (application.GetAppAdInfo(this) != null) {
			// The button is created only once. Its offset scales 300 per 1280 pixels of screen
			// height, so a 1920-pixel screen gives 450. Without ad info it is hidden here but
			// removed in onResume.
			if (fbutil == null) {
				fbutil = new FloatingButtonUtil(this, helper,
						application.GetAppAdInfo(this));
				fbutil.createFloatView(DisplayUtil.getSceenHeight(this) * 300 / 1280);
			}
		} else {
			if (fbutil != null) {
				fbutil.hideFloatView();
			}
		}
		SetTabSelectedMode(index);

	}

	/**
	 * Positions are 1-based to match SetSelectedTab. Each tab view holds a RelativeLayout whose
	 * first child is the icon, followed by the label. An index outside 1..3 leaves every tab in
	 * its unselected style.
	 */
	private void SetTabSelectedMode(Integer index) {
		try {
			int[] tabdefaultids = {R.mipmap.tab_bookshelf, R.mipmap.tab_bookstore,R.mipmap.tab_user };
			int[] tabonids = {R.mipmap.tab_bookshelf_on, R.mipmap.tab_bookstore_on, R.mipmap.tab_user_on };

			LinearLayout[] tablls = { tab_bookshelf, tab_bookstore, tab_user };
			for (int i = 1; i <= tablls.length; i++) {
				ImageView img = (ImageView) ((RelativeLayout) tablls[i - 1]
						.getChildAt(0)).getChildAt(0);
				TextView text = (TextView) tablls[i - 1].getChildAt(1);
				if (i != index) {
					img.setBackgroundResource(tabdefaultids[i - 1]);
					text.setTextColor(getResources().getColor(
							R.color.color_888888));
				} else {
					img.setBackgroundResource(tabonids[i - 1]);
					text.setTextColor(Color.parseColor("#f96d13"));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Award handling is deferred until the window first gains focus, not run in onCreate.
		if (hasFocus && isload) {
			isload = false;
			Init();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (application.GetAppAdInfo(ctx) != null) {

			if (fbutil == null) {
				fbutil = new FloatingButtonUtil(this, helper,
						application.GetAppAdInfo(this));
				fbutil.createFloatView(DisplayUtil.getSceenHeight(this) * 300 / 1280);
			}
		} else {
			if (fbutil != null) {
				fbutil.removeFloatView();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A press more than 2000 ms after the last toast shows the toast again and restarts
			// the timer. For example, with a toast at t, a press at t+1500 opens the dialog and a
			// press at t+2500 shows another toast.
			if (System.currentTimeMillis() - lastbacktime > 2000) {
				CustomToAst.ShowToast(ctx, "再次点击返回退出应用");
				lastbacktime = System.currentTimeMillis();
			} else {
				AlertDialogInfo alertDialogInfo = AlertDialogInfo
						.BuildConfirmAlertDialog(
								"确认退出",
								"确认退出软件么？欢迎有时间回来继续畅享阅读，我们每天都会上新书，每天登陆更有阅读币赠送，别忘了哦!")
						.setBTNText(new String[] { "残忍退出", "继续阅读" })
						.setDialogListener(new IAlertDialogListener() {
							@Override
							public void onAlertDialogSubmit() {

							}

							@Override
							public void onAlertDialogCancel() {

							}
						});
				AlertDialogPopUp pop = new AlertDialogPopUp(ctx,
						alertDialogInfo);
				pop.ShowPopupFromButton(ctx);

			}
			// Returning true consumes Back, so the default handler never finishes the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * On KitKat and later, the status bar turns translucent and the view is padded down by its
	 * height on a white background. On older versions the view is hidden instead.
	 */
	protected void setImmerseLayout(View view) {
		if (view != null) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

				int statusBarHeight = DisplayUtil.getStatusBarHeight(this
						.getBaseContext());

				view.setPadding(0, statusBarHeight, 0, 0);
				view.setBackgroundColor(getResources().getColor(
						R.color.white_color));
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// exitapp closes this activity. tab_settabindex selects the tab given in the "index"
			// extra, which defaults to 1 (shelf).
			if (intent.getAction().equalsIgnoreCase("android.intent.action.exitapp")) {
				finish();
			} else if (intent
					.getAction()
					.equalsIgnoreCase("android.intent.action.tab_settabindex")) {
				int index = intent.getIntExtra("index", 1);

				SetSelectedTab(index);
			}
		}
	};
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private void RegisterReceiver() {
		IntentFilter mfilter = new IntentFilter();
		mfilter.addAction("android.intent.action.exitapp");
		mfilter.addAction("android.intent.action.tab_settabindex");
		registerReceiver(myReceiver, mfilter);
	}

	/**
	 * Built as a field, so it exists before onCreate hands it to CommandHelper and PayUtility.
	 * Only message code 10000624 is acted on, and a null obj is ignored.
	 */
	private Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000624: // 微信支付结果回调
				if (msg.obj != null) {
					paytool.HandleWeiXinPayResult(msg.obj.toString());
				}
				break;
			}
		}
	};
}
