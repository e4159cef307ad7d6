/*
 * Shows a purchase sheet for one book. Construction inflates the layout, registers the popup as
 * the static instance and then runs the UI, data and listener init steps. InitPopupData fetches
 * price info off the UI thread and either fills the texts or notifies the caller's handler by
 * message code. The buy button starts a second background request and forwards its result the same
 * way. priceInfo is the shared state that gates buying, and the static instance is what HidePopup
 * dismisses.
 */
package com.alsazo.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.base.BasePopUp;
import com.alsazo.entity.BookBuyPriceInfo;
import com.alsazo.entity.BookBuyResult;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.webservice.BookDataService;
import com.ishugui.R;

public class BookBuyPopUp extends BasePopUp {
	/**
	 * Holds the most recently constructed popup, since each constructor overwrites it; HidePopup
	 * clears it only after dismissing a popup that is showing.
	 */
	public static BookBuyPopUp instance = null;
	private TextView buyinfo;// 购买信息
	private Button buybtn;// 购买按钮
	private TextView usermoney;// 用户乐币余额
	private String bookid;
	/**
	 * Stays null until the price request returns a result; while it is null the buy button refuses
	 * to start a purchase.
	 */
	private BookBuyPriceInfo priceInfo = null;
	private Handler handler;
	private RelativeLayout popupheader;
	private LinearLayout baoyuepanel;
	public BookBuyPopUp(Context context, Handler callback, String bid) {
		super(context);
		super.Init();
		this.ctx = context;
		this.bookid = bid;
		this.inflater = LayoutInflater.from(this.ctx);
		this.handler = callback;
		this.popupview = this.inflater.inflate(R.layout.popup_bookbuy, null);
		this.setContentView(this.popupview);
		BookBuyPopUp.instance = this;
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
	public void InitPopupUI(){
		this.popupheader=(RelativeLayout)this.popupview.findViewById(R.id.popup_header);
		this.buyinfo=(TextView)this.popupview.findViewById(R.id.bookbuy_buyinfo);
		this.buybtn=(Button)this.popupview.findViewById(R.id.bookbuy_buybtn);
		this.baoyuepanel=(LinearLayout)this.popupview.findViewById(R.id.bookbuy_openbaoyue);
		// baoyuepanel is hidden unconditionally, and no code in this class makes it visible again.
		baoyuepanel.setVisibility(View.GONE);
		this.usermoney=(TextView)this.popupview.findViewById(R.id.bookbuy_usermoney);
	}
	@Override
	public void InitPopupData() {
		
		
		@SuppressLint("NewApi")
		AsyncTask<Object, Object, BookBuyPriceInfo> task = new AsyncTask<Object, Object, BookBuyPriceInfo>() {
			@Override
			protected void onPostExecute(BookBuyPriceInfo b) {
				super.onPostExecute(b);
				// A null result sends message code 10000077 to the caller, and the price and
				// balance texts stay unfilled.
				if (b == null) {
					BookBuyPopUp.this.handler
							.sendEmptyMessage(10000077);
				} else {
					// Stored before branching, so even the paths that only notify the caller leave
					// the buy button able to proceed.
					BookBuyPopUp.this.priceInfo = b;
					// getIsToPay is tested first, so it wins when getNeedbuy is also true.
					if (b.getIsToPay()) {
						BookBuyPopUp.this.handler
								.sendEmptyMessage(10000085);
					} else if (b.getNeedbuy()) {
						String text="　　订阅全本，仅需"+b.getBookmoney()+"乐读币，即可畅享阅读，更可全本离线下载阅读，随时随地阅读本书。";
						BookBuyPopUp.this.buyinfo.setText(text);
						text="　　您的乐读币余额："+b.getUserMoney()+"乐读币";
						BookBuyPopUp.this.usermoney.setText(text);
					} else {
						// When neither flag is set, the buy message from the price info is passed
						// to the caller in msg.obj under code 10000076.
						Message msg = new Message();
						msg.what = 10000076;
						msg.obj = b.getBuymessage();
						BookBuyPopUp.this.handler.sendMessage(msg);
					}
				}
			}
			@Override
			protected BookBuyPriceInfo doInBackground(Object... params) {
				// Runs on a worker thread; onPostExecute then handles the result on the UI thread,
				// where the views may be touched.
				return BookDataService
						.getUserBookBuyPriceInfo(BookBuyPopUp.this.ctx,BookBuyPopUp.this.bookid);
			}
		};
		task.execute();
	}

	public void InitPopupListener() {
		this.popupheader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HidePopup();
			}
		});
		this.buybtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (priceInfo == null) {
					CustomToAst.ShowToast(ctx, "书籍信息尚未加载完成，请稍后再试");
				} else {
					if (!NetStatus.isNetworkAvailable(ctx)) {
						CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
					} else {
						// An existing loading popup is hidden first, then a new one is shown over
						// the activity's decor view; ctx must be an Activity or the cast throws
						// ClassCastException.
						LoadingPopUp.HidePopup();
						new LoadingPopUp(ctx);
						LoadingPopUp.instance.ShowPopup(((Activity) ctx).getWindow().getDecorView());
						@SuppressLint("NewApi")
						AsyncTask<Object, Object, BookBuyResult> task = new AsyncTask<Object, Object, BookBuyResult>() {
							@Override
							protected void onPostExecute(BookBuyResult b) {
								super.onPostExecute(b);
								// Whatever userBuyBook returns, null included, is forwarded
								// unchanged as msg.obj with code 10000074, and the caller
								// interprets it.
								Message msg = new Message();
								msg.what = 10000074;
								msg.obj = b;
								handler.sendMessage(msg);
							}
							@Override
							protected BookBuyResult doInBackground(Object... params) {
								return BookDataService.userBuyBook(ctx, bookid);
							}
						};
						task.execute();
					}
				}
			}
		});
	}

	public BasePopUp GetInstance() {
		return BookBuyPopUp.instance;
	}

	public void ClearInstance() {
		BookBuyPopUp.instance = null;
	}

	public void HideCurrentPopup() {
		BookBuyPopUp.HidePopup();
	}

	/**
	 * Dismisses only when the instance exists and is showing, then drops the reference. A popup
	 * that was created but never shown keeps its reference, and any exception from dismiss is
	 * caught and ignored.
	 */
	public static void HidePopup() {
		try {
			if (BookBuyPopUp.instance != null
					&& BookBuyPopUp.instance.isShowing()) {
				BookBuyPopUp.instance.dismiss();
				BookBuyPopUp.instance = null;
			}
		} catch (Exception e) {
		}
	}

}
