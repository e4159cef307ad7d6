/*
 * Shows a purchase popup for one chapter, offering up to four batch-buy options. The constructor
 * inflates the layout, sets up the window and runs the base class's init steps. The overridden
 * hooks bind the views, load pricing in a background task and make the header close the popup. The
 * loaded price info either sends the caller's handler a message code or fills the option slots,
 * each tagged with its DiscountInfo. Tapping a filled slot places the batch purchase in the
 * background and reports the outcome to the same handler.
 */
package com.alsazo.popup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.base.BasePopUp;
import com.alsazo.entity.Chapter;
import com.alsazo.entity.ChapterBatchBuyResult;
import com.alsazo.entity.ChapterBuyPriceInfo;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.webservice.BookDataService;
import com.ishugui.R;

public class ChapterBuyPopUp extends BasePopUp{
	/**
	 * Stays null until the price lookup succeeds; the option click listener checks it to refuse
	 * taps before the data has loaded.
	 */
	private ChapterBuyPriceInfo priceinfo=null;
	private Chapter buychapter;
	private Handler handler;
	/**
	 * Static reference to the most recently built popup, overwritten by each construction, so
	 * static HidePopup can reach it without a reference.
	 */
	public static ChapterBuyPopUp instance = null;
	
	private RelativeLayout popupheader;
	private LinearLayout baoyuepanel;
	private LinearLayout discountpanel2;
	private LinearLayout batch1;
	private LinearLayout batch2;
	private LinearLayout batch3;
	private LinearLayout batch4;
	private TextView batch1_text;
	private TextView batch2_text;
	private TextView batch3_text;
	private TextView batch4_text;
	private ImageView batch1_img;
	private ImageView batch2_img;
	private ImageView batch3_img;
	private ImageView batch4_img;
	private TextView usermoney;
	private CheckBox autobuy;
	
	public ChapterBuyPopUp(Context context,Handler callback,Chapter c)
	{
		super(context);
		super.Init();
		ctx = context;
		inflater = LayoutInflater.from(ctx);
		
		// Both fields are read later by the background tasks: buychapter supplies the book and
		// chapter ids, and handler receives every result message.
		buychapter=c;
		handler=callback;
		
		popupview = inflater.inflate(R.layout.popup_chapterbuy, null);
		this.setContentView(popupview);
		instance = this;
		
		this.setWidth(LayoutParams.MATCH_PARENT); 
		this.setHeight(LayoutParams.WRAP_CONTENT); 
		this.setBackgroundDrawable(ctx.getResources().getDrawable(R.color.transparent_background));//此处便是自定义dialog边框   
		// With a background drawable set, an outside-touchable PopupWindow is dismissed by a touch
		// outside it.
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		//本窗口需要被焦点后在出现此句，否则大多数点击按钮操作无效
		this.setFocusable(true);
		// 动画效果
		this.setAnimationStyle(R.style.popup_anim);

		InitUI();
		InitData();
		InitListener();	
	}
	
	@Override
	public void InitPopupUI() 
	{
		// 实例化控件
		popupheader = (RelativeLayout)popupview.findViewById(R.id.popup_header);
		baoyuepanel = (LinearLayout)popupview.findViewById(R.id.bookbuy_openbaoyue);
		// The monthly panel and the second option row start hidden; the price result shows them
		// only when its data calls for them.
		baoyuepanel.setVisibility(View.GONE);
		discountpanel2 = (LinearLayout)popupview.findViewById(R.id.discountpanel2);
		discountpanel2.setVisibility(View.GONE);
		
		batch1 = (LinearLayout)popupview.findViewById(R.id.batch1);
		batch2 = (LinearLayout)popupview.findViewById(R.id.batch2);
		batch3 = (LinearLayout)popupview.findViewById(R.id.batch3);
		batch4 = (LinearLayout)popupview.findViewById(R.id.batch4);

		batch1_text = (TextView)popupview.findViewById(R.id.batch1_text);
		batch2_text = (TextView)popupview.findViewById(R.id.batch2_text);
		batch3_text = (TextView)popupview.findViewById(R.id.batch3_text);
		batch4_text = (TextView)popupview.findViewById(R.id.batch4_text);

		batch1_img = (ImageView)popupview.findViewById(R.id.batch1_img);
		batch2_img = (ImageView)popupview.findViewById(R.id.batch2_img);
		batch3_img = (ImageView)popupview.findViewById(R.id.batch3_img);
		batch4_img = (ImageView)popupview.findViewById(R.id.batch4_img);
		
		autobuy = (CheckBox)popupview.findViewById(R.id.autobuy);
		
		usermoney = (TextView)popupview.findViewById(R.id.bookbuy_usermoney);
	}

	@Override
	public void InitPopupData() 
	{
		new AsyncTask<Object, Object, ChapterBuyPriceInfo>(){
			
			@Override
			protected void onPostExecute(ChapterBuyPriceInfo b) {
				super.onPostExecute(b);
				// A null result means the lookup failed, so only the failure code is sent,
				// priceinfo stays null and no slot gets a click listener.
				if(b==null){
					handler.sendEmptyMessage(10000075);
				}else{
					priceinfo=b;
					// 需要先转到购买包月界面
					if(b.getIsToPay()){
						handler.sendEmptyMessage(10000086);
					}else if(!b.getNeedbuy()){ 
						Message msg=new Message();
						msg.what=10000079;
						msg.obj=b.getBuymessage();
						handler.sendMessage(msg);
					}else{
						// Together with the check after the slots, this leaves the monthly panel
						// visible exactly when getIsBaoYue() is true.
						if(!b.getIsBaoYue())
							baoyuepanel.setVisibility(View.GONE);
						usermoney.setText("　　您的乐读币余额："+b.getUserMoney()+"乐读币");
						// 判断后显示的界面
						if(b.getDiscountInfos().size()==1){
							
							discountpanel2.setVisibility(View.GONE);
							batch1_text.setText(b.getDiscountInfos().get(0).getName());
							batch1_img.setBackgroundResource(getDiscountImageResourceID(b.getDiscountInfos().get(0).getDiscount()));
							batch1.setTag(b.getDiscountInfos().get(0));
							batch2.setVisibility(View.INVISIBLE);
						}else if(b.getDiscountInfos().size()==2){
							batch1_text.setText(b.getDiscountInfos().get(0).getName());
							batch1_img.setBackgroundResource(getDiscountImageResourceID(b.getDiscountInfos().get(0).getDiscount()));
							batch1.setTag(b.getDiscountInfos().get(0));
							batch2_text.setText(b.getDiscountInfos().get(1).getName());
							batch2_img.setBackgroundResource(getDiscountImageResourceID(b.getDiscountInfos().get(1).getDiscount()));
							batch2.setTag(b.getDiscountInfos().get(1));
						}else if(b.getDiscountInfos().size()==3){
							discountpanel2.setVisibility(View.VISIBLE);
							batch1_text.setText(b.getDiscountInfos().get(0).getName());
							batch1_img.setBackgroundResource(getDiscountImageResourceID(b.getDiscountInfos().get(0).getDiscount()));
							batch1.setTag(b.getDiscountInfos().get(0));
							batch2_text.setText(b.getDiscountInfos().get(1).getName());
							batch2_img.setBackgroundResource(getDiscountImageResourceID(b.getDiscountInfos().get(1).getDiscount()));
							batch2.setTag(b.getDiscountInfos().get(1));
							batch3_text.setText(b.getDiscountInfos().get(2).getName());
							batch3_img.setBackgroundResource(getDiscountImageResourceID(b.getDiscountInfos().get(2).getDiscount()));
							batch3.setTag(b.getDiscountInfos().get(2));
						}else if(b.getDiscountInfos().size()==4){
							discountpanel2.setVisibility(View.VISIBLE);
							batch1_text.setText(b.getDiscountInfos().get(0).getName());
							batch1_img.setBackgroundResource(getDiscountImageResourceID(b.getDiscountInfos().get(0).getDiscount()));
							batch1.setTag(b.getDiscountInfos().get(0));
							batch2_text.setText(b.getDiscountInfos().get(1).getName());
							batch2_img.setBackgroundResource(getDiscountImageResourceID(b.getDiscountInfos().get(1).getDiscount()));
							batch2.setTag(b.getDiscountInfos().get(1));
							batch3_text.setText(b.getDiscountInfos().get(2).getName());
							batch3_img.setBackgroundResource(getDiscountImageResourceID(b.getDiscountInfos().get(2).getDiscount()));
							batch3.setTag(b.getDiscountInfos().get(2));
							batch4_text.setText(b.getDiscountInfos().get(3).getName());
							batch4_img.setBackgroundResource(getDiscountImageResourceID(b.getDiscountInfos().get(3).getDiscount()));
							batch4.setTag(b.getDiscountInfos().get(3));
						}
						if(b.getIsBaoYue())
							baoyuepanel.setVisibility(View.VISIBLE);
						// Listeners are attached only on this path, so in the redirect and
						// no-purchase paths the slots never react to taps.
						InitBTNListener();
					}
				}
			}

			@Override
			protected ChapterBuyPriceInfo doInBackground(Object... params) {
				// Runs off the main thread, and its result is handled in onPostExecute on the main
				// thread.
				return BookDataService.getUserChapterBuyInfo(ctx,buychapter.getBookid(),buychapter.getChapterID());
			}
			
		}.execute();
	}
	
	/**
	 * Maps a discount percentage to its badge drawable, falling back to the 95% badge.
	 */
	private int getDiscountImageResourceID(int discount) {
		// Any percentage not listed, for example 65, keeps this default and shows the 95 badge.
		int result = R.drawable.discount_95;
		switch (discount) {
		case 50:
			result = R.drawable.discount_50;
			break;
		case 60:
			result = R.drawable.discount_60;
			break;
		case 70:
			result = R.drawable.discount_70;
			break;
		case 75:
			result = R.drawable.discount_75;
			break;
		case 80:
			result = R.drawable.discount_80;
			break;
		case 85:
			result = R.drawable.discount_85;
			break;
		case 90:
			result = R.drawable.discount_90;
			break;
		case 95:
			result = R.drawable.discount_95;
			break;

		default:
			break;
		}
		return result;
	}

	@Override
	public void InitPopupListener() 
	{
		// Tapping the header closes the popup through the static HidePopup.
		popupheader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HidePopup();
			}
		});
	}
	
	public void InitBTNListener()
	{
		// The four slots share one listener, which tells them apart by view id and tag.
		batch1.setOnClickListener(BTNClickListener);
		batch2.setOnClickListener(BTNClickListener);
		batch3.setOnClickListener(BTNClickListener);
		batch4.setOnClickListener(BTNClickListener);
	}

	@Override
	public BasePopUp GetInstance() {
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
	 * Dismisses only when the stored popup is showing and then clears the reference. Exceptions
	 * from dismiss are swallowed, so calling this with no popup open does nothing.
	 */
	public static void HidePopup() {
		try
		{
			if (instance !=null && instance.isShowing())
			{
				instance.dismiss();
				instance = null;
			}
		}catch(Exception e)
		{}
	}
	
	private View.OnClickListener BTNClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(priceinfo==null)
				CustomToAst.ShowToast(ctx, "书籍信息尚未加载完成，请稍后再试");
			else if(!NetStatus.isNetworkAvailable(ctx))
				CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
			else{
				// The auto-buy checkbox is sent as 1 when checked and 0 otherwise.
				Integer abuy=0;
				if(autobuy.isChecked())
					abuy=1;
				final Integer isautobuy=abuy;
				
				Integer dis=0;
				// The view id gives a fallback type from 1 to 4. For example, an untagged batch3
				// sends 3, while a tagged batch3 whose DiscountInfo type is 7 sends 7.
				switch(v.getId()){
					case R.id.batch1:
					{
						dis=1;
						break;
					}
					case R.id.batch2:
					{
						dis=2;
						break;
					}
					case R.id.batch3:
					{
						dis=3;
						break;
					}
					case R.id.batch4:
					{
						dis=4;
						break;
					}
					default:
					{
						dis=1;
						break;
					}
				}
				
				if(v.getTag()!=null){
					ChapterBuyPriceInfo.DiscountInfo di=(ChapterBuyPriceInfo.DiscountInfo) v.getTag();
					if(di!=null)
						dis=di.getDiscountType();
				}
				// Final copies are needed because the anonymous AsyncTask below captures them.
				final Integer batchbuytype=dis;
				
				new AsyncTask<Object, Object,ChapterBatchBuyResult>(){
					
					@Override
					protected void onPostExecute(ChapterBatchBuyResult b) {
						super.onPostExecute(b);
						// Null means the request failed, and only the failure code is sent. A
						// success sends the whole result object. A result string equal to
						// "needmoney", ignoring case, sends the insufficient-balance code with
						// fixed text. Anything else sends the failure code with the server's buy
						// message.
						if(b==null){
							handler.sendEmptyMessage(10000075);
						}else if(b.isSuccess()){
							Message msg=new Message();
							msg.what=10000078;
							msg.obj=b;
							handler.sendMessage(msg);
						}else if(b.getResult().equalsIgnoreCase("needmoney")){
							Message msg=new Message();
							msg.what=10000100;
							msg.obj="您的乐读币不足，无法继续阅读精彩内容，您可以充值后继续阅读，充值更有抽奖券，书币券赠送，等着你哟!";
							handler.sendMessage(msg);
						}else{
							Message msg=new Message();
							msg.what=10000075;
							msg.obj=b.getBuyMessage();
							handler.sendMessage(msg);
						}
					}

					@Override
					protected ChapterBatchBuyResult doInBackground(Object... params) {
						// Sends the book id, chapter id, chosen discount type and auto-buy flag in
						// one call.
						return BookDataService.getChapterBatchBuyResult(ctx,buychapter.getBookid(), buychapter.getChapterID(), batchbuytype, isautobuy);
					}
					
				}.execute();
			}
		}
	};
}
