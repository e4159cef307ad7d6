/*
 * Shows a book's chapter list and its bookmark list as pages of a ViewPager switched by two radio
 * buttons, and returns the picked entry to the caller as a "BookMark" extra with result code
 * 10000073. Nothing loads in onCreate: the first window focus checks the default tab, and the
 * tab's check listener starts the load on an AsyncTask or a third-party provider. Results come
 * back to the callback Handler as messages 10000070 (chapters) or 10000071 (bookmarks), which
 * create or refresh the adapters. The bookmark action popup works through the same Handler with
 * codes 10000502 (open) and 10000503 (delete), each carrying a list position.
 */
package com.alsazo.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.alsazo.adapter.BookMarkAdapter;
import com.alsazo.adapter.ChapterListAdapter;
import com.alsazo.base.CustumApplication;
import com.alsazo.cache.IndexDataCache;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookMark;
import com.alsazo.entity.Chapter;
import com.alsazo.interfaces.IASKListener;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.BookMarkActionPopUp;
import com.alsazo.popup.LoadingPopUp;
import com.alsazo.read.KKReadPageProvider;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.webservice.BookDataService;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChapterListBookMarkActivity  extends Activity implements IActivityInterface{

	private LinearLayout chapterlistview;
	private LinearLayout bookmarkview;
	private ListView lv_chapterlist;
	private ListView lv_bookmarklist;
	private ViewPager guidePages;
	private RadioButton rb_chapterlist;
	private RadioButton rb_bookmark;
	private RelativeLayout rl_back;
	private RelativeLayout rl_order;
	private ImageView order_img;
	/**
	 * Cleared on the first focus gain, so the default tab is checked and its data loaded only
	 * once.
	 */
	private Boolean isload=true;
	/**
	 * Pages handed out by the pager adapter, in order: the chapter page first when shown, the
	 * bookmark page always last.
	 */
	private List<View> viewPages = new ArrayList<View>();
	//传递参数
	private String BookID="0";// 图书唯一标识
	/**
	 * Tracks whether the chapter list is reversed. It starts at "asc" and flips on each press of
	 * the order button.
	 */
	private String chapterorder="asc";
	
	private ChapterListAdapter chapterlistadapter;
	private BookMarkAdapter bookmarkadapter;
	
	private Context ctx;
	// 显示章节列表，否则为false
	private Boolean showchapterlist=true; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter_bookmark);
		ctx=this;
		if (getIntent()!=null){
			try{
				// A missing extra gives null rather than an exception, so the null check below is
				// what closes the activity in that case.
				BookID = getIntent().getStringExtra("BookID");
			}catch (Exception e){
				BookID = "0";
			}
			try{
				showchapterlist = getIntent().getBooleanExtra("ShowChapterList", true);	
			}
			catch(Exception e){				
			}			
		}
		
		// 没有ID，直接关闭
		if (BookID == null || BookID.equalsIgnoreCase("0")){
			finish();
		}else{
			InitUI();
			InitData();
			InitListener();
		}

	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void SetListViewFastScroll(ListView lv){
		Integer  systemversion = LeDuUtil.getAndroidSDKVersion();
		// The always-visible fast scroller is applied only when the reported SDK version is above
		// 11.
		if(systemversion > 11){
			 lv.setFastScrollAlwaysVisible(true);
		}
	
	}
	@Override
	public void InitUI() {

		LayoutInflater inflater = getLayoutInflater();
		guidePages = (ViewPager) findViewById(R.id.guidePages);
		rl_back=(RelativeLayout) findViewById(R.id.back);
		rb_chapterlist=(RadioButton) findViewById(R.id.radiogroup_chapterlist);
		rb_bookmark=(RadioButton) findViewById(R.id.radiogroup_bookmark);
		rb_chapterlist.setOnCheckedChangeListener(new RadioButtonCheckedChangeListener());
		rb_bookmark.setOnCheckedChangeListener(new RadioButtonCheckedChangeListener());
		
		// Both pages are inflated without a parent because the pager adapter adds them to the
		// ViewPager itself.
		chapterlistview = (LinearLayout) inflater.inflate(R.layout.part_chapterlist2, null);
		bookmarkview =(LinearLayout) inflater.inflate(R.layout.part_bookmarklist, null);
		// Both page layouts use the same list id, so each lookup is scoped to its own inflated
		// page, not the activity.
		lv_chapterlist=(ListView) chapterlistview.findViewById(R.id.list);
		lv_bookmarklist=(ListView) bookmarkview.findViewById(R.id.list);
		rl_order=(RelativeLayout) findViewById(R.id.order);
		order_img=(ImageView) findViewById(R.id.order_img);
		
		lv_chapterlist.setFastScrollEnabled(true);
		SetListViewFastScroll(lv_chapterlist);
		
		// Without the chapter page, the chapter tab and the order icon are hidden, and viewPages
		// holds only the bookmark page.
		if (!(showchapterlist)){
			rb_chapterlist.setVisibility(View.GONE);
			order_img.setVisibility(View.GONE);
		}else{
			viewPages.add(chapterlistview);
		}
		
		
		viewPages.add(bookmarkview);
		
		guidePages.setAdapter(new ChapterBookMarkPagerAdapter());
		guidePages.setOnPageChangeListener(new PageChangeListener());
	}

	@Override
	public void InitData() {
			
	}

	@Override
	public void InitListener() {
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_chapterlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			   // A chapter pick is wrapped in a new BookMark holding only the book and chapter
			   // IDs. It is returned with the same result code as a bookmark pick, so the caller
			   // handles both the same way.
			   Chapter chapter=(Chapter)chapterlistadapter.getItem(position);
			   if (chapter != null){
					 BookMark bm = new  BookMark();
					 bm.setBookID(BookID);
					 bm.setChapterID(chapter.getChapterID());
					 
					 Intent intent = new Intent();					
					 intent.putExtra("BookMark", bm);
					 setResult(10000073, intent);
					 finish();
			   }
			}
			
		});
		lv_bookmarklist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,View view, int position, long id) {
				// The popup gets the row position and the callback Handler. Cases 10000502 and
				// 10000503 there expect that position as an Integer in msg.obj.
				BookMarkActionPopUp ld = new BookMarkActionPopUp(ctx, position, callback);
				ld.ShowPopupFromButton(ctx);
				return true;
			}			
		});
		lv_bookmarklist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			   BookMark bookMark=(BookMark)bookmarkadapter.getItem(position);
				if (bookMark != null){
					Intent intent = new Intent();					
					intent.putExtra("BookMark", bookMark);
					setResult(10000073, intent);
					finish();
			   }
			}			
		});
		rl_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reverses the adapter's list and hands it back. For example, chapters 1,2,3
				// become 3,2,1, and a second press restores 1,2,3; the icon swaps along with
				// chapterorder.
				if (chapterlistadapter==null){
					CustomToAst.ShowToast(ctx, "尚无数据，无法排序");
					return;
				}
				List<Chapter> clist= chapterlistadapter.GetDataList();
				if (clist==null){
					CustomToAst.ShowToast(ctx, "章节列表数据获取错误，请稍后再试");
					return;
				}
				Collections.reverse(clist);
				chapterlistadapter.SetDataList(clist);
				chapterlistadapter.notifyDataSetChanged();
				
				if (chapterorder.equalsIgnoreCase("asc")){
					chapterorder="desc";
					order_img.setBackgroundResource(R.drawable.read_chapterlist_asc);
				}else{
					chapterorder="asc";
					order_img.setBackgroundResource(R.drawable.read_chapterlist_desc);
				}
				
			}
		});
	}
	
	private void InitChapterListData(){
		try{
			// Any earlier loading popup is hidden before a new one is shown. The Handler hides
			// this one when results arrive.
			LoadingPopUp.HidePopup();
	        new LoadingPopUp(ctx);
	        LoadingPopUp.instance.ShowPopup(lv_chapterlist);
	        final CustumApplication application = (CustumApplication)ctx.getApplicationContext();
	        // When no BookInfo is stored, booktype stays 2, which sends the book down the
	        // asset/web path below.
	        Integer  booktype  = 2;	     	        
 		    
	        BookInfo bInfo = BookInfo.GetBookInfoByBookID(ctx, BookID);			    
 		    if (bInfo == null ){ 			    	
 		    	booktype = 2;
 		    }else{
 		    	booktype = bInfo.getBookType();
 		    }	        	        
	        try{
	        	// bInfo may be null here. The inner catch swallows that failure, so only the log
	        	// report is skipped and loading goes on.
	        	LeDuUtil.ReportActivityLog(ctx, "chapterlist", booktype.toString()+"_"+bInfo.getBookID());
	        }catch(Exception eb){}	        	        
	        
		        // Types below 2000 load on an AsyncTask. Type 2000 with a BookInfo uses the
		        // provider, and any other type starts no load.
		        if (booktype < 2000){
	        
			   new AsyncTask<Object, Object, List<Chapter>>() {
		            @Override
		            protected void onPostExecute(List<Chapter> b) {
		                super.onPostExecute(b);
		                Message msg=new Message();
			            msg.what=10000070;
			            msg.obj=b;
			            callback.sendMessage(msg);
		            }		    
		            @Override
		            protected List<Chapter> doInBackground(Object... params) {
		            	List<Chapter> clist = null;
		            	// Bundled asset chapters are tried first. Only when there are none is the
		            	// list fetched from the service, and a non-null result is cached under
		            	// BookID and "chapterlist".
		            	clist = Chapter.GetAssetChapters(ctx, application.getToopenbookinfo(), BookID);
		            	if (clist == null || clist.size() == 0 )
		            	{
		            		clist = BookDataService.getBookChapterTitleList(ctx, BookID);
		            		if (clist != null){
		            			IndexDataCache<List<Chapter>> listcache = new IndexDataCache<List<Chapter>>(ctx,"book");
		                		listcache.CacheIndexData(BookID, "chapterlist", clist, true);		            			
		            		}   		            		
		            	}    	
		                return clist;
		            }
		        }.execute();
		       }
		       else if (booktype == 2000  && bInfo != null){
		    	   
		    	   KKReadPageProvider provider = new KKReadPageProvider(ctx,bInfo,null);
		    	   // Both provider outcomes are posted as 10000070. An error posts null, so the
		    	   // Handler still runs and hides the loading popup.
		    	   provider.GetThirdProviderBookChapters(BookID, new IASKListener(){
		    	    		@Override
		    				public void OnError(int flag, String errormessage) {			    								
		    					Message msg=new Message();
					            msg.what=10000070;
					            msg.obj=null;
					            callback.sendMessage(msg);
		    				}
		    				@Override
		    				public void OnComplete(int flag, int status, Object obj) {			    								
		    					Message msg=new Message();
					            msg.what=10000070;
					            msg.obj=obj;
					            callback.sendMessage(msg);
		    				}
		    		    });
		       }
		}catch(Exception ex){ex.printStackTrace();}
	}
	
	private void InitBookMarkData(){
		try{
			LoadingPopUp.HidePopup();
	        new LoadingPopUp(ctx);
	        LoadingPopUp.instance.ShowPopup(lv_bookmarklist);
	        new AsyncTask<Object, Object, List<BookMark>>() {
	            @Override
	            protected void onPostExecute(List<BookMark> b) {
	                super.onPostExecute(b);
	                Message msg=new Message();
		            msg.what=10000071;
		            msg.obj=b;
		            callback.sendMessage(msg);
	            }

	            @Override
	            protected List<BookMark> doInBackground(Object... params) {
	            	// When the chapter page is hidden, the same BookID is passed to
	            	// GetBookMarksByBookInfoID instead of GetBookMarksByBookID.
	            	return (showchapterlist?BookMark.GetBookMarksByBookID(ctx, BookID):BookMark.GetBookMarksByBookInfoID(ctx, BookID));
	            }
	        }.execute();
		}catch(Exception ex){}
		
	}

	// 异步执行结果
	public Handler callback = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, since onPostExecute posts here. The first result of each
			// kind creates and attaches the adapter, and later results replace its data.
			switch (msg.what) {			
				case 10000070:
					List<Chapter> b=(List<Chapter>)msg.obj;
					if (chapterlistadapter==null){
						chapterlistadapter = new ChapterListAdapter(ctx, callback);
						chapterlistadapter.SetDataList(b);
						lv_chapterlist.setAdapter(chapterlistadapter);
					}else{
						chapterlistadapter.SetDataList(b);
						chapterlistadapter.notifyDataSetChanged();
					}
					LoadingPopUp.HidePopup();
					break;
				case 10000071:	
					List<BookMark> bookmarklist=(List<BookMark>)msg.obj;
					if (bookmarkadapter==null){
						bookmarkadapter = new BookMarkAdapter(ctx, callback);
						bookmarkadapter.SetDataList(bookmarklist);
						lv_bookmarklist.setAdapter(bookmarkadapter);
					}else{
						bookmarkadapter.SetDataList(bookmarklist);
						bookmarkadapter.notifyDataSetChanged();
					}
					LoadingPopUp.HidePopup();
					break;
				case 10000502:
				{
					BookMarkActionPopUp.HidePopup();
					// A negative position is ignored, and the popup is already hidden at this
					// point.
					int gotoposition = (Integer)msg.obj;
					if (gotoposition >=0)
					{
						BookMark bookMark=(BookMark)bookmarkadapter.getItem(gotoposition);
						if (bookMark != null){
							Intent intent = new Intent();					
							intent.putExtra("BookMark", bookMark);
							setResult(10000073, intent);
							finish();
					   }
					}
					break;
				}
				case 10000503:
				{
					BookMarkActionPopUp.HidePopup();
					int position = (Integer)msg.obj;
					if (position >=0)
					{
						BookMark bookMark=(BookMark)bookmarkadapter.getItem(position);
						if (bookMark != null){							
							// The bookmark is deleted from storage first and then removed from the
							// adapter's list, so the row disappears without a reload.
							bookMark.DeleteElement(ctx);
							List<BookMark> blist = bookmarkadapter.GetDataList();
							blist.remove(bookMark);
							if (bookmarkadapter != null){
								bookmarkadapter.SetDataList(blist);
								bookmarkadapter.notifyDataSetChanged();
							}							
					   }
					}
					break;
				}
				default:
					break;
			}

		}

	};
	/**
	 * 首次获得焦点时选中默认标签页并加载数据
	 **/
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Checking the default tab fires RadioButtonCheckedChangeListener, which switches the
			// page and starts the first data load.
			if (isload) {
				isload = false;
				if (showchapterlist){
					rb_chapterlist.setChecked(true);		
				}
				else{
					rb_bookmark.setChecked(true);
				}					
			}
		}
	}
	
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

	//RadioButton checked change
	private class RadioButtonCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			RadioButton rButton = (RadioButton) buttonView;			
			if (isChecked) {
				// Change text color
				rButton.setTextColor(Color.parseColor("#ffffff"));
				rButton.setBackgroundResource(R.drawable.drawable_toptabselected);
				switch (rButton.getId()) {
					case R.id.radiogroup_chapterlist:
						guidePages.setCurrentItem(0);
						// Selecting the chapter tab reloads the list in its loaded order, so
						// chapterorder and the icon are reset to match the unreversed state.
						if (chapterorder.equalsIgnoreCase("desc")){
							chapterorder="asc";
							order_img.setBackgroundResource(R.drawable.read_chapterlist_desc);
						}
						rb_bookmark.setTextColor(Color.parseColor("#666666"));
						rb_bookmark.setBackgroundResource(0);
						// Each selection of a tab reloads its data, so switching tabs fetches the
						// data again.
						InitChapterListData();
						break;
					case R.id.radiogroup_bookmark:
						guidePages.setCurrentItem(1);
						rb_chapterlist.setTextColor(Color.parseColor("#666666"));
						rb_chapterlist.setBackgroundResource(0);
						InitBookMarkData();
						break;
					default:
						break;
				}
			} else {
				// Unchecked text color
				rButton.setTextColor(Color.parseColor("#666666"));
				rButton.setBackgroundResource(0);
			}
		}
		
	}
	
	//ViewPager page selected
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
				case 0:
					// Swiping keeps the radio buttons in step with the page, and checking a button
					// starts that tab's load. The order button is visible only on page 0.
					rb_chapterlist.setChecked(true);
					rb_bookmark.setChecked(false);
					rl_order.setVisibility(View.VISIBLE);				
					break;
				case 1:	
					rb_chapterlist.setChecked(false);
					rb_bookmark.setChecked(true);
					rl_order.setVisibility(View.INVISIBLE);
					break;
				default:
					
					break;
			}
		}
	}

	//adapter for viewPager
	private class ChapterBookMarkPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return viewPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the view itself, as returned by instantiateItem, so an
			// identity check is enough.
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

}
