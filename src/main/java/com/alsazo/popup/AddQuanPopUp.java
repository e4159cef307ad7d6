/*
 * Shows a popup with one text field whose code is sent to UserDataService.UserActiveShuBiQuanCode
 * on a background thread. The result comes back through AlertDialogPopUp. Success opens a dialog
 * whose confirm button marks the application for a reload and closes this popup; failure opens a
 * notice carrying the server's message. Cancel or a header tap just closes it, and as in the other
 * popups the latest instance lives in a static field used by HidePopup.
 */
package com.alsazo.popup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alsazo.base.BasePopUp;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.ActionResult;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.interfaces.IAlertDialogListener;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.webservice.UserDataService;
import com.ishugui.R;

public class AddQuanPopUp extends BasePopUp {
	private RelativeLayout popupheader;
	public static AddQuanPopUp instance = null;
	private Button btn_submit;
	private Button btn_cancel;
	private Handler handler;

	private EditText code;

	public AddQuanPopUp(Context context, Handler callback) {
		super(context);
		super.Init();
		this.ctx = context;
		this.inflater = LayoutInflater.from(ctx);
		this.handler = callback;
		popupview = inflater.inflate(R.layout.popup_quan_add, null);
		setContentView(popupview);
		instance = this;
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(ctx.getResources().getDrawable(R.color.transparent_background));
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		// INPUT_METHOD_NEEDED lets the soft keyboard appear for the code field, and ADJUST_RESIZE
		// resizes the window so the field stays visible while typing.
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setAnimationStyle(R.style.popup_anim);
		InitUI();
		InitData();
		InitListener();
	}

	@Override
	public void InitPopupUI() {
		popupheader = (RelativeLayout) popupview.findViewById(R.id.header);
		btn_submit = (Button) popupview.findViewById(R.id.btn_submit);
		btn_cancel = (Button) popupview.findViewById(R.id.btn_cancel);
		code = (EditText) popupview.findViewById(R.id.shubiquan_code);
	}

	@Override
	public void InitPopupData() {
	}

	@Override
	public void InitPopupListener() {
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HidePopup();
			}
		});
		popupheader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HidePopup();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The text is captured in a final local so the anonymous AsyncTask can read it
					// later. An empty entry stops here with a toast, and no request is made.
					final String sbjcode = code.getText().toString();
					if (sbjcode == null || sbjcode.equalsIgnoreCase("")) {
						CustomToAst.ShowToast(ctx, "\u4e66\u5e01\u5238\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
					} else {
						// doInBackground runs the service call off the UI thread, and
						// onPostExecute runs back on the UI thread, where toasts and popups may be
						// shown.
						new AsyncTask<Object, Object, ActionResult>() {
							@Override
							protected void onPostExecute(ActionResult result) {
								super.onPostExecute(result);
								// A null result is treated as a failed request: only a toast is
								// shown, and this popup stays open so the user can retry.
								if (result == null) {
									CustomToAst.ShowToast(ctx,
											"\u63d0\u4ea4\u4e66\u5e01\u5238\u53f7\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
								} else {
									if (result.isSuccess()) {
										new AlertDialogPopUp(
												ctx,
												AlertDialogInfo
														.BuildNoticeAlertDialog(
																AlertDialogInfo.AlertDialogPicTypeEnum.Success,
																"\u64cd\u4f5c\u7ed3\u679c",
																result.getErrorMsg())
														.setDialogListener(new IAlertDialogListener() {

															// Only the success dialog's confirm button sets the
															// reload flag and closes this popup. Because the
															// cancel callback is empty, closing the success
															// dialog any other way leaves this popup open.
															@Override
															public void onAlertDialogSubmit() {
																try {
																	((CustumApplication) ctx
																			.getApplicationContext())
																			.setShuBiQuanReload(true);
																} catch (Exception ex) {

																}
																HidePopup();
															}

															@Override
															public void onAlertDialogCancel() {
															}
														}))
												.ShowPopupFromButton(ctx);
									} else {
										// On failure the notice shows result.getErrorMsg(), and
										// this popup stays open with the entered code.
										new AlertDialogPopUp(
												ctx,
												AlertDialogInfo
														.BuildNoticeAlertDialog(
																"\u64cd\u4f5c\u7ed3\u679c",
																result.getErrorMsg()))
												.ShowPopupFromButton(ctx);
									}
								}
							}

							@Override
							protected ActionResult doInBackground(Object... params) {
								return UserDataService.UserActiveShuBiQuanCode(ctx, sbjcode);
							}
						}.execute();
					}
				} catch (Exception ex) {
					// Reached only for exceptions thrown synchronously in the click, such as
					// reading the field or starting the task; code inside the AsyncTask runs
					// later, so its exceptions do not come here.
					CustomToAst.ShowToast(ctx,
							"\u63d0\u4ea4\u4e66\u5e01\u5238\u53f7\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
				}
			}
		});
	}

	/**
	 * Clears instance only after a successful dismiss, so calling this while the popup is not
	 * showing leaves the reference in place.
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
