/*
 * Shows a full-screen splash screen that sets up analytics, the image loader and background
 * services, then either shows a timed promotional image or goes straight to the main activity.
 * onCreate does the setup, then either asks for permissions or calls InitData and GetSplashInfo at
 * once; onRequestPermissionsResult later calls the same pair. Splash data comes from the local
 * cache when offline, or from GetSplashInfoTask when online. HandlePageData shows it only inside
 * its begin/end window, starts a per-second countdown thread that posts 1010 messages to the
 * callback handler, and schedules ToIndex after delayMillis. A one-second guard runnable leaves
 * for the main screen if no countdown was scheduled by then, so the two runnables and the task are
 * shared state that the click listeners and onDestroy clear.
 */
package com.alsazo.ledu.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.ledu.MyApplication;
import com.alsazo.ledu.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.db.DB;
import com.ralbezo.core.booklib.db.LocalData;
import com.ralbezo.core.booklib.entity.SplashInfo;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.parser.ListObjectParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.service.BackGroundDataService;
import com.ralbezo.core.booklib.service.FontDownloadService;
import com.ralbezo.core.booklib.utility.DateUtils;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.LogUtils;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.PermissionUtil;
import com.ralbezo.core.booklib.utility.SettingValue;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.file.FileUtils;
import com.ralbezo.core.booklib.utility.imageloader.AuthImageDownloader;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.webservice.BookDataService;
import com.ralbezo.core.booklib.webservice.UserDataService;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SplashActivity extends Activity implements IActivityInterface {
    //定义全局变量
    private Context ctx;
    private MyApplication application = null;
    private CommandHelper helper = null;
    private ImageLoader loader = null;
    private ImageView splashimg = null;
    private SplashInfo splashinfo = null;
    /**
     * Remaining countdown seconds: 5 by default, replaced by the splash display time, and
     * decremented by the countdown thread in startSend.
     */
    private int seconds = 5;
    /**
     * Delay before the automatic ToIndex. It stays 0 when the splash info has no display time, so
     * WaitToIndex then leaves almost at once; a display time of "3" gives 3000.
     */
    private long delayMillis = 0;
    private DisplayImageOptions options;
    /**
     * Set only by WaitToIndex; the one-second guard in GetSplashInfo treats null as "no countdown
     * scheduled yet".
     */
    private Runnable runnable;
    /**
     * The one-second guard runnable posted by GetSplashInfo; kept so it can be removed on skip,
     * image click and destroy.
     */
    private Runnable runnable1delayMillis;
    private GetSplashInfoTask task;
    private LinearLayout countdown_ll;
    private TextView countdown_tv;

    /**
     * Created in a field initializer while the activity is built on the main thread, so messages
     * from background threads are handled on the UI thread.
     */
    private Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent once per second by startSend; arg1 carries the seconds still left.
                case 1010:
                    // 更新界面中的倒计时
                    countdown_tv.setText(msg.arg1 + " 跳过");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When the launcher only brings an existing task forward, this instance quits before any
        // field is set, which is why onResume, onPause and onDestroy check for null.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash_recom);
        ctx = this;
        LogUtils.e("watch","a");
        application = (MyApplication) getApplication();
        // Failures here are only printed, so setup goes on with whatever objects were created.
        try
        {
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(ctx, application.GetUmengKey(ctx), LeDuUtil.getMediaCode(ctx)));
            loader = new ImageLoader(ctx, true);
            helper = new CommandHelper(ctx, callback);
            application.setCurrentMobileOperater(LeDuUtil.getMobileOperater(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置imageloader的配置信息
        ConfigImageLoader(ctx);
        //启动服务
        StartService();
        //初始化UI控件
        InitUI();
        //判断是否需要动态获取权限
        Boolean isneed= PermissionUtil.checkPermission(ctx);
        // When permissions must be requested, InitData and GetSplashInfo are deferred until
        // onRequestPermissionsResult.
        if(isneed){
            PermissionUtil.requestPermission(this);
        }else {
            InitData();
            GetSplashInfo();
        }
    }

    /**
     * Does nothing outside the info's begin/end window; the guard from GetSplashInfo then opens
     * the main screen after one second. A non-numeric display time makes parseInt throw.
     */
    private void HandlePageData(SplashInfo info)
    {
        Boolean isbetween= LeDuUtil.isbetween(DateUtils.DateStringToDate(info.getBeginTime()),
                DateUtils.DateStringToDate(info.getEndTime()));
        if(isbetween){
            splashimg.setVisibility(View.VISIBLE);
            if(StringUtils.isNotNull(info.getDisplayTime())){
                seconds = Integer.parseInt(info.getDisplayTime());
                delayMillis = Integer.parseInt(info.getDisplayTime()) * 1000;
                countdown_tv.setText(seconds + " 跳过");
            }
            loader.loadImage(info.getSplashImg(), splashimg, options);
            startSend();
            // Removes any earlier pending ToIndex so that only one timed exit stays scheduled.
            callback.removeCallbacks(runnable);
            WaitToIndex();
            // The skip and image click handlers are only attached when the image is actually
            // shown.
            countdown_ll.setOnClickListener(countdownClickListener);
            splashimg.setOnClickListener(splashimgClickListener);
        }
    }

    /**
     * 倒计时的切换按钮的点击事件和推荐图片的跳转的点击事件
     */
    private View.OnClickListener countdownClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToIndex();
            if(callback!=null){
                callback.removeCallbacks(runnable);
                callback.removeCallbacks(runnable1delayMillis);
            }
            countdown_ll.setEnabled(false);
            splashimg.setEnabled(false);
        }
    };
    private View.OnClickListener splashimgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only reacts when the splash info carries a recommendation. Its op and parameter are
            // stored on the application before leaving.
            if (splashinfo != null && splashinfo.getSplashRecom() != null) {
                application.setOp(splashinfo.getSplashRecom().getRecomOp());
                application.setOppara(splashinfo.getSplashRecom().getOpPara());
                ToIndex();
                if(callback!=null){
                    callback.removeCallbacks(runnable);
                    callback.removeCallbacks(runnable1delayMillis);
                }
                countdown_ll.setEnabled(false);
                splashimg.setEnabled(false);
            }
        }
    };

    /**
     * 获取启动页的数据
     */
    private void GetSplashInfo()
    {
        // The cached info is read first; the online path replaces it in onPostExecute when the
        // server answers with code 0.
        splashinfo= LocalData.getInstance(ctx).GetSplashInfo();
        if(!NetStatus.isNetworkAvailable(ctx))
        {
            if(splashinfo!=null){
                HandlePageData(splashinfo);
            }
        }else
        {
            task = new GetSplashInfoTask();
            // From Honeycomb on, execute() runs tasks one at a time, so the thread pool is chosen
            // to keep this request from waiting behind other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        }
        // If nothing has scheduled the countdown within one second (slow, failed or out-of-window
        // data), go to the main screen. The task is cancelled either way; cancelling a task that
        // has already finished has no effect.
        callback.postDelayed(runnable1delayMillis=new Runnable() {
            @Override
            public void run() {
                //1秒后若倒计时还未开始，直接进入首页，并取消启动页数据请求
                if (runnable == null) {
                    ToIndex();
                }
                if(task!=null){
                    task.cancel(true);
                }
            }
        },1000);
    }

    //初始化界面
    @Override
    public void InitUI() {
        splashimg = (ImageView) findViewById(R.id.splash);
        countdown_ll = (LinearLayout) findViewById(R.id.countdown_ll);
        countdown_tv = (TextView) findViewById(R.id.countdown_tv);
    }

    private void StartService() {
        //启动后台下载字体的服务
        LogUtils.e("watch","g");
        // Starts font downloading in the background without waiting for any result.
        Intent fontdownloadintent = new Intent(ctx, FontDownloadService.class);
        startService(fontdownloadintent);

    }
    //初始化数据
    @Override
    public void InitData() {
        LogUtils.e("watch", "m");
        // Called for its side effect of setting up the database singleton with the application
        // context.
        DB.getInstance(application);
        try {
            addShortcut();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.e("watch", "n");
        // Push extras are adopted only when the application has no op yet, and only when both op
        // and oppara are non-empty.
        if (getIntent().hasExtra("op") && application.getOp().equalsIgnoreCase("")) {
            String pushop = getIntent().getStringExtra("op");
            String pushpara = getIntent().getStringExtra("oppara");
            if (!pushop.equalsIgnoreCase("") && pushpara != null && !pushpara.equalsIgnoreCase("")) {
                application.setOp(pushop);
                application.setOppara(pushpara);
            }
        }
        // Started after the push op is stored, so the pending op is already set on the application
        // when the service starts.
        Intent backgrounddataservice = new Intent(this, BackGroundDataService.class);
        startService(backgrounddataservice);
        //获取当前的运营商
        LogUtils.e("watch", "q");
        LeDuUtil.MobileOperater operater=LeDuUtil.getMobileOperater(this);
        application.setCurrentMobileOperater(operater);
        LogUtils.e("watch","r");
        LogUtils.e("watch", "s");
        LogUtils.e("watch", "v");
        //开一个线程，书架为空时从服务端获取书架书籍并保存到本地
        new Thread( new Runnable() {
            @Override
            public void run() {
                try {
                    //如果是书籍客户端，检查是否需要初始化书架的推荐书籍数据
                    if (SettingValue.clienttype.equalsIgnoreCase("book") && TagBooksInfo.GetBookInfoList(ctx, 0).size() == 0) {
                        String bookid="0";
                        try {
                            // If the book id cannot be parsed, the request goes ahead with "0".
                            bookid=application.GetBookId(ctx);
                        } catch(NumberFormatException e){

                        }
                        ListObjectParsing<TagBooksInfo> result = BookDataService.GetBookShelfData(ctx, bookid);
                        List<TagBooksInfo> initbooks = new ArrayList<>();
                        if (result != null && result.getData() != null) {
                            initbooks.addAll(result.getData());
                        }
                        // Books are saved from the last one to the first, each stamped with the
                        // current time as its last-read date; a failure on one book does not stop
                        // the others.
                        for (int i = initbooks.size() - 1; i >= 0; i--) {
                            TagBooksInfo bookInfo = initbooks.get(i);
                            //阅读日期默认设为当前时间
                            try {
                                bookInfo.setLastReadDate(new Date());
                                bookInfo.SaveToDB(ctx);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ex) {
                    //初始化书架失败时忽略
                }
            }
        }).start();

    }

    @Override
    public void InitListener() {

    }



    @Override
    public void onResume() {
        super.onResume();
        // Guarded because an instance that finished early in onCreate never sets application or
        // ctx.
        if (application!= null && ctx!=null)application.OnActivityResume(ctx);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (application!= null && ctx!=null)application.OnActivityPause(ctx);
    }


    @Override
    protected void onDestroy() {
        // Removing both runnables and cancelling the task keeps a pending ToIndex or task callback
        // from running on a destroyed activity.
        if(callback!=null){
            callback.removeCallbacks(runnable);
            callback.removeCallbacks(runnable1delayMillis);
        }
        if (task != null) {
            task.cancel(true);
        }
        // Assumes the image drawable is a BitmapDrawable. It is detached from the view here; its
        // bitmap may be shared with the image cache, so it is not recycled.
        if (splashimg != null && splashimg.getDrawable() != null) {
            BitmapDrawable bd = (BitmapDrawable)(splashimg.getDrawable());
            splashimg.setBackgroundResource(0);
            if (bd != null) {
                bd.setCallback(null);
                splashimg.setImageDrawable(null);
            }
        }
        super.onDestroy();
    }

    /**
     * 等待倒计时结束后进入首页
     */
    private void WaitToIndex(){
        LogUtils.e("watch", "w");
        // The posted runnable is kept in a field so the guard can see it and the skip handler can
        // cancel it.
        callback.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                ToIndex();
            }
        }, delayMillis);
    }

    private void ToIndex(){
        // The target activity class comes from the application; finishing removes the splash from
        // the back stack.
        startActivity(new Intent(ctx, application.GetMainActivity(ctx)));
        finish();
    }

    private void addShortcut() {
        // Runs only once per install: the flag is set right after the broadcast, whether or not
        // the launcher accepts it.
        if (!LocalData.getInstance(ctx).GetHasCreateShortCut(ctx)) {
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            String className = getClass().getName();
            launchIntent.setClassName(this, className);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            Intent shortcutIntent = new Intent();
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
            String appName = getString(R.string.app_name);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_launcher);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            // 发送广播以添加快捷方式
            shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendBroadcast(shortcutIntent);
            LocalData.getInstance(ctx).SetHasCreateShortCut(ctx);
        }
    }

    private void startSend() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With seconds = 3 it sends 2, 1 and 0 at about 1, 2 and 3 seconds, then
                    // stops. wait(1000) on the runnable's own monitor only serves as a one-second
                    // pause.
                    while(seconds>0){
                        synchronized (this) {
                            wait(1000);
                        }
                        Message msg = Message.obtain();
                        msg.what = 1010;
                        msg.arg1 = seconds - 1;
                        // The handler applies the text on the UI thread, because this thread must
                        // not touch views.
                        callback.sendMessage(msg);
                        seconds--;
                   }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * 获取启动页数据的异步任务
     */
    class GetSplashInfoTask extends AsyncTask<Object, Object, ObjectParsing<SplashInfo>> {
        @Override
        protected void onPostExecute(ObjectParsing<SplashInfo> parsing) {
            // Only a non-null reply with code 0 is used. It is displayed first and then cached, so
            // it can serve the next offline start.
            if(parsing!=null && parsing.getCode()==0){
                splashinfo=parsing.getData();
                HandlePageData(splashinfo);
                LocalData.getInstance(ctx).SetSplashInfo(parsing.getData());
            }
        }

        @Override
        protected ObjectParsing<SplashInfo> doInBackground(Object... params) {
            return UserDataService.GetSplashInfo(ctx);
        }
    }

    private void ConfigImageLoader(Context ctx) {
        //设置图片路径
        String imagecache = FileUtils.GetAppFold(ctx) + "imagecache";
        if (!new File(imagecache).exists()) {
            new File(imagecache).mkdirs();
        }
        //设置图片的缓存机制
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.splash) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.splash)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.splash) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        ImageLoaderConfiguration loaderconfig = new ImageLoaderConfiguration.Builder(ctx)
                .diskCache(new UnlimitedDiscCache(new File(imagecache))).imageDownloader(new AuthImageDownloader(this))
                .defaultDisplayImageOptions(options)
                .build();
        // Sets up the global Universal Image Loader singleton with an unlimited disk cache in that
        // directory.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(loaderconfig);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Request code 0 leads to the same InitData and GetSplashInfo calls whether the
                // two permissions are granted or not; other codes go to the superclass.
                if (grantResults.length == 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    InitData();
                    GetSplashInfo();
                } else {
                    InitData();
                    GetSplashInfo();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

}
