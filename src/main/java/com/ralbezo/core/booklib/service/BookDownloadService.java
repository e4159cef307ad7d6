/*
 * Caches a whole book's chapters on the device in one of three modes, chosen by the download type
 * carried in each DownloadQueue event: a ZIP package of all chapters, one URL per chapter, or a
 * comma-separated list of chapter IDs fetched through BookDataService. Requests arrive over
 * EventBus into addToDownloadQueue, which calls downloadBook; that method copies the request into
 * instance fields and starts an AsyncTask or thread. Progress is written both to the
 * CustumApplication object (busy flag, book id and name, percent) and to EventBus as
 * DownloadProgress and DownloadMessage events. Final states (completion, ZIP failure, network
 * loss) go through a main-thread Handler keyed by numeric message codes. All per-download state is
 * held in fields that the next downloadBook call overwrites.
 */
package com.ralbezo.core.booklib.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.cache.IndexDataCache;
import com.ralbezo.core.booklib.entity.ChapterListItem;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.book.BookChapter;
import com.ralbezo.core.booklib.entity.book.BookChapterList;
import com.ralbezo.core.booklib.entity.book.BookDownDataInfo;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.service.support.DownloadMessage;
import com.ralbezo.core.booklib.service.support.DownloadProgress;
import com.ralbezo.core.booklib.service.support.DownloadQueue;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.file.FileUtils;
import com.ralbezo.core.booklib.webservice.BookDataService;
import com.ralbezo.core.booklib.webservice.HttpUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *****************************************************************
 * @file BookDownloadService.java
 * @brief  下载线程类
 * 
 *****************************************************************
 */

@SuppressWarnings("UnnecessaryReturnStatement, unused")
public class BookDownloadService extends Service  {

	
	//线程对象定义
	public static boolean canceled = false;
	/**
	 * In URL mode (type 2) each entry is a chapter URL; in ID mode (type 3) only the first entry
	 * is read and it is split on commas into chapter IDs.
	 */
	private List<String> chapteridlist = new ArrayList<String>();  //章节列表
	//下载类型 1-章节zip文件下载 ；2-url下载章节 ;3-章节id列表下载
	private int DownType;             
	//章节包下载地址
	private String DownFile = "";   
	//重复次数
	private int retrycount = 0;                              
	//图书ID
	private String bookId = "";                          
	//图书名称
	private String bookName = "";                        
	//章节缓存类
	private IndexDataCache<BookChapter> chaptercache = null;       
	/**
	 * Assigned in onCreate; other screens read download status from this object, so every exit
	 * path resets its busy flag, book id, book name and progress.
	 */
	private CustumApplication application = null;   
	// zip包的下载路径
	private String bookzipfold = "";                   
	// 图书章节目录信息
	private BookChapterList bookchapterlist = null;    
	// 章节包的大小长度
	private int ziplength = 0;                    
	// zip下载重复次数
	private int retrycountzip = 0;
	
	//进度条更新
	private int progressvalue = 0;
    /*  
     * 处理页面更新
     */
	private Handler callback = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			//下载完成处理消息
			case 10000041:
				// Completion: deletes the downloaded ZIP folder if one was set up, then reports
				// the finished download to the server; an exception in either step is only logged,
				// so the toast below is still shown.
				try {
					
					//消除下载的ZIP包
					if (StringUtils.isNotNull(bookzipfold)) {
						File fold = new File(bookzipfold);
						if (fold.exists()) {
							FileUtils.deleteFile(fold);
						}
					}

					//上报后台成功下载图书
					ReportUserDownBookSuccess();
				} catch (Exception e) {
					e.printStackTrace();
				}
				//显示下载完成提示
				CustomToAst.ShowToast(BookDownloadService.this, bookName + "已下载完成");
				break;
			//zip下载失败
			case 40000018:
				// First failure makes retrycountzip 1, which satisfies <= 1 and restarts the whole
				// ZIP download; a second failure makes it 2, so the counter resets and the
				// application's download state is cleared with no further retry.
				retrycountzip++;
				if (retrycountzip <= 1) {
					zipdownload();
				} else {
					retrycountzip = 0;
					application.setIsOnLineBookDownloadBusy(false);
					application.setOnLineDownloadBookId(null);
					application.setOnLineDownloadBookName(null);
					application.setOnLineDownloadProgress(0);
				}
				break;
			// 网络异常下载
			case 40000019:
				// Sent by the per-chapter loops when the network drops; only the shared
				// application state is cleared here, and the loop's own onPostExecute still runs
				// afterwards.
				CustomToAst.ShowToast(BookDownloadService.this, "网络异常，已取消下载");
				application.setIsOnLineBookDownloadBusy(false);
				application.setOnLineDownloadBookId(null);
				application.setOnLineDownloadBookName(null);
				application.setOnLineDownloadProgress(0);
				break;
			}
		}
	};
	
		// 上报后台服务器用户已经下载图书
		private void ReportUserDownBookSuccess() {
			// Reports the download without waiting for an answer: the server result is passed to
			// onPostExecute and goes no further.
			AsyncTask<Object, Object, ObjectParsing<BaseParsing>> task = new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>() {
				@Override
				protected ObjectParsing<BaseParsing> doInBackground(
						Object... params) {
					return BookDataService.UserReportDownBookSuccess(
							BookDownloadService.this, bookId);
				}
	
				@Override
				protected void onPostExecute(ObjectParsing<BaseParsing> result) {
					super.onPostExecute(result);
				}
			};
			task.execute();
		}
	
	/**
	 * Entry point for callers: posting a DownloadQueue reaches addToDownloadQueue on this service,
	 * but only while an instance is registered, which onCreate does.
	 */
	public static void postDownloadQueue(DownloadQueue downloadQueue) {
		EventBus.getDefault().post(downloadQueue);
	}

	public void postDownloadProgress(DownloadProgress downloadProgress) {
		EventBus.getDefault().post(downloadProgress);
	}

	private void postDownloadMessage(DownloadMessage downloadMessage) {
		EventBus.getDefault().post(downloadMessage);
	}

	/**
	 * Delivered on the main thread; it first posts a "downloading chapter content" message so
	 * listeners can show that state, then starts the download.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public synchronized void addToDownloadQueue(DownloadQueue downloadQueue) {
		 postDownloadMessage(new DownloadMessage(downloadQueue.bookId, downloadQueue.bookName,
                    "正在下载章节内容", false));
		
		downloadBook(downloadQueue);
	}

	/**
	 * Copies the mode, ZIP address and chapter list from the request; a null request leaves the
	 * previous values in place.
	 */
	private void checkDownType(BookDownDataInfo downinfo) {
		if (downinfo != null) {
			chapteridlist =new ArrayList<String>();
			// 下载类型 1-zip下载 ；2-url下载章节 ;3-章节id列表下载
			   DownType = downinfo.getDownType(); 
			   DownFile = downinfo.getDownFile();
			   chapteridlist = downinfo.getChapterList();
		}		
	}
	
	/**
	 * With a null downinfo the previous request's type, file and list stay in effect. The busy
	 * flag and book identity are set before dispatch, and a type other than 1, 2 or 3 starts no
	 * task.
	 */
	public synchronized void downloadBook(DownloadQueue downloadQueue) {
		BookDownDataInfo downinfo = downloadQueue.downinfo;
		if (downinfo != null) {
			chapteridlist =new ArrayList<String>();
			// 下载类型 1-zip下载 ；2-url下载章节 ;3-章节id列表下载
			   DownType = downinfo.getDownType(); 
			   DownFile = downinfo.getDownFile();
			   chapteridlist = downinfo.getChapterList();
		}		
		this.bookId = downloadQueue.bookId;
		this.bookName = downloadQueue.bookName;
		
		application.setIsOnLineBookDownloadBusy(true);
		application.setOnLineDownloadBookId(bookId);
		application.setOnLineDownloadBookName(bookName);
		    if (DownType == 1) {
			
		    	zipdownload();
			} else if (DownType == 2) {
			
			urldownload(downloadQueue);
			} else if (DownType == 3) {
				get_bookchapterinfo(downloadQueue);
		}
		
	}
	
	/**
	 * result is written by the worker thread in RequestUrl and read after join(); downprogress
	 * counts chapters cached successfully in URL and ID modes.
	 */
	int result = -1;
	int downprogress = 0;
	
	
	/**
	 * Blocks the caller until the request thread finishes, so it must be called off the main
	 * thread, as urldownload does from doInBackground. Returns 0 only when the body is non-empty
	 * and a valid chapter was cached, otherwise -1; if the wait is interrupted, the interrupt flag
	 * is restored and whatever value result holds at that moment is returned.
	 */
	public int RequestUrl(final String url) {

		Thread requestThread = new Thread() {
			public void run() {
				String strjson = "";
				try {
					strjson = HttpUtil.request_get(url);
					if (!TextUtils.isEmpty(strjson)) {
						// 解析下载内容
						Boolean b = UrlCacheChapter(strjson);
						if (b) {
							result = 0;
						} else {
							result = -1;
						}
						
					} else {
						result = -1;
					}

				} catch (Exception ex) {
					
					result = -1;
				}
			}
		};
		requestThread.start();
		// 等待请求完成后再返回结果
		try {
			requestThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return result;
	}
	

	
	/**
	 * 
	 * 功能：停止任务线程
	 */
	public static void cancel() {
		canceled = true;
	}
	
	/**
	 * Parses the JSON into a BookChapter and, if it passes CheckChapterValid, marks it bought and
	 * caches it under bookId and its chapter ID; null, invalid or unparsable input returns false.
	 */
	private Boolean UrlCacheChapter(String result){
		Boolean iscache = false;
		try {
			ObjectParsing<BookChapter> parsing = new ObjectParsing<BookChapter>();
			parsing.loadjson(result, BookChapter.class);
			BookChapter chapter = parsing.getData();
			if (chapter == null || !chapter.CheckChapterValid()) {
				iscache = false;
			} else {
				// 设置是已购买的
				chapter.setHasBuy("1");
				chaptercache.CacheIndexData(bookId, chapter.getChapterID(),
						chapter, 0);
				iscache = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iscache;
	}
	
	/**
	 * Final step for URL and ID modes. A percent of 100 or more counts as success: toast, mark the
	 * book downloaded, flag the bookshelf for refresh and send the completion message, which
	 * deletes the ZIP folder and reports to the server. Any lower value shows a failure toast.
	 * Both paths clear the application's download state, and in both the background task then
	 * rewrites the cached chapter directory if it has at least one entry.
	 */
	private void UrlCacheChapterDirectoryList(final int progress) {
		application.setOnLineDownloadProgress(progress);
		postDownloadProgress(new DownloadProgress(bookId, bookName, String.valueOf(progress), true, true));
		if (progress >= 100) {
			CustomToAst.ShowToast(BookDownloadService.this, bookName + "已下载完成");
			// 设置已经下载批注信息
			TagBooksInfo.SetBookDownSuccess(BookDownloadService.this, bookId);
			// 设置下载状态为空闲
			application.setIsOnLineBookDownloadBusy(false);
			application.setOnLineDownloadBookId(null);
			application.setOnLineDownloadBookName(null);
			// 通知书架更新
			application.setBookshelfneedrefresh(true);
			application.setOnLineDownloadProgress(0);
			callback.sendEmptyMessage(10000041);
		} else {
			CustomToAst.ShowToast(BookDownloadService.this, bookName
						+ "下载失败，请稍候重试！");
			application.setIsOnLineBookDownloadBusy(false);
			application.setOnLineDownloadBookId(null);
			application.setOnLineDownloadBookName(null);
			application.setOnLineDownloadProgress(0);
		}
		
		AsyncTask<Object, Object, BookChapterList> task = new AsyncTask<Object, Object, BookChapterList>() {
			@Override
			protected BookChapterList doInBackground(Object... params) {
				// 从缓存读取章节目录，非空时重新写入缓存
				BookChapterList bookchapterlist = BookChapterList.GetBookChapterListFromCache(BookDownloadService.this, bookId);
				if (bookchapterlist != null && bookchapterlist.getChapterList() != null && bookchapterlist.getChapterList().size() > 0) {
					BookChapterList.CacheBookChapterList(BookDownloadService.this, bookId, bookchapterlist);
				}
				return bookchapterlist;
			}
		};
		task.execute();
	}
	
	/**
	 * 
	 * 功能：章节内容直接Url下载方式
	 */
	@SuppressWarnings("deprecation")
	private void urldownload(final DownloadQueue downloadQueue) {
		downprogress = 0;
		
		AsyncTask<Integer,Integer,Integer> downloadTask = new AsyncTask<Integer,Integer,Integer>(){
			@Override
			protected Integer doInBackground(Integer... params) {
				// A failed chapter is counted once on its first failure, and i is decremented so
				// the same URL is tried again. If a later retry succeeds, failurl still names it
				// and the count is undone. If four attempts fail, failurl is cleared and the count
				// stays.
				int failureCount = 0; // 失败次数
                String failurl = "";
			    for (int i = 0; i < chapteridlist.size(); i++){
			    	//取消下载,退出
			    	if (canceled) {
							break;
					}
			    	//任务线程未执行完成和取消时继续下载
			    	if (!downloadQueue.isFinish && !downloadQueue.isCancel){
						String url = chapteridlist.get(i);
						int ret = RequestUrl(url);
						if (ret != 0) {
							failurl = url;
							if (retrycount == 0) {
								failureCount++;
							}
							retrycount++;
							if (retrycount > 3) {
								retrycount = 0;
								failurl = "";
							} else {
								i -= 1;
							}
						} else {
							downprogress++;
							retrycount = 0;
							
							if (!TextUtils.isEmpty(failurl) && chapteridlist.get(i).equalsIgnoreCase(failurl)) {
								failureCount--;
							}
							
							// Percent = (index − failures) × 100 / size; for example index 49 with
							// one failed chapter out of 200 gives 48 × 100 / 200 = 24.
							application.setOnLineDownloadProgress((i-failureCount) * 100
									/ chapteridlist.size());
							postDownloadProgress(new DownloadProgress(bookId, bookName, String.valueOf((i-failureCount) * 100
							/ chapteridlist.size()), true, false));
						}
			    	}
			    	
					// Checked after every iteration, including ones that did no work; on loss of
					// network the request is marked cancelled, listeners are told, the handler
					// clears the shared state and the loop ends.
					if (!NetStatus.isNetworkAvailable(BookDownloadService.this)) {
						  downloadQueue.isCancel = true;
				 		  postDownloadMessage(new DownloadMessage(bookId, bookName, "网络异常，已取消下载", true));
						  callback.sendEmptyMessage(40000019);
						 
						break;
					}
					
			    }
				return failureCount;
			}

			@Override
			protected void onPostExecute(Integer failureCount) {
				super.onPostExecute(failureCount);
				// Runs on the main thread. A cancelled request reports the share actually cached.
				// Otherwise a failure ratio up to 2.5% is reported as 100, which takes the success
				// path. For example, 5 failures out of 200 gives 0.025, which is not above the
				// limit, so 100 is reported. With 6 failures the ratio is 0.03, so 194 × 100 / 200
				// = 97 is reported and the download is treated as failed.
				downloadQueue.isFinish = true;
				
				if(downloadQueue.isCancel){
				     postDownloadProgress(new DownloadProgress(bookId, bookName, String.valueOf(downprogress*100/chapteridlist.size()), true, false));
				     UrlCacheChapterDirectoryList(downprogress*100/chapteridlist.size()); 
				}else{
				   if (failureCount > 0) {
				      float c = (float) failureCount / chapteridlist.size();
					    if (c > 0.025) {
						  UrlCacheChapterDirectoryList((chapteridlist.size() - failureCount)*100 / chapteridlist.size());
					     } else {
						  UrlCacheChapterDirectoryList(chapteridlist.size()*100 / chapteridlist.size());
					    }
			      } else {
			    	  postDownloadProgress(new DownloadProgress(bookId, bookName, String.valueOf(downprogress*100/chapteridlist.size()), true, false));
					  UrlCacheChapterDirectoryList(downprogress*100/chapteridlist.size());
			      }
				}
				
				canceled = false;
				
			}
		};
		
		
		// From API 11 on, execute() runs tasks one at a time on a serial executor; the thread pool
		// keeps this long loop from waiting behind, or holding up, other AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); else
        downloadTask.execute();
		
	}
	
	
	/**
	 * 
	 * 功能：zip章节包下载方式
	 */
	private void zipdownload() {
		// Starts each attempt from an empty chapter directory and a zero count, so a retry does
		// not add to the previous attempt's entries. The package is saved as <bookId>.zip under
		// the app folder in cache/book/<bookId>/zip/.
		bookchapterlist = new BookChapterList();
		progressvalue = 0;
		// 准备下载文件缓存目录
		bookzipfold = FileUtils.GetAppFold(this) + "cache/book/" + bookId
				+ "/zip/";
		File fold = new File(bookzipfold);
		if (!fold.exists()) {
			fold.mkdirs();
		}
		DownLoaderTask downziptask = new DownLoaderTask(DownFile, bookzipfold,
				bookId + ".zip");
		downziptask.execute();
	}
	
	 /**
    * 文件下载类
    */
   class DownLoaderTask extends AsyncTask<Void, Integer, Long> {
       private URL mUrl;
       private File mFile;
       private ProgressReportingOutputStream mOutputStream;
       private int mProgress = 0;

       /**
        * A malformed URL leaves mUrl null; download() then throws on openConnection, returns -1
        * and sends the ZIP failure message.
        */
       public DownLoaderTask(String url, String outputFolder, String saveName) {
           try {
        	   mUrl = new URL(url);
               mFile = new File(outputFolder + saveName);
           } catch (MalformedURLException e) {
               e.printStackTrace();
           }
       }

       @Override
       protected Long doInBackground(Void... params) {
           return download();
       }

       @Override
       protected void onProgressUpdate(Integer... values) {
           // The initial publishProgress(0, ziplength) carries two values and is skipped here.
           // Single values are bytes written so far, scaled to 30%: 500000 of 1000000 bytes gives
           // 15.
           if(values.length<=1){
           Integer downpercent = values[0];
           application.setOnLineDownloadProgress(downpercent*30/ziplength);
           postDownloadProgress(new DownloadProgress(bookId, bookName, String.valueOf(downpercent*30/ziplength), true, false));
           }
       }

       @Override
       protected void onPostExecute(Long result) {
    	   // -1 means download() already sent the failure message. A byte count that differs from
    	   // Content-Length, such as a copy cut short by an IOException, triggers a retry. Only an
    	   // exact match unzips, and that runs on a new thread to keep file and JSON work off the
    	   // main thread.
    	   long file_length = result.longValue();//下载文件的总长度
    	   if(file_length<0){
    		   // download() has already sent the failure message.
    	   }else if(file_length!=ziplength){
    		   callback.sendEmptyMessage(40000018);
    	   }else{
    		   
    		   File bookzip = new File(bookzipfold + bookId + ".zip");
  			   // 如果压缩包存在的话先解压包取得里面的批注列表文件，然后解析出文本内容
  			    if (bookzip != null && bookzip.exists()) {
  			    	File zipfile = new File(bookzipfold + bookId + ".zip");
  			    	if (zipfile != null && zipfile.exists()) {
	  			    	new Thread() {
									public void run() {
										try {
											upZipToString(new File(bookzipfold + bookId + ".zip")); // 解压文件成文本
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}.start();
  			         }
  			   }
    	   }
       }

       /**
        * Returns the bytes copied, or -1 after any exception; in that case the file stream is
        * closed and the retry message is sent from here.
        */
       private long download() {
           long result = 0;

           try {
               URLConnection conn = mUrl.openConnection();
               ziplength = conn.getContentLength();
               mOutputStream = new ProgressReportingOutputStream(mFile);
               publishProgress(0, ziplength);
               result = copy(conn.getInputStream(), mOutputStream);
               mOutputStream.close();
           } catch (Exception e) {
        	   result = -1;
        	   if (mOutputStream != null) {
        		   try {
        			   mOutputStream.close();
        		   } catch (IOException ce) {
        			   ce.printStackTrace();
        		   }
        	   }
        	   callback.sendEmptyMessage(40000018);
        	   e.printStackTrace();
           }
           return result;
       }
       

       /**
        * Copies in 8 KB blocks and returns the byte total. An IOException ends the copy early and
        * still returns the partial count, which onPostExecute detects as a size mismatch. Closing
        * the buffered output also closes the underlying file stream.
        */
       private int copy(InputStream input, OutputStream output) {
    	   
    	   int count = 0;
   		byte[] data = new byte[8192];
		BufferedInputStream in = new BufferedInputStream(input,8192);
		BufferedOutputStream out = new BufferedOutputStream(output,8192);
		try {
			for (int n; (n = in.read(data, 0, 8192)) != -1;) {
				out.write(data, 0, n);
				count += n;
			}
			out.flush(); // 刷新输出流
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
           
           return count;
       }

       /**
        * Counts every block that reaches the file and publishes the running total in bytes.
        */
       private final class ProgressReportingOutputStream extends FileOutputStream {
           public ProgressReportingOutputStream(File file)
                   throws FileNotFoundException {
               super(file);
           }

           @Override
           public void write(byte[] buffer, int byteOffset, int byteCount)
                   throws IOException {
               super.write(buffer, byteOffset, byteCount);
               mProgress += byteCount;
               publishProgress(mProgress);
           }
       }
   }
   
   /**
    * Treats every entry except one as a chapter, so the expected chapter count is the entry count
    * minus one. Each non-empty entry is passed on with ".txt" removed from its name, so "123.txt"
    * becomes "123" and "list.txt" becomes "list". The return value is the text of the last entry
    * read.
    */
   public String upZipToString(File f) {
		String content = "";
		ZipFile zf = null;
		try {
			zf = new ZipFile(f);
			int zipfilelength = zf.size()-1;
			for (Enumeration<?> entries = zf.entries(); entries
					.hasMoreElements();) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				InputStream in = zf.getInputStream(entry);
				String name = entry.getName();
				content = convertStreamToString(in);
				if (!TextUtils.isEmpty(content)) {
					ZipCacheChapter(content,name.replace(".txt", ""),zipfilelength);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}
   
   /**
    * The "list" entry builds the chapter directory. Book name and cover are overwritten for each
    * item, so the last item's values are the ones kept. Any other entry is one chapter JSON whose
    * fields are read with getString, so a missing key throws and the chapter is skipped by the
    * outer catch.
    */
   private void ZipCacheChapter(String txtcontent,String fileName,int totalchaptercount){
	   try {
		   if (fileName.equalsIgnoreCase("list")) {
			   try {
				   JSONObject json = new JSONObject(txtcontent);
				   JSONArray jsonArray = json.getJSONArray("chapters");
				   for (int i = 0; i < jsonArray.length(); i++) {
				        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				        String bookname = "";
				        String bookimg = "";
				        String chapterid = "";
				        String chaptertitle = "";
				        String isvip = "";
				        if (jsonObject2.has("bookname")) {
				        	bookname = jsonObject2.getString("bookname");
				        }
				        if (jsonObject2.has("bookimg")) {
				        	bookimg = jsonObject2.getString("bookimg");
				        }
				        if (jsonObject2.has("chapterid")) {
				        	chapterid = jsonObject2.getString("chapterid");
				        }
				        if (jsonObject2.has("chaptertitle")) {
				        	chaptertitle = jsonObject2.getString("chaptertitle");
				        }
				        if (jsonObject2.has("isvip")) {
				        	isvip = jsonObject2.getString("isvip");
				        }
				        
				       
				        
				        ChapterListItem chapterlistitem = new ChapterListItem();
				        List<ChapterListItem> chapterlist = bookchapterlist.getChapterList() != null ? bookchapterlist.getChapterList() : new ArrayList<ChapterListItem>();
				        bookchapterlist.setBookID(bookId);
						bookchapterlist.setBookName(bookname);
						bookchapterlist.setBookImg(bookimg);
						chapterlistitem.setChapterID(chapterid);
						
						// Strips pairs of ideographic spaces and CRLF line breaks from the title.
						chapterlistitem.setChapterTitle(chaptertitle.replace("\u3000\u3000", "").replace("\r\n", ""));
						chapterlistitem.setIsVip(isvip);
						chapterlist.add(chapterlistitem);
						bookchapterlist.setChapterList(chapterlist);
					}
				    BookChapterList.CacheBookChapterList(BookDownloadService.this,bookId, bookchapterlist);
				} catch (Exception e) {
					e.printStackTrace();
				}
		   } else {
		    	JSONObject json = new JSONObject(txtcontent); 
		    	String chapterid = json.getString("chapterid");
	    		String chaptertitle = json.getString("chaptertitle");
	    		String chaptercontent = json.getString("chaptercontent");
	    		String isvip = json.getString("isvip");
	    		String prechapterid = json.getString("prechapterid");
	    		String nextchapterid = json.getString("nextchapterid");
		    		
	    		BookChapter chapter = new BookChapter();
	    		chapter.setChapterID(chapterid);
	    		chapter.setChapterTitle(chaptertitle);
	    		chapter.setChapterContent(chaptercontent);
	    		chapter.setIsVip(isvip);
	    		chapter.setPrechapterid(prechapterid);
	    		chapter.setNextchapterid(nextchapterid);
	    		
	    		if (chapter == null || !chapter.CheckChapterValid()) {
					
				} else {
					// 设置是已购买的
					chapter.setHasBuy("1");
					chaptercache.CacheIndexData(bookId, chapter.getChapterID(),
							chapter, 0);
					progressvalue++;
				}
		    	// Completion needs every chapter entry to be cached as valid. Until then progress
		    	// runs from 30 to 100: with 50 chapters and 25 cached, 25 × 70 / 50 + 30 = 65.
		    	if (progressvalue == totalchaptercount) {
		    		
		    		application.setOnLineDownloadProgress(totalchaptercount*100/totalchaptercount);
		    		postDownloadProgress(new DownloadProgress(bookId, bookName, String.valueOf(totalchaptercount*100/totalchaptercount), true, false));
		    		application.setIsOnLineBookDownloadBusy(false);
					application.setOnLineDownloadBookId(null);
					application.setOnLineDownloadBookName(null);
					application.setOnLineDownloadProgress(0);
					TagBooksInfo.SetBookDownSuccess(BookDownloadService.this,bookId);
					application.setBookshelfneedrefresh(true);
					callback.sendEmptyMessage(10000041);
				} else {
					application.setOnLineDownloadProgress((progressvalue * 70 / totalchaptercount)+30);
					postDownloadProgress(new DownloadProgress(bookId, bookName, String.valueOf((progressvalue * 70 / totalchaptercount)+30), true, false));
				}
		    }
	   } catch (Exception e) {
			e.printStackTrace();
		}
   }
   
   private void get_bookchapterinfo(final DownloadQueue downloadQueue) {
		// The ID list comes as one comma-separated string, for example "101,102,103" gives three
		// IDs.
		final String[] idlist =chapteridlist.get(0).toString().split(",");
		downprogress = 0;
		AsyncTask<Integer,Integer,Integer> downloadTask = new AsyncTask<Integer,Integer,Integer>(){
			@Override
			protected Integer doInBackground(Integer... params) {
				int failureCount = 0; // 失败次数
                String failchapterid = "";
			    for (int i = 0; i < idlist.length; i++) {
			    	System.out.println("i======" + i);
			    	//取消下载,退出
			    	if (canceled) {
							break;
					}
			    	//任务线程未执行完成和取消时继续下载
			    	if (!downloadQueue.isFinish && !downloadQueue.isCancel){
						ObjectParsing<BookChapter> parsing = BookDataService.GetBookChapterInfo(BookDownloadService.this, bookId, idlist[i],null);
						// A null response, a non-zero code or an invalid chapter all count as
						// failure, with the same count-once, retry-three-times rule as the URL
						// loop.
						if (parsing!=null&&parsing.getCode() == 0) {
							BookChapter chapter = parsing.getData();
							if (chapter == null || !chapter.CheckChapterValid()) {
								failchapterid = idlist[i];
								if (retrycount == 0) {
									failureCount++;
								}
								retrycount++;
								if (retrycount > 3) {
									retrycount = 0;
									failchapterid = "";
								} else {
									i -= 1;
								}
							} else {
								chapter.setHasBuy("1");
								chaptercache.CacheIndexData(bookId,
										chapter.getChapterID(), chapter, 0);
								downprogress++;
								retrycount = 0;
								if (!TextUtils.isEmpty(failchapterid) && idlist[i].equalsIgnoreCase(failchapterid)) {
									failureCount--;
								}
								
								application.setOnLineDownloadProgress((i-failureCount) * 100
										/ idlist.length);
								
								postDownloadProgress(new DownloadProgress(bookId, bookName, String.valueOf((i-failureCount) * 100 / idlist.length), true, false));
							}
						} else {
							failchapterid = idlist[i];
							if (retrycount == 0) {
								failureCount++;
							}
							retrycount++;
							if (retrycount > 3) {
								retrycount = 0;
								failchapterid = "";
							} else {
								i -= 1;
							}
						}
			    	}
					
					if (!NetStatus.isNetworkAvailable(BookDownloadService.this)) {
						  downloadQueue.isCancel = true;
				 		  postDownloadMessage(new DownloadMessage(bookId, bookName, "网络异常，已取消下载", true));
				 		  callback.sendEmptyMessage(40000019);
						 
						break;
					}
				}
				return failureCount;
			}

			@Override
			protected void onPostExecute(Integer failureCount) {
				// Same cancel and 2.5% tolerance rules as the URL mode, computed over the number
				// of IDs.
				super.onPostExecute(failureCount);
				
				downloadQueue.isFinish = true;
				
				if(downloadQueue.isCancel){
					postDownloadProgress(new DownloadProgress(bookId, bookName, String.valueOf(downprogress*100/idlist.length), true, false));
			        UrlCacheChapterDirectoryList(downprogress*100/idlist.length);
		        }else{
		        	 if (failureCount > 0) {
					      float c = (float) failureCount / idlist.length;
						    if (c > 0.025) {
							  UrlCacheChapterDirectoryList((idlist.length - failureCount)*100 / idlist.length);
						     } else {
							  UrlCacheChapterDirectoryList(idlist.length*100 / idlist.length);
						    }
				      } else {
				    	  postDownloadProgress(new DownloadProgress(bookId, bookName, String.valueOf(downprogress*100/idlist.length), true, false));
						  UrlCacheChapterDirectoryList(downprogress*100/idlist.length);
				      }
		        }
                canceled = false;
				
			}
		};
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); else
        downloadTask.execute();
			


	}
   /**
    * Reads line by line with the platform default charset and appends "\n" to each line, so CRLF
    * becomes LF and a trailing newline is added; the stream is closed afterwards.
    */
   public String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Returning null means clients cannot bind; work reaches the service only through EventBus
	 * after it has been started.
	 */
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
   
   /**
    * application and chaptercache are set before registering, so any DownloadQueue event delivered
    * once registered finds them ready.
    */
   @Override
   public void onCreate() {
	   super.onCreate();
	   application = (CustumApplication) getApplicationContext();
	   chaptercache = new IndexDataCache<BookChapter>(this, "book");
	   EventBus.getDefault().register(this);
   }

	/**
	 * Unregistering stops EventBus from delivering download requests to a destroyed instance.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
