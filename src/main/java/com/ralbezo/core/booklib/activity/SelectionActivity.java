/*
 * Hosts a three-tab screen in which each tab embeds a CommonPageActivity built from its own query
 * string, with three radio buttons serving as the visible tab bar. onCreate sets up the payment
 * helper, builds the tabs, wires the listeners and shows a floating button when advertising info
 * exists. The first time the window gains focus, InitData selects tab 1. Checking a radio button
 * goes through SetSelectedTab, which switches the TabHost by tag and then restyles the buttons.
 * The Handler passes asynchronous payment results to PayUtility, and onKeyDown turns the back key
 * into a timed multi-press exit.
 */
package com.ralbezo.core.booklib.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DisplayUtil;
import com.ralbezo.core.booklib.utility.FloatingButtonUtil;

/**
 * 选择页签
 */
public class SelectionActivity extends TabActivity implements IActivityInterface{
	/**
	 * These tags are used both when adding tabs in InitUI and when switching in SetSelectedTab, so
	 * each pair must stay identical.
	 */
	private static final String TAB_BookShelf = "bookshelf";
	private static final String TAB_ShelfTab2 = "bookshelftab2";
	private static final String TAB_ShelfTab3 = "bookshelftab3";

	private TextView selection_right_tv;
	private Context ctx;
	private TabHost tabHost;
	/**
	 * Stays true until the first window-focus gain, which then runs InitData exactly once.
	 */
	private Boolean isload = true;
	private PayUtility paytool = null;
	private CommandHelper helper = null;

	private RadioButton rb_bookshelf;
	private RadioButton rb_tab2;
	private RadioButton rb_tab3;
	private FloatingButtonUtil fbutil;
	
	/**
	 * Starts at construction time, so a back press within two seconds of opening already takes the
	 * quick-repeat branch.
	 */
	private long lastbacktime = System.currentTimeMillis();
	private CustumApplication application = null;
	/**
	 * Set after the toast on a quick back press; the next quick press then opens the exit prompt
	 * instead.
	 */
	private Boolean exitmode = false;

	private String opparatab1 = "";
	private String opparatab2 = "";
	private String opparatab3 = "";
	
	//回调函数：异步请求返回数据用
    private Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// This is the only message code handled here; its obj string is passed to paytool.
			case 10000624:
				if (msg.obj != null) {
					paytool.HandleWeiXinPayResult(msg.obj.toString());
				}
				break;
			}
		}
	};
    
	//页签切换事件
	private CompoundButton.OnCheckedChangeListener taboncheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Radio buttons in a group fire both for the button being unchecked and for the one
			// being checked; only the newly checked one switches tabs.
			if (isChecked) {
				int id = buttonView.getId();
				if (id == (R.id.radiogroup_bookshelf)) {
					SetSelectedTab(1);
				} else if (id == (R.id.radiogroup_tab2)) {
					SetSelectedTab(2);
				} else if (id == (R.id.radiogroup_tab3)) {
					SetSelectedTab(3);
				}
			}
		}
	};

	/*
	 * 重写onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_selection);
		ctx = this;
		application = (CustumApplication)ctx.getApplicationContext();
		helper = new CommandHelper(this, callback);
		//支付工具类初始化
		try{
			// Failures while creating or initialising the payment helper are printed and skipped,
			// so the rest of the screen still loads.
			paytool = new PayUtility();
			//初始化Paytool
			paytool.InitUtility(ctx, callback);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		//初始化UI
		InitUI();
		//事件处理
		InitListener();
		
		//广告数据存在时显示悬浮按钮
		if (application.GetAppAdInfo(ctx) != null){
			// The floating button is created only once; onResume repeats the same check so it can
			// also appear later. The size argument scales with screen height: 1280 gives 300, and
			// 1920 gives 1920*300/1280 = 450.
			if(fbutil == null){
				fbutil = new FloatingButtonUtil(this, helper,application.GetAppAdInfo(this));
				fbutil.createFloatView( DisplayUtil.getSceenHeight(this)*300/1280);
			}
		}
	}

	
	@Override
	public void InitUI() {
		selection_right_tv = (TextView) findViewById(R.id.selection_right_tv);
		rb_bookshelf = (RadioButton) findViewById(R.id.radiogroup_bookshelf);
		rb_tab2 = (RadioButton) findViewById(R.id.radiogroup_tab2);
		rb_tab3 = (RadioButton) findViewById(R.id.radiogroup_tab3);
		
		// These are the default query strings for tabs 1 to 3; the reading preference check below
		// may swap the first two.
		opparatab1 = "listtype=v4.index&readsex=1";
		opparatab2 = "listtype=v4.index&readsex=2";
		opparatab3 = "listtype=v4.index&readsex=4";
		
		//初始化Tab标签内容
		if (application.getReadsex(ctx).equalsIgnoreCase("0")
				|| application.getReadsex(ctx).equalsIgnoreCase("1")) {
			
		}else if (application.getReadsex(ctx).equalsIgnoreCase("2")) {//女生优先
			// For preference "2", the first two tabs exchange labels and query strings, so tab 1
			// loads readsex=2 and tab 2 loads readsex=1. All other values keep the defaults.
			rb_bookshelf.setText("女生");
			rb_tab2.setText("男生");
			opparatab2="listtype=v4.index&readsex=1";
			opparatab1="listtype=v4.index&readsex=2";
		} else if (application.getReadsex(ctx).equalsIgnoreCase("3")) {
			
		} else if (application.getReadsex(ctx).equalsIgnoreCase("4")) {
			
		} 
		
		tabHost = getTabHost();
		tabHost.setup();

		// Each tab's content is a CommonPageActivity told to hide its header and status bar; the
		// tabs differ only in the oppara query string.
		Intent indexintent = new Intent(ctx, CommonPageActivity.class);
		indexintent.putExtra("oppara", opparatab1);
		indexintent.putExtra("hideheader", true);
		indexintent.putExtra("statusbar", false);

		Intent girlintent = new Intent(ctx, CommonPageActivity.class);
		girlintent.putExtra("oppara", opparatab2);
		girlintent.putExtra("hideheader", true);
		girlintent.putExtra("statusbar", false);
		
		Intent tab3intent = new Intent(ctx, CommonPageActivity.class);
		tab3intent.putExtra("oppara", opparatab3);
		tab3intent.putExtra("hideheader", true);
		tab3intent.putExtra("statusbar", false);
		
		tabHost.addTab(tabHost.newTabSpec(TAB_BookShelf).setIndicator(TAB_BookShelf).setContent(indexintent));
		tabHost.addTab(tabHost.newTabSpec(TAB_ShelfTab2).setIndicator(TAB_ShelfTab2).setContent(girlintent));
		tabHost.addTab(tabHost.newTabSpec(TAB_ShelfTab3).setIndicator(TAB_ShelfTab3).setContent(tab3intent));
	}

	@Override
	public void InitData() {
		//默认选择
		SetSelectedTab(1);
	}

	@Override
	public void InitListener() {
		rb_bookshelf.setOnCheckedChangeListener(taboncheckedChangeListener);
		rb_tab2.setOnCheckedChangeListener(taboncheckedChangeListener);
		rb_tab3.setOnCheckedChangeListener(taboncheckedChangeListener);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				// The embedded activity of the newly shown tab is told it has focus, so it can
				// react as if its window had just gained focus.
				Activity activity = getLocalActivityManager().getActivity(tabId);
				if (activity != null)
					activity.onWindowFocusChanged(true);
			}
		});
		
		selection_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right-hand text view closes this screen.
				finish();
			}
		});
	}

	/**
	 * 设置选中的TAB
	 * @param index：1,2,3；
	 */
	public void SetSelectedTab(Integer index) {
		// An index outside 1 to 3 leaves the current tab unchanged but is still passed on for
		// styling.
		switch (index) {
			case 1:
				tabHost.setCurrentTabByTag(TAB_BookShelf);
				break;
			case 2:
				tabHost.setCurrentTabByTag(TAB_ShelfTab2);
				break;
			case 3:
				tabHost.setCurrentTabByTag(TAB_ShelfTab3);
				break;
		}
		SetTabSelectedMode(index);
	}
	
	/**
	 * 设置选择TAB的样式
	 * @param index
	 */
	private void SetTabSelectedMode(Integer index) {
		try {
			// Every button is first reset to the plain colour with no background, and then the
			// chosen one is highlighted. ids[index-1] maps the 1-based index to a button, so index
			// 2 highlights radiogroup_tab2. An index outside 1 to 3 throws inside the try and is
			// ignored after the reset.
			int[] ids = new int[] { R.id.radiogroup_bookshelf,R.id.radiogroup_tab2,R.id.radiogroup_tab3};
			for (int id : ids) {
				RadioButton rb = (RadioButton) findViewById(id);
				rb.setTextColor(getResources().getColor(R.color.color_333333));
				rb.setBackgroundResource(0);
			}
	
			RadioButton selectedtab =  (RadioButton) findViewById(ids[index-1]);
			selectedtab.setTextColor(ctx.getResources().getColor(R.color.white_color));
			selectedtab.setBackgroundResource(R.drawable.drawable_toptabselected);
		}catch(Exception ex){
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 显示悬浮图标
		if (application.GetAppAdInfo(this) != null) {
			if(fbutil == null){
				fbutil = new FloatingButtonUtil(this, helper, application.GetAppAdInfo(this));
				fbutil.createFloatView(DisplayUtil.getSceenHeight(this)*300/1280);
			} 
		} else {
			// 隐藏悬浮按钮
			if (fbutil != null)
				fbutil.hideFloatView();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (fbutil != null)
			fbutil.removeFloatView();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (isload) {
				isload = false;
				InitData();
			}
			try {
				// The focus change is forwarded into the TabHost so the current embedded activity
				// is notified too; any failure is printed and ignored.
				tabHost.dispatchWindowFocusChanged(hasFocus);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Trace: a press more than 2000 ms after the last one only records the time. A press
			// within 2000 ms shows a toast, sets exitmode and restarts the timer. A further press
			// within 2000 ms of that calls helper.ShowExit and clears exitmode.
			if (System.currentTimeMillis() - lastbacktime > 2000) {
				lastbacktime = System.currentTimeMillis();
				exitmode = false;
			} else {
				if (exitmode) {
					exitmode = false;
					if (helper != null)
						helper.ShowExit();
				} else {
					CustomToAst.ShowToast(ctx, "再次点击返回键退出");
					exitmode = true;
					lastbacktime = System.currentTimeMillis();
				}
			}
			// The back key is always consumed here, so it never finishes the activity directly.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
