/*
 * Offers three actions for a long-pressed bookmark at a given list position. The constructor
 * stores the position and the caller's handler, registers the static instance and runs the init
 * steps. Jump and delete only send the position to the handler, under codes 10000502 and 10000503,
 * and leave the popup open. Back and the header dismiss it through HidePopup.
 */
package com.alsazo.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsazo.base.BasePopUp;
import com.ishugui.R;

/**
 * 书签长按选项
 */
public class BookMarkActionPopUp extends BasePopUp {
	private RelativeLayout header = null;

	private LinearLayout back;
	private LinearLayout jump;
	private LinearLayout delete;
	public static BookMarkActionPopUp instance = null;
	/**
	 * List position of the pressed bookmark, fixed at construction and passed back unchanged in
	 * each action message.
	 */
	private int pos = 0;
	private Handler handler;

	public BookMarkActionPopUp(Context context, int itempos, Handler callback) {
		super(context);
		super.Init();
		this.ctx = context;
		this.inflater = LayoutInflater.from(this.ctx);
		this.handler = callback;
		this.popupview = this.inflater.inflate(R.layout.popup_bookmarklongclick,
				null);
		this.setContentView(this.popupview);
		BookMarkActionPopUp.instance = this;
		this.pos = itempos;
		// 初始化界面属性
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(this.ctx.getResources().getDrawable(
				R.color.transparent_background));
		this.setOutsideTouchable(true);// 点击外部消失
		this.setTouchable(true); // 设置可以点击
		this.setFocusable(true);// 设置可获得焦点

		this.setAnimationStyle(R.style.popup_anim);

		this.InitUI();
		this.InitData();
		this.InitListener();
	}

	public void InitPopupUI() {
		this.header = (RelativeLayout) this.popupview.findViewById(R.id.header);
		this.jump = (LinearLayout) this.popupview
				.findViewById(R.id.bookmark_action_jump);
		this.delete = (LinearLayout) this.popupview
				.findViewById(R.id.bookmark_action_delete);
		this.back = (LinearLayout) this.popupview
				.findViewById(R.id.bookmark_action_back);
	}

	/**
	 * Nothing to load: the layout is static, and the position is used only by the listeners.
	 */
	public void InitPopupData() {

	}

	public void InitPopupListener() {

		this.header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BookMarkActionPopUp.HidePopup();
			}
		});
		this.back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BookMarkActionPopUp.HidePopup();
			}
		});
		this.jump.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The int pos is autoboxed to Integer for msg.obj, so the receiving handler must
				// cast and unbox it; the popup is not dismissed here.
				Message msg = new Message();
				msg.what = 10000502;
				msg.obj = pos;
				handler.sendMessage(msg);
			}
		});
		this.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 10000503;
				msg.obj = pos;
				handler.sendMessage(msg);
			}
		});
	}

	public BasePopUp GetInstance() {
		return BookMarkActionPopUp.instance;
	}

	public void ClearInstance() {
		BookMarkActionPopUp.instance = null;
	}

	public void HideCurrentPopup() {
		BookMarkActionPopUp.HidePopup();
	}

	/**
	 * Acts only when an instance exists and is showing, then drops the reference so a later
	 * HidePopup does nothing; exceptions from dismiss are caught and ignored.
	 */
	public static void HidePopup() {
		try {
			if (BookMarkActionPopUp.instance != null
					&& BookMarkActionPopUp.instance.isShowing()) {
				BookMarkActionPopUp.instance.dismiss();
				BookMarkActionPopUp.instance = null;
			}
		} catch (Exception e) {
		}
	}
}
