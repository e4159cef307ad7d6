/*
 * Displays book pages on an OpenGL surface and turns them with one of four animations, chosen by
 * the read setting's page-turn type: 1 curls the page, 2 moves one mesh sideways, 4 pushes two
 * meshes side by side, and 3 changes content at once. Touches go through a GestureDetector into
 * onDown, onScroll, onFling and onSingleTapUp, which pick a direction (prenextmode 1 for previous,
 * 2 for next) and call the matching Begin, On and End methods. End methods set an animation source
 * and start time that onDrawFrame advances each frame until the duration has passed. The meshes
 * mPageRight and mPageCurl trade roles between turns, mPageStart shows the opening image, and page
 * content comes from the IPageProvider, often on worker threads, with results, popup actions and
 * purchase outcomes arriving as numbered messages on the callback Handler. InitReadView must run
 * before any of this, since it creates the renderer, meshes and gesture detector.
 */
package com.alsazo.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.alsazo.activity.FontManageActivity;
import com.alsazo.activity.LuckActivity;
import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.db.LocalData;
import com.alsazo.entity.AlertDialogInfo;
import com.alsazo.entity.BookBuyResult;
import com.alsazo.entity.BookMark;
import com.alsazo.entity.BookReadSetting;
import com.alsazo.entity.Chapter;
import com.alsazo.entity.ChapterBatchBuyResult;
import com.alsazo.popup.AlertDialogPopUp;
import com.alsazo.popup.BookBuyPopUp;
import com.alsazo.popup.ChapterBuyPopUp;
import com.alsazo.popup.LoadingPopUp;
import com.alsazo.popup.LoadingRetanglePopUp;
import com.alsazo.popup.ReadDisplaySettingPopup;
import com.alsazo.popup.ReadSettingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.ralbezo.core.booklib.utility.NetStatus;

import java.util.Date;

/**
 * Acts as its own ReadRenderer.Observer, so the renderer calls back into onDrawFrame,
 * onPageSizeChanged and onSurfaceCreated, and as the GestureDetector listener for its own touches.
 */
public class ReadView extends GLSurfaceView implements
		ReadRenderer.Observer, GestureDetector.OnGestureListener {

	/**
	 * Arguments to startCurl: 1 sets up a curl that brings in the previous page, 2 one that lifts
	 * the current page off toward the next.
	 */
	private static final int SET_CURL_TO_LEFT = 1;
	private static final int SET_CURL_TO_RIGHT = 2;

	public static final int SHOW_ONE_PAGE = 1;
	public static final int SHOW_TWO_PAGES = 2;
	/**
	 * Values of mCurlState; CURL_NONE between turns, restored by onDrawFrame when an animation
	 * ends.
	 */
	private static final int CURL_NONE = 0;
	private static final int CURL_LEFT = 1;
	private static final int CURL_RIGHT = 2;
	private boolean mAnimate = false;
	/**
	 * Length of the running turn animation in ms, set per turn: 900 for a previous-page curl, 600
	 * for a next-page curl and for types 2 and 4, 200 for type 3.
	 */
	private long mAnimationDurationTime = 500;
	private PointF mAnimationSource = new PointF();
	private long mAnimationStartTime;
	private PointF mAnimationTarget = new PointF();
	private PointF mCurlDir = new PointF();
	private PointF mCurlPos = new PointF();
	private int mCurlState = CURL_NONE;
	private PointF mDragStartPos = new PointF();
	private boolean mEnableTouchPressure = false;
	private int mWindowHeight = 0;
	/**
	 * Size of the bitmaps the provider draws pages into; -1 until onWindowFocusChanged or
	 * onPageSizeChanged sets it.
	 */
	private int mPageBitmapHeight = -1;
	private int mPageBitmapWidth = -1;
	private ReadRenderer mRenderer;
	/**
	 * mPageRight holds the page shown at rest and mPageCurl the page being turned; the turn
	 * methods swap the two objects, so either mesh may hold either role after a turn.
	 */
	private ReadMesh mPageRight;
	/**
	 * Shows the opening image while the first chapter loads, and is removed once content arrives.
	 */
	private ReadMesh mPageStart;
	private ReadMesh mPageCurl;
	private PointerPosition mPointerPos = new PointerPosition();
	private IPageProvider mPageProvider;
	private int mViewMode = SHOW_ONE_PAGE;

	/**
	 * Direction of the current turn: 1 goes to the previous page, 2 to the next; it is also passed
	 * as the page index to updatePage.
	 */
	private int prenextmode = 2;

	private boolean isReadSettingView = false;

	/**
	 * Raw screen position of the last touch-down; it decides direction when the setting bases it
	 * on the first position, and marks the middle band for vertical curls.
	 */
	private PointF clickstartpt = new PointF(0, 0);

	/**
	 * True from the first paging step of a gesture until onDrawFrame finishes the animation; taps
	 * and move events use it to tell a running turn from a new one.
	 */
	private boolean isonpaging = false;

	private Context context;

	private GestureDetector gd;

	private Handler handler;

	private CommandHelper commandhelper;

	private int pagetuiright = 0;

	/**
	 * Where a type 2 or 4 run-out starts: the right page edge after a touch-down or tap, the
	 * pointer itself during a drag.
	 */
	private PointF lastreleasepoint = new PointF(0, 0);

	/**
	 * Lets UpdateDefaultPage run on the first window focus only.
	 */
	private boolean isloaddefault = false;

	/**
	 * Move events and downs counted per gesture; onDown sets 1 and 0, so on the first move of a
	 * gesture both equal 1.
	 */
	private int scrollcnt = 0;
	private int downcnt = 0;

	/**
	 * How the pending previous-page request began: 1 for a tap, 2 for a drag; message 10000054
	 * uses it to resume the matching path.
	 */
	private int simpleorscrollclicktype = 0;

	/**
	 * isgetpreon is true while a previous-page request is in flight; isonread turns true once
	 * chapter content has replaced the start image.
	 */
	private Boolean isgetpreon = false;
	private Boolean isonread = false;

	/**
	 * Time the start image went up; PageStartRequestRender measures from here.
	 */
	private Long pagestarttime = System.currentTimeMillis();

	private CustumApplication application = null;

	// Messages from the page provider, the popups and the command helper
	private Handler callback = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// First content after UpdateDefaultPage: fill mPageRight, swap it in for the start
			// mesh and draw, but through PageStartRequestRender so the start image stays up long
			// enough.
			case 10000024:
				updatePage(mPageRight.getTexturePage(), SHOW_TWO_PAGES, false);
				mPageRight.setFlipTexture(false);
				mPageRight.setRect(mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT));
				mPageRight.reset();
				mRenderer.addReadMesh(mPageRight);
				setBackgroundColor(Color.TRANSPARENT);
				LoadingRetanglePopUp.HidePopup();
				LoadingPopUp.HidePopup();
				mRenderer.removeReadMesh(mPageStart);
				isonread = true;
				PageStartRequestRender();
				break;
			// Content load failed; the Activity's handler gets the same code to act on it.
			case 10000025:
				LoadingPopUp.HidePopup();
				CustomToAst.ShowToast(context, "获取章节内容失败，请稍后再试");
				handler.sendEmptyMessage(10000025);
				break;
			case 10000042:
				HideReadSettingView();
				break;
			case 10000043:
				HideReadSettingView();
				handler.sendEmptyMessage(10000043);
				break;
			// Menu actions: each hides the settings popup first, and those needing the network
			// stop with a toast when it is unavailable.
			case 10000044:
				HideReadSettingView();
				if (!NetStatus.isNetworkAvailable(context)) {
					CustomToAst.ShowToast(context, "没有连接到网络或者网络信号不好，请稍后再试");
					break;
				}
				mPageProvider.ShowBookBuy();
				break;
			case 10000045:
				HideReadSettingView();
				mPageProvider.MakeBookMark();
				break;
			case 10000046:
				HideReadSettingView();
				if (!NetStatus.isNetworkAvailable(context)) {
					CustomToAst.ShowToast(context, "没有连接到网络或者网络信号不好，请稍后再试");
					break;
				}
				commandhelper.ShowBookDownload(((ReadPageProvider) mPageProvider).bookinfo, true);
				break;
			case 10000047:
				HideReadSettingView();
				if (!NetStatus.isNetworkAvailable(context)) {
					CustomToAst.ShowToast(context, "没有连接到网络或者网络信号不好，请稍后再试");
					break;
				}
				// Any exception while building the intent, such as an ID that Integer.parseInt
				// rejects, ends in a toast instead of a crash.
				try {
					if (mPageProvider.GetCurrentBookInfo() != null) {
						Intent intentluck = new Intent(context,
								LuckActivity.class);
						// Book type 2 also passes the current book and chapter IDs; other types
						// pass only the luck type.
						if (mPageProvider.GetCurrentBookInfo()
								.getBookType().intValue() == 2) {
							intentluck.putExtra("lucktype", 3);
							intentluck.putExtra("bookid", Integer.parseInt(mPageProvider
									.GetCurrentBookInfo().getBookID()));
							intentluck
									.putExtra(
											"chapterid",
											Integer.parseInt(((Chapter) mPageProvider
													.GetCurrentDisplay())
													.getChapterID()));
						} else {
							intentluck.putExtra("lucktype", 3);
						}
						context.startActivity(intentluck);
					}
				} catch (Exception e) {
					CustomToAst.ShowToast(context, "打开魔法道具出现错误，请稍后再试");
				}
				break;
			case 10000048:
				HideReadSettingView();
				// Hides any display popup already open, then builds a new one and shows it through
				// the class's instance field from the window's decor view.
				ReadDisplaySettingPopup.HidePopup();
				new ReadDisplaySettingPopup(context, callback);
				ReadDisplaySettingPopup.instance.ShowPopupFormButtom(((Activity) context).getWindow().getDecorView());
				break;
			case 10000049:
				HideReadSettingView();
				mPageProvider.ShowChapterBookMarkList();
				break;
			case 10000050:
				CustomToAst.ShowToast(context, "添加书签成功。");
				break;
			case 10000051:
				CustomToAst.ShowToast(context, "书签添加失败，请稍后再试。");
				break;
			case 10000052:
				LoadingPopUp.HidePopup();
				CustomToAst.ShowToast(context, "获取章节内容失败，请稍后再试");
				break;
			case 10000053:
				// Like 10000024 but after a jump: every mesh is removed, fresh content is asked
				// for with isnew true, and the frame is drawn at once without the start-image
				// delay.
				mRenderer.removeReadMesh(mPageRight);
				mRenderer.removeReadMesh(mPageCurl);
				mRenderer.removeReadMesh(mPageStart);
				updatePage(mPageRight.getTexturePage(), SHOW_TWO_PAGES, true);
				mPageRight.setFlipTexture(false);
				mPageRight.setRect(mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT));
				mPageRight.reset();
				mRenderer.addReadMesh(mPageRight);
				setBackgroundColor(Color.TRANSPARENT);
				LoadingPopUp.HidePopup();
				isonread = true;
				requestRender();
				break;
			case 10000054:
				LoadingPopUp.HidePopup();
				// The previous page has been fetched: resume the tap or drag that asked for it, as
				// recorded in simpleorscrollclicktype.
				switch (simpleorscrollclicktype) {
				case 1:
					SimpleClickPaging();
					break;
				case 2:
					ScrollClickPaging();
					break;
				default:
					break;
				}
				break;
			// Both failure codes clear isgetpreon so a new previous-page request can be made.
			case 10000055:
				LoadingPopUp.HidePopup();
				CustomToAst.ShowToast(context, "获取上一章节失败或者没有上一章");
				isgetpreon = false;
				break;
			case 10000056:
				CustomToAst.ShowToast(context, "正在获取上一章内容，请稍后");
				break;
			// Replaces any loading popup with a new one over this view.
			case 10000057:
				LoadingPopUp.HidePopup();
				new LoadingPopUp(context);
				LoadingPopUp.instance.ShowPopup(ReadView.this);
				break;
			case 10000058:
				LoadingPopUp.HidePopup();
				CustomToAst.ShowToast(context, "已经到头了，没有上一章了");
				isgetpreon = false;
				break;
			case 10000059:
				HideReadSettingView();
				ReadDisplaySettingPopup.HidePopup();
				Intent intent = new Intent(context,
						ReadMoreSettingActivity.class);
				context.startActivity(intent);
				break;
			case 10000061:
				HideReadSettingView();
				Intent intentfont = new Intent(context, FontManageActivity.class);
				context.startActivity(intentfont);
				break;
			// Delayed render posted by PageStartRequestRender.
			case 10000063:
				requestRender();
				break;
			case 10000073:
				BookMark bm = (BookMark) msg.obj;
				JumpToBookMark(bm);
				break;
			// Purchase results: a null result is a failure; on success the provider's buy status
			// and balance are updated and the current page is drawn again. The return leaves
			// dispatchMessage, which here acts like break.
			case 10000074:
				BookBuyResult result = (BookBuyResult) msg.obj;
				LoadingPopUp.HidePopup();
				BookBuyPopUp.HidePopup();
				if (result == null) {
					CustomToAst.ShowToast(context, "订阅书籍失败，请稍后再试。");
					return;
				}
				if (result.BuySuccess()) {
					mPageProvider.UpdateBuyStatus(
							result.getUserNewMoney(), false);
					CustomToAst.ShowToast(context, "订阅成功。");
					updatePage(mPageRight.getTexturePage(), SHOW_TWO_PAGES,
							false);
					mPageRight.reset();
					requestRender();
				} else {
					// A needmoney book result shows nothing here; other failures show the result's
					// own message.
					if (!result.getBuyResult().toLowerCase()
							.equalsIgnoreCase("needmoney")) {
						CustomToAst.ShowToast(context, result.getBuyMessage());
					}
				}
				break;
			case 10000075:
				LoadingPopUp.HidePopup();
				ChapterBuyPopUp.HidePopup();
				String message = "订阅章节失败，请稍后再试";
				if (msg.obj != null)
					message = (String) msg.obj;
				CustomToAst.ShowToast(context, message);
				break;
			case 10000076:
				LoadingPopUp.HidePopup();
				BookBuyPopUp.HidePopup();
				mPageProvider.UpdateBuyStatus(-1, true);
				CustomToAst.ShowToast(context, msg.obj.toString());
				break;
			case 10000077:
				LoadingPopUp.HidePopup();
				BookBuyPopUp.HidePopup();
				CustomToAst.ShowToast(context, "获取书籍订阅信息失败，请稍后再试");
				break;
			case 10000078:
				LoadingPopUp.HidePopup();
				ChapterBuyPopUp.HidePopup();
				ChapterBatchBuyResult result2 = (ChapterBatchBuyResult) msg.obj;
				if (result2 == null) {
					CustomToAst.ShowToast(context, "订阅章节失败，请稍后再试");
					return;
				}
				if (result2.isSuccess()) {
					mPageProvider.UpdateBuyStatus(
							result2.getUserMoney(), true);
					CustomToAst.ShowToast(context, "订阅成功。");
					updatePage(mPageRight.getTexturePage(), SHOW_TWO_PAGES,
							false);
					mPageRight.reset();
					requestRender();
				} else {
					// For chapters, needmoney opens the payment screen instead, unless there is no
					// network.
					if (result2.getResult().toLowerCase().equalsIgnoreCase("needmoney")) {
						HideReadSettingView();
						if (!NetStatus.isNetworkAvailable(context)) {
							CustomToAst.ShowToast(context, "没有连接到网络或者网络信号不好，请稍后再试");
							break;
						}
						commandhelper.ShowUserPay("");
					} else {
						CustomToAst.ShowToast(context, result2
								.getBuyMessage());
					}
				}
				break;
			case 10000079:
				LoadingPopUp.HidePopup();
				ChapterBuyPopUp.HidePopup();
				mPageProvider.UpdateBuyStatus(-1, true);
				CustomToAst.ShowToast(context, msg.obj.toString());
				break;
			case 10000080:
				try
				{
					// Brightness from a 0-100 value, with anything at or below 10 raised to 10: 5
					// gives 0.10 and 60 gives 0.60. Any exception, such as an obj that is not an
					// Integer, is ignored.
					int light = ((Integer)msg.obj);
					WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
					lp.screenBrightness = ((light <= 10 ? 10 : light) * 1.0f / 100);
					((Activity)context).getWindow().setAttributes(lp);
				}catch(Exception e)
				{
					
				}
				break;
			case 10000081:
				// Redraws with index 3 only when obj is present, then tells the Activity through
				// 10000082.
				if (msg.obj != null) {
					updatePage(mPageRight.getTexturePage(), 3, false);
					mPageRight.setFlipTexture(false);
					mPageRight.setRect(mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT));
					mPageRight.reset();
					requestRender();
					if (handler != null)
						handler.sendEmptyMessage(10000082);
				}
				break;
			case 10000082:
				// Redraws the current page with index 4, as after a setting change, and passes the
				// code on to the Activity.
				updatePage(mPageRight.getTexturePage(), 4, false);
				mPageRight.setFlipTexture(false);
				mPageRight.setRect(mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT));
				mPageRight.reset();
				requestRender();
				if (handler != null)
					handler.sendEmptyMessage(10000082);
				break;
			case 10000084:
				updatePage(mPageRight.getTexturePage(), 4, false);
				mPageRight.setFlipTexture(false);
				mPageRight.setRect(mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT));
				mPageRight.reset();
				requestRender();
				break;
			case 10000085:
				LoadingPopUp.HidePopup();
				BookBuyPopUp.HidePopup();
				commandhelper.ShowUserPay("您的乐读币不足，无法继续阅读精彩内容，您可以充值后继续阅读，充值更有抽奖券，书币券赠送，等着你哟!");
				break;
			case 10000086:
				LoadingPopUp.HidePopup();
				ChapterBuyPopUp.HidePopup();
				commandhelper.ShowUserPay("您的乐读币不足，无法继续阅读精彩内容，您可以充值后继续阅读，充值更有抽奖券，书币券赠送，等着你哟!");
				break;
			case 10000087:
				// Forwarded to the Activity unchanged.
				handler.sendEmptyMessage(10000087);
				break;
			case 10000100:
				HideReadSettingView();
				if (!NetStatus.isNetworkAvailable(context)) {
					CustomToAst.ShowToast(context, "没有连接到网络或者网络信号不好，请稍后再试");
					break;
				}
				// The payment reason comes from msg.obj when it is a String, and stays empty
				// otherwise.
				String reason = "";
				try
				{
					if (msg.obj != null)
					{
						if (msg.obj instanceof String)
						{
							reason = msg.obj.toString();
						}
					}
				}catch(Exception e)
				{
					
				}
				commandhelper.ShowUserPay(reason);
				break;
			}
		}

	};

	/**
	 * Only calls super; the view cannot be used until InitReadView runs.
	 */
	public ReadView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	/**
	 * defStyle is not passed on.
	 */
	public ReadView(Context ctx, AttributeSet attrs, int defStyle) {
		this(ctx, attrs);
	}

	/**
	 * Must be called before the view gets touches, focus or renderer calls: it stores the
	 * Activity's handler and the application, and init builds the renderer, meshes and gesture
	 * detector.
	 */
	public void InitReadView(Context ctx, Handler mhandler) {
		this.handler = mhandler;
		this.application = (CustumApplication)ctx.getApplicationContext();
		init(ctx);
	}

	/**
	 * Holds back the first real render until the start image has been up at least 100 ms, or 5000
	 * ms with a picture start screen. Example: with the picture and content 1200 ms after
	 * pagestarttime, message 10000063 is posted after 3800 ms; at exactly the interval the delay
	 * is 0 and becomes 10 ms.
	 */
	private void PageStartRequestRender() {
		Long t1 = System.currentTimeMillis();
		int interval = 100;
		if (application.getUsepictoopenbook())
			interval = 5000;
		if (t1 - pagestarttime > interval)
			requestRender();
		else {
			Long delay = interval - (t1 - pagestarttime);
			if (delay <= 0)
				delay = 10L;
			callback.sendEmptyMessageDelayed(
					10000063, delay);
		}
	}

	/**
	 * After a login broadcast, runs the action the application stored before the login by posting
	 * the matching callback code, then clears it; a settings-reset broadcast redraws the page.
	 */
	public void HandleBroadCast(Intent intent) {
		if (intent.getAction().equalsIgnoreCase(
				"android.intent.action.user_userloginsuccess")) // 登录成功后的广播
		{
			if (!application.getLogintodo().equalsIgnoreCase("")) {
				if (application.getLogintodo().equalsIgnoreCase(
						"showuserpay")) {
					application.setLogintodo("");
					application.setLogintodo(null);
					callback.sendEmptyMessage(10000100);
				} else if (application.getLogintodo().equalsIgnoreCase(
						"showbuypop")) {
					application.setLogintodo("");
					application.setLogintodo(null);
					callback.sendEmptyMessage(10000044);
				}
				else if (application.getLogintodo().equalsIgnoreCase(
				"showbookdownload")) {
					application.setLogintodo("");
					application.setLogintodo(null);
					callback.sendEmptyMessage(10000046);
				}
			}
		} else if (intent.getAction().equalsIgnoreCase(
				"android.intent.action.read_settingsetdefault")) {
			callback.sendEmptyMessage(10000084);
		}
	}
	
	/**
	 * Same steps as message 10000084: redraw the current page with index 4 into mPageRight and
	 * render.
	 */
	public void UpdateReadSetting()
	{
		updatePage(mPageRight.getTexturePage(), 4,
				false);
		mPageRight.setFlipTexture(false);
		mPageRight.setRect(mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT));
		mPageRight.reset();
		requestRender();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	private void init(Context ctx) {
		context = ctx;
		commandhelper = new CommandHelper(context, this, callback);
		gd = new GestureDetector(this);
		mRenderer = new ReadRenderer(this);
		setRenderer(mRenderer);
		// With RENDERMODE_WHEN_DIRTY frames are drawn only after requestRender, so state changes
		// here are followed by one, and onDrawFrame asks for the next frame itself while
		// animating.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// With long press off, a finger held still before moving still reaches onScroll.
		gd.setIsLongpressEnabled(false);
		mPageRight = new ReadMesh(ctx, 10);
		mPageRight.setTag("pageright");
		mPageCurl = new ReadMesh(ctx, 10);
		mPageCurl.setTag("pagecurl");
		mPageRight.setFlipTexture(false);
		mPageRight.setFlipTexture(false);
		mPageStart = new ReadMesh(ctx, 10);
		mPageStart.setTag("pagestart");
		mPageStart.setFlipTexture(false);
	}

	/**
	 * Only with the picture start option and a known bitmap size: draws a random picture from the
	 * app folder's bizhi/ directory, scaled to fill the page, onto a white bitmap used for both
	 * sides of the mesh. Example: a 540×960 picture on a 1080×1920 page scales by 2 on each axis.
	 * With no picture found the mesh is left as is; on an exception the message is shown and the
	 * texture cleared.
	 */
	private void SetStartBackGround(ReadMesh mesh) {
		if (mesh != null) {
			ReadPage page = mesh.getTexturePage();
			if (page != null) {
				if (application.getUsepictoopenbook()) {
					if (mPageBitmapWidth > 0 && mPageBitmapHeight > 0) {
						try {
							// ARGB_4444 takes 2 bytes per pixel, half of ARGB_8888.
							Bitmap b = Bitmap.createBitmap(mPageBitmapWidth,
									mPageBitmapHeight, Bitmap.Config.ARGB_4444);
							b.eraseColor(Color.WHITE);
							Canvas c = new Canvas(b);
							Bitmap bitmap = LeDuUtil
									.GetRandomDownloadPicBitmap(
											context,
											LeDuUtil.GetAppFold(context)
													+ "bizhi/");
							if (bitmap != null) {
								Matrix matrix = new Matrix();
								float scaleWidth = ((float) mPageBitmapWidth / bitmap
										.getWidth());
								float scaleHeight = ((float) mPageBitmapHeight / bitmap
										.getHeight());
								matrix.postScale(scaleWidth, scaleHeight);
								Bitmap newbmp = Bitmap.createBitmap(bitmap, 0,
										0, bitmap.getWidth(),
										bitmap.getHeight(), matrix, true);
								c.drawBitmap(newbmp, 0, 0, null);
								mesh.getTexturePage().setTexture(b, ReadPage.SIDE_FRONT);
								mesh.getTexturePage().setTexture(b, ReadPage.SIDE_BACK);
								mesh.setFlipTexture(false);
								mesh.setRect(mRenderer
										.getPageRect(ReadRenderer.PAGE_RIGHT));
								mesh.reset();
							}
						} catch (Exception e) {
							new AlertDialogPopUp(
									context,
									AlertDialogInfo
											.BuildNoticeAlertDialog("tishi",
													e.getMessage()))
									.ShowPopupFormButtom(this);
							mesh.resetTexture();
							mesh.setFlipTexture(false);
							mesh.setRect(mRenderer
									.getPageRect(ReadRenderer.PAGE_RIGHT));
							mesh.reset();
						}
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 10000026 leads to the payment screen through message 10000100, with the
		// optional reason extra as its text.
		switch (resultCode) {
		case 10000026:
			Message msg = new Message();
			msg.what = 10000100;
			if (data != null) {
				try {
					if (data.hasExtra("reason"))
						msg.obj = data.getStringExtra("reason");
				} catch (Exception e) {
				}
			}
			callback.sendMessage(msg);
			break;
		}
	}

	@Override
	public void onDrawFrame() {
		// Called by the renderer for each frame. While mAnimate is set it either finishes the turn
		// once the duration has passed, or places the pointer for the elapsed fraction and updates
		// the meshes.
		if (mAnimate) {
			long currentTime = System.currentTimeMillis();
			// Turn finished: settle the meshes so that mPageRight holds the page now shown.
			if (currentTime >= mAnimationStartTime + mAnimationDurationTime) {
				switch(application.getReadsetting().getPageTurnType())
				{
				case 1:
					// A previous-page curl ends with the incoming page in mPageCurl, so the two
					// swap and the old page is removed.
					if (mCurlState == CURL_LEFT) {
						ReadMesh right = mPageCurl;
						ReadMesh curl = mPageRight;
						right.setRect(mRenderer
								.getPageRect(ReadRenderer.PAGE_RIGHT));
						right.setFlipTexture(false);
						right.reset();
						mPageCurl = curl;
						mPageRight = right;
						mRenderer.removeReadMesh(mPageCurl);
					} else if (mCurlState == CURL_RIGHT) {
						mRenderer.removeReadMesh(mPageCurl);
					}
					break;
				case 2:
					// For a previous-page slide the moving mesh was mPageCurl, which now holds the
					// new page, so the roles swap back.
					if (prenextmode == 1) {
						ReadMesh cm = mPageRight;
						ReadMesh cm2 = mPageCurl;
						mPageRight = cm2;
						mPageCurl = cm;
						mPageRight.setRect(mRenderer
								.getPageRect(ReadRenderer.PAGE_RIGHT));
						mPageRight.setFlipTexture(false);
						mPageRight.reset();
						mRenderer.removeReadMesh(mPageCurl);
						mPageCurl.reset();
					}
					else if(prenextmode==2)
					{
						mPageRight.setRect(mRenderer
								.getPageRect(ReadRenderer.PAGE_RIGHT));
						mPageRight.setFlipTexture(false);
						mPageRight.reset();
						mRenderer.removeReadMesh(mPageCurl);
						mPageCurl.reset();
					}
					break;
				case 4:
					if(prenextmode == 1)
					{
						mPageRight.setRect(mRenderer
								.getPageRect(ReadRenderer.PAGE_RIGHT));
						mPageRight.setFlipTexture(false);
						mPageRight.reset();
						mRenderer.removeReadMesh(mPageCurl);
					}
					else if(prenextmode==2)
					{
						mPageRight.setRect(mRenderer
								.getPageRect(ReadRenderer.PAGE_RIGHT));
						mPageRight.setFlipTexture(false);
						mPageRight.reset();
						mRenderer.removeReadMesh(mPageCurl);
					}
				}
				// Clears the turn state; the extra render draws the settled meshes.
				mCurlState = CURL_NONE;
				mAnimate = false;
				isonpaging = false;
				if (isgetpreon)
					isgetpreon = false;
				MyLog.e("onDrawFrame", "mAnimate设置为false");
				requestRender();
			} else {
				// Each frame starts again from mAnimationSource; after a drag this PointF is also
				// lastreleasepoint, so that field is reset too.
				mPointerPos.mPos.set(mAnimationSource);
				MyLog.e("cur", "ondrawframe");
				float t = 1.0f - ((float) (currentTime - mAnimationStartTime) / mAnimationDurationTime);
				MyLog.e("watch2",String.valueOf(currentTime)+"-"+String.valueOf(mAnimationStartTime)+"-"+String.valueOf(mAnimationDurationTime));
				switch(application.getReadsetting().getPageTurnType())
				{
				case 1:
					// Eased as t³·(3−2t). t first counts down from 1 to 0, then becomes the eased
					// fraction of the distance covered. At 25% of the duration t is 0.75, so
					// 0.75³·(3−1.5) ≈ 0.633 and the pointer is 36.7% of the way from source to
					// target. At 50% it is 75% of the way.
					t = 1.0f - t * t * t * (3 - 2 * t);
					mPointerPos.mPos.x += (mAnimationTarget.x - mAnimationSource.x) * t;
					mPointerPos.mPos.y += (mAnimationTarget.y - mAnimationSource.y) * t;
					MyLog.e("cur", "curl:"+String.valueOf(t)+":"+String.valueOf(mAnimationTarget.x)+","+String.valueOf(mAnimationTarget.y)+";"+String.valueOf(mAnimationSource.x)+","+String.valueOf(mAnimationSource.y));
					MyLog.e("watch3", String.valueOf(mPointerPos.mPos.x)+":"+String.valueOf(mPointerPos.mPos.y));
					updateCurlPos(mPointerPos);
					break;
				case 2:
					switch(prenextmode)
					{
					case 1:
						// A tap leaves lastreleasepoint at the right edge, so the page runs the
						// full width from left to right: with left 0, right 720 and 300 of 600 ms
						// gone, x is 360. After a drag it runs from the release x to the right
						// edge.
						if(lastreleasepoint.x==mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).right)
							mPointerPos.mPos.x = mRenderer
								.getPageRect(ReadRenderer.PAGE_RIGHT).left
								+ (mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).right-mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).left)
								* ((currentTime - mAnimationStartTime)) / (mAnimationDurationTime);
						else
							mPointerPos.mPos.x = lastreleasepoint.x
							+ (mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).right-lastreleasepoint.x)
							* ((currentTime - mAnimationStartTime)) / (mAnimationDurationTime);
						break;
					case 2:
						// Next page: x runs from the release point to the left edge, since width −
						// (right − x) equals x − left; with left 0 and release 720, x is 360
						// halfway.
						mPointerPos.mPos.x = lastreleasepoint.x-(
								mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).right-mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).left
								-(mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).right-lastreleasepoint.x))
							* ((currentTime - mAnimationStartTime)) / (mAnimationDurationTime);
						break;
					}
					MyLog.e("平移", String.valueOf(mPointerPos.mPos.x));
					PagePingYiOn(mPointerPos.mPos, prenextmode);
					break;
				case 4:
					switch(prenextmode)
					{
					case 1:
						if(lastreleasepoint.x==mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).right)
							mPointerPos.mPos.x = mRenderer
								.getPageRect(ReadRenderer.PAGE_RIGHT).left
								+ (mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).right-mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).left)
								* ((currentTime - mAnimationStartTime)) / (mAnimationDurationTime);
						else
							mPointerPos.mPos.x = lastreleasepoint.x
							+ (mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).right-lastreleasepoint.x)
							* ((currentTime - mAnimationStartTime)) / (mAnimationDurationTime);
						break;
					case 2:
						if(lastreleasepoint.x == mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).right)
							lastreleasepoint.x = mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).left+
							mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).right-mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).left;
						mPointerPos.mPos.x = lastreleasepoint.x-(
								mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).right-mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).left
								-(mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).right-lastreleasepoint.x))
							* ((currentTime - mAnimationStartTime)) / (mAnimationDurationTime);
						break;
					}
					// Type 4 moves both meshes, one page width apart.
					PageTuiOn(mPointerPos.mPos, prenextmode);
					
					break;
				}
			}
		}
	}

	@Override
	public void onPageSizeChanged(int width, int height) {
		// An unchanged size does nothing; once reading has begun, the setting is laid out again
		// for the new size and message 10000082 redraws the page.
		if (width != mPageBitmapWidth || height != mPageBitmapHeight) {
			mPageBitmapWidth = width;
			mPageBitmapHeight = height;
			if (isonread) {
				if (application.getReadsetting() != null) {
					application.getReadsetting().SetPagePara(mPageBitmapWidth,
							mPageBitmapHeight);
					application.getReadsetting().UpdateSetting(context);
					callback.sendEmptyMessage(10000082);
				}
			}
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
	}

	@Override
	public void onSurfaceCreated() {
		// Textures from an earlier GL context are not valid in a new one, so every mesh's texture
		// is reset when the surface is created.
		mPageRight.resetTexture();
		mPageCurl.resetTexture();
		mPageStart.resetTexture();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector calls onDown, onScroll, onFling and onSingleTapUp during this call, before
		// the ACTION_UP check below.
		boolean handled = gd.onTouchEvent(event);
		// A drag released without a fling still needs its end handler.
		if (event.getAction() == MotionEvent.ACTION_UP && isonpaging && !mAnimate) {
			PageTurnEnd(event);
		}
		return handled;
	}

	@Override
	public void setBackgroundColor(int color) {
		// The colour goes to the renderer, not the View background, and a frame is requested to
		// show it.
		mRenderer.setBackgroundColor(color);
		requestRender();
	}

	private void setCurlPos(PointF curlPos, PointF curlDir, double radius) {
		MyLog.e("setcurlpos", String.valueOf(curlPos.x)+","+String.valueOf(curlPos.y)+";"+String.valueOf(curlDir.x)+","+String.valueOf(curlDir.y));
		// Bends mPageCurl along a line through curlPos with direction curlDir. At or past the
		// right edge the mesh is laid flat; a position left of the page is moved onto its left
		// edge.
		RectF pageRect = mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT);
		if (curlPos.x >= pageRect.right) {
			mPageCurl.reset();
			requestRender();
			return;
		}
		if (curlPos.x < pageRect.left)
			curlPos.x = pageRect.left;
		// leftY is where the curl line meets the left edge. When it would fall above the top
		// (dir.y < 0) or below the bottom (dir.y > 0), the direction is replaced so the line
		// passes through that corner.
		if (curlDir.y != 0) {
			float diffX = curlPos.x - pageRect.left;
			float leftY = curlPos.y + curlDir.x * diffX / curlDir.y;
			if (curlDir.y < 0 && leftY < pageRect.top) {
				curlDir.x = curlPos.y - pageRect.top;
				curlDir.y = pageRect.left - curlPos.x;
			} else if (curlDir.y > 0 && leftY > pageRect.bottom) {
				curlDir.x = pageRect.bottom - curlPos.y;
				curlDir.y = curlPos.x - pageRect.left;
			}
		}
		// A zero vector cannot be normalised, so the curl is dropped and the page drawn flat.
		double dist = Math.sqrt(curlDir.x * curlDir.x + curlDir.y * curlDir.y);
		if (dist != 0) {
			curlDir.x /= dist;
			curlDir.y /= dist;
			mPageCurl.curl(curlPos, curlDir, radius);
		} else {
			mPageCurl.reset();
		}
		
		if(mCurlState==CURL_LEFT)
		{
			PointF pt = clickstartpt;
			mRenderer.translate(pt);
			MyLog.e("watch", String.valueOf(mPointerPos.mPos.x)+":"+String.valueOf(pt.x));
			// Once the pointer is at least a sixth of |left of the left page rect| away from the touch
			// start, mPageCurl is removed and added again, after the mPageRight that startCurl
			// added.
			if(Math.abs(mPointerPos.mPos.x - pt.x)>=Math.abs(mRenderer.getPageRect(ReadRenderer.PAGE_LEFT).left/6))
			{
				mRenderer.removeReadMesh(mPageCurl);
				mRenderer.addReadMesh(mPageCurl);
			}
		}
		requestRender();
	}

	public void setEnableTouchPressure(boolean enableTouchPressure) {
		mEnableTouchPressure = enableTouchPressure;
	}

	public void setMargins(float left, float top, float right, float bottom) {
		mRenderer.setMargins(left, top, right, bottom);
	}

	public void setPageProvider(IPageProvider pageProvider) {
		mPageProvider = pageProvider;
		requestRender();
	}

	private void startCurl(int page) {
		switch (page) {
		// Previous page: mPageCurl gets index 1 content and is added before mPageRight; setCurlPos
		// re-adds it after mPageRight once the drag has gone far enough.
		case SET_CURL_TO_LEFT: {
			updatePage(mPageCurl.getTexturePage(), SHOW_TWO_PAGES-1,
					false);
			mPageCurl.setFlipTexture(false);
			mRenderer.removeReadMesh(mPageRight);
			mRenderer.removeReadMesh(mPageCurl);
			mRenderer.addReadMesh(mPageCurl);
			mRenderer.addReadMesh(mPageRight);
			mCurlState = CURL_LEFT;
			break;
		}
		// Next page: the meshes swap, so the page on show becomes mPageCurl and the other mesh is
		// filled with the next page; with no next page only the curl mesh is added back.
		case SET_CURL_TO_RIGHT: {
			ReadMesh curl = mPageRight;
			mPageRight = mPageCurl;
			mPageCurl = curl;
			if (mPageProvider.HasNextPage()) {
				updatePage(mPageRight.getTexturePage(), SHOW_TWO_PAGES,
						false);
				mPageRight.setRect(mRenderer
						.getPageRect(ReadRenderer.PAGE_RIGHT));
				mPageRight.setFlipTexture(false);
				mPageRight.reset();
				mRenderer.removeReadMesh(mPageRight);
				mRenderer.removeReadMesh(mPageCurl);
				mRenderer.addReadMesh(mPageRight);
			} else {
				mRenderer.removeReadMesh(mPageRight);
				mRenderer.removeReadMesh(mPageCurl);
			}
			mPageCurl.setRect(mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT));
			mPageCurl.setFlipTexture(false);
			mPageCurl.reset();
			mRenderer.addReadMesh(mPageCurl);
			mCurlState = CURL_RIGHT;
			break;
		}
		}
	}

	private void updateCurlPos(PointerPosition pointerPos) {
		// The radius is a third of the page width times (1 − pressure): with width 720 and the
		// fixed pressure 0.8 it is about 48.
		double radius = mRenderer.getPageRect(
				ReadRenderer.PAGE_RIGHT).width() / 3;
		radius = Math.max(
				radius * Math.max(1 - pointerPos.mPressure, 0),
				0);
		mCurlPos.set(pointerPos.mPos);

		// Next-page curl: dir runs from the drag start to the pointer. curlLen, πr (about 150.8
		// for r 48), is the length of page wrapped round the curl; near twice the page width it
		// shrinks to what is left.
		if (mCurlState == CURL_RIGHT) {
			mCurlDir.x = mCurlPos.x - mDragStartPos.x;
			mCurlDir.y = mCurlPos.y - mDragStartPos.y;
			float dist = (float) Math.sqrt(mCurlDir.x * mCurlDir.x + mCurlDir.y * mCurlDir.y);

			float pageWidth = mRenderer.getPageRect(
					ReadRenderer.PAGE_RIGHT).width();
			double curlLen = radius * Math.PI;
			if (dist > 2 * pageWidth - curlLen) {
				curlLen = Math.max(2 * pageWidth - dist, 0);
				radius = curlLen / Math.PI;
			}
			// Past one curl length the fold trails the pointer by half the extra distance; within
			// it the fold leads by r·sin(π·√(dist/curlLen)). Example: dist 37.7 of 150.8 gives
			// √0.25 = 0.5 and sin(π/2) = 1, so the fold is 48 ahead.
			if (dist >= curlLen) {
				double translate = (dist - curlLen) / 2;
				if (mViewMode == SHOW_TWO_PAGES) {
					mCurlPos.x -= mCurlDir.x * translate / dist;
				} else {
					float pageLeftX = mRenderer.getPageRect(
							ReadRenderer.PAGE_RIGHT).left;
					radius = Math.max(Math.min(mCurlPos.x - pageLeftX,
							radius), 0.0);
				}
				mCurlPos.y -= mCurlDir.y * translate / dist;
			} else {
				double angle = Math.PI * Math.sqrt(dist / curlLen);
				double translate = radius * Math.sin(angle);
				mCurlPos.x += mCurlDir.x * translate / dist;
				mCurlPos.y += mCurlDir.y * translate / dist;
			}
		} else if (mCurlState == CURL_LEFT) {
			float pageLeftX = mRenderer.getPageRect(
					ReadRenderer.PAGE_RIGHT).left;
			radius = Math.max(Math.min(mCurlPos.x - pageLeftX,
					radius), 0.0);
			float pageRightX = mRenderer.getPageRect(
					ReadRenderer.PAGE_RIGHT).right;
			mCurlPos.x -= Math.min(pageRightX - mCurlPos.x,
					radius);
			mCurlDir.x = mCurlPos.x + mDragStartPos.x;
			mCurlDir.y = mCurlPos.y - mDragStartPos.y;
		}

		if (application.getReadsetting().isPageTurnVerticalWhenCurlAndMidClick()) 
		{
			// With this setting, a gesture begun in the middle third of the height curls straight
			// across: with height 1920 that is y between 640 and 1280, whole numbers from integer
			// division.
			if (clickstartpt.y < mPageBitmapHeight * 2 / 3 && clickstartpt.y > mPageBitmapHeight * 1 / 3) {
				mCurlDir.y = 0;
			} 
		}
		setCurlPos(mCurlPos, mCurlDir, radius);
	}

	private void updatePage(ReadPage page, int index, Boolean isnew) {
		// Clears the page, then the provider draws the content chosen by index at the current
		// bitmap size; isnew is passed on as is.
		page.reset();
		mPageProvider.updatePage(page, mPageBitmapWidth, mPageBitmapHeight,
				index, isnew);
	}

	public void JumpToBookMark(final BookMark bm) {
		// Shows a loading popup and runs the jump on an AsyncTask thread; nothing here hides the
		// popup afterwards, while callback cases such as 10000053 call LoadingPopUp.HidePopup.
		LoadingPopUp.HidePopup();
		new LoadingPopUp(context);
		LoadingPopUp.instance.ShowPopup(ReadView.this);
		new AsyncTask<Object, Object, Boolean>() {
			protected void onPostExecute(Boolean b) {

			}

			@Override
			protected Boolean doInBackground(Object... params) {
				mPageProvider.JumpToBookMark(bm);
				return true;
			}
		}.execute();
	}

	public void UpdateDefaultPage() {
		// Puts the start image up, shows a loading popup, and loads the book on a new thread at
		// the current bitmap size, with results returning through callback. With the picture
		// option pagestarttime is set here, for PageStartRequestRender to measure from.
		SetStartBackGround(mPageStart);
		mRenderer.removeReadMesh(mPageRight);
		mRenderer.removeReadMesh(mPageCurl);
		mRenderer.addReadMesh(mPageStart);
		requestRender();
		if (application.getUsepictoopenbook()) {
			pagestarttime = System.currentTimeMillis();
			new LoadingRetanglePopUp(context).ShowPopupFormButtom(this);
		} else {
			new LoadingPopUp(context).ShowPopup(this);
		}
		if (handler != null)
			handler.sendEmptyMessage(10000082);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mPageProvider.ReadBook(
						mPageBitmapWidth, mPageBitmapHeight,
						callback);
			}
		}).start();
	}

	private void PageEasyChange(Integer prenextmode)
	{
		// Type 3 turns without motion. For next, a missing next page only shows the alert;
		// otherwise, and always for previous, flow falls through to default, which draws the new
		// content into mPageRight. mAnimate is set but mAnimationStartTime is not, so onDrawFrame,
		// with no case for type 3, clears the turn flags once start + 200 ms has passed.
		switch (prenextmode) {
		case 2:
			if (!mPageProvider.HasNextPage()) {
				mPageProvider.Alert_NoNextPage();
				break;
			}
		default:
			mAnimate = true;
			mAnimationDurationTime = 200;
			updatePage(mPageRight.getTexturePage(), prenextmode
					, false);
			mPageRight.setFlipTexture(false);
			mPageRight.setRect(mRenderer
					.getPageRect(ReadRenderer.PAGE_RIGHT));
			mPageRight.reset();
			mRenderer.removeReadMesh(mPageRight);
			mRenderer.removeReadMesh(mPageCurl);
			mRenderer.addReadMesh(mPageRight);
			requestRender();
			break;
		}
	}
	
	private void PagePingYiBegin(Integer prenextmode) {
		MyLog.e("平移","begin");
		
		// Type 2 start. For next the meshes swap so the page on show becomes mPageCurl and the
		// next page is drawn into mPageRight; for previous mPageCurl gets the previous page.
		// Either way mPageCurl is added last and is the only mesh PagePingYiOn moves.
		switch (prenextmode) {
		case 1:
			mCurlState = CURL_LEFT;
			break;
		case 2:
			if (!mPageProvider.HasNextPage()) {
				mPageProvider.Alert_NoNextPage();
				return;
			}
			mCurlState = CURL_RIGHT;
			break;
		}
		
		if(prenextmode==2)
		{
			ReadMesh cm = mPageRight;
			ReadMesh cc = mPageCurl;
			mPageCurl = cm;
			mPageRight = cc;
		}
		
		mAnimationDurationTime = 600;
		mPageCurl.setFlipTexture(false);
		mPageCurl.setRect(mRenderer
				.getPageRect(ReadRenderer.PAGE_RIGHT));
		mPageCurl.reset();
		mPageCurl.setTag("pagecurl");
		if(prenextmode == 2)
			updatePage(mPageRight.getTexturePage(), prenextmode
					, false);
		else
			updatePage(mPageCurl.getTexturePage(), prenextmode
			, false);
		mPageRight.setFlipTexture(false);
		mPageRight.setRect(mRenderer
				.getPageRect(ReadRenderer.PAGE_RIGHT));
		mPageRight.reset();
		
		
		mPageRight.setTag("pageright");
		mRenderer.removeReadMesh(mPageRight);
		mRenderer.removeReadMesh(mPageCurl);
		mRenderer.addReadMesh(mPageRight);
		mRenderer.addReadMesh(mPageCurl);
	}

	private void PagePingYiOn(PointF pos, int prenextmode) {
		MyLog.e("平移","on");
		// Both directions move only mPageCurl to pos.
		switch(prenextmode)
		{
		case 1:
			mPageCurl.Tui(pos);
			break;
		case 2:
			mPageCurl.Tui(pos);
			break;
		}
		requestRender();
	}

	private void PagePingYiEnd() {
		MyLog.e("平移","end");
		RectF rightRect = mRenderer
				.getPageRect(ReadRenderer.PAGE_RIGHT);
		// Source is the pointer; the target is the right edge when the pointer is right of
		// mDragStartPos, else the left edge. mDragStartPos is set only in PageCurlBegin, so here
		// it holds the last curl's start or (0, 0), and onDrawFrame's slide case uses
		// lastreleasepoint and prenextmode rather than this target.
		if (mCurlState == CURL_LEFT || mCurlState == CURL_RIGHT) {
			mAnimationSource.set(mPointerPos.mPos);
			mAnimationStartTime = System.currentTimeMillis();
			if (mAnimationSource.x > (mDragStartPos.x)) {
				// back to the right page border
				mAnimationTarget.set(mDragStartPos);
				mAnimationTarget.x = mRenderer.getPageRect(
						ReadRenderer.PAGE_RIGHT).right;
			} else {
				// else move to left page border
				mAnimationTarget.set(mDragStartPos);
				mAnimationTarget.x = rightRect.left;
			}
			mAnimate = true;
			requestRender();
		}
	}
	
	private void PageTuiBegin(Integer prenextmode) {
		MyLog.e("推动","begin");
		
		switch (prenextmode) {
		case 1:
			mCurlState = CURL_LEFT;
			break;
		case 2:
			if (!mPageProvider.HasNextPage()) {
				mPageProvider.Alert_NoNextPage();
				return;
			}
			mCurlState = CURL_RIGHT;
			break;
		}
		
		// Type 4 always swaps: mPageRight gets the new content and mPageCurl keeps the page on
		// show; unlike type 2, mPageRight is added last.
		ReadMesh cm = mPageRight;
		ReadMesh cc = mPageCurl;
		mPageCurl = cm;
		mPageRight = cc;
		
		mAnimationDurationTime = 600;
		mPageCurl.setFlipTexture(false);
		mPageCurl.setRect(mRenderer
				.getPageRect(ReadRenderer.PAGE_RIGHT));
		mPageCurl.reset();
		mPageCurl.setTag("pagecurl");
		updatePage(mPageRight.getTexturePage(), prenextmode
				, false);
		mPageRight.setFlipTexture(false);
		mPageRight.setRect(mRenderer
				.getPageRect(ReadRenderer.PAGE_RIGHT));
		mPageRight.reset();
		
		
		mPageRight.setTag("pageright");
		mRenderer.removeReadMesh(mPageRight);
		mRenderer.removeReadMesh(mPageCurl);
		mRenderer.addReadMesh(mPageCurl);
		mRenderer.addReadMesh(mPageRight);
	}

	private void PageTuiOn(PointF pos, int prenextmode) {
		MyLog.e("推动","on");
		// Keeps the two meshes a page width apart. Previous: the new page in mPageRight at pos and
		// the old one at pos + width; next: the old one at pos and the new one at pos + width.
		// With width 720 and pos.x 200 the second mesh sits at 920.
		switch(prenextmode)
		{
		case 1:
			{
				PointF pt2 = new PointF();
				RectF r2 = mRenderer
					.getPageRect(ReadRenderer.PAGE_RIGHT);
				pt2.set(pos.x + (r2.right - r2.left), pos.y);
				mPageCurl.Tui(pt2);
				mPageRight.Tui(pos);
			}
			break;
		case 2:
			mPageCurl.Tui(pos);
			{
				PointF pt = new PointF();
				RectF r = mRenderer
						.getPageRect(ReadRenderer.PAGE_RIGHT);
				pt.set(pos.x+(r.right-r.left), pos.y);
				mPageRight.Tui(pt);
			}
			break;
		}
		requestRender();
	}

	private void PageTuiEnd() {
		MyLog.e("推动","end");
		RectF rightRect = mRenderer
				.getPageRect(ReadRenderer.PAGE_RIGHT);
		// Same run-out setup as PagePingYiEnd.
		if (mCurlState == CURL_LEFT || mCurlState == CURL_RIGHT) {
			mAnimationSource.set(mPointerPos.mPos);
			mAnimationStartTime = System.currentTimeMillis();
			if (mAnimationSource.x > (mDragStartPos.x)) {
				// back to the right page border
				mAnimationTarget.set(mDragStartPos);
				mAnimationTarget.x = mRenderer.getPageRect(
						ReadRenderer.PAGE_RIGHT).right;
			} else {
				// else move to left page border
				mAnimationTarget.set(mDragStartPos);
				mAnimationTarget.x = rightRect.left;
			}
			mAnimate = true;
			requestRender();
		}
	}

	private void PageCurlBegin(Integer prenextmode) {
		RectF rightRect = mRenderer
				.getPageRect(ReadRenderer.PAGE_RIGHT);
		// Type 1 start: copies the pointer as drag start, with y limited by the rect's top and
		// bottom, fixes x on the left edge for previous or the right edge for next, then sets up
		// meshes through startCurl. Without a next page the turn is dropped and the paging flags
		// cleared.
		mDragStartPos.set(mPointerPos.mPos);
		if ((mDragStartPos.y) > rightRect.top)
			mDragStartPos.y = rightRect.top;
		else if (mDragStartPos.y < rightRect.bottom)
			mDragStartPos.y = rightRect.bottom;
		switch (prenextmode) {
		case 1:
			mAnimationDurationTime = 900;
			mDragStartPos.x = rightRect.left;
			startCurl(SET_CURL_TO_LEFT);
			break;
		case 2:
			mAnimationDurationTime = 600;
			mDragStartPos.x = rightRect.right;
			if (!mPageProvider.HasNextPage()) {
				mPageProvider.Alert_NoNextPage();
				isonpaging = false;
				mAnimate = false;
				return;
			}
			startCurl(SET_CURL_TO_RIGHT);
			break;
		}
		if (mCurlState == CURL_NONE) {
			
		}
	}

	private void PageCurlOn() {
		MyLog.e("cur", "pagecurlon");
		// Follows the pointer during a curl drag.
		updateCurlPos(mPointerPos);
	}

	private void PageCurlEnd() {
		RectF rightRect = mRenderer
				.getPageRect(ReadRenderer.PAGE_RIGHT);
		// Same run-out as PagePingYiEnd, but mDragStartPos is set here, so a curl released right
		// of its start falls back to the right edge and one released left of it finishes at the
		// left edge.
		if (mCurlState == CURL_LEFT || mCurlState == CURL_RIGHT) {
			mAnimationSource.set(mPointerPos.mPos);
			mAnimationStartTime = System.currentTimeMillis();
			if (mAnimationSource.x > (mDragStartPos.x)) {
				// back to the right page border
				mAnimationTarget.set(mDragStartPos);
				mAnimationTarget.x = mRenderer.getPageRect(
						ReadRenderer.PAGE_RIGHT).right;
			} else {
				// else move to left page border
				mAnimationTarget.set(mDragStartPos);
				mAnimationTarget.x = rightRect.left;
			}
			mAnimate = true;
			requestRender();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On focus, takes the visible frame size as the page size if none is known, loads or
		// creates the read setting, lays it out for that size, and starts the first load once.
		if (hasFocus) {
			((Activity) context).getWindowManager()
					.getDefaultDisplay().getWidth();
			((Activity) context).getWindowManager()
					.getDefaultDisplay().getHeight();
			Rect rect = new Rect();
			((Activity) context).getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(rect);
			int screenWidth = rect.width();// 手机屏幕的宽度
			int screenHeight = rect.height();
			mWindowHeight = screenHeight;
			if (this.mPageBitmapWidth == -1 || this.mPageBitmapHeight == -1) {
				mPageBitmapWidth = screenWidth;
				mPageBitmapHeight = screenHeight;
			}
			
			if (application.getReadsetting() == null) {
				LocalData.getInstance(context).GetReadSetting(context);
				// If loading leaves the application's setting null, a default one is built for the
				// current size.
				if (application.getReadsetting() == null) {
					BookReadSetting readsetting = new BookReadSetting();
					application.setReadsetting(readsetting);
					application.getReadsetting().SetDefault(context, mPageBitmapWidth,
							mPageBitmapHeight);
				}
			}
			application.getReadsetting().SetPagePara(mPageBitmapWidth,
					mPageBitmapHeight);
			application.getReadsetting().UpdateSetting(context);
			application.getReadsetting().setIsfromsave(false);
			if (!isloaddefault) {
				isloaddefault = true;
				UpdateDefaultPage();
			}
		}
	}

	public void ShowReadSettingView() {
		
		// Replaces any open settings popup with a new one that reports through callback and is
		// sized with the window height.
		isReadSettingView = true;
		ReadSettingPopUp.HidePopup();
		new ReadSettingPopUp(context, callback,mWindowHeight);
		ReadSettingPopUp.instance.ShowPopupFormButtom(this);
		MyLog.e("设置窗口", "显示设置窗口");
	}

	public void HideReadSettingView() {	
		isReadSettingView = false;
		ReadSettingPopUp.HidePopup();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		MyLog.e("gesture", "onDown");
		// Starts each gesture: stores the raw touch point, converts mPointerPos into renderer
		// coordinates, and fixes pressure at 0.8 unless pressure is enabled.
		mPointerPos.mPos.set(e.getX(), e.getY());
		clickstartpt.set(e.getX(), e.getY());
		mRenderer.translate(mPointerPos.mPos);

		if (mEnableTouchPressure) {
			mPointerPos.mPressure = e.getPressure();
		} else {
			mPointerPos.mPressure = 0.8f;
		}
		
		// A new PointF at the right edge, which also ends any sharing of lastreleasepoint with
		// mPointerPos.mPos.
		lastreleasepoint = new PointF(mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).right,e.getY());
		
		downcnt = 1;
		scrollcnt = 0;
		return true;
	}

	private Integer GetFlingPreNextType(MotionEvent me)
	{
		// Returns 1 (previous) or 2 (next). With the first-position setting, only a start in the
		// left third gives 1. Otherwise a release left of or at the start gives 2: start 800,
		// release 300 is next; start 300, release 800 is previous.
		Integer mode = 2;
		if (application.getReadsetting()
				.isPageTypeOnlyByFirstPos()) {
			if (clickstartpt.x <= mPageBitmapWidth / 3) {
				mode = 1;
			} else if (clickstartpt.x >= mPageBitmapWidth * 2 / 3) 
			{
				if(me.getX()<=clickstartpt.x)
				{
					mode = 2;
				}
			}
		} else 
		{
			if (me.getX() <=clickstartpt.x) 
			{
				mode = 2;
			} else mode = 1;
		}
		return mode;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		MyLog.e("gesture", "onFling");
		// Ends a running drag in the fling direction; returns false, so the fling is not reported
		// as consumed.
		if (isonpaging)
		{
			PageTurnEnd(e2);
		}
		return false;
	}

	/**
	 * Finishes the turn that onScroll began, in the direction the release point gives.
	 */
	private void PageTurnEnd(MotionEvent end) {
		if (application.getReadsetting() != null) {
			// Direction is taken again from the release point, so a drag that reverses ends in the
			// direction it finishes in.
			prenextmode = GetFlingPreNextType(end);
			switch (application.getReadsetting()
					.getPageTurnType()) {
			case 1:
				PageCurlEnd();
				break;
			case 2:
				PagePingYiEnd();
				break;
			case 3:
				PageEasyChange(prenextmode);
				break;
			case 4:	
				PageTuiEnd();
				break;
			}
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, final MotionEvent e2,
			float distanceX, float distanceY) {
		MyLog.e("gesture", "onScroll");
		// Runs on each move; the pointer is converted into renderer coordinates and the direction
		// recomputed every time.
		if (application.getReadsetting() != null) {
			pagetuiright = (int) (mPageBitmapWidth - e2.getX());
			mPointerPos.mPos.set(e2.getX(), e2.getY());
			mRenderer.translate(mPointerPos.mPos);
			if (mEnableTouchPressure) {
				mPointerPos.mPressure = e2.getPressure();
			} else {
				mPointerPos.mPressure = 0.8f;
			}
			prenextmode = GetFlingPreNextType(e2);
			if (prenextmode > 0) {
				scrollcnt++;
				switch (prenextmode) {
				// Previous: the first move requests the page and waits, and message 10000054
				// begins the turn with simpleorscrollclicktype 2. Later moves continue the drag
				// once it has begun, or show a wait toast until then.
				case 1:
					if(isgetpreon)
					{
						if(!isonpaging)
							CustomToAst.ShowToast(context, "正在获取数据，请稍后");
						else
							ScrollClickPaging();
					}else
					{
						simpleorscrollclicktype = 2;
						isgetpreon = true;
						mPageProvider.TurnToPrePage();
					}
					break;
				case 2:
					// With no next page the alert shows only on the first move of the gesture,
					// when scrollcnt and downcnt are both 1.
					if (!mPageProvider.HasNextPage()) {
						if(scrollcnt==downcnt)
							mPageProvider.Alert_NoNextPage();
						isonpaging = false;
						mAnimate = false;
						return false;
					}
				    ScrollClickPaging();
					break;
				}
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}
	
	private void ScrollClickPaging()
	{
		
		// The first call of a drag runs the turn type's Begin and sets isonpaging; later calls run
		// On. Type 3 only marks paging, as it changes the page at release.
		switch (application.getReadsetting()
				.getPageTurnType()) {
		case 1:
			MyLog.e("翻页滑动",String.valueOf(mAnimate));
			if (isonpaging)
				PageCurlOn();
			else {
				isonpaging = true;
				PageCurlBegin(prenextmode);
			}
			break;
		case 2:
			MyLog.e("平移",String.valueOf(isonpaging));
			if (isonpaging)
				
			{
				// Assigns the same PointF object, not a copy, so later writes to mPointerPos.mPos,
				// including the reset to mAnimationSource at the start of each animated frame,
				// also move lastreleasepoint.
				lastreleasepoint = mPointerPos.mPos;
				PagePingYiOn(mPointerPos.mPos, prenextmode);
			}
			else {
				isonpaging = true;
				PagePingYiBegin(prenextmode);
			}
			break;
		case 3:		
			isonpaging = true;
			break;
		case 4:
			MyLog.e("推动滑动",String.valueOf(isonpaging));
			if (isonpaging)
				
			{
				lastreleasepoint = mPointerPos.mPos;
				PageTuiOn(mPointerPos.mPos, prenextmode);
			}
			else {
				isonpaging = true;
				PageTuiBegin(prenextmode);
			}
			break;
		}
	}
	
	public void TurnPage(int mode)
	{
		// Simulates a tap through dispatchTouchEvent, so the tap path in onSingleTapUp decides the
		// turn. Mode 1 taps (60, height − 60), inside the left third for any width of at least 180
		// (width 1080: 60 ≤ 360), for previous; mode 2 taps the bottom-right corner for next.
		if(isReadSettingView)
			HideReadSettingView();
		if(mode==1)
		{
			MotionEvent e=MotionEvent.obtain(new Date().getTime(),new Date().getTime(), MotionEvent.ACTION_DOWN,60, (mPageBitmapHeight-60), 0);
			dispatchTouchEvent(e);
			e=MotionEvent.obtain(new Date().getTime(),new Date().getTime(), MotionEvent.ACTION_UP,60, (mPageBitmapHeight-60), 0);
			dispatchTouchEvent(e);
		}
		else if(mode==2)
		{
			MotionEvent e=MotionEvent.obtain(new Date().getTime(),new Date().getTime(), MotionEvent.ACTION_DOWN,mPageBitmapWidth, mPageBitmapHeight, 0);
			dispatchTouchEvent(e);
			e=MotionEvent.obtain(new Date().getTime(),new Date().getTime(), MotionEvent.ACTION_UP,mPageBitmapWidth, mPageBitmapHeight, 0);
			dispatchTouchEvent(e);
		}
	}
	
	private void SimpleClickPaging()
	{
		// A tap runs Begin and End together, so the turn animates from its start position with no
		// drag.
		isonpaging = true;
		switch (application.getReadsetting()
				.getPageTurnType()) {
			case 1:
				PageCurlBegin(prenextmode);
				PageCurlEnd();
				break;
			case 2:		
				PagePingYiBegin(prenextmode);
				PagePingYiEnd();
				break;
			case 3:	
				PageEasyChange(prenextmode);
				break;
			case 4:	
				PageTuiBegin(prenextmode);
				PageTuiEnd();
				break;
			}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Ignored while a turn runs or before the setting exists. A tap in the middle third of
		// both width and height toggles the settings popup; with width 1080 that means x from 360
		// to 720.
		lastreleasepoint = new PointF(0,0);
		if(isonpaging)
			return false;
		if(application.getReadsetting()==null)
			return false;
		MyLog.e("单击", String.valueOf(e.getX())+"_"+String.valueOf(e.getY()));
		if (e.getX() <= mPageBitmapWidth * 2 / 3 
				&& e.getX() >= mPageBitmapWidth * 1 / 3 
				&& e.getY() >= mPageBitmapHeight * 1 / 3
				&& e.getY() <= mPageBitmapHeight * 2 / 3) 
		{
			if (isReadSettingView)
				HideReadSettingView();
			else
				ShowReadSettingView();
			return true;
		}
		switch (application.getReadsetting()
				.getPageTurnType()) {
			// Slide types start a tap's run from the right edge, so onDrawFrame takes its
			// full-width path.
			case 2:
				lastreleasepoint = new PointF(mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).right,e.getY());
				break;
			case 4:	
				lastreleasepoint = new PointF(mRenderer.getPageRect(ReadRenderer.PAGE_RIGHT).right,e.getY());
				break;
			}
		prenextmode = 2;
		// Left third: requests the previous page and returns, and message 10000054 later calls
		// SimpleClickPaging; a second tap while waiting only shows a toast.
		if (e.getX() <= mPageBitmapWidth / 3) {
			if(isgetpreon)
			{
				CustomToAst.ShowToast(context, "正在获取数据，请稍后");
			}else
			{
				simpleorscrollclicktype = 1;
				isgetpreon = true;
				mPageProvider.TurnToPrePage();
				prenextmode = 1;
			}
			return false;
		} else if (e.getX() >= mPageBitmapWidth * 2 / 3) {
			if (!mPageProvider.HasNextPage()) {
				mPageProvider.Alert_NoNextPage();
				return false;
			}
			prenextmode = 2;
			
		}
		// Reached for the right third and for middle-column taps above or below the centre band,
		// all as next page.
		SimpleClickPaging();
		return true;
	}

	/**
	 * Pointer point in renderer coordinates after translate, with the pressure that scales the
	 * curl radius.
	 */
	private class PointerPosition {
		PointF mPos = new PointF();
		float mPressure;
	}

}
