/*
 * A full-width loading popup that animates by cycling six rectangular images, built the same way
 * as the square loader. ShowPopup closes any loader of this type that is showing, records this one
 * as the current instance and starts a Timer that fires every 200 ms. The Timer thread only posts
 * a message, and the Handler changes the image on the thread that owns it. dismiss stops the
 * timer, cancels the task and clears queued messages; the static HidePopup closes the current
 * instance and forgets it.
 */
package com.alsazo.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.alsazo.base.BasePopUp;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.utility.LeDuUtil;
import com.ishugui.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingRetanglePopUp extends BasePopUp implements IActivityInterface {

	/**
	 * Shared pointer to the current loader, replaced on each construction and each ShowPopup and
	 * cleared by HidePopup or ClearInstance.
	 */
	public static LoadingRetanglePopUp instance = null;
	private ImageView loadingimg;
	/**
	 * 1-based frame index into imgs; after frame 6 it becomes 7 and the next tick resets it to 1.
	 */
	private int timerimgcnt = 1;
	private Timer timer;
	private TimerTask task; 
	private int[] imgs = { R.drawable.loading_retangle_1,
			R.drawable.loading_retangle_2, R.drawable.loading_retangle_3,R.drawable.loading_retangle_4,
			R.drawable.loading_retangle_5,R.drawable.loading_retangle_6
	};

	/**
	 * Uses the looper of the constructing thread, so the popup must be created on a thread that
	 * has one, normally the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000001:  
				if (timerimgcnt > 6) {
					timerimgcnt = 1;
				}
				loadingimg.setBackgroundResource(imgs[timerimgcnt-1]);
				timerimgcnt++;
				break;
			}
		};
	};

	/**
	 * 构造
	 * 
	 * @param contex
	 */
	public LoadingRetanglePopUp(Context contex) {
		// Unlike the square loader there is no try/catch here, so an error while inflating or
		// setting up reaches the caller.
		super(contex);		
		super.Init();
			// 获取宿主的一些变量
			ctx = contex;
			inflater = LayoutInflater.from(ctx);
			popupview = inflater
					.inflate(R.layout.popup_loading_retangle, null);
			instance = this;
			setContentView(popupview); 
			int w = 131, h = 131;  
			w = LeDuUtil.Dp2Px(ctx, w);
			h = LeDuUtil.Dp2Px(ctx, h);
			// 设置弹出窗体的宽
			setWidth(LayoutParams.MATCH_PARENT);
			// 设置弹出窗体的高
			setHeight(LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			setBackgroundDrawable(contex.getResources().getDrawable(
					R.color.transparent_background));
			setOutsideTouchable(true);
			setTouchable(true);
			setFocusable(true);
			// 调用UI初始化函数进行添加
			InitUI(); 
			// 数据初始化
			InitData();
			// 事件监听
			InitListener();
	}

	@Override
	public void InitPopupUI() {
		loadingimg=(ImageView) popupview.findViewById(R.id.loadingimg);
	}

	@Override
	public void InitPopupData() {

	}

	@Override
	public void InitPopupListener() {

	}

	/**
	 * 获取新的task
	 */
	private void getnewtask() {
		task = new TimerTask() {  
			@Override
			public void run() {
				Message msg = new Message(); 
				msg.what = 10000001;
				handler.sendEmptyMessage(10000001);
			}
		};
	}

	@Override
	public void ShowPopup(View v, Integer gravity, Integer x, Integer y) {
		// 隐藏已经显示的弹框
		HidePopup();
		// Recorded before the window is shown, so instance points to this popup even if
		// showAtLocation throws.
		instance = this;
		if (timer == null) {
			timer = new Timer();
		}
		// 显示本弹框
		showAtLocation(v, gravity, x, y); 
		// 弹框显示的时候，进度框中的图片开始滚动
		if (task != null) {
			// A cancelled TimerTask cannot be scheduled again, so a new one is built each time.
			task.cancel();
		}
		getnewtask();
		// A 200 ms period gives five frames a second, so the six images repeat about every 1.2 s.
		timer.schedule(task, 0, 200);
	} 

	@Override
	public BasePopUp GetInstance() {
		return instance;
	}

	@Override
	public void ClearInstance() {
		instance = null;
	}

	@Override
	public void HideCurrentPopup() {
		HidePopup();
	}

	@Override
	public void dismiss() {
		// Nulling timer and task means the next ShowPopup starts with a new Timer, since a
		// cancelled one cannot be reused; removeMessages then drops ticks already queued.
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			task.cancel();
		}
		task = null;
		timer = null;
		handler.removeMessages(10000001);
		super.dismiss();
	}
	
	/**
	 * 隐藏弹出窗体，并清空实例
	 */
	public static void HidePopup() {
		try {
			// Only a showing instance is stopped and dismissed; exceptions are printed instead of
			// thrown.
			if (instance != null && instance.isShowing()) {
				if (instance.timer != null) {
					instance.timer.cancel();
				}
				if (instance.task != null) {
					instance.task.cancel();
				}
				instance.task = null;
				instance.timer = null;
				instance.dismiss();
				instance = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
}
