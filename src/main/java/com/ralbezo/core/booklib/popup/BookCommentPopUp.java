/*
 * Shows a full-screen popup where the reader writes a comment on a book, optionally prefilled with
 * a reply text. Both constructors lead into InitPopUp, which stores the book data, sets up the
 * window and runs the UI, data and listener setup. Submitting posts the text on an AsyncTask. On
 * success the result goes through the private callback Handler, which dismisses the popup and
 * shows a success AlertDialogPopUp. A failure code shows the server's message as a toast.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.interfaces.IAlertDialogListener;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.webservice.BookDataService;

public class BookCommentPopUp extends BasePopUp
{
	 
	/**
	 * Set by each InitPopUp run to the newest popup, and cleared by HidePopup or ClearInstance.
	 */
	public static BookCommentPopUp instance = null;
	private String bookid = "0";
	private String bookname = "";
	private String commentto = "";
	private Handler handler;
	
	private RelativeLayout header;                              //弹出层头部
    private Button btn_submit;                                 //提交按钮
    private Button btn_cancel;                                 //取消按钮
    private EditText comment;                                  //评论内容编辑控件
    private TextView commentinfo;
    
    
    /**
     * Without a reply text, commentto stays "", so the edit box starts empty.
     */
    public BookCommentPopUp(Context context, String mbookid, String mbookname,
    		Handler callback)
    {
		super(context);
        super.Init();
		InitPopUp(context, mbookid, mbookname, callback);
	}
    /**
     * Sets commentto before InitPopUp, so the prefill text is in place when the setup calls run.
     */
    public BookCommentPopUp(Context context, String mbookid, String mbookname,
    		String mcommentto, Handler callback) 
    {
		super(context);
        super.Init();
		commentto = mcommentto;
		InitPopUp(context, mbookid, mbookname, callback);
	}
    private void InitPopUp(Context context, String mbookid, String mbookname,
    		Handler callback)
    {
    	ctx = context;
		inflater = LayoutInflater.from(ctx);
		handler = callback;
		popupview = inflater.inflate(R.layout.popup_bookcomment, null);
		this.setContentView(popupview);
		instance = this;
		bookid = mbookid;
		bookname = mbookname;
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Full height here, unlike the wrap-content purchase popup, and with a transparent
		// background.
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(ctx.getResources()
				.getDrawable(R.color.transparent_background));
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setInputMethodMode(INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setAnimationStyle(R.style.popup_anim);
		InitUI();
		InitData();
		InitListener();
    }

	@Override
	public void InitPopupUI() 
	{
		header = (RelativeLayout)popupview.findViewById(R.id.header);
		btn_submit = (Button)popupview.findViewById(R.id.btn_submit);
		btn_cancel = (Button)popupview.findViewById(R.id.btn_cancel);
		comment = (EditText)popupview.findViewById(R.id.comment_text);
	    commentinfo = (TextView)popupview.findViewById(R.id.bookcommentinfo);
	}

	@Override
	public void InitPopupData()
	{
		commentinfo.setText("《"+this.bookname+"》这本书好看么？有什么感想？有啥想对作者说的？"
							 + "对后面的情节有啥期待的，都告诉我们吧！");
		// Only a non-empty commentto is copied into the edit box and then passed to
		// LeDuUtil.Set_EditTextSelection.
		if(!commentto.equalsIgnoreCase(""))
		{
			comment.setText(commentto);
			LeDuUtil.Set_EditTextSelection(comment);
		}
	}

	@Override
	public void InitPopupListener()
	{
		header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				HidePopup();
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				HidePopup();
			}
		});
		
		btn_submit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String comtext = comment.getText().toString();
				// length() counts chars, so a 4-character text is rejected and a 5-character text
				// passes.
				if(comtext.equalsIgnoreCase("") || comtext.length() < 5)
				{
					CustomToAst.ShowToast(ctx, "请输入有效的评论内容,评论字数需多于5个汉字");
					return;
				}
				 
				// Each tap with valid text starts a new request; comtext holds the text as it was
				// at tap time.
				new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>()
				{
			        protected void onPostExecute(ObjectParsing<BaseParsing> parsing)
			        {
				
						if(parsing.getCode() == 0)
						{
							// Success goes through the private callback field, not the caller's
							// handler, so the dismissal and success dialog run in its
							// handleMessage.
							callback.sendEmptyMessage(10000500);
						}
						else
						{
							CustomToAst.ShowToast(ctx, parsing.getMessage());
						}
					}
			        @Override
			        protected ObjectParsing<BaseParsing> doInBackground(Object... params) 
			        {
			            ObjectParsing<BaseParsing> parsing = BookDataService.
			        			AddBookComment(ctx, bookid, "0", comtext);
			            return parsing;
			        }
				}.execute();
			}
		});
	}
	/**
	 * Created during field initialization, before the constructor body runs, and bound to the
	 * constructing thread's Looper, so its messages are handled on that thread.
	 */
	private Handler callback = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch(msg.what) 
			{
				case 10000500:
					// Closes the comment popup first, then shows a success notice dialog from ctx.
					dismiss();
					new AlertDialogPopUp(ctx, 
		         		AlertDialogInfo.BuildNoticeAlertDialog(
		         		AlertDialogInfo.AlertDialogPicTypeEnum.Success, 
		         		"提示", "评论发送成功，感谢您的参与!").setDialogListener(new IAlertDialogListener() 
		         		{
       			
	 						@Override
	 						public void onAlertDialogSubmit() {
	 							// Both dialog buttons call the static HidePopup, which closes
	 							// whatever instance points to, but only if that popup is still
	 							// showing.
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
	
	@Override
	public BasePopUp GetInstance()
	{
		return instance;
	}
	@Override
	public void ClearInstance()
	{
		instance = null;
	}

	@Override
	public void HideCurrentPopup() {
		HidePopup();
	}
	/**
	 * Dismisses and clears only a showing instance; exceptions are swallowed.
	 */
	public static void HidePopup()
	{
		try {
			if (null != instance) {
				if (instance.isShowing()) {
					instance.dismiss();
					instance = null;
				}
			}
		}catch (Exception e){}
	}

}
