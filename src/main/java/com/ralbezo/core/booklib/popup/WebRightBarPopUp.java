/*
 * Shows a full-width menu of three rows for a web page, and a click on any row sends that row's
 * own fixed empty message code to the Handler passed in. Clicks do not close the popup, so the
 * receiver or a call to HidePopup must do that. The static instance holds the latest popup built,
 * so HidePopup works without a reference to it.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;

/**
 * 网页右侧菜单弹窗
 * 
 */
public class WebRightBarPopUp extends BasePopUp {

	// 当前显示的弹窗实例
	public static WebRightBarPopUp instance = null;
	
	private LinearLayout share,copylink,refresh;
	
	private Handler handler;
	
	public WebRightBarPopUp(Context context, Handler callback) {
		super(context);
		super.Init();
		ctx = context;
		inflater = LayoutInflater.from(ctx);
		handler=callback;
		popupview = inflater.inflate(R.layout.popup_webrightbar, null);
		setContentView(popupview);
		instance = this;
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(ctx.getResources().getDrawable(
				R.color.touming_background));
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		// UI组件初始化
		InitUI();
		// 数据初始化
		InitData();
		// UI事件初始化
		InitListener();
	}

	/**
	 * 查找UI
	 */
	public void InitPopupUI() {
		share=(LinearLayout)popupview.findViewById(R.id.web_rightbar_btn_share);
		copylink=(LinearLayout)popupview.findViewById(R.id.web_rightbar_btn_copylink);
		refresh=(LinearLayout)popupview.findViewById(R.id.web_rightbar_btn_refresh);
	}

	/**
	 * 初始化数据
	 */
	public void InitPopupData() {
	}

	/**
	 * 事件初始化
	 */
	public void InitPopupListener() {
		// The Handler receives no payload, so the message code alone tells share, copy-link and
		// refresh apart.
		share.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				handler.sendEmptyMessage(10000352);
			}
		});
		copylink.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				handler.sendEmptyMessage(10000353);
			}
		});
		refresh.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				handler.sendEmptyMessage(10000354);
			}
		});
	}
	public BasePopUp GetInstance()
	{
		return instance;
	}
	public void ClearInstance()
	{
		instance=null;
	}
	public void HideCurrentPopup()
	{
		HidePopup();
	}
	/**
	 * Leaves instance set when the popup is not showing, so only a later constructor call replaces
	 * it.
	 */
	public static void HidePopup()
	{

		try {
			if (instance != null) {
				if (instance.isShowing()) {
					instance.dismiss();
					instance = null; 
				}
			}
		} catch (Exception e) {

		}



	}

}
