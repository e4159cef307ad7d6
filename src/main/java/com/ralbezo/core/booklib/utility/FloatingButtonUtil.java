/*
 * Shows an ad image as a floating overlay window, sized to its measured layout and placed at the
 * screen's bottom-right corner above a given bottom padding. createFloatView must run first: it
 * builds the window and wires the touch, click and close handlers. The show, hide and remove
 * methods act only while the stored window manager and view are both present. A tap reports the ad
 * click; a drag or the close icon hides the window.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.db.LocalData;
import com.ralbezo.core.booklib.entity.ad.AppAdInfo;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.webservice.AdDataService;

/**
 * 广告悬浮按钮 展示 支持
 * 
 */
public class FloatingButtonUtil {

	private View view;
	private WindowManager manager;
	/**
	 * Called by the touch handler on a tap; createFloatView sets it to the ad-click report,
	 * replacing any listener set earlier.
	 */
	private View.OnClickListener listener;
	private Context context;
	private FrameLayout drag_rl;
	private ImageView drag_iv ;
	private ImageView drag_close;
	private AppAdInfo info = null;
	private CommandHelper helper = null;
	public FloatingButtonUtil(Context ctx, CommandHelper helper, AppAdInfo info) {
		this.context = ctx;
		this.helper = helper;
		this.info = info;
	}

	/**
	 * 创建悬浮按钮
	 */
	public void createFloatView(int paddingBottom) {
		manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		view = LayoutInflater.from(context).inflate(R.layout.draglayout, null);
		drag_iv = view.findViewById(R.id.drag_iv);
		drag_close = view.findViewById(R.id.drag_close);
		drag_rl = view.findViewById(R.id.drag_rl);

		//测量View窗口大小
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Unspecified specs let the layout take its natural size, which then becomes the window
		// size.
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		drag_rl.measure(w,h);
		int viewwidth = drag_rl.getMeasuredWidth();
		int viewheight = drag_rl.getMeasuredHeight();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = 2;
		params.flags = 40;
		params.format = -3;
		params.width = viewwidth;
		params.height = viewheight;
		params.gravity = Gravity.LEFT | Gravity.TOP;

		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// Anchors the window bottom-right; e.g. a 1080x1920 screen, a 120x120 view and
		// paddingBottom 100 give x 960 and y 1700.
		params.x = screenWidth - viewwidth;
		params.y = screenHeight - viewheight - paddingBottom;

		ImageLoader loader = new ImageLoader(context,true);
		// The image loads only when an ad with a non-empty image address was given.
		if(info!=null && StringUtils.isNotNull(info.getAdImage())) {
			loader.loadImage(info.getAdImage(),drag_iv);
		}
		view.setOnTouchListener(new View.OnTouchListener() {
			int oldOffsetX;
			int oldOffsetY;
			float lastX;
			float lastY;
			// 0 until a drag moves the window, 1 while it is being dragged.
			int tag = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				float x = event.getX();
				float y = event.getY();

				// The start position is captured only while tag is 0, so during a drag it stays at
				// where the drag began. tag is reset when the finger lifts.
				if(tag == 0) {
					oldOffsetX = params.x;
					oldOffsetY = params.y;
				}

				if (action == MotionEvent.ACTION_DOWN) {
					lastX = x;
					lastY = y;
				} else if (action == MotionEvent.ACTION_MOVE) {
					// 形成位移缓动变化
					params.x += (int) (x - lastX) / 3;
					// Each move adds a third of the finger's shift from the down point, so a 30 px
					// drag moves the window 10 px.
					params.y += (int) (y - lastY) / 3;
					tag = 1;
					manager.updateViewLayout(view, params);
				} else if (action == MotionEvent.ACTION_UP) {

					// A release within 20 px of the start on both axes counts as a tap; e.g. a 15
					// px shift calls the listener, while 25 px hides the window instead of leaving
					// it at the new spot.
					int newOffsetX = params.x;
					int newOffsetY = params.y;
					
					//必须在原来位置上移动幅度不超过20才做点击处理
					if (Math.abs(oldOffsetX - newOffsetX) <= 20//
							&& Math.abs(oldOffsetY - newOffsetY) <= 20)
					{
						tag = 0;
						if(listener!=null)listener.onClick(view);
					}
					else
					{
						tag = 0;
						hideFloatView();
					}
				}
				// Consuming every event keeps the move and up events of the gesture coming to this
				// listener.
				return true;
			}
		});

		onFloatViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ReportAdClick();
			}
		});

		drag_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				hideFloatView();
			}
		});
		
		// The window appears only here, after all handlers are attached.
		manager.addView(view, params);
	}

	public void onFloatViewClick(View.OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 移除悬浮按钮
	 */
	public void removeFloatView() {
		if (manager != null && view != null) {
			// The fields are nulled afterwards, so later hide, show or remove calls do nothing
			// until the window is created again.
			manager.removeViewImmediate(view);
			view = null;
			manager = null;
		}
	}

	/**隐藏图片**/
	public void hideFloatView(){
		if (manager != null && view != null) {
			// Stored ad info is cleared only when the view was visible, so repeated hides clear it
			// once.
			if(view.isShown()) {
				view.setVisibility(View.GONE);
				LocalData.getInstance(context).SetAdInfo(null);
			}
		}
	}

	/**显示图片**/
	public void showFloatView(){
		if (manager != null && view != null) {
			if(!view.isShown()) view.setVisibility(View.VISIBLE);
		}
	}

	/**上报点击**/
	private void ReportAdClick(){

		if(info != null && info.getAdRecom() != null) {
			// The recommendation runs on the calling thread, and the ad-number report then runs on
			// a new thread so it does not block the caller.
			helper.HandleOp(info.getAdRecom());
		}

		if(info!=null && StringUtils.isNotNull(info.getAdNO())) {
			// This only covers starting the thread; errors inside run are not caught here.
			try {
				new Thread(new Runnable() {
					@Override
					public void run() {
						AdDataService.ReportAdClick(context, info.getAdNO());
					}
				}).start();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
