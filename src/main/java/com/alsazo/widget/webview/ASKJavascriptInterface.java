/*
 * Bridges calls from page script to the host app, using the Handler passed in: each method turns a
 * call into a Message whose what code names the action. Methods that carry data URL-decode their
 * string arguments as UTF-8 and show a toast instead of sending anything if a decoded value comes
 * out empty. Their values are packed into a HashMap<String, String> and sent as the message's obj,
 * so the Handler reads them by key.
 */
package com.alsazo.widget.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.alsazo.entity.WebUrlPara;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.widget.pullrefresh.PullToRefreshWebView;

import java.net.URLDecoder;
import java.util.HashMap;

public class ASKJavascriptInterface {
	
	private Context ctx;
	private PullToRefreshWebView pulltorefreshwebview;
	private WebView webview;
	private WebUrlPara urlpara;
	private Handler callback;
	
	/**
	 * The refreshable view is read from pulltorefresh right away, so that argument must not be
	 * null.
	 */
	public ASKJavascriptInterface(Context context, PullToRefreshWebView pulltorefresh, WebUrlPara para, Handler mcallback){
		this.ctx = context;
		this.pulltorefreshwebview = pulltorefresh;
		this.urlpara = para;
		this.webview = this.pulltorefreshwebview.getRefreshableView();
		this.callback = mcallback;
	}
	
	//刷新页面
	public void refresh()
	{
		// Sends only the what code with no payload; what each code does is decided entirely by the
		// Handler.
		callback.sendEmptyMessage(10000613);
	}
	
	//回首页
	public void gohome()
	{
		callback.sendEmptyMessage(10000621);
	}
	
	//返回上一页
	public void goback()
	{
		callback.sendEmptyMessage(10000612);
	}
	
	//打开App设置
	public void appsetting()
	{
		callback.sendEmptyMessage(10000606);
	}
	
	//打开App关于
	public void appabout()
	{
		callback.sendEmptyMessage(10000608);
	}
	
	//打开App意见反馈
	public void feedback()
	{
		callback.sendEmptyMessage(10000607);
	}

	//打开充值界面
	public void userpay(String reason)
	{
		// The reason string is forwarded as obj unchanged, without URL decoding or an emptiness
		// check.
		Message msg = new Message();   
        msg.what = 10000605;  
        msg.obj = reason;
        callback.sendMessage(msg); 
	}
	
	//抽奖
	public void luck()
	{
		callback.sendEmptyMessage(10000604);
	}
	
	//评论书籍
	public void bookcomment(String bookid,String bookname)
	{
		// URLDecoder.decode throws on a null input or a malformed percent sequence. Both cases are
		// caught and the name becomes empty, so the check below rejects it. For example,
		// "My%20Book" decodes to "My Book" and passes, while "My%2" fails.
		try {
			bookname = URLDecoder.decode(bookname,"utf-8");
		} catch (Exception e) {
			bookname = "";
		}
		// This only tests for an empty string; bookid is neither decoded nor checked and goes into
		// the map as received.
		if(bookname.equalsIgnoreCase("")){
			CustomToAst.ShowToast(ctx,"书籍名称数据错误，请稍后再试");
			return;
		}
		
		HashMap<String, String> map = new HashMap<>();
		map.put("bookid", bookid);
		map.put("bookname", bookname);
		
		 Message msg = new Message();   
         msg.what = 10000609; 
         msg.obj = map;
         callback.sendMessage(msg); 
		
	}
	
	//打开书籍（在线阅读）
	public void openbook(String bookid,String bookname,String bookimg,String chapterid){
		// One exception clears all three fields, so a bad value in any one of them aborts the
		// whole call rather than only that field.
		try {
			bookname = URLDecoder.decode(bookname,"utf-8");
			bookimg = URLDecoder.decode(bookimg,"utf-8");
			chapterid = URLDecoder.decode(chapterid,"utf-8");
		} catch (Exception e) {
			bookname = "";
			bookimg = "";
			chapterid = "";
		}
		if(bookname.equalsIgnoreCase("") || bookimg.equalsIgnoreCase("") || chapterid.equalsIgnoreCase("")){
			CustomToAst.ShowToast(ctx,"书籍数据错误，请稍后再试");
			return;
		}
		
		HashMap<String, String> map = new HashMap<>();
		map.put("bookid", bookid);
		map.put("bookname", bookname);
		map.put("bookimg", bookimg);
		map.put("chapterid", chapterid);
		
		 Message msg = new Message();   
        // Uses the same what code as openthirdbook, so the Handler can tell the two apart only by
        // the presence of a "booktype" key.
        msg.what = 10000610;  
        msg.obj = map;
        callback.sendMessage(msg); 
	}
	
	//打开第三方书籍（在线阅读）
	public void openthirdbook(String booktype,String bookid,String bookname,String bookimg,String chapterid){
		try {
			bookname = URLDecoder.decode(bookname,"utf-8");
			bookimg = URLDecoder.decode(bookimg,"utf-8");
			chapterid = URLDecoder.decode(chapterid,"utf-8");
		} catch (Exception e) {
			bookname = "";
			bookimg = "";
			chapterid = "";
		}
		if(bookname.equalsIgnoreCase("") || bookimg.equalsIgnoreCase("") || chapterid.equalsIgnoreCase("")){
			CustomToAst.ShowToast(ctx,"书籍数据错误，请稍后再试");
			return;
		}
		
		HashMap<String, String> map = new HashMap<>();
		// booktype, like bookid, is stored without decoding or validation.
		map.put("booktype", booktype);
		map.put("bookid", bookid);
		map.put("bookname", bookname);
		map.put("bookimg", bookimg);
		map.put("chapterid", chapterid);
		
		 Message msg = new Message();   
        msg.what = 10000610;  
        msg.obj = map;
        callback.sendMessage(msg); 
	}
	
	//下载书籍
	public void downbook(String bookid,String bookname,String bookimg){
		try {
			bookname = URLDecoder.decode(bookname,"utf-8");
			bookimg = URLDecoder.decode(bookimg,"utf-8");
		} catch (Exception e) {
			bookname = "";
			bookimg = "";
		}
		// Downloading needs no chapter, so only the name and the image are decoded and required
		// here.
		if(bookname.equalsIgnoreCase("") || bookimg.equalsIgnoreCase("")){
			CustomToAst.ShowToast(ctx,"书籍数据错误，请稍后再试");
			return;
		}
		
		HashMap<String, String> map = new HashMap<>();
		map.put("bookid", bookid);
		map.put("bookname", bookname);
		map.put("bookimg", bookimg);
		
		 Message msg = new Message();   
        // Carries a map with three keys: bookid, bookname and bookimg.
        msg.what = 10000611; 
        msg.obj = map;
        callback.sendMessage(msg); 
	}
	
	//免费赚零钱列表
	public void freemoney(){
		 callback.sendEmptyMessage(10000603);
	}
	
	//书币拨入
	public void sbbin(){
		 callback.sendEmptyMessage(10000600);
	}
	
	//书币拨出
	public void sbbout(){
		 callback.sendEmptyMessage(10000601);
	}
	
	//处理任务
	public void handleaward(){
		 callback.sendEmptyMessage(10000602);
	}
	
	//登陆
	public void login(){
		 callback.sendEmptyMessage(10000614);
	}
	
	//弹窗
	public void alertdialog(String type,String title,String content){
		 // The shorter overloads delegate to the six-argument form and fill the missing values
		 // with empty strings, so the Handler always finds all six keys.
		 this.alertdialog(type, title, content,"","","");
	}
	
	public void alertdialog(String type,String title,String content,String action){
		 this.alertdialog(type, title, content,"",action,"");
	}
	
	public void alertdialog(String type,String title,String content,String btntext,String action,String actionpara){
		
		HashMap<String, String> map = new HashMap<>();
		// type must not be null because toString is called on it; the other values are stored as
		// given, including null.
		map.put("type",type.toString());
		map.put("title", title);
		map.put("content", content);
		map.put("btntext", btntext);
		map.put("action", action);
		map.put("actionpara", actionpara);
		
		 Message msg = new Message();   
        msg.what = 10000615; 
        msg.obj = map;
        callback.sendMessage(msg); 
	}
	
	//打开新网页
	public void openblankweb(String url){
		 Message msg = new Message();   
        msg.what = 10000617; 
        // The URL is passed as obj without decoding or validation.
        msg.obj = url;
        callback.sendMessage(msg);
	}
	
	//打开书币宝
	public void openshubibao(){
		callback.sendEmptyMessage(10000618);
	}
	
	//打开特权
	public void opentequan(){
		callback.sendEmptyMessage(10000619);
	}
	
	//打开包月
	public void openbaoyue(){
		callback.sendEmptyMessage(10000620);
	}
}
