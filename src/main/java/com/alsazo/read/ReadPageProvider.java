/*
 * Paints one page of book text at a time for a page-turn view. Subclasses fill the shared Lines
 * vector with a chapter's wrapped lines. updatePage picks a window of those lines (PageBeginLine
 * to PageEndLine) for the turn direction, draws it over a background bitmap, and adds footer and
 * top info. It then hands front and back textures to the ReadPage. ReadBook must run first, since
 * it stores the page size and the Handler that drawing and turn checks post messages to; chapter
 * loading, purchase checks and progress come from abstract hooks.
 */
package com.alsazo.read;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.widget.Toast;

import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.db.LocalData;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookReadSetting;
import com.alsazo.popup.PushCPPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageSizeUtil;
import com.ishugui.R;

import java.util.Vector;

public abstract class ReadPageProvider implements IPageProvider {

	/**
	 * Reason no next page can be shown, chosen by subclasses through noNextType; Alert_NoNextPage
	 * shows a toast for the first three and nothing for Other.
	 */
	public enum NoNextTypeEnum {
		OnLineOver, OnLineNull, BusyGetNext, Other
	}

	protected Context ctx;
	protected BookInfo bookinfo;
	protected Integer width;
	protected Integer height;
	protected Handler callback;

	protected Boolean isprechapterready;

	private int pageindex = 0;

	/**
	 * Background drawables addressed by the 1-based background setting; loadBitmap subtracts one,
	 * so setting values must lie in 1 to 11.
	 */
	private int[] mBitmapIds = new int[] { R.drawable.theme_bg1,
			R.drawable.theme_bg2, R.drawable.theme_bg3, R.drawable.theme_bg4,
			R.drawable.theme_bg5, R.drawable.theme_bg6, R.drawable.theme_bg7,
			R.drawable.theme_bg8, R.drawable.theme_bg9, R.drawable.theme_bg10,
			R.drawable.theme_bg11 };

	/**
	 * Holds the bitmap most recently produced by loadBitmap; updatePage overwrites it with the
	 * page front on each draw.
	 */
	private Bitmap pagepic = null;
	protected CommandHelper helper = null;
	protected CustumApplication application = null;

	/**
	 * Set true when TurnToPrePage starts loading the previous chapter; while it stays true, later
	 * backward turns at a chapter start only post a message instead of calling ReadPre again.
	 */
	protected Boolean isonchangeprepage = false;
	protected Boolean isgetprefinish = false;
	protected Boolean isgetpreon = false;

	public ReadPageProvider(
			Context context,
			BookInfo binfo,CommandHelper mhelper) {
		this.ctx = context;
		// The application context must be a CustumApplication, because every reading setting used
		// below is read from it.
		application = (CustumApplication) ctx.getApplicationContext();
		this.bookinfo = binfo;
		this.helper = mhelper;
	
	}

	/**
	 * Builds a white ARGB_4444 bitmap of the page size and draws the chosen background onto it,
	 * either tiled or stretched, depending on GetBackgroundDrawType.
	 */
	private Bitmap loadBitmap(int width, int height, int index) {
		index = index - 1;
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		b.eraseColor(Color.WHITE);
		Canvas c = new Canvas(b);
		if (application.getReadsetting().GetBackgroundDrawType() == 1) {
			// 平铺背景图
			Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), mBitmapIds[index]);

			// Tile counts round up so the grid covers the page: width 720 with a 200-pixel tile
			// gives ceil(3.6) = 4 columns, and the canvas clips the last one.
			Integer xcount = (int) Math.ceil(width * 1.0f / bitmap.getWidth());
			Integer ycount = (int) Math.ceil(height * 1.0f / bitmap.getHeight());
			for (Integer i = 0; i < xcount; i++) {
				for (int j = 0; j < ycount; j++) {
					c.drawBitmap(bitmap, bitmap.getWidth() * i, bitmap.getHeight() * j,
							null);
				}
			}

		} else {
			// 拉伸背景图
			Bitmap bitmap =  ImageSizeUtil.readBitMap(ctx, mBitmapIds[index]);
		
			// Scales the source independently on each axis so it fills exactly width by height,
			// without keeping its aspect ratio.
			Matrix matrix = new Matrix();
			float scaleWidth = ((float) width / bitmap.getWidth());
			float scaleHeight = ((float) height / bitmap.getHeight());
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);			
			c.drawBitmap(newbmp, 0, 0, null);
			// Both source and scaled copies are recycled once their pixels have been drawn into b,
			// which stays alive as the returned page.
			bitmap.recycle();
			newbmp.recycle();			
			
		}
		pagepic = b;
		return b;

	}

	/**
	 * Battery level as a percentage; the footer shows it as text or as the fill fraction of the
	 * battery icon.
	 */
	protected float batteryprogress = 0;

	public void SetBatteryProgress(float progress) {
		batteryprogress = progress;
	}

	/**
	 * Rebuilt on every updatePage from the first two displayed lines, blank lines included.
	 */
	protected String firsttwolines = "";

	/**
	 * 按每行字数把正文拆分成行，换行符处另起一行
	 */
	protected Vector<String> GetContentLines(String content, int linewordcount) {
		// Wraps by character count, not pixel width: each line takes at most linewordcount
		// characters, and a newline always ends the current line even if it is empty. For example,
		// "abcde" with 2 gives "ab", "cd", "e". Any exception, such as null content, is swallowed,
		// and the lines gathered so far are returned.
		Vector<String> templines = new Vector<String>();
		try {
			String linetext = "";
			int wordcount = 0;
			for (int i = 0; i < content.length(); i++) {
				char ch = content.charAt(i);
				String text = String.valueOf(ch);
				if (ch == '\n') {
					templines.add(linetext);
					wordcount = 0;
					// In paragraph mode each newline also adds an empty line, which updatePage
					// later treats as paragraph spacing.
					if (application.getReadsetting().isDisplayblankline()) {
						// 分段模式下段落之间插入空白行
						templines.add("");
					}
					linetext = "";
				} else if (wordcount < linewordcount) {
					linetext = linetext + text;
					wordcount++;
				} else {
					templines.add(linetext);
					linetext = text;
					wordcount = 1;
				}
			}
			// Keeps a trailing partial line; text ending in a newline adds no extra line here.
			if (linetext.length() > 0) {
				templines.add(linetext);
			}
		} catch (Exception e) {
		}
		return templines;
	}

	@Override
	public BookInfo GetCurrentBookInfo() {
		return bookinfo;
	}

	/**
	 * 绘制当前页面，每个字的位置为左边距加上字宽与字间距
	 * 
	 * @param prenextmode
	 *            1 前翻 2 后翻 3 停留当前页 4 滚屏
	 * @param height
	 */
	@Override
	public void updatePage(ReadPage page, int width, int height, int prenextmode,
			Boolean isnew) {
		// Nothing is drawn unless CheckHasBuy passes; otherwise the buy popup is shown instead.
		Boolean hasbuy = CheckHasBuy();
		if (hasbuy) {
			Boolean isnewchapter = false;
			float displayheight = 0;
			// Both sides get a fresh background, but text and footer are drawn only onto front, so
			// the back texture is plain background.
			pagepic = loadBitmap(width, height, application.getReadsetting()
					.getPageBackgroundPic());
			Bitmap front = pagepic;
			Bitmap back = loadBitmap(width, height, application.getReadsetting()
					.getPageBackgroundPic());
			Canvas canvasTemp = new Canvas(front);
			Paint p = new Paint();
			p.setColor(Color.parseColor(application.getReadsetting()
					.GetDisplayTextColor()));
			p = application.getReadsetting().setDisplayFont(ctx, p);
			p.setTextSize(application.getReadsetting().getDisplayFontSize(ctx));
			p.setAntiAlias(true);
			// 判断是否为新章节

			if (PageBeginLine == 0 && PageEndLine == 0) {
				isnewchapter = true;
			}
			if (isnew) {
				PageBeginLine = 0;
				PageEndLine = 0;
			}
			if (prenextmode == 4) {
				// 滚屏读取行
				UpdateCurrentLines();
			}
			Vector<String> displaylines = new Vector<String>();
			// In advance mode the window is computed line by line; otherwise the whole of Lines is
			// treated as a single page.
			if (IsAdvanceRead()) {

				displaylines = GetPreNextDisplayText(prenextmode, PageBeginLine,
						PageEndLine, height, application.getReadsetting().getUpMargin(),
						application.getReadsetting().getDisplayFontHeight(), application
								.getReadsetting().getDisplayLineGap());
			} else {
				if (prenextmode == 2)
				{
					// A forward turn outside advance mode first asks ReadNext to load the
					// following content into Lines.
					ReadNext();
					displaylines = Lines;
					PageEndLine = Lines.size();
				}
				else if (prenextmode == 1) {
					displaylines = Lines;
					PageBeginLine = 0;
					PageEndLine = Lines.size();
				} else if (prenextmode == 3) {
					// 停留现场
					displaylines = Lines;
					PageBeginLine = 0;
					PageEndLine = Lines.size();
				} else if (prenextmode == 4) {
					// 滚屏读取行
					displaylines = Lines;
					PageBeginLine = 0;
					PageEndLine = Lines.size();
				}
				MyLog.e("txt", prenextmode + ":" + Lines.size());
			}
			// 页面读取完毕之后就可以访问阅读进度的数字通过
			float progress = GetReadingProgress();
			MyLog.e("read", displaylines.size() + "");

			// OnBookPageDisplay runs only for a page that starts at the chapter's first line.
			if (PageBeginLine == 0) {

				OnBookPageDisplay();
			}
			try {
				LogBookLastReadInfo();
			} catch (Exception e) {
			}
			Integer rowcount = 0;
			Integer blanklinecount = 0;
			float linegap = application.getReadsetting().getDisplayLineGap();
			float pagap = 0;
			// Paragraph mode changes blank-line height. oldtotalheight is what the blank lines
			// would take as ordinary rows, and newtotalheight is what the blank-line setting asks
			// for. The difference is spread over the text rows as extra line gap if that adds at
			// most half a gap. With font height 40, gap 10, setting 0.75, 2 blank lines and 20
			// lines: old = 120, new = 60, wordline = 15, 60/15 = 4 ≤ 5, so linegap becomes 14 and
			// pagap 30.
			if (application.getReadsetting().isDisplayblankline()) {
				// 以分段模式显示
				// 计算下新的距离
				for (int i = 0; i < displaylines.size(); i++) {
					if (displaylines.get(i).equalsIgnoreCase("")) {
						blanklinecount++;
					}
				}
				float oldtotalheight = blanklinecount
						* application.getReadsetting().getDisplayFontHeight()
						+ blanklinecount * 2
						* application.getReadsetting().getDisplayLineGap();
				float newtotalheight = blanklinecount
						* application.getReadsetting().getDisplayBlankLineSetting()
						* application.getReadsetting().getDisplayFontHeight();
				Integer wordline = displaylines.size() - blanklinecount * 2 - 1;
				if (wordline > 0 && ((oldtotalheight - newtotalheight) / wordline) <= application
						.getReadsetting().getDisplayLineGap() * 0.5) {
					linegap += (oldtotalheight - newtotalheight) / wordline;
					pagap = application.getReadsetting().getDisplayBlankLineSetting()
							* application.getReadsetting().getDisplayFontHeight();
				} else {
					// 无法按设定的段间距格式化显示
					linegap = linegap * 1.5f;
					// Fallback: the gap grows by half, and pagap shares among the blank rows
					// whatever height the page had at normal spacing minus text rows and the new
					// gaps.
					pagap = (displaylines.size()
							* application.getReadsetting().getDisplayFontHeight() + (displaylines
							.size() - 1)
							* application.getReadsetting().getDisplayLineGap()
							- (displaylines.size() - blanklinecount)
							* application.getReadsetting().getDisplayFontHeight() - wordline
							* linegap)
							/ blanklinecount;
				}
			}

			firsttwolines = "";
			for (int i = 0; i < displaylines.size(); i++) {
				String linetext = displaylines.get(i);
				rowcount++;
				if (rowcount <= 2) {
					firsttwolines = firsttwolines + linetext;
				}
				if (!application.getReadsetting().isDisplayblankline()) {
					// Characters are drawn one by one on a fixed grid at sideMargin + j ×
					// (fontWidth + wordGap); with margin 30, width 40 and gap 4, the third
					// character (j = 2) sits at x = 118.
					for (int j = 0; j < linetext.length(); j++) {
						float wordpos = application.getReadsetting().getSideMargin();
						if (j >= 1) {
							wordpos = application.getReadsetting().getSideMargin() + j
									* application.getReadsetting().getDisplayFontWidth()
									+ application.getReadsetting().getDisplayWordGap() * j;
						}
						canvasTemp.drawText(String.valueOf(linetext.charAt(j)), wordpos,
								BookReadSetting.GetFontDisplayPoint(p, application
										.getReadsetting().getUpMargin()
										+ displayheight, application.getReadsetting()
										.getDisplayFontHeight()), p);
					}
					displayheight += application.getReadsetting().getDisplayLineGap()
							+ application.getReadsetting().getDisplayFontHeight();
				} else {
					// 判断是否为空白行
					if (!linetext.equalsIgnoreCase("")) {
						// 非空白行
						for (int j = 0; j < linetext.length(); j++) {
							float wordpos = application.getReadsetting().getSideMargin();
							if (j >= 1) {
								wordpos = application.getReadsetting().getSideMargin() + j
										* application.getReadsetting().getDisplayFontWidth()
										+ application.getReadsetting().getDisplayWordGap() * j;
							}
							canvasTemp.drawText(String.valueOf(linetext.charAt(j)),
									wordpos, BookReadSetting.GetFontDisplayPoint(p,
											application.getReadsetting().getUpMargin()
													+ displayheight, application
											.getReadsetting().getDisplayFontHeight()), p);
						}
					}
					if (linetext.equalsIgnoreCase("")) {
						// A blank row advances by pagap minus linegap; after the preceding text
						// row's linegap, that leaves exactly pagap between paragraphs.
						displayheight = displayheight + pagap - linegap;
					} else {
						displayheight = displayheight + linegap
								+ application.getReadsetting().getDisplayFontHeight();
					}
				}

			}
			// 绘制页面底部或顶部信息

			Paint infop = new Paint();
			infop.setColor(Color.parseColor(application.getReadsetting()
					.GetDisplayTextColor()));
			infop = application.getReadsetting().setDisplayFont(ctx, infop);
			infop.setTextSize(application.getReadsetting().getInfoFontSize());// 字体大小
			infop.setAntiAlias(true);// 不显示锯齿

			// The footer baseline sits at height minus the down margin plus the top margin, shared
			// by time, battery and progress text.
			if (application.getReadsetting().getDisplayFootReadInfo()) {
				float drawy = BookReadSetting.GetFontDisplayPoint(infop, height
						- application.getReadsetting().getDownMargin()
						+ application.getReadsetting().getTopMargin(), application
						.getReadsetting().getInfoFontHeight());
				String hourstr = LeDuUtil.getHourString() + " | ";

				// In percent mode the time and battery text is right-aligned against the side
				// margin.
				if (application.getReadsetting().getDisplayBatteryByPercent()) {
					hourstr = hourstr + batteryprogress + "%";
					// 绘制电池
					canvasTemp.drawText(hourstr, width
							- application.getReadsetting().getSideMargin()
							- infop.measureText(hourstr), drawy, infop);
				} else {
					// The icon is sized from the page width scaled against 720, using integer
					// division before widening to float: width 1080 gives a 75-pixel body and a
					// 9-pixel nub.
					float batteryimgwidth = width * 50 / 720;
					float batteryimgheight = application.getReadsetting()
							.getInfoFontHeight();
					float batteryimgtuwidth = width * 6 / 720;
					float batterypadding = 2;
					Paint drawp = new Paint();
					drawp.setColor(Color.parseColor(application.getReadsetting()
							.GetDispayInfoColor()));
					drawp.setAntiAlias(true);// 不显示锯齿
					drawp.setStrokeWidth(1);
					drawp.setStyle(Paint.Style.STROKE);
					// 绘制电量 矩形的效果
					float batteryy = height
							- application.getReadsetting().getDownMargin()
							+ application.getReadsetting().getTopMargin();

					// 绘制电池框
					canvasTemp.drawRect(width
							- application.getReadsetting().getSideMargin()
							- batteryimgwidth, batteryy, width
							- application.getReadsetting().getSideMargin()
							- batteryimgtuwidth, batteryy + batteryimgheight, drawp);
					// After the stroked outline, fill style is used for the nub and the level bar.
					// The bar's width is the inner body (icon minus nub minus padding on both
					// sides) times batteryprogress / 100, so 50 percent fills half.
					drawp.setStyle(Paint.Style.FILL);
					// 绘制电池头
					canvasTemp.drawRect(width
							- application.getReadsetting().getSideMargin()
							- batteryimgtuwidth, batteryy + batteryimgheight / 4, width
							- application.getReadsetting().getSideMargin(), batteryy
							+ 3 * batteryimgheight / 4, drawp);
					// 绘制电池颜色
					canvasTemp.drawRect(width
							- application.getReadsetting().getSideMargin()
							- batteryimgwidth
							+ batterypadding,
							batteryy + batterypadding,
							width
									- application.getReadsetting().getSideMargin()
									- batteryimgwidth
									+ batterypadding
									+ (batteryimgwidth - batteryimgtuwidth - 2
											* batterypadding)
									* batteryprogress
									/ 100,
							batteryy + batteryimgheight - batterypadding, drawp);

					// Without percent text, the time string is shifted left by the icon width so
					// it ends where the icon begins.
					canvasTemp.drawText(hourstr, width
							- application.getReadsetting().getSideMargin()
							- infop.measureText(hourstr) - batteryimgwidth, drawy, infop);

				}
				String progressstr = progress + "%";
				canvasTemp.drawText(progressstr,
						application.getReadsetting().getSideMargin(), drawy, infop);
			}
			if (application.getReadsetting().getDisplayTopReadInfo()) {
				//绘制顶部信息
				DrawTopInfo(canvasTemp, infop);
			}
			page.setTexture(front, ReadPage.SIDE_FRONT);
			page.setTexture(back, ReadPage.SIDE_BACK);
			page.setTag("第" + String.valueOf(pageindex) + "页");
			// Setting 0 posts the message on every drawn page; setting 1 posts it only when a new
			// chapter starts.
			Integer bannerchangetype = application.GetSettingInt()
					.GetSettingValue(ctx, "bannerchangetype", 0);
			if (bannerchangetype == 0) {
				callback.sendEmptyMessage(10000087);
			}

			try {
				// The read-chapter counter is tested before it is incremented, so with a push
				// interval of 3 the popup is created at counts 0, 3, 6 and so on. An interval of 0
				// skips the test before the modulo runs.
				if (isnewchapter) {
					if (bannerchangetype == 1) {
						// 新章节要先弹出广告
						callback.sendEmptyMessage(10000087);
					}

					// 进行推送CP信息，也就是读一章多少推送
					if (application.getPushCPChapter() > 0
							&& application.getReadChapterCount()
									% application.getPushCPChapter() == 0) {
						new PushCPPopUp(ctx, callback, null);
					}
					application.setReadChapterCount(
							application.getReadChapterCount() + 1);
					
				}
			} catch (Exception e2) {
			}

			// 尚未显示过阅读引导时打开引导页
			try {
				// The guide activity opens on each drawn page for as long as the stored
				// showreadnav flag is false; failures are ignored.
				Boolean showreadnav = LocalData.getInstance(ctx).GetBoolData(
						"showreadnav", false);
				if (!showreadnav) {
					Intent intent = new Intent(ctx, ReadNav.class);
					ctx.startActivity(intent);
					
				}
			} catch (Exception e) {
			}

		}

		else {
			ShowBuyPopup();
		}
	}

	/**
	 * 控制翻页
	 */

	@Override
	public void TurnToPrePage() {
		// 判断当前页面上一页是否有值
		if (PageBeginLine > 0) {
			// 显示当前换页指引,开始更新内容到page
			callback.sendEmptyMessage(10000054);
		} else {
			// At the chapter's first line: if a previous-chapter load is already running, only a
			// message is posted. Otherwise the window is reset to 0,0, which makes the next
			// updatePage count as a new chapter, and ReadPre is asked for the previous chapter.
			if (isonchangeprepage) {
				callback.sendEmptyMessage(10000056);
			} else {
				PageBeginLine = 0;
				PageEndLine = 0;
				// 还没进入章节转换
				isonchangeprepage = true;
				callback.sendEmptyMessage(10000057);
				ReadPre();
			}
		}

	}

	public abstract void ReadPre();

	public abstract Boolean ReadNext();

	@Override
	public boolean HasPrePage() {
		if (PageBeginLine > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Read and cleared by HasNextPage: when true, the prepared next chapter is swapped in on the
	 * next forward check.
	 */
	protected Boolean isnextchapterready=false;

	@Override
	public boolean HasNextPage() {
		// 默认不变，如果能翻页就调用翻页方案,下一页是有的
		// 当在可预览模式下，当要翻的页数的时候，当超过了显示的容量的时候判断是否是竖向分
		// 是的话驱动下一页的所有参数发生改变
		boolean hasnext = true;
		// Only a window that has reached the end of Lines needs checking; any earlier window means
		// more lines remain. In advance mode this query has side effects: it may reset the window
		// and call ChangeToNext.
		if (PageEndLine >= Lines.size()) {
			if (IsAdvanceRead()) {
				// 需要检查是否有预读的下一页
				if (isnextchapterready) {
					// 置换章节页面
					PageBeginLine = 0;
					PageEndLine = 0;
					isnextchapterready = false;
					ChangeToNext();

				} else {
					hasnext = CheckGetNextPageWhenNextpageNotPrepare();
				}

			} else {
				// 普通预览模式只判断是否当前页已经是章节尾部，如果是非尾部那么就能继续翻屏
				hasnext = CheckHasNextPage();
			}
		}
		return hasnext;
	}

	public abstract Boolean CheckHasNextPage();

	/**
	 * 检查是否需要更新到下一页内容
	 */
	public abstract void AdvanceReadNext();

	public abstract Boolean ChangeToNext();

	/**
	 * Starts as Other, so Alert_NoNextPage stays silent until a subclass sets a specific reason.
	 */
	protected NoNextTypeEnum noNextType = NoNextTypeEnum.Other;

	@Override
	public void Alert_NoNextPage() {
		switch (noNextType) {
		case OnLineOver:
			CustomToAst.ShowToast(ctx, "已经到了最后一章或者完结了");
			break;
		case OnLineNull:
			CustomToAst.ShowToast(ctx, "网络中断或者网络不佳，无法获取章节数据，请稍后再试");
			break;
		case BusyGetNext:
			CustomToAst.ShowToast(ctx, "正在获取下一章节数据，请稍后翻页");
			break;
		default:
			break;

		}
	}

	@Override
	public void Alert_NoPrePage() {
		MyLog.e("alert", "没有上一页");
		Toast.makeText(ctx, "没有上一页", 500).show();
	}

	/**
	 * 显示设置界面
	 */
	@Override
	public void ShowSettingView() {

	}

	@Override
	public void ShowBookBuy() {
		ShowBuyPopup();
	}

	/**
	 * 全角字符转半角字符
	 */
	public String ToDBC(String input) {
		// Maps the ideographic space U+3000 to an ASCII space and shifts U+FF01 to U+FF5E down by
		// 65248 to U+0021 to U+007E. For example, full-width 'Ａ' (U+FF21) becomes 'A' (U+0041);
		// other characters are unchanged.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uff00' && c[i] < '\uff5f') {
				c[i] -= 65248;
			}
		}
		return new String(c);
	}

	@Override
	public void ReadBook(final Integer pagewidth, final Integer pageheight,
			final Handler readviewcallback) {
		// Size and callback are stored before BeginReadBook, because drawing and the turn checks
		// read them.
		this.width = pagewidth;
		this.height = pageheight;
		this.callback = readviewcallback;
		BeginReadBook();
	}

	public abstract void BeginReadBook();

	public abstract Boolean CheckHasBuy();

	public abstract void LogBookLastReadInfo();

	public abstract float GetReadingProgress();

	public abstract boolean IsAdvanceRead();

	public abstract void DrawTopInfo(Canvas canvasTemp, Paint infop);

	public abstract void ShowBuyPopup();

	/**
	 * Wrapped lines of the current chapter, filled by subclasses. In modes 1 to 3 the shown window
	 * is PageBeginLine inclusive to PageEndLine exclusive.
	 */
	protected Vector<String> Lines = new Vector<String>();
	/**
	 * Private, so only this class moves the start of the window; subclasses reset it indirectly
	 * through 0,0 checks and turn methods.
	 */
	private int PageBeginLine = 0;
	protected int PageEndLine = 0;

	/**
	 * 如果获取一个字符串的具体的分页显示效果
	 * 
	 * @param prenextmode
	 *            1 往前,2 往后,3 停留当前页,4 滚屏
	 * @param pagebeginlines
	 *            当前章节上下页现实数据对应本地读取缓存的区间
	 * @param pageendlines
	 * @param height
	 * @param updownmargin
	 * @param fontheight
	 * @return 本页要显示的行
	 */
	public Vector<String> GetPreNextDisplayText(Integer prenextmode,
			Integer pagebeginlines, Integer pageendlines, Integer height,
			Float updownmargin, Float fontheight, Float linegap) {
		Vector<String> displaytext = new Vector<String>();
		Integer needrowcount = application.getReadsetting().getDisplayLineCount();
		Integer rowcount = 0;
		if (prenextmode == 1) {
			// 往前,通过获取变化了多少接下来实现
			Integer beginindex = pagebeginlines;
			float height1 = height - updownmargin;
			Integer currentindex = beginindex - 1;
			// Temporarily holds the last collected index, which is incremented afterwards so the
			// new window ends exclusively where the old page began.
			PageEndLine = currentindex;
			while (displaytext.size() < needrowcount && currentindex >= 0) {
				String linetext = Lines.get(currentindex);
				displaytext.insertElementAt(linetext, 0);
				rowcount++;
				currentindex--;
			}
			PageBeginLine = currentindex;
			// The start moves down one line unless the line just above the collected block is
			// blank; a blank line there stays at the window's start.
			if (PageBeginLine >= 0 && PageBeginLine < Lines.size()) {
				// 移除不是第一排头部显示空白行的功能
				// 要经验PageBeginLine 可能在段落结尾之后
				if (!Lines.get(PageBeginLine).equalsIgnoreCase("")) {
					PageBeginLine = PageBeginLine + 1;
				}
			}
			if (PageBeginLine < 0) {
				PageBeginLine = 0;
			}
			// 结束行要是开始编辑的后面一个
			PageEndLine = PageEndLine + 1;

			// 计算是否能够排满一页，如果不够排满就从章节开头显示
			if (!(displaytext.size() < application.getReadsetting()
					.getDisplayLineCount())) {
				// 整页满足条件
			} else {
				displaytext = new Vector<String>();
				for (int i = 0; i < application.getReadsetting()
						.getDisplayLineCount(); i++) {
					if (i < Lines.size()) {
						String linetext = Lines.get(i);
						// 如果第一行是空白行，不显示
						if (!(i == 0 && linetext.equalsIgnoreCase(""))) {
							displaytext.add(linetext);
						}
					}
				}
				PageBeginLine = 0;
				PageEndLine = displaytext.size();
			}
		} else if (prenextmode == 2) {
			PageBeginLine = pageendlines;
			while (displaytext.size() < needrowcount && pageendlines < Lines.size()) {
				String linetext = Lines.get(pageendlines);
				// 如果第一行是空白行，不显示
				if (!(rowcount == 0 && linetext.equalsIgnoreCase(""))) {
					displaytext.add(linetext);
				}
				pageendlines++;
				rowcount++;
			}
			PageEndLine = pageendlines;
		} else if (prenextmode == 3) {
			// Mode 3 redraws the current window, clipped to the lines that still exist.
			for (int i = PageBeginLine; i < PageEndLine; i++) {
				if (i < Lines.size()) {
					displaytext.add(Lines.get(i));
				}
			}
		} else if (prenextmode == 4) {
			// 滚屏模式
			if (PageBeginLine < Lines.size()) {
				// In scroll mode PageEndLine becomes the index of the last shown line, inclusive,
				// unlike the other modes.
				for (int i = 0; i < application.getReadsetting()
						.getDisplayLineCount(); i++) {
					if (PageBeginLine + i < Lines.size()) {
						displaytext.add(Lines.get(PageBeginLine + i));
						PageEndLine = PageBeginLine + i;
					}
				}
			} else {
				// 从后退一页
				PageEndLine = Lines.size() - 1;
				PageBeginLine = PageEndLine
						- application.getReadsetting().getDisplayLineCount() + 1;
				if (PageBeginLine < 0) {
					PageBeginLine = 0;
				}
				for (int i = PageBeginLine; i <= PageEndLine; i++) {
					displaytext.add(Lines.get(i));
				}
			}

		}
		return displaytext;
	}

}
