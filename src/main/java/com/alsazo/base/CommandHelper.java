/*
 * Turns user actions and server-sent operation codes into screens, popups, service binds and
 * broadcasts. Every action uses the Context, popup anchor view and Handler given at construction.
 * Many entry points first pass through CheckLogin or CheckLoginToDo, which open the login screen
 * instead of acting when no valid user is stored. CheckLoginToDo also records a pending action
 * name and context on the application object. HandleOp is the central dispatcher: it reads an
 * operation string and an ampersand-separated parameter string from a BookShelfTopRecom and routes
 * to the matching method, and popups it builds can feed a nested recom back into it. Opening and
 * downloading books share one pattern: load the BookInfo by ID from local storage, create, save
 * and re-read it when absent, then use the stored copy.
 */
package com.alsazo.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;

import com.alsazo.activity.AboutUsActivity;
import com.alsazo.activity.AppSettingActivity;
import com.alsazo.activity.AwardActivity;
import com.alsazo.activity.BookDownloadBuyActivity;
import com.alsazo.activity.BookPageActivity;
import com.alsazo.activity.BookTabListActivity;
import com.alsazo.activity.ChapterListBookMarkActivity;
import com.alsazo.activity.CommonPageActivity;
import com.alsazo.activity.DiscoverWebActivity;
import com.alsazo.activity.DownGiftActivity;
import com.alsazo.activity.DownManageActivity;
import com.ralbezo.core.booklib.activity.ExitActivity;
import com.alsazo.activity.FeedBackActivity;
import com.alsazo.activity.FreeMoneyActivity;
import com.alsazo.activity.LuckActivity;
import com.alsazo.activity.QuanActivity;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.entity.AppNotification;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.entity.Chapter;
import com.alsazo.entity.DownInfo;
import com.alsazo.entity.WebUrlPara;
import com.alsazo.interfaces.IAlertDialogListener;
import com.alsazo.pay.PayActivity;
import com.alsazo.pay.PayUtility;
import com.alsazo.popup.AlertDialogPopUp;
import com.alsazo.popup.BookBuyPopUp;
import com.alsazo.popup.BookCommentPopUp;
import com.alsazo.popup.ChapterBuyPopUp;
import com.alsazo.popup.PushCPPopUp;
import com.alsazo.popup.SBBInPopUp;
import com.alsazo.popup.SBBOutPopUp;
import com.alsazo.read.ReadActivity;
import com.alsazo.service.BookDataCacheService;
import com.alsazo.service.DownService;
import com.ralbezo.core.booklib.user.UserLoginActivity;
import com.alsazo.user.UserSMSActivity;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ishugui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one Context, anchor view and Handler for its whole life. The chapter-list branch of
 * HandleOp casts ctx to Activity without a guard, so that path needs an Activity context; the
 * other Activity cast, in UserDownloadBook, sits inside a try.
 */
public class CommandHelper {

	/**
	 * Context used for every intent, toast, storage lookup and service bind.
	 */
	private Context ctx;
	/**
	 * Shared application state read and written here: current user, user URL, pending login
	 * action, book to open and the bookshelf refresh flag.
	 */
	private CustumApplication application=null;
	/**
	 * Anchor view passed to the chapter and book purchase popups when they are shown.
	 */
	private View poprootview;
	/**
	 * Caller's Handler, passed to popups and payment code and used as the target of messages from
	 * notice dialog buttons.
	 */
	private Handler handler;
	/**
	 * Set by each book download, which replaces any earlier reference.
	 */
	private PowerManager pManager;
	private PowerManager.WakeLock mWakeLock;
	public CommandHelper(Context context,View rootview,Handler callback)
	{
		ctx=context;
		poprootview=rootview;
		handler=callback;
		// The cast requires the application class to be CustumApplication; any other class throws
		// ClassCastException here.
		application=(CustumApplication)ctx.getApplicationContext();
	}
	
	public void ShowExit()
	{
		Intent intent=new Intent(ctx,ExitActivity.class);		
		ctx.startActivity(intent);
	}
	
	public void ShowFreeMoney(  )
	{
		Intent intent=new Intent(ctx,FreeMoneyActivity.class);		
		ctx.startActivity(intent);
	}
	
	/**
	 * Returns true when a stored user exists and its ID is not "0". Otherwise it opens login and
	 * returns false without recording what was asked, so callers simply do nothing. An empty ID
	 * passes this check, unlike in CheckLoginToDo.
	 */
	private Boolean CheckLogin()
	{
		Boolean result=false;
		if(application.GetUserInfo(ctx)!=null
				&&!application.GetUserInfo(ctx).getUserID().equalsIgnoreCase("0"))
		{
			result=true;
		}else
		{
			Intent intent=new Intent(ctx,UserLoginActivity.class);
			ctx.startActivity(intent);
		}
		return result;
	}
	
	private Boolean CheckLoginToDo(String todo,Context todoctx)
	{
		Boolean result=false;
		if(application.GetUserInfo(ctx)==null)
		{
			application.setLogintodo(todo);
			application.setLogintodoctx(todoctx);
			Intent intent=new Intent(ctx,UserLoginActivity.class);
			ctx.startActivity(intent);
		}else
		{
			if(!application.GetUserInfo(ctx).getUserID().equalsIgnoreCase("0")
					&&!application.GetUserInfo(ctx).getUserID().equalsIgnoreCase(""))
			{
				application.setLogintodo("");
				application.setLogintodoctx(null);
				result=true;
			}else
			{
				application.setLogintodo(todo);
				application.setLogintodoctx(todoctx);
				
				Intent intent=new Intent(ctx,UserLoginActivity.class);
				ctx.startActivity(intent);
			}	
		}
		return result;
	}
	
	/**
	 * Skips the login check and sends a fixed paypara with hidequickpay set to true and gifttype
	 * none.
	 */
	public void ShowUserCommonPay(String reason)
	{		
		Intent intent=new Intent(ctx,PayActivity.class);	 
		intent.putExtra("reason", reason);
		intent.putExtra("paypara", "hidequickpay=true&gifttype=none");
		ctx.startActivity(intent);
	}	
	
	/**
	 * Login-gated; on failure only the action name "showuserpay" is recorded, not reason.
	 */
	public void ShowUserPay(String reason)
	{
		if(CheckLoginToDo("showuserpay",ctx))
		{
			Intent intent=new Intent(ctx,PayActivity.class);	 
			intent.putExtra("reason", reason);
			ctx.startActivity(intent);
		}
	}
	
	public void ShowUserPay(String reason,String paypara)
	{
		if(CheckLoginToDo("showuserpay",ctx))
		{
			Intent intent=new Intent(ctx,PayActivity.class);	 
			intent.putExtra("reason", reason);
			// A null paypara adds no paypara extra.
			if(paypara!=null)
				intent.putExtra("paypara", paypara);
			ctx.startActivity(intent);
		}
	}
	
	/**
	 * Chooses the popup by price type. Type 1 sells a single chapter. Type 2 sells the whole book,
	 * unless the book price is 0, which only toasts. Any other price type does nothing after the
	 * login check.
	 */
	public void ShowBuyPop(Chapter c)
	{
		if(c==null)
			CustomToAst.ShowToast(ctx, "要订阅的章节信息出错啦，稍后再试哦。");
		else
		{
			if(CheckLoginToDo("showbuypop",ctx))
			{	
				switch(c.getPriceType())
				{
				case 1:
						//购买单章
						ChapterBuyPopUp.HidePopup();
						new ChapterBuyPopUp(ctx,handler,c);
						ChapterBuyPopUp.instance.ShowPopupFormButtom(poprootview);
						break;
				case 2:
					if(c.getBookPrice()==0)
						CustomToAst.ShowToast(ctx, "本书是免费书籍或者正在限免，无需订阅。");
					else
					{
						// Same hide, construct, show-instance order as the chapter case, keyed by
						// book ID.
						BookBuyPopUp.HidePopup();
						new BookBuyPopUp(ctx,handler,c.getBookid());
						BookBuyPopUp.instance.ShowPopupFormButtom(poprootview);
					}
					break;
				}
				
			}
		}
		
	}
	
	/**
	 * Branches on book type. Type 3 toasts that the book is still downloading, type 4 that it is
	 * already local, type 2 starts the download flow, and any other type does nothing. bookInfo
	 * must not be null.
	 */
	public void ShowBookDownload(BookInfo bookInfo,Boolean hideopenbook)
	{
		if(CheckLoginToDo("showbookdownload",ctx))
		{
			if(bookInfo.getBookType()==3)
			{
				CustomToAst.ShowToast(ctx, "本书正在下载过程中，请耐心等待。");
			}
			else if(bookInfo.getBookType()==4)
			{
				CustomToAst.ShowToast(ctx, "本书已经下载到本地，无需重新下载。");
			}
			else if(bookInfo.getBookType()==2)
			{
				UserDownloadBook(bookInfo,hideopenbook);
			}	
		}
	}
	
	/**
	 * Stops with a toast when no network is available. Otherwise it keeps the screen bright with a
	 * wake lock and prefers the stored BookInfo over the one passed in. It then opens the
	 * download/buy screen with just the book ID and the hide flag.
	 */
	private void UserDownloadBook(BookInfo bookInfo,Boolean hideopenbook) 
	{
		if(!NetStatus.isNetworkAvailable(ctx))
		{
			CustomToAst.ShowToast(ctx, "当前网络未连接，无法下载，请稍后再试");
			return;
		}
		try
  		{
  			// The Activity cast and wake lock setup are in a try; any exception is printed and the
  			// download still proceeds.
  			pManager = (PowerManager)((Activity)ctx).getSystemService(Context.POWER_SERVICE);  
  		 	mWakeLock=pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LeDuReader");
  			mWakeLock.acquire();
  		}catch(Exception ex)
  		{
  			ex.printStackTrace();
  		}
		BookInfo bInfo=null;
		bInfo=BookInfo.GetBookInfoByBookID(ctx, bookInfo.getBookID());
		// With nothing stored, the caller's own object becomes bInfo and is written via
		// UpdateElement.
		if(bInfo==null)
		{
			bInfo=bookInfo;
			bInfo.UpdateElement(ctx);
		}
	    Intent intent=new Intent(ctx,BookDownloadBuyActivity.class);	   
	    intent.putExtra("BookID",bInfo.getBookID());
	    intent.putExtra("HideOpenBook",hideopenbook);
		ctx.startActivity(intent);  
		
	}
	
	/**
	 * Builds an ACTION_SEND plain-text intent with subject and body and lets the user choose the
	 * target app.
	 */
	public void ShowShare(String title,String content)
	{
		Intent intent=new Intent(Intent.ACTION_SEND); 
		intent.setType("text/plain"); 
		intent.putExtra(Intent.EXTRA_SUBJECT, title); 
		intent.putExtra(Intent.EXTRA_TEXT, content); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(Intent.createChooser(intent, "分享给朋友")); 
	}
	
	/**
	 * Shares a fixed promotional text ending in link, or in a built-in default link when link is
	 * empty. link must not be null, since equalsIgnoreCase is called on it.
	 */
	public void ShowShare(String link)
	{
		Intent intent=new Intent(Intent.ACTION_SEND); 
		intent.setType("text/plain"); 
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享一个看书的好东西");
		String applink="http://www.app-download.example/app/d.html";
		if(!link.equalsIgnoreCase(""))
			applink=link;
		
		intent.putExtra(Intent.EXTRA_TEXT, "我在"+ctx.getString(R.string.app_name)+"里面找到了好多好看的书，" +
				"每天还有阅读币送，看得太爽了，想看的点这个链接下载吧，现在" +
				"安装还送2~10元红包，赶快来吧!传送门："+applink);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(Intent.createChooser(intent, "分享给朋友")); 
	}
	
	/**
	 * No login check. A positive lucktype is passed through; zero or negative falls back to 3.
	 * Example: ShowLuck(0) opens LuckActivity with lucktype 3. A null argument throws on unboxing.
	 */
	public void ShowLuck(Integer lucktype)
	{
		Intent intent=new Intent(ctx,LuckActivity.class);		
		if(lucktype>0)
			intent.putExtra("lucktype", lucktype);
		else
			intent.putExtra("lucktype", 3);//默认大转盘
		ctx.startActivity(intent);
	}
	
	/**
	 * Login-gated variant that always sends lucktype 3.
	 */
	public void ShowLuck()
	{
		if(CheckLogin())
		{
			Intent intent=new Intent(ctx,LuckActivity.class);		
			intent.putExtra("lucktype", 3);//默认大转盘
			ctx.startActivity(intent);
		}
	}
	
	/**
	 * 设置tab索引
	 * @param index
	 */
	public void SetTabIndex(int index)
	{
		try
		{
			// Broadcasts the custom action with the index for whatever receiver is registered for
			// it; any exception while sending is swallowed.
			Intent tabindex=new Intent("android.intent.action.tab_settabindex");
			tabindex.putExtra("index", index);
			ctx.sendBroadcast(tabindex);
		}catch(Exception ex)
		{
		
		}
	}
	
	/**
	 * Dispatches on RecomOp compared case-insensitively; a null recom or an unknown op does
	 * nothing, and a null RecomOp throws. OpPara is parsed once into paras as key=value pairs
	 * split on "&". Some branches read that map, while others use the raw OpPara string as a URL,
	 * book ID or parameter string.
	 */
	public void HandleOp(BookShelfTopRecom recom)
	{
		if(recom!=null)
		{
			//格式："&" 例：lucktype=3&key1=value1
			HashMap<String,String> paras=new HashMap<String,String>();
			// paras stays empty when OpPara is null or empty, so later GetParaValue calls fall
			// back to their default arguments.
			if(recom.getOpPara()!=null&&!recom.getOpPara().equalsIgnoreCase(""))
				paras=LeDuUtil.GetPara(recom.getOpPara(), "&");
			
			// For topay the raw OpPara becomes the pay screen's paypara, behind the login check.
			if(recom.getRecomOp().equalsIgnoreCase("topay"))			
				ShowUserPay("",recom.getOpPara());
			else if(recom.getRecomOp().equalsIgnoreCase("openbookstore"))
			{
				// Tab indices used: bookstore 1, bookshelf 2, discover 3, user center 4.
				SetTabIndex(1);
			}
			else if(recom.getRecomOp().equalsIgnoreCase("openbookshelf"))
			{
				SetTabIndex(2);
			}
			else if(recom.getRecomOp().equalsIgnoreCase("opendiscover"))
			{
				SetTabIndex(3);
			}
			else if(recom.getRecomOp().equalsIgnoreCase("openusercenter"))
			{
				SetTabIndex(4);
			}
			else if(recom.getRecomOp().equalsIgnoreCase("toluck"))
			{
				// Example: OpPara "lucktype=5" asks for lucktype 5, with 3 passed as the default
				// when the key is absent.
				int lucktype=LeDuUtil.GetParaValue(paras, "lucktype", 3);
				ShowLuck(lucktype);
			}
			else if(recom.getRecomOp().equalsIgnoreCase("openweb"))
			{
				//打开一个网页
				OpenBlankWeb(recom.getOpPara());
			}
			else if(recom.getRecomOp().equalsIgnoreCase("toapp"))
			{
				// toapp is handled exactly like openweb: OpPara is used as the URL.
				OpenBlankWeb(recom.getOpPara());
			}
			else if(recom.getRecomOp().equalsIgnoreCase("toshubibao"))
			{
				//打开书币包页面
				OpenShuBiBao();			
			}
			else if(recom.getRecomOp().equalsIgnoreCase("totequan"))
			{
				//打开特权页面
				OpenTeQuan();			
			}
			else if(recom.getRecomOp().equalsIgnoreCase("openbook"))
			{
				Intent intent=new Intent(ctx,BookPageActivity.class);
				// openbook expects OpPara to be a bare book ID and wraps it into a booktype=2
				// parameter string.
				intent.putExtra("oppara", "booktype=2&bookid="+recom.getOpPara());
				ctx.startActivity(intent);
			}
			else if(recom.getRecomOp().equalsIgnoreCase("openuserweb"))
			{
				//打开用户的url
				if(CheckLogin())
				{
					// Same URL building as OpenBaoYue and its siblings below, but the op value
					// comes from the server's OpPara.
					HashMap<String,String> map=new HashMap<String,String>();
					map.put("op",recom.getOpPara());
					String url=LeDuUtil.GetJumpUrl(ctx, application.GetUserUrl(), map);
					OpenBlankWeb(url);				
				}
			}
			else if(recom.getRecomOp().equalsIgnoreCase("commonpage"))
			{
				//打开通用页面
				Intent intent=new Intent(ctx,CommonPageActivity.class);
				intent.putExtra("oppara", recom.getOpPara());
				ctx.startActivity(intent);
			}
			else if(recom.getRecomOp().equalsIgnoreCase("bookpage"))
			{
				//打开书页面
				Intent intent=new Intent(ctx,BookPageActivity.class);
				intent.putExtra("oppara", recom.getOpPara());
				ctx.startActivity(intent);
			}
			else if(recom.getRecomOp().equalsIgnoreCase("booktablist"))
			{
				//打开书单列表
				Intent intent=new Intent(ctx,BookTabListActivity.class);
				intent.putExtra("oppara", recom.getOpPara());
				ctx.startActivity(intent);
			}
			else if(recom.getRecomOp().equalsIgnoreCase("openscchapterlist"))
			{
				//打开书签目录
				HashMap<String,String> para=LeDuUtil.GetPara(recom.getOpPara(), "&");
				// This branch parses OpPara again into its own map. An empty or missing bookid
				// only toasts. Otherwise the chapter list starts for result with request code
				// 10000072, which needs ctx to be an Activity.
				String bookid=LeDuUtil.GetParaValue(para, "bookid", "");
				if(bookid.equalsIgnoreCase(""))
				{
					CustomToAst.ShowToast(ctx, "打开目录参数错误，请稍后再试");	
				}else
				{
					Intent intent=new Intent(ctx,ChapterListBookMarkActivity.class);
					intent.putExtra("BookID", bookid);
					((Activity)ctx).startActivityForResult(intent, 10000072);
				}
			}
			else if(recom.getRecomOp().equalsIgnoreCase("feedback"))
			{
				//打开意见反馈
				ShowFeedBack();
			}
			else if(recom.getRecomOp().equalsIgnoreCase("appabout"))
			{
				//打开关于我们
				ShowAppAbout();
			}
			else if(recom.getRecomOp().equalsIgnoreCase("bindphone"))
			{
				//打开绑定手机
				ShowBindPhone();
			}
			else if(recom.getRecomOp().equalsIgnoreCase("directpay"))
			{
				//直接支付
				ShowDirectPay(recom.getOpPara());
			}
			else if(recom.getRecomOp().equalsIgnoreCase("downgift"))
			{
				//下载礼品
				ShowDownGift();
			}else if(recom.getRecomOp().equalsIgnoreCase("pushcp"))
			{
				//推送cp
				ShowPushCP();
			}else if(recom.getRecomOp().equalsIgnoreCase("togamecenter"))
			{
				//游戏中心
				ShowGameCenter();
			}
			else if(recom.getRecomOp().equalsIgnoreCase("tousercommonpay"))
			{
				//打开充值页面
				ShowUserCommonPay("");
			}
			else if(recom.getRecomOp().equalsIgnoreCase("toshubiquan"))
			{
				//打开书币券列表
				Intent intent=new Intent(ctx,QuanActivity.class);
				ctx.startActivity(intent);
			}
			else if(recom.getRecomOp().equalsIgnoreCase("notify"))
			{
				//弹出公告
				if(recom.getOpPara()!=null&&!recom.getOpPara().equalsIgnoreCase(""))
					AppNotification.HandleNotification(ctx, recom.getOpPara());
			}
			else if(recom.getRecomOp().equalsIgnoreCase("topushapp"))
			{
				//下载
				if(recom.getOpPara()!=null&&!recom.getOpPara().equalsIgnoreCase(""))
				{	
					// Needs a non-empty url. name and pushid default to empty and downtype to "0",
					// and the download is queued without opening the download manager.
					String name=LeDuUtil.GetParaValue(paras, "name", "");
					String url=LeDuUtil.GetParaValue(paras, "url", "");
					String pushid=LeDuUtil.GetParaValue(paras, "pushid", "");
					String downtype=LeDuUtil.GetParaValue(paras, "downtype", "0");
					if(!url.equalsIgnoreCase(""))
						PushCPDown(name, pushid, url,downtype);
				}
			}
			else if(recom.getRecomOp().equalsIgnoreCase("topopup"))
			{
				//弹出提示框
				try{
					// Needs image or info, plus a recom value that LoadElement turns into a nested
					// recom. When both are given, image wins over info. The text dialog's buttons
					// are the nested recom's RecomText and a cancel label.
					if(recom.getOpPara()!=null&&!recom.getOpPara().equalsIgnoreCase(""))
					{	
						String image=LeDuUtil.GetParaValue(paras, "image", "");
						String info=LeDuUtil.GetParaValue(paras, "info", "");
						String title=LeDuUtil.GetParaValue(paras, "title", "新消息");
						String recomStr=LeDuUtil.GetParaValue(paras, "recom", "");
						if((!image.equalsIgnoreCase("")||!info.equalsIgnoreCase(""))&&!recomStr.equalsIgnoreCase(""))
						{
							//如果建议实体有
							final BookShelfTopRecom recomObj=new BookShelfTopRecom();
							recomObj.LoadElement(recomStr);
							
							AlertDialogInfo popupinfo=null;
							if(!image.equalsIgnoreCase(""))
							{
								//有图片
								popupinfo=AlertDialogInfo.BuildImageAlertDialog(
										title, image);								
							}else if(!info.equalsIgnoreCase(""))
							{
								//文字
								popupinfo=AlertDialogInfo.BuildConfirmAlertDialog(title, info)
										.setBTNText(new String[]{recomObj.getRecomText(),"取消"});
							}
							
							// Confirming runs HandleOp on the nested recom, so a popup can lead to
							// any other op, even another popup. Cancel does nothing, and any
							// exception in this branch is swallowed.
							if(popupinfo!=null)
							{
								//监听
								popupinfo.setDialogListener(new IAlertDialogListener() {
									
									@Override
									public void onAlertDialogSubmit() {
										HandleOp(recomObj);
									}
									
									@Override
									public void onAlertDialogCancel() {
										
									}
								});
								new AlertDialogPopUp(ctx, popupinfo).ShowPopupFromButton(ctx);
							}
						}
					}
				}catch(Exception e)
				{
					
				}
			}
		
		}		
	}
	
	/**
	 * Reuses CommonPageActivity with the fixed parameter listtype=gamecenter.
	 */
	public void ShowGameCenter()
	{
		Intent intent=new Intent(ctx,CommonPageActivity.class);
		intent.putExtra("oppara", "listtype=gamecenter");
		ctx.startActivity(intent);	
	}
	
	public void ShowPushCP()
	{
		// Constructs PushCPPopUp with the Handler and a null third argument and keeps no reference
		// to it.
		new PushCPPopUp(ctx, handler, null);
	}
	
	public void ShowDownGift()
	{
		Intent intent=new Intent(ctx,DownGiftActivity.class);
		ctx.startActivity(intent);
	}
	
	/**
	 * Pays with no pay screen. paytype, paymoney and specialpaytype are read from the
	 * ampersand-separated paypara with default 0, then handed to a fresh PayUtility bound to this
	 * Context and Handler. Example: "paytype=1&paymoney=10" gives 1, 10 and 0. Null or empty
	 * paypara does nothing.
	 */
	public void ShowDirectPay(String paypara)
	{
		if(paypara!=null&&!paypara.equalsIgnoreCase(""))
		{
			HashMap<String,String> map=LeDuUtil.GetPara(paypara, "&");
			int paytype=LeDuUtil.GetParaValue(map, "paytype", 0);
			int paymoney=LeDuUtil.GetParaValue(map, "paymoney", 0);			
			int specialpaytype=LeDuUtil.GetParaValue(map, "specialpaytype", 0);
			//直接使用支付类支付
			PayUtility paytool=new PayUtility();
			paytool.InitUtility(ctx, handler);
			paytool.UserPay(paytype, paymoney, specialpaytype, "");
		}				
	}
	
	public void ShowBindPhone()
	{
		Intent intent=new Intent(ctx,UserSMSActivity.class);
		ctx.startActivity(intent);
	}
	
	public void ShowDownload()
	{
		Intent intent=new Intent(ctx,DownManageActivity.class);
		ctx.startActivity(intent);
	}
	
	//下载
	public void PushCPDown(String name,String pushid,String url,String downmode)
	{
		DownInfo info=new DownInfo();
		info.setPushid(pushid);
		info.setName(name);
		info.setFileurl(url);
		
		info.setDownType(downmode);
		Download(info,false);
	}
	
	/**
	 * di is written before binding, and the task is only added in onServiceConnected once the bind
	 * completes, after this method has returned. The bind uses the application context. Each call
	 * binds with a new connection object.
	 */
	public void Download(DownInfo di,Boolean showactivity)
	{
		//保存到临时的下载实体
		di.UpdateElement(ctx);
		//开始下载
		Intent downserviceIntent = new Intent(ctx,DownService.class);
		ctx.getApplicationContext().bindService(downserviceIntent,new downloadConnection(di), Context.BIND_AUTO_CREATE);
		//自动切换到download页面
		if(showactivity)
			ShowDownload();
	}

	//打开评论窗口
	public void BookComment(String bookid,String bookname)
	{
		// Delegates with an empty commentto.
		BookComment(bookid,bookname,"");
	}
	
	/**
	 * Login-gated; commentto reaches the comment popup unchanged.
	 */
	public void BookComment(String bookid,String bookname,String commentto)
	{
		//打开评论
		if(CheckLogin())
		{
			new BookCommentPopUp(ctx, bookid, bookname, commentto, handler).ShowPopupFromButton(ctx);
		}
	}

	/**
	 * No login check. Saving is best effort: any exception from SaveToDB is ignored and the book
	 * still opens. ReadActivity gets the book through the application object, not the intent, so
	 * setToopenbookinfo must run before startActivity.
	 */
	public void OpenBook(BookInfo bookinfo)
	{
		try{
			bookinfo.SaveToDB(ctx);
		}catch(Exception e)
		{}
		application.setBookshelfneedrefresh(true);
		Intent read=new Intent(ctx,ReadActivity.class);
		application.setToopenbookinfo(bookinfo);
		ctx.startActivity(read);
	}
	
	/**
	 * Login-gated. An empty booktype becomes "2"; any other value must be numeric, or
	 * Integer.parseInt throws. A new book takes chapterid as its last read chapter only when it is
	 * non-empty, and is saved and re-read. A failed re-read toasts and opens nothing. For a stored
	 * book, chapterid replaces the last read chapter unless it is "0".
	 */
	public void OpenBook(String booktype,String bookid,String bookname,String bookimg,String chapterid)
	{
		if(CheckLogin())
		{
			if(booktype.equalsIgnoreCase(""))
				booktype="2";
			BookInfo bInfo=null;
			bInfo=BookInfo.GetBookInfoByBookID(ctx,bookid);
			if(bInfo==null)
			{
				bInfo=new BookInfo();
				bInfo.setBookID(bookid);
				bInfo.setBookImg(bookimg);
				bInfo.setBookTitle(bookname);
				if(!chapterid.equalsIgnoreCase(""))
					bInfo.setLastReadChapterID(chapterid);
				bInfo.setBookType(Integer.parseInt(booktype));
				bInfo.SaveToDB(ctx);
				//存储以后再取一次
				bInfo=BookInfo.GetBookInfoByBookID(ctx,bookid);
				if(bInfo==null)
				{
					CustomToAst.ShowToast(ctx, "保存书籍数据出错，无法继续操作，请稍后重试");
					return ;
				}
			}
			else
			{
				if(!chapterid.equalsIgnoreCase("0"))
				{
					bInfo.setLastReadChapterID(chapterid);
					bInfo.UpdateElement(ctx);
				}
			}
			application.setBookshelfneedrefresh(true);
			Intent read=new Intent(ctx,ReadActivity.class);
			application.setToopenbookinfo(bInfo);
			ctx.startActivity(read);
		}
		
	}
	
	/**
	 * Binds BookDataCacheService on the application context and hands item over once connected,
	 * the same pattern as Download.
	 */
	public void StartCacheBook(BookDataCacheService.BookDataCacheItem item)
	{
		Intent bookcacheservice=new Intent(ctx,BookDataCacheService.class);
		ctx.getApplicationContext().bindService(bookcacheservice,new bookdataConnection(item), Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Login-gated; shows the SBBInPopUp.
	 */
	public void SBBIn()
	{
		if(CheckLogin())
		{
			new SBBInPopUp(ctx, handler).ShowPopupFromButton(ctx);
		}
		
	}
	
	/**
	 * Login-gated; shows the SBBOutPopUp.
	 */
	public void SBBOut()
	{
		if(CheckLogin())
		{
			new SBBOutPopUp(ctx, handler).ShowPopupFromButton(ctx);
		}
	}
	
	/**
	 * Opens the award screen with the award number only when the stored user's award info has
	 * credit flagged. It then clears the award info whenever a user exists, so one stored award
	 * opens the screen at most once. With no user nothing happens.
	 */
	public void HandleAward()
	{
		if(application.GetUserInfo(ctx)!=null)
		{
			if(application.GetUserInfo(ctx).getUserAwardInfo()!=null&&
					application.GetUserInfo(ctx).getUserAwardInfo().getHasAwardCredit()==true)
			{
				//有获取
				Intent intent=new Intent(ctx,AwardActivity.class);
				intent.putExtra("Award",application.GetUserInfo(ctx).getUserAwardInfo().getAwardNumber());
				ctx.startActivity(intent);
			}
			application.GetUserInfo(ctx).setUserAwardInfo(null);
		}
	}

	/**
	 * Carries one DownInfo into the bind callback. The binder is cast to DownService.DownBinder,
	 * so the service must return that type. Disconnection is ignored.
	 */
	private class downloadConnection implements ServiceConnection{

		private DownInfo downInfo;
		public downloadConnection(DownInfo di)
		{
			downInfo=di;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			DownService.DownBinder binder=(DownService.DownBinder)service;
			binder.AddDownTask(downInfo);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
	}
	
	/**
	 * Carries one cache item into the bind callback; the binder must be a
	 * BookDataCacheService.DownBinder.
	 */
	private class bookdataConnection implements ServiceConnection{

		private BookDataCacheService.BookDataCacheItem item=null;
		public bookdataConnection(BookDataCacheService.BookDataCacheItem mitem)
		{
			item=mitem;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BookDataCacheService.DownBinder binder=(BookDataCacheService.DownBinder)service;
			binder.BookDataCache(item);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
	}
	
	//根据需求，执行command，有些不判断是否了
	public void BookDownload(String bookid,String bookname,String bookimg)
	{
		if(CheckLogin())
		{
			BookInfo bInfo=null;
			bInfo=BookInfo.GetBookInfoByBookID(ctx,bookid);
			if(bInfo==null)
			{
				bInfo=new BookInfo();
				bInfo.setBookID(bookid);
				bInfo.setBookImg(bookimg);
				bInfo.setBookTitle(bookname);				
				bInfo.setBookType(2);
				bInfo.SaveToDB(ctx);	
				//存储以后再取一次
				bInfo=BookInfo.GetBookInfoByBookID(ctx,bookid);
				if(bInfo==null)
				{
					CustomToAst.ShowToast(ctx, "保存书籍数据出错，无法继续操作，请稍后重试");
					return ;
				}
			}
			application.setBookshelfneedrefresh(true);
			UserDownloadBook(bInfo,false);
		}
	}
	
	public void ShowAppSetting()
	{
		Intent intent=new Intent(ctx,AppSettingActivity.class);
		ctx.startActivity(intent);
	}
	
	public void ShowFeedBack()
	{
		Intent intent=new Intent(ctx,FeedBackActivity.class);
		ctx.startActivity(intent);
	}	
	
	public void ShowAppAbout()
	{
		Intent intent=new Intent(ctx,AboutUsActivity.class);
		ctx.startActivity(intent);
	}	
	
	/**
	 * Needs bookid and bookname keys with non-empty values; commentto is optional and defaults to
	 * empty. Fewer than two entries or a missing key does nothing, and a key mapped to null throws
	 * on equalsIgnoreCase.
	 */
	public void BookComment(HashMap<String,String> map)
	{
		//判断
		if(map!=null&&map.size()>=2)		
		{
			if(map.containsKey("bookid")&&map.containsKey("bookname"))
			{
				String bookid=map.get("bookid");
				String bookname=map.get("bookname");								
				if(!bookid.equalsIgnoreCase("")&&
						!bookname.equalsIgnoreCase(""))
				{	
					String commentto="";
					if(map.containsKey("commentto"))
						commentto=map.get("commentto");
					BookComment(bookid,bookname,commentto);
				}
			}
		}
	}
	
	/**
	 * Needs bookid, bookname and bookimg keys. Only bookid and bookname must be non-empty, so an
	 * empty bookimg is accepted.
	 */
	public void BookDownload(HashMap<String,String> map)
	{
		//判断
		if(map!=null&&map.size()>=3)		
		{
			if(map.containsKey("bookid")&&map.containsKey("bookname")&&map.containsKey("bookimg")
					)
			{
				String bookid=map.get("bookid");
				String bookname=map.get("bookname");	
				String bookimg=map.get("bookimg");
				
				if(!bookid.equalsIgnoreCase("")&&
						!bookname.equalsIgnoreCase(""))
				{	
					BookDownload(bookid, bookname, bookimg);
				}
			}
		}
	}
	
	/**
	 * Needs bookid, bookname, bookimg and chapterid keys; booktype is optional and defaults to
	 * "2". Example: bookid 12, bookname A, empty bookimg, chapterid "0" opens book 12 as type 2. A
	 * stored copy keeps its last read chapter in that case.
	 */
	public void OpenBook(HashMap<String,String> map)
	{
		//判断
		if(map!=null&&map.size()>=4)		
		{
			if(map.containsKey("bookid")&&map.containsKey("bookname")&&map.containsKey("bookimg")
					&&map.containsKey("chapterid"))
			{
				String bookid=map.get("bookid");
				String bookname=map.get("bookname");	
				String bookimg=map.get("bookimg");
				String chapterid=map.get("chapterid");
				String booktype="2";
				if(map.containsKey("booktype"))
					booktype=map.get("booktype");
				if(!bookid.equalsIgnoreCase("")&&
						!bookname.equalsIgnoreCase(""))
				{	
					OpenBook(booktype,bookid, bookname, bookimg,chapterid);
				}
			}
		}
	}
	
	/**
	 * Opens login directly with no pending action recorded.
	 */
	public void Login()
	{
		Intent intent=new Intent(ctx,UserLoginActivity.class);
		ctx.startActivity(intent);
	}
	
	/**
	 * All six keys must be present: type, title, content, action, actionpara and btntext. type
	 * picks the icon: notice, question or confirm, success, error, with anything else falling back
	 * to Error. btntext is a comma-separated list of labels, so "OK,Later" gives two buttons; an
	 * empty value gives a default pair.
	 */
	public void AlertNoticeDialog(Map<String,String> map)
	{
		//判断
		if(map!=null&&map.size()>=5)		
		{
			if(map.containsKey("type")&&map.containsKey("title")&&map.containsKey("content")
					&&map.containsKey("action")&&map.containsKey("actionpara")&&map.containsKey("btntext"))
			{
				String title=map.get("title");
				String content=map.get("content");	
				String type=map.get("type");
				String btntext=map.get("btntext");
				String action=map.get("action");
				String actionpara=map.get("actionpara");
				AlertDialogInfo.AlertDialogPicTypeEnum pic=AlertDialogInfo.AlertDialogPicTypeEnum.Error;
				if(type.equalsIgnoreCase("notice"))
					pic=AlertDialogInfo.AlertDialogPicTypeEnum.Notice;
				else if(type.equalsIgnoreCase("question")||type.equalsIgnoreCase("confirm"))
					pic=AlertDialogInfo.AlertDialogPicTypeEnum.Question;
				else if(type.equalsIgnoreCase("success"))
					pic=AlertDialogInfo.AlertDialogPicTypeEnum.Success;
				else if(type.equalsIgnoreCase("error"))
					pic=AlertDialogInfo.AlertDialogPicTypeEnum.Error;
				String[] btntexts=null;
				if(!btntext.equalsIgnoreCase(""))
				{
					btntexts=btntext.split(",");
				}else
				{
					btntexts=new String[]{"好，我知道了","取消"};
				}
				AlertDialogInfo info=null;
				if(action.equalsIgnoreCase(""))
				{
					//不需要监听,那么就为默认确认操作
					new AlertDialogPopUp(ctx,
							AlertDialogInfo.BuildNoticeAlertDialog(pic, title, content).setBTNText(btntexts))
							.ShowPopupFromButton(ctx);
				}else
				{
					
					// With a non-empty action, type confirm builds a confirm dialog and any other
					// type builds a notice with the chosen icon.
					if(type.equalsIgnoreCase("confirm"))
						info=AlertDialogInfo.BuildConfirmAlertDialog(title, content);
					else
						info=AlertDialogInfo.BuildNoticeAlertDialog(pic, title, content);
					if(info!=null)
						new AlertDialogPopUp(ctx,
							info.setBTNText(btntexts).setDialogListener(new IAlertDialogListener() {
								
								@Override
								public void onAlertDialogSubmit() {
									// refresh sends bare code 10000613 and close sends 10000616.
									// Any other action is wrapped with actionpara into a
									// BookShelfTopRecom and sent as 10000622 for the caller's
									// Handler to act on.
									if(action.equalsIgnoreCase("refresh"))
									{
										//刷新
										handler.sendEmptyMessage(10000613);
									}else if(action.equalsIgnoreCase("close"))
									{
										//关闭
										handler.sendEmptyMessage(10000616);
									}else
									{
										Message msg=new Message();
										msg.what=10000622;
										BookShelfTopRecom op=new BookShelfTopRecom();
										op.setRecomOp(action);
										op.setOpPara(actionpara);
										msg.obj=op;
										handler.sendMessage(msg);
									}
								}
								
								@Override
								public void onAlertDialogCancel() {
									
								}
							}))
							.ShowPopupFromButton(ctx);
				}
			}
		}
	}
	
	/**
	 * Opens DiscoverWebActivity with a WebUrlPara holding only the URL.
	 */
	public void OpenBlankWeb(String url)
	{
		Intent newweb=new Intent(ctx,DiscoverWebActivity.class);
		WebUrlPara para=new WebUrlPara();
		para.setUrl(url);//一个空的打开方式
		newweb.putExtra("para",para);
		ctx.startActivity(newweb);
	}
	
	/**
	 * Login-gated; builds the page URL from the user URL with op=baoyue through GetJumpUrl.
	 */
	public void OpenBaoYue()
	{
		if(CheckLogin())
		{
			HashMap<String,String> map=new HashMap<String,String>();
			map.put("op","baoyue");
			String url=LeDuUtil.GetJumpUrl(ctx, application.GetUserUrl(), map);
			OpenBlankWeb(url);
		}
	}
	
	/**
	 * Same steps as OpenBaoYue with op=shubibao; HandleOp reaches it through toshubibao.
	 */
	public void OpenShuBiBao()
	{
		if(CheckLogin())
		{
			HashMap<String,String> map=new HashMap<String,String>();
			map.put("op","shubibao");
			String url=LeDuUtil.GetJumpUrl(ctx, application.GetUserUrl(), map);
			OpenBlankWeb(url);
		}
	}
	
	/**
	 * Same steps as OpenBaoYue with op=tequan; HandleOp reaches it through totequan.
	 */
	public void OpenTeQuan()
	{
		if(CheckLogin())
		{
			HashMap<String,String> map=new HashMap<String,String>();
			map.put("op","tequan");
			String url=LeDuUtil.GetJumpUrl(ctx, application.GetUserUrl(), map);
			OpenBlankWeb(url);
		}
	}
}
