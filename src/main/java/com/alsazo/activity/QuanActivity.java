/*
 * Shows the user's coupon lists in two tabs, each a pull-to-refresh scroll view holding a list
 * view, paged by a ViewPager and switched by a radio-button strip. Checking a tab or pulling its
 * list calls LoadTabData, which shows a loading popup, fetches one page on a worker thread and
 * posts the tab and result to the callback handler. The handler stores them in templistitem and
 * tempdata, and HandlePageData merges the page into that tab's adapter, advances its page index
 * and hides the popup with message 20000001. The first tab is checked on the first window focus,
 * which starts the first load. An empty first page on that tab offers a dialog to claim coupons,
 * and a successful claim reloads it via message 10000032.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alsazo.adapter.QuanListAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.ActionResult;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.entity.QuanInfo;
import com.alsazo.entity.QuanListInfo;
import com.alsazo.entity.sc.TabBookListItem;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.interfaces.IAlertDialogListener;
import com.alsazo.popup.AddQuanPopUp;
import com.alsazo.popup.AlertDialogPopUp;
import com.alsazo.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.imageloader.ImageLoader;
import com.alsazo.webservice.UserDataService;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshScrollView;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate builds the tab list before InitUI, because InitUI creates one page and one radio button
 * per entry; InitListener runs last because it uses header views found in InitUI.
 */
public class QuanActivity extends Activity implements IActivityInterface {
	private Context ctx;
	// headers
	private RelativeLayout header;
	// 添加书币券按键
	private RelativeLayout header_right;
	// 返回按键
	private RelativeLayout header_back;
	// push picture
	private ImageView pushimg;
	// page controller
	private ViewPager guidepages;

	private RadioGroup booktablist_rg;

	/**
	 * Stays true until the window first gains focus, so the first tab is auto-checked only once.
	 */
	private Boolean isload = true;

	private LayoutInflater inflater = null;

	private CustumApplication application = null;

	private CommandHelper helper = null;

	private List<TabBookListItem> tabs = null;

	/**
	 * Becomes true after the first result that is neither null nor an empty later page; while it
	 * is false, a failed fetch closes the activity.
	 */
	private Boolean hasload = false;

	/**
	 * Filled in tab order, so a pager position, a tab index and a radio button index all refer to
	 * the same tab.
	 */
	private List<View> viewPages = new ArrayList<View>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quan);
		ctx = this;
		helper = new CommandHelper(ctx, null,callback);
		inflater = getLayoutInflater();

		// Tab types are passed through Integer.parseInt when loading, so they must stay numeric
		// strings.
		tabs = new ArrayList<TabBookListItem>();
		TabBookListItem item1 = new TabBookListItem();
		item1.setTitle("未使用");
		item1.setTabType("1");
		tabs.add(item1);

		TabBookListItem item2 = new TabBookListItem();
		item2.setTitle("已使用/过期");
		item2.setTabType("2");
		tabs.add(item2);

		InitUI();
		InitListener();
	}

	@Override
	public void InitUI() {
		header = (RelativeLayout) this.findViewById(R.id.header);
		header_right = (RelativeLayout) this.findViewById(R.id.header_right);
		header_back = (RelativeLayout) this.findViewById(R.id.header_back);
		pushimg = (ImageView) this.findViewById(R.id.quan_pushimg);
		guidepages = (ViewPager) findViewById(R.id.guidePages);
		booktablist_rg = (RadioGroup) findViewById(R.id.booktablist_rg);

		viewPages = new ArrayList<View>();
		// Each radio button is tagged with its tab title, and the checked-change listener finds
		// the tab index by that tag, so titles must be distinct.
		for (final TabBookListItem item : tabs) {
			PullToRefreshScrollView sv = (PullToRefreshScrollView) inflater
					.inflate(R.layout.part_sc_scrollview, null);
			ListView lv = (ListView) inflater
					.inflate(R.layout.part_sc_listview, null);
			sv.setPullLoadEnabled(true);
			sv.getRefreshableView().addView(lv);
			item.setScrollView(sv);

			RadioButton rb = (RadioButton) inflater.inflate(
					R.layout.part_sc_part_tabitem, null);
			rb.setOnCheckedChangeListener(tabonCheckedChangeListener);
			rb.setTag(item.getTitle());
			rb.setBackgroundResource(0);
			rb.setTextColor(Color.parseColor("#666666"));
			rb.setText(item.getTitle());
			item.setTabRadioButton(rb);
			sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ScrollView> refreshView) {
					// Going back to page 1 with the pull-down flag set makes HandlePageData
					// replace the list rather than append to it.
					item.setPageIndex(1);
					item.setIsPullDownRefresh(true);
					LoadTabData(item);
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ScrollView> refreshView) {
					// The page index is left as is, because HandlePageData has already moved it
					// past the last page that returned items.
					item.setIsPullUpRefresh(true);
					LoadTabData(item);
				}
			});

			viewPages.add(item.getScrollView());
			booktablist_rg.addView(item.getTabRadioButton());
		}
		// Gives each radio button width 0 and weight 1 so the tabs share the strip equally; the
		// loop stops at the first child that is not a RadioButton.
		for (int i = 0; i < booktablist_rg.getChildCount(); i++) {
			if (!(booktablist_rg.getChildAt(i) instanceof RadioButton)) {
				return;
			}
			RadioButton rButton = (RadioButton) booktablist_rg.getChildAt(i);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rButton
					.getLayoutParams();
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1f);

			rButton.setLayoutParams(lParams);
		}

		guidepages.setAdapter(new GuidePagerAdapter());
	}

	/**
	 * Written on the main thread by handler case 10000019, and templistitem also by LoadTabData;
	 * HandlePageData reads both.
	 */
	private QuanListInfo tempdata = null;
	private TabBookListItem templistitem = null;

	private void HandlePageData()
	{
		// With no tab there is nothing to apply, so only the loading popup is hidden.
		if(templistitem==null)
		{
			callback.sendEmptyMessage(20000001);
			return;
		}
		TabBookListItem item = templistitem;
		QuanListInfo result = tempdata;
		// Ends whichever pull animation started this load before the result is checked, so the
		// header or footer stops spinning even when the fetch failed.
		if (item.getIsPullDownRefresh()) {
			item.getScrollView().onPullDownRefreshComplete();
			item.getScrollView().setLastUpdateTime();
		}
		if (item.getIsPullUpRefresh()) {
			item.getScrollView().onPullUpRefreshComplete();
			item.getScrollView().setLastUpdateTime();
		}

		if (result == null) {
			item.setIsPullDownRefresh(false);
			item.setIsPullUpRefresh(false);
			callback.sendEmptyMessage(20000001);
			CustomToAst.ShowToast(ctx, "获取书籍列表失败，请稍后再试");
			if(!hasload)
			finish();
			return;
		} else if (result.getQuanList().size() == 0
				&& item.getPageIndex() > 1) {
			item.setIsPullDownRefresh(false);
			item.setIsPullUpRefresh(false);
			callback.sendEmptyMessage(20000001);
			CustomToAst.ShowToast(ctx, "没有更多的书币券了");
			return;
		}else
		{
			hasload = true;
		}

		if (item.getPageIndex() == 1 && !result.getTopImage().equalsIgnoreCase("")) {
			ImageLoader loader = new ImageLoader(ctx, true);
			loader.loadImage(result.getTopImage(), pushimg);
		}
		ListView listview = (ListView) item.getScrollView().findViewById(
				R.id.listview);
		// The first load creates the adapter; later loads append to the adapter's current list,
		// except a pull-down on page 1, which starts from a new list.
		if (listview.getAdapter() == null) {
			QuanListAdapter adapter = new QuanListAdapter(ctx, callback);
			adapter.SetQuanList(result.getQuanList());
			listview.setAdapter(adapter);
		} else {
			ListAdapter adapter = listview.getAdapter();
			if (adapter instanceof QuanListAdapter) {
				List<QuanInfo> oldlist = ((QuanListAdapter) adapter)
						.GetQuanList();
				if (item.getIsPullDownRefresh()
						&& item.getPageIndex() == 1) {
					oldlist = new ArrayList<QuanInfo>();
				}
				oldlist.addAll(result.getQuanList());
				((QuanListAdapter) adapter).SetQuanList(oldlist);
				((BaseAdapter) adapter).notifyDataSetChanged();
			}
		}
		item.setIsPullDownRefresh(false);
		item.setIsPullUpRefresh(false);
		// Example: page 1 returns 10 coupons, so the index becomes 2 and the next pull-up asks for
		// page 2; if page 2 is empty, the branch above shows a toast and the index stays 2.
		if (result.getQuanList().size() > 0) {
			item.setPageIndex(item.getPageIndex() + 1);
		}

		callback.sendEmptyMessage(20000001);

		// An empty result leaves the index at 1, so this holds only when the first page of the
		// first tab came back with no coupons.
		if (item.getTabType() == "1" && item.getPageIndex() == 1
				&& result.getQuanList().size() == 0) {
			final AlertDialogPopUp popup = new AlertDialogPopUp(ctx,
					AlertDialogInfo
							.BuildConfirmAlertDialog("是否领取书币券",
									"您还没有有效的书币券，是否立即免费领取书币券?")
							.setBTNText(
									new String[] { "立即免费领取",
											"放弃" })
							.setDialogListener(new IAlertDialogListener() {

								@Override
								public void onAlertDialogSubmit() {
									// The claim request runs off the main thread; its error
									// message is shown through case 10000206, and on success case
									// 10000032 reloads the first tab.
									new Thread(new Runnable() {

										@Override
										public void run() {
											ActionResult aResult = UserDataService
													.GetUserGetShuBiQuan(
															ctx, 1);
											if (aResult != null) {
												Message msg = new Message();
												msg.what = 10000206;
												msg.obj = aResult.getErrorMsg();
												callback.sendMessage(msg);
												if (aResult.isSuccess()) {
													callback.sendEmptyMessage(10000032);
												}
											}
										}
									}).start();
								}

								@Override
								public void onAlertDialogCancel() {

								}
							}));
			popup.ShowPopupFromButton(ctx);
		}
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread and worker threads post their results here.
	 */
	private Handler callback = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10000032:
				try {
					TabBookListItem item = tabs.get(0);
					LoadTabData(item);
				} catch (Exception ex) {
				}
				break;
			case 10000019: {
				// If the payload is not an array, HandlePageData runs with the previously stored
				// tab and data.
				if (msg.obj instanceof Object[]) {
					Object[] pair = (Object[]) msg.obj;
					templistitem = (TabBookListItem) pair[0];
					tempdata = (QuanListInfo) pair[1];
				}
				HandlePageData();
			}
				break;
			case 10000206:
				// A null or empty message produces no toast.
				String str = msg.obj == null ? null : msg.obj.toString();
				if (str != null && !str.equalsIgnoreCase("")) {
					CustomToAst.ShowToast(ctx, str);
				}
				break;
			case 20000001:
				LoadingPopUp.HidePopup();
				break;
			}
		}
	};

	private void LoadTabData(final TabBookListItem item) {
		// The requesting tab is also sent with its result in message 10000019, so HandlePageData
		// applies each result to the tab that asked for it.
		templistitem = item;
		// Hidden by message 20000001, which HandlePageData sends on each of its return paths.
		final LoadingPopUp loadingPopUp = new LoadingPopUp(ctx);
		loadingPopUp.ShowPopupFromCenter(ctx);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The page index is read when the thread runs, not when LoadTabData is called.
				QuanListInfo info = UserDataService
						.GetUserQuanListInfo(ctx,
								Integer.parseInt(item.getTabType()), item
										.getPageIndex());
				// Sent with its tab and stored on the main thread once the handler receives
				// 10000019.
				callback.sendMessage(callback.obtainMessage(10000019,
						new Object[] { item, info }));
			}
		}).start();
	}

	@Override
	public void InitData() {

	}

	private CompoundButton.OnCheckedChangeListener tabonCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			try {
				RadioButton rb = (RadioButton) buttonView;
				// If no button's tag matches the title, the index stays 0 and the first tab is
				// used.
				int index = 0;
				String title = "";
				if (rb.getTag() != null) {
					title = rb.getTag().toString();
				}
				for (int i = 0; i < booktablist_rg.getChildCount(); i++) {
					if (!(booktablist_rg.getChildAt(i) instanceof RadioButton)) {
						return;
					}
					RadioButton rButton = (RadioButton) booktablist_rg
							.getChildAt(i);
					if (rButton.getTag() != null
							&& rButton.getTag().toString()
									.equalsIgnoreCase(title)) {
						index = i;
					}
				}
				if (isChecked) {

					rb.setTextColor(Color.parseColor("#ff6400"));
					rb.setBackgroundResource(R.drawable.drawable_tab_style1);
					guidepages.setCurrentItem(index);
					if (tabs.size() > index && tabs.get(index) != null) {
						TabBookListItem item = tabs.get(index);
						// A tab is fetched on selection only while its index is 1, meaning no page
						// with items has loaded yet; switching back to a loaded tab does not
						// refetch it.
						if (item.getPageIndex() == 1) {
							LoadTabData(item);
						}
					}
				} else {

					rb.setBackgroundResource(0);
					rb.setTextColor(Color.parseColor("#666666"));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * The pages are the views built in InitUI; instantiateItem adds the view and returns it as its
	 * own key, so isViewFromObject compares by identity.
	 */
	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return viewPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewPages.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewPages.get(position));
			return viewPages.get(position);
		}

	}

	@Override
	public void InitListener() {
		header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		this.header_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The popup gets the handler so it can post messages that the handler's switch
				// processes here.
				new AddQuanPopUp(ctx, callback).ShowPopupFromButton(ctx);
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Checking the first button fires the tab listener, which moves the pager and loads tab 0.
		if (hasFocus && isload) {
			isload = false;
			if (booktablist_rg.getChildCount() > 0) {
				try {
					((RadioButton) booktablist_rg.getChildAt(0)).setChecked(true);
				} catch (Exception ex) {
				}
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * lastbacktime and exitmode track back presses for the exit prompt used when backfinish is
	 * false.
	 */
	private long lastbacktime = System.currentTimeMillis();

	private Boolean exitmode = false;

	private Boolean backfinish = true;

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isResult = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && backfinish==false) {
			// Example with backfinish false: a press more than 2000 ms after the last one only
			// resets the timer; a second press within 2000 ms shows the hint and sets exitmode; a
			// third press within 2000 ms of that calls helper.ShowExit.
			if ((System.currentTimeMillis() - lastbacktime) > 2000)
			{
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
			// Any other key, or back while backfinish is true, gets the default handling.
			isResult = super.onKeyDown(keyCode, event);
		}
		return isResult;

	}

	@Override
	public void onResume() {
		super.onResume();
		
		try
		{
			CustumApplication application = (CustumApplication)ctx.getApplicationContext();
			// When the application flag is set, the first tab is reloaded on each resume;
			// exceptions here are ignored so resume continues to the reporting calls.
			if(application.isShuBiQuanReload())
			{
				TabBookListItem item = tabs.get(0);
				if (item != null) {
						LoadTabData(item);
					}
			}
		}catch(Exception ex)
		{
			
		}
		MobclickAgent.onResume(this);
		LeDuUtil.ReportActivityLog(ctx, "quanlist", "");
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
