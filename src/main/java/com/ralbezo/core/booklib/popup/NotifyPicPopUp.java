/*
 * Shows a full-screen picture notification described by an AppNotifyInfo. The constructor inflates
 * the layout, sizes the window to the screen and stores itself in the static instance. The
 * InitPopupUI, InitPopupData and InitPopupListener overrides find the views, report the display,
 * load the picture and wire the taps. The close button goes through HidePopup, which dismisses
 * whatever popup the static instance holds.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.AppNotifyInfo;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.imageview.RoundedImageView;

public class NotifyPicPopUp extends BasePopUp {

	/**
	 * Handle on the most recently constructed popup; the constructor sets it, and HidePopup and
	 * ClearInstance reset it to null.
	 */
	public static NotifyPicPopUp instance = null;
	
	private RoundedImageView picnotify_pic;
	private ImageView picnotify_close;
	
	private CommandHelper helper = null;
	private AppNotifyInfo info = null;
	
	public NotifyPicPopUp(Context context,AppNotifyInfo info){
		super(context);
		super.Init();
		this.ctx = context;
		this.info = info;
		this.inflater = LayoutInflater.from(this.ctx);
		this.popupview = inflater.inflate(R.layout.popup_notify_pic, null);
		this.setContentView(this.popupview);
		this.instance = this;
		this.setClippingEnabled(false);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(this.ctx.getResources().getDrawable(R.color.touming_background));
		
		helper = new CommandHelper(ctx, null);
		this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popup_anim);
        InitUI();
        InitData();
        InitListener();
	}
	
	@Override
	public void InitPopupUI() {
		picnotify_pic = (RoundedImageView)popupview.findViewById(R.id.picnotify_pic);
		picnotify_close = (ImageView)popupview.findViewById(R.id.picnotify_close);
		//上报通知展示
		AppNotifyInfo.ReportNotificationDisplay(ctx, info.getNotifyNO());
	}

	@Override
	public void InitPopupData() {
		// The picture loads only when info, its data and a non-empty picture URL are all present;
		// otherwise the image view keeps whatever the layout gives it.
		if(info != null && info.getNotifyData() != null && StringUtils.isNotNull(info.getNotifyData().getPicurl())){
			ImageLoader loader = new ImageLoader(this.ctx,true);
			loader.loadImage(info.getNotifyData().getPicurl(), picnotify_pic);
		}
	}

	@Override
	public void InitPopupListener() {
		
		picnotify_pic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the picture runs the recommendation and reports the click only when one
				// exists, and the popup stays open either way; only the close button hides it.
				if(info != null && info.getNotifyRecom() != null){
					helper.HandleOp(info.getNotifyRecom());
					//上报通知点击
					AppNotifyInfo.ReportNotificationClick(ctx, info.getNotifyNO());
				}

			}
		});
		
		picnotify_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HideCurrentPopup();
			}
		});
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
			// Clears the static instance only after dismissing a showing popup, so a popup that is
			// not showing stays referenced, and any exception from dismiss is swallowed.
			if (instance != null && instance.isShowing()) {
				instance.dismiss();
				instance = null;
			}
		} catch (Exception e) {
		}
	}
}
