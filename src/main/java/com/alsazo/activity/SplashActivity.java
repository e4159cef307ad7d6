/*
 * Shows a launch screen while it prepares app-wide state, then opens MainActivity. onCreate fills
 * the application object with the operator and settings, a seeded index-page cache parsed from a
 * bundled SOAP XML asset, and the global image loader. It then picks a splash view from a stored
 * splash record or a random downloaded picture, starts three background services and calls
 * InitData. InitData turns push or notification extras into the application's op and oppara,
 * restores the user, configures analytics, and on a worker thread may seed the bookshelf. That
 * thread's finally always posts message 1000_0000, and the handler then keeps the splash up for at
 * least 2500 ms from starttime before switching to MainActivity.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alsazo.base.CustumApplication;
import com.alsazo.cache.IndexDataCache;
import com.ralbezo.core.booklib.db.DB;
import com.alsazo.db.LocalData;
import com.alsazo.entity.AppNotification;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.SplashInfo;
import com.alsazo.entity.UserInfo;
import com.alsazo.entity.sc.IndexData;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.ledu.MainActivity;
import com.alsazo.service.BackGroundDataService;
import com.alsazo.service.BookUpdateCheckService;
import com.alsazo.service.FontDownloadService;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.utility.SettingValue;
import com.alsazo.webservice.BookDataService;
import com.alsazo.webservice.ExtentHttpTransport;
import com.alsazo.webservice.HttpUtil;
import com.alsazo.webservice.UserDataService;
import com.ishugui.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * @Title: SplashActivity.java <br>
 * @Package com.alsazo.activity <br>
 * @Description: 闪屏页面<br>
 */
public class SplashActivity extends Activity implements IActivityInterface {

	private Context ctx;
	private Boolean isload = true;
	/**
	 * Set in onCreate before the services start; WaitToIndex measures the minimum display time
	 * from it, so it must be set before the seeding thread can post its message.
	 */
	private long starttime = 0;
	private ImageView splashimg = null;
	/**
	 * Kept in a field so the deferred InitRecomSplash call and the click listener both work on the
	 * same stored splash record.
	 */
	private SplashInfo splashinfo = null;
	private CustumApplication application = null;

	private IndexData data;
	private String json;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置标题栏无效
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ctx = this;

		MyLog.e("watch", "a");
		// 先创建application里的值
		application = (CustumApplication) ctx.getApplicationContext();
		// A failure to detect the operator is ignored here; InitData sets the operator again later
		// without this guard.
		try {
			application.setCurrentMobileOperater(LeDuUtil
					.getMobileOperater(this));
		} catch (Exception e) {
		}

		MyLog.e("watch", "b");
		// 读取设置
		try {
			LocalData.getInstance(ctx).GetAppSetting(ctx);
		} catch (Exception e) {
		}

		MyLog.e("watch", "c");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		// 读取首页下来更新列表的缓存
		try {
			IndexDataCache<IndexData> indexdatacache = new IndexDataCache<IndexData>(
					ctx, "indexdata");
			// The bundled indexdata.xml is parsed only when no cached index list exists for
			// commonpage with listtype=index. The parsed IndexData goes into the application's
			// prepare map under the key "commonpage_listtype=index", which joins the two cache
			// arguments with an underscore. Any failure, such as a missing asset, is only printed,
			// and startup continues without the seeded data.
			if (!indexdatacache.CheckCacheExists("commonpage",
					"listtype=index")) {

				ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(ctx,
						ctx.getString(R.string.BookAPI));
				InputStream is = ctx.getAssets().open("indexdata.xml");
				ht.callFromXML(is, envelope);
				SoapObject so = (SoapObject) envelope.getResponse();

				if (so != null) {
					IndexData indexdata = new IndexData();
					indexdata.LoadElement(so);

					application.getIndexdataprepare().put(
							"commonpage_listtype=index", indexdata);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		MyLog.e("watch", "d");
		// 设置图片缓存位置
		final String imagecache = LeDuUtil.GetAppFold(ctx) + "imagecache";

		// 如果没有目录,则创建目录
		if (!new File(imagecache).exists())
			new File(imagecache).mkdirs();

		// 初始化图片装载设定
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.listitem_bookcover)
				.showImageForEmptyUri(R.drawable.listitem_bookcover)
				.showImageOnFail(R.drawable.listitem_bookcover)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		// The disk cache has no size limit, so covers under imagecache are not evicted by size.
		// The loader must be initialised here, before any screen displays images through
		// ImageLoader.getInstance().
		ImageLoaderConfiguration loaderconfig = new ImageLoaderConfiguration.Builder(
				ctx).diskCache(new UnlimitedDiscCache(new File(imagecache)))
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(loaderconfig);

		MyLog.e("watch", "e");

		// 路由决策
		SplashInfo info = null;
		try {
			info = LocalData.getInstance(ctx).GetSplashInfo();
		} catch (Exception e) {
		}

		// A stored splash record takes precedence, and its layout holds the ImageView that
		// InitRecomSplash fills. Otherwise, if pictures-as-splash is enabled, a random downloaded
		// picture from the bizhi folder becomes the window background. If there is no such
		// picture, or the option is off, the default layout is shown.
		if (info != null) {
			splashinfo = info;
			setContentView(R.layout.activity_splash_recom);

			splashimg = (ImageView) findViewById(R.id.splash);
			// post defers filling the image until after onCreate returns and the view has been
			// attached.
			splashimg.post(new Runnable() {
				@Override
				public void run() {
					InitRecomSplash(splashinfo);
				}
			});
		} else {

			// 是否使用随机下载的图片来作为默认启动画面
			if (application.getUsepictosplash()) {

				Drawable drawable = LeDuUtil.GetRandomDownloadPic(ctx,
						LeDuUtil.GetAppFold(ctx) + "bizhi/");
				if (drawable != null) {
					// 设置布局和背景,设置layout大小

					getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
							WindowManager.LayoutParams.FILL_PARENT);
					// This branch sets no content view, so the full-window background drawable is
					// all that shows.
					getWindow().setBackgroundDrawable(drawable);
				} else
					// 没有图片，直接显示默认背景
					setContentView(R.layout.activity_splash_default);
			}

			// 直接显示默认背景
			else {
				setContentView(R.layout.activity_splash_default);
			}
		}

		// 加入activitylist
		((CustumApplication) getApplication()).addActivity(this);

		starttime = System.currentTimeMillis();
		MyLog.e("watch", "f");
		// 初始化UI
		InitUI();
		// 启动服务
		StartService();

		// 初始化数据
		InitData();

	}

	@Override
	public void InitUI() {

	}

	/**
	 * Looks for the splash image under splash/, using a file name derived from its URL. A cached
	 * file is shown and becomes clickable. Without it, mustShow decides: true downloads the image
	 * through the app's own loader with R.drawable.splash as placeholder and makes it clickable,
	 * while false shows the bundled splash with no click handler. Any exception also falls back to
	 * the bundled image.
	 */
	private void InitRecomSplash(SplashInfo splashinfo2) {
		try {
			String imgfile = LeDuUtil.GetAppFold(ctx) + "splash/"
					+ LeDuUtil.getURLFileName2(splashinfo2.getSplashImg());
			if (new File(imgfile).exists()) {
				Drawable drawable = Drawable.createFromPath(imgfile);
				splashimg.setBackgroundDrawable(drawable);
				splashimg.setOnClickListener(splashimgClickListener);
			} else {

				if (splashinfo2.getMustShow()) {
					// 本地没有图片时联网下载
					com.alsazo.utility.imageloader.ImageLoader imageloader = new com.alsazo.utility.imageloader.ImageLoader(
							ctx, true);
					imageloader.loadImage(splashinfo2.getSplashImg(),
							splashimg, R.drawable.splash);
					splashimg.setOnClickListener(splashimgClickListener);
				} else {
					splashimg.setBackgroundResource(R.drawable.splash);
				}
			}

		} catch (Exception e) {
			splashimg.setBackgroundResource(R.drawable.splash);
		}
	}

	/**
	 * A click only records the splash's recommended operation and parameter in the application. It
	 * does not navigate; leaving the splash still happens only through ToIndex after the minimum
	 * delay.
	 */
	private View.OnClickListener splashimgClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (splashinfo != null && splashinfo.getSplashRecom() != null) {
				application.setOp(splashinfo.getSplashRecom().getRecomOp());
				application.setOppara(splashinfo.getSplashRecom()
						.getOpPara());
			}
		}
	};

	/**
	 * Starts the same three services on every launch; startService on a running service only
	 * delivers another start command.
	 */
	private void StartService() {
		MyLog.e("watch", "g");
		// 启动下载新的字体包
		Intent fontdownloadintent = new Intent(ctx, FontDownloadService.class);
		startService(fontdownloadintent);

		MyLog.e("watch", "h");
		// 启动一个检查书籍更新的服务
		Intent bookcheck = new Intent(this, BookUpdateCheckService.class);
		startService(bookcheck);

		MyLog.e("watch", "i");

		MyLog.e("watch", "k");
		// 启动后台数据服务
		Intent backgrounddataservice = new Intent(this,
				BackGroundDataService.class);
		startService(backgrounddataservice);

		MyLog.e("watch", "l");
	}

	@Override
	public void InitData() {
		MyLog.e("watch", "m");
		// 初始化数据库
		DB.getInstance(ctx);

		try {
			// 加桌面快捷方式
			addShortcut();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		MyLog.e("watch", "n");
		// 如果是推送启动的
		if (getIntent().hasExtra("op")
				&& application.getOp().equalsIgnoreCase("")) {
			String pushop = getIntent().getStringExtra("op");
			String pushpara = getIntent().getStringExtra("oppara");
			if (!pushop.equalsIgnoreCase("") && pushpara != null
					&& !pushpara.equalsIgnoreCase("")) {
				application.setOp(pushop);
				application.setOppara(pushpara);
			}
		}

		MyLog.e("watch", "o");
		// 如果是消息中心启动的
		if (getIntent().hasExtra("notice")
				&& application.getOp().equalsIgnoreCase("")) {
			try {

				final AppNotification notice = (AppNotification) getIntent()
						.getSerializableExtra("notice");

				if (notice.getRecom() != null) {
					application
							.setOp(notice.getRecom().getRecomOp());
					application.setOppara(notice
							.getRecom().getOpPara());
				}

				// 在线发送通知打开数
				if (notice != null && !notice.getNo().equalsIgnoreCase("")) {
					new AsyncTask<Object, Object, Object>() {

						@Override
						protected Object doInBackground(Object... params) {
							UserDataService.ReportNotificationClick(ctx,
									notice.getNo());
							return null;
						}

					}.execute();
				}

			} catch (Exception e) {
			}
		}

		MyLog.e("watch", "p");
		// 获取用户信息
		UserInfo uInfo = new UserInfo();

		// A stored user counts as logged in only when its UserID is not "0"; otherwise an empty
		// UserInfo is stored in the application.
		if (LocalData.getInstance(ctx).getUser() != null
				&& !LocalData.getInstance(ctx).getUser().getUserID()
						.equalsIgnoreCase("0"))
			uInfo = LocalData.getInstance(ctx).getUser();

		application.SetUserInfo(uInfo);

		MyLog.e("watch", "q");
		// 获取手机运营商品牌
		LeDuUtil.MobileOperater operater = LeDuUtil.getMobileOperater(this);
		application.setCurrentMobileOperater(operater);

		MyLog.e("watch", "r");
		try {
			// 初始化UMeng
			AnalyticsConfig.setAppkey(SettingValue.umengkey);
			AnalyticsConfig.setChannel(LeDuUtil.getMediaCode(ctx));
		} catch (Exception e) {

		}

		MyLog.e("watch", "s");

		MyLog.e("watch", "t");
		// 如果没有网络，就启动bookshelf
		if (!NetStatus.isNetworkAvailable(ctx))
			application.setOp("openbookshelf");

		MyLog.e("watch", "v");
		// 另外线程执行轻读推荐的书
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					if (SettingValue.clienttype.equalsIgnoreCase("book")) {

						// 获取原来book
						List<BookInfo> list = BookInfo.GetBookInfoList(ctx, 0);

						if (list.size() == 0) {
							List<BookInfo> result = BookDataService
									.GetBookShelfInitBook(ctx);
							List<BookInfo> initbooks = new ArrayList<BookInfo>();
							if (result != null)
								initbooks.addAll(result);
							// 保存到书库中
							for (int i = initbooks.size() - 1; i >= 0; i--) {
								BookInfo t = initbooks.get(i);
								try {
									t.setLastReadDate(new Date());
									t.SaveToDB(ctx);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				} catch (Exception e) {
					// 出错时也要跳转到首页
				} finally {
					// The finally makes the jump to the main screen happen even when seeding
					// fails. The Handler belongs to the main thread, so WaitToIndex runs there.
					callback.sendEmptyMessage(1000_0000);
				}
			}
		}).start();
	}

	@Override
	public void InitListener() {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			if (isload) {
				isload = false;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {

		// Detaches the image before the activity goes away. Its bitmap may be shared with the image
		// cache or the resources, so it is not recycled.
		if (splashimg != null)
			if (splashimg.getDrawable() != null) {

				BitmapDrawable bd = ((BitmapDrawable) (splashimg.getDrawable()));
				splashimg.setBackgroundResource(0);
				if (bd != null) {
					bd.setCallback(null);
					splashimg.setImageDrawable(null);
				}
			}
		super.onDestroy();
	}

	private Handler callback = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000_0000:
				WaitToIndex();
				break;
			}
		};
	};

	/**
	 * Keeps the splash visible for at least 2500 ms from starttime. If seeding finishes 900 ms
	 * after start, the jump is delayed 1600 ms; if 3000 ms have passed, delayMillis stays 0 and
	 * the jump is posted at once.
	 */
	private void WaitToIndex() {
		MyLog.e("watch", "w");
		// 等待到跳转
		long temp = System.currentTimeMillis();
		long delayMillis = 0;
		if (temp - starttime < 2500)
			delayMillis = 2500 - (temp - starttime);

		if (delayMillis < 0)
			delayMillis = 10;

		callback.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 切换到首页面
				ToIndex();
			}

		}, delayMillis);

	}

	/**
	 * finish removes the splash, so Back from the main screen does not return to it.
	 */
	private void ToIndex() {

		Intent intent = new Intent(ctx, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Runs only while LocalData has no shortcut flag. The launcher broadcast asks for a
	 * home-screen shortcut that relaunches this activity, then the flag is stored so later
	 * launches skip it; exceptions reach InitData, which prints them.
	 */
	private void addShortcut() {
		// 加桌面快捷方式
		if (!LocalData.getInstance(ctx).GetHasCreateShortCut(ctx)) {

			Intent launchIntent = new Intent("android.intent.action.MAIN");
			launchIntent.setClassName(this, getClass().getName());
			launchIntent.addCategory("android.intent.category.LAUNCHER");
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			Intent shortcutIntent = new Intent();
			shortcutIntent
					.putExtra(android.content.Intent.EXTRA_SHORTCUT_INTENT,
							launchIntent);

			shortcutIntent.putExtra(android.content.Intent.EXTRA_SHORTCUT_NAME,
					getString(R.string.app_name));

			Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource
					.fromContext(getApplicationContext(),
							R.drawable.icon);
			shortcutIntent.putExtra(
					android.content.Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					iconResource);
			shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			sendBroadcast(shortcutIntent);

			LocalData.getInstance(ctx).SetHasCreateShortCut(ctx);
		}
	}

}
