/*
 * Builds a five-tab store screen in which each tab embeds CommonPageActivity, started with an
 * "oppara" query string chosen from the reader's sex setting held on the CustumApplication object.
 * The radio buttons drive tab switching through SetSelectedTab, which also recolors the buttons
 * because they sit outside the TabWidget. A Handler shared with CommandHelper and PayUtility
 * receives their messages. The first window focus selects the first tab, and every gain of focus
 * posts a message that runs HandleOP to dispatch operations left on the application object. The
 * back key needs repeated presses inside two-second windows before the exit prompt appears.
 */
package com.alsazo.ledu;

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
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.ralbezo.core.booklib.activity.CommonPageActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.NetStatus;

public class BookStoreActivity extends TabActivity implements IActivityInterface{

	/**
	 * Each constant serves as both the tab tag and its indicator text; SetSelectedTab maps indexes
	 * 1 to 5 onto them in this order.
	 */
	public static final String TAB_Index = "index";
	public static final String TAB_Rank = "rank";
	public static final String TAB_Class = "class";
	public static final String TAB_EndBook = "endbook";
	public static final String TAB_Girl = "girl";

	private Context ctx;
	private CustumApplication application;

	/**
	 * Static, so it is shared across instances; InitUI assigns it, and InitListener and
	 * SetSelectedTab rely on that having run first.
	 */
	private static TabHost tabHost;
	/**
	 * Cleared on first focus so InitData runs only once per instance.
	 */
	private Boolean isload=true;

	/**
	 * Query strings for the first and last tabs; InitUI swaps them when the stored reading sex is
	 * "2".
	 */
	private String opparatab1="";
	private String opparatab2="";

	private CommandHelper helper=null;
	private RadioButton rb_index,rb_rank,rb_class,rb_endbook,rb_girl;
	private RelativeLayout sc_search;

	/**
	 * Starts at construction time, so a back press within 2000 ms of creation already counts as a
	 * quick second press.
	 */
	private long lastbacktime=System.currentTimeMillis();
	private Boolean exitmode=false;

	private PayUtility paytool=null;

	/**
	 * Built on the thread that constructs the activity, and handed to both helper and paytool,
	 * which report back through these message codes.
	 */
	private Handler callback=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20000001:
				LoadingPopUp.HidePopup();
				break;
			case 10000624:
				// A null payload is ignored; otherwise its string form goes to the pay tool.
				if (msg.obj!=null) {
					paytool.HandleWeiXinPayResult(msg.obj.toString());
				}
				break;
			case 10000704:

				// Posted from onWindowFocusChanged, so pending operations run after the focus
				// callback has returned.
				HandleOP();				

				break;
			case 10000015:
				try {

					// A payload of another type throws ClassCastException, which the empty catch
					// swallows; a null payload shows an error toast instead.
					TagBooksInfo bInfo=(TagBooksInfo) msg.obj;

					if (bInfo==null) {
						CustomToAst.ShowToast(ctx, "打开书籍参数错误，请重试");
						return;
					}

					BookShelfTopRecom recom=new BookShelfTopRecom();
					recom.setRecomOp("bookpage");
					// For example, book type 1 and id 42 give "booktype=1&bookid=42"; a null type
					// or id throws and is swallowed by the catch.
					recom.setOpPara("booktype="+bInfo.getBookType().toString()+"&bookid="+bInfo.getBookID().toString());
					helper.HandleOp(recom);


				} catch (Exception e) {
				}

				break;
			default:
				break;
			}


		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sc_index_tabhost);
		ctx=BookStoreActivity.this;
		// The cast needs the application class to be CustumApplication, which HandleOP and InitUI
		// read state from.
		application=(CustumApplication) ctx.getApplicationContext();		

		// If either constructor throws, the trace is printed and the UI is still built, leaving
		// the failed field null.
		try {
			helper=new CommandHelper(ctx, callback);	
			
			paytool=new PayUtility();
			paytool.InitUtility(ctx, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// InitUI must come first because InitListener attaches to the views and tab host it
		// assigns.
		InitUI();

		InitListener();
	}

	
	
	@Override
	public void InitUI() {
		tabHost=getTabHost();
		tabHost.setup();
		tabHost.getTabWidget();
		
		sc_search=(RelativeLayout) findViewById(R.id.sc_search);

		rb_index=(RadioButton) findViewById(R.id.rb_index);
		rb_rank=(RadioButton) findViewById(R.id.rb_rank);
		rb_class=(RadioButton) findViewById(R.id.rb_class);
		rb_endbook=(RadioButton) findViewById(R.id.rb_endbook);		
		rb_girl=(RadioButton) findViewById(R.id.rb_girl);

		//根据性别参数来切换首页的男生女生位置
		opparatab1="listtype=v4.index&readsex=1";
		opparatab2="listtype=v4.index&readsex=2";
		// With readsex "2", the first tab loads readsex=2 content and is labelled 女生, while the
		// last tab loads readsex=1 and is labelled 男生.
		if(application.getReadsex(ctx).equalsIgnoreCase("2")){
			opparatab2="listtype=v4.index&readsex=1";
			opparatab1="listtype=v4.index&readsex=2";
			rb_index.setText("女生");
			rb_girl.setText("男生");
		}


		//首页
		Intent indexintent=new Intent(ctx, CommonPageActivity.class);
		// All five tabs share the same three flag extras and differ only in oppara.
		indexintent.putExtra("oppara", opparatab1);
		indexintent.putExtra("hideheader", true);
		indexintent.putExtra("backfinish", false);
		indexintent.putExtra("statusbar", false);

		//女生
		Intent girlintent=new  Intent(ctx, CommonPageActivity.class);
		girlintent.putExtra("oppara", opparatab2);
		girlintent.putExtra("hideheader",true);
		girlintent.putExtra("backfinish", false);
		girlintent.putExtra("statusbar", false);

		//排行榜
		Intent rankintent=new Intent(ctx, CommonPageActivity.class);
		// Rank, class and end tabs use the stored reading sex directly rather than the swapped
		// strings.
		rankintent.putExtra("oppara", "listtype=v4.rankindex&readsex="+application.getReadsex(ctx));
		rankintent.putExtra("hideheader", true);
		rankintent.putExtra("backfinish", false);
		rankintent.putExtra("statusbar", false);

		//分类
		Intent classintent=new Intent(ctx,CommonPageActivity.class);
		classintent.putExtra("oppara", "listtype=v4.classindex&readsex="+application.getReadsex(ctx));
		classintent.putExtra("hideheader", true);
		classintent.putExtra("backfinish", false);
		classintent.putExtra("statusbar", false);

		//完本
		Intent endintent=new Intent(ctx, CommonPageActivity.class);
		endintent.putExtra("oppara","listtype=v4.end&readsex="+application.getReadsex(ctx));
		endintent.putExtra("hideheader",true);
		endintent.putExtra("backfinish", false);
		endintent.putExtra("statusbar", false);
		
		
		
		// Tabs are added in the same order as the indexes in SetSelectedTab and the Ids array in
		// SetTabSelectedMode.
		tabHost.addTab(tabHost.newTabSpec(TAB_Index).setIndicator(TAB_Index).setContent(indexintent));
		tabHost.addTab(tabHost.newTabSpec(TAB_Rank).setIndicator(TAB_Rank).setContent(rankintent));
		tabHost.addTab(tabHost.newTabSpec(TAB_Class).setIndicator(TAB_Class).setContent(classintent));
		tabHost.addTab(tabHost.newTabSpec(TAB_EndBook).setIndicator(TAB_EndBook).setContent(endintent));
		tabHost.addTab(tabHost.newTabSpec(TAB_Girl).setIndicator(TAB_Girl).setContent(girlintent));				
	}

	@Override
	public void InitData() {
		SetSelectedTab(1);
	}

	@Override
	public void InitListener() {
		// One listener serves all five buttons and tells them apart by view id.
		rb_index.setOnCheckedChangeListener(taboncheckedChangeListener);
		rb_rank.setOnCheckedChangeListener(taboncheckedChangeListener);
		rb_class.setOnCheckedChangeListener(taboncheckedChangeListener);
		rb_endbook.setOnCheckedChangeListener(taboncheckedChangeListener);
		rb_girl.setOnCheckedChangeListener(taboncheckedChangeListener);		

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				//Let the tab's activity know it has regained focus after switching back to it
				Activity activity = getLocalActivityManager().getActivity(tabId);
				// Null when the tab's activity has not been created yet.
				if (activity != null) {
					activity.onWindowFocusChanged(true);               
				}      
			}
		});

		sc_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Search needs a connection; it opens as a separate activity with its header
				// shown, not as a tab.
				if (!NetStatus.isNetworkAvailable(ctx)) {
					CustomToAst.ShowToast(ctx,"没有连接到网络或者网络信号不好，请稍后再试");
					return;
				}
				
				Intent intent=new Intent(ctx, CommonPageActivity.class);
				intent.putExtra("oppara", "listtype=v4.search&readsex="+application.getReadsex(ctx));
				intent.putExtra("hideheader",false);
				intent.putExtra("backfinish", true);
				ctx.startActivity(intent);
			}
		});
	}




	public void SetSelectedTab(Integer index)
	{
		// An index outside 1 to 5 switches no tab but is still passed on to SetTabSelectedMode.
		switch (index) {
		case 1:
			tabHost.setCurrentTabByTag(TAB_Index);
			break;
		case 2:
			tabHost.setCurrentTabByTag(TAB_Rank);
			break;
		case 3:
			tabHost.setCurrentTabByTag(TAB_Class);
			break;
		case 4:
			tabHost.setCurrentTabByTag(TAB_EndBook);
			break;
		case 5:
			tabHost.setCurrentTabByTag(TAB_Girl);
			break;

		default:
			break;
		}

		// The buttons are not part of the TabWidget, so their look is updated by hand.
		SetTabSelectedMode(index);
	}


	//Highlight the selected tab button and reset the others
	private void SetTabSelectedMode(Integer index)
	{
		try {

			// Array order matches indexes 1 to 5, so index n maps to Ids[n-1].
			int[] Ids=new int[]{
					R.id.rb_index,
					R.id.rb_rank,
					R.id.rb_class,
					R.id.rb_endbook,
					R.id.rb_girl
			};


			// Every button is reset before one is highlighted, so only one shows as selected.
			for(int id:Ids)
			{
				RadioButton rb=(RadioButton) findViewById(id);
				rb.setTextColor(getResources().getColor(R.color.color_666666));
				rb.setBackgroundResource(0);
			}

			// An out-of-range index throws here after the reset, and the catch leaves no button
			// highlighted.
			RadioButton nrb=(RadioButton) findViewById(Ids[index-1]);

			nrb.setTextColor(getResources().getColor(R.color.white_color));
			nrb.setBackgroundResource(R.drawable.drawable_toptabselected);

		} catch (Exception e) {
		}

	}

	private CompoundButton.OnCheckedChangeListener taboncheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Unchecked events from the button losing selection are ignored, so each switch runs
			// SetSelectedTab once.
			if (isChecked) {
				int id=buttonView.getId();
				if (id==R.id.rb_index) {
					SetSelectedTab(1);
				} else if (id==R.id.rb_rank) {
					SetSelectedTab(2);
				} else if (id==R.id.rb_class) {
					SetSelectedTab(3);
				} else if (id==R.id.rb_endbook) {
					SetSelectedTab(4);
				} else if (id==R.id.rb_girl) {
					SetSelectedTab(5);
				}
			}
		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Focus is gained on first display and again on each return, but InitData runs only the
		// first time.
		if (hasFocus) {
			if (isload) {
				isload=false;
				InitData();
			}

			try {				

				// Sent on every focus gain, so operations stored on the application object are
				// picked up whenever the screen comes back.
				callback.sendEmptyMessage(10000704);

				tabHost.dispatchWindowFocusChanged(hasFocus);
			} catch (Exception e) {
			}
		}
	}




	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: a press more than 2 s after the last one only resets the timer; a quick second
		// press shows the "press again" toast; a quick third press opens the exit prompt.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis()-lastbacktime>2000) {
				lastbacktime=System.currentTimeMillis();
				exitmode=false;
			}else {
				if (exitmode) {
					exitmode=false;
					if (helper!=null) {
						helper.ShowExit();
					}					
				}else {
					CustomToAst.ShowToast(ctx, "再次点击返回键退出");
					exitmode=true;
					lastbacktime=System.currentTimeMillis();
				}				
			}
			// Back is always consumed, so this activity never finishes through the default back
			// handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A stored user recommendation is handled first and then cleared; after that, a pending op and
	 * parameter pair is handled if present.
	 */
	private void HandleOP() {
		if (application.getUserRecom()!=null) {

			helper.HandleOp(application.getUserRecom());
			application.setUserRecom(null);
		}

		// An empty op or "none" means nothing is pending.
		if (application.getOp().equalsIgnoreCase("") || application.getOp().equalsIgnoreCase("none"))
			return;

		BookShelfTopRecom recom=new BookShelfTopRecom();
		recom.setRecomOp(application.getOp());
		recom.setOpPara(application.getOppara().toString());
		// Cleared before dispatch so the same operation does not run again on the next focus gain.
		application.setOp("");
		application.setOppara("");
		helper.HandleOp(recom);
	}
}
