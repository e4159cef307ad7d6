/*
 * Shows a popup that offers to buy a whole book with reading coins, filling its text from a
 * BookPriceInfo that the caller passes in. The constructor inflates the layout, sets up the window
 * and then runs the base class's UI, data and listener setup. After that, the buy button posts a
 * purchase request on an AsyncTask and reacts to the code that comes back. A static instance field
 * holds the most recently built popup, so HidePopup can close it from anywhere. The caller's
 * Handler receives 40000021 when the popup is dismissed and is also the Handler given to
 * CommandHelper.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.book.BookPriceInfo;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.FastClickUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.webservice.BookDataService;

public class BookBuyPopUp extends BasePopUp
{

	/**
	 * Every constructor call sets this, so it points at the last popup built; HidePopup and
	 * ClearInstance set it back to null.
	 */
	public static BookBuyPopUp instance = null;
	private String bookid;                                         //当前要购买的书籍ID
	private Handler handler;

	private TextView buyinfo;                                 //当前要购买书籍的介绍
	private Button buybtn;                                    //购买按钮
	private TextView usermoney;                               //当前用户的阅读币余额

	private RelativeLayout popupheader = null;                 //弹出层头部
    private RelativeLayout part_kefu_parent;                  //在线客服控件

	private BookPriceInfo priceInfo = null;     //价格体系
	private CommandHelper helper = null;

	public BookBuyPopUp(Context context, Handler callback,
			String bid, BookPriceInfo bookBuyPriceInfo)
	{
		super(context);
        super.Init();
		ctx = context;
		this.bookid = bid;
		inflater = LayoutInflater.from(ctx);
		handler = callback;
		this.priceInfo = bookBuyPriceInfo;
		popupview = inflater.inflate(R.layout.popup_bookbuy, null);
		this.setContentView(popupview);
		instance = this;
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(ctx.getResources().getDrawable(R.color.bantouming_background));
		// Because the popup is outside-touchable and has a background drawable, a tap outside the
		// window dismisses it, which also fires the dismiss listener set below.
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		// Lets the soft keyboard show alongside this popup, and ADJUST_RESIZE shrinks the window
		// instead of letting the keyboard cover it.
		this.setInputMethodMode(INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setAnimationStyle(R.style.popup_anim);
		
		// Created after handler is stored, so CommandHelper gets the caller's Handler; it handles
		// server-sent follow-up ops and the customer-service entry.
		helper = new CommandHelper(ctx, handler);
		InitUI();
		InitData();
		InitListener();
		this.setOnDismissListener(new PopupWindow.OnDismissListener() 
        {
            @Override
            public void onDismiss() 
            {  
            	// Runs on every dismissal path, whether from the header, a successful purchase,
            	// HidePopup or an outside tap, so the caller learns the popup closed.
            	handler.sendEmptyMessage(40000021);
            }
        });
	}

	@Override
	public void InitPopupUI() 
	{
		popupheader = (RelativeLayout)popupview.findViewById(R.id.popup_header);
		buyinfo = (TextView)popupview.findViewById(R.id.bookbuy_buyinfo);
		buybtn = (Button)popupview.findViewById(R.id.bookbuy_buybtn);
		usermoney = (TextView)popupview.findViewById(R.id.bookbuy_usermoney);
        part_kefu_parent = (RelativeLayout)popupview.findViewById(R.id.part_kefu_parent);
	}

	@Override
	public void InitPopupData() 
	{
		// The price and balance are joined into the text exactly as getBookPrice and getUserMoney
		// return them, with no formatting.
		buyinfo.setText("订阅全本，仅需"+priceInfo.getBookPrice()+"阅读币，即可畅享阅读，更可全本离线下载阅读，随时随地阅读本书。");
		usermoney.setText("您的阅读币余额："+priceInfo.getUserMoney()+"阅读币");
	}

	@Override
	public void InitPopupListener() 
	{
	
		popupheader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// The isShowing guard keeps a late click from notifying the handler once the
				// window is already gone.
				if(isShowing())
				{
					handler.sendEmptyMessage(40000021);
				    dismiss();
				}
			}
		});
		
		buybtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(priceInfo == null)
				{
					CustomToAst.ShowToast(ctx, "书籍信息尚未加载完成，请稍后再试");
					return;
				}
				//检查网络状态
				if(!NetStatus.isNetworkAvailable(ctx))
				{
					CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
					return;
				}
				// Taps that FastClickUtil reports as a fast double click are ignored, so rapid
				// tapping does not start a second purchase request.
				if(!FastClickUtil.isFastDoubleClick())
				{
		    		// Any loading popup still on screen is hidden first, so the one created next
		    		// replaces it.
		    		LoadingPopUp.HidePopup();
					new LoadingPopUp(ctx);
					LoadingPopUp.instance.ShowPopupFromCenter(ctx);
					
					new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>()
					{
				        // Runs on the main thread after doInBackground returns, which is why it
				        // can show toasts and dismiss the popup.
				        protected void onPostExecute(ObjectParsing<BaseParsing> parsing)
				        {
							super.onPostExecute(parsing);
							// Code 0 means bought, 888 carries a follow-up op for CommandHelper,
							// and 1 and 777 just show the message.
							if(parsing.getCode() == 0)
							{
								LoadingPopUp.HidePopup();
                                // Sets the application's user-center refresh flag after a
                                // successful purchase.
                                application.setUsercenterneedrefresh(true);
								CustomToAst.ShowToast(ctx, parsing.getMessage());
								dismiss();
								handler.sendEmptyMessage(40000021);
							}
							else if(parsing.getCode() == 888)
							{
								LoadingPopUp.HidePopup();
								CustomToAst.ShowToast(ctx, parsing.getMessage());
								helper.HandleOp(parsing.getRecomop());
							}
							else if(parsing.getCode() == 1)
							{
								LoadingPopUp.HidePopup();
								CustomToAst.ShowToast(ctx, parsing.getMessage());
							}
							else if(parsing.getCode() == 777)
							{
								LoadingPopUp.HidePopup();
								CustomToAst.ShowToast(ctx, parsing.getMessage());
							}
						}
				        @Override
				        protected ObjectParsing<BaseParsing> doInBackground(Object... params) 
				        {
				            // Runs off the main thread; the two trailing arguments are always the
				            // fixed string "0" for purchases from this popup.
				            ObjectParsing<BaseParsing> parsing = BookDataService.
				            		UserBuyBook(ctx, bookid, "0", "0");
				            return parsing;
				        }
					}.execute();
				}
			}
		});
	    
	    part_kefu_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.HandleOp(new BookShelfTopRecom("tokefu"));
            }
        });
	}

	@Override
	public BasePopUp GetInstance()
	{
		// Returns the static field, which may point at a newer popup than this object, or be null
		// after HidePopup.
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
	 * Closes the current instance only if it is showing, and clears the field only then, so a
	 * popup that was built but never shown stays referenced; any exception from dismiss is
	 * swallowed.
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
