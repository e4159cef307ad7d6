/*
 * Hosts two tabs in a TabActivity: a shelf tab running BookDeskActivity, and a second tab running
 * CommonPageActivity with fixed extras. The radio buttons and SetSelectedTab keep the visible tab
 * and the button styling in step. The first window focus selects tab 1, and each tab change
 * forwards a focus gain to the embedded activity. Back is handled here with a double-press exit.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.ishugui.R;

@SuppressWarnings("deprecation")
public class BookShelf2Activity extends TabActivity implements IActivityInterface {

	/**
	 * Static, so it is shared by all instances; each InitUI replaces it with the current
	 * activity's host.
	 */
	private static TabHost tabHost;
	public static final String TAB_BookShelf = "bookshelf";
	public static final String TAB_ShelfTab2 = "bookshelftab2";
	private Context ctx;
	private RadioButton rb_bookshelf, rb_tab2;
	private Boolean isload = true;
	private CommandHelper helper = null;
	private long lastbacktime = System.currentTimeMillis();
	private CustumApplication application = null;
	// 是否为退出模式
	private Boolean exitmode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_bookshelf);
		this.ctx = this;
		this.application = (CustumApplication)this.getApplicationContext();
		((CustumApplication)getApplication()).addActivity(this);
		helper = new CommandHelper(ctx, getWindow().getDecorView(), null);
		InitUI();
		InitListener();
	}

	@Override
	public void InitUI() {
		tabHost = getTabHost();
		tabHost.setup();
		tabHost.getTabWidget();

		Intent indexintent = new Intent(ctx, BookDeskActivity.class);

		Intent rankintent = new Intent(ctx, CommonPageActivity.class);
		// The second tab gets a list type and cache flag in oppara, a hidden header, and
		// backfinish false.
		rankintent.putExtra("oppara", "listtype=bookshelftab2&cache=false");
		rankintent.putExtra("hideheader", true);
		rankintent.putExtra("backfinish", false);
		
		tabHost.addTab(tabHost.newTabSpec(TAB_BookShelf).setIndicator(TAB_BookShelf)
				.setContent(indexintent));
		tabHost.addTab(tabHost.newTabSpec(TAB_ShelfTab2).setIndicator(TAB_ShelfTab2)
				.setContent(rankintent));
	    
		rb_bookshelf = (RadioButton) findViewById(R.id.radiogroup_bookshelf);
		rb_tab2 = (RadioButton) findViewById(R.id.radiogroup_tab2);
		
		// A non-empty label from the application replaces the layout text. If the getter returns
		// null, the call throws and the layout label stays.
		try {
			if (!this.application.getBookshelfTab2Text().equalsIgnoreCase(
					"")) {
				rb_tab2.setText(this.application.getBookshelfTab2Text());
			}
		} catch (Exception ex) {

		}
	}

	@Override
	public void InitData() {
		// Selects the shelf tab on first focus, because onWindowFocusChanged calls this only once.
		SetSelectedTab(1);
	}

	@Override
	public void InitListener() {
		rb_bookshelf.setOnCheckedChangeListener(taboncheckedChangeListener);
		rb_tab2.setOnCheckedChangeListener(taboncheckedChangeListener);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// The tab tag doubles as the id under which TabHost started the embedded activity,
				// so this finds it and tells it that it gained focus.
				Activity activity = getLocalActivityManager().getActivity(tabId);
				if (activity != null)
					activity.onWindowFocusChanged(true);
			}
		});
	}

	/**
	 * Accepts 1 or 2. Any other index changes no tab, and SetTabSelectedMode then leaves both
	 * buttons grey.
	 */
	public void SetSelectedTab(Integer index) {
		switch (index) {
		case 1:
			tabHost.setCurrentTabByTag(TAB_BookShelf);
			break;
		case 2:
			tabHost.setCurrentTabByTag(TAB_ShelfTab2);
			break;
		}

		// 设置选中效果
		SetTabSelectedMode(index);
	}
	
	private void SetTabSelectedMode(Integer index){
		try {
			int[] tabs = new int[] { R.id.radiogroup_bookshelf,
					R.id.radiogroup_tab2};
			for (int id : tabs) {
				RadioButton rb = (RadioButton) findViewById(id);
				rb.setTextColor(Color.parseColor("#666666"));
				rb.setBackgroundResource(0);
			}
			// index is 1-based, so tabs[index - 1] picks the button; an out-of-range index throws
			// here and is caught after the reset loop.
			RadioButton rb = (RadioButton) findViewById(tabs[index - 1]);
			rb.setTextColor(Color.parseColor("#ffffff"));
			rb.setBackgroundResource(R.drawable.drawable_toptabselected);
		} catch (Exception ex) {

		}
	}

	private CompoundButton.OnCheckedChangeListener taboncheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Unchecked events are ignored, so the button that loses its check does not switch the
			// tab back.
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.radiogroup_bookshelf:
					SetSelectedTab(1);
					break;
				case R.id.radiogroup_tab2:
					SetSelectedTab(2);
					break;
				}
			}
		}
	};
	
	public Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		LeDuUtil.ReportActivityLog(ctx, "bookshelftab", "");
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
				// Passes the focus gain down to the tab host's views.
				tabHost.dispatchWindowFocusChanged(hasFocus);
			} catch (Exception ex) {}
		}
	}

	/**
	 * Back is always consumed here. A press within 2 s of the last one shows a hint, and the next
	 * press within 2 s asks helper to show the exit prompt.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// lastbacktime starts at construction, so a press within 2 s of opening the activity
			// shows the hint straight away.
			if (System.currentTimeMillis() - lastbacktime > 2000) {
				lastbacktime = System.currentTimeMillis();
				exitmode = false;
			} else {
				if (exitmode) {
					exitmode = false;
					if (helper != null) {
						helper.ShowExit();
					}
				} else {
					CustomToAst.ShowToast(ctx, "再次点击返回键退出");
					exitmode = true;
					lastbacktime = System.currentTimeMillis();
				}
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
