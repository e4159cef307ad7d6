/*
 * Downloads all chapters of one online book in the background and reports progress by broadcast.
 * onStart reads the bookid extra, claims the application's busy flag and calls startDownload,
 * which fetches and caches the chapter title list on a worker thread and then posts
 * GetBookChapterList to downloadhandler. DoneBookChapterList walks the list, posting UpdateCount
 * for chapters already cached and calling DownloadChapter for the rest; each successful fetch also
 * posts UpdateCount. CountSuccessDownChapter turns the count of distinct chapter ids into a
 * percentage. SendMessage broadcasts each status, and the iserror flag it sets stops further work
 * after an error message.
 */
package com.alsazo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.alsazo.base.CustumApplication;
import com.alsazo.cache.IndexDataCache;
import com.alsazo.entity.Chapter;
import com.alsazo.utility.MyLog;
import com.alsazo.webservice.BookDataService;

import java.util.ArrayList;
import java.util.List;

//在线书下载数据
public class OnlineBookDownloadService extends Service{

	private String bookid="0";
	private Handler downloadhandler;
	
	private final int GetBookChapterList=1;
	private final int UpdateCount=2;
	/**
	 * Set to the chapter list size and used as the divisor for the progress percentage.
	 */
	private Integer totalstep=0;//总章节数
	IndexDataCache<Chapter> chaptercache=null;
	private CustumApplication application =null;
	private List<Chapter> bookchapterlist=null;
	private List<Integer> bookdownchapterlist=null;
	/**
	 * Read and written from worker threads and the handler thread, so it is volatile.
	 */
	private volatile boolean iserror=false;
	private long startdownloadtime;//开始下载时间
	@Override
	public void onCreate() {
		
		super.onCreate();
		application=(CustumApplication) getApplicationContext();
		// A Handler made in onCreate binds to the thread running onCreate, so list handling and
		// counting run there one message at a time.
		downloadhandler=new Handler(){
    		@Override
        	public void handleMessage(Message msg) {
    			 switch(msg.what) { 
    			     case GetBookChapterList: 
    			    	 DoneBookChapterList();
    			 	   break; 
    			     case UpdateCount:
    			    	 if(msg.obj!=null)
    			    	 {
    			    		try
    			    		{
    			    			// obj carries the chapter id as a string; a non-numeric or
    			    			// non-positive id is ignored.
    			    			Integer cid=Integer.parseInt(msg.obj.toString());
    			    			if(cid>0)
    			    			{
    			    				CountSuccessDownChapter(cid);
    			    			}
    			    		}
    			    		catch(Exception ex)
    			    		{
    			    			
    			    		}
    			    	 }
    			    	 break;
    			    default:
    			    	break; 
    			 }
    			    
        		}    			
    	};
	}
	

	private void DoneBookChapterList()
	{
		try
		{
			if(!iserror)
			{
				if(bookchapterlist==null)
				{//未获取到章节列表 提示下载失败
					SendMessage(0, "获取书籍章节列表错误，无法下载",true);				
				}
				else{
					//开始下载章节内容
					totalstep=bookchapterlist.size();

					//应该找出未缓存的章节
					if(!iserror)
					{
						startdownloadtime=System.currentTimeMillis();
					for(Chapter chapter:bookchapterlist)
					{
					if(!iserror)
					{//没有错误
						// Chapters already cached are counted at once through UpdateCount, so
						// progress can reach 100 without fetching them again.
						if(!chaptercache.CheckCacheExists(bookid, chapter.getChapterID()))
						{//检查未下载
							DownloadChapter(Integer.parseInt(chapter.getChapterID()));
						}
						else 
						{
							Message msg=new Message();
							msg.what=UpdateCount;
							msg.obj=String.valueOf(chapter.getChapterID());
							downloadhandler.sendMessage(msg);								
						}
					}
					else{
						break;
					}
					}
				}
				}
				
			}
	   }
		catch(Exception ex)
		{
			SendMessage(0, "获取书籍章节列表错误，无法下载",true);
		}
		
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		try
		{
		 Bundle bundle = intent.getExtras();
		 // Without a bookid extra, bookid keeps its previous value, which starts as "0".
		 if(bundle!=null){
			 
			if(bundle.containsKey("bookid")) 
			{
			  bookid = bundle.getString("bookid");
			}
		   }
	   chaptercache=new IndexDataCache<Chapter>(this,"book");
	   Intent echoIntent=new Intent();
	   echoIntent.setAction("android.intent.action.OnLineBookDownload");
	   
	   
	// The application flag allows one book download at a time; a second request gets an error
	// broadcast instead.
	if (application.getIsOnLineBookDownloadBusy()) {
		SendMessage(0, "存在其他下载任务，当前下载尚未开始",true);
	} else {
		application.setIsOnLineBookDownloadBusy(true);
		synchronized(this)
		{
			// Cleared before the start message because SendMessage drops non-error messages while
			// iserror is set.
			iserror=false;
		}
		SendMessage(0, "正在开始下载本书",false);
		// run() executes startDownload on the calling thread; startDownload itself starts the
		// worker thread that fetches the list.
		new Thread() {
			@Override
			public void run() {
				startDownload();//开始下载
			}
		}.run();
	}

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		
		return null;
	}
	//下载章节内容
	private void DownloadChapter(Integer chapterid){//章节id
		if(!iserror)
		{
		  
		   // The limit is measured from startdownloadtime set in DoneBookChapterList: 3*60*1000 =
		   // 180000 ms, three minutes; setting iserror ends the retries.
		   if((System.currentTimeMillis()-startdownloadtime)>=3*60*1000)
		   {
			   SendMessage(0,"下载书籍章节错误，无法下载，请在网络条件较好时重试",true);
			   iserror=true;
		   }
			new Thread(new Runnable() {
				public void run() {
					try {
							Chapter  cachechapter = BookDataService.getBookChapterInfo(OnlineBookDownloadService.this,bookid,String.valueOf(chapterid),0);
							if(cachechapter!=null&&!cachechapter.getChapterContent().equalsIgnoreCase(""))
							{
								// The chapter is marked bought and cached under bookid and its id,
								// so CheckCacheExists finds it on a later run.
								cachechapter.setHasBuy(true);
								chaptercache.CacheIndexData(bookid,cachechapter.getChapterID(),cachechapter,false);//缓存章节内容
							}
							
							// A null or empty result retries by calling DownloadChapter again on a new
							// thread. Retries end only when the time limit sets iserror.
							if(cachechapter==null||cachechapter.getChapterContent().equalsIgnoreCase(""))
							{
								DownloadChapter(chapterid);//递归重试
							}
							else
							{
								//这里需要去更新进度
								try
								{
									Message msg=new Message();
									msg.what=UpdateCount;
									msg.obj=String.valueOf(chapterid);
									downloadhandler.sendMessage(msg);
								}
								catch(Exception ex)
								{
									SendMessage(0, "获取书籍章节列表错误，无法下载",true);
								}
							}
						
					} catch (Exception e) {
						
						e.printStackTrace();
						
					}
				}
			}).start();
			
		}
	}


	
	private void CountSuccessDownChapter(Integer cid)
	{
		if(bookdownchapterlist==null)
		{
			bookdownchapterlist=new ArrayList<Integer>();
		}
		// A chapter reported twice, for example after a retry, is counted only once.
		if(!bookdownchapterlist.contains(cid))
		{
			bookdownchapterlist.add(cid);
		}
		// Integer percentage of distinct chapters done, e.g. 3 of 8 gives 300/8 = 37.
		SendMessage(bookdownchapterlist.size()*100/totalstep,"正在下载章节内容",false);	
		MyLog.e("watch10", String.valueOf(bookdownchapterlist.size()));
	   
    	
	}
	
	private void startDownload()
	{
		
		try
		{
			if(!iserror)
			{
				new Thread(new Runnable() {
					public void run() {
					   List<Chapter> b=BookDataService.getBookChapterTitleList(OnlineBookDownloadService.this,bookid);
					   if(b==null)
					   {
							 SendMessage(0, "获取书籍章节列表错误，无法下载",true);	 
					   }
					   else{
									try
									{//缓存章节列表
										IndexDataCache<List<Chapter>> listcache=new IndexDataCache<List<Chapter>>(OnlineBookDownloadService.this,"book");
									   // An empty list is not cached but is still handed on,
									   // leaving totalstep at 0 and no chapters to fetch.
									   if(b!=null&&b.size()>0)
									   {
											   // If the book waiting to be opened is this one, it
											   // receives the freshly fetched chapter list.
											   if(application.getToopenbookinfo()!=null&&application.getToopenbookinfo().getBookID().equalsIgnoreCase(bookid))
											   {
												   application.getToopenbookinfo().setChapterList(b);
											   }
										  listcache.CacheIndexData(bookid, "chapterlist",b,true);
									   }
									}
									catch(Exception ex)
									{
										
									}
									
									  bookchapterlist=b;	
									  bookdownchapterlist=new ArrayList<Integer>();
									  //开始下载
									//发送指令
										Message msg=new Message();
										msg.what=GetBookChapterList;

									// Posting the message moves chapter handling onto the
									// handler's thread.
									if(downloadhandler!=null){
										downloadhandler.sendMessage(msg);
									}										
							}													      
						}
					}).start();
				
			}
		}
		catch(Exception ex)
		{
			 SendMessage(0, "获取书籍章节列表错误，无法下载",true);
		}
		
	}
	
	private void  SendMessage(Integer progress,String msg,boolean errorfinish)
	{
		// Once an error is flagged, later non-error progress messages are dropped and do not
		// clear it.
		synchronized(this)
		{
			if(iserror&&!errorfinish)
			{
				return;
			}
			// An error message sets iserror to true; a non-error message only gets here while
			// iserror is false, so it stays false.
			iserror=errorfinish;
		}
		// Receivers read the msg, progress and iserrorfinish extras from this broadcast.
		Intent echoIntent=new Intent();
		echoIntent.setAction("android.intent.action.OnLineBookDownload");//显示
		echoIntent.putExtra("msg",msg);
		echoIntent.putExtra("progress",progress);
		echoIntent.putExtra("iserrorfinish",errorfinish);
		sendBroadcast(echoIntent);
		
	}
}
