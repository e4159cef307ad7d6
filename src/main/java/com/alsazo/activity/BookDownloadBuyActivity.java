/*
 * Decides how one book's download gets paid for and then hands off to BookDownloadActivity.
 * onCreate reads the BookID and HideOpenBook extras. The first window focus shows a loading popup
 * and fetches a BookDownloadInfo on a worker thread. That thread posts message 10000019 to the
 * callback Handler, which calls HandlePageData on the main thread. HandlePageData branches on the
 * buy type: it finishes with a toast, goes straight to download, or swaps in one of three layouts
 * (ten-unit top-up, choose ticket or coins, buy a download-ticket pack). Payment runs through
 * PayUtility, which reports back through the same Handler, and onActivityResult feeds the pay
 * result back into it as message 10000624.
 */
package com.alsazo.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.ActionResult;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.entity.BookDownloadInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.interfaces.IAlertDialogListener;
import com.alsazo.pay.PayUtility;
import com.alsazo.popup.AlertDialogPopUp;
import com.alsazo.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.imageloader.ImageLoader;
import com.alsazo.webservice.BookDataService;
import com.ishugui.R;

//图书下载购买
public class BookDownloadBuyActivity extends Activity implements IActivityInterface {
	
	private Context ctx;
	/**
	 * Guards InitUI so that only the first focus gain loads data; later focus changes, such as
	 * after a popup closes or a pay screen returns, do not fetch again or reset the layout.
	 */
	private Boolean isload=true;
	private CustumApplication application=null;
	/**
	 * "0" doubles as the missing-book marker that onCreate checks for after reading the extras.
	 */
	private String BookID="0";
	private boolean hideopenbook=false;
	private CommandHelper helper=null;
	private PayUtility paytool=null;
	
	private RelativeLayout backgroundrl=null;
	private ImageLoader loader=null;
	/**
	 * Written by the worker thread in InitUI and read on the main thread once message 10000019
	 * arrives; it stays null until then, and also if the service returns nothing.
	 */
	private BookDownloadInfo bdi=null;
	
	private RelativeLayout header=null;
	private Button selectdown_libao=null;
	private TextView selectdown_downinfo=null;
	private RelativeLayout selectdown_usebao=null;
	private RelativeLayout selectdown_usemoney=null;
	private TextView selectdown_usebao_info=null;
	private TextView selectdown_usemoney_info=null;
			
	private ImageView pay10down_cancel=null;
	private LinearLayout pay10down_btn1=null;
	private ImageView pay10down_btn1_img=null;
	private TextView pay10down_btn1_text=null;
	private Button pay10down_btn2=null;
	private LinearLayout pay10down_bookinfo=null;
	private ImageView pay10down_bookinfo_img=null;
	private TextView pay10down_bookinfo_title=null;
	private TextView pay10down_bookinfo_price=null;
	
	private Button buydownticket_btn1=null;
	private Button buydownticket_btn2=null;
	private Button buydownticket_btn3=null;
	private LinearLayout buydownticket_btnpanel=null;
	private ImageView buydownticket_cancel=null;
	
	private ImageView downticket_cancel=null;
			
	private LinearLayout downticket_alipay=null;
	private LinearLayout downticket_cardpay=null;
	private LinearLayout downticket_weixinpay=null;
	private LinearLayout downticket_pay=null;
	
	private CheckBox downticket_20=null;
	private CheckBox downticket_30=null;
	private CheckBox downticket_50=null;
	private CheckBox downticket_100=null;
	
	private ImageView downticket_alipay_icon=null;
	private ImageView downticket_cardpay_icon=null;
	private ImageView downticket_weixinpay_icon=null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置传入Activity
		ctx=this;
		application=(CustumApplication)ctx.getApplicationContext();
		// callback is a field initializer, so it already exists when onCreate passes it to
		// CommandHelper and PayUtility; both report through this one Handler.
		helper=new CommandHelper(ctx,null,callback);
		paytool=new PayUtility();
		paytool.InitUtility(ctx,callback);
		loader=new ImageLoader(ctx,true);
		((CustumApplication)getApplication()).addActivity(this);
		// BookID keeps its "0" default when there is no intent, no extras bundle or no BookID key,
		// so the check below catches every one of these cases.
		if(getIntent() != null){
			Bundle bundle=getIntent().getExtras();
			if(bundle != null){
				if(bundle.containsKey("BookID")){
					BookID=bundle.getString("BookID");
				}
				if(bundle.containsKey("HideOpenBook")){
					hideopenbook=bundle.getBoolean("HideOpenBook",false);
				}
			}
		}
		// finish() does not return from onCreate; the method ends right after this anyway, so no
		// further setup runs for an invalid id.
		if(BookID.equalsIgnoreCase("") || BookID.equalsIgnoreCase("0")){
			CustomToAst.ShowToast(ctx,"下载书籍参数错误，请重试");
			this.finish();
		}			
	}

	@Override
	public void InitListener() {		
		
	}

	@Override
	public void InitData() {
		
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Waiting for focus means the window is attached, so the visible display frame that the
		// layout methods read has real dimensions.
		if(hasFocus && isload){
			isload=false;			
			InitUI();
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void InitUI() {
		//显示弹出loading
		LoadingPopUp loading=new LoadingPopUp(ctx);
		// The popup is closed again by the static LoadingPopUp.HidePopup call at the start of
		// HandlePageData.
		loading.ShowPopupFromCenter(ctx);	
		//加载数据
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				//获取图书下载信息
				bdi=BookDataService.GetBookDownloadInfo(ctx,BookID);	
				// Posting to the Handler moves the result onto the main thread, because the UI can
				// only be touched there.
				callback.sendEmptyMessage(10000019);
			}			
		}).start();
	}
	
	/**
	 * Built with the no-argument constructor during the activity's construction on the main
	 * thread, so every message, including those sent from the worker thread and from PayUtility,
	 * is handled on the main thread.
	 */
	private Handler callback=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			//微信支付结果
				case 10000624:					
					if(msg.obj != null){
						paytool.HandleWeiXinPayResult(msg.obj.toString());
					}					
					break;
					//开始充值请求信息
				case 10000105:
					// An empty trade number is passed through when the message carries no object.
					String tradeno="";
					if(msg.obj != null){
						tradeno=msg.obj.toString();
					}
					paytool.UpdateOrderPrePayOn(tradeno);
					break;
					//充值请求提交失败信息
					case 10000106:
						// Shown when the top-up request could not be submitted; the dialog tells
						// the user to allow outgoing SMS or turn off SMS blocking and then retry.
						AlertDialogInfo adi=AlertDialogInfo.BuildNoticeAlertDialog(AlertDialogInfo.AlertDialogPicTypeEnum.Error,"提示", "充值请求提交失败，请在提示发送短信时选择允许或者在拦截短信设置中选择关闭，请检查后重试，成功后畅享精彩阅读。");
						AlertDialogPopUp popup=new AlertDialogPopUp(ctx,adi);
						popup.ShowPopupFromButton(ctx);
						break;
						//数据绑定
					case 10000019:
						HandlePageData();
					break;
					//初始化购买下载券窗口
					case 10000650:
						// Posted by the "buy pack" buttons on the ten-unit and select screens; it
						// replaces the current layout with the ticket-purchase layout.
						InitDownTicketUI();
						break;
			default:
				break;
			}
		}
	};      
	
	//处理页面内容
	private void HandlePageData(){
		LoadingPopUp.HidePopup();
		// A screen the user left while the request was out does nothing with the answer.
		if(this.isFinishing()){
			return;
		}
		// bdi is null when the download-info request produced nothing, and that is treated like a
		// bad book id.
		if(bdi == null){
			CustomToAst.ShowToast(ctx,"下载书籍参数错误，请重试");
			this.finish();
		}else{			
			// A buy type that matches none of these branches leaves the activity open with no
			// content view set, because onCreate never calls setContentView.
			if(bdi.getBuyType().equalsIgnoreCase("topay")){
				helper.ShowUserPay("您的乐读币余额不足，不能下载书籍。");
				this.finish();
			}else if(bdi.getBuyType().equalsIgnoreCase("tobuydownticket")){
				InitDownTicketUI();
			}else if(bdi.getBuyType().equalsIgnoreCase("topay10")){
				InitToPay10UI();
			}else if(bdi.getBuyType().equalsIgnoreCase("toselectbuytype")){
				InitToSelectBuyType();
			}else if(bdi.getBuyType().equalsIgnoreCase("todown")){
				ToDownload();
			}else if(bdi.getBuyType().equalsIgnoreCase("toalert")){
				CustomToAst.ShowToast(ctx,bdi.getDownMessage());
				this.finish();
			}			
		}
	}
	
	//初始化充值10元UI
	private void InitToPay10UI(){
		// Each Init…UI method calls setContentView and then rebinds its own fields, so only the
		// views of the current layout are valid.
		setContentView(R.layout.activity_down_pay10down);
		//绑定相应元素
		pay10down_cancel=(ImageView)findViewById(R.id.pay10down_cancel);
		pay10down_btn1=(LinearLayout)findViewById(R.id.pay10down_btn1);
		pay10down_btn1_img=(ImageView)findViewById(R.id.pay10down_btn1_img);
		pay10down_btn1_text=(TextView)findViewById(R.id.pay10down_btn1_text);
		pay10down_btn2=(Button)findViewById(R.id.pay10down_btn2);
		pay10down_bookinfo=(LinearLayout)findViewById(R.id.pay10down_bookinfo);
		pay10down_bookinfo_img=(ImageView)findViewById(R.id.pay10down_bookinfo_img);
		pay10down_bookinfo_title=(TextView)findViewById(R.id.pay10down_bookinfo_title);
		pay10down_bookinfo_price=(TextView)findViewById(R.id.pay10down_bookinfo_price);
		backgroundrl=(RelativeLayout)findViewById(R.id.pay10down);
		//绑定背景图
		loader.loadBackground(R.drawable.down_pay10down_bg,backgroundrl);
		//加载图书信息
		if(bdi != null){			
			if(bdi.getDownBookInfo() != null){
				// This local loader shadows the field loader, so the cover image loads through a
				// separate ImageLoader instance.
				ImageLoader loader=new ImageLoader(ctx,true);
				loader.loadImage(bdi.getDownBookInfo().getBookImg(),pay10down_bookinfo_img);
				pay10down_bookinfo_title.setText(bdi.getDownBookInfo().getBookTitle());
				pay10down_bookinfo_price.setText("原价："+bdi.getDownMoney().toString()+"乐读币");
			}
		}
		//处理分辨率
		int screenwidth=((Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();
		int screenheight=((Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();
		Rect outRect = new Rect();  
		((Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		// The Display size is replaced by the visible frame, which leaves out the status bar;
		// every margin below scales from a 720×1280 reference. For example, a frame height of 1920
		// gives topMargin 1920*97/1280 = 145, since integer division truncates 145.5.
		screenwidth=outRect.width();
		screenheight=outRect.height();
		//处理关闭按钮
		RelativeLayout.LayoutParams rlparams=(RelativeLayout.LayoutParams)pay10down_cancel.getLayoutParams();
		rlparams.topMargin=screenheight*97/1280;
		rlparams.rightMargin=screenwidth*44/720;
		pay10down_cancel.setLayoutParams(rlparams);
		//处理按钮1
		rlparams=(RelativeLayout.LayoutParams)pay10down_btn1.getLayoutParams();
		rlparams.topMargin=screenheight*871/1280;
		rlparams.height=screenheight*110/1280;
		rlparams.leftMargin=screenwidth*95/720;
		rlparams.rightMargin=screenwidth*91/720;
		pay10down_btn1.setLayoutParams(rlparams);
		//图书信息
		rlparams=(RelativeLayout.LayoutParams)pay10down_bookinfo.getLayoutParams();
		rlparams.topMargin=screenheight*570/1280;
		rlparams.height=screenheight*266/1280;
		rlparams.leftMargin=screenwidth*82/720;
		rlparams.rightMargin=screenwidth*82/720;
		pay10down_bookinfo.setLayoutParams(rlparams);
		//按钮1图标
		LinearLayout.LayoutParams llparams=(LinearLayout.LayoutParams)pay10down_btn1_img.getLayoutParams();
		// Both sides of the icon scale with the height, which keeps it square. A 1280-high frame
		// gives 48 px and a 1920-high frame gives 72 px.
		llparams.width=screenheight*48/1280;
		llparams.height=screenheight*48/1280;
		pay10down_btn1_img.setLayoutParams(llparams);
		//按钮
		TextPaint tpPaint=pay10down_btn1_text.getPaint();
		// Uses a fake bold on the text paint, so no bold typeface is needed.
		tpPaint.setFakeBoldText(true);
		//按钮2
		rlparams=(RelativeLayout.LayoutParams)pay10down_btn2.getLayoutParams();
		rlparams.topMargin=screenheight*1103/1280;
		rlparams.height=screenheight*90/1280;
		pay10down_btn2.setLayoutParams(rlparams);
		//绑定事件
		pay10down_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
					((Activity)ctx).finish();				
			}
		});
		// Instead of building the ticket layout directly, the click sends message 10000650 so the
		// layout swap happens inside the Handler.
		pay10down_btn2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				//获取购买下载券窗口
				callback.sendEmptyMessage(10000650);
			}
		});
		// Pays with whatever type PayUtility recommends for this device, using amount 10, type 11
		// and this BookID. The dialog then says the request was submitted, and confirming it
		// closes the activity so the user retries the download later.
		pay10down_btn1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				//获取推荐支付方式
				int paytype=paytool.GetRecommendPayType(ctx);
				//用户提交购买
				paytool.UserPay(paytype,10,11,BookID);
				//显示弹出窗口
				AlertDialogInfo adi=AlertDialogInfo.BuildNoticeAlertDialog("已经提交成功","您的下载包购买请求已经提交，请稍后再次下载本书。");
				// Only a single button label is supplied, and only its submit callback acts, by
				// closing the activity.
				adi.setBTNText(new String[]{"好，我知道了"});
				adi.setDialogListener(new IAlertDialogListener(){					
					@Override
					public void onAlertDialogSubmit() {	
						finish();
					}
	
					@Override
					public void onAlertDialogCancel() {
						
					}							
				});
				AlertDialogPopUp popup=new AlertDialogPopUp(ctx,adi);
				popup.ShowPopupFromButton(ctx);	
			}
		});
		
	}
	
	//初始化去选择购买方式的UI
	private void InitToSelectBuyType(){
		setContentView(R.layout.activity_down_selectbuy);
		//绑定相应元素
		header=(RelativeLayout)findViewById(R.id.header);
		selectdown_libao=(Button)findViewById(R.id.selectdown_libao);
		selectdown_downinfo=(TextView)findViewById(R.id.selectdown_downinfo);
		selectdown_usebao=(RelativeLayout)findViewById(R.id.selectdown_usebao);
		selectdown_usemoney=(RelativeLayout)findViewById(R.id.selectdown_usemoney);
		selectdown_usebao_info=(TextView)findViewById(R.id.selectdown_usebao_info);
		selectdown_usemoney_info=(TextView)findViewById(R.id.selectdown_usemoney_info);

		//显示
		selectdown_usebao_info.setText("您还有"+bdi.getDownTicket()+"个下载包");
		selectdown_usemoney_info.setText("您还有"+bdi.getUserMoney()+"乐读币");
		selectdown_downinfo.setText("　　下载本书，仅需"+String.valueOf((int)Math.ceil(bdi.getDownMoney()/2))+"乐读币,原价"+bdi.getBookMoney()+"乐读币，使用下载包下载更优惠，下载即可畅享阅读，随时随地阅读本书。");
		// GONE removes the ticket row completely when the user has no tickets, while the coin row
		// below is only made INVISIBLE, so it keeps its space in the layout.
		if(bdi.getDownTicket() == 0){
			selectdown_usebao.setVisibility(View.GONE);
		}
		if(bdi.getUserMoney()<bdi.getDownMoney()){
			selectdown_usemoney.setVisibility(View.INVISIBLE);
		}
		//绑定事件
		header.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
					((Activity)ctx).finish();				
			}
		});
		selectdown_libao.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				//获取购买下载券窗口
				callback.sendEmptyMessage(10000650);
			}
		});
		// Both options call the same service and differ only in the last argument, "1" for ticket
		// and "2" for coins. onPostExecute delivers the result on the main thread to
		// HandleBuyResult.
		selectdown_usebao.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				//用户使用下载券下载
				new AsyncTask<Object,Object,ActionResult>()
				{
					@Override
					protected void onPostExecute(ActionResult arObj) {
						super.onPostExecute(arObj);	
						HandleBuyResult(arObj);
					}
					@Override
					protected ActionResult doInBackground(Object... params) {
						return BookDataService.GetUserBuyBookDownload(ctx,BookID,"1");					
					}
	
				}.execute(); 
			}
		});
		selectdown_usemoney.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				//用户使用乐读币下载
				new AsyncTask<Object,Object,ActionResult>()
				{
					@Override
					protected void onPostExecute(ActionResult arObj) {
						super.onPostExecute(arObj);	
						HandleBuyResult(arObj);
					}
					@Override
					protected ActionResult doInBackground(Object... params) {
						return BookDataService.GetUserBuyBookDownload(ctx,BookID,"2");					
					}
	
				}.execute(); 
			}
		});
	}
	
	private void HandleBuyResult(ActionResult ar){
		if(ar == null){
			CustomToAst.ShowToast(ctx,"订阅下载失败，请稍后再试");
		}else if(ar.isSuccess()){
			ToDownload();
		}else{
			CustomToAst.ShowToast(ctx,ar.getErrorMsg());
			if(ar.getResult().equalsIgnoreCase("topay")){
				helper.ShowUserPay("");
				finish();
			}
		}
	}
	
	//去下载
	private void ToDownload(){
		// BookID and the HideOpenBook flag from the incoming intent are forwarded unchanged to the
		// download screen.
		Intent intent=new Intent(ctx,BookDownloadActivity.class);
		//传输参数
		intent.putExtra("BookID", BookID);
		intent.putExtra("HideOpenBook",hideopenbook);
		//显示
		ctx.startActivity(intent);
		ShowActivityAnmi(this);
		this.finish();
	}
	
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private void ShowActivityAnmi(Activity act)
	{
		// The pending transition applies to the activity switch just started, so this must run
		// after startActivity and before finish().
		act.overridePendingTransition(R.anim.popupshow,android.R.anim.fade_out);
	}

	//初始化购买线下载券UI
	private void InitDownTicketUI(){
		// Builds the download-ticket purchase screen. The amount comes from the four checkboxes,
		// and each of the three payment rows starts a payment for that amount.
		setContentView(R.layout.activity_down_downticket);
		//绑定控件
        downticket_cancel=(ImageView)findViewById(R.id.down_downticket_cancel);
        downticket_alipay=(LinearLayout)findViewById(R.id.down_downticket_alipay);
        downticket_cardpay=(LinearLayout)findViewById(R.id.down_downticket_cardpay);
        downticket_weixinpay=(LinearLayout)findViewById(R.id.down_downticket_weixinpay);
        downticket_pay=(LinearLayout)findViewById(R.id.down_downticket_paybutton);
		downticket_20=(CheckBox)findViewById(R.id.downticket_20);
        downticket_30=(CheckBox)findViewById(R.id.downticket_30);
        downticket_50=(CheckBox)findViewById(R.id.downticket_50);
        downticket_100=(CheckBox)findViewById(R.id.downticket_100);
        downticket_alipay_icon=(ImageView)findViewById(R.id.down_downticket_alipay_icon);
        downticket_cardpay_icon=(ImageView)findViewById(R.id.down_downticket_cardpay_icon);
        downticket_weixinpay_icon=(ImageView)findViewById(R.id.down_downticket_weixinpay_icon);
        //BackGround
        backgroundrl=(RelativeLayout)findViewById(R.id.downticket);
        //绑定背景图
        loader.loadBackground(R.drawable.down_downticket_bg,backgroundrl);
        //处理分辨率
		int screenwidth=((Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();
		int screenheight=((Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();
		Rect outRect = new Rect();  
		((Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		// As in InitToPay10UI, the visible frame replaces the Display size before scaling from the
		// 720×1280 reference.
		screenwidth=outRect.width();
		screenheight=outRect.height();		
		//处理按钮
		RelativeLayout.LayoutParams rlparams=(RelativeLayout.LayoutParams)downticket_pay.getLayoutParams();		
		rlparams.topMargin=screenheight*1090/1280;
		rlparams.height=screenheight*120/1280;
		downticket_pay.setLayoutParams(rlparams);
		// The three payment rows share one computed height, which is 171 px on a 1920-high frame.
		Integer btnheight=screenheight*114/1280;
		//处理支付类型
		LinearLayout.LayoutParams llparams=(LinearLayout.LayoutParams)downticket_alipay.getLayoutParams();	
		llparams.height=btnheight;		
		downticket_alipay.setLayoutParams(llparams);
		llparams=(LinearLayout.LayoutParams)downticket_cardpay.getLayoutParams();	
		llparams.height=btnheight;		
		downticket_cardpay.setLayoutParams(llparams);
		llparams=(LinearLayout.LayoutParams)downticket_weixinpay.getLayoutParams();	
		llparams.height=btnheight;		
		downticket_weixinpay.setLayoutParams(llparams);
		//处理关闭按钮
		rlparams=(RelativeLayout.LayoutParams)downticket_cancel.getLayoutParams();		
		rlparams.topMargin=screenheight*68/1280;
		rlparams.rightMargin=screenwidth*44/720;
		downticket_cancel.setLayoutParams(rlparams);
		//处理选择框
		rlparams=(RelativeLayout.LayoutParams)downticket_20.getLayoutParams();		
		rlparams.topMargin=screenheight*685/1280;
		rlparams.leftMargin=screenwidth*94/720;
		downticket_20.setLayoutParams(rlparams);
		rlparams=(RelativeLayout.LayoutParams)downticket_30.getLayoutParams();		
		rlparams.topMargin=screenheight*780/1280;
		rlparams.leftMargin=screenwidth*94/720;
		downticket_30.setLayoutParams(rlparams);
		rlparams=(RelativeLayout.LayoutParams)downticket_50.getLayoutParams();		
		rlparams.topMargin=screenheight*875/1280;
		rlparams.leftMargin=screenwidth*94/720;
		downticket_50.setLayoutParams(rlparams);
		rlparams=(RelativeLayout.LayoutParams)downticket_100.getLayoutParams();		
		rlparams.topMargin=screenheight*970/1280;
		rlparams.leftMargin=screenwidth*94/720;
		downticket_100.setLayoutParams(rlparams);
		//处理支付图标
		llparams=(LinearLayout.LayoutParams)downticket_alipay_icon.getLayoutParams();	
		// The payment icons are square and scale with the width, unlike the ten-unit icon. A
		// 1080-wide frame gives 1080*64/720 = 96 px.
		llparams.width=screenwidth*64/720;
		llparams.height=screenwidth*64/720;	
		downticket_alipay_icon.setLayoutParams(llparams);
		llparams=(LinearLayout.LayoutParams)downticket_cardpay_icon.getLayoutParams();	
		llparams.width=screenwidth*64/720;
		llparams.height=screenwidth*64/720;	
		downticket_cardpay_icon.setLayoutParams(llparams);
		llparams=(LinearLayout.LayoutParams)downticket_weixinpay_icon.getLayoutParams();	
		llparams.width=screenwidth*64/720;
		llparams.height=screenwidth*64/720;	
		downticket_weixinpay_icon.setLayoutParams(llparams);
				
		//绑定事件
		downticket_20.setOnCheckedChangeListener(downticketpaycheckedchangelistener);
		downticket_30.setOnCheckedChangeListener(downticketpaycheckedchangelistener);
		downticket_50.setOnCheckedChangeListener(downticketpaycheckedchangelistener);
		downticket_100.setOnCheckedChangeListener(downticketpaycheckedchangelistener);
		downticket_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
					((Activity)ctx).finish();				
			}
		});
		
		//支付宝支付
		downticket_alipay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Each of the three rows passes its own pay-method code together with the current
				// downticketpaymoney and the type that GetDownTicketPayType derives from it. The
				// book id is left empty because this buys a pack, not one book.
				paytool.UserPay(1001,downticketpaymoney,GetDownTicketPayType(),"");
			}
		});
		
		//银联卡支付
		downticket_cardpay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				paytool.UserPay(1023,downticketpaymoney,GetDownTicketPayType(),"");
			}
		});
		
		//微信支付
		downticket_weixinpay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				paytool.UserPay(1019,downticketpaymoney,GetDownTicketPayType(),"");
			}
		});
	}
	
	/**
	 * Starts at 50, so paying without touching any checkbox charges 50 and GetDownTicketPayType
	 * returns 9.
	 */
	private Integer downticketpaymoney=50;
	/**
	 * One listener is shared by all four checkboxes and keeps downticketpaymoney in step with the
	 * box that was last turned on.
	 */
	private CompoundButton.OnCheckedChangeListener downticketpaycheckedchangelistener=new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// All four boxes are cleared first. If the change was a check, the tapped box is then
			// re-checked; if it was an uncheck, every box stays clear and downticketpaymoney keeps
			// its last amount.
			downticket_20.setChecked(false);
			downticket_30.setChecked(false);
			downticket_50.setChecked(false);
			downticket_100.setChecked(false);
			if(isChecked){
				((CheckBox)buttonView).setChecked(true);				
				switch(buttonView.getId()){
				case R.id.downticket_20:
					downticketpaymoney=20;
					break;
				case R.id.downticket_30:
					downticketpaymoney=30;
					break;
				case R.id.downticket_50:
					downticketpaymoney=50;
					break;
				case R.id.downticket_100:
					downticketpaymoney=100;
					break;
				// An id that matches none of the four boxes sets the amount to 100.
				default:
					downticketpaymoney=100;
					break;
				}
			}
		}		
	};
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		// Only result code 1 with data is forwarded. Any exception while reading the extras, such
		// as a missing bundle, is swallowed, so the pay result is dropped quietly.
		if(resultCode == 1)
		{
			if(data!=null)
			{
				try
				{
					// The pay_result string goes to the Handler as message 10000624, which passes
					// it to PayUtility.HandleWeiXinPayResult.
					String msginfo = data.getExtras().getString("pay_result");
					Message msg=new Message();
					msg.what=10000624;
					msg.obj=msginfo;
					callback.sendMessage(msg);
				}catch(Exception ex){
				}
			}
		}
		super.onActivityResult(requestCode,resultCode,data);
	}
	
	//根据所选金额获取下载券支付类型
	private Integer GetDownTicketPayType(){
		// Maps the chosen amount to a pay type: 20→7, 30→8, 50→9, 100→10. Any other amount falls
		// back to 7.
		Integer paytype=7;
		switch(downticketpaymoney){
		case 20:
			paytype=7;
			break;
		case 30:
			paytype=8;
			break;
		case 50:
			paytype=9;
			break;
		case 100:
			paytype=10;
			break;
		}
		return paytype;		
	}
	
	
	@Override
	protected void onDestroy() {
		try
        {
			// backgroundrl belongs to whichever layout was bound last; it stays null if no layout
			// was ever set.
			if(backgroundrl != null && backgroundrl.getBackground() != null){
				BitmapDrawable bd=(BitmapDrawable)backgroundrl.getBackground();
				// The background is detached from the view before its bitmap is recycled, so the
				// view cannot draw a recycled bitmap. A background that is not a BitmapDrawable
				// throws on the cast, and the catch absorbs it.
				backgroundrl.setBackgroundResource(0);
		        if(bd !=null)
		        {
		        	bd.setCallback(null);
			        bd.getBitmap().recycle(); 
		        }
			}
        }catch(Exception ex)
        {        	
        }
		super.onDestroy();
	}

}
