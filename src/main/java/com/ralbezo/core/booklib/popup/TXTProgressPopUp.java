/*
 * Shows reading progress as a 0–100 seek bar with a percent label, sends the released position to
 * the caller's Handler as a BookMark, then closes itself. The constructor stores the book id,
 * starting percent and Handler and inflates the layout before the UI, data and listener setup,
 * because the listeners use the views found first. The bookmark row opens
 * ChapterListBookMarkActivity for a result and hides the popup. The static instance points at the
 * latest popup built, so the static HidePopup can close it from anywhere.
 */
package com.ralbezo.core.booklib.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.activity.ChapterListBookMarkActivity;
import com.ralbezo.core.booklib.base.BasePopUp;
import com.alsazo.entity.BookMark;

/**
 * 阅读进度弹窗
 * 
 */
public class TXTProgressPopUp extends BasePopUp {

	/**
	 * Percent shown in the label; the seek bar gets it cast to int, so 42.7 puts the bar at 42
	 * while the label reads 进度:42.7%.
	 */
	private float progressvalue = (float) 0.0;
	
	private String bookid;
	
	private TextView text;
	// 当前显示的弹窗实例
	public static TXTProgressPopUp instance = null;
	
	private SeekBar progressbar;

	private LinearLayout bookmark;
	
	private Handler handler;
	
	public TXTProgressPopUp(Context context, Handler callback,
			String bid,float nowprogress) {
		super(context);
		super.Init();
		ctx = context;
		bookid=bid;
		progressvalue=nowprogress;
		inflater = LayoutInflater.from(ctx);
		handler=callback;
		popupview = inflater.inflate(R.layout.popup_txtprogress, null);
		setContentView(popupview);
		// Each new popup replaces the static reference, so HidePopup only reaches the most
		// recently built one.
		instance = this;
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(ctx.getResources().getDrawable(
				R.color.transparent_background));
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.popup_anim);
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
		progressbar=(SeekBar)popupview.findViewById(R.id.txtprogress_progress);
		text=(TextView)popupview.findViewById(R.id.txtprogress_text);
		bookmark=(LinearLayout)popupview.findViewById(R.id.txtprogress_bookmark);
	}

	/**
	 * 初始化数据
	 */
	public void InitPopupData() {
		progressbar.setMax(100);
		progressbar.setProgress((int)progressvalue);
		text.setText("进度:"+String.valueOf(progressvalue)+"%");
	}

	/**
	 * 事件初始化
	 */
	public void InitPopupListener() {
		bookmark.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(ctx, ChapterListBookMarkActivity.class);
				intent.putExtra("BookID",String.valueOf(bookid));
				intent.putExtra("ShowChapterList",false);
				 ((Activity)ctx).startActivityForResult(intent, 10000072);
				TXTProgressPopUp.HidePopup();
			}
		});
		progressbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			//滚动完成后调用
			public void onStopTrackingTouch(SeekBar seekBar) {
				Message msg = new Message();
				msg.what = 10073;
				BookMark bm = new BookMark();
				// After a drag, progressvalue holds the int progress as a float, so the offset is
				// text such as 35.0.
				bm.setOffset(String.valueOf(progressvalue));
				msg.obj = bm;
				handler.sendMessage(msg);
				HidePopup();
			}
			//如果开始滚动,滚动进度条时调用
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			// 当滚动条改变时调用
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				progressvalue=progress;
				text.setText("进度:"+String.valueOf(progressvalue)+"%");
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
	 * Dismisses and clears instance only while it is showing; a popup that was built but never
	 * shown keeps its reference, and any exception from dismiss is dropped.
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
