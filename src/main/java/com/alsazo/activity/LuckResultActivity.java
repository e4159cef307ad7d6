/*
 * Shows the outcome of one draw, taken from the serialized "result" extra, and closes at once if
 * that extra is missing or unreadable. The title and intro texts, and the CommandHelper used for
 * sharing, are set up in a post after layout. Close and continue both just finish, while share
 * builds a message from the app name and the won item's name.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.UserLuckResult;
import com.alsazo.interfaces.IActivityInterface;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

public class LuckResultActivity extends Activity implements IActivityInterface {
	
	private Context ctx = null;
	private CommandHelper helper = null;
	private UserLuckResult result = null;
	private RelativeLayout luck_close;
	private Button luck_goon,luck_share;
	private TextView luck_result_title,luck_result_intro;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		setContentView(R.layout.activity_luck_result);
		
		ctx = this;
		
		((CustumApplication) LuckResultActivity.this.getApplication()).addActivity(this);
		
		try{
			if(this.getIntent()!=null){
				// The extra is read only if it is present, and any failure while reading it is
				// swallowed, leaving result null.
				if(this.getIntent().hasExtra("result"))
					result = (UserLuckResult) this.getIntent().getSerializableExtra("result");
			}
		}
		catch(Exception e){}
		
		// Without a result, the view setup is skipped, because InitData and the share text both
		// read from result.
		if(result==null)
			this.finish();
		else
		{
			InitUI();
			InitListener();
		}
	}
	
	public void InitUI() {
		luck_close = (RelativeLayout) findViewById(R.id.read_luck_close);
		luck_goon = (Button) findViewById(R.id.read_luck_result_goon);
		luck_share = (Button) findViewById(R.id.read_luck_result_share);
		luck_result_title = (TextView) findViewById(R.id.read_luck_result_title);
		luck_result_intro = (TextView) findViewById(R.id.read_luck_result_intro);
		
		// Posting runs InitData after layout, so helper is null until that post has run.
		luck_close.post(new Runnable() {			
			@Override
			public void run() {
				InitData();
			}
		});
	}

	public void InitData() {
		helper = new CommandHelper(ctx, this.getWindow().getDecorView(), null);
		
		// The won item's name is placed inside quotation marks in the title text.
		luck_result_title.setText("你抽中了\""+result.getLuckItemName()+"\"魔法道具!");
		luck_result_intro.setText(result.getLuckItemIntro());
	}

	@Override
	public void InitListener() {
		luck_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		luck_goon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		luck_share.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The share message joins the app's name string with the won item's name.
				helper.ShowShare("我中奖啦!", 
						"哈哈，我在"+getString(R.string.app_name)+"里面抽中了"+result.getLuckItemName()+"，很不错哦，为这个软件点个赞，看书非常棒，你也赶紧下载一个看看自己的运气吧，传送门:http://www.download.example/app/d.html");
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
