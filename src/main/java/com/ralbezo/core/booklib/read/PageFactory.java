/*
 * Draws a book's pages into the two bitmaps that a PageWidget supplies: the cover, the text lines
 * of a page, and a header and footer with book title, chapter name, progress, time and battery.
 * InitPageFactory measures the screen and builds the paints, setPageWidget gives the target
 * bitmaps, and OpenBook paints plain backgrounds and asks the IPageProvider to load; text appears
 * only after a chapter arrives through openbooksuccess, a turn or click success callback, or
 * JumpToChpter. Each chapter is paginated by a BookChapterUtil into TRPage objects that are
 * addressed by character offsets (begin and end). Before each page turn, currentPage and
 * chapterinfo are copied into cancelPage and mCancelChapter so that cancelPage() can restore them.
 * The flags isshowcover and isnextpage decide whether the cover is drawn in place of text, and
 * settings changes recompute the line count and margins and then reload the page that holds the
 * old begin offset.
 */
package com.ralbezo.core.booklib.read;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.db.LocalData;
import com.ralbezo.core.booklib.dialog.ReadGuideDialog;
import com.alsazo.entity.BookMark;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.book.BookChapter;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.read.provider.IPageProvider;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DateUtils;
import com.ralbezo.core.booklib.utility.DisplayUtil;
import com.ralbezo.core.booklib.utility.FontsUtils;
import com.ralbezo.core.booklib.utility.ImageUtils;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 这个类主要是生成页面的
 * <br>显示章节名称和阅读内容
 * 
 */
public class PageFactory {

	private static final String TAG = "PageFactory";
	/**
	 * Reading settings (line spacing, font size, typeface path, background type, header and footer
	 * switches), read at init and on every onDraw.
	 */
	private Config config;
	private Canvas canvas;
	/**
	 * mPaint and mBatterryPaint are built once in InitPageFactory; the bitmap, title and border
	 * paints are rebuilt on every cover draw.
	 */
	private Paint mPaint, mBatterryPaint, mBitPaint, mTitlePaint, mBorderPaint, mBorderPaint2, waitPaint;
	private Handler handler;
	private CustumApplication application = null;
	private int mWidth;// 与手机分辨率相同大小
	private int mHeight;
	private float marginWidth; // 左右与边缘的距离
	private float marginHeight; // 上下与边缘的距离
	private float statusMarginBottom; // 电量、时间与底部边缘的距离
	private float lineSpace; // 行间距
	private float mVisibleHeight; // 绘制内容的高
	private float mVisibleWidth; // 绘制内容的宽
	private float measureMarginWidth; // 重新计算的与左右边缘的距离
	/**
	 * Together with isnextpage, selects the cover path in currentPage and ChooseTurnNextPageType;
	 * the cover is drawn only when both flags are true.
	 */
	private boolean isshowcover;
	private boolean isnextpage;// 翻页状态
	private int mLineCount; // 每页可以显示的行数
	private float m_fontSize; // 字体大小
	private int m_textColor = Color.rgb(50, 65, 78);// 字体颜色
	private Bitmap m_book_bg = null;
	private TagBooksInfo mBookInfo;
	private BookChapter chapterinfo;
	/**
	 * Static, so getStatus reports the state set by whichever instance last called OpenBook or
	 * openbooksuccess.
	 */
	private static Status mStatus = Status.OPENING;
	private Context mContext;
	private PageWidget mBookPageWidget;
	private DecimalFormat df;
	private float mBatteryPercentage;// 当前电池量百分比

	private SimpleDateFormat sdf;// 时间格式化
	private String date;// 时间
	/**
	 * The first pair is filled by the cover-image load callback and the second pair by the text
	 * image on the cover; each cover draw replaces them.
	 */
	private Rect mSrcRect, mDestRect,mTextSrcRect, mTextDestRect;
	private float mBorderWidth;// 边框宽
	private float mBatterryFontSize;
	private IPageProvider mProvider;// 回调接口
	/**
	 * mCancelChapter and cancelPage are snapshots taken just before a turn; cancelPage() copies
	 * them back into chapterinfo and currentPage.
	 */
	private BookChapter mCancelChapter;
	private TRPage currentPage, cancelPage;
	private BookChapterUtil mBookChapterUtil;
	private Typeface typeface;
	/**
	 * rect1 is the battery outline, and rect2 is mutated several times within one footer draw
	 * (hole, fill, then terminal), so the order of those steps matters.
	 */
	private RectF rect1 = new RectF();
	private RectF rect2 = new RectF();
	/**
	 * Snapshot of the sticky battery broadcast taken once at init; onDraw reads only its scale
	 * extra from it.
	 */
	private Intent batteryInfoIntent;
	/**
	 * Battery level, first read from the snapshot and later replaced through updateBattery.
	 */
	private int level = 0;
	/**
	 * Parsed as a long by initBg and changeBookBg; when StringUtils.isNotNull rejects it,
	 * background 3 is used.
	 */
	private String totalMemory = "";
	private String booktitle = "";

	/**
	 * Needs InitPageFactory and setPageWidget first: initBg must run before drawStatus so that
	 * getBgBitmap has a bitmap to paint.
	 */
	public void OpenBook() {
		Log.e("readlog:OpenBook", System.currentTimeMillis() + "");
		initBg();
		mStatus = Status.OPENING;
		// Both widget bitmaps get only the background here, so that neither one shows an old page
		// while the provider loads.
		drawStatus(mBookPageWidget.getCurPage());// 绘制PageView的背景
		drawStatus(mBookPageWidget.getNextPage());
		mProvider.OpenBook();
	}

	public static Status getStatus() {
		return mStatus;
	}

	/**
	 * Must run before any other method, since it sets the context, provider, config, paints,
	 * screen size and line count that the other methods use; bookinfo may be null, in which case
	 * the title stays empty.
	 */
	public void InitPageFactory(Context context, TagBooksInfo bookinfo,
			IPageProvider provider, Config config, Handler handler) {
		this.mContext = context;
		this.mBookInfo = bookinfo;
		this.mProvider = provider;
		this.config = config;
		this.handler = handler;
		// The cast throws ClassCastException if the application object is not a CustumApplication.
		this.application = (CustumApplication) mContext
				.getApplicationContext();
		totalMemory = LeDuUtil.getTotalMemory();
		if (mBookInfo != null) {
			booktitle = mBookInfo.getBookTitle();
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		mWidth = metric.widthPixels;
		mHeight = metric.heightPixels;
		sdf = new SimpleDateFormat("HH:mm");
		date = sdf.format(new Date()); // 获取当前时间
		df = new DecimalFormat("#0.0");
		marginWidth = DisplayUtil.dip2px(mContext, 15f);
		marginHeight = DisplayUtil.dip2px(mContext, 30f);
		statusMarginBottom = DisplayUtil.dip2px(mContext, 3f);
		lineSpace = config.getLinespace();
		// Visible area is the screen minus both margins; for example, if dip2px yields 45 and 90
		// on a 1080x1920 screen, the text area is 990 by 1740.
		mVisibleWidth = mWidth - marginWidth * 2;
		mVisibleHeight = mHeight - marginHeight * 2;
		typeface = FontsUtils.getTypeface(context, config.getTypefacePath());
		// 配置画笔
		m_fontSize = config.getFontSize();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setTextSize(m_fontSize);
		mPaint.setColor(m_textColor);
		mPaint.setTypeface(typeface);
		mPaint.setSubpixelText(true);

		waitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		waitPaint.setTextAlign(Paint.Align.LEFT);
		waitPaint.setTextSize(mContext.getResources().getDimension(R.dimen.reading_max_text_size));
		waitPaint.setColor(m_textColor);
		waitPaint.setTypeface(typeface);
		waitPaint.setSubpixelText(true);

		// Runs after m_fontSize, lineSpace and mVisibleHeight are set, because it divides the
		// height by their sum.
		calculateLineCount();

		mBorderWidth = mContext.getResources().getDimension(R.dimen.reading_board_battery_border_width);
		mBatterryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		mBatterryFontSize = DisplayUtil.sp2px(context, 12);
		mBatterryPaint.setTextSize(mBatterryFontSize);
		mBatterryPaint.setTypeface(typeface);
		mBatterryPaint.setTextAlign(Paint.Align.LEFT);
		mBatterryPaint.setColor(m_textColor);

		// With a null receiver, Android registers nothing and returns the current sticky
		// ACTION_BATTERY_CHANGED intent, which carries the level and scale.
		batteryInfoIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		level = batteryInfoIntent.getIntExtra("level", 0);

		// Runs last because it measures with mPaint, which has to carry its final size and
		// typeface first.
		measureMarginWidth();
	}

	/**
	 * Handles a change of drawable height only; the width is unchanged. It does nothing until a
	 * chapter has been paginated and a page is shown.
	 */
	public void UpdateFactory(int height) {
		if (mBookChapterUtil != null) {
			if (currentPage != null) {
				mHeight = height;
				mVisibleHeight = mHeight - marginHeight * 2;
				calculateLineCount();
				if (mBookPageWidget != null) {
					mBookPageWidget.UpdatePageWidget(mHeight);
				}
				initBg();
				// The chapter is re-paginated for the new line count, then the page that contains
				// the old begin offset is reloaded, so the reader stays at the same text.
				mBookChapterUtil.UpdateChapterInfo(mVisibleWidth, mLineCount);
				currentPage = mBookChapterUtil.getCurrentPage(Integer
						.parseInt(String.valueOf(currentPage.getBegin())));
				currentPage();
			}

		}
	}

	/**
	 * Order of precedence: any configured type other than 0 and 3 wins; otherwise read-sex "1"
	 * gives 3 and "2" gives 4 (checked through getReadsex and then GetReadSex); otherwise a parsed
	 * totalMemory below 1048576 gives 1, and anything else gives 3.
	 */
	private void initBg() {
		int currentBg = config.getBookBgType();
		if (currentBg != 0 && currentBg != 3) {
			setBookBg(config.getBookBgType());
		} else if (application.getReadsex(mContext).equalsIgnoreCase("1")) {
			setBookBg(3);
		} else if (application.GetReadSex(mContext).equalsIgnoreCase("2")) {
			setBookBg(4);
		} else if (StringUtils.isNotNull(totalMemory)) {
			if (Long.parseLong(totalMemory) < 1048576) {
				setBookBg(1);
			} else {
				setBookBg(3);
			}
		} else {
			setBookBg(3);
		}
	}

	/** 计算与左右两边的距离 */
	private void measureMarginWidth() {
		// 重新计算左边的位置
		float wordWidth = mPaint.measureText("\u3000");
		// 计算左右剩余宽度
		float width = mVisibleWidth % wordWidth;
		// Centres a whole number of full-width characters: with a visible width of 990 and a
		// full-width space measuring 48, 990 % 48 = 30, so text starts at 45 + 15 = 60.
		measureMarginWidth = marginWidth + width / 2;
	}

	//绘制PageView的背景
	private void drawStatus(Bitmap bitmap) {
		// Overwrites the bitmap with the current background only; no text or status strip.
		Canvas c = new Canvas(bitmap);
		c.drawBitmap(getBgBitmap(),0,0,null);
		
		mBookPageWidget.postInvalidate();
	}

	/**
	 * Positions are scaled from a 720x1280 layout by multiplying the screen size and dividing by
	 * 720 or 1280 in integer arithmetic. The canvas is stored in the canvas field and also
	 * captured for the asynchronous cover image.
	 */
	private void onDrawCover(String bookname,Bitmap bitmap) {
		
		canvas = new Canvas(bitmap);
		canvas.drawBitmap(getBgBitmap(),0,0,null);

		mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBitPaint.setFilterBitmap(true);
		mBitPaint.setDither(true);
		/**设置边框属性*/
		mBorderPaint = new Paint();
		mBorderPaint.setColor(mContext.getResources().getColor(R.color.black_color));
		mBorderPaint.setAlpha(10);
		mBorderPaint.setStrokeWidth(3);
		mBorderPaint.setStyle(Paint.Style.STROKE);

		mBorderPaint2 = new Paint();
		mBorderPaint2.setColor(mContext.getResources().getColor(R.color.black_color));
		mBorderPaint2.setAlpha(10);
		mBorderPaint2.setStrokeWidth(2);
		mBorderPaint2.setStyle(Paint.Style.STROKE);

		mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTitlePaint.setTextSize(DisplayUtil.sp2px(mContext, 17));
		mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
		mTitlePaint.setSubpixelText(true);
		mTitlePaint.setColor(getTextColor());
		mTitlePaint.setTextAlign(Paint.Align.CENTER);

		// Requested decode size for the cover image; on a 1080x1920 screen this is 1080*232/720 =
		// 348 by 1920*320/1280 = 480.
		ImageSize mImageSize = new ImageSize(mWidth*232/720, mHeight*320/1280);
		// The image loads asynchronously and is drawn onto this bitmap's canvas when loading
		// completes. By then the frames and text below are already drawn, so the widget is
		// invalidated again.
		final Canvas coverCanvas = canvas;
		ImageLoader.getInstance().loadImage(mBookInfo.getBookImg(),mImageSize,new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if(loadedImage!=null){
					mSrcRect = new Rect(0, 0, loadedImage.getWidth(),loadedImage.getHeight());
					int left=mWidth/2 - loadedImage.getWidth()/2;
					// The image is centred horizontally and placed 174/1280 of the height down,
					// which is 261 px on a 1920-high screen.
					int top=mHeight*174/1280;
					mDestRect = new Rect(left,top
							,loadedImage.getWidth()+left, loadedImage.getHeight()+top);
					coverCanvas.drawBitmap(loadedImage, mSrcRect, mDestRect,mBitPaint);
					mBookPageWidget.postInvalidate();
				}
			}
		});

		// Integer division happens before the float conversion: 1080*657/720 gives 985, not 985.5.
		float width=mWidth*657/720;
		float height=mHeight*1180/1280;
		int margintop=mHeight*50/1280;
		int marginleft=mHeight*30/1280;
		canvas.drawRect(marginleft,margintop,marginleft+width,margintop+height,mBorderPaint);

		float width2=mWidth*636/720;
		float height2=mHeight*1158/1280;
		int margintop2=mHeight*60/1280;
		int marginleft2=mHeight*40/1280;
		canvas.drawRect(marginleft2,margintop2,marginleft2+width2,margintop2+height2,mBorderPaint2);

		Rect targetRect = new Rect(0, 0, mWidth,mHeight);
		mTitlePaint.getFontMetricsInt();
		canvas.drawText(bookname,(float) targetRect.centerX(), mHeight*600/1280, mTitlePaint);
		// The image is chosen by the configured type in config, which for types 0 and 3 can differ
		// from the background that initBg picked.
		Bitmap textbitmap=choosetextpic(config.getBookBgType());
		mTextSrcRect = new Rect(0, 0,textbitmap.getWidth(),textbitmap.getHeight());
		int left=mWidth/2 - textbitmap.getWidth()/2;
		int top=mHeight*745/1280;
		mTextDestRect = new Rect(left,top
				,textbitmap.getWidth()+left, textbitmap.getHeight()+top);
		canvas.drawBitmap(textbitmap, mTextSrcRect,mTextDestRect,mBitPaint);
		// Each later line shrinks the same title paint; that is harmless because mTitlePaint is
		// rebuilt on the next cover draw.
		mTitlePaint.setTextSize(DisplayUtil.sp2px(mContext, 15));
		canvas.drawText("本书由"+application.GetPublisher(mContext)+"进行电子制作与发行", (float) targetRect.centerX(), mHeight*1080/1280, mTitlePaint);
		mTitlePaint.setTextSize(DisplayUtil.sp2px(mContext, 14));
		canvas.drawText("版权所有·侵权必究", (float)targetRect.centerX(), mHeight*1138/1280, mTitlePaint);
		mBookPageWidget.postInvalidate();

	}

	/**
	 * Lines per page is the visible height divided by one line's advance, rounded down: 1740 / (48
	 * + 12) gives 29 lines.
	 */
	private void calculateLineCount() {
		// 计算每页显示的行数
		mLineCount = (int) (mVisibleHeight / (m_fontSize + lineSpace));
	}

	/**
	 * Paints the background, then the text lines, and then the footer and header if they are
	 * enabled. When isnewchapter is true it first reports the chapter and currentPage's begin
	 * offset to the provider, whatever lines are passed in.
	 */
	public void onDraw(Bitmap bitmap,List<String> m_lines,boolean isnewchapter) {
		if (isnewchapter) {
			mProvider.OnBookChapterDisplay(mBookInfo, chapterinfo, Integer.parseInt(String.valueOf(currentPage.getBegin())));//记录阅读数据
		}
		float y;
		float fPercent;//阅读的百分比
		Canvas c = new Canvas(bitmap);
		c.drawBitmap(getBgBitmap(),0,0,null);

		mPaint.setTextSize(getFontSize());
		mPaint.setColor(getTextColor());
		mBatterryPaint.setColor(getTextColor());

		// With null or empty lines only the background is painted, and the widget is not
		// invalidated.
		if (m_lines != null && m_lines.size() != 0) {
			if (m_lines.size() > 0) {
				y = marginHeight;
				for (String strLine : m_lines) {
					// The baseline moves down before each line, so with marginHeight 90 and an
					// advance of 60 the first line sits at 150 and the second at 210.
					y += m_fontSize + lineSpace;
					c.drawText(strLine, measureMarginWidth, y, mPaint);
				}
			}
			if (config.getDisplayFootReadInfo()) {
				int dateWith = (int) (mBatterryPaint.measureText(date) + mBorderWidth);

				// The last page reports its end offset, so it reaches 100%; other pages use their
				// begin offset, so with a chapter length of 5000 and begin 2500 the figure is 0.5,
				// shown as "50.0%".
				if (currentPage.getEnd() == mBookChapterUtil.getChapterLen()) {
					fPercent = (float) (currentPage.getEnd() * 1.0 / mBookChapterUtil.getChapterLen());
				} else {
					fPercent = (float) (currentPage.getBegin() * 1.0 / mBookChapterUtil.getChapterLen());
				}

				if (mPageEvent != null)
					mPageEvent.changeProgress(fPercent);

				String strPercent = df.format(fPercent * 100) + "%";
				// Width is reserved for the widest possible string, so the percentage keeps a
				// fixed right edge.
				int nPercentWidth = (int) mBatterryPaint.measureText("999.9%") + 1;

				// The scale comes from the snapshot captured by registerReceiver in
				// InitPageFactory. The level is the one last stored by updateBattery.
				int scale = batteryInfoIntent.getIntExtra("scale", 100);
				// For example, a level of 76 with a scale of 100 gives 0.76, used both for the
				// percent text and for the width of the battery fill.
				mBatteryPercentage = ((float) level / scale);
				c.drawText(strPercent, mWidth - nPercentWidth, mHeight - statusMarginBottom, mBatterryPaint);

				if (config.getDisplayBatteryByPercent()) {
					String battery = df.format(mBatteryPercentage * 100) + "%";
					c.drawText(date + " | " + battery, marginWidth, mHeight - statusMarginBottom, mBatterryPaint);
				} else {
					c.drawText(date, marginWidth, mHeight - statusMarginBottom, mBatterryPaint);

					// The battery icon starts just right of the time text, leaving a gap of
					// statusMarginBottom.
					float rect1Left = marginWidth + dateWith + statusMarginBottom;
					float width = DisplayUtil.convertDpToPixel(mContext, 20) - mBorderWidth;
					float height = DisplayUtil.convertDpToPixel(mContext, 10);
					rect1.set(rect1Left, mHeight - height - statusMarginBottom, rect1Left + width, mHeight - statusMarginBottom);
					rect2.set(rect1Left + mBorderWidth, mHeight - height + mBorderWidth - statusMarginBottom, rect1Left + width - mBorderWidth,
							mHeight - mBorderWidth - statusMarginBottom);
					// 画电池外框


					c.save(Canvas.CLIP_SAVE_FLAG);
					// Clipping out the inner rectangle makes the filled drawRect leave only a
					// frame of width mBorderWidth, since the paint uses the default FILL style.
					c.clipRect(rect2, Region.Op.DIFFERENCE);
					c.drawRect(rect1, mBatterryPaint);
					c.restore();

					// 画电池内芯
					rect2.left += mBorderWidth;
					rect2.right -= mBorderWidth;
					// The fill is inset one more border width on each side, and its width is then
					// scaled by the battery fraction.
					rect2.right = rect2.left + rect2.width() * mBatteryPercentage;
					rect2.top += mBorderWidth;
					rect2.bottom -= mBorderWidth;
					c.drawRect(rect2, mBatterryPaint);

					// 画电池头部
					int poleHeight = (int) DisplayUtil.convertDpToPixel(mContext, 10) / 2;
					// The terminal is a strip one border wide, right of the outer frame, and
					// trimmed by poleHeight/4 top and bottom from the fill's height.
					rect2.left = rect1.right;
					rect2.top += poleHeight / 4;
					rect2.right = rect1.right + mBorderWidth;
					rect2.bottom -= poleHeight / 4;
					c.drawRect(rect2, mBatterryPaint);
				}
			}

			if (config.getDisplayTopReadInfo()) {

				// The title is passed through LeDuUtil.subString with 12, then left-aligned on the
				// header baseline.
				c.drawText("《" + LeDuUtil.subString(booktitle, 12) + "》", marginWidth, statusMarginBottom + mBatterryFontSize, mBatterryPaint);

				String charterName = chapterinfo.getChapterTitle();
				int nChaterWidth = (int) mBatterryPaint.measureText(charterName) + 1;

				// Right-aligned: x is the screen width minus the margin minus the measured name
				// width plus one.
				c.drawText(charterName, mWidth - marginWidth - nChaterWidth, statusMarginBottom + mBatterryFontSize, mBatterryPaint);
				if (updateChapterNameEvent != null) {
					updateChapterNameEvent.changechaptername(charterName);
				}
			}


			mBookPageWidget.postInvalidate();
		}

	}

	/**
	 * Does nothing until a chapter and page exist. Either way the current page is redrawn into the
	 * current bitmap first and the snapshot for cancelPage() is taken.
	 */
	public void prePage() {

		if ((chapterinfo == null) || (currentPage == null)) {
			return;
		}

		// At offset 0 there is no earlier page in this chapter, so the previous chapter is
		// requested and the next bitmap is left for turnprechaptersuccess.
		if (currentPage.getBegin() <= 0 ) {
			Log.e(TAG, "当前是第一页");
			cancelPage = currentPage;
			mCancelChapter = chapterinfo;
			if (mBookPageWidget != null) {
				onDraw(mBookPageWidget.getCurPage(), currentPage.getLines(), false);
			}
			preChapter();
		} else {
			mCancelChapter = chapterinfo;
			cancelPage = currentPage;
			if (mBookPageWidget != null) {
				onDraw(mBookPageWidget.getCurPage(), currentPage.getLines(), false);
			}
			// The previous page is located from the current begin offset and drawn into the next
			// bitmap.
			currentPage = mBookChapterUtil.getPrePage(Integer.parseInt(String.valueOf(currentPage.getBegin())));
			if (mBookPageWidget != null) {
				onDraw(mBookPageWidget.getNextPage(), currentPage.getLines(), false);
			}
		}

	}

	/**
	 * Mirror of prePage: an end offset at or past the chapter length means the last page, so the
	 * next chapter is requested; otherwise the page starting at the current end is drawn into the
	 * next bitmap.
	 */
	public void nextPage() {

		if ((chapterinfo == null) || (currentPage == null)) {
			return;
		}
		if (currentPage.getEnd()>=mBookChapterUtil.getChapterLen()) {
			Log.e(TAG, "已经是最后一页了");
			Log.e(TAG+":", "nextChapterstart====" + System.currentTimeMillis());
			cancelPage = currentPage;
			mCancelChapter = chapterinfo;

			if (mBookPageWidget != null) {
				onDraw(mBookPageWidget.getCurPage(), currentPage.getLines(), false);
			}
			nextChapter();
		} else {
			Log.e("nextPage", "nextpagestart====" +System.currentTimeMillis());
			cancelPage = currentPage;
			mCancelChapter = chapterinfo;
			if (mBookPageWidget != null) {
				onDraw(mBookPageWidget.getCurPage(), currentPage.getLines(), false);
			}
			currentPage = mBookChapterUtil.getNextPage(Integer.parseInt(String.valueOf(currentPage.getEnd())));
			if (mBookPageWidget != null) {
				onDraw(mBookPageWidget.getNextPage(), currentPage.getLines(), false);
			}
			Log.e("nextPage", "nextPagenext====" + System.currentTimeMillis());
		}
	}

	//获取当前页的tag
	public String getTagStr() {
		String str = "";
		if (currentPage != null && currentPage.getLines() != null) {
			for (int i = 0; i < currentPage.getLines().size(); i++) {
				if (!currentPage.getLines().get(i).equalsIgnoreCase("") || i <= 0) {
					if (!currentPage.getLines().get(i).equalsIgnoreCase("")) {
						str += currentPage.getLines().get(i);
					}
				} else {
					break;
				}
			}
		} else {
			str = "";
		}
		return str;
	}

	/**
	 * Restores the snapshot taken before a turn and re-paginates the restored chapter, because a
	 * chapter turn may have re-initialised mBookChapterUtil with another chapter.
	 */
	public void cancelPage() {
		if (cancelPage != null) {
			currentPage = cancelPage;
		}
		chapterinfo = mCancelChapter;

		if (mCancelChapter != null) {
			mBookChapterUtil.InitChapterInfo(mContext, mCancelChapter, mPaint,
					mVisibleWidth, mLineCount);
		}
		if (updateChapterNameEvent != null && chapterinfo != null) {
			updateChapterNameEvent.changechaptername(chapterinfo
					.getChapterTitle());
		}

		// Only the cover flag is set; the cover is drawn again only if isnextpage is also still
		// true.
		isshowcover = true;
	}

	/**
	 * The boolean passed to the provider gives the direction: false for previous, true for next.
	 */
	public void preChapter() {
		if (chapterinfo != null) {
			mProvider.ReadNextorPreChapter(chapterinfo, false);
		} else {
			CustomToAst.ShowToast(
					mContext,
					"获取上一章失败，请稍候重试。");
		}
	}

	public void nextChapter() {
		if (chapterinfo != null) {
			mProvider.ReadNextorPreChapter(chapterinfo, true);
		} else {
			CustomToAst.ShowToast(
					mContext,
					"获取下一章失败，请稍候重试。");
		}
	}

	/**
	 * Replaces the chapter without re-paginating, so mBookChapterUtil and currentPage still
	 * describe the earlier chapter.
	 */
	public void changelastChapter(BookChapter lastchapter) {
		chapterinfo = lastchapter;
	}
	/**
	 * Clearing both flags makes currentPage() draw text rather than the cover.
	 */
	public void clicknonextchapter(){
		isshowcover=false;
		isnextpage=false;
		currentPage();
	}

	/**
	 * In cover mode only the next bitmap gets the cover; otherwise the same page goes into both
	 * bitmaps, so the two show the same content.
	 */
	public void currentPage() {
		if (isshowcover && isnextpage) {
			onDrawCover(booktitle, mBookPageWidget.getNextPage());
		} else if (currentPage != null) {
			if (mBookPageWidget != null) {
				onDraw(mBookPageWidget.getCurPage(), currentPage.getLines(), false);
				onDraw(mBookPageWidget.getNextPage(), currentPage.getLines(), false);
			}
		}
	}

	/**
	 * Starts a fresh BookChapterUtil for the opened chapter and resumes from the saved offset,
	 * which defaults to 0 and throws NumberFormatException if it is not numeric.
	 */
	public void openbooksuccess(BookChapter chapter) {
		int begin = 0;
		chapterinfo = chapter;
		mBookChapterUtil = new BookChapterUtil();
		mBookChapterUtil.InitChapterInfo(mContext, chapterinfo, mPaint, mVisibleWidth, mLineCount);//解析章节

		if (mBookInfo != null && StringUtils.isNotNull(mBookInfo.getLastReadPostion())) {
			begin = Integer.parseInt(mBookInfo.getLastReadPostion());//章节内文字偏移量
		}

		Date date = LocalData.getInstance(mContext).GetInstallDate();
		String dayCount = DateUtils.getTimeDifference(date); //天数
		// The guide dialog appears only when the install is at most 2 days old and both the stored
		// flag and the application flag allow it.
		if (Integer.parseInt(dayCount) <= 2
				&& LocalData.getInstance(mContext).getIsShowGuidePage()
				&& application.isShowguidepage()) {
			ReadGuideDialog dialog = new ReadGuideDialog(mContext, handler);
			dialog.show();
		}

		mStatus = Status.FINISH;
		currentPage = mBookChapterUtil.getCurrentPage(begin);
		// The cover is shown only when the chapter's previous id parses to 0 or below and reading
		// starts at offset 0; otherwise the resumed page is drawn.
		if (Integer.parseInt(chapter.getPrechapterid()) <= 0 && begin == 0) {
			if (mBookPageWidget != null) {
				onDrawCover(booktitle, mBookPageWidget.getCurPage());
				onDrawCover(booktitle, mBookPageWidget.getNextPage());
				isshowcover = true;
				isnextpage = true;
			}
		} else {
			if (mBookPageWidget != null) {
				onDraw(mBookPageWidget.getCurPage(), currentPage.getLines(), false);
				// Only the second draw passes true, so the chapter display is reported to the
				// provider once.
				onDraw(mBookPageWidget.getNextPage(), currentPage.getLines(), true);
				isshowcover = false;
				isnextpage = false;
			}
		}
	}

	/**
	 * First call in cover mode: the cover goes to the current bitmap and the first text page to
	 * the next one, and isshowcover is cleared while isnextpage stays set; any later call clears
	 * both and does a normal nextPage.
	 */
	public void ChooseTurnNextPageType() {
		if (isshowcover && isnextpage) {
			cancelPage = currentPage;
			mCancelChapter = chapterinfo;
			onDrawCover(booktitle,mBookPageWidget.getCurPage());
			onDraw(mBookPageWidget.getNextPage(),currentPage.getLines(), true);
			isshowcover =false;
		}else{
			isshowcover = false;
			isnextpage = false;
			nextPage();
		}
	}

	/**
	 * Shows or hides the cover for a backward turn by setting both flags to the argument and
	 * redrawing.
	 */
	public void ChooseTurnPrePageType(Boolean isshow) {
		isshowcover = isshow;
		isnextpage = isshow;
		currentPage();
	}

	/**
	 * Opens the previous chapter at its last page. Only the next bitmap is redrawn, because
	 * prePage already drew the page being left into the current bitmap.
	 */
	public void turnprechaptersuccess(BookChapter chapter) {
		chapterinfo = chapter;
		mBookChapterUtil.InitChapterInfo(mContext, chapterinfo, mPaint,
				mVisibleWidth, mLineCount);

		currentPage = mBookChapterUtil.getLastPage(mBookChapterUtil
				.getChapterLen());
		if (mBookPageWidget != null) {
			onDraw(mBookPageWidget.getNextPage(), currentPage.getLines(), true);
		}
	}

	/**
	 * Opens the next chapter at offset 0; as with turnprechaptersuccess, only the next bitmap is
	 * redrawn.
	 */
	public void turnnextchaptersuccess(BookChapter chapter) {
		chapterinfo = chapter;
		mBookChapterUtil.InitChapterInfo(mContext, chapterinfo, mPaint,
				mVisibleWidth, mLineCount);
		Log.e(TAG+":", "nextChapterInitChapterInfo====" + System.currentTimeMillis());
		currentPage = mBookChapterUtil.getCurrentPage(0);
		Log.e(TAG+":", "nextChaptercurrentPage====" + System.currentTimeMillis());
		if (mBookPageWidget != null) {
			onDraw(mBookPageWidget.getNextPage(), currentPage.getLines(), true);
		}
		Log.e(TAG+":", "nextChapterend====" + System.currentTimeMillis());
	}

	/**
	 * Unlike the turn callbacks, both bitmaps are redrawn with the first page of the chosen
	 * chapter.
	 */
	public void clickprechaptersuccess(BookChapter chapter) {
		chapterinfo = chapter;
		mBookChapterUtil.InitChapterInfo(mContext, chapterinfo, mPaint,
				mVisibleWidth, mLineCount);

		currentPage = mBookChapterUtil.getCurrentPage(0);

		if (mBookPageWidget != null) {
			onDraw(mBookPageWidget.getCurPage(), currentPage.getLines(), false);
			onDraw(mBookPageWidget.getNextPage(), currentPage.getLines(), true);
		}
	}

	public void clicknextchaptersuccess(BookChapter chapter) {
		chapterinfo = chapter;
		mBookChapterUtil.InitChapterInfo(mContext, chapterinfo, mPaint,
				mVisibleWidth, mLineCount);

		currentPage = mBookChapterUtil.getCurrentPage(0);

		if (mBookPageWidget != null) {
			onDraw(mBookPageWidget.getCurPage(), currentPage.getLines(), false);
			onDraw(mBookPageWidget.getNextPage(), currentPage.getLines(), true);
		}
	}

	/**
	 * Stores the new level only while a page is shown and the widget is not running; nothing is
	 * redrawn here, so the value appears on the next onDraw.
	 */
	public void updateBattery(int mLevel) {
		if ((currentPage != null) && (mBookPageWidget != null) && !mBookPageWidget.isRunning()&& level != mLevel) {
			level=mLevel;
		}
	}

	/**
	 * Maps a 0 to 1 fraction to a character offset: with a chapter length of 5000, 0.5 gives 2500
	 * and the page containing it; exactly 1.0 equals the length, so the last page is used.
	 */
	public void changeProgress(float progress) {
		if(mBookChapterUtil!=null){
			long end = (long) (mBookChapterUtil.getChapterLen() * progress);
			// 判断是否是最后一页
			if (end == mBookChapterUtil.chapterLen) {
				currentPage = mBookChapterUtil.getLastPage(mBookChapterUtil.getChapterLen());
				currentPage();
			} else {
				currentPage = mBookChapterUtil.getCurrentPage(Integer.parseInt(String.valueOf(end)));
				currentPage();
			}
		}else{
			CustomToAst.ShowToast(mContext, "获取章节信息出错，请稍后重试。");
		}
	}

	/**
	 * Stores the time as HH:mm only; the footer shows it on the next onDraw.
	 */
	public void updateTime() {

		if ((currentPage != null) && (mBookPageWidget != null)&& !mBookPageWidget.isRunning()) {
			String mDate = sdf.format(new java.util.Date());
			if (date != mDate) {
				date = mDate;
			}
		}
	}

	// 调整行间距
	public void changeLineSpacing(int mlineSpace) {
		// Needs mBookChapterUtil, which openbooksuccess creates. Line count and margin are
		// recomputed, and the page at the old begin offset is reloaded so the position is kept.
		lineSpace = mlineSpace;
		calculateLineCount();
		measureMarginWidth();
		mBookChapterUtil.setMlinecount(mLineCount);
		if (currentPage != null) {
			Long pos = currentPage.getBegin();
			currentPage = mBookChapterUtil.getCurrentPage(Integer
					.parseInt(pos.toString()));
			currentPage();
		}
	}

	// 调整字体大小
	public void changeFontSize(int fontSize) {
		// mPaint must get the new size before measureMarginWidth, which measures the full-width
		// space with it.
		m_fontSize = fontSize;
		mPaint.setTextSize(m_fontSize);
		calculateLineCount();
		measureMarginWidth();
		mBookChapterUtil.setMlinecount(mLineCount);
		if (currentPage != null) {
			Long pos = currentPage.getBegin();
			currentPage = mBookChapterUtil.getCurrentPage(Integer
					.parseInt(pos.toString()));
			currentPage();
		}
	}

	// 更改字体
	public void changeTypeface(Typeface typeface) {

		// calculateLineCount uses only the font size and spacing, so a typeface change alters the
		// margin but not the line count. currentPage is dereferenced without a null check.
		this.typeface = typeface;
		mPaint.setTypeface(typeface);
		mBatterryPaint.setTypeface(typeface);
		calculateLineCount();
		measureMarginWidth();
		mBookChapterUtil.setMlinecount(mLineCount);
		Long pos = currentPage.getBegin();
		currentPage = mBookChapterUtil.getCurrentPage(Integer
				.parseInt(pos.toString()));
		currentPage();
	}

	//更改背景
	public void changeBookBg(int type) {
		// Type 3 goes through the same memory check as initBg; the choice is not written back to
		// config.
		if (type == 3) {
			if (StringUtils.isNotNull(totalMemory)){
				if (Long.parseLong(totalMemory) < 1048576) {
					setBookBg(1);
				} else {
					setBookBg(3);
				}
			} else {
				setBookBg(3);
			}
		} else {
			setBookBg(type);
		}
		currentPage();
	}

	/**
	 * Each case loads a screen-sized image, sets the text colour and sets the widget's page
	 * colour; cases 0 and 3 use the same image with different colours. The old background is
	 * recycled before it is replaced.
	 */
	public void setBookBg(int type) {

		int color1 = 0;
		Bitmap tempBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
		tempBitmap.recycle();
		if (getBgBitmap() != null) {
			getBgBitmap().recycle();
		}

		switch (type) {
			case 0:
				tempBitmap = ImageUtils.loadBitmap(mContext, mWidth, mHeight, R.mipmap.theme_bg3);
				color1 = mContext.getResources().getColor(R.color.read_font_default);
				setBookPageBg(mContext.getResources().getColor(R.color.read_bg_default));
				break;
			case 1:
				tempBitmap = ImageUtils.loadBitmap(mContext, mWidth, mHeight, R.mipmap.theme_bg1);
				color1 = mContext.getResources().getColor(R.color.read_font_1);
				setBookPageBg(mContext.getResources().getColor(R.color.read_bg_1));
				break;
			case 2:
				tempBitmap = ImageUtils.loadBitmap(mContext, mWidth, mHeight, R.mipmap.theme_bg2);
				color1 = mContext.getResources().getColor(R.color.read_font_2);
				setBookPageBg(mContext.getResources().getColor(R.color.read_bg_2));
				break;
			case 3:
				tempBitmap = ImageUtils.loadBitmap(mContext, mWidth, mHeight, R.mipmap.theme_bg3);
				color1 = mContext.getResources().getColor(R.color.read_font_3);
				setBookPageBg(mContext.getResources().getColor(R.color.read_bg_3));
				break;
			case 4:
				tempBitmap = ImageUtils.loadBitmap(mContext, mWidth, mHeight, R.mipmap.theme_bg4);
				color1 = mContext.getResources().getColor(R.color.read_font_4);
				setBookPageBg(mContext.getResources().getColor(R.color.read_bg_4));
				break;
			case 5:
				tempBitmap = ImageUtils.loadBitmap(mContext, mWidth, mHeight, R.mipmap.theme_bg5);
				color1 = mContext.getResources().getColor(R.color.read_font_5);
				setBookPageBg(mContext.getResources().getColor(R.color.read_bg_5));
				break;
			case 6:
				tempBitmap = ImageUtils.loadBitmap(mContext, mWidth, mHeight, R.mipmap.theme_bg6);
				color1 = mContext.getResources().getColor(R.color.read_font_6);
				setBookPageBg(mContext.getResources().getColor(R.color.read_bg_6));
				break;
			case 7:
				tempBitmap = ImageUtils.loadBitmap(mContext, mWidth, mHeight, R.mipmap.theme_bg7);
				color1 = mContext.getResources().getColor(R.color.read_font_7);
				setBookPageBg(mContext.getResources().getColor(R.color.read_bg_7));
				break;
			case 8:
				tempBitmap = ImageUtils.loadBitmap(mContext, mWidth, mHeight, R.mipmap.theme_bg8);
				color1 = mContext.getResources().getColor(R.color.read_font_8);
				setBookPageBg(mContext.getResources().getColor(R.color.read_bg_8));
				break;
			case 9:
				tempBitmap = ImageUtils.loadBitmap(mContext, mWidth, mHeight, R.mipmap.theme_bg9);
				color1 = mContext.getResources().getColor(R.color.read_font_9);
				setBookPageBg(mContext.getResources().getColor(R.color.read_bg_9));
				break;
			case 10:
				tempBitmap = ImageUtils.loadBitmap(mContext, mWidth, mHeight, R.mipmap.theme_bg10);
				color1 = mContext.getResources().getColor(R.color.read_font_10);
				setBookPageBg(mContext.getResources().getColor(R.color.read_bg_10));
				break;
			case 11:
				tempBitmap = ImageUtils.loadBitmap(mContext, mWidth, mHeight, R.mipmap.theme_bg11);
				color1 = mContext.getResources().getColor(R.color.read_font_11);
				setBookPageBg(mContext.getResources().getColor(R.color.white_color));
				break;
		}
		// The new text colour reaches mPaint and mBatterryPaint only on the next onDraw, through
		// getTextColor.
		setBgBitmap(tempBitmap);
		setM_textColor(color1);
	}

	/**
	 * 设置显示区域背景颜色
	 */
	public void setBookPageBg(int color) {

		// Has no effect before setPageWidget.
		if (mBookPageWidget != null) {
			mBookPageWidget.setBgColor(color);
		}

	}

	public BookChapter GetCurrentDisplay() {
		return this.chapterinfo;
	}

	public void setBgBitmap(Bitmap BG) {
		this.m_book_bg = BG;
	}

	public Bitmap getBgBitmap() {
		return this.m_book_bg;
	}

	public void setM_textColor(int m_textColor) {
		this.m_textColor = m_textColor;
	}

	public int getTextColor() {
		return this.m_textColor;
	}

	public float getFontSize() {
		return this.m_fontSize;
	}

	public enum Status {
		// 正在打开；完成；失败
		OPENING, FINISH, FAIL,
	}

	public void setPageWidget(PageWidget mBookPageWidget) {
		this.mBookPageWidget = mBookPageWidget;
	}

	/**
	 * Records the position only when the current page has lines; any exception, including a failed
	 * offset parse, is swallowed.
	 */
	public void LogBookLastReadInfo(TagBooksInfo mBookInfo) {
		try {
			if ((mBookInfo != null) && (chapterinfo != null) && (currentPage != null)) {
				if ((currentPage.getLines() != null) && (currentPage.getLines().size() > 0)) {
					mProvider.LogBookLastReadInfo(mBookInfo, chapterinfo,Integer.parseInt(String.valueOf(currentPage.getBegin())));
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Drops the references to the book, chapter, pages and widget, and recycles the background;
	 * the paints and screen sizes stay in place.
	 */
	public void clear() {
		this.mBookInfo = null;
		this.chapterinfo = null;
		this.mBookPageWidget = null;
		this.cancelPage = null;
		this.currentPage = null;
		if (m_book_bg != null) {
			m_book_bg.recycle();
			m_book_bg = null;
		}
	}

	/**
	 * Receives the reading fraction from every footer draw.
	 */
	private PageEvent mPageEvent;

	public interface PageEvent {
		public void changeProgress(float progress);
	}

	public void setPageEvent(PageEvent pageEvent) {
		this.mPageEvent = pageEvent;
	}

	/**
	 * Receives the chapter title from every header draw and from cancelPage().
	 */
	private UpdateChapterNameEvent updateChapterNameEvent;

	public interface UpdateChapterNameEvent {
		public void changechaptername(String chaptername);
	}

	public void setUpdateChapterNameEvent(
			UpdateChapterNameEvent UpdateChapterNameEvent) {
		this.updateChapterNameEvent = UpdateChapterNameEvent;
	}

	/**
	 * Both purchase requests forward the current chapter to the provider, or show a toast when no
	 * chapter is open.
	 */
	public void BookBuy() {
		if (chapterinfo != null) {
			mProvider.GetBookBuyInfo(chapterinfo);
		} else {
			CustomToAst.ShowToast(
					mContext,
					"获取购买信息失败，请稍后重试。");
		}
	}

	public void ChapterBuy() {
		if (chapterinfo != null) {
			mProvider.GetChapterBuyInfo(chapterinfo);
		} else {
			CustomToAst.ShowToast(
					mContext,
					"获取购买信息失败，请稍后重试。");
		}
	}

	/**
	 * Toggles a bookmark keyed by getTagStr(). The existence check uses only the tag text;
	 * deletion also uses the book id, and a new mark stores the page's begin offset.
	 */
	public void AddBookMark() {
		if ((chapterinfo == null) || (currentPage == null)) {
			CustomToAst.ShowToast(
					mContext,
					"书签添加失败，请稍后再试。");
			return;
		}
		boolean b = BookMark.isBookMarkExist(mContext, getTagStr());
		if (b) {

			b = BookMark.DeleteBookMarksByKeywold(mContext,
					mBookInfo.getBookID(), getTagStr());
			if (b) {
				CustomToAst.showCentreToast(
						mContext,"取消书签成功。",Toast.LENGTH_SHORT);
			}

		} else {
			mProvider.AddBookMarkList(chapterinfo,
					String.valueOf(currentPage.getBegin()), getTagStr());
		}
	}

	/**
	 * Forwards the click to the provider with the current chapter, or shows the chapter_failure
	 * string when none is open.
	 */
	public void OnclickPreChapter() {
		if (chapterinfo != null) {
			mProvider.OnclickPreChapter(chapterinfo);
		} else {
			CustomToAst.ShowToast(mContext, mContext.getResources().getString(R.string.chapter_failure));
		}
	}

	public void OnclickNextChapter() {
		if (chapterinfo != null) {
			mProvider.OnclickNextChapter(chapterinfo);
		} else {
			CustomToAst
					.ShowToast(mContext, mContext.getResources().getString(R.string.chapter_failure));
		}
	}

	/**
	 * Hides the loading popup, re-paginates the given chapter and shows the page containing the
	 * offset (0 when the offset is empty), reporting the chapter display once through the second
	 * draw.
	 */
	public void JumpToChpter(BookChapter chpterinfo, String offset) {

		Integer markbegin =0;
		LoadingPopUp.HidePopup();
		this.chapterinfo = chpterinfo;
		if (StringUtils.isNotNull(offset)) {
			markbegin = Integer.parseInt(offset);
		}
		mBookChapterUtil.InitChapterInfo(mContext, chapterinfo, mPaint, mVisibleWidth, mLineCount);

		currentPage = mBookChapterUtil.getCurrentPage(markbegin);
		if (mBookPageWidget != null) {
			onDraw(mBookPageWidget.getCurPage(), currentPage.getLines(), false);
			onDraw(mBookPageWidget.getNextPage(), currentPage.getLines(), true);
		}

	}

	/**
	 * Picks the text image drawn on the cover; types 0 and 3 share one image and 1 and 11 share
	 * another, and any type outside 0 to 11 returns null.
	 */
	private Bitmap choosetextpic(int type) {
		Bitmap textpic = null;
		switch (type) {
			case 0:
				textpic = BitmapFactory.decodeResource(
						mContext.getResources(), R.mipmap.textyangpizhi);
				break;
			case 1:
				textpic = BitmapFactory.decodeResource(
						mContext.getResources(), R.mipmap.textpaper);
				break;
			case 2:
				textpic = BitmapFactory.decodeResource(
						mContext.getResources(), R.mipmap.texthuyan);
				break;
			case 3:
				textpic = BitmapFactory.decodeResource(
						mContext.getResources(), R.mipmap.textyangpizhi);
				break;
			case 4:
				textpic = BitmapFactory.decodeResource(
						mContext.getResources(), R.mipmap.textgirl);
				break;
			case 5:
				textpic = BitmapFactory.decodeResource(
						mContext.getResources(), R.mipmap.textningjing);
				break;
			case 6:
				textpic = BitmapFactory.decodeResource(
						mContext.getResources(), R.mipmap.textblue);
				break;
			case 7:
				textpic = BitmapFactory.decodeResource(
						mContext.getResources(), R.mipmap.textqingse);
				break;
			case 8:
				textpic = BitmapFactory.decodeResource(
						mContext.getResources(), R.mipmap.textpurple);
				break;
			case 9:
				textpic = BitmapFactory.decodeResource(
						mContext.getResources(), R.mipmap.textgreen);
				break;
			case 10:
				textpic = BitmapFactory.decodeResource(
						mContext.getResources(), R.mipmap.textfugu);
				break;
			case 11:
				textpic = BitmapFactory.decodeResource(
						mContext.getResources(), R.mipmap.textpaper);
				break;
			default:
				break;
		}
		return textpic;
	}
}
