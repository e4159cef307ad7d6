/*
 * Shows a full-width popup inflated from popup_award whose only wired action is a tap on the
 * header, which closes it. The constructor stores itself in the static instance field, and the
 * static HidePopup dismisses through that field, so the most recently constructed AwardPopUp is
 * the one closed.
 */
package com.alsazo.popup;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alsazo.base.BasePopUp;
import com.alsazo.base.CommandHelper;
import com.ishugui.R;

public class AwardPopUp extends BasePopUp {
	private Button cancel;
	private Button submit;
	private RelativeLayout header = null;
	public static AwardPopUp instance = null;
	private CommandHelper helper = null;
	private Handler handler;

	public AwardPopUp(Context context, Handler callback) {
		super(context);
		super.Init();
		this.ctx = context;
		this.inflater = LayoutInflater.from(ctx);
		this.handler = callback;
		popupview = inflater.inflate(R.layout.popup_award, null);
		setContentView(popupview);
		instance = this;
		helper = new CommandHelper(ctx, null, null);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(ctx.getResources().getDrawable(
				R.color.transparent_background));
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
		header = (RelativeLayout) popupview.findViewById(R.id.header);
	}

	@Override
	public void InitPopupData() {
	}

	@Override
	public void InitPopupListener() {
		header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HidePopup();
			}
		});
	}

	/**
	 * Dismisses only if the stored instance is showing, then clears it, so later calls do nothing
	 * until another AwardPopUp is constructed.
	 */
	public static void HidePopup() {
		try {
			if (instance != null && instance.isShowing()) {
				instance.dismiss();
				instance = null;
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Returns the static field, which may be null after HidePopup or ClearInstance, or may hold a
	 * newer AwardPopUp than this one.
	 */
	@Override
	public BasePopUp GetInstance() {
		return instance;
	}

	@Override
	public void ClearInstance() {
		instance = null;
	}

	@Override
	public void HideCurrentPopup() {
		HidePopup();
	}
}
