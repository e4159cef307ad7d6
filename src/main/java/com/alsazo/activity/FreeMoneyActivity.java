/*
 * Shows the free-coins screen. It has a personal share link built from the logged-in user's ID,
 * plus buttons that copy or share that link or open other offers. Every offer and share action is
 * delegated to a CommandHelper built over the window's decor view. The link text is filled only
 * when user info is available; otherwise the field keeps its layout value.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

public class FreeMoneyActivity extends Activity implements IActivityInterface{

	private Context ctx = null;
	private CommandHelper helper = null;
	private CustumApplication application = null;
	private RelativeLayout header;
	private Button btn_shubibao;
	private Button btn_share;
	private Button btn_linkcopy;
	private Button btn_tequan;
	private Button btn_userpay;
	private EditText hongbaolink;
	
	private TextView shubibao_text;
	private TextView hongbao_text;
	private TextView tequan_text;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_freemoney);
		ctx = this;
		application = (CustumApplication)ctx.getApplicationContext();
		((CustumApplication) getApplication()).addActivity(this);
		 
		// The helper must exist before InitListener, because the button handlers call it. It is
		// created from the decor view once setContentView has run.
		helper = new CommandHelper(ctx,getWindow().getDecorView(), null);
		InitUI();
		InitData();
		InitListener();
	}
	
	@Override
	public void InitUI() {
		header = (RelativeLayout)findViewById(R.id.header);
		
		shubibao_text = (TextView)findViewById(R.id.shubibao_text);
		hongbao_text = (TextView)findViewById(R.id.hongbao_text);
		tequan_text = (TextView)findViewById(R.id.tequan_text);
		
		hongbaolink = (EditText)findViewById(R.id.hongbaolink);
		btn_shubibao = (Button)findViewById(R.id.btn_shubibao);
		btn_share = (Button)findViewById(R.id.btn_share);
		btn_linkcopy = (Button)findViewById(R.id.btn_linkcopy);
		btn_tequan = (Button)findViewById(R.id.btn_tequan);
		btn_userpay = (Button)findViewById(R.id.btn_userpay);
	}

	@Override
	public void InitData() {
		// Each label's own TextPaint is set to fake bold, which draws a synthetic bold weight over
		// the current typeface.
		TextPaint tp = shubibao_text.getPaint(); 
		tp.setFakeBoldText(true);
		
		tp = hongbao_text.getPaint(); 
		tp.setFakeBoldText(true);
		
		tp = tequan_text.getPaint(); 
		tp.setFakeBoldText(true);
		
		// Without user info the field keeps whatever the layout sets. The copy and share buttons
		// then use that text.
		if(application.GetUserInfo(ctx)!=null)
			hongbaolink.setText("http://api.share.example/common/event/share.aspx?userid="+application.GetUserInfo(ctx).getUserID());		
	}
	
	@Override
	public void InitListener() {
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_linkcopy.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//复制连接到粘贴板
				// 得到剪贴板管理器
				ClipboardManager clip = (ClipboardManager) 
				getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the field's current text, including any edits the user made, rather than
				// the generated link. This uses the text-only clipboard API from android.text.
				clip.setText(hongbaolink.getText().toString());
				CustomToAst.ShowToast(ctx, "已经复制了，可以粘贴发给别人啦");
			}			
		});
		btn_share.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// 触发分享
				helper.ShowShare(hongbaolink.getText().toString());
			}			
		});
		btn_shubibao.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				helper.OpenShuBiBao();				
			}			
		});
		btn_tequan.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				helper.OpenTeQuan();				
			}			
		});
		btn_userpay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opens the pay view with an empty string argument.
				helper.ShowUserPay("");				
			}			
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
}
