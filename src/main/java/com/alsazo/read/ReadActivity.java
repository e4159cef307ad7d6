/*
 * Runs the reading screen. On creation it takes the book to open and the read settings from the
 * application object, applies the full-screen and screen-wake options, picks a page provider by
 * book type and hands it to the ReadView. When the "showbanner" setting is on, it also runs a
 * banner under the page. The Handler callback, background loaders and click listener share the
 * banner state: the fetched list, the fallback list, the current item and the text color.
 * ShowBanner tries a random fetched item, then a fallback item, then a VIP prompt, and each
 * showing starts a new fetch.
 */
package com.alsazo.read;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.cache.IndexDataCache;
import com.alsazo.db.LocalData;
import com.alsazo.entity.AppItemInfo;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookMark;
import com.alsazo.entity.BookReadSetting;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.ListHelper;
import com.alsazo.utility.ReportUtil;
import com.alsazo.utility.imageloader.ImageLoader;
import com.alsazo.webservice.BookDataService;
import com.alsazo.webservice.PushDataService;
import com.alsazo.widget.pullrefresh.PullToRefreshWebView;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ReadActivity extends Activity implements IActivityInterface {
	private CustumApplication application;
	private Context ctx;
	private CommandHelper helper;
	/**
	 * Holds the ring volume saved at creation; volume-key page turns mute the ring stream and
	 * other paths restore the saved level.
	 */
	public AudioManager mAudioManager;
	private PowerManager pm;
	/**
	 * Created only when the bright-when-read setting is on, then acquired in onResume and released
	 * in onPause.
	 */
	private PowerManager.WakeLock mWakeLock;
	private ReadView mCurlView;
	private ReadPageProvider provider;
	private BookInfo bookinfo;
	/**
	 * Reset in onCreate; onDestroy measures the reading session from this start time.
	 */
	private Long beginreadtime = System.currentTimeMillis();

	private RelativeLayout banner = null;
	private TextView banner_text = null;
	private ImageView banner_image = null;
	private LinearLayout banner_icontext = null;
	private PullToRefreshWebView banner_web = null;
	private TextView icontext_btn = null;
	private ImageView icontext_icon = null;
	private TextView icontext_text = null;
	/**
	 * Stays null until a fetch returns a non-null list; a null result keeps whatever list was
	 * fetched before.
	 */
	private List<AppItemInfo> banners = null;
	/**
	 * Item the shared banner click listener acts on; clickable banner types set it and the VIP
	 * prompt clears it.
	 */
	private AppItemInfo curbanner = null;
	/**
	 * Fallback items: first the built-in VIP text item, then any defaults read from the push
	 * cache.
	 */
	private List<AppItemInfo> bannerdefault = new ArrayList<AppItemInfo>();
	/**
	 * Banner text color, refreshed from the read settings before each showing; white until then.
	 */
	private String color = "#ffffff";
	/**
	 * Read once in onCreate; while false, every banner path returns early or is skipped.
	 */
	private Boolean showbanner = false;
	/**
	 * Passed to CommandHelper and ReadView so they can post codes here; two codes close the
	 * reader, the other two redraw or restyle the banner only when banners are enabled.
	 */
	public Handler callback = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 10000025:
				finish();
				break;
			case 10000043:
				finish();
				break;
			case 10000087:
				if (showbanner)
					ShowBanner();
				break;
			case 10000082:
				if (showbanner)
					OnReadSettingChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		application = (CustumApplication) ctx.getApplicationContext();
		((CustumApplication) getApplication())
				.addActivity(ReadActivity.this);
		bookinfo = application.getToopenbookinfo();
		helper = new CommandHelper(ctx, null, callback);
		// 读取阅读设置
		if (application.getReadsetting() == null)
			LocalData.getInstance(ctx).GetReadSetting(ctx);
		if (application.getReadsetting() != null) {
			if (application.getReadsetting().getFullscreenwhenread()) {
				// requestWindowFeature has to run before setContentView, which is why the window
				// setup comes before the book check.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			if (application.getReadsetting().getIsBrightWhenRead()) {
				pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
						"My Tag");
			}
		}
		// With no book to open, the activity finishes before registering the receiver, inflating
		// the layout or fetching the audio service, so the try blocks in onDestroy absorb the
		// calls that then fail.
		if (bookinfo == null) {
			finish();
		} else {
			showbanner = application
					.GetSettingBool()
					.GetSettingValue(ctx, "showbanner",
							false);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(android.content.Intent.ACTION_BATTERY_CHANGED);
			intentFilter.addAction("android.intent.action.user_userloginsuccess");
			intentFilter.addAction("android.intent.action.read_updatereadsetting");
			intentFilter.addAction("android.intent.action.read_settingsetdefault");
			registerReceiver(mReceiver, intentFilter);
			setContentView(R.layout.activity_read);

			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// This saved ring volume is what onDestroy and key presses outside volume-key paging
			// restore.
			application.setSystemVolume(mAudioManager
					.getStreamVolume(AudioManager.STREAM_RING));
			application.setReadChapterCount(0);
			beginreadtime = System.currentTimeMillis();
			try {
				// Built-in fallback: push type 5 makes ShowBanner(item) draw it as plain text, and
				// its recom opens the common page with listtype=vipbanner when clicked.
				AppItemInfo temp = new AppItemInfo();
				temp.setPushType(5);
				temp.setAppIntro("升级VIP，去广告，阅读更清爽");
				BookShelfTopRecom recom = new BookShelfTopRecom();
				recom.setRecomOp("commonpage");
				recom.setOpPara("listtype=vipbanner");
				temp.setAppRecom(recom);
				bannerdefault.add(temp);
				IndexDataCache<List<AppItemInfo>> cache = new IndexDataCache<List<AppItemInfo>>(
						ctx, "push");
				// Cached defaults are appended after the built-in item; if reading the cache
				// fails, only the built-in item remains.
				bannerdefault.addAll(cache.GetCacheData(
						"banner",
						"bannerdefault",
						LeDuUtil.CacheGetTypeEnum.NoCare));
			} catch (Exception ex) {

			}
			InitUI();
			InitData();
		}
	}

	public void InitUI() {
		mCurlView = (ReadView) findViewById(R.id.read_readpage);
		mCurlView.InitReadView(ctx, callback);

		// Type 1 gets the TXT provider and type 2000 the KK provider. Type 2 and every other type
		// get the chapter provider, which also receives the ReadView.
		switch (bookinfo.getBookType()) {
		case 1:
			provider = new TXTReadPageProvider(ctx, bookinfo, helper);
			break;
		case 2:
			provider = new ChapterReadPageProvider(ctx, bookinfo, helper,
					mCurlView);
			break;
		case 2000:
			provider = new KKReadPageProvider(ctx, bookinfo, helper);
			break;
		default:
			provider = new ChapterReadPageProvider(ctx, bookinfo, helper,
					mCurlView);
			break;
		}
		mCurlView.setPageProvider(provider);
		mCurlView.setBackgroundColor(16250871);

		banner = (RelativeLayout) findViewById(R.id.read_banner);
		banner_icontext = (LinearLayout) findViewById(R.id.read_banner_icontext);
		banner_image = (ImageView) findViewById(R.id.read_banner_image);
		banner_text = (TextView) findViewById(R.id.read_banner_text);
		banner_web = (PullToRefreshWebView) findViewById(R.id.read_banner_web);
		icontext_icon = (ImageView) findViewById(R.id.hengfu_icon);
		icontext_btn = (TextView) findViewById(R.id.hengfu_btn);
		icontext_text = (TextView) findViewById(R.id.hengfu_text);
		if (!showbanner) {
			banner.setVisibility(View.GONE);
		}
	}

	public void InitData() {
		if (showbanner)
			LoadBannerData();
	}

	public void InitListener() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 10000072 with result 10000073 carries a BookMark to jump to, and other results
		// for that request are dropped. Every other request is forwarded to the ReadView.
		switch (requestCode) {
		case 10000072:
			switch (resultCode) {
			case 10000073:
				try {
					// 点击书签返回的列表跳转
					BookMark bm = (BookMark) data
							.getSerializableExtra("BookMark");
					mCurlView.JumpToBookMark(bm);
				} catch (Exception e) {

				}
				break;
			default:
				break;
			}
			break;
		default:
			mCurlView.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * Handles the actions registered in onCreate; read_settingsetdefault has no branch of its own
	 * and reaches the ReadView through the final else.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(
					"android.intent.action.read_updatereadsetting")) {
				mCurlView.UpdateReadSetting();
			} else if (intent.getAction().equalsIgnoreCase(
					"android.intent.action.user_userloginsuccess")) {
				// 用户登录成功，通知当前页面更新状态
				mCurlView.HandleBroadCast(intent);
			} else if (intent.getAction().equalsIgnoreCase(
					android.content.Intent.ACTION_BATTERY_CHANGED)) {
				// 判断它是否是为电量变化的Broadcast Action
				// 获得当前电量
				int level = intent.getIntExtra("level", 0);
				// 获得手机总电量
				int scale = intent.getIntExtra("scale", 100);
				// The division is done in integers before conversion to float: level 45 of scale
				// 100 gives 45.0, and level 1 of scale 3 gives 33.0 with the fraction dropped.
				float progress = level * 100 / scale;
				if (provider != null) {
					provider.SetBatteryProgress(progress);
				}
			} else {
				mCurlView.HandleBroadCast(intent);
			}

		}
	};

	@Override
	public void onDestroy() {
		// Clears the book handed over through the application object.
		application.setToopenbookinfo(null);
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception ex) {

		}
		try {
			if (application.getReadsetting() != null)
				LocalData.getInstance(ctx).SetReadSetting(ctx,
						application.getReadsetting());
		} catch (Exception ex) {
		}
		try {
			mAudioManager.setStreamVolume(AudioManager.STREAM_RING,
					application.getSystemVolume(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		} catch (Exception ex) {
		}
		try {
			Long now = System.currentTimeMillis();
			// Reports only sessions longer than 180 seconds and book types below 2000, so KK books
			// (type 2000) are never reported. A 200-second session sends readtime 200, a
			// 150-second one sends nothing, and the service result is ignored.
			if ((now - beginreadtime) / 1000 > 180
					&& bookinfo.getBookType() < 2000) {
				int readtime = (int) ((now - beginreadtime) / 1000);
				new AsyncTask<Object, Object, Object>() {
					@Override
					protected Object doInBackground(Object... params) {
						return BookDataService.UserReportReadTime(ctx,
								bookinfo.getBookID(), readtime);
					}
				}.execute();
			}
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Releases under the same conditions that onResume uses to acquire.
			if (application.getReadsetting() != null && pm != null && mWakeLock != null)
				if (application.getReadsetting().getIsBrightWhenRead())
					mWakeLock.release();
		} catch (Exception ex) {
		}
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (application.getReadsetting() != null && pm != null && mWakeLock != null)
				if (application.getReadsetting().getIsBrightWhenRead())
					mWakeLock.acquire();
		} catch (Exception ex) {
		}
		MobclickAgent.onResume(this);
		try {
			// Logs the page as "readpage" with type and id joined by an underscore, for example
			// type 2 and id 123 give "2_123".
			if (bookinfo != null)
				LeDuUtil.ReportActivityLog(ctx, "readpage",
						bookinfo.getBookType().toString() + "_"
								+ bookinfo.getBookID());
		} catch (Exception ex) {
		}
	}

	// 声音控制相关
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Saves the current ring volume only when it is nonzero, so the muting done by volume-key
		// paging never overwrites the saved level with 0.
		boolean result = true;
		int curvolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_RING);
		if (curvolume > 0)
			application.setSystemVolume(curvolume);
		// With volume-key paging on, both volume keys mute the ring stream, turn the page (1 for
		// up, 2 for down) and consume the event. Otherwise the saved ring volume is restored and
		// the key goes to default handling.
		if (application.getReadsetting() != null
				&& application.getReadsetting().getIsTurnPageByVolume()) { // 如果支持音量键翻页
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP: // 上滚
				mAudioManager.setStreamVolume(AudioManager.STREAM_RING, 0,
						AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				if (mCurlView != null) {
					mCurlView.TurnPage(1);
				}
				return result;
			case KeyEvent.KEYCODE_VOLUME_DOWN: // 下滚
				mAudioManager.setStreamVolume(AudioManager.STREAM_RING, 0,
						AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				if (mCurlView != null) {
					mCurlView.TurnPage(2);
				}
				return result;
			default:
				break;
			}
		} else {
			mAudioManager.setStreamVolume(AudioManager.STREAM_RING,
					application.getSystemVolume(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches the banner list in the background for this book; the list is only stored on
	 * completion, so it is first shown by the next ShowBanner.
	 */
	private void LoadBannerData() {
		if (!showbanner)
			return;
		new AsyncTask<Object, Object, List<AppItemInfo>>() {

			@Override
			protected void onPostExecute(List<AppItemInfo> result) {
				super.onPostExecute(result);
				if (result != null)
					banners = result;
			}

			@Override
			protected List<AppItemInfo> doInBackground(Object... params) {

				return PushDataService.GetBannerList(ctx,
						String.valueOf(bookinfo.getBookType()),
						bookinfo.getBookID());

			}

		}.execute();
	}

	/**
	 * Sets the banner background and stores the text color for the next showing; if a color fails
	 * to parse, the background stays as it was.
	 */
	private void OnReadSettingChanged() {
		try {
			// 背景颜色
			BookReadSetting setting = application.getReadsetting();
			if (setting == null)
				return;
			String bannerBackgroundColor = setting.GetBannerBackgroundColor();
			color = setting.GetBannerTextColor();
			if (banner != null)
				banner.setBackgroundColor(Color.parseColor(bannerBackgroundColor));

		} catch (Exception ex) {
		}
	}

	/**
	 * The finally block always starts a new fetch, even when a missing read setting returns early
	 * before anything is drawn.
	 */
	private void ShowBanner() {
		if (!showbanner)
			return;
		try {
			try {
				BookReadSetting setting = application.getReadsetting();
				if (setting == null)
					return;
				color = setting.GetBannerTextColor();
			} catch (Exception ex) {

			}
			try {
				// An empty or missing fetched list, or any error while showing a fetched item,
				// falls back to the default banners.
				if (banners == null || banners.size() == 0) {
					LoadDefaultBanner();
				} else {
					AppItemInfo itemInfo = new ListHelper<AppItemInfo>()
							.GetRandomValue(banners);
					ShowBanner(itemInfo);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				LoadDefaultBanner();
			}
		} finally {
			LoadBannerData();
		}
	}

	/**
	 * Type 4 shows a web page, type 5 text, types 6 and 7 an image, and type 8 an icon with text
	 * and a button. Other types change no views. Type 4 also leaves curbanner and the click
	 * listener as they were.
	 */
	private void ShowBanner(AppItemInfo itemInfo) {
		ImageLoader loader = new ImageLoader(ctx, true);
		if (itemInfo != null) {
			switch (itemInfo.getPushType()) {
			case 4:
				banner_web.setVisibility(View.VISIBLE);
				banner_icontext.setVisibility(View.GONE);
				banner_image.setVisibility(View.GONE);
				banner_text.setVisibility(View.GONE);
				banner_web.getRefreshableView().loadUrl(itemInfo.getAppURL());
				break;
			case 5:
				banner_web.setVisibility(View.GONE);
				banner_icontext.setVisibility(View.GONE);
				banner_image.setVisibility(View.GONE);
				banner_text.setVisibility(View.VISIBLE);
				curbanner = itemInfo;
				banner_text.setText(itemInfo.getAppIntro());
				banner_text.setTextColor(Color.parseColor(color));
				banner.setOnClickListener(bannerclicklistener);
				break;
			case 6:
				banner_web.setVisibility(View.GONE);
				banner_icontext.setVisibility(View.GONE);
				banner_image.setVisibility(View.VISIBLE);
				banner_text.setVisibility(View.GONE);
				loader.loadImage(itemInfo.getAppPushImg(), banner_image);
				curbanner = itemInfo;
				banner.setOnClickListener(bannerclicklistener);
				break;
			case 7:
				banner_web.setVisibility(View.GONE);
				banner_icontext.setVisibility(View.GONE);
				banner_image.setVisibility(View.VISIBLE);
				banner_text.setVisibility(View.GONE);
				loader.loadImage(itemInfo.getAppPushImg(), banner_image);
				curbanner = itemInfo;
				banner.setOnClickListener(bannerclicklistener);
				break;
			case 8:
				banner_web.setVisibility(View.GONE);
				banner_icontext.setVisibility(View.VISIBLE);
				banner_image.setVisibility(View.GONE);
				banner_text.setVisibility(View.GONE);
				loader.loadImage(itemInfo.getAppIcon(), icontext_icon);
				icontext_text.setText(itemInfo.getAppIntro());
				icontext_text.setTextColor(Color.parseColor(color));
				icontext_btn.setText(itemInfo.getAppDownText());
				curbanner = itemInfo;
				banner.setOnClickListener(bannerclicklistener);
				break;
			default:
				break;
			}
			// A display is reported only for items with a non-empty app id, so the built-in
			// fallback is never reported.
			if (!itemInfo.getAppID().equalsIgnoreCase("") && showbanner)
				ReportUtil.ReportPushCPDisplay(ctx, itemInfo.getAppID());
		} else {
			// A null item, such as an empty random pick from the fetched list, ends at the VIP
			// prompt.
			ShowPayToRemoveBanner();// 显示付费移除广告
		}
	}

	private void LoadDefaultBanner() {
		// The fallback list always has the built-in item once onCreate has run, so this branch
		// only covers a random pick that returns null.
		if (bannerdefault == null || bannerdefault.size() == 0) {
			ShowPayToRemoveBanner();
		} else {
			AppItemInfo item = new ListHelper<AppItemInfo>()
					.GetRandomValue(bannerdefault);
			if (item == null) {
				// 加载默认的广告，都没有的话，则显示付费移除广告
				ShowPayToRemoveBanner();
			} else {
				ShowBanner(item);
			}
		}

	}

	private void ShowPayToRemoveBanner() {
		// This local color shadows the field. It starts as white, but a missing read setting
		// returns before anything is drawn, so white is only used if reading the setting throws.
		String color = null;
		try {
			color = "#ffffff";
			BookReadSetting setting = application.getReadsetting();
			if (setting == null)
				return;
			color = setting.GetBannerTextColor();
		} catch (Exception ex) {

		}
		try {
			banner_web.setVisibility(View.GONE);
			banner_icontext.setVisibility(View.GONE);
			banner_image.setVisibility(View.GONE);
			banner_text.setVisibility(View.VISIBLE);
			curbanner = null;
			banner_text.setText("升级VIP，去广告，阅读更清爽");
			banner_text.setTextColor(Color.parseColor(color));
			// Replaces the shared banner listener with one that opens the same vipbanner page as
			// the built-in fallback item.
			banner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 BookShelfTopRecom recom = new BookShelfTopRecom();
				        recom.setRecomOp("commonpage");
				        recom.setOpPara("listtype=vipbanner");
					helper.HandleOp(recom);
				}
			});

		} catch (Exception ex) {

		}
	}

	/**
	 * Does nothing when curbanner is null. A click is reported only for a non-empty app id, and
	 * the item's recom is always handed to CommandHelper.
	 */
	private View.OnClickListener bannerclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (curbanner != null) {
				if (!curbanner.getAppID().equalsIgnoreCase("") && showbanner) {
					ReportUtil.ReportPushCPClick(ctx, curbanner.getAppID());
				}
				helper.HandleOp(curbanner.getAppRecom());
			}
		}
	};
}
