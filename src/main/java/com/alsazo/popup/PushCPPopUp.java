/*
 * Shows a full-screen pushed promotion popup that presents either a web page or an image with an
 * optional download panel, fetching the item over the network when none is held. The constructor
 * stores itself in the static instance, which lets the static HidePopup dismiss the popup from
 * anywhere. ReloadPushCP fetches the item on a worker thread, stores it in appinfo, sets
 * isloaddata and then runs data setup again. InitPopupData picks the display mode from the item
 * and shows the popup. Taps on the image or download panel go to HandleAppAction, which reports
 * the click, dispatches through CommandHelper and hides the popup.
 */
package com.alsazo.popup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.base.BasePopUp;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.AppItemInfo;
import com.alsazo.entity.WebUrlPara;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.ReportUtil;
import com.alsazo.utility.imageloader.ImageLoader;
import com.alsazo.webservice.PushDataService;
import com.alsazo.widget.pullrefresh.PullToRefreshWebView;
import com.ishugui.R;

public class PushCPPopUp  extends BasePopUp{

	/**
	 * Set by the constructor; HidePopup clears it only when the popup was showing and got
	 * dismissed, and ClearInstance clears it outright.
	 */
	public static PushCPPopUp instance = null;
	private ImageView btn_close = null;
	private ImageView btn_refresh = null;
	private LinearLayout apprl = null;
	private ImageView appimg = null;
	private PullToRefreshWebView webview = null; 
	private AppItemInfo appinfo = null;
	private CommandHelper helper = null;
	/**
	 * Becomes true once an item has been received; it decides whether an empty fetch hides the
	 * popup or only shows a toast.
	 */
	private Boolean isloaddata = false;
	/**
	 * Only calls the default handling; it is handed to the web view's Init.
	 */
	private Handler callback = new Handler(){ 
		public void handleMessage(Message msg) { 
			super.handleMessage(msg); 
		} 
	};
	private Handler handler = null;
	private ImageView pushcp_downpanel_line = null;
	private RelativeLayout pushcp_downpanel = null;
	private TextView title =null;
	private ImageView icon = null;
	private RelativeLayout icon_rl =null;
	private TextView name =null;
	private TextView intro =null;
	private Button downbtn =null;
	private RelativeLayout popupheader=null;
	
	@Override
	public BasePopUp GetInstance() {
		return instance;
	}

	@Override
	public void ClearInstance() {
		instance = null;
	}

	public PushCPPopUp(Context context,Handler callback,AppItemInfo info){
		super(context);
		super.Init();
		this.ctx = context;
		inflater = LayoutInflater.from(ctx);
		this.handler = callback;
		appinfo = null;
		// The callback here is the constructor argument, which shadows the field of the same name.
		helper = new CommandHelper(ctx, null, callback);
		popupview = inflater.inflate(R.layout.popup_pushcp, null);
		this.setContentView(popupview);
		// Assigned before the data step runs, so a failed first fetch can reach this popup through
		// HidePopup.
		instance = this;
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(ctx.getResources().getDrawable(R.color.transparent_background));
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		InitUI();
		InitData();
		InitListener();
	}

	@Override
	public void InitPopupUI() {
		btn_close = (ImageView)popupview.findViewById(R.id.pushcp_close);
		btn_refresh = (ImageView)popupview.findViewById(R.id.pushcp_refresh);
		apprl = (LinearLayout)popupview.findViewById(R.id.pushcp_apppush);
		webview = (PullToRefreshWebView)popupview.findViewById(R.id.pushcp_web);
		appimg = (ImageView)popupview.findViewById(R.id.pushcp_img);
		pushcp_downpanel_line= (ImageView)popupview.findViewById(R.id.pushcp_downpanel_line);
		pushcp_downpanel= (RelativeLayout)popupview.findViewById(R.id.pushcp_downpanel);
		title =(TextView)popupview.findViewById(R.id.pushcp_title);
		icon = (ImageView)popupview.findViewById(R.id.pushcp_icon);
		icon_rl =(RelativeLayout)popupview.findViewById(R.id.pushcp_iconrl);
		name =(TextView)popupview.findViewById(R.id.pushcp_name);
		intro =(TextView)popupview.findViewById(R.id.pushcp_intro);
		downbtn =(Button)popupview.findViewById(R.id.pushcp_btn);
	}
	
	//需要新加载进数据时不隐藏，如果appinfo为空那么需要重新通过网络加载一次，如果没有加载就隐藏，如果已经加载就指定不再显示
	@Override
	public void InitPopupData() {
		if(appinfo == null){
			// With nothing received yet, fetch in the background; otherwise a later fetch already
			// came back without an item, so the popup is marked not to show.
			if(!isloaddata){
				ReloadPushCP();
			}
			else{
				//重新加载没有新的信息
				notshowtohide = true;
			}
		}
		else{
			isloaddata = true;
			WebUrlPara para = new WebUrlPara();
			para.setUrl(appinfo.getAppURL());
			webview.getRefreshableView().Init(ctx, webview, para, callback);//只是为了在需要的时候做数据重新加载
			// Any push type other than 1 falls through to image mode.
			if(appinfo.getPushType() == 1){
				//html模式
				apprl.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
				webview.getRefreshableView().loadUrl(appinfo.getAppURL());
			}
			else{
				//图片模式
				apprl.setVisibility(View.VISIBLE);
				webview.setVisibility(View.GONE);
				ImageLoader loader = new ImageLoader(ctx, true);
				//显示或隐藏下载面板
				if(appinfo.getAppCPShowDownPanel()){
					pushcp_downpanel.setVisibility(View.VISIBLE);
					pushcp_downpanel_line.setVisibility(View.VISIBLE);
					// An empty icon string hides the icon container instead of loading an image.
					if(!appinfo.getAppIcon().equalsIgnoreCase("")){
						icon_rl.setVisibility(View.VISIBLE);
						loader.loadImage(appinfo.getAppIcon(), icon,R.drawable.icon);
					}
					else{
						icon_rl.setVisibility(View.GONE);
					}
					name.setText(appinfo.getAppName());
					intro.setText(appinfo.getAppIntro());
					downbtn.setText(appinfo.getAppDownText());
				}
				else{
					pushcp_downpanel.setVisibility(View.GONE);
					pushcp_downpanel_line.setVisibility(View.GONE);
				}
				title.setText(appinfo.getAppCPTitle());
				loader.loadImage(appinfo.getAppPushImg(), appimg);
			}
			// Rebinds listeners now that appinfo is set, since tap handlers are only attached when
			// an item exists.
			InitListener();
			if(appinfo != null){
				//统计打开一次
				if(!appinfo.getAppID().equalsIgnoreCase(""))
				{
					ReportUtil.ReportPushCPDisplay(ctx, appinfo.getAppID());
				}
				//加载这个置顶的界面
				ShowPopupFromCenter(ctx);
			}
		}
	}

	//重新通过网络加载推送数据
	private void ReloadPushCP() {
		// doInBackground runs on a worker thread; onPostExecute runs on the UI thread, so view and
		// field updates happen there.
		new AsyncTask<Object, Object, AppItemInfo>() {
			
			@Override
			protected void onPostExecute(AppItemInfo result) {
				super.onPostExecute(result);
				// A null result while an item is already shown keeps the popup and shows a toast;
				// on the first load it hides the popup instead.
				if(result == null){
					if(isloaddata){
						CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
					}
					else{
						notshowtohide = true;
						HidePopup();
					}
				}
				else{
					isloaddata = true;
					appinfo = result;
					InitData();
				}
			}

			@Override
			protected AppItemInfo doInBackground(Object... params) {
				// Sends "0" when no item is held, otherwise the current item's id, so a refresh
				// reports what is being shown.
				String appid = "0";
				if(appinfo != null){
					appid = appinfo.getAppID();
				}
				return PushDataService.GetUserPushCPItemInfo(ctx,appid);
			}
		}.execute();
	}

	@Override
	public void InitPopupListener() {
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ReloadPushCP();
			}
		});
		
		btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HidePopup();
			}
		});
		// Down mode "4" makes the image and panel inert; the else branch also clears handlers
		// bound on an earlier pass.
		if(appinfo != null && !appinfo.getAppDownMode().equalsIgnoreCase("4")) //可以点击app进入下载
		{
			appimg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HandleAppAction();
				}
			});
			pushcp_downpanel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HandleAppAction();
				}
			});
		}
		else
		{
			appimg.setOnClickListener(null);
			pushcp_downpanel.setOnClickListener(null);
		}
	}
	
	/**
	 * Reports a click only for a non-empty id, then runs either the download path or the
	 * recommendation's operation.
	 */
	private void HandleAppAction(){
		//统计点击一次
		if(appinfo != null && appinfo.getAppID() != null
				&& !appinfo.getAppID().equalsIgnoreCase(""))
		{
			ReportUtil.ReportPushCPClick(ctx, appinfo.getAppID());
		}
		// Example: down mode "1" with no recommendation, or one whose op is "topushapp", takes
		// PushCPDown; down mode "999", or any other op, goes to HandleOp.
		if(!appinfo.getAppDownMode().equalsIgnoreCase("999") && (appinfo.getAppRecom() == null  || appinfo.getAppRecom().getRecomOp().equalsIgnoreCase("topushapp")))
		{
			helper.PushCPDown(appinfo.getAppName(),appinfo.getAppID(), appinfo.getAppURL(),appinfo.getAppDownMode());
		}
		else
		{
			helper.HandleOp(appinfo.getAppRecom());
		}
		// Both branches end by hiding the popup.
		HidePopup();
	}

	@Override
	public void HideCurrentPopup() {
		HidePopup();
	}
	
	//隐藏当前的弹出框实例
	public static void HidePopup() {
		try {
			if(instance != null){
				if(instance.isShowing()){
					instance.dismiss();
					instance = null;
				}
			}
		} catch (Exception e) {
		}
    }
}
