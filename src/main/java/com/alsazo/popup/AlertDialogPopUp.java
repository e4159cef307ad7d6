/*
 * Shows a dialog configured by an AlertDialogInfo. Its type picks which buttons appear and their
 * labels, a non-empty image replaces the text panel, and its picture type picks the icon. Submit
 * and image taps report onAlertDialogSubmit, while cancel and the close icon report
 * onAlertDialogCancel. Any other dismissal, such as a header tap or an outside touch, is reported
 * as a cancel by the dismiss listener.
 */
package com.alsazo.popup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.base.BasePopUp;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

public class AlertDialogPopUp extends BasePopUp {
	private TextView alerttitle;
	private TextView alertintro;
	private Button btn_submit;
	private Button btn_cancel;
	private ImageView alertdialog_icon;
	private ImageView alertdialog_image;
	private ImageView alertdialog_close;
	private RelativeLayout alertdialog_imagepanel;
	private LinearLayout alertdialog_textpanel;
	private LinearLayout iconpanel;
	private RelativeLayout popupheader;
	public static AlertDialogPopUp instance = null;
	private AlertDialogInfo adi;
	private Boolean hassendresult = false;

	/**
	 * adi is assigned before the Init calls because InitPopupUI and InitPopupData read it. The
	 * dismiss listener field is already set here, since instance field initialisers run right
	 * after super(context) returns.
	 */
	public AlertDialogPopUp(Context context, AlertDialogInfo _adi) {
		super(context);
		super.Init();
		this.ctx = context;
		this.inflater = LayoutInflater.from(ctx);
		this.adi = _adi;
		popupview = inflater.inflate(R.layout.popup_alertdialog, null);
		setContentView(popupview);
		instance = this;
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(ctx.getResources().getDrawable(R.color.transparent_background));
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popup_anim);
		this.setOnDismissListener(alertDialogDismissListener);
		InitUI();
		InitData();
		InitListener();
	}

	// 未通过按钮关闭时按取消处理
	private PopupWindow.OnDismissListener alertDialogDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			// hassendresult is still false only when no button or image tap reported a result, for
			// example after a header tap or an outside touch, so the close is reported as a
			// cancel.
			if (hassendresult == false) {
				if (adi.getDialogListener() != null) {
					adi.getDialogListener().onAlertDialogCancel();
				}
			}
		}
	};

	@Override
	public void InitPopupUI() {
		popupheader = (RelativeLayout) popupview.findViewById(R.id.alertdialog_header);
		alerttitle = (TextView) popupview.findViewById(R.id.alertdialog_title);
		alertintro = (TextView) popupview.findViewById(R.id.alertdialog_intro);
		btn_submit = (Button) popupview.findViewById(R.id.alertdialog_btn_submit);
		btn_cancel = (Button) popupview.findViewById(R.id.alertdialog_btn_cancel);
		alertdialog_icon = (ImageView) popupview.findViewById(R.id.alertdialog_icon);
		iconpanel = (LinearLayout) popupview.findViewById(R.id.alertdialog_iconpannel);
		alertdialog_image = (ImageView) popupview.findViewById(R.id.alertdialog_image);
		alertdialog_textpanel = (LinearLayout) popupview.findViewById(R.id.alertdialog_textpanel);
		alertdialog_imagepanel = (RelativeLayout) popupview.findViewById(R.id.alertdialog_imagepanel);
		alertdialog_close = (ImageView) popupview.findViewById(R.id.alertdialog_close);

		// Notice hides cancel and keeps the layout's submit label, and OneBTN also hides cancel
		// but labels submit from BTNText[0]. Each index is length-checked, so Confirm with BTNText
		// {"Yes"} relabels only submit and leaves cancel with its layout text.
		switch (adi.getAlertDialogType()) {
		case Notice:
			btn_cancel.setVisibility(View.GONE);
			break;
		case OneBTN:
			btn_cancel.setVisibility(View.GONE);
			if (adi.getBTNText().length > 0) {
				btn_submit.setText(adi.getBTNText()[0]);
			}
			break;
		case Confirm:
			if (adi.getBTNText().length > 0) {
				btn_submit.setText(adi.getBTNText()[0]);
			}
			if (adi.getBTNText().length > 1) {
				btn_cancel.setText(adi.getBTNText()[1]);
			}
			break;
		}
		// getAlertImage must not be null here. An empty string shows the text panel; any other
		// value is loaded into the image view, which then acts as a submit control through its
		// click listener.
		if (adi.getAlertImage().equalsIgnoreCase("")) {
			alertdialog_textpanel.setVisibility(View.VISIBLE);
			alertdialog_imagepanel.setVisibility(View.GONE);
		} else {
			alertdialog_textpanel.setVisibility(View.GONE);
			alertdialog_imagepanel.setVisibility(View.VISIBLE);
			ImageLoader loader = new ImageLoader(ctx, true);
			loader.loadImage(adi.getAlertImage(), alertdialog_image);
		}
		// Gone hides the whole icon panel, and every other picture type sets the matching icon as
		// the view's background resource.
		switch (adi.getAlertDialogPicType()) {
		case Success:
			alertdialog_icon.setBackgroundResource(R.drawable.alertdialog_icon_success);
			break;
		case Error:
			alertdialog_icon.setBackgroundResource(R.drawable.alertdialog_icon_error);
			break;
		case Question:
			alertdialog_icon.setBackgroundResource(R.drawable.alertdialog_icon_question);
			break;
		case Notice:
			alertdialog_icon.setBackgroundResource(R.drawable.alertdialog_icon_info);
			break;
		case Gone:
			iconpanel.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void InitPopupData() {
		alerttitle.setText(adi.getTitle());
		alertintro.setText(adi.getAlertIntro());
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
		// Each result path calls the listener first and sets hassendresult before HidePopup.
		// Dismissing triggers the dismiss listener, which would otherwise report an extra cancel
		// after the result already sent.
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adi.getDialogListener() != null) {
					adi.getDialogListener().onAlertDialogCancel();
				}
				hassendresult = true;
				HidePopup();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adi.getDialogListener() != null) {
					adi.getDialogListener().onAlertDialogSubmit();
				}
				hassendresult = true;
				HidePopup();
			}
		});
		// A tap on the shown image counts as submit, exactly like the submit button.
		alertdialog_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adi.getDialogListener() != null) {
					adi.getDialogListener().onAlertDialogSubmit();
				}
				hassendresult = true;
				HidePopup();
			}
		});
		// The close icon counts as cancel, reported directly rather than through the dismiss
		// listener.
		alertdialog_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adi.getDialogListener() != null) {
					adi.getDialogListener().onAlertDialogCancel();
				}
				hassendresult = true;
				HidePopup();
			}
		});
	}

	public static void HidePopup() {
		try {
			if (instance != null && instance.isShowing()) {
				instance.dismiss();
				instance = null;
			}
		} catch (Exception ex) {

		}
	}

	private void GoTabHost(Integer index) {
		Intent intent = new Intent("android.intent.action.tab_settabindex");
		intent.putExtra("index", index);
		ctx.sendBroadcast(intent);
		hassendresult = true;
		HidePopup();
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
