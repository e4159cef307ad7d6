/*
 * Shows a full-width popup offering three ways to add a book, and sends each choice on before
 * closing itself. The local and recommended choices post a numeric message to the Handler the
 * caller passed in. The bookstore choice first checks connectivity, then broadcasts a tab-switch
 * intent. The newest instance is kept in a static field so the static HidePopup can dismiss it
 * from anywhere.
 */
package com.alsazo.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsazo.base.BasePopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ishugui.R;

public class AddBookPopUp extends BasePopUp {
	private LinearLayout fromrecom;
	private LinearLayout frombookstore;
	private LinearLayout fromlocal;
	private RelativeLayout popupheader;
	public static AddBookPopUp instance = null;
	private Handler handler;

	/**
	 * Setting instance to this makes the static HidePopup target the most recently constructed
	 * popup until it is dismissed or cleared, even while an older one is on screen. The Init calls
	 * come last because the listeners they wire read popupview, ctx and handler, which must
	 * already be set.
	 */
	public AddBookPopUp(Context context, Handler callback) {
		super(context);
		super.Init();
		this.ctx = context;
		this.inflater = LayoutInflater.from(ctx);
		this.handler = callback;
		popupview = inflater.inflate(R.layout.popup_bookshelf_addbook, null);
		setContentView(popupview);
		instance = this;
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
		popupheader = (RelativeLayout) popupview
				.findViewById(R.id.popup_header);
		fromrecom = (LinearLayout) popupview
				.findViewById(R.id.popup_addbook_fromrecom);
		frombookstore = (LinearLayout) popupview
				.findViewById(R.id.popup_addbook_frombookstore);
		fromlocal = (LinearLayout) popupview
				.findViewById(R.id.popup_addbook_fromlocal);
	}

	@Override
	public void InitPopupData() {

	}

	@Override
	public void InitPopupListener() {
		// 关闭弹出层
		popupheader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HidePopup();
			}
		});
		fromlocal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posts code 10000006 to the caller's handler, which decides what the code does,
				// and then closes the popup.
				handler.sendEmptyMessage(10000006);
				HidePopup();
			}
		});
		fromrecom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern with code 10000011; this class attaches no meaning to either number
				// beyond sending it.
				handler.sendEmptyMessage(10000011);
				HidePopup();
			}
		});
		frombookstore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Offline, only a toast is shown and the popup closes. Online, an intent with
				// action tab_settabindex and an int extra "index" of 1 is broadcast to whatever
				// receiver listens for that action, then the popup closes.
				if (!NetStatus.isNetworkAvailable(ctx)) {
					CustomToAst
							.ShowToast(
									ctx,
									"\u6ca1\u6709\u8fde\u63a5\u5230\u7f51\u7edc\u6216\u8005\u7f51\u7edc\u4fe1\u53f7\u4e0d\u597d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
					HidePopup();
				} else {
					Intent intent = new Intent(
							"android.intent.action.tab_settabindex");
					intent.putExtra("index", 1);
					ctx.sendBroadcast(intent);
					HidePopup();
				}
			}
		});
	}

	/**
	 * Dismisses only when the stored instance exists and is showing, then nulls it. A constructed
	 * but never shown popup therefore stays the target, and any exception from dismiss is caught
	 * and ignored.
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
