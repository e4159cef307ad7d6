/*
 * Runs the reading screen for the book that the application holds as the one to open. It builds a
 * PageFactory over a page provider chosen by book type, binds it to a PageWidget, and lays a top
 * and bottom menu with ad slots over the page. The provider, CommandHelper, PayUtility, the page
 * widget and the settings dialog all get the single Handler callback, so their results arrive as
 * numbered Message codes and are handled on the thread that created the handler before views or
 * pageFactory are touched. A BroadcastReceiver feeds battery, clock, login and setting changes
 * into the same objects. onResume and onPause bracket reading time and save the last position, and
 * onDestroy tears everything down and reports the seconds read.
 */
package com.ralbezo.core.booklib.read;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.activity.FontManageActivity;
import com.ralbezo.core.booklib.activity.ReadMoreSettingActivity;
import com.ralbezo.core.booklib.base.BasePushActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.db.LocalData;
import com.ralbezo.core.booklib.dialog.ReadSettingDialog;
import com.alsazo.entity.BookMark;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.ad.AppAdInfo;
import com.ralbezo.core.booklib.entity.ad.AppSettingAdInfo;
import com.ralbezo.core.booklib.entity.book.BookChapter;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.popup.ReadSettingPopUp;
import com.ralbezo.core.booklib.read.provider.ChapterReadPageProvider;
import com.ralbezo.core.booklib.read.provider.IPageProvider;
import com.ralbezo.core.booklib.utility.BrightnessUtil;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.FastClickUtil;
import com.ralbezo.core.booklib.utility.FontsUtils;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.TurnToActivityUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.webservice.BookDataService;

import java.text.DecimalFormat;
import java.util.HashMap;

public class ReadActivity extends BasePushActivity implements
		IActivityInterface, OnGlobalLayoutListener {
	private static final String TAG = "ReadActivity";

	private static final String EXTRA_BOOK = "bookList";

	/**
	 * Code posted by the PageEvent listener; its obj is a Float fraction of the chapter read,
	 * which the handler shows as a percentage and on the seek bar.
	 */
	private static final int MESSAGE_CHANGEPROGRESS = 1;

	/**
	 * app 应用层
	 */
	private CustumApplication application;

	private Context ctx;

	// 书籍基本信息
	private TagBooksInfo bookinfo;

	/**
	 * Reading preferences (brightness, volume, page mode, typeface, wake behaviour), created once
	 * in onCreate and read by readsetting, InitData and onKeyDown.
	 */
	private Config config;
	/**
	 * Owns pagination and drawing; nearly every handler case and listener delegates to it, so it
	 * must exist before InitUI and InitListener run.
	 */
	private PageFactory pageFactory;
	/**
	 * Stays null when bookinfo is null or the book type is 2000; it is then passed to
	 * InitPageFactory as null, and onActivityResult's calls on it fall into its catch blocks.
	 */
	private IPageProvider provider;
	/**
	 * True while the top and bottom menu is on screen; page turns by touch are refused and the
	 * system bars are shown while it is set.
	 */
	private Boolean isShow = false;
	private RelativeLayout rl_back;
	private RelativeLayout rl_bookmark;
	private RelativeLayout rl_buy;
	private PageWidget bookpage;
	private LinearLayout setting_chapterlist;
	private LinearLayout setting_setting;
	private LinearLayout setting_daoju;
	private LinearLayout setting_download;
	private LinearLayout setting_changdu;
	private RelativeLayout rl_top;
	private RelativeLayout rl_bottom;
	private RelativeLayout rl_kefu;
	private PowerManager pm;
	/**
	 * Held only while config asks for the screen to stay bright; readsetting creates it at most
	 * once and it is released either there or in onDestroy.
	 */
	private PowerManager.WakeLock mWakeLock;

	// 辅助类
	protected CommandHelper helper = null;

	// 支付辅助类
	private PayUtility paytool = null;

	/**
	 * Start of the current reading span, reset in onResume so time spent paused is not counted.
	 */
	private Long beginreadtime = System.currentTimeMillis();
	/**
	 * Whole seconds read across all spans, summed in onPause and reported from onDestroy.
	 */
	private Integer readtime = 0;
	private ReadSettingDialog readSettingDialog = null;
	/**
	 * Countdown that shows the remaining display seconds of the top ad; hideReadSetting cancels it
	 * and showReadSetting replaces it.
	 */
	private MyCount count;
	private ImageLoader loader = null;

	/**
	 * Ad slots loaded by InitAdData from LocalData; the click listeners read them and act only
	 * when the slot and its recommendation are non-null.
	 */
	private AppAdInfo TopAd = null;
	private AppAdInfo RightAd = null;
	private AppAdInfo FootAd = null;
	private Animation enterAnimation;
	private Animation exitAnimation;
	public AudioManager mAudioManager;
	private ImageView read_footad;
	private SystemBarTintManager tintManager;

	/**
	 * 界面布局控件 Start
	 */
	private TextView tv_chaptername;

	private RelativeLayout rootlayout;
	private TextView tv_pre;
	private TextView tv_next;
	private TextView tv_progress;
	private SeekBar sb_progress;

	/**
	 * 界面布局控件 End
	 */

	/*
	 * 广播接收器 接收电池状态、时间、登录成功及阅读设置相关广播
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Each action is compared by string; battery and time only redraw the status area of
			// the page, while the custom actions reach settings, login handling and system UI.
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) { // 电池状态发送变化
				// 更新电池电量
				Log.e(TAG, Intent.ACTION_BATTERY_CHANGED);
				// Battery level extra, 0 when it is absent; pageFactory gets the raw value.
				int level = intent.getIntExtra("level", 0);
				pageFactory.updateBattery(level);
			} else if (intent.getAction().equals(
					"android.intent.action.TIME_TICK")) {
				Log.e(TAG, "android.intent.action.TIME_TICK");
				pageFactory.updateTime();
			} else if (intent.getAction().equalsIgnoreCase(
					"android.intent.action.user_userloginsuccess")) {
				HandleBroadCast(intent);
			} else if (intent.getAction().equalsIgnoreCase(
					"android.intent.action.read_updatereadsetting")) {
				// readsetting reapplies wake and volume state, then the typeface is reloaded from
				// the path stored in config; an exception from either step is caught and dropped
				// so the receiver keeps running.
				try {
					readsetting();
					pageFactory.changeTypeface(FontsUtils.getTypeface(context,
							config.getTypefacePath()));
				} catch (Exception e) {
				}
			} else if (intent.getAction().equalsIgnoreCase(
					"android.intent.action.read_settingsetdefault")) {
				// Closes the settings popup and reapplies the settings before the current page is
				// redrawn with them.
				ReadSettingPopUp.HidePopup();
				readsetting();
				pageFactory.currentPage();
			} else if (intent.getAction().equalsIgnoreCase(
					"android.intent.action.read_hidesystemui")) {
				// Routed through the handler so hideSystemUI runs on the handler's thread like the
				// other UI changes.
				callback.sendEmptyMessage(40000021);

			}
		}
	};

	/**
	 * Central dispatcher for every numbered code sent by the helper, provider, pay tool, page
	 * widget and dialogs; unknown codes are ignored by the default branch.
	 */
	private Handler callback = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_CHANGEPROGRESS: {
				// 得到章节阅读进度
				float pro = (Float) msg.obj;
				showProgress(pro);
				setSeekBarProgress(pro);
				break;
			}
			case 10000024: {
				// Result of opening the book; a null chapter still reaches openbooksuccess after
				// the failure toast, so the factory receives null in that case.
				BookChapter chapterinfo = null;
				if (msg.obj != null) {
					// 设置当前章节信息
					chapterinfo = ((BookChapter) msg.obj);
				} else {
					CustomToAst.showCentreToast(ctx,
							getResources()
									.getString(R.string.chapter_failure),
							Toast.LENGTH_SHORT);
				}
				pageFactory.openbooksuccess(chapterinfo);
				break;
			}
			case 10000025:
				CustomToAst.showCentreToast(ctx,
						getResources().getString(R.string.chapter_failure),
						Toast.LENGTH_SHORT);
				// Failure here closes the reader instead of staying on an empty page.
				finish();
				break;
			case 10000044:
				// Captures the chapter now displayed so that the buy flow, and the download case
				// below, act on what the reader sees.
				chapter = pageFactory.GetCurrentDisplay();
				new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);
				// Offline, the loading popup that was just shown is hidden again and a toast
				// explains why; online, the popup stays up while ShowBookBuy runs.
				if (NetStatus.isNetworkAvailable(ctx) == false) {
					CustomToAst
							.showCentreToast(
									ctx,
									"\u6ca1\u6709\u8fde\u63a5\u5230\u7f51\u7edc\u6216\u8005\u7f51\u7edc\u4fe1\u53f7\u4e0d\u597d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5",
									Toast.LENGTH_SHORT);
					LoadingPopUp.HidePopup();
				} else {
					helper.ShowBookBuy(chapter);
				}
				break;
			case 10000045:
				pageFactory.AddBookMark();
				break;
			case 10000046:
				// The network check comes before the popup here, so nothing needs hiding when
				// offline.
				if (!NetStatus.isNetworkAvailable(ctx)) {
					CustomToAst
							.showCentreToast(
									ctx,
									"\u6ca1\u6709\u8fde\u63a5\u5230\u7f51\u7edc\u6216\u8005\u7f51\u7edc\u4fe1\u53f7\u4e0d\u597d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5",
									Toast.LENGTH_SHORT);
					break;
				}
				new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);
				chapter = pageFactory.GetCurrentDisplay();

				// Builds an ampersand-joined query, for example
				// bookid=12&bookname=Title&bookimg=url&chapterid=34, that HandleOp reads as its
				// parameters for the download operation.
				BookShelfTopRecom recomdto = new BookShelfTopRecom(
						"downbook", "bookid="
								+ bookinfo.getBookID()
								+ "&bookname="
								+ bookinfo.getBookTitle()
								+ "&bookimg="
								+ bookinfo.getBookImg()
								+ "&chapterid="
								+ chapter.getChapterID());
				helper.HandleOp(recomdto);
				break;
			case 10000047:
				hideReadSetting();
				// Closes the menu first so the operation opened by HandleOp is not covered by it.
				BookShelfTopRecom luckrecom = new BookShelfTopRecom("toluck",
						"lucktype=6");
				helper.HandleOp(luckrecom);
				break;
			case 10000048:
				// Refreshes ad slots before toggling, the same toggle the page widget's center tap
				// performs.
				InitAdData();
				if (isShow) {
					hideReadSetting();
				} else {
					showReadSetting();
				}
				break;
			// Bookmark add results from pageFactory.AddBookMark are reported with a long toast.
			case 10000050:
				CustomToAst.showCentreToast(ctx, "添加书签成功。", Toast.LENGTH_LONG);
				break;
			case 10000051:
				CustomToAst.showCentreToast(ctx, "书签添加失败，请稍后再试。",
						Toast.LENGTH_LONG);
				break;
			case 10000052:
				// Hides the loading popup shown by the buy or download case before reporting the
				// failure.
				LoadingPopUp.HidePopup();
				CustomToAst.showCentreToast(ctx,
						getResources().getString(R.string.chapter_failure),
						Toast.LENGTH_SHORT);
				break;
			case 10000053: {
				// The target chapter and offset arrive in the message bundle under "chapter" and
				// "offset"; a chapter not yet bought goes to ChapterBuy instead of the jump.
				BookChapter jumpchapter = (BookChapter) msg.getData()
						.getSerializable("chapter");
				String offset = msg.getData().getString("offset");
				Boolean hasbuy = BookChapter.CheckHasBuy(jumpchapter);
				if (!hasbuy) {
					pageFactory.ChapterBuy();
				} else {
					pageFactory.JumpToChpter(jumpchapter, offset);
				}
				break;
			}
			case 10000055:
				if (msg.obj != null) {
					String tips = (String) msg.obj;
					CustomToAst.showCentreToast(ctx, tips, Toast.LENGTH_SHORT);
				} else {
					CustomToAst.showCentreToast(ctx,
							getResources()
									.getString(R.string.chapter_failure),
							Toast.LENGTH_SHORT);
				}
				break;
			case 10000058:
				CustomToAst.showCentreToast(ctx,
						getResources().getString(R.string.chapter_nopre),
						Toast.LENGTH_SHORT);
				// After the toast the factory is told to use its handling for the case with no
				// previous chapter.
				pageFactory.ChooseTurnPrePageType(true);
				break;
			case 10000059:
				// Both cases open another activity with an empty Intent through
				// TurnToActivityUtils.
				TurnToActivityUtils.turnToActivty((Activity)ctx, new Intent(), ReadMoreSettingActivity.class);
				break;
			case 10000061:
				TurnToActivityUtils.turnToActivty((Activity)ctx, new Intent(), FontManageActivity.class);
				break;
			case 10000064:
				if (msg.obj != null) {
					String tips = (String) msg.obj;
					CustomToAst.showCentreToast(ctx, tips, Toast.LENGTH_SHORT);
				} else {
					CustomToAst.showCentreToast(ctx,
							getResources()
									.getString(R.string.chapter_failure),
							Toast.LENGTH_SHORT);
				}
				// Shows the message, then redraws the current page so the view returns to a
				// consistent state.
				pageFactory.currentPage();
				break;
			case 10000065:
				CustomToAst.showCentreToast(ctx,
						getResources().getString(R.string.chapter_nonext),
						Toast.LENGTH_SHORT);
				// Tells the factory that there is no next chapter after the toast.
				pageFactory.clicknonextchapter();
				break;
			case 10000100:
				// Same pay scene string that the menu's setting_changdu button builds, used here
				// after a login finishes.
				helper.ShowUserPay("payscene=readsetting&bookid="+bookinfo.getBookID());
				break;
			case 10000624:
				if (msg.obj != null) {
					// Passes the pay result text on to PayUtility only when present.
					paytool.HandleWeiXinPayResult(msg.obj.toString());
				}
				break;
			case 40000003: {
				BookChapter prechapter = null;
				if (msg.obj != null) {
					prechapter = ((BookChapter) msg.obj);
				} else {
					CustomToAst.showCentreToast(ctx,
							getResources()
									.getString(R.string.chapter_failure),
							Toast.LENGTH_SHORT);
				}
				// Result of turning back a chapter; if CheckHasBuy says it is not bought, the
				// current page is redrawn and the chapter buy prompt shown instead of turning.
				Boolean hasbuy_pre = BookChapter.CheckHasBuy(prechapter);
				if (!hasbuy_pre) {
					pageFactory.currentPage();
					helper.ShowChapterBuy(prechapter);
					break;
				}
				pageFactory.turnprechaptersuccess(prechapter);
				break;
			}
			case 40000004: {
				// Mirror of the previous case for turning to the next chapter.
				BookChapter nextchapter = null;
				if (msg.obj != null) {
					nextchapter = ((BookChapter) msg.obj);
				} else {
					CustomToAst.showCentreToast(ctx,
							getResources()
									.getString(R.string.chapter_failure),
							Toast.LENGTH_SHORT);
				}
				Boolean hasbuy_next = BookChapter.CheckHasBuy(nextchapter);
				if (!hasbuy_next) {
					pageFactory.currentPage();
					helper.ShowChapterBuy(nextchapter);
					break;
				}
				pageFactory.turnnextchaptersuccess(nextchapter);
				break;
			}
			case 40000009:
				pageFactory.ChapterBuy();
				break;
			case 40000010:
				pageFactory.BookBuy();
				break;
			case 40000011: {
				// Same buy check as the turn cases, but for the previous-chapter button; a null
				// obj shows no toast here and goes straight to the check.
				BookChapter preonclickchapter = null;
				if (msg.obj != null) {
					preonclickchapter = ((BookChapter) msg.obj);
				}
				Boolean hasbuy_pre = BookChapter.CheckHasBuy(preonclickchapter);
				if (!hasbuy_pre) {
					pageFactory.currentPage();
					helper.ShowChapterBuy(preonclickchapter);
					break;
				}
				pageFactory.clickprechaptersuccess(preonclickchapter);
				break;
			}
			case 40000013: {
				BookChapter nextonclickchapter = null;
				if (msg.obj != null) {
					nextonclickchapter = ((BookChapter) msg.obj);
				}
				Boolean hasbuy_next = BookChapter.CheckHasBuy(nextonclickchapter);
				if (!hasbuy_next) {
					pageFactory.currentPage();
					helper.ShowChapterBuy(nextonclickchapter);
					break;
				}
				pageFactory.clicknextchaptersuccess(nextonclickchapter);
				break;
			}
			// Both button error codes show the sent text, or the generic chapter failure string
			// when none is sent.
			case 40000012:
			case 40000014:
				if (msg.obj != null) {
					String err = (String) msg.obj;
					CustomToAst.showCentreToast(ctx, err, Toast.LENGTH_SHORT);
				} else {
					CustomToAst.showCentreToast(ctx,
							getResources()
									.getString(R.string.chapter_failure),
							Toast.LENGTH_SHORT);
				}
				break;
			case 40000020:
				// Passes the new last chapter to the factory only when one is sent.
				if (msg.obj != null) {
					BookChapter lastchapter = (BookChapter) msg.obj;
					pageFactory.changelastChapter(lastchapter);
				}
				break;
			case 40000021:
				hideSystemUI();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Last chapter read from pageFactory by the buy and download cases.
	 */
	private BookChapter chapter = null;
	private ImageView readtopad_iv;
	private TextView readtopad_tv;
	private ImageView readsetting_luckybtn;
	private ImageView readsetting_bookpage;
	/**
	 * Seconds the top ad stays shown, parsed from the ad's extra data; 0 turns the countdown off.
	 */
	private int displaytime;
	/**
	 * Whole seconds left on the countdown, kept so a paused countdown can resume.
	 */
	private long curTime;
	/**
	 * Set when hideReadSetting cancels a running countdown; showReadSetting clears it once it
	 * resumes.
	 */
	private boolean isPause = false;
	private FrameLayout readtopad_fl;
	/**
	 * Last display height seen, compared in onGlobalLayout to detect a size change.
	 */
	private int usableHeightPrevious;

	/*
	 * 活动创建
	 */@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read);
		Log.e("devlog",
				"ReadActivity=================================================="
						+ System.currentTimeMillis());
		ctx = this;
		Log.e("readlog:start", String.valueOf(System.currentTimeMillis()));
		application = (CustumApplication) getApplication();
		// Book chosen by the calling screen through the application; it can be null, which several
		// methods check.
		bookinfo = application.getToopenbookinfo();
		helper = new CommandHelper(ctx, callback);
		// 初始化支付工具
		try {
			paytool = new PayUtility();
			paytool.InitUtility(this, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		beginreadtime = System.currentTimeMillis();
		config = Config.createConfig(ctx);
		pageFactory = new PageFactory();
		loader = new ImageLoader(ctx, true);
		enterAnimation = AnimationUtils.loadAnimation(this,
				R.anim.dialog_top_enter);
		exitAnimation = AnimationUtils.loadAnimation(this,
				R.anim.dialog_top_exit);
		// Registered before the UI exists; the receiver is unregistered in onDestroy.
		RegisterReceiver();

		Log.e("readlog:startUI", String.valueOf(System.currentTimeMillis()));
		// Views must be bound first, since the provider, window and data steps below all use them.
		InitUI();
		Log.e("readlog:endUI", String.valueOf(System.currentTimeMillis()));
		initChapterReadPageProvider();
		// Creates tintManager, which hideSystemUI in InitData dereferences, so this must run
		// before InitData.
		initWindow();
		// Runs after the provider is built because the provider is handed to InitPageFactory
		// there.
		InitData();
		InitListener();
		// This activity is notified of every layout pass; the listener is removed again in
		// onDestroy.
		rootlayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
		// Baseline height, so the first layout pass at the same height does not trigger
		// UpdateFactory.
		usableHeightPrevious = getWindowManager().getDefaultDisplay()
				.getHeight();
	}

	/**
	 * 按照图书类型加载页面数据提供者
	 */
	private void initChapterReadPageProvider() {
		if (bookinfo != null) {
			// Type 2 and every other type except 2000 get a ChapterReadPageProvider.
			switch (bookinfo.getBookType()) {

			case 2:
				provider = new ChapterReadPageProvider();
				provider.InitPageProvider(ctx, callback, bookinfo, helper);
				break;
			// 此类型不加载数据提供者
			case 2000:
				break;
			default:
				provider = new ChapterReadPageProvider();
				provider.InitPageProvider(ctx, callback, bookinfo, helper);
				break;
			}
		}
	}

	private void readsetting() {
		// Remembers the current ring volume so onKeyDown can restore it later.
		config.setSystemVolume(mAudioManager
				.getStreamVolume(AudioManager.STREAM_RING));
		if (config.getIsBrightWhenRead()) {
			Log.e("bright", "开始配置亮度");
			// The null check keeps a second call from acquiring another lock; the window flag is
			// added each time.
			if (mWakeLock == null) {
				pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				mWakeLock = pm
						.newWakeLock(
								PowerManager.SCREEN_DIM_WAKE_LOCK,
								"My Tag");
				mWakeLock.acquire();
			}
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			// Turning the option off releases the lock and drops the keep-screen-on flag.
			if (mWakeLock != null) {
				mWakeLock.release();
				mWakeLock = null;
			}
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	private void initWindow() {
		tintManager = new SystemBarTintManager(this);
		readsetting();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void hideSystemUI() {
		// Immersive sticky mode hides the status and navigation bars while the page still lays out
		// full screen.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		tintManager.setStatusBarTintEnabled(false);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void showSystemUI() {
		// Keeps the full-screen layout but brings the status bar back, translucent and tinted with
		// read_dialog_bg, for when the menu is open.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(getResources().getColor(
				R.color.read_dialog_bg));
	}

	/**
	 * 注册广播
	 */
	private void RegisterReceiver() {
		// Covers battery, minute ticks, settings updates, login success, settings reset and the
		// request to hide system UI.
		IntentFilter mfilter = new IntentFilter();
		// 电池变化广播
		mfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		mfilter.addAction(Intent.ACTION_TIME_TICK);
		mfilter.addAction("android.intent.action.read_updatereadsetting");
		mfilter.addAction("android.intent.action.user_userloginsuccess");
		mfilter.addAction("android.intent.action.read_settingsetdefault");
		mfilter.addAction("android.intent.action.read_hidesystemui");
		registerReceiver(myReceiver, mfilter);
	}

	@Override
	public void InitData() {
		// 在 API 14~18 上以软件层绘制阅读页
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			bookpage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		hideSystemUI();
		// A custom brightness is applied only when config does not follow the system value.
		if (!config.isSystemLight()) {
			BrightnessUtil.setBrightness(this, config.getLight());
		}
		bookpage.setPageMode(config.getPageMode());
		// Wires book, provider, config and handler into the factory before it is given the widget
		// and asked to open the book.
		pageFactory.InitPageFactory(ctx, bookinfo, provider, config, callback);
		pageFactory.setPageWidget(bookpage);
		Log.e("readlog:beginopenbook",
				String.valueOf(System.currentTimeMillis()));
		pageFactory.OpenBook();
	}

	private void InitAdData() {
		// With no setting ad info stored, the slots keep whatever visibility they already had.
		if (LocalData.getInstance(ctx).GetSettingAdInfo() != null) {
			AppSettingAdInfo appSettingAdInfo = LocalData.getInstance(ctx)
					.GetSettingAdInfo();
			TopAd = appSettingAdInfo.getTopAd();
			RightAd = appSettingAdInfo.getRightAd();
			FootAd = appSettingAdInfo.getFootAd();

			// topad
			if (TopAd != null) {
				readtopad_fl.setVisibility(View.VISIBLE);
				loader.loadImage(TopAd.getAdImage(), readtopad_iv);
				// Extra data is split on & into key=value pairs; for example displaytime=5&x=1
				// gives 5, and a missing key gives 0. Without extra data displaytime keeps its
				// last value.
				if (StringUtils.isNotNull(TopAd.getAdPlusData())) {
					HashMap<String, String> paras = LeDuUtil.GetPara(TopAd
							.getAdPlusData(), "&");
					displaytime = LeDuUtil.GetParaValue(paras, "displaytime", 0);
				}
			} else {
				readtopad_fl.setVisibility(View.GONE);
			}
			// The right and foot slots follow the same rule as the top one: shown with their image
			// when set, hidden otherwise.
			if (RightAd != null) {
				readsetting_luckybtn.setVisibility(View.VISIBLE);
				loader.loadImage(RightAd.getAdImage(), readsetting_luckybtn);
			} else {
				readsetting_luckybtn.setVisibility(View.GONE);

			}
			if (FootAd != null) {
				read_footad.setVisibility(View.VISIBLE);
				loader.loadImage(FootAd.getAdImage(), read_footad);
			} else {
				read_footad.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void InitListener() {
		// Closes the menu before finishing so its state and the system UI are reset.
		rl_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideReadSetting();
				finish();

			}
		});
		sb_progress.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			// progress（存储seekbar当前值） fromUser（判断是否是用户拖动的）
			float pro;

			// 拖动条停止拖动的时候调用
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The factory only moves when dragging ends, using the last value seen in
				// onProgressChanged.
				pageFactory.changeProgress(pro);
			}

			// 拖动条开始拖动的时候调用
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// 拖动条进度改变的时候调用
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The bar works on a 10000 scale; for example 2534 becomes 0.2534 and is shown as
				// 25.3%.
				pro = (float) ((double) progress / 10000);
				showProgress(pro);
			}
		});
		bookpage.setTouchListener(new PageWidget.TouchListener() {

			@Override
			public void center() {
				// A tap on the page center toggles the menu.
				if (isShow) {
					hideReadSetting();
				} else {
					showReadSetting();
				}
			}

			@Override
			public Boolean prePage() {
				Boolean b = null;
				// While the menu is open, false tells the widget not to turn; otherwise the
				// factory turns and true is returned.
				if (isShow) {
					b = false;
				} else {
					pageFactory.prePage();
					b = true;
				}
				return b;
			}

			@Override
			public Boolean nextPage() {
				Log.e("setTouchListener", "nextPage");
				Boolean b = null;
				if (isShow) {
					b = false;
				} else {
					pageFactory.ChooseTurnNextPageType();
					b = true;
				}
				return b;
			}

			// An aborted page drag lets the factory undo its turn.
			public void cancel() {
				pageFactory.cancelPage();
			}
		});

		pageFactory.setPageEvent(new PageFactory.PageEvent() {

			@Override
			public void changeProgress(float progress) {
				// Progress is posted as a message instead of setting views directly, so the
				// handler updates text and bar together.
				Message message = new Message();
				message.what = MESSAGE_CHANGEPROGRESS;
				message.obj = progress;
				callback.sendMessage(message);
			}
		});

		// 更新章节名称
		pageFactory
				.setUpdateChapterNameEvent(new PageFactory.UpdateChapterNameEvent() {

					@Override
					public void changechaptername(final String name) {
						// The chapter name is cut by subString with a limit of 10 before it is
						// shown.
						final String charterName = LeDuUtil.subString(name, 10);
						tv_chaptername.setText(charterName);
					}
				});
		// 上一章、下一章
		tv_pre.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pageFactory.OnclickPreChapter();
			}
		});

		tv_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pageFactory.OnclickNextChapter();
			}
		});
		setting_chapterlist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// FastClickUtil drops rapid repeat taps so each action opens only once.
				if (!FastClickUtil.isFastDoubleClick()) {
					hideReadSetting();
					// Asks the helper to open the chapter list for this book, marked as opened
					// from the reader.
					BookShelfTopRecom recomdto = new BookShelfTopRecom(
							"openscchapterlist",
							"bookid=" + bookinfo.getBookID()
									+ "&isfromreadactivity=true");
					helper.HandleOp(recomdto);
				}
			}
		});
		setting_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastClickUtil.isFastDoubleClick()) {
					hideReadSetting();
					readSettingDialog = new ReadSettingDialog(ctx, callback,
							bookpage, pageFactory);
					readSettingDialog.show();
				}

			}
		});
		setting_download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastClickUtil.isFastDoubleClick()) {
					hideReadSetting();
					// The download itself runs in the handler's code 10000046, which checks the
					// network first.
					callback.sendEmptyMessage(10000046);
				}
			}
		});
		setting_changdu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastClickUtil.isFastDoubleClick()) {
					helper.ShowUserPay("payscene=readsetting&bookid="+bookinfo.getBookID());
				}
			}
		});
		rl_kefu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastClickUtil.isFastDoubleClick()) {
					BookShelfTopRecom recom = new BookShelfTopRecom("tokefu");

					helper.HandleOp(recom);
				}
			}
		});

		rl_bookmark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!FastClickUtil.isFastDoubleClick()) {

					callback.sendEmptyMessage(10000045);
				}
			}
		});
		// Buy is made visible here, after InitUI, except for book type 1 and types 2000 and up,
		// which keep InitUI's INVISIBLE.
		if (bookinfo == null
				|| (bookinfo.getBookType() != 1 && bookinfo.getBookType() < 2000)) {
			rl_buy.setVisibility(View.VISIBLE);
		}
		rl_buy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastClickUtil.isFastDoubleClick()) {

					hideReadSetting();
					// Goes through the handler's buy code 10000044, after the menu is closed.
					callback.sendEmptyMessage(10000044);
				}
			}
		});
		rl_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastClickUtil.isFastDoubleClick()) {
					hideReadSetting();
				}
			}
		});
		setting_daoju.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastClickUtil.isFastDoubleClick()) {
					// The handler closes the menu before opening the operation.
					callback.sendEmptyMessage(10000047);
				}
			}
		});
		readsetting_luckybtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastClickUtil.isFastDoubleClick()) {
					// Without an ad recommendation the right button only shows a failure toast.
					if (RightAd != null
							&& RightAd.getAdRecom() != null) {
						helper.HandleOp(RightAd.getAdRecom());
					} else {
						CustomToAst.showCentreToast(ctx, "获取内容失败，请稍后再试",
								Toast.LENGTH_SHORT);
					}
				}
			}
		});
		// The top and foot ads do nothing when their recommendation is missing.
		readtopad_fl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastClickUtil.isFastDoubleClick()) {
					if (TopAd != null && TopAd.getAdRecom() != null) {
						helper.HandleOp(TopAd.getAdRecom());
					}
				}
			}
		});

		read_footad.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastClickUtil.isFastDoubleClick()) {
					if (FootAd != null && FootAd.getAdRecom() != null) {
						helper.HandleOp(FootAd.getAdRecom());
					}
				}
			}
		});
		// Opens the book page operation with the book type and ID as parameters.
		readsetting_bookpage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastClickUtil.isFastDoubleClick()) {
					BookShelfTopRecom recomdto = new BookShelfTopRecom(
							"bookpage", "booktype="
									+ bookinfo.getBookType() + "&bookid="
									+ bookinfo.getBookID());
					helper.HandleOp(recomdto);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// System UI stays visible only while the menu is open.
		if (!isShow) {
			hideSystemUI();
		}
		// Starts a new reading span; onPause adds it to readtime.
		beginreadtime = System.currentTimeMillis();
		// 统计阅读
		if (application != null && ctx != null) {
			application.OnActivityResume(ctx);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The last-read position is saved on each pause, and any exception is dropped so the
		// lifecycle continues.
		try {
			// 保存阅读进度
			if (pageFactory != null) {
				pageFactory.LogBookLastReadInfo(bookinfo);
			}
		} catch (Exception e) {
		}

		Long stopreadtime = System.currentTimeMillis();

		// The cast applies to the millisecond difference, then division truncates; for example
		// 65400 ms adds 65 seconds.
		readtime = readtime
				+ (int) (stopreadtime - beginreadtime) / 1000;
		// 统计阅读
		if (application != null && ctx != null)
			application.OnActivityPause(ctx);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (callback != null) {
			// Pending handler messages are dropped first so none reaches views or pageFactory
			// after they are torn down.
			callback.removeCallbacksAndMessages(null);
		}
		rootlayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		pageFactory.clear();
		// Matches the registration in onCreate.
		unregisterReceiver(myReceiver);
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
		try {
			// Reports the total read seconds on a background thread.
			new AsyncTask<Object, Object, Object>() {
				@Override
				protected Object doInBackground(Object... params) {
					return BookDataService.UserReportReadTime(ctx, bookinfo
							.getBookID(), readtime);
				}
			}.execute();
		} catch (Exception e) {
		}
		if (bookpage != null) {
			// Releases the widget's page resources and drops the reference.
			bookpage.releasePage();
			bookpage = null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isMenu = true;
		// Only a nonzero ring volume is saved, so a muted ring does not overwrite the level
		// remembered in config.
		int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
		if (volume > 0)
			config.setSystemVolume(volume);
		// 返回键：菜单显示时先隐藏菜单
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open menu and consumes the key.
			if (isShow) {
				hideReadSetting();
				return isMenu;
			}
			// With the menu closed, back finishes the activity and still falls through to the
			// default handling.
			finish();
		} else if ((config.getIsTurnPageByVolume() != null && config
				.getIsTurnPageByVolume())) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				pageFactory.nextPage();
				return isMenu;
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				pageFactory.prePage();
				return isMenu;
			}

		} else {
			// With volume paging off, any key other than back resets the ring stream to the volume
			// stored in config before default handling.
			mAudioManager.setStreamVolume(AudioManager.STREAM_RING,
					config.getSystemVolume(),
					AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Volume key releases are always consumed here.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			return true;
		return super.onKeyUp(keyCode, event);
	}

	private void showReadSetting() {
		// Ads are refreshed each time the menu opens, which also sets displaytime for the
		// countdown below.
		InitAdData();
		isShow = true;
		showSystemUI();
		rl_bottom.startAnimation(enterAnimation);
		rl_top.startAnimation(enterAnimation);
		rl_bottom.setVisibility(View.VISIBLE);
		rl_top.setVisibility(View.VISIBLE);
		LocalData.getInstance(this).setIsShowGuidePage(false);
		if (displaytime != 0) {
			readtopad_tv.setVisibility(View.VISIBLE);
			// A paused countdown with time left resumes from curTime; otherwise a fresh one
			// starts. Example: displaytime 5, hidden with 3 s left, gives curTime 3 and isPause
			// true, so the next show runs MyCount(3000, 1000).
			if (curTime != 0 && isPause) {
				count = new MyCount(curTime * 1000, 1000);
				count.start();
				isPause = false;
			} else {
				count = new MyCount(displaytime * 1000, 1000);
				count.start();
			}
		}
	}

	private void hideReadSetting() {

		isShow = false;
		rl_bottom.startAnimation(exitAnimation);
		rl_top.startAnimation(exitAnimation);
		rl_bottom.setVisibility(View.GONE);
		rl_top.setVisibility(View.GONE);
		// All ad slots are hidden along with the bars; showReadSetting restores them through
		// InitAdData.
		readtopad_fl.setVisibility(View.GONE);
		readsetting_luckybtn.setVisibility(View.GONE);
		read_footad.setVisibility(View.GONE);
		hideSystemUI();
		// Only a running countdown is cancelled, and only once, which keeps curTime for the
		// resume.
		if (displaytime != 0 && count != null) {
			if (!isPause) {
				isPause = true;
				count.cancel();
			}
		}

	}

	public void showProgress(float progress) {
		setProgress(progress);
	}

	private void setProgress(float progress) {
		// Shows one decimal place; for example 0.2534 becomes 25.34 and is shown as "25.3%".
		DecimalFormat decimalFormat = new DecimalFormat("#0.0");
		String p = decimalFormat.format(progress * 100.0); // format 返回的是字符串
		tv_progress.setText(p + "%");
	}

	public void setSeekBarProgress(float progress) {
		// Inverse of the seek bar listener's scaling: 0.2534 becomes 2534.
		sb_progress.setProgress((int) (10000 * progress));
	}

	@Override
	public void InitUI() {
		// 1)标题基本信息
		tv_chaptername = (TextView) findViewById(R.id.tv_chaptername);
		rootlayout = (RelativeLayout) findViewById(R.id.rootlayout);
		rl_back = (RelativeLayout) findViewById(R.id.ll_back);
		rl_bookmark = (RelativeLayout) findViewById(R.id.rl_bookmark);
		rl_buy = (RelativeLayout) findViewById(R.id.rl_buy);
		// 阅读主界面
		bookpage = (PageWidget) findViewById(R.id.bookpage);
		// 阅读辅助功能
		setting_chapterlist = (LinearLayout) findViewById(R.id.setting_chapterlist);
		setting_setting = (LinearLayout) findViewById(R.id.setting_setting);
		setting_daoju = (LinearLayout) findViewById(R.id.setting_daoju);
		setting_download = (LinearLayout) findViewById(R.id.setting_download);
		setting_changdu = (LinearLayout) findViewById(R.id.setting_changdu);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		readsetting_luckybtn = (ImageView) findViewById(R.id.readsetting_luckybtn);
		tv_pre = (TextView) findViewById(R.id.tv_pre);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		sb_progress = (SeekBar) findViewById(R.id.sb_progress);
		rl_kefu = (RelativeLayout) findViewById(R.id.rl_kefu);
		readtopad_fl = (FrameLayout) findViewById(R.id.readtopad_fl);
		readtopad_iv = (ImageView) findViewById(R.id.readtopad_iv);
		readtopad_tv = (TextView) findViewById(R.id.readtopad_tv);
		read_footad = (ImageView) findViewById(R.id.read_footad);
		readsetting_bookpage = (ImageView) findViewById(R.id.setting_bookpage);
		// The daoju entry and the right ad button start hidden; InitAdData can later show the
		// button.
		setting_daoju.setVisibility(View.GONE);
		readsetting_luckybtn.setVisibility(View.GONE);
		// The widget gets the shared handler before InitListener sets its touch listener.
		bookpage.InitPageWidget(callback);
		if (bookinfo != null) {
			// Book type 1 and types from 2000 up hide the download and daoju entries and leave buy
			// INVISIBLE.
			if (bookinfo.getBookType() == 1) {
				setting_daoju.setVisibility(View.GONE);
				setting_download.setVisibility(View.GONE);
				rl_buy.setVisibility(View.INVISIBLE);
			} else if (bookinfo.getBookType() >= 2000) {
				setting_daoju.setVisibility(View.GONE);
				setting_download.setVisibility(View.GONE);
				rl_buy.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only request 10000072 is handled, and it carries a BookMark in the "BookMark" extra.
		switch (requestCode) {
		case 10000072:
			switch (resultCode) {
			// 点击书签，跳转到相应章节位置
			case 10073:
				try {
					BookMark bm = (BookMark) data
							.getSerializableExtra("BookMark");
					provider.JumpToBookMark(bm);
				} catch (Exception e) {
				}
				break;
			// 跳转到书签所在章节的开头
			case 40005:
				try {
					BookMark bm = (BookMark) data
							.getSerializableExtra("BookMark");
					// Result 40005 resets the offset to "0" so the jump lands at the start of the
					// bookmark's chapter.
					bm.setOffset("0");
					provider.JumpToBookMark(bm);
				} catch (Exception e) {
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理登录成功等广播
	 * 
	 * @param intent
	 */
	public void HandleBroadCast(Intent intent) {
		// After login, the action stored in the application is sent on as a handler code:
		// "showuserpay" to 10000100, "showbuypop" to 10000044, "showbookdownload" to 10000046.
		if (intent.getAction().equalsIgnoreCase(
				"android.intent.action.user_userloginsuccess")) {
			// 1）判断用户登陆 绑定之后的动作
			if (!application.getLogintodo().equalsIgnoreCase("")) {
				if (application.getLogintodo().equalsIgnoreCase(
						"showuserpay")) {
					// The stored action is cleared before its code is sent, so a later login
					// broadcast does not repeat it.
					application.setLogintodo("");
					application.setLogintodo(null);
					callback.sendEmptyMessage(10000100);
				} else if (application.getLogintodo().equalsIgnoreCase(
						"showbuypop")) {
					application.setLogintodo("");
					application.setLogintodo(null);
					callback.sendEmptyMessage(10000044);
				} else if (application.getLogintodo().equalsIgnoreCase(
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

	@Override
	public void onGlobalLayout() {

		// The display height is read again on every layout pass, and only a change in it reaches
		// the factory.
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		resetLayoutByUsableHeight(screenHeight);
	}

	private void resetLayoutByUsableHeight(int usableHeightNow) {
		// UpdateFactory gets the new height once per change, then the baseline moves to it.
		if (usableHeightNow != usableHeightPrevious) {
			pageFactory.UpdateFactory(usableHeightNow);
			usableHeightPrevious = usableHeightNow;
		}
	}

	/* 定义一个倒计时的内部类 */
	class MyCount extends CountDownTimer {
		/**
		 * Built with the remaining milliseconds and a 1000 ms step, so each tick is about one
		 * second.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When time runs out, the ad frame slides out and curTime returns to 0, so the next
			// menu opening starts a full countdown.
			readtopad_tv.setText("0s");
			readtopad_fl.startAnimation(exitAnimation);
			readtopad_fl.setVisibility(View.GONE);
			curTime = 0;

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Stores the remaining whole seconds for a later resume and shows them, for example
			// 2999 ms as "2s".
			curTime = millisUntilFinished / 1000;
			readtopad_tv.setText(millisUntilFinished / 1000 + "s");
		}
	}
}
