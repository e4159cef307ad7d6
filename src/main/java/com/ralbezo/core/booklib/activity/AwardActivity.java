/*
 * Fullscreen award screen that shows an award amount and a message, then moves a view upward from
 * near the bottom of the screen while spinning it, and closes itself when that animation ends.
 * onCreate reads the intent extras and sizes the screen and the view to set the coordinates, then
 * calls downToUP, which starts the combined animation and advances fromY, toY and upcount for a
 * following bounce.
 */
package com.ralbezo.core.booklib.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePushActivity;

public class AwardActivity extends BasePushActivity {
	private RotateAnimation rAnimation;
	private TranslateAnimation tAnimation;
	private LinearLayout globe;// 小球

	// 运动的起点坐标
	private float fromX = 20;
	private float fromY = 800;
	// 运动的终点坐标
	private float toX = 20;
	private float toY = 20;

	// 本机屏幕的宽度和高度
	private int width = 0;
	private int height = 0;

	// 运动次数变量
	private int n = 2;

	private int upcount = 1;

	private TextView awrd;
	private TextView awrdmessage;
	private String awrdNum;
	private String awrdMessage = "今日首次登陆奖励!";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_award);

		// The extras bundle is read without a check, so the launching intent must carry extras;
		// "message" is optional and replaces the default text only when present.
		awrdNum = getIntent().getExtras().getString("Award");

		
		if (getIntent().getExtras().containsKey("message"))
		{
			awrdMessage = getIntent().getExtras().getString("message");
		}
		
		globe = (LinearLayout) findViewById(R.id.free_fall_imageview);
		awrd = (TextView) findViewById(R.id.award);
		awrdmessage = (TextView) findViewById(R.id.awardmessage);
		// The screen size is read first because the coordinates below depend on it: on a
		// 1920-pixel-tall screen the view travels from Y 1820 to Y 100.
		getWindowWidthAndHeight();

		// 初始化小球起点和终点坐标的Y坐标
		fromY = height - 100;
		toY = 100;

		// 不限制尺寸测量小球视图，以取得其实际宽度
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Unspecified measure specs let the view report its natural width before layout; on a
		// 1080-wide screen a 200-wide view gives fromX 440, using integer division before the
		// float store.
		globe.measure(w, h);
		fromX = (width - globe.getMeasuredWidth()) / 2;
		downToUP();
	}

	protected void onResume() {
		super.onResume();

		
	}

	// 小球运动的方法
	private void downToUP() {
		// 初始化位移对象,后面移位的距离是相对target的起始位置
		tAnimation = new TranslateAnimation(0, 0, fromY, toY);
		// 给位移对设置动画内插器
		tAnimation.setInterpolator(new DecelerateInterpolator());
		// 设置动画的时长
		tAnimation.setDuration(2600);
		awrd.setText(awrdNum);
		// An award of "0", matched without regard to case, hides the amount and leaves only the
		// message.
		if(awrdNum.equalsIgnoreCase("0"))
		{
			awrd.setVisibility(View.GONE);
		}
		
		awrdmessage.setText(awrdMessage);
		
		globe.setVisibility(View.VISIBLE);
		// 位移与旋转合为一组同时播放
		final AnimationSet animSet = new AnimationSet(false);
		// 给动画组设置监听器
		animSet.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {

				// 当小球向上的位移动画结束后，隐藏小球视图并关闭页面
				globe.setVisibility(View.GONE);
				AwardActivity.this.finish();
			}
		});
		rAnimation = new RotateAnimation(0, 360);
		// 把动画加入内插器
		rAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		// 设置动画时长
		rAnimation.setDuration(1500);
		// The set was built with false, so each child keeps its own interpolator; the set ends,
		// and the listener hides the view and finishes the activity, after the 2600 ms
		// translation.
		animSet.addAnimation(rAnimation);
		animSet.addAnimation(tAnimation);

		// 开始位移动画，动画结束时隐藏小球并关闭页面
		globe.startAnimation(animSet);

		// 将结束时target的位置坐标设置为下一个位移动画起始位置
		fromY = toY;
		// 按上弹次数计算下一个位移动画的终点
		double t = Math.pow(0.5, upcount);
		// After the first run fromY becomes 100 and toY becomes 100 × (1 − 0.5¹) = 50, then
		// upcount moves to 2 for a later bounce.
		toY = (float) (toY * (1 - t));

		// 上弹计数加一，方便下一个位移动画调用
		upcount++;
	}

	// 获取屏幕的宽度和高度
	private void getWindowWidthAndHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}
}
