/*
 * Turns server-driven operation requests into app actions: HandleOp reads an operation name and an
 * ampersand-joined key=value parameter string from a BookShelfTopRecom and dispatches to methods
 * that start screens, show popups, copy text, save images or start payments. Many of those methods
 * first check login: CheckLogin only opens the login screen, while CheckLoginToDo also stores a
 * pending operation name and context on the shared CustumApplication. Reading and downloading make
 * sure a local TagBooksInfo row exists before handing the book on, to the reader through the
 * application object or to the download screens through intent extras. Network work runs in
 * AsyncTasks whose results re-enter HandleOp or the download flow on the main thread, and dialog
 * choices are posted back to the caller's Handler as messages.
 */
package com.ralbezo.core.booklib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.activity.AboutUsActivity;
import com.ralbezo.core.booklib.activity.AppSettingActivity;
import com.ralbezo.core.booklib.activity.AppUpdateActivity;
import com.ralbezo.core.booklib.bean.AppUpdateInfo;
import com.ralbezo.core.booklib.activity.BookCommentActivity;
import com.ralbezo.core.booklib.activity.BookDownloadActivity;
import com.ralbezo.core.booklib.activity.BookDownloadBuyActivity;
import com.ralbezo.core.booklib.activity.BookPageActivity;
import com.ralbezo.core.booklib.activity.ChapterListBookMarkActivity;
import com.ralbezo.core.booklib.activity.CommonPageActivity;
import com.ralbezo.core.booklib.activity.DiscoverWebActivity;
import com.ralbezo.core.booklib.activity.ExitActivity;
import com.ralbezo.core.booklib.activity.FeedBackActivity;
import com.ralbezo.core.booklib.activity.LuckActivity;
import com.ralbezo.core.booklib.activity.NotifyActivity;
import com.ralbezo.core.booklib.activity.QuanInfoActivity;
import com.ralbezo.core.booklib.activity.RecoverBooksActivity;
import com.alsazo.entity.AlertDialogInfo;
import com.ralbezo.core.booklib.entity.AppNotifyInfo;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.WebUrlPara;
import com.ralbezo.core.booklib.entity.book.BookChapter;
import com.ralbezo.core.booklib.entity.book.BookDownInfo;
import com.alsazo.interfaces.IAlertDialogListener;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.pay.PayActivity;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.popup.KeFuPopUp;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.popup.NoticePopUp;
import com.ralbezo.core.booklib.popup.NotifyPicPopUp;
import com.ralbezo.core.booklib.popup.NotifyPopUp;
import com.ralbezo.core.booklib.read.ReadActivity;
import com.ralbezo.core.booklib.user.UserBindPhoneActivity;
import com.ralbezo.core.booklib.user.UserLoginActivity;
import com.ralbezo.core.booklib.user.UserUpdateActivity;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.ImageUtils;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.SignUtils;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.TurnToActivityUtils;
import com.ralbezo.core.booklib.webservice.BookDataService;
import com.ralbezo.core.booklib.webservice.UserDataService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Every launch goes through ctx, and several paths cast it to Activity (TurnToActivityUtils
 * launches, startActivityForResult, the wake lock), so those paths need an Activity instance and
 * throw ClassCastException otherwise.
 */
public class CommandHelper {
	
	private Context ctx;
	/**
	 * Receives the empty messages from the buy flows and the alert dialog, and is passed on to
	 * PayUtility, so its owner must handle the what codes sent from here.
	 */
	private Handler handler;
	/**
	 * The cast in the constructor requires the app's Application class to be CustumApplication;
	 * otherwise constructing the helper throws.
	 */
	private CustumApplication application = null;

	public CommandHelper(Context ctx, Handler handler){
		this.ctx = ctx;
		this.handler = handler;
		application = (CustumApplication)ctx.getApplicationContext();
	}
	
	
	/**
	 * Compares the operation name case-insensitively against a fixed list; a null argument or a
	 * name not in the list does nothing. Some branches use the parsed map, while others pass the
	 * raw parameter string on for the target to parse itself.
	 */
	public void HandleOp(BookShelfTopRecom toprecom){
		if(toprecom!=null){
			
			// Starts as an empty map so each lookup falls back to its default when the parameter
			// string is null or empty; for "bookid=12&bookname=Tale" the map holds bookid→"12" and
			// bookname→"Tale".
			HashMap<String, String> oppaparamap = new HashMap<String, String>();
			if(toprecom.getOpPara() != null && !toprecom.getOpPara().equalsIgnoreCase(""))
				oppaparamap = LeDuUtil.GetPara(toprecom.getOpPara(), "&");
			
			if(toprecom.getRecomOp().equalsIgnoreCase("activequan")){
				// A missing quanid reaches the info screen as an empty string.
				String quanid = LeDuUtil.GetParaValue(oppaparamap, "quanid", "");
				OpenQuanInfo(quanid);
			}
			else if(toprecom.getRecomOp().equalsIgnoreCase("tocomment")){
				
				@SuppressWarnings("unused")
				String linktitle = LeDuUtil.GetParaValue(oppaparamap, "linktitle", "");
				String bookid = LeDuUtil.GetParaValue(oppaparamap, "bookid", "");
				String bookname = LeDuUtil.GetParaValue(oppaparamap, "bookname", "");
				// Goes through the login-checked BookComment, so with no user logged in the login
				// screen opens instead of the comment screen.
				BookComment(String.valueOf(bookid), bookname, handler);
			}
			else if(toprecom.getRecomOp().equalsIgnoreCase("topay")){
				// Passes the whole raw parameter string as the pay screen's paypara extra; login
				// is checked first, and on failure "showuserpay" is stored as the pending
				// operation.
				ShowUserPay(toprecom.getOpPara());
			}
			else if(toprecom.getRecomOp().equalsIgnoreCase("toluck")){
				// An absent lucktype gives 6; ShowLuck replaces any value of 0 or below with 3, so
				// "lucktype=0" opens type 3 while no lucktype opens type 6.
				int lucktype = LeDuUtil.GetParaValue(oppaparamap, "lucktype", Integer.valueOf(6));
				ShowLuck(lucktype);
			}
			else if(toprecom.getRecomOp().equalsIgnoreCase("openweb")){
				// Here the parameter string is the URL itself; it opens in the in-app web screen,
				// which is login-checked.
				OpenBlankWeb(toprecom.getOpPara());
			}else if(toprecom.getRecomOp().equalsIgnoreCase("openbook")){
				// OpenBookPage accepts either a bare book id or a string already containing
				// "bookid=".
				OpenBookPage(toprecom.getOpPara());
			}
			else if(toprecom.getRecomOp().equalsIgnoreCase("openuserweb")){
				
				HashMap<String,String> para = new HashMap<String,String>();
				para.put("op", toprecom.getOpPara());
				
				// SignUtils builds the user-web URL from the raw parameter string; the result goes
				// through OpenBlankWeb and so also requires login.
				String url = SignUtils.GetOpenUserWebUrl(ctx, toprecom.getOpPara());
				OpenBlankWeb(url);
			}else if(toprecom.getRecomOp().equalsIgnoreCase("readbook")){
				
				// booktype defaults to "2" and chapterid to "0"; for a book already stored,
				// OpenBook treats "0" as no chapter to jump to, keeping the saved position, while
				// a new book still stores "0" as its last chapter.
				String booktype = LeDuUtil.GetParaValue(oppaparamap, "booktype", "2");
				String bookid = LeDuUtil.GetParaValue(oppaparamap, "bookid", "");
				String bookname = LeDuUtil.GetParaValue(oppaparamap, "bookname", "");
				String bookimg = LeDuUtil.GetParaValue(oppaparamap, "bookimg", "");
				String chapterid = LeDuUtil.GetParaValue(oppaparamap, "chapterid", "0");	
				String offset = LeDuUtil.GetParaValue(oppaparamap, "offset", "");
				
				// Without a bookid nothing opens and an error toast is shown.
				if(StringUtils.isNotNull(bookid)){
					OpenBook(booktype, bookid, bookname, bookimg, chapterid, offset); 
				}else{
					CustomToAst.ShowToast(ctx, "书籍参数错误，无法开始阅读");
				}
				
			}
			else if(toprecom.getRecomOp().equalsIgnoreCase("commonpage")){
				
				// The raw parameter string is forwarded unparsed for the common page to interpret.
				Intent intent =new Intent(ctx, CommonPageActivity.class);
				intent.putExtra("oppara", toprecom.getOpPara());
				ctx.startActivity(intent);
				
			}
			else if(toprecom.getRecomOp().equalsIgnoreCase("bookpage")){
				
				Intent intent =new Intent(ctx, BookPageActivity.class);
				intent.putExtra("oppara", toprecom.getOpPara());
				// The book id is also sent as its own extra, empty when absent from the
				// parameters.
				intent.putExtra("bookid", LeDuUtil.GetParaValue(oppaparamap, "bookid", ""));
				ctx.startActivity(intent);
				
			}
			else if(toprecom.getRecomOp().equalsIgnoreCase("openscchapterlist")){
				
				// Parses the parameter string again rather than reusing oppaparamap; for a
				// non-empty string both give the same map.
				HashMap<String,String> para = LeDuUtil.GetPara(toprecom.getOpPara(), "&");
				String bookid = LeDuUtil.GetParaValue(para, "bookid", "");
				
				// An absent flag reads as false.
				Boolean isfromreadactivity = LeDuUtil.GetParaValue(para, "isfromreadactivity",false);
				
				if(bookid.equalsIgnoreCase("")){
					CustomToAst.ShowToast(ctx, "打开目录参数错误，请稍后再试");
				}else{
					
					// Opened with startActivityForResult and a fixed request code, so ctx must be
					// an Activity and the chapter list's result returns to its onActivityResult.
					Intent intent=new Intent(ctx, ChapterListBookMarkActivity.class);
					intent.putExtra("BookID", bookid);
					// The flag extra is added only when true, so the chapter list must treat its
					// absence as false.
					if(isfromreadactivity)
						intent.putExtra("isfromreadactivity", isfromreadactivity);
					
					((Activity)ctx).startActivityForResult(intent, 10000072);
					
				}
				
			}
			else if(toprecom.getRecomOp().equalsIgnoreCase("feedback")){
				ShowFeedBack();
			}
			else if(toprecom.getRecomOp().equalsIgnoreCase("appabout")){
				ShowAppAbout();
			}
			else if(toprecom.getRecomOp().equalsIgnoreCase("tosearch")){
				ShowSearch(toprecom.getOpPara());
			}
			else if(toprecom.getRecomOp().equalsIgnoreCase("exit")){
				ShowExit();
			}else if(toprecom.getRecomOp().equalsIgnoreCase("tosetting")){
				ShowAppSetting();
			}
			else if(toprecom.getRecomOp().equalsIgnoreCase("downbook")){
				String bookid = LeDuUtil.GetParaValue(oppaparamap, "bookid", "");
				String bookname = LeDuUtil.GetParaValue(oppaparamap, "bookname", "");
				String bookimg = LeDuUtil.GetParaValue(oppaparamap, "bookimg", "");
				String chapterid = LeDuUtil.GetParaValue(oppaparamap, "chapterid", "0");
				
				// Both bookid and bookname must be non-empty; otherwise the operation is silently
				// ignored.
				if(!bookid.equalsIgnoreCase("") && !bookname.equalsIgnoreCase("")){
					// Only one online download runs at a time: when the application reports a busy
					// download for a different book, a toast names that book and the loading popup
					// is hidden; the same book id passes through to BookDownload.
					if(application.getIsOnLineBookDownloadBusy() && !application.getOnLineDownloadBookId().equalsIgnoreCase(bookid)){
						CustomToAst.ShowToast(ctx, application.getOnLineDownloadBookName() + "正在下载，请稍后重试！");
						LoadingPopUp.HidePopup();
					}
					else{
						BookDownload(bookid, bookname, bookimg, chapterid);
					}
				}
			}
			else if(toprecom.getRecomOp().equalsIgnoreCase("directpay")){
				
				ShowDirectPay(toprecom.getOpPara());
			}
			else if(toprecom.getRecomOp().equalsIgnoreCase("shownotice")){
				// noticetype picks the display: "topnotice" and "footnotice" build the notice
				// popup with istop true or false, "message" shows a centred toast for 2000, and
				// any other value shows nothing.
				String noticetype = LeDuUtil.GetParaValue(oppaparamap, "noticetype", "");
				String noticetitle = LeDuUtil.GetParaValue(oppaparamap, "noticetitle", "");
				String noticemessage = LeDuUtil.GetParaValue(oppaparamap, "noticemessage", "");
				
				if(noticetype.equalsIgnoreCase("topnotice")){
					ShowNotice(true,noticetitle,noticemessage);
				}else if(noticetype.equalsIgnoreCase("footnotice")){
					ShowNotice(false,noticetitle,noticemessage);
				}else if(noticetype.equalsIgnoreCase("message")){
					
					CustomToAst.showCentreToast(ctx, noticemessage, 2000);
				}
				
			}else if(toprecom.getRecomOp().equalsIgnoreCase("tobindphone")){
				tobindphoneActivity();
			}else if(toprecom.getRecomOp().equalsIgnoreCase("commonrecom")){
				// Asks the server for another operation and dispatches the answer back through
				// HandleOp.
				UserCommonRecom(toprecom.getOpPara());
			}else if(toprecom.getRecomOp().equalsIgnoreCase("tokefu")){
				ShowKefuPop();
			}else if(toprecom.getRecomOp().equalsIgnoreCase("torecoverbooks")){
				ToRecoverBooksActivity();
			}
			else if(toprecom.getRecomOp().equalsIgnoreCase("startdown")){
				String bookid = LeDuUtil.GetParaValue(oppaparamap, "bookid", "");
				String bookname = LeDuUtil.GetParaValue(oppaparamap, "bookname", "");
				
				@SuppressWarnings("unused")
				String bookimg = LeDuUtil.GetParaValue(oppaparamap, "bookimg", "");
				
				// The id and name are passed unchecked, so empty values reach the download screen;
				// bookimg is read but not passed.
				ToDownloadActivity(bookid, bookname);
			}else if(toprecom.getRecomOp().equalsIgnoreCase("saveimage")){
				String image = LeDuUtil.GetParaValue(oppaparamap, "image", "");
				String savetip = LeDuUtil.GetParaValue(oppaparamap, "savetip", "");
				
				// An empty image address skips the download and the toast.
				if(StringUtils.isNotNull(image)){
					DownloadPic(image, savetip);
				}
			}else if(toprecom.getRecomOp().equalsIgnoreCase("appupdate")){
				String updatetitle = LeDuUtil.GetParaValue(oppaparamap, "updatetitle", "");
				String updatemessage = LeDuUtil.GetParaValue(oppaparamap, "updatemessage", "");
				String updateurl = LeDuUtil.GetParaValue(oppaparamap, "updateurl", "");
				
				// Empty strings are allowed here; ShowAppUpdateActivity leaves out the separate
				// extras for them but still fills the AppUpdateInfo.
				ShowAppUpdateActivity(updatetitle,updatemessage,updateurl);
			}else if(toprecom.getRecomOp().equalsIgnoreCase("pasteboard")){
				
				String pastecontent = LeDuUtil.GetParaValue(oppaparamap, "pastecontent", "");
				String pastetip = LeDuUtil.GetParaValue(oppaparamap, "pastetip", "");
				Copystr(pastecontent,pastetip);
			}
		}
	}
	
	/**
	 * Set by UserDownloadBook; each download start creates and acquires a new screen-bright wake
	 * lock and overwrites the previous reference.
	 */
	private PowerManager pManager;
	private PowerManager.WakeLock mWakeLock;
	
	
	/**
	 * isreadactivity tells the download screen whether it was started from the reader.
	 */
	private void ToDownloadActivity(String BookID, String BookName){
		Intent intent = new Intent(ctx, BookDownloadActivity.class);
		intent.putExtra("BookID", BookID);
		intent.putExtra("BookName", BookName);
		if(ctx instanceof ReadActivity){
			intent.putExtra("isreadactivity", true);
		}else{
			intent.putExtra("isreadactivity", false);
		}
		
		ctx.startActivity(intent);
	}
	
	private void ToRecoverBooksActivity() {
		Intent i = new Intent();
		TurnToActivityUtils.turnToActivty((Activity) ctx, i, RecoverBooksActivity.class);	
	}
	
	/**
	 * Fetches an operation from the server on a background thread and dispatches its data through
	 * HandleOp on the main thread, but only when the result is non-null with code 0; anything else
	 * is dropped without a message.
	 */
	private void UserCommonRecom(String oppara){
		new AsyncTask<Object, Object, ObjectParsing<BookShelfTopRecom>>(){

			@Override
			protected void onPostExecute(ObjectParsing<BookShelfTopRecom> result) {
				super.onPostExecute(result);
				
				if(result != null && result.getCode() == 0)
					HandleOp(result.getData());
			}
			
			@Override
			protected ObjectParsing<BookShelfTopRecom> doInBackground(Object... params) {
				return UserDataService.UserCommonRecom(ctx, oppara);
			}
			
		}.execute();
		
	}
	
	public void ShowNotice(boolean istop, String title, String noticemessage){
		// istop is handed to the popup, which is shown with ShowPopupFromTop in both cases.
		new NoticePopUp(ctx, istop, title, noticemessage).ShowPopupFromTop(ctx);
	}
	
	public void ShowExit(){	
		Intent i = new Intent();
		TurnToActivityUtils.turnToActivty((Activity)ctx, i, ExitActivity.class);
	}
	
	
	public void ShowSearch(String keyword){	
		// Null or empty keywords are ignored; "sea" becomes the page parameters
		// "listtype=searchtext&hideheader=true&key=sea".
		if(keyword != null && !keyword.equalsIgnoreCase("")){
			Intent intent = new Intent(ctx, CommonPageActivity.class);
			intent.putExtra("oppara", "listtype=searchtext&hideheader=true&key="+keyword);
			ctx.startActivity(intent);
		}
	}
	
	public void ShowAppUpdateActivity(String updatetitle,String updatemessage,String updateurl){	
		Intent intent = new Intent(ctx, AppUpdateActivity.class);
		if(StringUtils.isNotNull(updatetitle))
			intent.putExtra("updatetitle", updatetitle);
		
		if(StringUtils.isNotNull(updatemessage))
			intent.putExtra("updatemessage", updatemessage);
		
		if(StringUtils.isNotNull(updateurl))
			intent.putExtra("updateurl", updateurl);
			
		// The update screen reads them as one AppUpdateInfo under "info"; the title is the version.
		AppUpdateInfo info = new AppUpdateInfo();
		info.setUpdateVersion(updatetitle);
		info.setUpdateMessage(updatemessage);
		info.setUpdateURL(updateurl);
		intent.putExtra("info", info);
		ctx.startActivity(intent);
	}
	
	/**
	 * Fires an ACTION_VIEW intent on the URL so the system picks the app that handles it;
	 * startActivity throws ActivityNotFoundException when none does, and nothing here catches it.
	 */
	public void ToUpdate(String updateurl){	
		Intent intent = new Intent();        
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(updateurl);   
		intent.setData(content_url);  
		ctx.startActivity(intent);
	}
	
	@SuppressWarnings("deprecation")
	public void Copystr(String content, String tip){
		ClipboardManager clipboard = (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE); 
		clipboard.setText(content);
		
		if(StringUtils.isNotNull(tip)){
			CustomToAst.showCentreToast(ctx, tip, Toast.LENGTH_SHORT);
		}
		
	}
	
	/**
	 * Counts the user as logged in when user info exists and its id is not "0"; otherwise opens
	 * the login screen and returns false without storing a pending operation.
	 */
	public Boolean CheckLogin(){
		
		if(application.GetUserInfo(ctx) != null && !application.GetUserInfo(ctx).getUserID().equalsIgnoreCase("0")){	
			return true;
		}else{					
			ShowUserLoginActivity();
			return false;
		}
	}
	
	/**
	 * Same check as CheckLogin, except an empty user id also counts as logged out, and on failure
	 * the operation name and context are stored on the application before the login screen opens.
	 */
	private Boolean CheckLoginToDo(String todo, Context todoctx){
		
		if(application.GetUserInfo(ctx) == null){
			application.setLogintodo(todo);
			application.setLogintodoctx(todoctx);
			ShowUserLoginActivity();
			return false;
		}else if(application.GetUserInfo(ctx).getUserID().equalsIgnoreCase("0") 
				|| application.GetUserInfo(ctx).getUserID().equalsIgnoreCase("")){
			application.setLogintodo(todo);
			application.setLogintodoctx(todoctx);
			ShowUserLoginActivity();
			return false;
		}
		else{
			// A successful check clears the stored operation and drops the application's reference
			// to the stored context.
			application.setLogintodo("");
			application.setLogintodoctx(null);
			return true;
		}
	}
	

	
	/**
	 * Uses the same pending-operation name as the overload below, so both record "showuserpay"
	 * when login is missing.
	 */
	public void ShowUserPay(){
		if(CheckLoginToDo("showuserpay", ctx)){
			Intent i = new Intent();
			TurnToActivityUtils.turnToActivty((Activity) ctx, i, PayActivity.class);
		}
	}
	
	/**
	 * A null paypara leaves the extra out; an empty string is still sent.
	 */
	public void ShowUserPay(String paypara){
		if(CheckLoginToDo("showuserpay", ctx)){
			Intent i = new Intent(ctx, PayActivity.class);
			if(paypara!=null)
				i.putExtra("paypara", paypara);
			ctx.startActivity(i);
		}
	}
	
	/**
	 * The chapter is only null-checked and not sent; the handler's owner must already hold the
	 * chapter it buys, and login failure stores "showbuypop".
	 */
	public void ShowBookBuy(BookChapter nextchapter){

		if(nextchapter == null){
			CustomToAst.ShowToast(ctx, "要订阅的章节信息出错啦，稍后再试哦。");
			return;
		}
		
		if(CheckLoginToDo("showbuypop", ctx)){
			handler.sendEmptyMessage(40000010);
		}
	}
	
	/**
	 * Same checks as ShowBookBuy, but sends a different message code to the handler.
	 */
	public void ShowChapterBuy(BookChapter nextchapter){

		if(nextchapter == null){
			CustomToAst.ShowToast(ctx, "要订阅的章节信息出错啦，稍后再试哦。");
			return;
		}
		
		if(CheckLoginToDo("showbuypop", ctx)){
			handler.sendEmptyMessage(40000009);
		}
	}
	
	/**
	 * Only type 2 triggers a fetch of download info; types 3 and 4 show a toast and any other type
	 * does nothing.
	 */
	public void ShowBookDownload(final TagBooksInfo bookInfo,final String chapterid,final Boolean hideopenbook){	
		
		if(CheckLoginToDo("showbookdownload", ctx)){
			// 书籍类型：3 下载中，4 已下载，2 在线未下载
			if(bookInfo.getBookType() == 3){
				
				CustomToAst.ShowToast(ctx,"本书正在下载过程中，请耐心等待。");
			}else if(bookInfo.getBookType() == 4){
				CustomToAst.ShowToast(ctx,"本书已经下载到本地，无需重新下载。");	
			}else if(bookInfo.getBookType() == 2){
				
				// The download info request runs off the main thread; onPostExecute then either
				// routes to payment or continues into UserDownloadBook.
				new AsyncTask<Object, Object, ObjectParsing<BookDownInfo>>(){

					@Override
					protected void onPostExecute(ObjectParsing<BookDownInfo> result) {
						super.onPostExecute(result);
						
						if(result!=null){
							if(result.getCode() == 0){
								
								if(result.getData().getDownType().equalsIgnoreCase("topay")){
									
									LoadingPopUp.HidePopup();
									
									// A book that must be paid for opens the pay screen with a
									// scene tag, e.g. book 123 gives
									// "payscene=bookdown&bookid=123".
									ShowUserPay("payscene=bookdown&bookid="+bookInfo.getBookID());
									
								}else{
									
									UserDownloadBook(bookInfo, chapterid, hideopenbook, result.getData());
								}
							}else{
								// A non-zero result code and a null result both end the same way:
								// an error toast and the loading popup hidden.
								CustomToAst.ShowToast(ctx,"下载书籍参数错误，请重试");
								LoadingPopUp.HidePopup();
							}
						}else{
							CustomToAst.ShowToast(ctx,"下载书籍参数错误，请重试");
							LoadingPopUp.HidePopup();
						}
						
						
					}

					@Override
					protected ObjectParsing<BookDownInfo> doInBackground(Object... params) {
						return BookDataService.GetBookDownInfo(ctx,bookInfo.getBookID());
					}
					
				}.execute();
				
				
				
			}
		}
		
	}
	
	private void UserDownloadBook(TagBooksInfo bookInfo,String chapterid,Boolean hideopenbook,BookDownInfo bdi){
		
		// No network means no screen opens; the loading popup is hidden so the caller's spinner
		// does not stay up.
		if(!NetStatus.isNetworkAvailable(ctx)){
			CustomToAst.ShowToast(ctx, "当前网络未连接，无法下载，请稍后再试");
			LoadingPopUp.HidePopup();
			return;
		}
		
		try {
			// Failures here, including a non-Activity ctx, are only logged, so the download screen
			// still opens without a wake lock.
			pManager = (PowerManager) ((Activity)ctx).getSystemService(Context.POWER_SERVICE);
			mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LeDuReader");
			mWakeLock.acquire();
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		
		// Reads the book back from the local store so the intent carries the stored ID and title.
		// A book that is not stored is stored from the given one, as the download marks its row.
		TagBooksInfo bInfo = TagBooksInfo.GetBookInfoByBookID(ctx, bookInfo.getBookID());
		
		if(bInfo==null){
			
			bInfo = bookInfo;
			bInfo.UpdateElement(ctx);
			
		}
		
		// Extras carry the stored book id and title, the starting chapter, and whether the
		// open-book button is hidden.
		Intent intent = new Intent(ctx, BookDownloadBuyActivity.class);
		intent.putExtra("BookID", bInfo.getBookID());
		intent.putExtra("chapterid", chapterid);
		intent.putExtra("BookName", bInfo.getBookTitle());
		intent.putExtra("HideOpenBook", hideopenbook);
		
		try {			
			// If the cast fails the catch below falls back to false.
			if(((Activity) ctx) instanceof ReadActivity){
				intent.putExtra("isreadactivity", true);
			}else{
				intent.putExtra("isreadactivity", false);
			}
		} catch (Exception e) {
			intent.putExtra("isreadactivity", false);
			e.printStackTrace();
		}
		
		// The server's download info is attached only when present.
		if(bdi != null)
			intent.putExtra("BookDownInfo", bdi);
		
		ctx.startActivity(intent);
	}



	/**
	 * Sends plain text through the system share chooser with the given subject and body.
	 */
	public void ShowShare(String ApkTitle, String ApkLink){
		Intent intent = new Intent(Intent.ACTION_SEND);  
		intent.setType("text/plain");  
		intent.putExtra(Intent.EXTRA_SUBJECT, ApkTitle);  
		intent.putExtra(Intent.EXTRA_TEXT, ApkLink);   
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(Intent.createChooser(intent, "分享给朋友")); 
	}
	
	/**
	 * An empty applink keeps the built-in link; the body text embeds the app name from resources.
	 */
	public void ShowShare(String applink){
		Intent intent = new Intent(Intent.ACTION_SEND);  
		intent.setType("text/plain");  
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享一个看书的好东西");  
		String link = "http://www.reader-download.example/app/d.html";
		if(!applink.equalsIgnoreCase(""))
			link = applink;
		intent.putExtra(Intent.EXTRA_TEXT, "我在"+ctx.getString(R.string.app_name)+"里面找到了好多好看的书，每天还有阅读币送，看得太爽了，想看的点这个链接下载吧，现在安装还送2~10元红包，赶快来吧!传送门：" + link);   
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(Intent.createChooser(intent, "分享给朋友"));	
	}
	
	/**
	 * Broadcasts the tab index under a custom action; only receivers registered for that action
	 * react, and any exception is logged.
	 */
	public void SetTabIndex(int index){
		try {
			Intent intent = new Intent("android.intent.action.tab_settabindex");
			intent.putExtra("index", index);
			ctx.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void ShowKefuPop(){
		new KeFuPopUp(ctx).ShowPopupFromCenter(ctx);
	}
	
	public void toNotifyActivity(AppNotifyInfo notifyInfo){
		Intent intent = new Intent(ctx, NotifyActivity.class);
		intent.putExtra("info", notifyInfo);
		ctx.startActivity(intent);
	}
	
	public void tobindphoneActivity(){
		Intent i = new Intent();
		TurnToActivityUtils.turnToActivty((Activity) ctx, i, UserBindPhoneActivity.class);
	}
	
	public void OpenQuanInfo(String quanID){
		Intent intent = new Intent(ctx, QuanInfoActivity.class);
		intent.putExtra("quanid", quanID);
		ctx.startActivity(intent);
	}
	
	/**
	 * Values of 0 or below are replaced with 3 before the luck screen opens.
	 */
	public void ShowLuck(Integer lucktype){
		Intent intent = new Intent(ctx, LuckActivity.class);
		if(lucktype > 0)
			intent.putExtra("lucktype", lucktype);
		else
			intent.putExtra("lucktype", 3);
		ctx.startActivity(intent);
	}
	
	public void ShowNotiftyPop(boolean istop, AppNotifyInfo info){
		// istop picks a popup sliding in from the top or the bottom.
		if(istop)
			new NotifyPopUp(ctx, true, info).ShowPopupFromTop(ctx);
		else
			new NotifyPopUp(ctx, false, info).ShowPopupFromButton(ctx);
	}
	
	public void ShowNotifyPic(AppNotifyInfo info){
		// A null info shows nothing.
		if(info != null){
			new NotifyPicPopUp(ctx, info).ShowPopupFromCenter(ctx);
		}
	}
	
	/**
	 * Parses the pay parameters and starts payment directly, with no login check; numeric keys
	 * default to 0, e.g. "paytype=1&paymoney=30" calls UserPay(1, 30, 0, 0, "").
	 */
	public void ShowDirectPay(String paypara){
		if(paypara != null && !paypara.equalsIgnoreCase("")){
			HashMap<String, String> pparams = LeDuUtil.GetPara(paypara, "&");
			int paytype = LeDuUtil.GetParaValue(pparams, "paytype", Integer.valueOf(0));
			int paymoney = LeDuUtil.GetParaValue(pparams, "paymoney", Integer.valueOf(0));
			int specialpaytype = LeDuUtil.GetParaValue(pparams, "specialpaytype", Integer.valueOf(0));
			
			int bookid = LeDuUtil.GetParaValue(pparams, "bookid", Integer.valueOf(0));
			
			String pluspara =LeDuUtil.GetParaValue(pparams, "pluspara", "");
			
			PayUtility paytool = new PayUtility();
			// The pay utility is given this helper's context and handler before paying.
			paytool.InitUtility(ctx, handler);
			
			paytool.UserPay(paytype, paymoney, specialpaytype, bookid,pluspara);
		}
		
	}
	
	public void BookComment(String bookid,String bookname, Handler handler){	
		// Delegates with an empty commentto.
		BookComment(bookid, bookname, "", handler);
	}
	
	public void BookComment(String bookid,String bookname,String commentto, Handler handler){	
		// The comment screen opens only for a logged-in user; the handler argument is not used on
		// this path.
		if(CheckLogin()){
			Intent i = new Intent();
			i.putExtra("bookid", bookid);
			i.putExtra("bookname", bookname);
			i.putExtra("commentto", commentto);
			
			TurnToActivityUtils.turnToActivty((Activity) ctx, i, BookCommentActivity.class);
		}
	}
	
	/**
	 * Normalises the argument into page parameters: "123" gives "booktype=2&bookid=123", and
	 * "bookid=123&from=x" gives "booktype=2&bookid=123&from=x"; the bookid extra is then parsed
	 * back out of that string.
	 */
	public void OpenBookPage(String bookid){
		
		Intent intent = new Intent(ctx, BookPageActivity.class);
		if(bookid.contains("bookid="))
			intent.putExtra("oppara", "booktype=2&"+bookid);
		else
			intent.putExtra("oppara", "booktype=2&bookid="+bookid);
		intent.putExtra("bookid", LeDuUtil.GetParaValue(LeDuUtil.GetPara(intent.getStringExtra("oppara"), "&"), "bookid", ""));
		ctx.startActivity(intent);
	}
	
	public void OpenBook(String booktype,String bookid,String bookname,String bookimg,String chapterid, String offset){	
		
		// An empty booktype becomes "2"; booktype must be numeric when a new row is created, as it
		// goes through Integer.parseInt.
		if(CheckLogin()){
			if(booktype.equalsIgnoreCase(""))
				booktype = "2";
			TagBooksInfo bInfo = TagBooksInfo.GetBookInfoByBookID(ctx, bookid);
			
			// With no local row, a new one is built from the arguments and saved; chapterid is
			// stored unless it is empty.
			if(bInfo==null){
				bInfo = new TagBooksInfo();
				bInfo.setBookID(bookid);
				bInfo.setBookImg(bookimg);
				bInfo.setBookTitle(bookname);
				if(!chapterid.equalsIgnoreCase(""))
					bInfo.setLastReadChapterID(chapterid);
				
				bInfo.setBookType(Integer.parseInt(booktype));
				
				bInfo.SaveToDB(ctx);
				
				// Reads the row back so the reader gets the stored record; if it still cannot be
				// found, a toast is shown and nothing opens.
				bInfo = TagBooksInfo.GetBookInfoByBookID(ctx, bookid);
				
				if(bInfo==null){
					CustomToAst.ShowToast(ctx, "保存书籍数据出错，无法继续操作，请稍后重试");
					return;
				}
				
			}else if(!chapterid.equalsIgnoreCase("0")){
				bInfo.setLastReadChapterID(chapterid);
				if(StringUtils.isNotNull(offset))
					bInfo.setLastReadPostion(offset);
				
				bInfo.UpdateElement(ctx);
			}
			// Marks the bookshelf for refresh, since a book may have been added or its progress
			// changed.
			application.setBookshelfneedrefresh(true);
			
			Intent read = new Intent(ctx, ReadActivity.class); 
			// The book reaches the reader through the application object, not the intent, so it
			// must be set before the reader starts.
			application.setToopenbookinfo(bInfo);
			ctx.startActivity(read); 
		}

	}
	
	
	
	
	
	public void HandleAward(){	
	}
	
	/**
	 * Login-checked; a book with no local row is saved as type 2 and read back before the download
	 * flow starts with the open-book button shown.
	 */
	public void BookDownload(String bookid,String bookname,String bookimg,String chapterid){	
		
		if(CheckLogin()){
			TagBooksInfo bInfo = TagBooksInfo.GetBookInfoByBookID(ctx, bookid);
			
			if(bInfo==null){

				bInfo = new TagBooksInfo();
				bInfo.setBookID(bookid);
				bInfo.setBookImg(bookimg);
				bInfo.setBookTitle(bookname);
				bInfo.setBookType(2);
				bInfo.SaveToDB(ctx);
				
				bInfo = TagBooksInfo.GetBookInfoByBookID(ctx, bookid);
				
				if(bInfo==null){
					CustomToAst.ShowToast(ctx, "保存书籍数据出错，无法继续操作，请稍后重试");
					return;
				}
			}
			application.setBookshelfneedrefresh(true);
			
			// ShowBookDownload checks login again with CheckLoginToDo, which clears any stored
			// pending operation when it passes.
			ShowBookDownload(bInfo, chapterid,false);
		}
	}
	
	public void ShowUserUpdateActivity(){
		Intent i = new Intent();
		TurnToActivityUtils.turnToActivty((Activity) ctx, i, UserUpdateActivity.class);
	}
	
	public void ShowAppSetting(){
		Intent i = new Intent();
		TurnToActivityUtils.turnToActivty((Activity) ctx, i, AppSettingActivity.class);
	}
	
	public void ShowFeedBack(){
		Intent i = new Intent();
		TurnToActivityUtils.turnToActivty((Activity) ctx, i, FeedBackActivity.class);
	}
	public void ShowAppAbout(){
		Intent i = new Intent();
		TurnToActivityUtils.turnToActivty((Activity) ctx, i, AboutUsActivity.class);
	}
	
	/**
	 * Needs non-empty bookid and bookname entries; commentto is optional and defaults to empty.
	 */
	public void BookComment(HashMap<String, String> opresult, Handler handler){	
		
		if(opresult != null && opresult.size() >= 2 && opresult.containsKey("bookid") && opresult.containsKey("bookname")){
			String bookid = opresult.get("bookid");
			String bookname = opresult.get("bookname");
			
			if(bookid.equalsIgnoreCase("") || bookname.equalsIgnoreCase("")){
				return;
			}
			else{
				String commentto = "";
				if(opresult.containsKey("commentto"))
					commentto = opresult.get("commentto");
				
				BookComment(bookid, bookname,commentto,handler); 
			}
		}

		
	}
	
	/**
	 * Needs bookid, bookname and bookimg keys, with non-empty id and name; chapterid is passed as
	 * null.
	 */
	public void BookDownload(HashMap<String, String> opresult){	
		
		if(opresult != null && opresult.size() >= 3 && opresult.containsKey("bookid") && opresult.containsKey("bookname") && opresult.containsKey("bookimg")){
			String bookid = opresult.get("bookid");
			String bookname = opresult.get("bookname");
			String bookimg = opresult.get("bookimg");
			
			if(bookid.equalsIgnoreCase("") || bookname.equalsIgnoreCase("")){
				return;
			}
			else{
				BookDownload(bookid, bookname,bookimg, null);
			}
		}
	
	}
	
	/**
	 * Needs bookid, bookname, bookimg and chapterid keys; booktype defaults to "2", the offset is
	 * empty, and an empty id or name ends the call.
	 */
	public void OpenBook(HashMap<String, String> opresult){	
		
		if(opresult != null && opresult.size() >= 4 && opresult.containsKey("bookid") && opresult.containsKey("bookname") && opresult.containsKey("bookimg") && opresult.containsKey("chapterid")){
			String bookid = opresult.get("bookid");
			String bookname = opresult.get("bookname");
			String bookimg = opresult.get("bookimg");
			String chapterid = opresult.get("chapterid");
			String booktype = "2";
			
			if(opresult.containsKey("booktype"))
			    booktype = opresult.get("booktype");
			
			if(bookid.equalsIgnoreCase("") || bookname.equalsIgnoreCase("")){
				return;
			}
			else{
				OpenBook(booktype,bookid, bookname,bookimg, chapterid, "");
			}
		}
	
	}
	
	public void ShowUserLoginActivity(){
		Intent i = new Intent();
		TurnToActivityUtils.turnToActivty((Activity) ctx, i, UserLoginActivity.class);
	}
	
	/**
	 * All six keys must be present or nothing is shown; type picks the icon, with "confirm"
	 * sharing the question icon and unknown types keeping the error icon.
	 */
	public void AlertNoticeDialog(Map<String, String> params, final Handler handler){
		
		if(params==null || params.size()<5 || !params.containsKey("type") || !params.containsKey("title") || !params.containsKey("content") || !params.containsKey("action") || !params.containsKey("actionpara") || !params.containsKey("btntext")){
			return;
		}
		String title = params.get("title");
		String content = params.get("content");
		String type = params.get("type");
		String btntext = params.get("btntext");
		String action =  params.get("action");
		String actionpara =  params.get("actionpara");
		
		
		
		AlertDialogInfo.AlertDialogPicTypeEnum pic = AlertDialogInfo.AlertDialogPicTypeEnum.Error;
		
		if(type.equalsIgnoreCase("notice")){
			pic = AlertDialogInfo.AlertDialogPicTypeEnum.Notice;
		}else if(type.equalsIgnoreCase("question") || type.equalsIgnoreCase("confirm")){
			pic = AlertDialogInfo.AlertDialogPicTypeEnum.Question;
		}else if(type.equalsIgnoreCase("success")){
			pic = AlertDialogInfo.AlertDialogPicTypeEnum.Success;
		}else if(type.equalsIgnoreCase("error")){
			pic = AlertDialogInfo.AlertDialogPicTypeEnum.Error;
		}
		
		// Two default button labels; a non-empty btntext is split on commas, so "Yes,Later" gives
		// two labels.
		String btns[] = new String[]{"好，我知道了","取消"};
		if(!btntext.equalsIgnoreCase("")){
			btns = btntext.split(",");
		}
		
		// With no action the dialog is notice-only and has no listener.
		if(action.equalsIgnoreCase("")){
			AlertDialogInfo dialinfo = AlertDialogInfo.BuildNoticeAlertDialog(pic, title, content);
			new AlertDialogPopUp(ctx,dialinfo.setBTNText(btns)).ShowPopupFromButton(ctx);
		}else{
			
			AlertDialogInfo dialinfo;
			// "confirm" uses the confirm builder; every other type builds a notice with the chosen
			// icon.
			if(type.equalsIgnoreCase("confirm")){
				dialinfo = AlertDialogInfo.BuildConfirmAlertDialog(title, content);
			}else{
				dialinfo = AlertDialogInfo.BuildNoticeAlertDialog(pic, title, content);
			}
			
			if(dialinfo !=null){
				new AlertDialogPopUp(ctx,dialinfo.setBTNText(btns).setDialogListener(new IAlertDialogListener() {
					
					@Override
					public void onAlertDialogSubmit() {
						// Submit sends "refresh" and "close" as empty messages; any other action
						// travels as a BookShelfTopRecom built from action and actionpara. Cancel
						// does nothing.
						if(action.equalsIgnoreCase("refresh")){
							handler.sendEmptyMessage(10000613);
						}else if(action.equalsIgnoreCase("close")){
							
							
							handler.sendEmptyMessage(10000616);
						}else{
							
							// 其他操作交给 handler 按 HandleOp 处理
							Message msg = new Message();
							msg.what = 10000622;
							
							BookShelfTopRecom toprecom = new BookShelfTopRecom();
							toprecom.setRecomOp(action);
							toprecom.setOpPara(actionpara);
							
							msg.obj = toprecom;
							
							handler.sendMessage(msg);
							
						}
					}
					
					@Override
					public void onAlertDialogCancel() {
						
					}
				})).ShowPopupFromButton(ctx);
			}
		}
		
	}
	
	public void OpenBlankWeb(String url){
		
	    // Opens the in-app web screen only for a logged-in user; the URL is wrapped in a
	    // WebUrlPara extra.
	    if(CheckLogin()){
			Intent newweb = new Intent(ctx, DiscoverWebActivity.class);
			
			WebUrlPara para = new WebUrlPara();
			para.setUrl(url);
			
			newweb.putExtra("para", para);
			ctx.startActivity(newweb);
		}
	}
	
/****************************************
* 发起添加群流程，呼起手Q客户端申请加群
*
* @param key 由官网生成的key
* @return 返回true表示呼起手Q成功，返回false表示呼起失败
******************************************/
	public boolean joinQQGroup(Context ctx, String key) {
	    Intent intent = new Intent();
	    // The key is appended to a fixed URI; the system picks the app that handles its scheme,
	    // and the ctx parameter shadows the field.
	    intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
	    try {
	        ctx.startActivity(intent);
	        return true;
	    } catch (Exception e) {
	        // 未安装手Q或安装的版本不支持
	        return false;
	    }
	}
	
	    
		/**
		 * ImageLoader fetches the image asynchronously; only successful completion is handled, so
		 * a failed load shows nothing.
		 */
		private void DownloadPic(final String imageUrl, final String savetip){
			
			ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					// Saves the bitmap to the gallery; the tip toast appears only when the save
					// reports success.
					boolean downloadpic = ImageUtils.saveImageToGallery(ctx,loadedImage);
					
					if(downloadpic){
						CustomToAst.showCentreToast(ctx, savetip, Toast.LENGTH_SHORT);
					}
				}
				
			});
			
		}
	
}
