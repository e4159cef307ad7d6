/*
 * Shows an input sheet for commenting on a book, optionally prefilled with earlier text. Both
 * constructors share InitPopUp, which inflates the layout, registers the static instance,
 * configures soft-keyboard behaviour and runs the UI, data and listener init steps. Submitting
 * checks the text length and posts the comment in a background task. On success it messages this
 * class's own callback handler, which dismisses the sheet and shows a confirmation alert whose
 * buttons call HidePopup. A missing or failed result only shows a toast.
 */
package com.alsazo.popup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.base.BasePopUp;
import com.alsazo.entity.ActionResult;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.interfaces.IAlertDialogListener;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.webservice.BookDataService;
import com.ishugui.R;

public class BookCommentPopUp extends BasePopUp {
	public static BookCommentPopUp instance = null;

	private RelativeLayout header;// 公共头

	private TextView commentinfo;// 提示信息

	private EditText comment;// 回复内容
	private Button btn_submit;// 提交按钮
	private Button btn_cancel;// 取消按钮

	private String bookid = "0";// 书籍Id
	private String bookname = "";// 书籍名称
	/**
	 * Empty means no prefill; only the five-argument constructor sets it to something else.
	 */
	private String commentto = "";// 评论回复
	private Handler handler;

	public BookCommentPopUp(Context context, String mbookid, String mbookname,
			Handler callback) {
		super(context);
		super.Init();
		this.InitPopUp(context, mbookid, mbookname, callback);
	}

	public BookCommentPopUp(Context context, String mbookid, String mbookname,
			String commentto, Handler callback) {
		super(context);
		super.Init();
		// Set before InitPopUp runs the init steps, so the prefill check already sees it; the
		// four-argument constructor leaves it empty.
		this.commentto = commentto;
		this.InitPopUp(context, mbookid, mbookname, callback);
	}

	private void InitPopUp(Context context, String mbookid, String mbookname,
			Handler callback) {
		this.ctx = context;
		this.inflater = LayoutInflater.from(this.ctx);
		this.handler = callback;
		this.popupview = inflater.inflate(R.layout.popup_bookcomment, null);
		this.setContentView(this.popupview);
		BookCommentPopUp.instance = this;
		this.bookid = mbookid;
		this.bookname = mbookname;
		// 初始化界面属性
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(this.ctx.getResources().getDrawable(
				R.color.transparent_background));
		this.setOutsideTouchable(true);// 点击外部消失
		this.setTouchable(true); // 设置可以点击
		this.setFocusable(true);// 设置可获得焦点
		// Lets the popup bring up the soft keyboard, and the resize mode shrinks the window so the
		// input and buttons stay above the keyboard.
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 设置布局调整为SOFT_INPUT_ADJUST_RESIZE模式
		this.setAnimationStyle(R.style.popup_anim);

		this.InitUI();
		this.InitData();
		this.InitListener();
	}

	public void InitPopupUI() {
		this.header = (RelativeLayout) this.popupview.findViewById(R.id.header);
		this.btn_submit = (Button) this.popupview.findViewById(R.id.btn_submit);
		this.btn_cancel = (Button) this.popupview.findViewById(R.id.btn_cancel);

		this.comment = (EditText) this.popupview.findViewById(R.id.comment_text);
		this.commentinfo = (TextView) this.popupview
				.findViewById(R.id.bookcommentinfo);
	}

	public void InitPopupData() {
		// The book name is quoted inside a fixed prompt; a null name would appear as the text null
		// through string concatenation.
		String text = "　　《" + this.bookname
				+ "》这本书好看么？有什么感想？有啥想对作者说的？对后面的情节有啥期待的，都告诉我们吧！";
		this.commentinfo.setText(text);
		if (!this.commentto.equalsIgnoreCase(""))
			this.comment.setText(this.commentto);
	}

	public void InitPopupListener() {
		this.header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HidePopup();
			}
		});
		this.btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HidePopup();
			}
		});
		this.btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read once at click time and declared final so the anonymous task can capture it.
				final String comtext = comment.getText().toString();
				// Length counts UTF-16 chars, so "abcd" (4) shows the hint toast and "abcde" (5)
				// is sent.
				if ((!comtext.equalsIgnoreCase(""))&& comtext.length() >= 5) {
					AsyncTask<Object, Object, ActionResult> task = new AsyncTask<Object, Object, ActionResult>() {
						@Override
						protected void onPostExecute(ActionResult result) {
							// A null result shows a generic failure toast, and an unsuccessful
							// result shows its own error message; only success reaches the
							// handler.
							if (result == null) {
								CustomToAst.ShowToast(ctx, "评论发送出错，请稍后再试");
							} else {
								if (result.isSuccess()) {
									// Success goes to the private callback field declared below,
									// not to the handler passed to the constructor.
									callback
											.sendEmptyMessage(10000500);
								} else {
									CustomToAst.ShowToast(ctx, result.getErrorMsg());
								}
							}
						}
						@Override
						protected ActionResult doInBackground(
								Object... params) {
							// The third argument is always the constant "0", whatever comment is
							// being sent.
							return BookDataService.AddBookComment(ctx,
									bookid, "0", comtext);
						}
					};
					task.execute();
				} else {
					CustomToAst.ShowToast(ctx,
							"请输入有效的评论内容,评论字数需多于5个汉字");
				}

			}
		});
	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the popup.
	 */
	private Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000500:// 评论发送成功
				// The sheet is dismissed directly here rather than through HidePopup. The alert
				// buttons call HidePopup later, which only clears instance if the sheet is still
				// showing.
				dismiss();
				new AlertDialogPopUp(ctx, AlertDialogInfo
						.BuildNoticeAlertDialog(
								AlertDialogInfo.AlertDialogPicTypeEnum.Success, "提示",
								"评论发送成功，感谢您的参与!").setDialogListener(
						new IAlertDialogListener() {
							@Override
							public void onAlertDialogSubmit() {
								HidePopup();
							}

							@Override
							public void onAlertDialogCancel() {
								HidePopup();
							}
						})).ShowPopupFromButton(ctx);
				break;
			default:
				break;
			}
		}
	};

	public BasePopUp GetInstance() {
		return BookCommentPopUp.instance;
	}

	public void ClearInstance() {
		BookCommentPopUp.instance = null;
	}

	public void HideCurrentPopup() {
		BookCommentPopUp.HidePopup();
	}

	/**
	 * Dismisses only an existing, showing instance and then clears the reference; any exception
	 * from dismiss is caught and ignored.
	 */
	public static void HidePopup() {
		try {
			if (BookCommentPopUp.instance != null
					&& BookCommentPopUp.instance.isShowing()) {
				BookCommentPopUp.instance.dismiss();
				BookCommentPopUp.instance = null;
			}
		} catch (Exception e) {
		}
	}

}
