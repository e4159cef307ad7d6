/*
 * Shows the details of one book-coin voucher whose ID comes in as the string extra "quanid", and
 * lets the user run the voucher's action or activate it. onCreate checks the ID and looks up the
 * views. The first time the window gains focus, InitData inflates the detail layout into the
 * scroll view and fetches the voucher on a background thread. That thread stores the result in the
 * shared dataitem field and posts message 20000001 to the callback Handler. The Handler then runs
 * HandlePageData on the main thread to fill the views, and activation runs on an AsyncTask that
 * reports its outcome in an alert dialog.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.ActionResult;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.entity.QuanInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.AlertDialogPopUp;
import com.alsazo.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.webservice.UserDataService;
import com.alsazo.widget.progress.ArcProgress;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshScrollView;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

//书币券信息
public class QuanInfoActivity extends Activity implements IActivityInterface{

	private Context ctx = null;
	/**
	 * Cleared on the first focus gain, so InitData runs once per activity instance and not on
	 * every later focus change.
	 */
	private Boolean isload = true;
	private LayoutInflater inflater = null;
	//应用类
	private CustumApplication application = null;
	private CommandHelper helper = null;
	//下拉刷新
	private Boolean ispulldownrefresh = false;
	//滚动条
	private PullToRefreshScrollView scrollview = null;
	//当前书币券ID
	private Integer quanid = 0;
	//书币券信息
	private QuanInfo dataitem = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quaninfo);
		ctx = this;
		//获取参数
		if(getIntent()!=null){
			if(getIntent().hasExtra("quanid"))
				quanid = Integer.parseInt(getIntent().getStringExtra("quanid"));
				
		}
		// An absent extra leaves quanid at 0, so a missing ID and a non-positive ID both end here
		// with a toast and finish.
		if(quanid<=0){
			CustomToAst.ShowToast(ctx, "书币券参数缺失，无法打开,请稍后再试");
			this.finish();
		}
		else{
			// The helper gets the same Handler that shows the error text sent as message 10000206.
			helper = new CommandHelper(ctx, null, callback);
			inflater = getLayoutInflater();
			InitUI();
			InitListener();
		}
	
	}

	/**
	 * Looks up every view by ID. The voucher views belong to part_quan_quaninfo, which InitData
	 * adds to the scroll view later, so InitData calls this method again to find them.
	 */
	@Override
	public void InitUI() {
		header = (RelativeLayout)findViewById(R.id.header);
		scrollview = (PullToRefreshScrollView)findViewById(R.id.scrollview);
		btn_pay = (TextView)findViewById(R.id.quaninfo_btn_pay);
		btn_change = (TextView)findViewById(R.id.quaninfo_btn_change);

		//书币券一级结构
		flag = (ImageView)findViewById(R.id.quanitem_flag);
		top = (ImageView)findViewById(R.id.quanitem_top);
		quantype = (TextView)findViewById(R.id.quanitem_quan_name);
		quanmoney = (TextView)findViewById(R.id.quanitem_quan_num);
		quanunit = (TextView)findViewById(R.id.quanitem_quan_unit);
		quaninfoleft = (TextView)findViewById(R.id.quanitem_info_left);
		quantime = (TextView)findViewById(R.id.quanitem_info_right);
		quanintro = (TextView)findViewById(R.id.quanitem_main_mid_text1);
		quancondition = (TextView)findViewById(R.id.quanitem_main_mid_text2);
		progresslayout = (LinearLayout)findViewById(R.id.quaninfo_progress);
		progress = (ArcProgress)findViewById(R.id.quaninfo_progress_num);
		progress_text = (TextView)findViewById(R.id.quaninfo_progress_text);
		
		 
	}

	@Override
	public void InitData() {
		//先显示弹窗
		new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);
		//获取书币券二级结构
		LinearLayout itemview = (LinearLayout)inflater.inflate(R.layout.part_quan_quaninfo,null);
		//清空scrollview的子view
		this.scrollview.getRefreshableView().removeAllViews();
		// The detail layout must be attached before InitUI runs again, because findViewById only
		// finds views that are already in the window's hierarchy.
		this.scrollview.getRefreshableView().addView(itemview);
		this.scrollview.setPullLoadEnabled(false);
		InitUI();
		//调用接口获取书币券信息
		new Thread(new Runnable(){

			@Override
			public void run() {
				// The service call runs off the main thread. Its result, which may be null, is
				// read only after message 20000001 reaches the Handler.
				QuanInfo queryresult = UserDataService.GetUserShuBiQuanInfo(ctx,quanid);
				dataitem = queryresult;
				//书币券数据完成
				callback.sendEmptyMessage(20000001);
			}
			
		}).start();
		
	}

	@Override
	public void InitListener() {
	    header.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					QuanInfoActivity.this.finish();
				}
	    	
	    });
	    //支付按钮
	    btn_pay.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The pay button does nothing until the data has loaded and the voucher carries an
				// action. HandlePageData hides the button when there is no action.
				if(dataitem!=null&&dataitem.getQuanAction()!=null){
					helper.HandleOp(dataitem.getQuanAction());
				}
			}
	    	
	    });
	    //激活按钮
	    btn_change.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Activation needs loaded data with a positive voucher ID; otherwise only a toast
				// is shown.
				if(dataitem!=null&&dataitem.getQuanID()>0){
					new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);
					new AsyncTask<Object,Object,ActionResult>(){

						@Override
						protected ActionResult doInBackground(Object... params) {
							ActionResult activeresult = UserDataService.GetUserShuBiQuanActiveResult(ctx, dataitem.getQuanID());
							return activeresult;
						}

						@Override
						protected void onPostExecute(ActionResult activeresult) {
							super.onPostExecute(activeresult);
							LoadingPopUp.HidePopup();
							// Starts as Error and switches to Success only when a non-null result
							// reports success. A null result gets the error icon along with a
							// generic message built below.
							AlertDialogInfo.AlertDialogPicTypeEnum alertdialogpictype = AlertDialogInfo.AlertDialogPicTypeEnum.Error;
							if(activeresult!=null&&activeresult.isSuccess())
								alertdialogpictype = AlertDialogInfo.AlertDialogPicTypeEnum.Success;
							if(activeresult==null)
							{
								activeresult = new ActionResult();
								activeresult.setErrorMsg("出现错误，请稍后再试。");
							}
							AlertDialogInfo dialog = AlertDialogInfo.BuildNoticeAlertDialog(alertdialogpictype, "书币券激活结果", activeresult.getErrorMsg());
							new AlertDialogPopUp(ctx,dialog).ShowPopupFromButton(ctx);
						}
						
					}.execute();
				}
				else{
					CustomToAst.ShowToast(ctx, "书币券信息尚未获取或者错误，请稍后再试");
				}
			}
	    	
	    });
	}
	
	//处理书币券信息数据
	private void HandlePageData(){
		// A null dataitem means the fetch returned nothing, so the page shows a network toast and
		// closes instead of filling views.
		QuanInfo d = this.dataitem;
		if(d==null){
			CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
			this.finish();
		}
		else{
			//行为按钮
			if(d.getQuanAction()==null){
				btn_pay.setVisibility(View.GONE);
			}
			else{
				btn_pay.setText(d.getQuanAction().getRecomText());
			}
			
			//一级标题栏
			top.setBackgroundColor(Color.parseColor(d.getQuanColor()));
			//头部内容
			quantype.setText(d.getQuanType());
			quantype.setTextColor(Color.parseColor(d.getQuanColor()));
			quanmoney.setText(String.valueOf(d.getQuanMoney()));
			quanmoney.setTextColor(Color.parseColor(d.getQuanColor()));
			quanunit.setText(d.getQuanUnit());
			quanunit.setTextColor(Color.parseColor(d.getQuanColor()));
			quaninfoleft.setText("");
			quantime.setText(d.getQuanTime());
			//中部内容
			quanintro.setText(d.getQuanIntro());
			quancondition.setText(d.getQuanCondition());
			//判断状态，再确定flag
			flag.setVisibility(View.GONE);
			switch(d.getQuanStatus()){
				case 100:
					flag.setBackgroundResource(R.drawable.quan_neardate);
					flag.setVisibility(View.VISIBLE);
					break;
				case 99:
					flag.setBackgroundResource(R.drawable.quan_outdate);
					flag.setVisibility(View.VISIBLE);
					break;
				case 1:
					flag.setBackgroundResource(R.drawable.quan_used);
					flag.setVisibility(View.VISIBLE);
					break;
			}
			//渲染描述，如果为空则不设置内容
			TextView desc = (TextView)findViewById(R.id.announce_title);
			TextView descitem = (TextView)findViewById(R.id.announce_text);
			desc.setText("书币券使用说明");
			// The HTML description is rendered only when it is non-empty; otherwise announce_text
			// keeps whatever the layout gives it.
			if(!d.getQuanDescription().equalsIgnoreCase(""))
				descitem.setText(Html.fromHtml(d.getQuanDescription()));
		
			//图表
			progresslayout.setVisibility(View.GONE);
			if(d.isShowProgress()){
				progresslayout.setVisibility(View.VISIBLE);
				progress.setProgress(d.getProgress());
				progress_text.setText(d.getProgressText());
			}
			
		}
	}
	//事件通知
	private Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				//错误提示
				case 10000206:{
					String data = msg.obj.toString();
					if(data!=null&&!data.equalsIgnoreCase(""))
					{
						CustomToAst.ShowToast(ctx, data);
					}
					break;
				}
				//书币券数据完成
				case 20000001:{
					// The pull-down refresh is ended only if one is in progress; the flag starts
					// as false.
					if(ispulldownrefresh)
						scrollview.onPullDownRefreshComplete();
					// The views are filled before the loading popup that InitData opened is
					// hidden.
					HandlePageData();
					scrollview.setLastUpdateTime();
					LoadingPopUp.HidePopup();
					break;
				}
			}
	}};
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Data loading waits until the window first has focus, which happens after onCreate and
		// layout.
		if(hasFocus&&isload){
			isload = false;
			this.InitData();
		}
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Logs a view with the key "quaninfo" and the voucher ID on every resume, not just on the
		// first open.
		LeDuUtil.ReportActivityLog(ctx,"quaninfo",this.quanid.toString());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	//书币券整体结构
	public TextView quanmoney;
	public TextView quanunit;
	public TextView quaninfoleft;
	public TextView quantime;
	public TextView quantype;
	public TextView quanintro;
	public TextView quancondition;
	
	//标题
	private RelativeLayout header = null;
	//图标
	private ImageView flag;
	private ImageView top;
	private LinearLayout progresslayout;
	private ArcProgress progress;
	private TextView progress_text;
	//支付按钮
	private TextView btn_pay;
	//激活按钮
	private TextView btn_change;
}
