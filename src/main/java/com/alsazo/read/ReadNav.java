/*
 * Full-screen guide page whose only control is a button placed at a position scaled to the visible
 * window; tapping it records under the key showreadnav that the guide was seen and closes the
 * page.
 */
package com.alsazo.read;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsazo.base.CustumApplication;
import com.alsazo.db.LocalData;
import com.alsazo.interfaces.IActivityInterface;
import com.ishugui.R;

public class ReadNav extends Activity implements IActivityInterface {

	private Context ctx;
	private ImageView btn;
	private CustumApplication application = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		application = ((CustumApplication) ctx.getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.activity_read_nav);
		InitUI();
		InitListener();
		InitData();
	}

	@Override
	public void InitUI() {
		btn = (ImageView) findViewById(R.id.read_nav_btn);
		// 屏幕物理尺寸
		int widthScreen = this.getWindowManager().getDefaultDisplay().getWidth();
		int heightScreen = this.getWindowManager().getDefaultDisplay().getHeight();
		Rect frame = new Rect();
		((Activity) ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		widthScreen = frame.width(); // 屏幕宽度（像素）
		heightScreen = frame.height();
		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) btn.getLayoutParams();
		// Offsets scale from a 720 by 1200 layout using integer arithmetic, multiplying first; a
		// 1080 by 1920 frame gives topMargin 1248 and leftMargin 408.
		rlparams.topMargin= 780 * heightScreen / 1200;
		rlparams.leftMargin= 272 * widthScreen / 720;
		btn.setLayoutParams(rlparams);
	}

	@Override
	public void InitData() {
	}

	@Override
	public void InitListener() {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocalData.getInstance(ctx).SetBoolData("showreadnav", true);
				ReadNav.this.finish();
			}
		});
	}
}
