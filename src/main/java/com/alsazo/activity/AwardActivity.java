/*
 * Plays a short reward animation and then closes itself. onCreate reads the reward amount and an
 * optional message from the intent extras, measures the screen and the reward view, and calls
 * downToUP, which starts a rotation and an upward slide together. When the animation set ends, its
 * listener hides the view and finishes the activity.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;

/**
 * 奖励动画效果
 * 
 * 	
 */
public class AwardActivity extends Activity {

	private RotateAnimation rAnimation;
	private TranslateAnimation tAnimation;
	private LinearLayout globe;
	private TextView awrd;
	private TextView awrdmessage;
	// TranslateAnimation参数决定动画初始位置
	private float fromX = 20f;
	private float fromY = 800f;
	private float toX = 20f;
	private float toY = 20f;
	// 屏幕的宽度和高度
	private int width = 0;
	private int height = 0;
	private int n = 2;

	private int upcount = 1;
	private String awrdNum ;
	private String awrdMessage = "今日首次登陆奖励!";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_award);
		// 获取获取到的奖励数目
		awrdNum = this.getIntent().getExtras().getString("Award");
		//获取奖励信息
		if(this.getIntent().getExtras().containsKey("message"))
			awrdMessage = this.getIntent().getExtras().getString("message");
		
		globe = (LinearLayout) findViewById(R.id.free_fall_imageview);
		awrd = (TextView) findViewById(R.id.award);
		awrdmessage = (TextView) findViewById(R.id.awardmessage);

		getWindowWidthAndHeight();
		
		// Example: on a 1920 pixel tall screen the view starts 1820 pixels down and ends 100
		// pixels down, as offsets from its laid out position.
		fromY = height-100;
		toY = 100;
				
		// An UNSPECIFIED spec lets the view report its natural size before layout; fromX centres
		// it, e.g. (1080 - 280) / 2 = 400, with integer division before the float assignment.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		globe.measure(w, h);
		fromX = (width - globe.getMeasuredWidth()) / 2;

		downToUP();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void downToUP() {
		tAnimation = new TranslateAnimation(0, 0, fromY, toY);
		tAnimation.setInterpolator(new DecelerateInterpolator());
		tAnimation.setDuration(2600);
		awrd.setText(awrdNum);
		// A reward of 0 hides the amount and leaves only the message.
		if(awrdNum.equalsIgnoreCase("0"))
			awrd.setVisibility(View.GONE);
		
		awrdmessage.setText(awrdMessage);
		globe.setVisibility(View.VISIBLE);
		// false lets the rotation and the slide keep their own interpolators; the set ends with
		// the longer 2600 ms slide, after the 1500 ms spin.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				globe.setVisibility(View.GONE);
				AwardActivity.this.finish();
			}
		});

		rAnimation = new RotateAnimation(0, 360);
		rAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		rAnimation.setDuration(1500);
		animationSet.addAnimation(rAnimation);
		animationSet.addAnimation(tAnimation);
		globe.startAnimation(animationSet);
		// After the start, fromY takes the old toY and toY shrinks by the factor 1 - 0.5^upcount:
		// on the first call 100 becomes 50 and upcount goes to 2.
		fromY = toY;
		double scale = Math.pow(0.5, upcount);
		toY *= (float) (1 - scale);
		upcount++;

	}

	// 获取宽度
	private void getWindowWidthAndHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

}
