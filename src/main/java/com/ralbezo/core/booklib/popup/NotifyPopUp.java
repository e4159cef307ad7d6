/*
 * Shows a notification from an AppNotifyInfo either as a banner at the top or as a panel at the
 * bottom, chosen by the istop constructor flag. The constructor inflates the matching layout,
 * stores itself in the static instance and fills the views in InitTopUI or InitFootUI, each of
 * which reports the display. The banner also posts a timed Runnable on a Handler that hides it
 * unless a newer popup has replaced it. Every hide path ends in the static HidePopup.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.AppNotifyInfo;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

public class NotifyPopUp extends BasePopUp {

	/**
	 * Newest popup built by this class; the auto-hide Runnable compares against it so an old timer
	 * leaves a newer popup alone.
	 */
	public static NotifyPopUp instance = null;
	
	private RelativeLayout topnotify_praent;
	private ImageView topnotify_pic,topnotify_right;
	private TextView topnotify_title,topnotify_content;
	
	private RelativeLayout footnotify_parent;
	private ImageView footnotify_pic;
	private TextView footnotify_title,footnotify_content,footnotify_cancel,footnotify_ok,footnotify_cancel2;
	
	private CommandHelper helper = null;
	private long delayMillis = 0;
	private AppNotifyInfo info;
	
	public NotifyPopUp(Context context,boolean istop,AppNotifyInfo info){
		super(context);
		super.Init();
		this.ctx = context;
		this.info = info;
		this.inflater = LayoutInflater.from(this.ctx);
		helper = new CommandHelper(ctx, null);
		
		// Both layouts span the full width and wrap their height; the banner uses the top
		// animation, while the bottom panel also resizes with the soft keyboard.
		if(istop){
			this.popupview = inflater.inflate(R.layout.popup_notify_top, null);
			this.setContentView(this.popupview);
			this.instance = this;
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			this.setBackgroundDrawable(this.ctx.getResources().getDrawable(R.color.touming_background));
			this.setOutsideTouchable(true);
	        this.setTouchable(true);
	        this.setFocusable(true);
	        this.setAnimationStyle(R.style.popup_top_anim);
	        InitTopUI();
		}else{
			this.popupview = inflater.inflate(R.layout.popup_notify_foot, null);
			this.setContentView(this.popupview);
			this.instance = this;
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			this.setBackgroundDrawable(this.ctx.getResources().getDrawable(R.color.touming_background));
			this.setOutsideTouchable(true);
	        this.setTouchable(true);
	        this.setFocusable(true);
	        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
	        this.setAnimationStyle(R.style.popup_anim);
	        InitFootUI();
		}

	}
	
	private void InitTopUI() {
		topnotify_praent = (RelativeLayout)popupview.findViewById(R.id.topnotify_parent);
		// An alpha of 220 out of 255 leaves the banner background slightly see-through.
		topnotify_praent.getBackground().setAlpha( 220 );
		topnotify_pic = (ImageView)popupview.findViewById(R.id.topnotify_pic);
		topnotify_title = (TextView)popupview.findViewById(R.id.topnotify_title);
		topnotify_content = (TextView)popupview.findViewById(R.id.topnotify_content);
		topnotify_right = (ImageView)popupview.findViewById(R.id.topnotify_right);
		
		//上报通知展示
		AppNotifyInfo.ReportNotificationDisplay(ctx, info.getNotifyNO());
		
		if(StringUtils.isNotNull(info.getNotifyTitle())){
			topnotify_title.setText(info.getNotifyTitle());
		}
		
		if(info.getNotifyData() != null && StringUtils.isNotNull(info.getNotifyData().getPicurl())){
			ImageLoader loder = new ImageLoader(this.ctx,true);
			loder.loadImage(info.getNotifyData().getPicurl(), topnotify_pic);
		}else{
			// Without a picture URL the launcher icon is shown instead.
			topnotify_pic.setImageResource(R.mipmap.ic_launcher);
		}
		
		if(StringUtils.isNotNull(info.getNotifyContent())){
			topnotify_content.setText(info.getNotifyContent());
		}
		
		// displaytime is in seconds, so "8" gives 8 * 1000 = 8000 ms; when no value is given the
		// delay is 5000 ms, and a non-numeric value makes parseLong throw out of the constructor.
		if(info.getNotifyData() != null && StringUtils.isNotNull(info.getNotifyData().getDisplaytime())){
			delayMillis = Long.parseLong(info.getNotifyData().getDisplaytime()) * 1000;
		}else{
			delayMillis = 5000;
		}
		
		if(info.getNotifyRecom() != null){
			topnotify_right.setVisibility(View.VISIBLE);
		}else{
			topnotify_right.setVisibility(View.GONE);
		}
		
		callback.postDelayed(runnable, delayMillis);
		
		topnotify_praent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A banner tap runs the recommendation and reports the click only if one exists,
				// but always hides the banner.
				if(info.getNotifyRecom() != null){
					helper.HandleOp(info.getNotifyRecom());
					//上报通知点击
					AppNotifyInfo.ReportNotificationClick(ctx, info.getNotifyNO());
				}
				HideCurrentPopup();
			}
		});
				
	}
	
	/**
	 * Field initializers run right after the super constructor call, before the constructor body,
	 * so callback and runnable exist when InitTopUI posts the timer.
	 */
	private Handler callback = new Handler(){};

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// If the banner was dismissed already, or a newer popup was built since, instance is
			// not this object and the timer does nothing.
			if (instance == NotifyPopUp.this) {
				HideCurrentPopup();
			}
		}
	};

	
    private void InitFootUI() {
    	footnotify_parent = (RelativeLayout)popupview.findViewById(R.id.footnotify_parent);
    	footnotify_pic = (ImageView)popupview.findViewById(R.id.footnotify_pic);
    	footnotify_title = (TextView)popupview.findViewById(R.id.footnotify_title);
    	footnotify_content = (TextView)popupview.findViewById(R.id.footnotify_content);
    	footnotify_cancel = (TextView)popupview.findViewById(R.id.footnotify_cancel);
    	footnotify_ok = (TextView)popupview.findViewById(R.id.footnotify_ok);
    	footnotify_cancel2 = (TextView)popupview.findViewById(R.id.footnotify_cancel2);
    	//上报通知展示
    	AppNotifyInfo.ReportNotificationDisplay(ctx, info.getNotifyNO());
    	
    	footnotify_parent.getBackground().setAlpha( 220 );
    	if(StringUtils.isNotNull(info.getNotifyTitle())){
    		footnotify_title.setText(info.getNotifyTitle());
		}
		
		if(info.getNotifyData() != null && StringUtils.isNotNull(info.getNotifyData().getPicurl())){
			ImageLoader loder = new ImageLoader(this.ctx,true);
			loder.loadImage(info.getNotifyData().getPicurl(), footnotify_pic);
		}else{
			footnotify_pic.setImageResource(R.mipmap.ic_launcher);
		}
		
		if(StringUtils.isNotNull(info.getNotifyContent())){
			footnotify_content.setText(info.getNotifyContent());
		}
		
		// The confirm button takes the recommendation's own text when there is one.
		if(info.getNotifyRecom() != null && StringUtils.isNotNull(info.getNotifyRecom().getRecomText())){
			footnotify_ok.setText(info.getNotifyRecom().getRecomText());
		}
		
		// With a recommendation the panel offers confirm and cancel; without one it offers only
		// the single cancel2 button.
		if(info.getNotifyRecom() != null){
			footnotify_cancel2.setVisibility(View.GONE);
			footnotify_ok.setVisibility(View.VISIBLE);
			footnotify_cancel.setVisibility(View.VISIBLE);
		}else{
			footnotify_cancel2.setVisibility(View.VISIBLE);
			footnotify_ok.setVisibility(View.GONE);
			footnotify_cancel.setVisibility(View.GONE);
		}

		footnotify_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(info.getNotifyRecom() != null){
					helper.HandleOp(info.getNotifyRecom());
					//上报通知点击
					AppNotifyInfo.ReportNotificationClick(ctx, info.getNotifyNO());
					HideCurrentPopup();
				}
				
			}
		});
		
		footnotify_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HideCurrentPopup();
			}
		});
		
		footnotify_cancel2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HideCurrentPopup();		
			}
		});
	}

	/**
	 * Setup happens in InitTopUI or InitFootUI from the constructor, so these base hooks stay
	 * empty.
	 */
	@Override
	public void InitPopupUI() {
		
	}

	@Override
	public void InitPopupData() {
		
	}

	@Override
	public void InitPopupListener() {
		
	}
	
	@Override
	public BasePopUp GetInstance() {
		return instance;
	}
	
	@Override
	public void ClearInstance() {
		this.instance = null;
	}

	@Override
	public void HideCurrentPopup() {
		HidePopup();
	}
	
	public static void HidePopup() {
		try {
			// Dismisses and clears the static instance only when it is showing; any exception from
			// dismiss is swallowed.
			if (instance != null && instance.isShowing()) {
				instance.dismiss();
				instance = null;
			}
		} catch (Exception e) {
		}
	}
}
