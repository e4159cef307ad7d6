/*
 * Shows one of several top-up or package-purchase screens and starts a payment for the option the
 * user picks. onCreate reads an '&'-separated parameter string from the intent. On the first
 * window focus, a background thread asks UserDataService for a UserPayGiftInfo; the main-thread
 * handler then hides the loading popup, saves its pay settings and builds the screen named by its
 * gift type. Buttons on each screen either call PayUtility.UserPay with a pay-type code, an
 * amount, a special pay type, the book id and an extra parameter string, or they switch tabs and
 * scenes through handler messages. Payment results arrive through onActivityResult or the plugin
 * callback onIpaynowTransResult, and both become the same handler message for PayUtility.
 * giftInfo, the four pay-type codes and the parsed price arrays are written by one step and read
 * by later click handlers, so the fetch must complete before any screen that reads them is built.
 */
package com.ralbezo.core.booklib.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.PayListAdapter;
import com.ralbezo.core.booklib.base.BasePushActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.cache.SettingHelper;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.user.CommonPayDataInfo;
import com.ralbezo.core.booklib.entity.user.PayListInfo;
import com.ralbezo.core.booklib.entity.user.UserPayGiftInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.SettingValue;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.webservice.UserDataService;
import com.ralbezo.core.booklib.widget.imageview.RoundedImageView;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IActivityInterface hooks InitUI and InitData are driven from onWindowFocusChanged rather
 * than from onCreate. ReceivePayResult, from the ipaynow plugin package, adds the
 * onIpaynowTransResult callback at the end of the class.
 */
public class PayActivity extends BasePushActivity implements IActivityInterface,ReceivePayResult {
	
	/**
	 * Set to this activity in onCreate. The layout code casts it back to Activity to read the
	 * window size, so it must stay an Activity instance.
	 */
	private Context ctx=null;
	/**
	 * Obtained by casting getApplication() in onCreate, so the running application object must be
	 * a CustumApplication or the cast throws. Used for the resume and pause notifications and for
	 * the publisher name and agreement link shown in the terms row.
	 */
	private CustumApplication application=null;
	/**支付工具**/
	private PayUtility paytool=null;
	/**页面根布局**/
	private RelativeLayout backgroundrl=null;
	/**是否使用支付面板支付**/
	public Boolean ispaypanelpaymode=false;
	/**用户获取用户支付中返回的数据**/
	private UserPayGiftInfo giftInfo=null;
	/**页面是否第一次加载**/
	private Boolean isload=true;
	/**传入的支付参数**/
	private String paypara="";
	/**支付金额**/
	private int paymoney=0;
	/**特殊支付方式**/
	private int specialpaytype=0;
	/**额外参数**/
	private String paypluspara="";
	/**用户支付中获取支付参数**/
	private String userpaygifppara="";
	/**支付场景**/
	private String payscene;
	/**图片加载**/
	private ImageLoader loader=null;
	/**是否是常规支付**/
	public Boolean IsNormalPay=false;
	/**
	 * Created in onCreate with a null second argument. Click handlers pass it BookShelfTopRecom
	 * operations such as "openweb" with a URL, and "tokefu".
	 */
	private CommandHelper helper=null;
	
	/**
	 * Holds the ';'-separated groups of the price string for whichever package tab was built last.
	 * Group 0 holds counts, group 1 prices and group 2 special pay types; on the putong tab, group
	 * 3 holds gift amounts.
	 */
	private String[] pricearray;

	/**
	 * counts, price and specialpaytypes are parallel arrays indexed 0 to 4, and checkbox N reads
	 * index N-1. Each needs at least five comma-separated entries, or the label code throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] counts;
	private String[] price;
	private String[] specialpaytypes;
	/**赠送数量**/
	private String[] addbis;
	/**
	 * Amount and special pay type sent by the three package tabs' pay buttons. They start at 90
	 * and 18 and keep those values if the tab's price string is empty, its default index is not
	 * "1" to "5" and the user checks nothing. Because they are fields rather than per-screen
	 * values, a choice made on one tab survives a tab switch unless the new tab sets its own
	 * default.
	 */
	private Integer jicheng_paymoney=90;
	private Integer jicheng_specialpaytype=18;
	/**
	 * Read from the "bookid" parameter in onCreate, 0 when absent, and passed unchanged to every
	 * UserPay call in the class.
	 */
	private int bookid = 0;
	/**页面控件声明**/
	private RelativeLayout yuedubi_pay_head,
						   yuedubi_weixin_pay500,
						   yuedubi_weixin_pay100,
						   yuedubi_weixin_pay50,
						   yuedubi_weixin_pay30,
						   yuedubi_weixin_pay_read12,
						   yuedubi_weixin_pay_read6,
						   yuedubi_ali_pay500,
						   yuedubi_ali_pay100,
						   yuedubi_ali_pay50,
						   yuedubi_ali_pay30,
						   yuedubi_ali_pay_read12,
						   yuedubi_ali_pay_read6,
						   yuedubi_mobile_pay10,
						   yuedubi_mobile_pay_read2,
						   yuedubi_union_pay500,
						   yuedubi_union_pay100,
						   yuedubi_union_pay50,
						   yuedubi_union_pay30,
						   yuedubi_union_pay_read12,
						   yuedubi_union_pay_read6;
	private TextView center_title;
	private LinearLayout changdupay,
						 ll_pay_yuedubi_serviceterms;
	private CheckBox changdupay_autopay;
	private ImageView changdupay_cancel;
	private Button changdupay_commonpay;
	private TextView changdupay_text;
	private Button changdupay_submit;
	/**显示包裹图片的ImageView**/
	private RoundedImageView jicheng_quickpay;
	private LinearLayout jicheng_otherpay,jicheng_paybutton;
	/**绘制关闭按钮的控件**/
	private ImageView jicheng_cancel;
	private TextView jicheng_alipay,jicheng_cardpay,jicheng_weixinpay;
	private RelativeLayout giftpay_normalpay;
	private ImageButton giftpay_cancel;
	private Button giftpay_submit;
	private TextView ChangduLine1,ChangduLine2,ChangduLine3;

	/**
	 * The five boxes are looked up again each time a package tab is built, because setContentView
	 * replaces the whole view tree. Which of the three listeners is bound to them depends on the
	 * tab that built them.
	 */
	private CheckBox jicheng_cb_1,jicheng_cb_2,jicheng_cb_3,jicheng_cb_4,jicheng_cb_5;
	private Button jicheng_tab_changdu,jicheng_tab_xiazai,jicheng_tab_putong;
	private TextView pay_chapter_chaptertitle,
					 pay_chapter_wordcnt,
					 pay_chapter_chapterprice,
					 pay_chapter_UserMoney,
					 pay_chapter_PayTip,
					 pay_chapter_submit;
	private ImageView pay_chapter_cancel;
	private TextView pay_common_changdutime,
					 pay_common_wechat,
					 pay_common_alipay,
					 pay_common_gold;
	private Button pay_common_submit;
	private ImageView pay_common_topimage;
	/**支付方式*/
	private int paytype;
//	微信支付
	private int weixinpaytype;
//	支付宝支付
	private int alipaytype;
//	网银支付
	private int bankpaytype;
//	畅读宝支付
	private int directpaytype;
	
	private ImageView jicheng_pic_icon,jicheng_pic_close;
	
	/**
	 * Row containers for the five package options; every package tab positions them by the same
	 * ids, since the three layout files share these ids.
	 */
	private LinearLayout	 pay_jicheng_cb_1_ll,
							 pay_jicheng_cb_2_ll,
							 pay_jicheng_cb_3_ll,
							 pay_jicheng_cb_4_ll,
							 pay_jicheng_cb_5_ll,
							 pay_changdu_kefu;
	
	private TextView		 pay_jicheng_cb_1_price,
							 pay_jicheng_cb_2_price,
							 pay_jicheng_cb_3_price,
							 pay_jicheng_cb_4_price,
							 pay_jicheng_cb_5_price;
	
	private LinearLayout	pay_tab_tab_ll;
	
	/**
	 * Only the xiazai and putong tabs look these up and fill them; the changdu tab puts its count
	 * and price together in the price label instead.
	 */
	private TextView		pay_jicheng_cb_1_description,
							pay_jicheng_cb_2_description,
							pay_jicheng_cb_3_description,
							pay_jicheng_cb_4_description,
							pay_jicheng_cb_5_description;
	
	private NoScrollGridView gridView;

	private RelativeLayout pay_common_changdu;

	//页面的处理
	private Handler callback=new Handler(){
		// The handler is created by a field initializer while the activity is constructed on the
		// main thread. The no-argument Handler therefore runs these cases on the main looper, even
		// when the message comes from the fetch thread. Codes not listed fall through the switch
		// and are ignored.
		public void handleMessage(Message msg){
			switch(msg.what){
			//切换到普通支付并重新获取支付信息
			case 10000623:
				// The scene is rewritten first because the new fetch sends userpaygifppara; the
				// reply is then dispatched again by HandlePayInfo like the first one.
				ChangePayScene("paytonormalpay");
				GetUserPayGiftInfo();
				break;
			//处理获取到的支付信息
			case 10000113:
				HandlePayInfo();
				break;
			// Sent by the three tab buttons on the package screens. Each case rebuilds the whole
			// screen with setContentView, so the chosen tab re-reads its own price string from
			// giftInfo and rebinds every listener.
			case 10000626:
				InitJiChengPayUI();
				break;
			case 10000627:
				InitJiChengXiaZaiPayUI();
				break;
			case 10000628:
				InitJiChengPuTongPayUI();
				break;
			//处理支付结果
			case 10000624:
				// obj is null when onActivityResult finds no "pay_result" string, and then nothing
				// is forwarded to PayUtility.
				if (msg.obj!=null) {
					paytool.HandleWeiXinPayResult(msg.obj.toString());
				}
				break;
			}
		}
	};
	private TextView tv_tips_content;
	
	
	
	
	/**绑定消费方监听器**/
	private OnCheckedChangeListener jicheng_changduOnCheckedChangeListener=new OnCheckedChangeListener() {
		
		// The same listener object is bound to all five boxes on the changdu tab. It clears every
		// box and re-checks only the one that fired, so the boxes act as a single choice, then
		// copies that box's price and special pay type out of the parallel arrays. Clearing the
		// other boxes re-enters this listener with isChecked false, which only clears. Unchecking
		// the selected box leaves all five cleared but keeps the last chosen jicheng values, so
		// the pay buttons still charge that option.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			jicheng_cb_1.setChecked(false);
			jicheng_cb_2.setChecked(false);
			jicheng_cb_3.setChecked(false);
			jicheng_cb_4.setChecked(false);
			jicheng_cb_5.setChecked(false);

			if(isChecked)  
            {  
				CheckBox cBox = (CheckBox) buttonView;
				cBox.setChecked(true);
				
				// For example, with price "5,10,25,45,80" and special pay types "70,71,72,73,74",
				// checking pay_jicheng_cb_3 sets jicheng_paymoney to 25 and jicheng_specialpaytype
				// to 72. Integer.parseInt throws NumberFormatException if either entry is not a
				// plain integer.
				int id=cBox.getId();
	    		if(id==R.id.pay_jicheng_cb_1){
	    			jicheng_paymoney=Integer.parseInt(price[0].toString());
	    			jicheng_specialpaytype=Integer.parseInt(specialpaytypes[0].toString());
	    		}else if(id==R.id.pay_jicheng_cb_2){
	    			jicheng_paymoney=Integer.parseInt(price[1].toString());
	    			jicheng_specialpaytype=Integer.parseInt(specialpaytypes[1].toString());
	    		}else if(id==R.id.pay_jicheng_cb_3){
	    			jicheng_paymoney=Integer.parseInt(price[2].toString());
	    			jicheng_specialpaytype=Integer.parseInt(specialpaytypes[2].toString());
	    		}else if(id==R.id.pay_jicheng_cb_4){
	    			jicheng_paymoney=Integer.parseInt(price[3].toString());
	    			jicheng_specialpaytype=Integer.parseInt(specialpaytypes[3].toString());
	    		}else if(id==R.id.pay_jicheng_cb_5){
	    			jicheng_paymoney=Integer.parseInt(price[4].toString());
	    			jicheng_specialpaytype=Integer.parseInt(specialpaytypes[4].toString());
	    		}
	    		
            }
		}
		
	};
	
	
	/**绑定消费方监听器**/
	
	
	private OnCheckedChangeListener jicheng_xiazaiOnCheckedChangeListener=new OnCheckedChangeListener() {
		
		// Its body is the same as the changdu listener's. It is bound by InitJiChengXiaZaiPayUI,
		// so the arrays it reads then come from the xiazai price string.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			jicheng_cb_1.setChecked(false);
			jicheng_cb_2.setChecked(false);
			jicheng_cb_3.setChecked(false);
			jicheng_cb_4.setChecked(false);
			jicheng_cb_5.setChecked(false);

			if(isChecked)  
            {  
				CheckBox cBox = (CheckBox) buttonView;
				cBox.setChecked(true);
				
				int id=cBox.getId();
	    		if(id==R.id.pay_jicheng_cb_1){
	    			jicheng_paymoney=Integer.parseInt(price[0].toString());	
	    			jicheng_specialpaytype=Integer.parseInt(specialpaytypes[0].toString());
	    		}else if(id==R.id.pay_jicheng_cb_2){
	    			jicheng_paymoney=Integer.parseInt(price[1].toString());
	    			jicheng_specialpaytype=Integer.parseInt(specialpaytypes[1].toString());
	    		}else if(id==R.id.pay_jicheng_cb_3){
	    			jicheng_paymoney=Integer.parseInt(price[2].toString());
	    			jicheng_specialpaytype=Integer.parseInt(specialpaytypes[2].toString());
	    		}else if(id==R.id.pay_jicheng_cb_4){
	    			jicheng_paymoney=Integer.parseInt(price[3].toString());
	    			jicheng_specialpaytype=Integer.parseInt(specialpaytypes[3].toString());
	    		}else if(id==R.id.pay_jicheng_cb_5){
	    			jicheng_paymoney=Integer.parseInt(price[4].toString());
	    			jicheng_specialpaytype=Integer.parseInt(specialpaytypes[4].toString());
	    		}
	    		
            }
		}
		
	};
	
	/**绑定消费方监听器**/
	
	
	private OnCheckedChangeListener jicheng_putongOnCheckedChangeListener=new OnCheckedChangeListener() {
		
		// Also the same body, bound by InitJiChengPuTongPayUI. The special pay type it stores is
		// not sent by that tab's pay buttons, which pass 0 instead.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			jicheng_cb_1.setChecked(false);
			jicheng_cb_2.setChecked(false);
			jicheng_cb_3.setChecked(false);
			jicheng_cb_4.setChecked(false);
			jicheng_cb_5.setChecked(false);

			if(isChecked)  
            {  
				CheckBox cBox = (CheckBox) buttonView;
				cBox.setChecked(true);
	    		int id=cBox.getId();
	    		if(id==R.id.pay_jicheng_cb_1){
	    			jicheng_paymoney=Integer.parseInt(price[0].toString());
	    			jicheng_specialpaytype=Integer.parseInt(specialpaytypes[0].toString());
	    		}else if(id==R.id.pay_jicheng_cb_2){
	    			jicheng_paymoney=Integer.parseInt(price[1].toString());	    			
	    			jicheng_specialpaytype=Integer.parseInt(specialpaytypes[1].toString());
	    		}else if(id==R.id.pay_jicheng_cb_3){
	    			jicheng_paymoney=Integer.parseInt(price[2].toString());
	    			jicheng_specialpaytype=Integer.parseInt(specialpaytypes[2].toString());
	    		}else if(id==R.id.pay_jicheng_cb_4){
	    			jicheng_paymoney=Integer.parseInt(price[3].toString());
	    			jicheng_specialpaytype=Integer.parseInt(specialpaytypes[3].toString());
	    		}else if(id==R.id.pay_jicheng_cb_5){
	    			jicheng_paymoney=Integer.parseInt(price[4].toString());
	    			jicheng_specialpaytype=Integer.parseInt(specialpaytypes[4].toString());
	    		}
	    		
            }
		}
		
	};
	
	/**
	 * Only sets up helpers and reads parameters; no layout is set here. The first screen appears
	 * after the first window focus triggers the fetch. Failures while creating the helpers are
	 * printed and swallowed, which leaves those fields null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx=this;
		application=(CustumApplication)getApplication();
		try {
			//初始化支付工具
			paytool=new PayUtility();
			// PayUtility is initialised with this context and the activity's handler before any
			// screen can call UserPay. onDestroy releases it with UnInitUtility and the same
			// context.
			paytool.InitUtility(ctx,callback);
			loader = new ImageLoader(ctx,true);
			helper = new CommandHelper(ctx, null);
			// The "paypara" extra is optional. Without it, paypara stays "", payscene stays null
			// and bookid stays 0.
			if(getIntent()!=null){
				if(getIntent().hasExtra("paypara")){
					paypara=getIntent().getStringExtra("paypara");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// userpaygifppara starts as a copy of the raw string and is the text every fetch sends, so
		// scene changes edit it rather than paypara. For example, "bookid=12&payscene=shelf" gives
		// payscene "shelf" and bookid 12.
		if(StringUtils.isNotNull(paypara)){
			userpaygifppara=paypara;
			HashMap<String, String> paras=LeDuUtil.GetPara(paypara, "&");
			payscene=LeDuUtil.GetParaValue(paras,"payscene","");
			bookid = LeDuUtil.GetParaValue(paras, "bookid", 0);
		}
	}
	
	/**
	 * Keeps the payscene field and the payscene entry inside userpaygifppara in step. With
	 * userpaygifppara "bookid=12&payscene=shelf" and payscene "shelf", passing "paytonormalpay"
	 * yields "bookid=12&payscene=paytonormalpay". With no scene and an empty string, it yields
	 * just "payscene=paytonormalpay".
	 */
	private void ChangePayScene(String newpayscene){
		// The value after "payscene=" is replaced as literal text. When no scene was passed in,
		// the key is appended to the parameter string instead.
		if(StringUtils.isNotNull(payscene)){
			userpaygifppara=userpaygifppara.replace("payscene="+payscene, "payscene="+newpayscene);
		}else{
			userpaygifppara=StringUtils.isNotNull(userpaygifppara)?userpaygifppara+"&payscene="+newpayscene:"payscene="+newpayscene;
		}
		// The field must change after the string edit, because the next call searches for
		// "payscene=" followed by this value; updating it first would make the replace find
		// nothing.
		payscene=newpayscene;
	}
	
	/**
	 * Runs the service call on a new thread and reports back only through the handler message, so
	 * the UI work in HandlePayInfo stays on the main thread.
	 */
	private void GetUserPayGiftInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				ObjectParsing<UserPayGiftInfo> parsing = UserDataService.GetUserPayGiftInfo(ctx,userpaygifppara);
				// Only a non-null result with code 0 replaces giftInfo. Any other outcome leaves
				// giftInfo at its earlier value, which is null on the first load and so leads to
				// the default coin screen.
				if(parsing!=null && parsing.getCode()==0){
					giftInfo = parsing.getData();
				}
				// Sent whether or not the reply was accepted, so HandlePayInfo runs and hides the
				// loading popup in both cases.
				callback.sendEmptyMessage(10000113);
			}
		}).start();
	}
	
	/**
	 * Runs on the main thread through message 10000113. With no pay info it goes straight to the
	 * coin screen. Otherwise it saves the pay settings, fills the four pay-type codes and builds
	 * the screen named by the gift type.
	 */
	private void HandlePayInfo() {    
		// Read once into a local so that every check below uses the same object.
		UserPayGiftInfo b = giftInfo;
		LoadingPopUp.HidePopup();
		if(b==null){
			InitNormalPayUI(b);
		}else{
			//将当前支付的信息进行本地保存
			if(StringUtils.isNotNull(b.getIPayNowAppID())){
				SettingHelper.SetSettingValue(ctx, "appid", b.getIPayNowAppID());
			}
			if(StringUtils.isNotNull(b.getIPayNowAppKey())){
				SettingHelper.SetSettingValue(ctx, "key", b.getIPayNowAppKey());
			}
			// A zero from the server means no code was sent, and the built-in code is used
			// instead. For example, getWeixinPayType() returning 0 yields 1019, while returning
			// 1020 keeps 1020; the other three follow the same rule with 1001, 3001 and 3051.
			if(b.getWeixinPayType()==0){
				weixinpaytype=1019;
			}else{
				weixinpaytype=b.getWeixinPayType();
			}
			if(b.getAliPayType()==0){
				alipaytype=1001;
			}else{
				alipaytype=b.AliPayType;
			}
			if(b.getDirectPayType()==0){
				directpaytype=3001;
			}else{
				directpaytype=b.getDirectPayType();
			}
			if(b.getBankPayType()==0){
				bankpaytype=3051;
			}else{
				bankpaytype=b.getBankPayType();
			}
			// PayReferer and paygate follow the same rule as the app ID: they are saved only when
			// the reply carries a non-empty value.
			if(StringUtils.isNotNull(b.getPayReferer())){
				SettingHelper.SetSettingValue(ctx,"PayReferer", b.getPayReferer());
			}
			if (StringUtils.isNotNull(b.getPayGate())) {
				SettingHelper.SetSettingValue(ctx,"paygate", b.getPayGate());
			}
			// All four codes are saved on every non-null reply, including the built-in defaults,
			// so the settings match the fields that the click handlers below read.
			SettingHelper.SetSettingValue(ctx, "weixinpaytype", weixinpaytype);
			SettingHelper.SetSettingValue(ctx, "alipaytype", alipaytype);
			SettingHelper.SetSettingValue(ctx, "directpaytype", directpaytype);
			SettingHelper.SetSettingValue(ctx, "bankpaytype", bankpaytype);
			// Matching ignores case, and any gift type not listed falls back to the coin screen,
			// the same as "none". Every builder in the chain reads giftInfo, which is the same
			// object as b here.
			if (b.getGiftType().equalsIgnoreCase("none")) {
				InitNormalPayUI(b);
			}else if (b.getGiftType().equalsIgnoreCase("changdupay")) {
				InitChangDuPay();
			}else if ((b.getGiftType().equalsIgnoreCase("jichengpay"))) {
				InitJiChengPayUI();
			}else if((b.getGiftType().equalsIgnoreCase("jichengxiazaipay"))){
				InitJiChengXiaZaiPayUI();
			}else if((b.getGiftType().equalsIgnoreCase("jichengputongpay"))){
				InitJiChengPuTongPayUI();
			}else if((b.getGiftType().equalsIgnoreCase("yuedubipay"))){
				InitYueDuBiPayUI(b);
			}else if((b.getGiftType().equalsIgnoreCase("chapterpay"))){
				InitChapterPayUI();
			}else if((b.getGiftType().equalsIgnoreCase("picpay"))){
				InitPicPayUI();
			}else if ((b.getGiftType().equalsIgnoreCase("commonpay"))) {
				InitCommonPayUI(b);
			}else{
				InitNormalPayUI(b);
			}
		}
		
	}

	/**
	 * Called once from onWindowFocusChanged. The popup shown here stays up until HandlePayInfo
	 * hides it after the fetch.
	 */
	@Override
	public void InitUI() {
		new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);
		InitData();
	}
	
	/**
	 * The null-reply case and the "none" and unrecognised gift types all come here, so payinfo may
	 * be null.
	 */
	private void InitNormalPayUI(UserPayGiftInfo payinfo){
		InitYueDuBiPayUI(payinfo);
	}

	/**
	 * Starts the first fetch, using the parameter string read in onCreate.
	 */
	@Override
	public void InitData() {
		GetUserPayGiftInfo();
	}

	/**
	 * Empty; each screen binds its own listeners when it is built.
	 */
	@Override
	public void InitListener() {
		
	}
	/**
	 * Forwards the resume to the application object with this context. The guards only skip the
	 * call if onCreate never set the fields.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(application!=null){
			if(ctx!=null){
				application.OnActivityResume(ctx);
			}
		}
	}
	/**
	 * Mirror of onResume for pauses, passing the same context to the application object.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(application!=null){
			if(ctx!=null){
				application.OnActivityPause(ctx);
			}
		}
	}
	/**
	 * Each cleanup step sits in its own try, so one failure does not skip the rest or
	 * super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		try {
			// The background is detached from the view before its bitmap is recycled, so the view
			// no longer holds it. A background that is not a BitmapDrawable makes the cast throw,
			// and that step is skipped.
			if(backgroundrl!=null&&backgroundrl.getBackground()!=null){
				BitmapDrawable bd=(BitmapDrawable)backgroundrl.getBackground();
				backgroundrl.setBackgroundResource(0);
				if(bd!=null){
					bd.setCallback(null);
					bd.getBitmap().recycle();
				}
			}
		} catch (Exception e) { }
		try {
			ImageLoader loader=this.loader;
		} catch (Exception e) { }
		// Releases the PayUtility set up in onCreate, with the same context.
		try {
			if(paytool!=null){
				paytool.UnInitUtility(ctx);
			}
		} catch (Exception e) { }
		super.onDestroy();
	}

	/**
	 * The first time the window gains focus, isload is cleared before InitUI runs. Later focus
	 * changes, such as after a dialog or another activity closes, therefore do not fetch again.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus&&isload){
			isload=false;
			InitUI();
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	
	/**
	 * 初始化阅读币
	 */
	private void InitYueDuBiPayUI(final UserPayGiftInfo payinfo){
		// Builds the coin top-up screen with four channels: weixin, ali and union each have six
		// tiles, and mobile has two. Tapping a tile marks it, updates the hidden submit label and
		// starts the payment at once. IsNormalPay is set true only by this screen.
		IsNormalPay=true;
		// Replacing the content view discards any earlier screen, so every widget field used below
		// is looked up again.
		setContentView(R.layout.activity_pay_yuedubi);
		
		ImageView pay_tipimage = (ImageView)findViewById(R.id.pay_tipimage);
		center_title = (TextView) findViewById(R.id.center_title);
		yuedubi_pay_head = (RelativeLayout) findViewById(R.id.header);
		
		yuedubi_weixin_pay500 = (RelativeLayout) findViewById(R.id.pay_weixin_500);
		yuedubi_weixin_pay100 = (RelativeLayout) findViewById(R.id.pay_weixin_100);
		yuedubi_weixin_pay50 = (RelativeLayout) findViewById(R.id.pay_weixin_50);
		yuedubi_weixin_pay30 = (RelativeLayout) findViewById(R.id.pay_weixin_30);
		yuedubi_weixin_pay_read12 = (RelativeLayout) findViewById(R.id.pay_weixin_12read);
		yuedubi_weixin_pay_read6 = (RelativeLayout) findViewById(R.id.pay_weixin_6read);

		yuedubi_ali_pay500 = (RelativeLayout) findViewById(R.id.pay_ali_500);
		yuedubi_ali_pay100 = (RelativeLayout) findViewById(R.id.pay_ali_100);
		yuedubi_ali_pay50 = (RelativeLayout) findViewById(R.id.pay_ali_50);
		yuedubi_ali_pay30 = (RelativeLayout) findViewById(R.id.pay_ali_30);
		yuedubi_ali_pay_read12 = (RelativeLayout) findViewById(R.id.pay_ali_12read);
		yuedubi_ali_pay_read6 = (RelativeLayout) findViewById(R.id.pay_ali_6read);
		
		yuedubi_mobile_pay10 = (RelativeLayout) findViewById(R.id.pay_mobile_10);
		yuedubi_mobile_pay_read2 = (RelativeLayout) findViewById(R.id.pay_mobile_2read);
		
		yuedubi_union_pay500 = (RelativeLayout) findViewById(R.id.pay_union_500);
		yuedubi_union_pay100 = (RelativeLayout) findViewById(R.id.pay_union_100);
		yuedubi_union_pay50 = (RelativeLayout) findViewById(R.id.pay_union_50);
		yuedubi_union_pay30 = (RelativeLayout) findViewById(R.id.pay_union_30);
		yuedubi_union_pay_read12 = (RelativeLayout) findViewById(R.id.pay_union_12read);
		yuedubi_union_pay_read6 = (RelativeLayout) findViewById(R.id.pay_union_6read);
		
		final Button pay_weixin_submit=(Button)findViewById(R.id.pay_weixin_submit);
		final Button pay_ali_submit=(Button)findViewById(R.id.pay_ali_submit);
		final Button pay_union_submit=(Button)findViewById(R.id.pay_union_submit);		
		ll_pay_yuedubi_serviceterms=(LinearLayout)findViewById(R.id.ll_pay_yuedubi_serviceterms);
		// The three submit buttons are hidden, so the tiles are the only way to pay here. Their
		// labels and listeners below still follow the selection.
		pay_weixin_submit.setVisibility(View.GONE);
		pay_ali_submit.setVisibility(View.GONE);
		pay_union_submit.setVisibility(View.GONE);
		
		center_title.setText("阅读币充值");
		
		// payinfo is null when the fetch failed. The screen is still built; only the tip image and
		// the extra parameter are skipped, and paypluspara keeps its prior value, "" at first.
		if(payinfo!=null){
			ImageLoader loader = new ImageLoader(ctx, true);
			if(StringUtils.isNotNull(payinfo.getPayTipImage())){
				//底部提示信息
				loader.loadImage(payinfo.getPayTipImage(), pay_tipimage);
			}
			if (StringUtils.isNotNull(payinfo.getPlusPara())) {
				paypluspara = payinfo.getPlusPara();
			}
		}
		// The terms row's second child must be a TextView, or the cast throws ClassCastException.
		TextView tvserviceterms=(TextView)ll_pay_yuedubi_serviceterms.getChildAt(1);
		tvserviceterms.setText("《"+application.GetPublisher(ctx)+"支付条款》");
		ll_pay_yuedubi_serviceterms.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// Opens the fixed terms URL from SettingValue. The common pay screen instead asks
				// the application for its agreement URL.
				helper.HandleOp(new BookShelfTopRecom("openweb",SettingValue.servicetermsurl));
				
			}
		});
		// Tracks which tile is selected in each channel, with one key per tile. The 30 tiles of
		// weixin, ali and union and the 10 tile of mobile start selected, matching the initial
		// submit labels. Every key is put here before any listener can run, so the submit
		// handlers' map.get calls never return null when unboxed.
		final Map<String, Boolean> map=new HashMap<String, Boolean>();
		map.put("yuedubi_weixin_pay500", false);
		map.put("yuedubi_weixin_pay100", false);
		map.put("yuedubi_weixin_pay50", false);		
		map.put("yuedubi_weixin_pay30", true);
		map.put("yuedubi_weixin_pay_read12", false);
		map.put("yuedubi_weixin_pay_read6", false);
		
		
		
		
		map.put("yuedubi_ali_pay500", false);
		map.put("yuedubi_ali_pay100", false);
		map.put("yuedubi_ali_pay50", false);		
		map.put("yuedubi_ali_pay30", true);
		map.put("yuedubi_ali_pay_read12", false);
		map.put("yuedubi_ali_pay_read6", false);
		
		
		map.put("yuedubi_mobile_pay10", true);
		map.put("yuedubi_mobile_pay_read2", false);
		
		
		map.put("yuedubi_union_pay500", false);
		map.put("yuedubi_union_pay100", false);
		map.put("yuedubi_union_pay50", false);		
		map.put("yuedubi_union_pay30", true);
		map.put("yuedubi_union_pay_read12", false);
		map.put("yuedubi_union_pay_read6", false);
		
		
		
		
		// The header acts as the back control and closes the activity without paying.
		yuedubi_pay_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
				
		pay_weixin_submit.setText("立即充值:30元");
		// Every weixin, ali and union tile listener follows the same order. It marks only its own
		// key true in the map, gives itself the yellow border and the other five a white
		// background, updates the submit label, then stores and sends the amount and special pay
		// type.
		yuedubi_weixin_pay30.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_weixin_pay500", false);
				map.put("yuedubi_weixin_pay100", false);
				map.put("yuedubi_weixin_pay50", false);		
				map.put("yuedubi_weixin_pay30", true);
				map.put("yuedubi_weixin_pay_read12", false);
				map.put("yuedubi_weixin_pay_read6", false);
				
				yuedubi_weixin_pay30.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_weixin_pay500.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay100.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay50.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay_read12.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay_read6.setBackgroundColor(getResources().getColor(R.color.white_color));
				
				pay_weixin_submit.setText("立即充值:30元");
				// The amount and special pay type are written to the fields before the call, so
				// the hidden submit button's map and these fields agree on the last tile tapped.
				// The 30 tile sends special pay type 0.
				paymoney=30;
				specialpaytype=0;
				paytool.UserPay(weixinpaytype, paymoney, specialpaytype,bookid,paypluspara);
			}
		});
		yuedubi_weixin_pay50.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_weixin_pay500", false);
				map.put("yuedubi_weixin_pay100", false);
				map.put("yuedubi_weixin_pay50", true);		
				map.put("yuedubi_weixin_pay30", false);
				map.put("yuedubi_weixin_pay_read12", false);
				map.put("yuedubi_weixin_pay_read6", false);
				
				yuedubi_weixin_pay50.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_weixin_pay500.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay100.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay30.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay_read12.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay_read6.setBackgroundColor(getResources().getColor(R.color.white_color));
				pay_weixin_submit.setText("立即充值:50元");
				paymoney=50;
				specialpaytype=63;
				paytool.UserPay(weixinpaytype, paymoney, specialpaytype,bookid,paypluspara);
				
			}
		});
		yuedubi_weixin_pay100.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_weixin_pay500", false);
				map.put("yuedubi_weixin_pay100", true);
				map.put("yuedubi_weixin_pay50", false);		
				map.put("yuedubi_weixin_pay30", false);
				map.put("yuedubi_weixin_pay_read12", false);
				map.put("yuedubi_weixin_pay_read6", false);
				
				yuedubi_weixin_pay100.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_weixin_pay500.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay50.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay30.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay_read12.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay_read6.setBackgroundColor(getResources().getColor(R.color.white_color));
				pay_weixin_submit.setText("立即充值:100元");
				paymoney=100;
				specialpaytype=64;
				paytool.UserPay(weixinpaytype, 100, specialpaytype,bookid,paypluspara);
			}
		});
		yuedubi_weixin_pay500.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_weixin_pay500", true);
				map.put("yuedubi_weixin_pay100", false);
				map.put("yuedubi_weixin_pay50", false);		
				map.put("yuedubi_weixin_pay30", false);
				map.put("yuedubi_weixin_pay_read12", false);
				map.put("yuedubi_weixin_pay_read6", false);
				
				yuedubi_weixin_pay500.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_weixin_pay100.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay50.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay30.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay_read12.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay_read6.setBackgroundColor(getResources().getColor(R.color.white_color));
				pay_weixin_submit.setText("立即充值:500元");
				paymoney=500;
				specialpaytype=65;
				paytool.UserPay(weixinpaytype, paymoney, specialpaytype,bookid,paypluspara);
			}
		});
		yuedubi_weixin_pay_read6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_weixin_pay500", false);
				map.put("yuedubi_weixin_pay100", false);
				map.put("yuedubi_weixin_pay50", false);		
				map.put("yuedubi_weixin_pay30", false);
				map.put("yuedubi_weixin_pay_read12", false);
				map.put("yuedubi_weixin_pay_read6", true);				
				yuedubi_weixin_pay_read6.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_weixin_pay100.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay50.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay30.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay_read12.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay500.setBackgroundColor(getResources().getColor(R.color.white_color));
				pay_weixin_submit.setText("立即充值:全场免费畅读6个月");
				// The period tiles send a fixed amount paired with their own special pay type.
				// read6 sends 90 with 50, and read12 sends 120 with 51; the ali and union channels
				// use the same pairs.
				paymoney=90;
				specialpaytype=50;
				paytool.UserPay(weixinpaytype, paymoney, specialpaytype,bookid,paypluspara);
			}
		});
		yuedubi_weixin_pay_read12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_weixin_pay500", false);
				map.put("yuedubi_weixin_pay100", false);
				map.put("yuedubi_weixin_pay50", false);		
				map.put("yuedubi_weixin_pay30", false);
				map.put("yuedubi_weixin_pay_read12", true);
				map.put("yuedubi_weixin_pay_read6", false);				
				yuedubi_weixin_pay_read12.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_weixin_pay100.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay50.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay30.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay_read6.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_weixin_pay500.setBackgroundColor(getResources().getColor(R.color.white_color));
				pay_weixin_submit.setText("立即充值:全场免费畅读12个月");
				paymoney=120;
				specialpaytype=51;
				paytool.UserPay(weixinpaytype, paymoney, specialpaytype,bookid,paypluspara);
			}
		});
		
		// Re-sends the selection recorded in the map. Only one weixin key is true at a time, so
		// the order of the checks does not change the result; if none were true, nothing would be
		// sent.
		pay_weixin_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Boolean weixin_pay500=map.get("yuedubi_weixin_pay500");
				Boolean weixin_pay100=map.get("yuedubi_weixin_pay100");
				Boolean weixin_pay50=map.get("yuedubi_weixin_pay50");		
				Boolean weixin_pay30=map.get("yuedubi_weixin_pay30");
				Boolean pay_read12=map.get("yuedubi_weixin_pay_read12");
				Boolean pay_read6=map.get("yuedubi_weixin_pay_read6");
				if(weixin_pay500){
					paymoney=500;
					specialpaytype=65;
					paytool.UserPay(weixinpaytype, paymoney, specialpaytype,bookid,paypluspara);
				}else if(weixin_pay100){
					paymoney=100;
					specialpaytype=64;
					paytool.UserPay(weixinpaytype, paymoney, specialpaytype,bookid,paypluspara);
				}else if(weixin_pay30){
					paymoney=30;
					specialpaytype=0;
					paytool.UserPay(weixinpaytype, paymoney, specialpaytype,bookid,paypluspara);
				}else if(weixin_pay50){
					paymoney=50;
					specialpaytype=63;
					paytool.UserPay(weixinpaytype, paymoney, specialpaytype,bookid,paypluspara);
				}else if(pay_read12){
					paymoney=120;
					specialpaytype=51;
					paytool.UserPay(weixinpaytype, paymoney, specialpaytype,bookid,paypluspara);
				}else if(pay_read6){
					paymoney=90;
					specialpaytype=50;
					paytool.UserPay(weixinpaytype, paymoney, specialpaytype,bookid,paypluspara);
				}
			}
		});
		
		pay_ali_submit.setText("立即充值:30元");
		yuedubi_ali_pay30.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_ali_pay500", false);
				map.put("yuedubi_ali_pay100", false);
				map.put("yuedubi_ali_pay50", false);		
				map.put("yuedubi_ali_pay30", true);
				map.put("yuedubi_ali_pay_read12", false);
				map.put("yuedubi_ali_pay_read6", false);
				
				yuedubi_ali_pay30.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_ali_pay500.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay100.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay50.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay_read12.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay_read6.setBackgroundColor(getResources().getColor(R.color.white_color));
				
				pay_ali_submit.setText("立即充值:30元");
				paymoney=30;
				specialpaytype=0;
				paytool.UserPay(alipaytype, paymoney, specialpaytype,bookid,paypluspara);
			}
		});
		yuedubi_ali_pay50.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_ali_pay500", false);
				map.put("yuedubi_ali_pay100", false);
				map.put("yuedubi_ali_pay50", true);		
				map.put("yuedubi_ali_pay30", false);
				map.put("yuedubi_ali_pay_read12", false);
				map.put("yuedubi_ali_pay_read6", false);
				
				yuedubi_ali_pay50.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_ali_pay500.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay100.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay30.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay_read12.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay_read6.setBackgroundColor(getResources().getColor(R.color.white_color));
				pay_ali_submit.setText("立即充值:50元");
				paymoney=50;
				specialpaytype=63;
				paytool.UserPay(alipaytype, paymoney, specialpaytype,bookid,paypluspara);
				
			}
		});
		yuedubi_ali_pay100.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_ali_pay500", false);
				map.put("yuedubi_ali_pay100", true);
				map.put("yuedubi_ali_pay50", false);		
				map.put("yuedubi_ali_pay30", false);
				map.put("yuedubi_ali_pay_read12", false);
				map.put("yuedubi_ali_pay_read6", false);
				
				yuedubi_ali_pay100.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_ali_pay500.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay50.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay30.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay_read12.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay_read6.setBackgroundColor(getResources().getColor(R.color.white_color));
				pay_ali_submit.setText("立即充值:100元");
				paymoney=100;
				specialpaytype=64;
				paytool.UserPay(alipaytype, paymoney, specialpaytype,bookid,paypluspara);
			}
		});
		yuedubi_ali_pay500.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_ali_pay500", true);
				map.put("yuedubi_ali_pay100", false);
				map.put("yuedubi_ali_pay50", false);		
				map.put("yuedubi_ali_pay30", false);
				map.put("yuedubi_ali_pay_read12", false);
				map.put("yuedubi_ali_pay_read6", false);
				
				yuedubi_ali_pay500.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_ali_pay100.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay50.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay30.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay_read12.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay_read6.setBackgroundColor(getResources().getColor(R.color.white_color));
				pay_ali_submit.setText("立即充值:500元");
				paymoney=500;
				specialpaytype=65;
				paytool.UserPay(alipaytype, paymoney, specialpaytype,bookid,paypluspara);
			}
		});
		yuedubi_ali_pay_read6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_ali_pay500", false);
				map.put("yuedubi_ali_pay100", false);
				map.put("yuedubi_ali_pay50", false);		
				map.put("yuedubi_ali_pay30", false);
				map.put("yuedubi_ali_pay_read12", false);
				map.put("yuedubi_ali_pay_read6", true);				
				yuedubi_ali_pay_read6.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_ali_pay100.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay50.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay30.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay_read12.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay500.setBackgroundColor(getResources().getColor(R.color.white_color));
				pay_ali_submit.setText("立即充值:全场免费畅读6个月");
				paymoney=90;
				specialpaytype=50;
				paytool.UserPay(alipaytype, paymoney, specialpaytype,bookid,paypluspara);
			}
		});
		yuedubi_ali_pay_read12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_ali_pay500", false);
				map.put("yuedubi_ali_pay100", false);
				map.put("yuedubi_ali_pay50", false);		
				map.put("yuedubi_ali_pay30", false);
				map.put("yuedubi_ali_pay_read12", true);
				map.put("yuedubi_ali_pay_read6", false);				
				yuedubi_ali_pay_read12.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_ali_pay100.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay50.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay30.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay_read6.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_ali_pay500.setBackgroundColor(getResources().getColor(R.color.white_color));
				pay_ali_submit.setText("立即充值:全场免费畅读12个月");
				paymoney=120;
				specialpaytype=51;
				paytool.UserPay(alipaytype, paymoney, specialpaytype,bookid,paypluspara);
			}
		});
		
		// Same scheme as the weixin submit, with the ali keys and alipaytype.
		pay_ali_submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Boolean ali_pay500=map.get("yuedubi_ali_pay500");
				Boolean ali_pay100=map.get("yuedubi_ali_pay100");
				Boolean ali_pay50=map.get("yuedubi_ali_pay50");		
				Boolean ali_pay30=map.get("yuedubi_ali_pay30");
				Boolean pay_read12=map.get("yuedubi_ali_pay_read12");
				Boolean pay_read6=map.get("yuedubi_ali_pay_read6");
				if(ali_pay500){
					paymoney=500;
					specialpaytype=65;
					paytool.UserPay(alipaytype, paymoney, specialpaytype,bookid,paypluspara);
				}else if(ali_pay100){
					paymoney=100;
					specialpaytype=64;
					paytool.UserPay(alipaytype, paymoney, specialpaytype,bookid,paypluspara);
				}else if(ali_pay30){
					paymoney=30;
					specialpaytype=0;
					paytool.UserPay(alipaytype, paymoney, specialpaytype,bookid,paypluspara);
				}else if(ali_pay50){
					paymoney=50;
					specialpaytype=63;
					paytool.UserPay(alipaytype, paymoney, specialpaytype,bookid,paypluspara);
				}else if(pay_read12){
					paymoney=120;
					specialpaytype=51;
					paytool.UserPay(alipaytype, paymoney, specialpaytype,bookid,paypluspara);
				}else if(pay_read6){
					paymoney=90;
					specialpaytype=50;
					paytool.UserPay(alipaytype, paymoney, specialpaytype,bookid,paypluspara);
				}
			}
		});
		
		
		
		
		// Mobile tiles pass the literal pay type 1031 rather than one of the server-supplied
		// codes, and they have no submit button.
		yuedubi_mobile_pay10.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				map.put("yuedubi_mobile_pay10", true);
				map.put("yuedubi_mobile_pay_read2", false);
				
				yuedubi_mobile_pay10.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_mobile_pay_read2.setBackgroundColor(getResources().getColor(R.color.white_color));
				
				paymoney=10;
				specialpaytype=0;
				paytool.UserPay(1031, paymoney, specialpaytype,bookid,paypluspara);
			}
		});
		yuedubi_mobile_pay_read2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				map.put("yuedubi_mobile_pay10", false);
				map.put("yuedubi_mobile_pay_read2", true);
				
				yuedubi_mobile_pay_read2.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_mobile_pay10.setBackgroundColor(getResources().getColor(R.color.white_color));
				
				// Both mobile tiles send amount 10. They differ only in special pay type: 0 for
				// the first tile and 59 for read2.
				paymoney=10;
				specialpaytype=59;
				paytool.UserPay(1031, paymoney, specialpaytype,bookid,paypluspara);
			}
		});
		
		
		pay_union_submit.setText("立即充值:30元");
		// Union tiles use the same amounts and special pay types as the weixin and ali tiles, but
		// pay with bankpaytype.
		yuedubi_union_pay30.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_union_pay500", false);
				map.put("yuedubi_union_pay100", false);
				map.put("yuedubi_union_pay50", false);		
				map.put("yuedubi_union_pay30", true);
				map.put("yuedubi_union_pay_read12", false);
				map.put("yuedubi_union_pay_read6", false);
				
				yuedubi_union_pay30.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_union_pay100.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay50.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay_read12.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay_read6.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay500.setBackgroundColor(getResources().getColor(R.color.white_color));
				
				pay_union_submit.setText("立即充值:30元");
				paymoney=30;
				specialpaytype=0;
				paytool.UserPay(bankpaytype, paymoney, specialpaytype,bookid,paypluspara);
			}
		});
		yuedubi_union_pay50.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_union_pay500", false);
				map.put("yuedubi_union_pay100", false);
				map.put("yuedubi_union_pay50", true);		
				map.put("yuedubi_union_pay30", false);
				map.put("yuedubi_union_pay_read12", false);
				map.put("yuedubi_union_pay_read6", false);
				
				yuedubi_union_pay50.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_union_pay100.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay30.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay_read12.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay_read6.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay500.setBackgroundColor(getResources().getColor(R.color.white_color));
				pay_union_submit.setText("立即充值:50元");
				paymoney=50;
				specialpaytype=63;
				paytool.UserPay(bankpaytype, paymoney, specialpaytype,bookid,paypluspara);
				
			}
		});
		yuedubi_union_pay100.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_union_pay500", false);
				map.put("yuedubi_union_pay100", true);
				map.put("yuedubi_union_pay50", false);		
				map.put("yuedubi_union_pay30", false);
				map.put("yuedubi_union_pay_read12", false);
				map.put("yuedubi_union_pay_read6", false);
				
				yuedubi_union_pay100.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_union_pay50.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay30.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay_read12.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay_read6.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay500.setBackgroundColor(getResources().getColor(R.color.white_color));
				pay_union_submit.setText("立即充值:100元");
				paymoney=100;
				specialpaytype=64;
				paytool.UserPay(bankpaytype, paymoney, specialpaytype,bookid,paypluspara);
			}
		});
		yuedubi_union_pay500.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_union_pay500", true);
				map.put("yuedubi_union_pay100", false);
				map.put("yuedubi_union_pay50", false);		
				map.put("yuedubi_union_pay30", false);
				map.put("yuedubi_union_pay_read12", false);
				map.put("yuedubi_union_pay_read6", false);
				
				yuedubi_union_pay500.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_union_pay50.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay30.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay_read12.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay_read6.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay100.setBackgroundColor(getResources().getColor(R.color.white_color));
				pay_union_submit.setText("立即充值:500元");
				paymoney=500;
				specialpaytype=65;
				paytool.UserPay(bankpaytype, paymoney, specialpaytype,bookid,paypluspara);
			}
		});
		yuedubi_union_pay_read6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_union_pay500", false);
				map.put("yuedubi_union_pay100", false);
				map.put("yuedubi_union_pay50", false);		
				map.put("yuedubi_union_pay30", false);
				map.put("yuedubi_union_pay_read12", false);
				map.put("yuedubi_union_pay_read6", true);				
				yuedubi_union_pay_read6.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_union_pay50.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay30.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay_read12.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay500.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay100.setBackgroundColor(getResources().getColor(R.color.white_color));
				pay_union_submit.setText("立即充值:全场免费畅读6个月");
				paymoney=90;
				specialpaytype=50;
				paytool.UserPay(bankpaytype, paymoney, specialpaytype,bookid,paypluspara);
			}
		});
		yuedubi_union_pay_read12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.put("yuedubi_union_pay500", false);
				map.put("yuedubi_union_pay100", false);
				map.put("yuedubi_union_pay50", false);		
				map.put("yuedubi_union_pay30", false);
				map.put("yuedubi_union_pay_read12", true);
				map.put("yuedubi_union_pay_read6", false);				
				yuedubi_union_pay_read12.setBackgroundResource(R.drawable.border_yellow);
				yuedubi_union_pay50.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay30.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay_read6.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay500.setBackgroundColor(getResources().getColor(R.color.white_color));
				yuedubi_union_pay100.setBackgroundColor(getResources().getColor(R.color.white_color));
				pay_union_submit.setText("立即充值:全场免费畅读12个月");
				paymoney=120;
				specialpaytype=51;
				paytool.UserPay(bankpaytype, paymoney, specialpaytype,bookid,paypluspara);
			}
		});
		// Same scheme as the weixin submit, with the union keys and bankpaytype.
		pay_union_submit.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View v) {
				Boolean union_pay500=map.get("yuedubi_union_pay500");
				Boolean union_pay100=map.get("yuedubi_union_pay100");
				Boolean union_pay50=map.get("yuedubi_union_pay50");		
				Boolean union_pay30=map.get("yuedubi_union_pay30");
				Boolean pay_read12=map.get("yuedubi_union_pay_read12");
				Boolean pay_read6=map.get("yuedubi_union_pay_read6");
				if(union_pay500){
					paymoney=500;
					specialpaytype=65;
					paytool.UserPay(bankpaytype, paymoney, specialpaytype,bookid,paypluspara);
				}else if(union_pay100){
					paymoney=100;
					specialpaytype=64;
					paytool.UserPay(bankpaytype, paymoney, specialpaytype,bookid,paypluspara);
				}else if(union_pay30){
					paymoney=30;
					specialpaytype=0;
					paytool.UserPay(bankpaytype, paymoney, specialpaytype,bookid,paypluspara);
				}else if(union_pay50){
					paymoney=50;
					specialpaytype=63;
					paytool.UserPay(bankpaytype, paymoney, specialpaytype,bookid,paypluspara);
				}else if(pay_read12){
					paymoney=120;
					specialpaytype=51;
					paytool.UserPay(bankpaytype, paymoney, specialpaytype,bookid,paypluspara);
				}else if(pay_read6){
					paymoney=90;
					specialpaytype=50;
					paytool.UserPay(bankpaytype, paymoney, specialpaytype,bookid,paypluspara);
				}
			}
		});
		// A fire-and-forget report of point "a5" once the screen is built. The result is ignored,
		// and any exception from starting the task is swallowed.
		try {
			new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>() {

				@Override
				protected void onPostExecute(
						ObjectParsing<BaseParsing> actionResult) {
					super.onPostExecute(actionResult);
				}

				@Override
				protected ObjectParsing<BaseParsing> doInBackground(Object... params) {
					return UserDataService.ReportAppComparePoint(ctx, "a5");
				}
			}.execute();
		} catch (Exception e) { }

	}
	
	/**
	 * 初始化畅读宝
	 */
	private void InitChangDuPay() {
		// Builds the changdu offer screen, which reads giftInfo and so needs a non-null reply. The
		// offer button pays the server-given amount and special pay type with directpaytype. The
		// second button switches to the normal scene and fetches again.
		setContentView(R.layout.activity_pay_changdu);
		changdupay=(LinearLayout)findViewById(R.id.pay_changdu);
		changdupay_submit=(Button)findViewById(R.id.pay_changdu_submit);
		changdupay_cancel=(ImageView)findViewById(R.id.pay_changdu_cancel);
		changdupay_commonpay=(Button)findViewById(R.id.pay_changdu_commonpay);
		changdupay_autopay=(CheckBox)findViewById(R.id.pay_changdu_autopay);
		changdupay_text=(TextView)findViewById(R.id.pay_changdu_text);
		pay_changdu_kefu=(LinearLayout)findViewById(R.id.pay_changdu_kefu);
		
		// Loads the mipmap as the background of the root layout through the shared loader.
		loader.loadBackground(R.mipmap.pay_changdu_bg, changdupay); 
		int sw=((Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();//720=100%				
        int sh=((Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();//1280
        Rect r = new Rect(); 
        //获取屏幕可用高度
        ((Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(r); 
        int screenWidth = r.width(); 
        int screenHeight = r.height(); 
        // Margins are scaled from a 720 by 1280 reference to the visible window frame, which
        // excludes the status bar. For example, a 1080 by 1920 frame gives a top margin of
        // 596*1920/1280 = 894 and side margins of 75*1080/720 = 112, because integer division
        // drops the half.
        int changdu_text_top=596*screenHeight/1280;
        int changdu_text_left_right=75*screenWidth/720;
        changdupay_autopay.setVisibility(View.GONE);
        // The cast requires these views to sit directly inside a LinearLayout in the layout file.
        LinearLayout.LayoutParams layoutparams=(LinearLayout.LayoutParams)changdupay_text.getLayoutParams();
        layoutparams.topMargin=changdu_text_top;
        layoutparams.leftMargin=changdu_text_left_right;
        layoutparams.rightMargin=changdu_text_left_right;
        changdupay_text.setLayoutParams(layoutparams);
        // The submit and second buttons both get a top margin of 35 reference pixels, which is 52
        // on a 1920-high frame.
        LinearLayout.LayoutParams layoutparams1=(LinearLayout.LayoutParams)changdupay_submit.getLayoutParams();
        int pay_changdu_submit_margintop=35*screenHeight/1280;
        layoutparams1.topMargin=pay_changdu_submit_margintop;
        changdupay_submit.setLayoutParams(layoutparams1);
           
        LinearLayout.LayoutParams layoutparams2=(LinearLayout.LayoutParams)changdupay_commonpay.getLayoutParams();
        int pay_changdu_commonpay_margintop=35*screenHeight/1280;
        layoutparams2.topMargin=pay_changdu_commonpay_margintop;
        changdupay_commonpay.setLayoutParams(layoutparams2);
		// An empty pay tip leaves the layout's own text in place.
		if (StringUtils.isNotNull(giftInfo.getPayTip())) {
			changdupay_text.setText(giftInfo.getPayTip());
		}
		changdupay_submit.setText("立即领取免费畅读包");
		
		// Fake bold draws the label bold through its paint, without needing a bold font.
		changdupay_submit.getPaint().setFakeBoldText(true);
		
		changdupay_cancel.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		changdupay_commonpay.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Goes through the handler rather than calling directly, so the scene change and
				// the new fetch run on the main thread after this click returns.
				callback.sendEmptyMessage(10000623);	
			}
		});
		changdupay_submit.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				//点击畅读宝
				try {
					new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>() {

						@Override
						protected void onPostExecute(
								ObjectParsing<BaseParsing> actionResult) {
							super.onPostExecute(actionResult);							
						}

						@Override
						protected ObjectParsing<BaseParsing> doInBackground(Object... params) {
							
							// Reports point "a9" when the offer button is pressed. The payment
							// below starts without waiting for the report.
							return UserDataService.ReportAppComparePoint(ctx, "a9");
						}
					}.execute();
				} catch (Exception e) { }
				// The amount, special pay type and extra parameters all come from the server
				// reply, not from anything chosen on screen.
				paytool.UserPay(directpaytype, giftInfo.getPayMoney(), giftInfo.getSpecialPayType(),bookid,giftInfo.getPlusPara());
			}
		});
		pay_changdu_kefu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The service row does not pay; it hands the "tokefu" operation to the command
				// helper.
				helper.HandleOp(new BookShelfTopRecom("tokefu"));
			}
		});
		try {
			new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>() {

				@Override
				protected void onPostExecute(
						ObjectParsing<BaseParsing> actionResult) {
					super.onPostExecute(actionResult);
				}

				@Override
				protected ObjectParsing<BaseParsing> doInBackground(Object... params) {
					// Reports point "a8" each time this screen is built.
					return UserDataService.ReportAppComparePoint(ctx, "a8");
				}
			}.execute();
		} catch (Exception e) { }

	}
	
	/**
	 * 初始化畅读包
	 */
	private void InitJiChengPayUI() {
		// Builds the changdu package tab, one of three tabs that share ids, field names and sizes
		// but differ in layout file, price string and listener. It binds the single-choice
		// listener, scales the regions to the window, loads the banner and parses five price
		// options. It then checks the default box and binds the tab, close, other-pay and three
		// pay buttons. It needs giftInfo to be non-null.
		setContentView(R.layout.activity_pay_jicheng_changdu);
		//关闭按钮
		jicheng_cancel=(ImageView)findViewById(R.id.pay_jicheng_cancel);
		jicheng_alipay=(TextView)findViewById(R.id.pay_jicheng_alipay);
		jicheng_cardpay=(TextView)findViewById(R.id.pay_jicheng_cardpay);
		jicheng_weixinpay=(TextView)findViewById(R.id.pay_jicheng_weixinpay);
		jicheng_paybutton=(LinearLayout)findViewById(R.id.pay_jicheng_paybutton);
		jicheng_otherpay=(LinearLayout)findViewById(R.id.pay_jicheng_otherpay);
		//包裹图片
		jicheng_quickpay=(RoundedImageView)findViewById(R.id.pay_jicheng_quickpay);
		
		jicheng_cb_1=(CheckBox)findViewById(R.id.pay_jicheng_cb_1);
		jicheng_cb_2=(CheckBox)findViewById(R.id.pay_jicheng_cb_2);
		jicheng_cb_3=(CheckBox)findViewById(R.id.pay_jicheng_cb_3);
		jicheng_cb_4=(CheckBox)findViewById(R.id.pay_jicheng_cb_4);
		jicheng_cb_5=(CheckBox)findViewById(R.id.pay_jicheng_cb_5);
		
		// The listener is bound before the default box is checked further down. That
		// setChecked(true) therefore also runs it, setting the same two values the code then
		// assigns.
		jicheng_cb_1.setOnCheckedChangeListener(jicheng_changduOnCheckedChangeListener);
		jicheng_cb_2.setOnCheckedChangeListener(jicheng_changduOnCheckedChangeListener);
		jicheng_cb_3.setOnCheckedChangeListener(jicheng_changduOnCheckedChangeListener);
		jicheng_cb_4.setOnCheckedChangeListener(jicheng_changduOnCheckedChangeListener);
		jicheng_cb_5.setOnCheckedChangeListener(jicheng_changduOnCheckedChangeListener);
		//选项卡
		pay_tab_tab_ll=(LinearLayout)findViewById(R.id.pay_tab_tab_ll);
		jicheng_tab_changdu=(Button)findViewById(R.id.pay_jicheng_tab_changdu);
		jicheng_tab_xiazai=(Button)findViewById(R.id.pay_jicheng_tab_xiazai);
		jicheng_tab_putong=(Button)findViewById(R.id.pay_jicheng_tab_putong);
		//畅读包
		pay_jicheng_cb_1_ll=(LinearLayout)findViewById(R.id.pay_jicheng_cb_1_ll);
		pay_jicheng_cb_2_ll=(LinearLayout)findViewById(R.id.pay_jicheng_cb_2_ll);
		pay_jicheng_cb_3_ll=(LinearLayout)findViewById(R.id.pay_jicheng_cb_3_ll);
		pay_jicheng_cb_4_ll=(LinearLayout)findViewById(R.id.pay_jicheng_cb_4_ll);
		pay_jicheng_cb_5_ll=(LinearLayout)findViewById(R.id.pay_jicheng_cb_5_ll);
        
		pay_jicheng_cb_1_price=(TextView)findViewById(R.id.pay_jicheng_cb_1_price);
		pay_jicheng_cb_2_price=(TextView)findViewById(R.id.pay_jicheng_cb_2_price);
		pay_jicheng_cb_3_price=(TextView)findViewById(R.id.pay_jicheng_cb_3_price);
		pay_jicheng_cb_4_price=(TextView)findViewById(R.id.pay_jicheng_cb_4_price);
		pay_jicheng_cb_5_price=(TextView)findViewById(R.id.pay_jicheng_cb_5_price);
		
		int sw=((Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();//720=100%				
        int sh=((Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();//1280
        Rect r = new Rect(); 
        //获取屏幕可用高度
        ((Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(r); 
        int screenWidth = r.width(); 
        int screenHeight = r.height(); 		
		//设置付款按钮区域
		LayoutParams rlparams=(RelativeLayout.LayoutParams)jicheng_paybutton.getLayoutParams();
		// Every region uses the 720 by 1280 reference scaled to the visible frame. On a 1080 by
		// 1920 frame, the pay buttons sit 1022*1920/1280 = 1533 from the top and are 180 high, and
		// the banner starts at 322 with a height of 405.
		int buttonlayout_top=1022*screenHeight/1280;
		rlparams.topMargin=buttonlayout_top;
		
		int buttonlayout_height=120*screenHeight/1280;
		rlparams.height=buttonlayout_height;
		
		jicheng_paybutton.setLayoutParams(rlparams);
		
		//设置畅读包图片
		LayoutParams rlparams1=(RelativeLayout.LayoutParams)jicheng_quickpay.getLayoutParams();
		int quickpay_top=215*screenHeight/1280;
		rlparams1.topMargin=quickpay_top;
		
		int quickpay_height=270*screenHeight/1280;
		rlparams1.height=quickpay_height;
		jicheng_quickpay.setLayoutParams(rlparams1);
		
		//设置其他支付方式方式区域
		LayoutParams rlparams2=(RelativeLayout.LayoutParams)jicheng_otherpay.getLayoutParams();
		int otherpay_top=1152*screenHeight/1280;
		rlparams2.topMargin=otherpay_top;
		
		int otherpay_height=98*screenHeight/1280;
		rlparams2.height=otherpay_height;
		
		jicheng_otherpay.setLayoutParams(rlparams2);
		
	    //设置关闭按钮
		LayoutParams rlparams3=(RelativeLayout.LayoutParams)jicheng_cancel.getLayoutParams();
		// The close button's width is scaled by the height ratio, like its height, so it stays
		// square: 120 by 120 on a 1920-high frame. Its right and top margins use the width ratio,
		// 10*1080/720 = 15.
		int cancel_width=80*screenHeight/1280;
		rlparams3.width=cancel_width;
		
		int cancel_height=80*screenHeight/1280;
		rlparams3.height=cancel_height;
		
		int cancel_margin_right_top=10*screenWidth/720;
		rlparams3.rightMargin=cancel_margin_right_top;
		rlparams3.topMargin=cancel_margin_right_top;
		
		jicheng_cancel.setLayoutParams(rlparams3);
		
		
		//设置各选项的位置
		LayoutParams rlparams4=(RelativeLayout.LayoutParams)pay_jicheng_cb_1_ll.getLayoutParams();
		// The rows run from 638 down to 932 reference pixels, 73 or 74 apart, all with the same
		// left inset of 63*screenWidth/720.
		int cb_1_top=638*screenHeight/1280;
		rlparams4.topMargin=cb_1_top;
		int cb_1_left=63*screenWidth/720;
		rlparams4.leftMargin=cb_1_left;
		pay_jicheng_cb_1_ll.setLayoutParams(rlparams4);
		
		LayoutParams rlparams5=(RelativeLayout.LayoutParams)pay_jicheng_cb_2_ll.getLayoutParams();
		int cb_2_top=711*screenHeight/1280;
		rlparams5.topMargin=cb_2_top;
		int cb_2_left=63*screenWidth/720;
		rlparams5.leftMargin=cb_2_left;
		pay_jicheng_cb_2_ll.setLayoutParams(rlparams5);
		
		LayoutParams rlparams6=(RelativeLayout.LayoutParams)pay_jicheng_cb_3_ll.getLayoutParams();
		int cb_3_top=785*screenHeight/1280;
		rlparams6.topMargin=cb_3_top;
		int cb_3_left=63*screenWidth/720;
		rlparams6.leftMargin=cb_3_left;
		pay_jicheng_cb_3_ll.setLayoutParams(rlparams6);
		
		LayoutParams rlparams7=(RelativeLayout.LayoutParams)pay_jicheng_cb_4_ll.getLayoutParams();
		int cb_4_top=859*screenHeight/1280;
		rlparams7.topMargin=cb_4_top;
		int cb_4_left=63*screenWidth/720;
		rlparams7.leftMargin=cb_4_left;
		pay_jicheng_cb_4_ll.setLayoutParams(rlparams7);
		
		LayoutParams rlparams8=(RelativeLayout.LayoutParams)pay_jicheng_cb_5_ll.getLayoutParams();
		int cb_5_top=932*screenHeight/1280;
		rlparams8.topMargin=cb_5_top;
		int cb_5_left=63*screenWidth/720;
		rlparams8.leftMargin=cb_5_left;
		pay_jicheng_cb_5_ll.setLayoutParams(rlparams8);
		
		
		LayoutParams rlparams9=(RelativeLayout.LayoutParams)pay_tab_tab_ll.getLayoutParams();
		int pay_tab_tab_ll_top=80*screenHeight/1280;
		rlparams9.topMargin=pay_tab_tab_ll_top;
		pay_tab_tab_ll.setLayoutParams(rlparams9);
		
		//设置页面的图片抽取给定字符串的包裹
		if(StringUtils.isNotNull(giftInfo.getPayPlusData())){
			// The banner URL is the "changduimg" entry of the '&'-separated extra data; with no
			// such entry, the loader gets "".
			HashMap<String, String> hsamap=LeDuUtil.GetPara(giftInfo.getPayPlusData(), "&");
			String changduimg=LeDuUtil.GetParaValue(hsamap, "changduimg", "");
			loader.loadImage(changduimg, jicheng_quickpay);
		}

		//加载批量
		if(StringUtils.isNotNull(giftInfo.getChangdubaoprice())){
			// The price string needs at least three ';' groups, each with five ',' entries. Take
			// "7,1,3,6,1;5,10,25,45,80;70,71,72,73,74": the first label joins counts[0] "7" and
			// price[0] "5", and the second joins "1" and "10". The first box uses the 天 suffix,
			// the middle three 个月 and the last 年.
			pricearray=giftInfo.getChangdubaoprice().split(";");
			counts=pricearray[0].split(",");
			price=pricearray[1].split(",");
			specialpaytypes=pricearray[2].split(",");
			pay_jicheng_cb_1_price.setText(counts[0]+"天仅"+price[0]+"元");
			pay_jicheng_cb_2_price.setText(counts[1]+"个月仅"+price[1]+"元");
			pay_jicheng_cb_3_price.setText(counts[2]+"个月仅"+price[2]+"元");
			pay_jicheng_cb_4_price.setText(counts[3]+"个月仅"+price[3]+"元");
			pay_jicheng_cb_5_price.setText(counts[4]+"年仅"+price[4]+"元");
			
			// The default is a string from "1" to "5". Any other value checks nothing and leaves
			// the two jicheng fields as they were.
			if(giftInfo.getChangdubaoDefault().equalsIgnoreCase("1")){
				jicheng_cb_1.setChecked(true);
				jicheng_paymoney=Integer.parseInt(price[0].toString());
				jicheng_specialpaytype=Integer.parseInt(specialpaytypes[0].toString());								
			}else if(giftInfo.getChangdubaoDefault().equalsIgnoreCase("2")){
				jicheng_cb_2.setChecked(true);
				jicheng_paymoney=Integer.parseInt(price[1].toString());
				jicheng_specialpaytype=Integer.parseInt(specialpaytypes[1].toString());	
			}else if(giftInfo.getChangdubaoDefault().equalsIgnoreCase("3")){
				jicheng_cb_3.setChecked(true);
				jicheng_paymoney=Integer.parseInt(price[2].toString());
				jicheng_specialpaytype=Integer.parseInt(specialpaytypes[2].toString());	
			}else if(giftInfo.getChangdubaoDefault().equalsIgnoreCase("4")){
				jicheng_cb_4.setChecked(true);
				jicheng_paymoney=Integer.parseInt(price[3].toString());
				jicheng_specialpaytype=Integer.parseInt(specialpaytypes[3].toString());	
			}else if(giftInfo.getChangdubaoDefault().equalsIgnoreCase("5")){
				jicheng_cb_5.setChecked(true);
				jicheng_paymoney=Integer.parseInt(price[4].toString());
				jicheng_specialpaytype=Integer.parseInt(specialpaytypes[4].toString());
			}
		}
		
		//绑定监听器
		jicheng_tab_changdu.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The tab buttons post a message instead of rebuilding inline, so the new
				// setContentView runs after this click handler has finished with the old views.
				callback.sendEmptyMessage(10000626);
			}
		});
		jicheng_tab_putong.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000628);
			}
		});
		jicheng_tab_xiazai.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000627);
			}
		});		
		jicheng_cancel.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The other-pay row hands the "tokefu" operation to the helper rather than starting a
		// payment.
		jicheng_otherpay.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				helper.HandleOp(new BookShelfTopRecom("tokefu"));
			}
		});
		
		//设置支付选项卡区域
		jicheng_alipay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three pay buttons differ only in pay-type code. All of them send the current
				// jicheng selection with the server's extra parameters, not paypluspara.
				paytool.UserPay(alipaytype, jicheng_paymoney, jicheng_specialpaytype,bookid,giftInfo.getPlusPara());
			}
		});
		jicheng_cardpay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				paytool.UserPay(bankpaytype, jicheng_paymoney, jicheng_specialpaytype,bookid,giftInfo.getPlusPara());
			}
		});
		jicheng_weixinpay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {    
				paytool.UserPay(weixinpaytype, jicheng_paymoney, jicheng_specialpaytype,bookid,giftInfo.getPlusPara());
			}
		});
	
	}
	
	
	/**
	 * 初始化下载包
	 */
	private void InitJiChengXiaZaiPayUI() {
		// Builds the xiazai package tab with the same structure as the changdu tab. It reads
		// getXiazaibaoprice(), getXiazaibaoDefault() and the "xiazaiimg" banner, and shows a count
		// description and a bare price label for each box. Here the prices are parsed before the
		// regions are sized, which changes nothing since neither step reads the other's results.
		setContentView(R.layout.activity_pay_jicheng_xiazai);
		//关闭按钮
		jicheng_cancel=(ImageView)findViewById(R.id.pay_jicheng_cancel);
		jicheng_alipay=(TextView)findViewById(R.id.pay_jicheng_alipay);
		jicheng_cardpay=(TextView)findViewById(R.id.pay_jicheng_cardpay);
		jicheng_weixinpay=(TextView)findViewById(R.id.pay_jicheng_weixinpay);
		jicheng_paybutton=(LinearLayout)findViewById(R.id.pay_jicheng_paybutton);
		jicheng_otherpay=(LinearLayout)findViewById(R.id.pay_jicheng_otherpay);
		//包裹图片
		jicheng_quickpay=(RoundedImageView)findViewById(R.id.pay_jicheng_quickpay);
		
		jicheng_cb_1=(CheckBox)findViewById(R.id.pay_jicheng_cb_1);
		jicheng_cb_2=(CheckBox)findViewById(R.id.pay_jicheng_cb_2);
		jicheng_cb_3=(CheckBox)findViewById(R.id.pay_jicheng_cb_3);
		jicheng_cb_4=(CheckBox)findViewById(R.id.pay_jicheng_cb_4);
		jicheng_cb_5=(CheckBox)findViewById(R.id.pay_jicheng_cb_5);
		
		pay_jicheng_cb_1_description=(TextView)findViewById(R.id.pay_jicheng_cb_1_description);
		pay_jicheng_cb_2_description=(TextView)findViewById(R.id.pay_jicheng_cb_2_description);
		pay_jicheng_cb_3_description=(TextView)findViewById(R.id.pay_jicheng_cb_3_description);
		pay_jicheng_cb_4_description=(TextView)findViewById(R.id.pay_jicheng_cb_4_description);
		pay_jicheng_cb_5_description=(TextView)findViewById(R.id.pay_jicheng_cb_5_description);
		jicheng_cb_1.setOnCheckedChangeListener(jicheng_xiazaiOnCheckedChangeListener);
		jicheng_cb_2.setOnCheckedChangeListener(jicheng_xiazaiOnCheckedChangeListener);
		jicheng_cb_3.setOnCheckedChangeListener(jicheng_xiazaiOnCheckedChangeListener);
		jicheng_cb_4.setOnCheckedChangeListener(jicheng_xiazaiOnCheckedChangeListener);
		jicheng_cb_5.setOnCheckedChangeListener(jicheng_xiazaiOnCheckedChangeListener);
		//选项卡
		pay_tab_tab_ll=(LinearLayout)findViewById(R.id.pay_tab_tab_ll);
		jicheng_tab_changdu=(Button)findViewById(R.id.pay_jicheng_tab_changdu);
		jicheng_tab_xiazai=(Button)findViewById(R.id.pay_jicheng_tab_xiazai);
		jicheng_tab_putong=(Button)findViewById(R.id.pay_jicheng_tab_putong);
		//畅读包
		pay_jicheng_cb_1_ll=(LinearLayout)findViewById(R.id.pay_jicheng_cb_1_ll);
		pay_jicheng_cb_2_ll=(LinearLayout)findViewById(R.id.pay_jicheng_cb_2_ll);
		pay_jicheng_cb_3_ll=(LinearLayout)findViewById(R.id.pay_jicheng_cb_3_ll);
		pay_jicheng_cb_4_ll=(LinearLayout)findViewById(R.id.pay_jicheng_cb_4_ll);
		pay_jicheng_cb_5_ll=(LinearLayout)findViewById(R.id.pay_jicheng_cb_5_ll);
        
		pay_jicheng_cb_1_price=(TextView)findViewById(R.id.pay_jicheng_cb_1_price);
		pay_jicheng_cb_2_price=(TextView)findViewById(R.id.pay_jicheng_cb_2_price);
		pay_jicheng_cb_3_price=(TextView)findViewById(R.id.pay_jicheng_cb_3_price);
		pay_jicheng_cb_4_price=(TextView)findViewById(R.id.pay_jicheng_cb_4_price);
		pay_jicheng_cb_5_price=(TextView)findViewById(R.id.pay_jicheng_cb_5_price);
		
		//设置页面的图片抽取给定字符串的包裹
		if(StringUtils.isNotNull(giftInfo.getPayPlusData())){
			HashMap<String, String> hsamap=LeDuUtil.GetPara(giftInfo.getPayPlusData(), "&");
			String xiazaiimg=LeDuUtil.GetParaValue(hsamap, "xiazaiimg", "");
			loader.loadImage(xiazaiimg, jicheng_quickpay);
		}
		
	
		//加载批量
		if(StringUtils.isNotNull(giftInfo.getXiazaibaoprice())){
			// Needs three ';' groups of five entries. For example,
			// "1,5,10,20,50;2,8,15,28,60;80,81,82,83,84" puts counts[1] "5" into the second
			// description, and "8" with the 元 suffix into its price label. The default index
			// follows the same "1" to "5" rule as the changdu tab.
			pricearray=giftInfo.getXiazaibaoprice().split(";");
			counts=pricearray[0].split(",");
			price=pricearray[1].split(",");
			specialpaytypes=pricearray[2].split(",");
			pay_jicheng_cb_1_description.setText(counts[0]+"个畅读下载包");
			pay_jicheng_cb_2_description.setText(counts[1]+"个畅读下载包");
			pay_jicheng_cb_3_description.setText(counts[2]+"个畅读下载包");
			pay_jicheng_cb_4_description.setText(counts[3]+"个畅读下载包");
			pay_jicheng_cb_5_description.setText(counts[4]+"个畅读下载包");
			
			pay_jicheng_cb_1_price.setText(price[0]+"元");
			pay_jicheng_cb_2_price.setText(price[1]+"元");
			pay_jicheng_cb_3_price.setText(price[2]+"元");
			pay_jicheng_cb_4_price.setText(price[3]+"元");
			pay_jicheng_cb_5_price.setText(price[4]+"元");
			
			//设定默认相关支付价格
			if(giftInfo.getXiazaibaoDefault().equalsIgnoreCase("1")){
				jicheng_cb_1.setChecked(true);
				jicheng_paymoney=Integer.parseInt(price[0].toString());
				jicheng_specialpaytype=Integer.parseInt(specialpaytypes[0].toString());	
			}else if(giftInfo.getXiazaibaoDefault().equalsIgnoreCase("2")){
				jicheng_cb_2.setChecked(true);
				jicheng_paymoney=Integer.parseInt(price[1].toString());
				jicheng_specialpaytype=Integer.parseInt(specialpaytypes[1].toString());	
			}else if(giftInfo.getXiazaibaoDefault().equalsIgnoreCase("3")){
				jicheng_cb_3.setChecked(true);
				jicheng_paymoney=Integer.parseInt(price[2].toString());
				jicheng_specialpaytype=Integer.parseInt(specialpaytypes[2].toString());	
			}else if(giftInfo.getXiazaibaoDefault().equalsIgnoreCase("4")){
				jicheng_cb_4.setChecked(true);
				jicheng_paymoney=Integer.parseInt(price[3].toString());
				jicheng_specialpaytype=Integer.parseInt(specialpaytypes[3].toString());	
			}else if(giftInfo.getXiazaibaoDefault().equalsIgnoreCase("5")){
				jicheng_cb_5.setChecked(true);
				jicheng_paymoney=Integer.parseInt(price[4].toString());
				jicheng_specialpaytype=Integer.parseInt(specialpaytypes[4].toString());
			}
		}
		
		int sw=((Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();//720=100%				
        int sh=((Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();//1280
        Rect r = new Rect(); 
        //获取屏幕可用高度
        ((Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(r); 
        int screenWidth = r.width(); 
        int screenHeight = r.height(); 		
		//设置付款按钮区域
		LayoutParams rlparams=(RelativeLayout.LayoutParams)jicheng_paybutton.getLayoutParams();
		int buttonlayout_top=1022*screenHeight/1280;
		rlparams.topMargin=buttonlayout_top;
		
		int buttonlayout_height=120*screenHeight/1280;
		rlparams.height=buttonlayout_height;
		
		jicheng_paybutton.setLayoutParams(rlparams);
		
		//设置畅读包图片
		LayoutParams rlparams1=(RelativeLayout.LayoutParams)jicheng_quickpay.getLayoutParams();
		int quickpay_top=215*screenHeight/1280;
		rlparams1.topMargin=quickpay_top;
		
		int quickpay_height=270*screenHeight/1280;
		rlparams1.height=quickpay_height;
		jicheng_quickpay.setLayoutParams(rlparams1);
		
		//设置其他支付方式方式区域
		LayoutParams rlparams2=(RelativeLayout.LayoutParams)jicheng_otherpay.getLayoutParams();
		int otherpay_top=1152*screenHeight/1280;
		rlparams2.topMargin=otherpay_top;
		
		int otherpay_height=98*screenHeight/1280;
		rlparams2.height=otherpay_height;
		
		jicheng_otherpay.setLayoutParams(rlparams2);
		
	    //设置关闭按钮
		LayoutParams rlparams3=(RelativeLayout.LayoutParams)jicheng_cancel.getLayoutParams();
		int cancel_width=80*screenHeight/1280;
		rlparams3.width=cancel_width;
		
		int cancel_height=80*screenHeight/1280;
		rlparams3.height=cancel_height;
		
		int cancel_margin_right_top=10*screenWidth/720;
		rlparams3.rightMargin=cancel_margin_right_top;
		rlparams3.topMargin=cancel_margin_right_top;
		
		jicheng_cancel.setLayoutParams(rlparams3);
		
		
		//设置各选项的位置
		LayoutParams rlparams4=(RelativeLayout.LayoutParams)pay_jicheng_cb_1_ll.getLayoutParams();
		int cb_1_top=638*screenHeight/1280;
		rlparams4.topMargin=cb_1_top;
		int cb_1_left=63*screenWidth/720;
		rlparams4.leftMargin=cb_1_left;
		pay_jicheng_cb_1_ll.setLayoutParams(rlparams4);
		
		LayoutParams rlparams5=(RelativeLayout.LayoutParams)pay_jicheng_cb_2_ll.getLayoutParams();
		int cb_2_top=711*screenHeight/1280;
		rlparams5.topMargin=cb_2_top;
		int cb_2_left=63*screenWidth/720;
		rlparams5.leftMargin=cb_2_left;
		pay_jicheng_cb_2_ll.setLayoutParams(rlparams5);
		
		LayoutParams rlparams6=(RelativeLayout.LayoutParams)pay_jicheng_cb_3_ll.getLayoutParams();
		int cb_3_top=785*screenHeight/1280;
		rlparams6.topMargin=cb_3_top;
		int cb_3_left=63*screenWidth/720;
		rlparams6.leftMargin=cb_3_left;
		pay_jicheng_cb_3_ll.setLayoutParams(rlparams6);
		
		LayoutParams rlparams7=(RelativeLayout.LayoutParams)pay_jicheng_cb_4_ll.getLayoutParams();
		int cb_4_top=859*screenHeight/1280;
		rlparams7.topMargin=cb_4_top;
		int cb_4_left=63*screenWidth/720;
		rlparams7.leftMargin=cb_4_left;
		pay_jicheng_cb_4_ll.setLayoutParams(rlparams7);
		
		LayoutParams rlparams8=(RelativeLayout.LayoutParams)pay_jicheng_cb_5_ll.getLayoutParams();
		int cb_5_top=932*screenHeight/1280;
		rlparams8.topMargin=cb_5_top;
		int cb_5_left=63*screenWidth/720;
		rlparams8.leftMargin=cb_5_left;
		pay_jicheng_cb_5_ll.setLayoutParams(rlparams8);
		
		LayoutParams rlparams9=(RelativeLayout.LayoutParams)pay_tab_tab_ll.getLayoutParams();
		int pay_tab_tab_ll_top=80*screenHeight/1280;
		rlparams9.topMargin=pay_tab_tab_ll_top;
		pay_tab_tab_ll.setLayoutParams(rlparams9);
		
		
		//绑定监听器
		jicheng_tab_changdu.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000626);
			}
		});
		jicheng_tab_putong.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000628);
			}
		});
		jicheng_tab_xiazai.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000627);
			}
		});		
		jicheng_cancel.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		jicheng_otherpay.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				helper.HandleOp(new BookShelfTopRecom("tokefu"));
			}
		});
		
		//设置支付选项卡区域
		jicheng_alipay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three pay buttons differ only in pay-type code, as on the changdu tab, and
				// send the current jicheng selection.
				paytool.UserPay(alipaytype, jicheng_paymoney, jicheng_specialpaytype,bookid,giftInfo.getPlusPara());
			}
		});
		jicheng_cardpay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				paytool.UserPay(bankpaytype, jicheng_paymoney, jicheng_specialpaytype,bookid,giftInfo.getPlusPara());
			}
		});
		jicheng_weixinpay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {    
				paytool.UserPay(weixinpaytype, jicheng_paymoney, jicheng_specialpaytype,bookid,giftInfo.getPlusPara());
			}
		});
	
	}
	
	
	/**
	 * 初始化普通包包
	 */
	private void InitJiChengPuTongPayUI() {
		// Builds the putong coin tab from getYuedubiprice(), getYuedubiDefault() and the
		// "yuedubiimg" banner. Its price string needs a fourth ';' group of gift amounts, and its
		// pay buttons send jicheng_paymoney with special pay type 0.
		setContentView(R.layout.activity_pay_jicheng_putong);
		
		//关闭按钮
		jicheng_cancel=(ImageView)findViewById(R.id.pay_jicheng_cancel);
		jicheng_alipay=(TextView)findViewById(R.id.pay_jicheng_alipay);
		jicheng_cardpay=(TextView)findViewById(R.id.pay_jicheng_cardpay);
		jicheng_weixinpay=(TextView)findViewById(R.id.pay_jicheng_weixinpay);
		jicheng_paybutton=(LinearLayout)findViewById(R.id.pay_jicheng_paybutton);
		jicheng_otherpay=(LinearLayout)findViewById(R.id.pay_jicheng_otherpay);
		//包裹图片
		jicheng_quickpay=(RoundedImageView)findViewById(R.id.pay_jicheng_quickpay);
		
		jicheng_cb_1=(CheckBox)findViewById(R.id.pay_jicheng_cb_1);
		jicheng_cb_2=(CheckBox)findViewById(R.id.pay_jicheng_cb_2);
		jicheng_cb_3=(CheckBox)findViewById(R.id.pay_jicheng_cb_3);
		jicheng_cb_4=(CheckBox)findViewById(R.id.pay_jicheng_cb_4);
		jicheng_cb_5=(CheckBox)findViewById(R.id.pay_jicheng_cb_5);
		pay_jicheng_cb_1_description=(TextView)findViewById(R.id.pay_jicheng_cb_1_description);
		pay_jicheng_cb_2_description=(TextView)findViewById(R.id.pay_jicheng_cb_2_description);
		pay_jicheng_cb_3_description=(TextView)findViewById(R.id.pay_jicheng_cb_3_description);
		pay_jicheng_cb_4_description=(TextView)findViewById(R.id.pay_jicheng_cb_4_description);
		pay_jicheng_cb_5_description=(TextView)findViewById(R.id.pay_jicheng_cb_5_description);
		jicheng_cb_1.setOnCheckedChangeListener(jicheng_putongOnCheckedChangeListener);
		jicheng_cb_2.setOnCheckedChangeListener(jicheng_putongOnCheckedChangeListener);
		jicheng_cb_3.setOnCheckedChangeListener(jicheng_putongOnCheckedChangeListener);
		jicheng_cb_4.setOnCheckedChangeListener(jicheng_putongOnCheckedChangeListener);
		jicheng_cb_5.setOnCheckedChangeListener(jicheng_putongOnCheckedChangeListener);
		//选项卡
		pay_tab_tab_ll=(LinearLayout)findViewById(R.id.pay_tab_tab_ll);
		jicheng_tab_changdu=(Button)findViewById(R.id.pay_jicheng_tab_changdu);
		jicheng_tab_xiazai=(Button)findViewById(R.id.pay_jicheng_tab_xiazai);
		jicheng_tab_putong=(Button)findViewById(R.id.pay_jicheng_tab_putong);
		//畅读包
		pay_jicheng_cb_1_ll=(LinearLayout)findViewById(R.id.pay_jicheng_cb_1_ll);
		pay_jicheng_cb_2_ll=(LinearLayout)findViewById(R.id.pay_jicheng_cb_2_ll);
		pay_jicheng_cb_3_ll=(LinearLayout)findViewById(R.id.pay_jicheng_cb_3_ll);
		pay_jicheng_cb_4_ll=(LinearLayout)findViewById(R.id.pay_jicheng_cb_4_ll);
		pay_jicheng_cb_5_ll=(LinearLayout)findViewById(R.id.pay_jicheng_cb_5_ll);
        
		pay_jicheng_cb_1_price=(TextView)findViewById(R.id.pay_jicheng_cb_1_price);
		pay_jicheng_cb_2_price=(TextView)findViewById(R.id.pay_jicheng_cb_2_price);
		pay_jicheng_cb_3_price=(TextView)findViewById(R.id.pay_jicheng_cb_3_price);
		pay_jicheng_cb_4_price=(TextView)findViewById(R.id.pay_jicheng_cb_4_price);
		pay_jicheng_cb_5_price=(TextView)findViewById(R.id.pay_jicheng_cb_5_price);
		
		

		
		//设置页面的图片抽取给定字符串的包裹
		if(StringUtils.isNotNull(giftInfo.getPayPlusData())){
			HashMap<String, String> hsamap=LeDuUtil.GetPara(giftInfo.getPayPlusData(), "&");
			String yuedubiimg=LeDuUtil.GetParaValue(hsamap, "yuedubiimg", "");
			loader.loadImage(yuedubiimg, jicheng_quickpay);
		}

		//加载批量
		if(StringUtils.isNotNull(giftInfo.getYuedubiprice())){
			pricearray=giftInfo.getYuedubiprice().split(";");
			counts=pricearray[0].split(",");
			price=pricearray[1].split(",");
			specialpaytypes=pricearray[2].split(",");
			
			// addbis also needs five entries. Take
			// "100,300,500,1000,2000;1,3,5,10,20;90,91,92,93,94;0,30,80,200,500": the first box
			// shows only "100" and the coin suffix, because its gift is "0". The second shows
			// "300", the gift marker, "30" and the suffix.
			addbis = pricearray[3].split(",");
			if(addbis[0].toString().equalsIgnoreCase("0")){
				pay_jicheng_cb_1_description.setText(counts[0]+"阅读币");
			}else{
				pay_jicheng_cb_1_description.setText(counts[0]+"+送"+addbis[0]+"阅读币");
			}
			// Only the first box checks for a zero gift. Boxes two to five always use the gift
			// form, even when their entry is "0".
			pay_jicheng_cb_2_description.setText(counts[1]+"+送"+addbis[1]+"阅读币");
			pay_jicheng_cb_3_description.setText(counts[2]+"+送"+addbis[2]+"阅读币");
			pay_jicheng_cb_4_description.setText(counts[3]+"+送"+addbis[3]+"阅读币");
			pay_jicheng_cb_5_description.setText(counts[4]+"+送"+addbis[4]+"阅读币");
			
			pay_jicheng_cb_1_price.setText(price[0]+"元");
			pay_jicheng_cb_2_price.setText(price[1]+"元");
			pay_jicheng_cb_3_price.setText(price[2]+"元");
			pay_jicheng_cb_4_price.setText(price[3]+"元");
			pay_jicheng_cb_5_price.setText(price[4]+"元");
			
			if(giftInfo.getYuedubiDefault().equalsIgnoreCase("1")){
				jicheng_cb_1.setChecked(true);
				jicheng_paymoney=Integer.parseInt(price[0].toString());
				jicheng_specialpaytype=Integer.parseInt(specialpaytypes[0].toString());								
			}else if(giftInfo.getYuedubiDefault().equalsIgnoreCase("2")){
				jicheng_cb_2.setChecked(true);
				jicheng_paymoney=Integer.parseInt(price[1].toString());
				jicheng_specialpaytype=Integer.parseInt(specialpaytypes[1].toString());	
			}else if(giftInfo.getYuedubiDefault().equalsIgnoreCase("3")){
				jicheng_cb_3.setChecked(true);
				jicheng_paymoney=Integer.parseInt(price[2].toString());
				jicheng_specialpaytype=Integer.parseInt(specialpaytypes[2].toString());	
			}else if(giftInfo.getYuedubiDefault().equalsIgnoreCase("4")){
				jicheng_cb_4.setChecked(true);
				jicheng_paymoney=Integer.parseInt(price[3].toString());
				jicheng_specialpaytype=Integer.parseInt(specialpaytypes[3].toString());	
			}else if(giftInfo.getYuedubiDefault().equalsIgnoreCase("5")){
				jicheng_cb_5.setChecked(true);
				jicheng_paymoney=Integer.parseInt(price[4].toString());
				jicheng_specialpaytype=Integer.parseInt(specialpaytypes[4].toString());
			}
		}
		
		int sw=((Activity)ctx).getWindowManager().getDefaultDisplay().getWidth();//720=100%				
        int sh=((Activity)ctx).getWindowManager().getDefaultDisplay().getHeight();//1280
        Rect r = new Rect(); 
        //获取屏幕可用高度
        ((Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(r); 
        int screenWidth = r.width(); 
        int screenHeight = r.height(); 		
		//设置付款按钮区域
		LayoutParams rlparams=(RelativeLayout.LayoutParams)jicheng_paybutton.getLayoutParams();
		int buttonlayout_top=1022*screenHeight/1280;
		rlparams.topMargin=buttonlayout_top;
		
		int buttonlayout_height=120*screenHeight/1280;
		rlparams.height=buttonlayout_height;
		
		jicheng_paybutton.setLayoutParams(rlparams);
		
		//设置畅读包图片
		LayoutParams rlparams1=(RelativeLayout.LayoutParams)jicheng_quickpay.getLayoutParams();
		int quickpay_top=215*screenHeight/1280;
		rlparams1.topMargin=quickpay_top;
		
		int quickpay_height=270*screenHeight/1280;
		rlparams1.height=quickpay_height;
		jicheng_quickpay.setLayoutParams(rlparams1);
		
		//设置其他支付方式方式区域
		LayoutParams rlparams2=(RelativeLayout.LayoutParams)jicheng_otherpay.getLayoutParams();
		int otherpay_top=1152*screenHeight/1280;
		rlparams2.topMargin=otherpay_top;
		
		int otherpay_height=98*screenHeight/1280;
		rlparams2.height=otherpay_height;
		
		jicheng_otherpay.setLayoutParams(rlparams2);
		
	    //设置关闭按钮
		LayoutParams rlparams3=(RelativeLayout.LayoutParams)jicheng_cancel.getLayoutParams();
		int cancel_width=80*screenHeight/1280;
		rlparams3.width=cancel_width;
		
		int cancel_height=80*screenHeight/1280;
		rlparams3.height=cancel_height;
		
		int cancel_margin_right_top=10*screenWidth/720;
		rlparams3.rightMargin=cancel_margin_right_top;
		rlparams3.topMargin=cancel_margin_right_top;
		
		jicheng_cancel.setLayoutParams(rlparams3);
		
		
		//设置各选项的位置
		LayoutParams rlparams4=(RelativeLayout.LayoutParams)pay_jicheng_cb_1_ll.getLayoutParams();
		int cb_1_top=638*screenHeight/1280;
		rlparams4.topMargin=cb_1_top;
		int cb_1_left=63*screenWidth/720;
		rlparams4.leftMargin=cb_1_left;
		pay_jicheng_cb_1_ll.setLayoutParams(rlparams4);
		
		LayoutParams rlparams5=(RelativeLayout.LayoutParams)pay_jicheng_cb_2_ll.getLayoutParams();
		int cb_2_top=711*screenHeight/1280;
		rlparams5.topMargin=cb_2_top;
		int cb_2_left=63*screenWidth/720;
		rlparams5.leftMargin=cb_2_left;
		pay_jicheng_cb_2_ll.setLayoutParams(rlparams5);
		
		LayoutParams rlparams6=(RelativeLayout.LayoutParams)pay_jicheng_cb_3_ll.getLayoutParams();
		int cb_3_top=785*screenHeight/1280;
		rlparams6.topMargin=cb_3_top;
		int cb_3_left=63*screenWidth/720;
		rlparams6.leftMargin=cb_3_left;
		pay_jicheng_cb_3_ll.setLayoutParams(rlparams6);
		
		LayoutParams rlparams7=(RelativeLayout.LayoutParams)pay_jicheng_cb_4_ll.getLayoutParams();
		int cb_4_top=859*screenHeight/1280;
		rlparams7.topMargin=cb_4_top;
		int cb_4_left=63*screenWidth/720;
		rlparams7.leftMargin=cb_4_left;
		pay_jicheng_cb_4_ll.setLayoutParams(rlparams7);
		
		LayoutParams rlparams8=(RelativeLayout.LayoutParams)pay_jicheng_cb_5_ll.getLayoutParams();
		int cb_5_top=932*screenHeight/1280;
		rlparams8.topMargin=cb_5_top;
		int cb_5_left=63*screenWidth/720;
		rlparams8.leftMargin=cb_5_left;
		pay_jicheng_cb_5_ll.setLayoutParams(rlparams8);
		
		
		LayoutParams rlparams9=(RelativeLayout.LayoutParams)pay_tab_tab_ll.getLayoutParams();
		int pay_tab_tab_ll_top=80*screenHeight/1280;
		rlparams9.topMargin=pay_tab_tab_ll_top;
		pay_tab_tab_ll.setLayoutParams(rlparams9);
		
		//绑定监听器
		jicheng_tab_changdu.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000626);
			}
		});
		jicheng_tab_putong.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000628);
			}
		});
		jicheng_tab_xiazai.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				callback.sendEmptyMessage(10000627);
			}
		});		
		jicheng_cancel.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		jicheng_otherpay.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				helper.HandleOp(new BookShelfTopRecom("tokefu"));
			}
		});
		
		//设置支付选项卡区域
		jicheng_alipay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes 0 as the special pay type whatever box is selected; only the amount
				// follows the selection.
				paytool.UserPay(alipaytype, jicheng_paymoney, 0,bookid,giftInfo.getPlusPara());
			}
		});
		jicheng_cardpay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				paytool.UserPay(bankpaytype, jicheng_paymoney, 0,bookid,giftInfo.getPlusPara());
			}
		});
		jicheng_weixinpay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {    
				paytool.UserPay(weixinpaytype, jicheng_paymoney, 0,bookid,giftInfo.getPlusPara());
			}
		});	
	}
	
	/**
	 * 初始化章节内容支付
	 */
	private void InitChapterPayUI(){
		// Builds the chapter subscription screen from giftInfo's tip and a JSON extra data string.
		// The submit button does not pay directly: it fetches pay info again, and HandlePayInfo
		// then builds whichever screen the reply names.
		setContentView(R.layout.activity_pay_chapter);
		
		pay_chapter_chaptertitle=(TextView)findViewById(R.id.pay_chapter_chaptertitle);
		pay_chapter_wordcnt=(TextView)findViewById(R.id.pay_chapter_wordcnt);
		pay_chapter_chapterprice=(TextView)findViewById(R.id.pay_chapter_chapterprice);
		pay_chapter_UserMoney=(TextView)findViewById(R.id.pay_chapter_UserMoney);
		pay_chapter_PayTip=(TextView)findViewById(R.id.pay_chapter_PayTip);
		
		pay_chapter_cancel=(ImageView)findViewById(R.id.pay_chapter_cancel);
		pay_chapter_submit=(TextView)findViewById(R.id.pay_chapter_submit);
		
		pay_chapter_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// An empty tip leaves the layout's own text. The tip is set before the JSON is parsed, so
		// a parse error does not affect it.
		if(StringUtils.isNotNull(giftInfo.getPayTip())){
			pay_chapter_PayTip.setText(giftInfo.getPayTip());
		}
		if (StringUtils.isNotNull(giftInfo.getPayPlusData())) {
			try {
				// Every key is optional, and a missing key leaves that view's layout text. Text
				// that is not valid JSON throws in the constructor, which is printed, and the
				// title, count, price and scene stay as they were. For example,
				// {"wordcnt":"3200","payscene":"chap"} shows the word count and makes the next
				// fetch send only "payscene=chap".
				JSONObject json=new JSONObject(giftInfo.getPayPlusData());
				if(json.has("chaptertitle")){
					String chaptertitle=json.getString("chaptertitle");
					pay_chapter_chaptertitle.setText(chaptertitle+"："+"精彩章节订阅");
				}
				if(json.has("wordcnt")){
					String wordcnt=json.getString("wordcnt");
					pay_chapter_wordcnt.setText("字数："+wordcnt);
				}
				if(json.has("chapterprice")){
					String chapterprice=json.getString("chapterprice");
					pay_chapter_chapterprice.setText("价格："+chapterprice+"阅读币");
				}
				// This local payscene shadows the field. paypara and the request parameters are
				// rewritten to "payscene=<value>" with no other parameters.
				if(json.has("payscene")){
					String payscene=json.getString("payscene");
					paypara="payscene="+payscene;
					userpaygifppara=paypara;
					PayActivity.this.payscene=payscene;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		pay_chapter_submit.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Sends userpaygifppara as set above, so a "payscene" key in the JSON changes
				// which screen comes back.
				GetUserPayGiftInfo();
			}
		});
	}
	
	/**
	 * Shows a single tappable picture. Tapping it pays with directpaytype using the server's
	 * amount, special pay type and extra parameters, and the close icon finishes the activity. It
	 * needs giftInfo to be non-null.
	 */
	private void InitPicPayUI(){
		
		setContentView(R.layout.popup_notify_pic);
		jicheng_pic_icon=(ImageView)findViewById(R.id.picnotify_pic);
		jicheng_pic_close=(ImageView)findViewById(R.id.picnotify_close);
		if(StringUtils.isNotNull(giftInfo.getPayTipImage())){
			// Without a tip image URL, the picture view keeps its layout content but is still
			// bound to the payment below.
			loader.loadImage(giftInfo.getPayTipImage(), jicheng_pic_icon);
		}
		jicheng_pic_icon.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				paytool.UserPay(directpaytype, giftInfo.getPayMoney(), giftInfo.getSpecialPayType(),bookid,giftInfo.getPlusPara());
			}
		});
		jicheng_pic_close.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Builds the common top-up screen from giftInfo's attach data: pay-method toggles, a grid of
	 * server-supplied amounts, an optional changdu row, a submit button and a terms row. Tapping a
	 * grid cell pays at once, while submit pays the current selection. When called from
	 * HandlePayInfo, info and giftInfo are the same object.
	 */
	private void InitCommonPayUI(UserPayGiftInfo info){
		// getAttachData() and its common pay data must both be present, or these reads throw
		// before any layout is set.
		final CommonPayDataInfo commonpaydata = info.getAttachData().getCommonpaydata();
		final boolean OpenWeixinPay = commonpaydata.isOpenWeixinPay();
		final boolean OpenAlipay = commonpaydata.isOpenAlipay();
		final boolean OpenChangduPay = commonpaydata.isOpenChangduPay();
		final List<PayListInfo> payList = commonpaydata.getPayList();
		// Weixin is the starting method even if OpenWeixinPay is false and its button is hidden.
		// The method changes only when a toggle is tapped, and hiding a button does not change it.
		paytype=weixinpaytype;
		setContentView(R.layout.activity_pay_common);
		center_title = (TextView) findViewById(R.id.center_title);
		yuedubi_pay_head = (RelativeLayout) findViewById(R.id.header);
		pay_common_topimage=(ImageView)findViewById(R.id.pay_common_topimage);
		pay_common_gold = (TextView)findViewById(R.id.pay_common_gold);
		pay_common_changdutime = (TextView)findViewById(R.id.pay_common_changdutime);
		pay_common_wechat = (TextView)findViewById(R.id.pay_common_wechat);
		pay_common_alipay = (TextView)findViewById(R.id.pay_common_alipay);
		gridView = (NoScrollGridView)findViewById(R.id.pay_common_paylist_gridview);
		ChangduLine1 = (TextView)findViewById(R.id.ChangduLine1);
		ChangduLine2 = (TextView)findViewById(R.id.ChangduLine2);
		ChangduLine3 = (TextView)findViewById(R.id.ChangduLine3);
		pay_common_changdu=(RelativeLayout)findViewById(R.id.pay_common_changdu);
		pay_common_submit = (Button)findViewById(R.id.pay_common_submit);
		tv_tips_content=(TextView)findViewById(R.id.tv_tips_content);
		ll_pay_yuedubi_serviceterms=(LinearLayout)findViewById(R.id.ll_pay_yuedubi_serviceterms);
		// The title and the balance text use the currency name from the reply, so an empty name
		// shows only the fixed suffix.
		center_title.setText(giftInfo.getGoldname()+"充值");
		// The tip text is built from fixed figures plus the unit price and currency name from the
		// server; only those two parts vary.
		tv_tips_content.setText("1. 尊敬的读者，小说即将进入VIP收费章节，当前VIP收费章节定价，每阅读1000字仅需"+commonpaydata.getUnitPrice()+giftInfo.getGoldname()+"。30元即可兑换3000"+giftInfo.getGoldname()+"，可至少阅读60万字，需要作者至少4个月时间才能创作完成。\n"
								+"2. 我们真诚期待您支持正版阅读，您的每一"+giftInfo.getGoldname()+"的订阅购买，都是对作者的莫大鼓励，代表您对创作者的最大认可。"
				);
		if(StringUtils.isNotNull(commonpaydata.getTopImage())){
			loader.loadImage(commonpaydata.getTopImage(), pay_common_topimage);
		}
		// The balance and the changdu end time are shown only when the reply carries them;
		// otherwise the layout text stays.
		if(StringUtils.isNotNull(giftInfo.getGold())){
			pay_common_gold.setText("账户余额："+giftInfo.getGold()+giftInfo.getGoldname());
		}
		if(StringUtils.isNotNull(giftInfo.getChangdutime())){
			pay_common_changdutime.setText("畅读截至时间："+giftInfo.getChangdutime());
		}
		if(!OpenWeixinPay){
			pay_common_wechat.setVisibility(View.GONE);
	    }
		if(!OpenAlipay){
			pay_common_alipay.setVisibility(View.GONE);
		}
		// The changdu row is hidden when OpenChangduPay is false. Its listener is still bound
		// below but cannot be tapped while the row is gone.
		if(!OpenChangduPay){
			pay_common_changdu.setVisibility(View.GONE);
		}
		// The adapter gets this activity and the handler, the list and the default special pay
		// type. On each tap it gets the tapped type instead and is redrawn with
		// notifyDataSetChanged.
		final PayListAdapter adapter=new PayListAdapter(this, callback);
		adapter.setList(payList);
		adapter.setDefaultpay(commonpaydata.getDefaultPay());
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		if(StringUtils.isNotNull(commonpaydata.getChangduLine1())){
			ChangduLine1.setText(commonpaydata.getChangduLine1());
		}
		if(StringUtils.isNotNull(commonpaydata.getChangduLine2())){
			ChangduLine2.setText(commonpaydata.getChangduLine2());
		}
		if(StringUtils.isNotNull(commonpaydata.getChangduLine3())){
			ChangduLine3.setText(commonpaydata.getChangduLine3());
		}
		
		yuedubi_pay_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pay_common_topimage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The top image opens the server's recommendation only when one was sent;
				// otherwise tapping it does nothing.
				if(commonpaydata.getTopRecom()!=null){
					helper.HandleOp(commonpaydata.getTopRecom());
				}
			}
		});
		pay_common_wechat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two toggles only swap paytype and the colours; they start no payment.
				paytype=weixinpaytype;
				pay_common_wechat.setBackgroundColor(getResources().getColor(R.color.color_ff7e2a));
				pay_common_alipay.setBackgroundColor(getResources().getColor(R.color.touming_background));
				pay_common_wechat.setTextColor(getResources().getColor(R.color.white_color));
				pay_common_alipay.setTextColor(getResources().getColor(R.color.color_ff7e2a));
			}
		});
		pay_common_alipay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				paytype=alipaytype;
				pay_common_alipay.setBackgroundColor(getResources().getColor(R.color.color_ff7e2a));
				pay_common_wechat.setBackgroundColor(getResources().getColor(R.color.touming_background));
				pay_common_alipay.setTextColor(getResources().getColor(R.color.white_color));
				pay_common_wechat.setTextColor(getResources().getColor(R.color.color_ff7e2a));
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item's special pay type and amount are strings and must parse as integers. A
				// tap both selects and pays, and it also updates paymoney and specialpaytype for
				// the submit button.
				PayListInfo item=(PayListInfo)adapter.getItem(position);
				specialpaytype=Integer.parseInt(item.getSpecialpaytype());
				paymoney=Integer.parseInt(item.getPayMoney());
				adapter.setDefaultpay(item.getSpecialpaytype());
				adapter.notifyDataSetChanged();
				paytool.UserPay(paytype, paymoney, specialpaytype,bookid,giftInfo.getPlusPara());
			}
		});
		// Presets the submit selection to the list entry whose special pay type equals the
		// default. If several match, the last one wins. If none matches, paymoney and
		// specialpaytype keep their previous values, which are 0 unless an earlier screen set
		// them. For example, default "64" with entries "63" and "64" selects the second entry's
		// amount.
		for(PayListInfo payinfo:payList){
			if(payinfo.getSpecialpaytype().equalsIgnoreCase(commonpaydata.getDefaultPay())){
				specialpaytype=Integer.parseInt(payinfo.getSpecialpaytype());
				paymoney=Integer.parseInt(payinfo.getPayMoney());
			}
		}
		pay_common_changdu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The changdu row pays a fixed server amount and special pay type, parsed from
				// strings, with whichever method is currently selected.
				paytool.UserPay(paytype, Integer.parseInt(commonpaydata.getChangduPayMoney()), Integer.parseInt(commonpaydata.getChangduSpecialpaytype()),bookid,giftInfo.getPlusPara());
			}
		});
		pay_common_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the preset from the loop above, or the last grid cell tapped, with the
				// selected method.
				paytool.UserPay(paytype, paymoney, specialpaytype,bookid,giftInfo.getPlusPara());
			}
		});
		// The same terms row as on the coin screen, but the link is the application's agreement
		// URL for this context.
		TextView tvserviceterms=(TextView)ll_pay_yuedubi_serviceterms.getChildAt(1);
		tvserviceterms.setText("《"+application.GetPublisher(ctx)+"支付条款》");
		ll_pay_yuedubi_serviceterms.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				helper.HandleOp(new BookShelfTopRecom("openweb",application.GetAppAgreement(ctx)));
			}
		});
	}
	/**
	 * Handles only resultCode 1, which equals Activity.RESULT_FIRST_USER, with a data intent. The
	 * request code is not checked, so any started activity returning that code is treated as a
	 * payment result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(resultCode==1 && data!=null){
			  //得到新Activity 关闭后返回的数据  
		      try{
		      // A missing extras bundle throws and is swallowed. A missing "pay_result" gives
		      // null, which the handler's null check skips.
		      String msginfo = data.getExtras().getString("pay_result");
		      
		      Message msg=new Message();
		      msg.what=10000624;
		      msg.obj=msginfo;
		      // Posting instead of calling PayUtility directly puts this result on the same
		      // handler path that the plugin callback below uses.
		      callback.sendMessage(msg);
		      }catch(Exception ex){}		
		}

	  super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Maps the plugin's response code to one of two tagged strings and posts it as message
	 * 10000624, where PayUtility.HandleWeiXinPayResult receives it.
	 */
	@Override
	public void onIpaynowTransResult(ResponseParams responseParams) {
		//支付结果通知
				
				String respCode=responseParams.respCode;
				String errorCode=responseParams.errorCode;
				String respMsg=responseParams.respMsg;

				new StringBuilder();
				Message msg=new Message();
			    msg.what=10000624;
				    // Only "00" counts as success. "01", "02", "03" and any other code produce the
				    // same failure string, so the separate branches do not change the result.
				    if(respCode.equals("00")){
				    	msg.obj="[success]支付成功";
				        
				    }else if(respCode.equals("02")){
				    	msg.obj="[fail]支付失败";
				       
				    }else if(respCode.equals("01")){
				    	msg.obj="[fail]支付失败";
				        
				    }else if(respCode.equals("03")){
				    	msg.obj="[fail]支付失败";
				        
				    }else{
				    	msg.obj="[fail]支付失败";
				    }
				    callback.sendMessage(msg);
	}

	
}
