/*
 * Builds the book-store home screen as a TabActivity with four tabs (index, rank, class and
 * end-book), each hosting its own child activity started from an Intent. A row of radio buttons
 * acts as the visible tab bar: checking one calls SetSelectedTab, which switches the TabHost and
 * restyles the buttons. The first window focus selects the index tab, and each tab change forwards
 * a focus-gained call to the newly shown child activity. A search entry opens a search screen for
 * a result, and a book returned from it is passed through the callback Handler to CommandHelper as
 * a "bookpage" operation. The back key is handled here so that the app exits only after repeated
 * presses.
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
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.utility.SettingValue;
import com.ishugui.R;

/**
 * 书城首页
 */
public class BookStoreActivity extends TabActivity implements
		IActivityInterface {
	
	/**
	 * These tags are both the TabHost tab ids and the ids under which the local activity manager
	 * keeps each child activity, so onTabChanged can look a child up by the tag it receives.
	 */
	public final static String TAB_Index = "index";
	public final static String TAB_Rank = "rank";
	public final static String TAB_Class = "class";
	public final static String TAB_EndBook= "endbook";
	/** 标签页的容器控件 */
	private static TabHost tabHost;
	/** 当前类的上下文 */
	private Context ctx;
	/** 是否已经加载 */
	private Boolean isload = true;

	/** 顶部页签 */
	private RadioButton rb_index;
	private RadioButton rb_rank;
	private RadioButton rb_class;
	private RadioButton rb_endbook;
	/** 搜索入口 */
	private RelativeLayout sc_search;
	/** 请求数据帮助类 */
	private CommandHelper helper = null;
	/**最后一次返回时间*/
	private long lastbacktime = System.currentTimeMillis();
	/**是否进入退出模式*/
	private Boolean exitmode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// InitUI must run before InitListener, because the listeners are attached to the radio
		// buttons and search view that InitUI looks up; the callback Handler is already built by
		// field initialisation when the helper receives it.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_sc_index_tabhost);
		ctx = this;
		this.InitUI();
		helper = new CommandHelper(ctx, null, callback);
		this.InitListener();
	}

	@Override
	public void InitUI() {
		// Tab内容容器
		tabHost = this.getTabHost();
		tabHost.setup();
		tabHost.getTabWidget();
		sc_search=(RelativeLayout)findViewById(R.id.sc_search);
		// 首页
		Intent indexintent = new Intent(ctx, CommonPageActivity.class);
		// Each "oppara" is a query-style parameter string for the child page, and only the index
		// tab adds the client type and client parameter from SettingValue; every tab gets
		// hideheader true and backfinish false.
		indexintent.putExtra("oppara", "listtype=index&clienttype="+SettingValue.clienttype+"&clientpara="+SettingValue.clientpara);
		indexintent.putExtra("hideheader", true);
		indexintent.putExtra("backfinish", false);
		// 排行榜
		Intent rankintent = new Intent(ctx, CommonPageActivity.class);
		rankintent.putExtra("oppara", "listtype=rankindex");
		rankintent.putExtra("hideheader", true);
		rankintent.putExtra("backfinish", false);
		// 分类
		Intent classintent = new Intent(ctx, CommonPageActivity.class);
		classintent.putExtra("oppara", "listtype=classindex");
		classintent.putExtra("hideheader", true);
		classintent.putExtra("backfinish", false);
		// 完本专区
		Intent endintent = new Intent(ctx, BookTabListActivity.class);
		endintent.putExtra("oppara", "listtype=endbook&pagetitle=完本专区&hideendbook=true");
		endintent.putExtra("hideheader", true);
		endintent.putExtra("backfinish", false);
		
		// 首页
		tabHost.addTab(tabHost.newTabSpec(TAB_Index).setIndicator(TAB_Index).setContent(indexintent));
		// 排行榜
		tabHost.addTab(tabHost.newTabSpec(TAB_Rank).setIndicator(TAB_Rank).setContent(rankintent));
		// 分类
		tabHost.addTab(tabHost.newTabSpec(TAB_Class).setIndicator(TAB_Class).setContent(classintent));
		// 完本专区
		tabHost.addTab(tabHost.newTabSpec(TAB_EndBook).setIndicator(TAB_EndBook).setContent(endintent));

		// These buttons are separate from the TabHost's own indicators; their checked state drives
		// the tab switch through the listener attached in InitListener.
		this.rb_index = (RadioButton) this.findViewById(R.id.rb_index);
		this.rb_rank = (RadioButton) this.findViewById(R.id.rb_rank);
		this.rb_class = (RadioButton) this.findViewById(R.id.rb_class);
		this.rb_endbook = (RadioButton) this.findViewById(R.id.rb_endbook);

	}

	@Override
	public void InitData() {
		// Runs once, on the first window focus, so the index tab is selected and its button styled
		// only after the layout is showing.
		this.SetSelectedTab(1);
	}

	@Override
	public void InitListener() {
		rb_index.setOnCheckedChangeListener(taboncheckedChangeListener);
		rb_rank.setOnCheckedChangeListener(taboncheckedChangeListener);
		rb_class.setOnCheckedChangeListener(taboncheckedChangeListener);
		rb_endbook.setOnCheckedChangeListener(taboncheckedChangeListener);
		// Forwards a focus-gained call to the child activity registered under the new tab id, so a
		// tab shown later is told it is visible; a tab whose activity does not exist yet is
		// skipped.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// 执行子界面的事件回调
				Activity tabactivity = BookStoreActivity.this.getLocalActivityManager().getActivity(tabId);
				if (tabactivity != null) {
					tabactivity.onWindowFocusChanged(true);
				}
			}
		});
		
		sc_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 判断网络状态
				if(!NetStatus.isNetworkAvailable(ctx))
				{
					// Without a network the search screen is never opened and only a toast is
					// shown.
					CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
				}
				else
				{
					Intent intent=new Intent(ctx,BookShelfSearchActivity.class);
					// Request code 10000021 is matched in onActivityResult, where result code
					// 10000023 carries the book chosen in the search.
					startActivityForResult(intent, 10000021);
				}
			}
		});
	}

	/**
	 * 列表单选框状态切换监听事件
	 * */
	private CompoundButton.OnCheckedChangeListener taboncheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecking events are ignored, so a switch runs SetSelectedTab once, for the button
			// that became checked.
			if (isChecked) {
				switch (buttonView.getId()) {
				case R.id.rb_index:
					BookStoreActivity.this.SetSelectedTab(1);
					break;
				case R.id.rb_rank:
					BookStoreActivity.this.SetSelectedTab(2);
					break;
				case R.id.rb_class:
					BookStoreActivity.this.SetSelectedTab(3);
					break;
				case R.id.rb_endbook:
					BookStoreActivity.this.SetSelectedTab(4);
					break;
				}
			}
		}
	};

	/**
	 * Maps 1 to 4 onto the index, rank, class and end-book tags; any other number changes no tab
	 * but still reaches SetTabSelectedMode. For example, 3 shows the class tab and highlights
	 * rb_class.
	 */
	public void SetSelectedTab(Integer index) {
		switch (index) {
		case 1:
			this.tabHost.setCurrentTabByTag(TAB_Index);
			break;
		case 2:
			this.tabHost.setCurrentTabByTag(TAB_Rank);
			break;
		case 3:
			this.tabHost.setCurrentTabByTag(TAB_Class);
			break;
		case 4:
			this.tabHost.setCurrentTabByTag(TAB_EndBook);
			break;
		}
		this.SetTabSelectedMode(index);
	}

	private void SetTabSelectedMode(Integer index) {
		try {
			// Every button is first reset to grey with no background, then resarr[index - 1] is
			// made white on the selected drawable; an index outside 1 to 4 throws inside the try
			// and is swallowed, leaving all four buttons unselected.
			int[] resarr = new int[] { R.id.rb_index, R.id.rb_rank,
					R.id.rb_class, R.id.rb_endbook };
			for (int id : resarr) {
				RadioButton rb = (RadioButton) this.findViewById(id);
				rb.setTextColor(Color.parseColor("#666666"));
				rb.setBackgroundResource(0);
			}
			RadioButton rb = (RadioButton) this.findViewById(resarr[index - 1]);
			rb.setTextColor(Color.parseColor("#ffffff"));
			rb.setBackgroundResource(R.drawable.drawable_toptabselected);
		} catch (Exception ex) {

		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// isload starts true and is cleared before InitData, so later focus changes never
			// reselect the index tab.
			if (isload) {
				this.isload = false;
				this.InitData();
			}
			try {
				// Passes the focus gain down to the TabHost views; any exception from this is
				// ignored.
				tabHost.dispatchWindowFocusChanged(hasFocus);
			} catch (Exception ex) {
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, so the activity never finishes through the default back
		// handling. Trace, with the last press more than 2 s ago: a press at 0 s only records the
		// time; a press at 1 s shows the toast and sets exitmode; a press at 2.5 s (1.5 s after
		// the toast) calls ShowExit. A gap over 2 s at any point starts the sequence again.
		boolean returnval = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(System.currentTimeMillis()-lastbacktime>2000L)
			{
				lastbacktime=System.currentTimeMillis();
				exitmode=false;
			}
			else
			{
				if(exitmode)
				{
					exitmode = false;
					if (helper != null) {
						helper.ShowExit();
					}
				}
				else
				{
					// 弹出退出提示
					CustomToAst.ShowToast(ctx, "再次点击返回键退出");
					exitmode = true;
					lastbacktime=System.currentTimeMillis();
				}
			}

		} else {
			// Every key other than back gets the default TabActivity handling.
			returnval = super.onKeyDown(keyCode, event);
		}
		return returnval;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 10000021:{
				switch (resultCode) {
				case 10000023:{
					// The book is not opened here but posted to the callback as what 10000015,
					// where the bookpage operation is built.
					BookInfo bi = (BookInfo) data.getSerializableExtra("book");
					Message msg=new Message();
					msg.what=10000015;
					msg.obj=bi;
					callback.sendMessage(msg);
				}

				default:
					break;
				}
			}

		default:
			break;
		}
	}
	// 请求数据回调
	private Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000015:{
				try {
					BookInfo bInfo = (BookInfo) msg.obj;
					// A missing book extra is reported by a toast instead of starting an operation
					// with empty parameters.
					if (bInfo == null) {
						CustomToAst.ShowToast(ctx, "打开书籍参数错误，请重试");
					} else {
						// The book page is opened through the same CommandHelper operation object
						// used elsewhere, with op "bookpage" and a query string such as
						// booktype=…&bookid=… taken from the book; any exception on the way is
						// swallowed.
						BookShelfTopRecom recom=new BookShelfTopRecom();
						recom.setRecomOp("bookpage");
						recom.setOpPara("booktype="+bInfo.getBookType().toString()+"&bookid="+bInfo.getBookID().toString());
						helper.HandleOp(recom);
					}
				} catch (Exception ex) {
				}
			}
				break;
			//隐藏加载框
			case 20000001:{
				// Message 20000001 only hides the shared loading popup.
				LoadingPopUp.HidePopup();
				break;
			}
			default:
				break;
			}
		}
	};
}
