/*
 * Runs the bookshelf screen: it loads the user's books into a grid, rotates a recommendation
 * banner above it, and opens books in ReadActivity. Most work starts at the first window focus,
 * which builds the CommandHelper, copies banner items from LocalData into the application, loads
 * the shelf on a worker thread and starts a 5-second Timer. The worker thread, the timer, the
 * adapter, the popups and the broadcast receiver all reach the UI by sending message codes to the
 * callback Handler. The application object holds shared state: the pending book, the refresh and
 * resort flags, and the banner list. On resume, those flags decide whether the shelf is reloaded,
 * resorted or only redrawn.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dzbook.sdk.AkBookStore;

import com.alsazo.adapter.BookShelfAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.db.LocalData;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.AddBookPopUp;
import com.alsazo.popup.BookShelfBookLongClickPopUp;
import com.alsazo.popup.LoadingPopUp;
import com.alsazo.read.ReadActivity;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BookDeskActivity extends Activity implements IActivityInterface{

	/**
	 * Created once in InitBookShelfData and cancelled in onDestroy; task is rebuilt whenever a new
	 * timer is made.
	 */
	private Timer timer;
	private TimerTask task;
	private NoScrollGridView gv_bookshelf;
	private BookShelfAdapter bookshelfadapter;
	private Context ctx;
	/**
	 * True until the first window focus, so the one-time setup in onWindowFocusChanged runs once.
	 */
	private Boolean isload=true;
	private CommandHelper helper=null;
	private LinearLayout toprecom;
	private TextView toprecom_text;
	/**
	 * Cursor into the banner list: it moves forward on each timer tick and returns to 0 once it
	 * reaches the list size.
	 */
	private Integer toprecomdisplayindex=0;
	/**
	 * Set when StartReadBook saves a new record, so the next onResume reloads the whole list from
	 * the database.
	 */
	private Boolean needreloadlocalbook=false;
	/**
	 * Together with exitmode, tracks back presses for the double-press exit in onKeyDown.
	 */
	private long lastbacktime=System.currentTimeMillis();
	private Boolean exitmode=false; 
	private ScrollView scrollview;
	
	private TextView toptext;
	
	private CustumApplication application=null;
	
	/**
	 * Set by the loader thread after the first load; until then onResume does nothing, not even
	 * analytics.
	 */
	private Boolean canreload=false;
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there even for messages
	 * sent by the loader thread or the TimerTask.
	 */
	public Handler callback=new Handler(){
		
		public void handleMessage(android.os.Message msg) 
		{
            switch (msg.what) {
            	// 显示添加书籍弹窗
            	case 10000003:
            		ShowAddBookPopup();
            		break;
            	// 书架数据加载完成
            	case 10000002:
            		MyLog.e("watch4", "j");
	                @SuppressWarnings("unchecked")
					List<BookInfo> list = (List<BookInfo>) msg.obj;
	                // The adapter is built on the first data message only; later loads swap its
	                // list and redraw.
	                if(bookshelfadapter==null)
	                {
	                    bookshelfadapter = new BookShelfAdapter(ctx,callback);
	                    bookshelfadapter.SetBookList(list);
	                    gv_bookshelf.setAdapter(bookshelfadapter);
	                }
	                else
	                {
	                	bookshelfadapter.SetBookList(list);
		                bookshelfadapter.notifyDataSetChanged();
	                }
	                // After every load, focus goes to the banner text and the scroll view returns
	                // to the top, so the shelf starts at the banner.
	                toptext.setFocusable(true);
	                toptext.requestFocus();
	                MyLog.e("watch4", "k");
	                // Closes the loading popup that GetBookShelfData opened before starting its
	                // thread.
	                LoadingPopUp.HidePopup();
	                scrollview.smoothScrollTo(0, 0);
	                break;
            	// 更新顶部推荐
            	case 10000031:
            		UpdateTopReom();
            		break;
            	// 打开本地书籍列表
            	case 10000006:
	                Intent i = new Intent(ctx, LocalFilesActivity.class);
	                ctx.startActivity(i);
                	break;
            	// 打开书籍推荐
            	case 10000011:
            		// Without a network the recommendation screen is not opened; a toast is shown
            		// instead.
            		if(!NetStatus.isNetworkAvailable(ctx))
                 	{
                 		CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
                 		return;
                 	}
            		Intent it = new Intent(ctx,ShelfBookRecomActivity.class);
	                ctx.startActivity(it);
                	break;
            	// 选择书籍开始阅读
            	case 10000013:
            		// A book picked from elsewhere is passed with needsavetodb true, so it is
            		// written to the database as a new shelf entry.
            		BookInfo bookinfo = (BookInfo) msg.obj;
            		if(bookinfo!=null)
					{
            			StartReadBook(bookinfo,true);    		
					}
					else
					{
						CustomToAst.ShowToast(ctx, "选择的书籍信息有误,请稍后再试");
					}
            		break;
            	// 继续阅读当前待打开的书籍
            	case 10000016:
            		// The pending book stored on the application is already in the database, so it
            		// is updated in place rather than saved again.
            		BookInfo toopenbook = application.getToopenbookinfo();
            		if(toopenbook!=null)
					{
            			StartReadBook(toopenbook,false);    		
					}
					else
					{
						CustomToAst.ShowToast(ctx, "选择的书籍信息有误,请稍后再试");
					}
            		break;
            	// 长按书籍
            	case 10000017:
            		// Any open long-click popup is closed first, so only the popup for this book
            		// is shown through the static instance.
            		BookShelfBookLongClickPopUp.HidePopup();
            		BookInfo bookinfoitem = (BookInfo) msg.obj;
            		new BookShelfBookLongClickPopUp(ctx, callback,bookinfoitem);
            		BookShelfBookLongClickPopUp.instance.ShowPopupFromButton(ctx);
            		break;
            	// 从书架移除
            	case 10000018:
            		// Deletes the record, then reloads the full list so the grid drops the book.
            		BookInfo bk = (BookInfo)msg.obj;
            		bk.DeleteElement(ctx);
            		BookShelfBookLongClickPopUp.HidePopup();
            		GetBookShelfData();
            		break;
            }
		};
	};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.part_bookshelf);
        ctx=this;
        // Keeps the application object for shared state with other screens.
        application=(CustumApplication)ctx.getApplicationContext();
        ((CustumApplication) getApplication()).addActivity(this);
        // Only the banner and scroll views are bound here; the grid and its data wait for the
        // first window focus.
        InitUI();
        InitData();
        InitListener();
    }
    
    public void InitUI()
    {
    	toprecom=(LinearLayout) this.findViewById(R.id.bookshelf_toprecom);
    	toprecom_text=(TextView) this.findViewById(R.id.bookshelf_toprecom_text);
    	scrollview=(ScrollView)this.findViewById(R.id.bookshelf_scrollview);
    }
    
    public void InitData()
    {
    }
    
    public void InitListener()
    {
    	// Paired with unregisterReceiver in onDestroy.
    	IntentFilter filter = new IntentFilter("android.intent.action.bookshelf_selectbooktoread");
		registerReceiver(mReceiver, filter);
	}
    
    @Override
    protected void onDestroy() {
    	unregisterReceiver(mReceiver);
    	// A timer exists only after the first focus, so it may still be null here.
    	if (timer != null) {
    		timer.cancel();
    	}
    	super.onDestroy();
    }
    
    /**
     * Runs on first focus and whenever onResume needs a reload; a timer is started only if none
     * exists, so repeated calls do not stack timers.
     */
    private void InitBookShelfData()
    {
    	MyLog.e("watch4", "d");
    	gv_bookshelf =(NoScrollGridView) this.findViewById(R.id.bookShelf);
    	toptext=(TextView) this.findViewById(R.id.bookshelf_toprecom_text);
    	if(timer==null)
    	{
	    	timer = new Timer();
	    	if(task!=null)
	    	{
	    		task.cancel();
	    	}
	        getnewtask();
	    	// Zero delay and a 5000 ms period: the banner is filled at once, then changes every 5
	    	// seconds.
	    	timer.schedule(task,0, 5 * 1000); // 立即开始，每 5 秒更新一次顶部推荐
    	}
    	MyLog.e("watch4", "e");
    	GetBookShelfData();
    }
    
    private void getnewtask() {
		// TimerTask 是个抽象类,实现了 Runnable 接口
        task = new TimerTask() {
             @Override
             public void run() {
            	 callback.sendEmptyMessage(10000031);
            }
        };
	}
    
    /**
     * Sorts the adapter's current list in place using BookInfo's natural order, with no database
     * read; lists of 0 or 1 books are left alone and errors are ignored.
     */
    private void ResortBookShelfData()
    {
    	try
    	{
    		if(bookshelfadapter!=null)
    		{
    			List<BookInfo> bookinfos=bookshelfadapter.GetBookList();
	    		if(bookinfos!=null && bookinfos.size()>1)
	    		{
	    			Collections.sort(bookinfos);
    				bookshelfadapter.SetBookList(bookinfos);
	    			bookshelfadapter.notifyDataSetChanged();
	    		}
    		}
    	}
    	catch(Exception ex)
    	{
    		
    	}
    }
    
    private void GetBookShelfData()
	{
		try
		{
			MyLog.e("watch4", "f");
			// The popup is shown on the main thread before the worker starts and is hidden when
			// message 10000002 arrives.
			new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);
			new Thread(new Runnable() {
			public void run() {
			    List<BookInfo> bList=BookInfo.GetBookInfoList(ctx, 0);
			    // Set on the worker thread before posting, so later resumes may refresh the shelf.
			    canreload=true;
			    Message msg=new Message();		
			    msg.what = 10000002;  		
				msg.obj = bList;  				
				callback.sendMessage(msg);
			}}).start();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}    
    
    /**
     * With needsavetodb the book is saved and the returned record is opened; a null result opens
     * nothing. Otherwise the record's update flag is cleared, the last read date is set to now and
     * the record is written back; a failed write still opens the book. The pending book is stored
     * on the application for ReadActivity, and the resort flag makes the shelf re-sort on return.
     */
    private void StartReadBook(BookInfo b,Boolean needsavetodb)
    {
    	BookInfo openbook=null;
    	if(needsavetodb)
    	{
	    	openbook=b.SaveToDB(ctx);
	    	needreloadlocalbook=true;
    	}
    	else
    	{
    		openbook=b;
    		try
    		{
	    		openbook.setIsUpdate(0);
	    		openbook.setLastReadDate(new Date());
		    	openbook.UpdateElement(ctx);    		
    		}
    		catch(Exception ex)
    		{
    		}
    	}
    	if(openbook!=null)
    	{
    		application.setBookshelfneedresort(true);
	    	Intent read=new Intent(ctx,ReadActivity.class);
			application.setToopenbookinfo(openbook);
			startActivity(read);
    	}
    }
    
    private void ShowAddBookPopup()
	{
		// The popup is created only when no static instance exists; after that the existing
		// instance is shown again.
		if(AddBookPopUp.instance==null)
		{
			new AddBookPopUp(ctx,callback);
		}
		AddBookPopUp.instance.ShowPopupFromButton(ctx);
	}
    
    /**
     * Starts from a built-in default item and replaces it with the next application entry when the
     * list is non-empty. For example, with 3 entries the ticks show 0, 1, 2; then the index
     * reaches 3, is reset to 0, and entry 0 is shown. A null entry falls back to the default. The
     * shown item is stored as the banner's tag.
     */
    private void UpdateTopReom()
    {
    	try
    	{
    		BookShelfTopRecom	toprecomitem=new BookShelfTopRecom();
    		toprecomitem.setRecomText("今日大福利，抽奖券疯狂送");
    		toprecomitem.setRecomOp("topay");
    		toprecomitem.setOpPara("");
    		
    		if(application.getBookShelfTopRecoms()!=null)
    		{
    			if(application.getBookShelfTopRecoms().size()>0) 
    			{
		    		try
		    		{
		    			if(toprecomdisplayindex>=application.getBookShelfTopRecoms().size())
		    			{
		    				toprecomdisplayindex=0;
		    			}
		    			BookShelfTopRecom t=application.getBookShelfTopRecoms().get(toprecomdisplayindex);
		    			toprecomdisplayindex++;
		    			if(t!=null)
			    		{
			    			toprecomitem=t;
			    		}
		    		}
		    		catch(Exception ex)
		    		{
		    			
		    		}
    			}
    		}
    		
    		toprecom_text.setText(toprecomitem.getRecomText());
    		toprecom.setTag(toprecomitem);
    		toprecom.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						try
				    	{
				    		if(!NetStatus.isNetworkAvailable(ctx))
							{
								CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
							}
							else
							{
								// The click handler reads the item from the tag, so it acts on the
								// item shown when the banner is tapped.
								BookShelfTopRecom toprecomitem = (BookShelfTopRecom) toprecom.getTag();					
								if(toprecomitem!=null)
								{
									// helper is assigned in onWindowFocusChanged on the first
									// focus.
									helper.HandleOp(toprecomitem);
								}
							}
				    	}
				    	catch(Exception ex)
				    	{
				    		
				    	}
	        		}
	        });	
    	}
    	catch(Exception ex)
    	{
    		
    	}
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
 
        if (hasFocus) {
        	Log.e("跟踪", "1"+isload+"");
        	if(isload)
			{
        		MyLog.e("watch4", "a");
        		isload=false;
        		helper=new CommandHelper(ctx, this.getWindow().getDecorView(),callback);
        		// Banner items are loaded before InitBookShelfData starts the timer, so the first
        		// tick, run at once, can already use them.
        		application.setBookShelfTopRecoms(LocalData.getInstance(ctx).GetBookShelfTopRecomList());
        		
        		MyLog.e("watch4", "b");
        		InitBookShelfData();
        		AkBookStore.init(ctx, true);
        		MyLog.e("watch4", "c");
			}
        }
         super.onWindowFocusChanged(hasFocus);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        ctx = this;
        // Flags are checked in order: a reload flag clears both reload flags and reloads;
        // otherwise the resort flag sorts the list in memory; otherwise the grid is redrawn, or
        // loaded if no adapter exists yet.
        if(canreload){
		     Log.e("跟踪", "2");
 		   if(needreloadlocalbook || application.getBookshelfneedrefresh())
 		   {
 			   needreloadlocalbook=false;
 			   application.setBookshelfneedrefresh(false);
 			   InitBookShelfData();
 		   }
 		   else
 		   {
 			   if(application.getBookshelfneedresort())
 			   {
 				   ResortBookShelfData();
 			   }
 			   else
 			   {
 				   try
 				   {
 					   if(bookshelfadapter!=null)
 					   {
 						   bookshelfadapter.notifyDataSetChanged();
 					   }
 					   else
 					   {
 						   GetBookShelfData();
 					   }
 				   }
 				   catch(Exception ex)
 				   {
 					   
 				   }
 			   }
 		   }	
 		   MobclickAgent.onResume(this);
 		   LeDuUtil.ReportActivityLog(ctx, "bookshelf", "");
 	    	}
    }
    
    /**
     * Back is always consumed. A press more than 2 s after the last recorded one only records the
     * time. A press within 2 s shows a toast and arms exitmode. A further press within 2 s of that
     * shows the exit dialog. For example, presses at 10 s, 11 s and 12 s record, warn, then exit.
     * Other keys go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) { 

        boolean ret = true;
        if(keyCode == KeyEvent.KEYCODE_BACK) {

        	if((System.currentTimeMillis()-lastbacktime)>2000)
        	{
        		lastbacktime=System.currentTimeMillis();
        		exitmode=false;
        	}
        	else
        	{
        		if(exitmode)
        		{
        			exitmode=false;
        			if(helper!=null)
        			{
        				helper.ShowExit();
        			}
        		}
        		else
        		{
	        		CustomToAst.ShowToast(ctx, "再次点击返回键退出");
	        		exitmode=true;
	        		lastbacktime=System.currentTimeMillis();
        		}
        	}
        }
        else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    } 
    
    /**
	 * 接收选择书籍进行阅读的广播.
	 * */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// A missing type extra reads as 0 and is ignored; only 10000014 opens the pending book,
		// saving it as a new record.
		public void onReceive(Context context, Intent intent) {
			Integer type = intent.getIntExtra("type", 0);
			BookInfo toopenbook = application.getToopenbookinfo();
			switch (type) {
			case 10000014:
				if(toopenbook!=null)
				{
					StartReadBook(toopenbook,true);
				}
				break;
			default:
				break;
			}
		}

	};

}
