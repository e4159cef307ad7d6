/*
 * Shows two screen-sized page bitmaps and animates a turn between them in response to taps and
 * horizontal drags. Callers paint the current page into getCurPage and the target page into
 * getNextPage, and the TouchListener decides through prePage or nextPage whether a turn may start.
 * A turn runs from startTurn, through drag updates of mOffset, to finishTurn, which starts the
 * Scroller; computeScroll copies its position back into mOffset and onDraw paints both pages from
 * that offset and the page mode. InitPageWidget, setPageMode and UpdatePageWidget first abort any
 * running turn.
 */
package com.ralbezo.core.booklib.read;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Scroller;

/**
 * 阅读翻页控件
 * <br>PageFactory 把当前页画在 getCurPage()，把要翻到的页画在 getNextPage()；
 * 点击或拖动时通过 TouchListener 通知阅读界面翻页，翻页完成后显示 NextPage，取消翻页则显示 CurPage。
 * <br>翻页效果见 Config.PAGE_MODE_*：覆盖（仿真翻页也按覆盖方式显示）、平移、无动画。
 */
public class PageWidget extends View {

	/**
	 * Milliseconds for a full-width scroll; finishTurn scales it by the distance left, so going
	 * from -540 to -1080 on a 1080-px screen takes 400*540/1080 = 200 ms.
	 */
	private static final int ANIM_DURATION = 400;

	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Both bitmaps are mScreenWidth by mScreenHeight; releasePage nulls them, and onDraw paints
	 * only the background while either one is null or recycled.
	 */
	private Bitmap mCurPageBitmap;
	private Bitmap mNextPageBitmap;
	private int mBgColor = Color.WHITE;
	private int mPageMode = Config.PAGE_MODE_SIMULATION;

	private Handler handler;
	private TouchListener mTouchListener;
	private Scroller mScroller;
	private GradientDrawable mShadow;
	private int mTouchSlop;

	// 手势状态
	private float mDownX, mDownY, mLastX;
	/**
	 * Set once a drag leaves the touch slop horizontally; a gesture that never sets it is handled
	 * as a tap on ACTION_UP.
	 */
	private boolean isMove = false;
	private boolean isNext = false;
	/**
	 * Also read by onDraw when idle: true shows mCurPageBitmap, false shows mNextPageBitmap.
	 */
	private boolean isCancel = false;
	/**
	 * Set for a vertical gesture or a refused turn; the rest of that gesture then leaves mOffset
	 * alone.
	 */
	private boolean noTurn = false;
	private boolean isRunning = false;
	// 当前页的水平偏移：向后翻为 -width~0，向前翻为 0~width
	private float mOffset = 0;

	public PageWidget(Context context) {
		this(context, null);
	}

	public PageWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Sizes come from the display metrics rather than the view, so the bitmaps exist before
		// layout.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;
		createBitmaps();
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] { 0x66111111, 0x00111111 });
	}

	/**
	 * 绑定阅读界面的回调，并回到静止状态
	 */
	public void InitPageWidget(Handler callback) {
		this.handler = callback;
		abortAnimation();
		isCancel = false;
		if (mCurPageBitmap == null || mNextPageBitmap == null) {
			createBitmaps();
		}
		postInvalidate();
	}

	/**
	 * 显示高度改变时按新高度重建两张页面位图（内容由 PageFactory 重新绘制）
	 */
	public void UpdatePageWidget(int height) {
		// A non-positive height or the current one keeps the bitmaps; otherwise both are recycled
		// and recreated blank.
		if (height <= 0 || height == mScreenHeight) {
			return;
		}
		abortAnimation();
		mScreenHeight = height;
		releasePage();
		createBitmaps();
		postInvalidate();
	}

	private void createBitmaps() {
		// RGB_565 uses two bytes per pixel and no alpha, so a 1080x1920 page takes about 4 MB per
		// bitmap.
		mCurPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.RGB_565);
		mNextPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.RGB_565);
	}

	public Bitmap getCurPage() {
		return mCurPageBitmap;
	}

	public Bitmap getNextPage() {
		return mNextPageBitmap;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void setBgColor(int color) {
		mBgColor = color;
		postInvalidate();
	}

	public void setPageMode(int pageMode) {
		abortAnimation();
		mPageMode = pageMode;
		postInvalidate();
	}

	public void setTouchListener(TouchListener mTouchListener) {
		this.mTouchListener = mTouchListener;
	}

	public void releasePage() {
		if (mCurPageBitmap != null && !mCurPageBitmap.isRecycled()) {
			mCurPageBitmap.recycle();
		}
		if (mNextPageBitmap != null && !mNextPageBitmap.isRecycled()) {
			mNextPageBitmap.recycle();
		}
		mCurPageBitmap = null;
		mNextPageBitmap = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener the view falls back to default handling and no turn can start.
		if (mTouchListener == null) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 上一次翻页动画未结束时直接结束
				abortAnimation();
				mDownX = x;
				mDownY = y;
				mLastX = x;
				isMove = false;
				noTurn = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isMove) {
					// Inside the slop square nothing is decided yet; the gesture waits for more
					// movement.
					if (Math.abs(x - mDownX) < mTouchSlop && Math.abs(y - mDownY) < mTouchSlop) {
						break;
					}
					if (Math.abs(x - mDownX) < mTouchSlop) {
						// 竖直方向的滑动不翻页
						noTurn = true;
						break;
					}
					isMove = true;
					// Direction is fixed at the first decisive move, a leftward drag meaning next,
					// and the listener is asked only once per gesture.
					isNext = x < mDownX;
					noTurn = !startTurn();
				}
				if (!noTurn) {
					// 向翻页方向的反方向拖动，松手时取消翻页
					isCancel = isNext ? x > mLastX : x < mLastX;
					mLastX = x;
					// The offset follows the finger but is clamped to the turn direction: a next
					// turn dragged to dx = +50 stays at 0.
					mOffset = clampOffset(x - mDownX);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!isMove) {
					if (event.getAction() == MotionEvent.ACTION_CANCEL || noTurn) {
						break;
					}
					int w = getWidth() > 0 ? getWidth() : mScreenWidth;
					int h = getHeight() > 0 ? getHeight() : mScreenHeight;
					// The middle third in both axes goes to center; on a 1080x1920 view that is x
					// in (360, 720) and y in (640, 1280).
					if (x > w / 3 && x < w * 2 / 3 && y > h / 3 && y < h * 2 / 3) {
						mTouchListener.center();
						break;
					}
					// 点击左侧向前翻页，右侧向后翻页
					isNext = x >= w / 2;
					// A tap turns from offset 0, so finishTurn animates the full width.
					if (startTurn()) {
						mOffset = 0;
						finishTurn();
					}
				} else if (!noTurn) {
					// A cancelled touch sequence always counts as a cancel, so the page slides
					// back into place.
					if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						isCancel = true;
					}
					if (isCancel) {
						mTouchListener.cancel();
					}
					finishTurn();
				}
				isMove = false;
				break;
		}
		return true;
	}

	/**
	 * 请求翻页；阅读界面返回 false（如正在显示菜单）时不翻页
	 */
	private boolean startTurn() {
		// A null reply counts as a refusal; on acceptance isRunning is set at once, so onDraw
		// starts drawing the turn layout during the drag.
		Boolean b = isNext ? mTouchListener.nextPage() : mTouchListener.prePage();
		if (b == null || !b) {
			return false;
		}
		isRunning = true;
		isCancel = false;
		mOffset = 0;
		return true;
	}

	/**
	 * 从当前偏移滚动到翻页完成（或取消后回到原位）
	 */
	private void finishTurn() {
		// Targets use the screen width: -w for next, +w for previous, 0 when cancelled.
		int w = mScreenWidth;
		int target;
		if (isCancel) {
			target = 0;
		} else {
			target = isNext ? -w : w;
		}
		// With no animation the turn ends at once; stopTurn clears the offset and onDraw shows the
		// idle page that isCancel selects.
		if (mPageMode == Config.PAGE_MODE_NONE) {
			mOffset = target;
			stopTurn();
			return;
		}
		int start = (int) mOffset;
		// At least 1 ms, and the Math.max(1, w) divisor keeps a zero width from dividing by zero.
		int duration = Math.max(1, ANIM_DURATION * Math.abs(target - start) / Math.max(1, w));
		mScroller.startScroll(start, 0, target - start, 0, duration);
		isRunning = true;
		invalidate();
	}

	private float clampOffset(float offset) {
		if (isNext) {
			// Next turns stay in [-width, 0] and previous turns stay in [0, width].
			return Math.max(-mScreenWidth, Math.min(0, offset));
		}
		return Math.min(mScreenWidth, Math.max(0, offset));
	}

	private void stopTurn() {
		isRunning = false;
		mOffset = 0;
		postInvalidate();
	}

	private void abortAnimation() {
		// Aborting the Scroller alone leaves isRunning set; stopTurn is what returns the view to
		// its idle drawing.
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		if (isRunning) {
			stopTurn();
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// During a drag the Scroller is idle, so this step does nothing and mOffset comes only
		// from onTouchEvent.
		if (isRunning && !mScroller.isFinished()) {
			if (mScroller.computeScrollOffset()) {
				mOffset = mScroller.getCurrX();
				if (mScroller.isFinished()) {
					stopTurn();
				} else {
					postInvalidate();
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(mBgColor);
		if (mCurPageBitmap == null || mNextPageBitmap == null
				|| mCurPageBitmap.isRecycled() || mNextPageBitmap.isRecycled()) {
			return;
		}
		if (!isRunning) {
			// 静止：翻页完成显示下一页，取消翻页显示当前页
			canvas.drawBitmap(isCancel ? mCurPageBitmap : mNextPageBitmap, 0, 0, null);
			return;
		}
		if (mPageMode == Config.PAGE_MODE_NONE) {
			// 无动画：拖动中仍显示当前页
			canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
			return;
		}
		int w = mScreenWidth;
		float offset = mOffset;
		// Any mode other than NONE and SLIDE, including the default simulation mode, uses the
		// cover drawing below; in slide mode an offset of -300 puts the next page at 780 on a
		// 1080-px screen.
		if (mPageMode == Config.PAGE_MODE_SLIDE) {
			// 两页一起平移
			canvas.drawBitmap(mCurPageBitmap, offset, 0, null);
			canvas.drawBitmap(mNextPageBitmap, isNext ? offset + w : offset - w, 0, null);
		} else if (isNext) {
			// 覆盖：当前页移出，露出下面的下一页
			canvas.drawBitmap(mNextPageBitmap, 0, 0, null);
			canvas.drawBitmap(mCurPageBitmap, offset, 0, null);
			// The shadow starts at the right edge of the current page as it moves out.
			drawShadow(canvas, (int) (offset + w));
		} else {
			// 覆盖：上一页从左侧移入，盖住当前页
			canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
			canvas.drawBitmap(mNextPageBitmap, offset - w, 0, null);
			drawShadow(canvas, (int) offset);
		}
	}

	private void drawShadow(Canvas canvas, int left) {
		// A 30-px strip fading from the darker color to the transparent one, left to right.
		mShadow.setBounds(left, 0, left + 30, mScreenHeight);
		mShadow.draw(canvas);
	}

	/**
	 * 翻页手势回调
	 */
	public interface TouchListener {
		/** 点击屏幕中间 */
		void center();

		/** 向前翻页，返回 false 时不翻页 */
		Boolean prePage();

		/** 向后翻页，返回 false 时不翻页 */
		Boolean nextPage();

		/** 取消翻页 */
		void cancel();
	}
}
