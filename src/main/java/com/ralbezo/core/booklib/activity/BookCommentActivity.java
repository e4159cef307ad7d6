/*
 * Comment-posting screen for one book: it takes the book id, title and optional prefilled text
 * from the launch parameters, shows a prompt naming the book, and posts the typed comment in the
 * background. On a zero result code the handler swaps the input panel for a built-in success panel
 * whose only button closes the screen; any other code shows the server message as a toast. Every
 * exit path calls finish and then sets a fade-out transition.
 */
package com.ralbezo.core.booklib.activity;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BaseActivity;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.webservice.BookDataService;

/**
 * 类名: BookCommentActivity 功能：发表评论
 */
public class BookCommentActivity extends BaseActivity {
	private RelativeLayout header;
	private Button btn_submit, btn_cancel;
	private String bookid = "", bookname = "";
	private EditText comment;
	private TextView commentinfo;
	private LinearLayout comment_ll, prompt_ll;
	// popwindow
	private RelativeLayout popupheader;
	private String commentto = "";
	private TextView alerttitle, alertintro, alertdialog_btn_submit,
			alertdialog_btn_cancel;

	@Override
	public void initParam(Bundle parms) {
		// Each key is optional; values are turned into strings with toString, so a field stays an
		// empty string when its key is absent.
		if (parms.containsKey("bookid")) {
			this.bookid = parms.get("bookid").toString();
		}
		if (parms.containsKey("bookname")) {
			this.bookname = parms.get("bookname").toString();
		}

		if (parms.containsKey("commentto")) {
			this.commentto = parms.get("commentto").toString();
		}
	}

	@Override
	public int getLayoutRes() {
		return R.layout.popup_bookcomment;
	}

	@Override
	public void dealLogicBeforeInitUI() {

	}

	@Override
	public void InitUI() {
		// InitData is called at the end of this method because it writes into the views looked up
		// here.
		comment_ll = (LinearLayout) findViewById(R.id.comment_ll);
		prompt_ll = (LinearLayout) findViewById(R.id.prompt_ll);
		header = (RelativeLayout) findViewById(R.id.header);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		comment = (EditText) findViewById(R.id.comment_text);
		commentinfo = (TextView) findViewById(R.id.bookcommentinfo);
		// alertdialog
		popupheader = (RelativeLayout) findViewById(R.id.alertdialog_header);
		alerttitle = (TextView) findViewById(R.id.alertdialog_title);
		alertintro = (TextView) findViewById(R.id.alertdialog_intro);
		alertdialog_btn_submit = (TextView) findViewById(R.id.alertdialog_btn_submit);
		alertdialog_btn_cancel = (TextView) findViewById(R.id.alertdialog_btn_cancel);
		InitData();
	}

	@Override
	public void InitData() {
		commentinfo
				.setText("《"
						+ bookname
						+ "》这本书好看么？有什么感想？有啥想对作者说的？对后面的情节有啥期待的，都告诉我们吧！");

		// Prefilled text, when given, goes into the input box and the helper then moves the cursor
		// within it.
		if (StringUtils.isNotNull(commentto)) {
			comment.setText(commentto);
			LeDuUtil.Set_EditTextSelection(comment);
		}

		// The alert panel has two buttons; hiding cancel leaves only the one that closes the
		// screen.
		alertdialog_btn_cancel.setVisibility(View.GONE);
		alerttitle.setText(getResources().getString(R.string.hint));
		alertintro.setText("评论发送成功，感谢您的参与!");
	}

	@Override
	public void InitListener() {
		header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				SetOutAnmi();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				SetOutAnmi();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String comtext = comment.getText().toString();

				// Texts shorter than 5 characters are rejected locally: "good" (4 characters)
				// shows the toast, while a 5-character text is sent.
				if (comtext.equalsIgnoreCase("") || comtext.length() < 5) {
					CustomToAst.showCentreToast(BookCommentActivity.this,
							"请输入有效的评论内容,评论字数需多于5个汉字", 0);
				} else {
					// The network call runs in doInBackground; onPostExecute runs on the main
					// thread, so it can hide the keyboard and post to the handler.
					new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>() {

						@Override
						protected void onPostExecute(
								ObjectParsing<BaseParsing> parsing) {
							if (parsing.getCode() == 0) {
								hideSoftInput();
								// The success is routed through the handler by message code
								// 10000500, the same code the handler switches on.
								callback.sendEmptyMessage(10000500);
							}else {
								CustomToAst.showCentreToast(
										BookCommentActivity.this,
										parsing.getMessage(), 0);
							}
						}

						@Override
						protected ObjectParsing<BaseParsing> doInBackground(
								Object... params) {
							// Sends the book id, a fixed "0" as the second value, and the typed
							// text.
							return BookDataService.AddBookComment(
									BookCommentActivity.this, bookid, "0",
									comtext);
						}
					}.execute();
				}
			}
		});

		popupheader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				SetOutAnmi();
			}
		});
		alertdialog_btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				SetOutAnmi();
			}
		});
	}

	// handler
	private Handler callback = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only 10000500 is acted on: it hides the input panel and shows the success prompt;
			// any other code is ignored.
			switch (msg.what) {
			case 10000500:
				comment_ll.setVisibility(View.GONE);
				prompt_ll.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * overridePendingTransition is called right after finish so the fade replaces the default exit
	 * animation; TargetApi(5) marks that this call needs API level 5.
	 */
	@TargetApi(5)
	private void SetOutAnmi() {
		overridePendingTransition(android.R.anim.fade_in, R.anim.activityout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so it closes with the same fade transition as the on-screen buttons
		// instead of the default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			SetOutAnmi();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
