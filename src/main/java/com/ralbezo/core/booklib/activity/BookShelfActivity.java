/*
 * Shows the user's bookshelf as a grid inside a pull-to-refresh scroll view, with a left drawer
 * that holds a user-center panel and a rotating recommendation banner above the grid. Almost every
 * UI update goes through the Handler `callback`: a worker thread reads the local book list and
 * posts 10000002, which fills the adapter and then loads the user-center panel, while a Timer
 * posts 10000031 every 5 seconds to rotate the banner. The panel is drawn from IndexDataCache when
 * the cached page has books or links; otherwise IndexDataAsyncTask fetches it, caches it and posts
 * 20000004. Flags on CustumApplication, read in onResume once the first shelf load has run, decide
 * whether to reload, re-sort or redraw.
 */
package com.ralbezo.core.booklib.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.ViewDragHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.BookShelfAdapter;
import com.ralbezo.core.booklib.base.BaseBookShelfActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.cache.IndexDataCache;
import com.ralbezo.core.booklib.db.LocalData;
import com.ralbezo.core.booklib.dialog.PermissionDialog;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.sc.IndexData;
import com.ralbezo.core.booklib.handleindexdata.IndexDataHandleHelper;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.popup.BookShelfBookLongClickPopUp;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.read.ReadActivity;
import com.ralbezo.core.booklib.service.BookDownloadService;
import com.ralbezo.core.booklib.user.UserLoginActivity;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DisplayUtil;
import com.ralbezo.core.booklib.utility.FastClickUtil;
import com.ralbezo.core.booklib.utility.FloatingButtonUtil;
import com.ralbezo.core.booklib.utility.LogUtils;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.PermissionUtil;
import com.ralbezo.core.booklib.utility.TurnToActivityUtils;
import com.ralbezo.core.booklib.utility.file.FileUtils;
import com.ralbezo.core.booklib.webservice.SCDataService;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshScrollView;
import com.ralbezo.core.booklib.widget.slidingmenu.MyDrawerLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements IActivityInterface; onCreate calls its InitUI, InitData and InitListener in that
 * order, because data loading and listeners both need the views InitUI finds.
 */
public class BookShelfActivity extends BaseBookShelfActivity implements IActivityInterface {
    /**
     * Holds the user-center view built most recently by HandlePageData; each call replaces it.
     */
    private ViewGroup rootview = null;

    private LayoutInflater inflater = null;//填充器
    private Boolean isload = true;
    /**
     * Set by the pull-down listener and cleared by the handler right after
     * onPullDownRefreshComplete, so the refresh indicator is only finished for loads that a pull
     * started.
     */
    private Boolean ispulldownrefresh = false;
    private Boolean ispulluprefresh = false;
    /**
     * The activity itself, assigned in onCreate and again in onResume.
     */
    private Context ctx;//上下文
    private ViewGroup bookshelfrootview = null;

    // 定义微信支付工具类
    private PayUtility paytool = null;
    private CommandHelper helper = null;

    private BookShelfAdapter bookshelfadapter;//书架适配器
    private PullToRefreshScrollView scrollview;// 书架刷新
    private LinearLayout user_ll;// 用户中心布局
    private LinearLayout ll_left;// 左侧按钮
    private LinearLayout ll_right;// 右侧按钮

    private MyDrawerLayout mDrawerLayout;
    private RelativeLayout bookshelf_kefu;// 联系客服

    private NoScrollGridView gv_bookshelf;// 书架布局
    /**
     * Index of the next banner entry to show; UpdateTopReom wraps it to 0 once it reaches the list
     * size.
     */
    private Integer toprecomdisplayindex = 0;
    private LinearLayout toprecom;// 顶部推荐布局
    private TextView toprecom_text;// 推荐文字
    private TextView toptext;// 书架顶部文字
    /**
     * Created once by InitBookShelfData while null and cancelled in onDestroy.
     */
    private Timer timer;// 推荐文字轮询计时器
    private TimerTask task;

    /**
     * With exitmode, tracks back-key presses for the timed exit sequence in onKeyDown.
     */
    private long lastbacktime = System.currentTimeMillis();
    private Boolean exitmode = false;
    private CustumApplication application = null;
    /**
     * Stays false until the first book list has been read on the worker thread; until then
     * onResume does nothing beyond super.
     */
    private Boolean canreload = false;//书架自动刷新开关
    private IndexDataAsyncTask indexDataAsyncTask = null;
    //设置监听的返回事件(是否缓存数据、判断是对那个布局填充)
    public Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The list comes from the thread started in GetBookShelfData; pending refresh
                // indicators are finished before the grid changes.
                case 10000002:// 更新一下书架数据
                    LogUtils.e("watch4", "j");
                    @SuppressWarnings("unchecked")
                    List<TagBooksInfo> list = (List<TagBooksInfo>) msg.obj;

                    if (ispulldownrefresh) {//支持下拉刷新
                        scrollview.onPullDownRefreshComplete();
                        ispulldownrefresh = false;
                    }
                    if (ispulluprefresh) {//支持上拉刷新
                        scrollview.onPullUpRefreshComplete();
                        ispulluprefresh = false;
                    }
                    scrollview.setLastUpdateTime();

                    // The adapter is created on the first list and given to the grid; later lists
                    // reuse it and only notify the change.
                    if (bookshelfadapter == null) {
                        // 为空则创建适配器并显示小说列表
                        bookshelfadapter = new BookShelfAdapter(ctx, callback);
                        bookshelfadapter.SetBookList(list);
                        gv_bookshelf.setAdapter(bookshelfadapter);
                    } else {
                        bookshelfadapter.SetBookList(list);
                        bookshelfadapter.notifyDataSetChanged();
                    }
                    bookShelfLoadTime = System.currentTimeMillis();
                    LogUtils.e("anshuai", "=====InitBookShelfData====" + (bookShelfLoadTime - startTime));
                    toptext.setFocusable(true);
                    toptext.requestFocus();
                    // 更新个人中心信息
                    InitUserCenterData();
                    LogUtils.e("watch4", "k");
                    // Closes the loading popup that GetBookShelfData opened.
                    LoadingPopUp.HidePopup();//关闭弹出层
                    break;
                case 10000011:// 顶部推荐窗口点击后处理
                    // Without a network the message ends here with only a toast.
                    if (!NetStatus.isNetworkAvailable(ctx)) {
                        CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
                        return;
                    }
                    // 打开用户推荐页
                    BookShelfTopRecom recm = new BookShelfTopRecom();
                    recm.setRecomOp("commonpage");
                    recm.setOpPara("listtype=userrecommend&cache=false");
                    helper.HandleOp(recm);
                    break;
                // Posted every 5 seconds by the Timer task from getnewtask.
                case 10000031:// 更新书架顶部推荐文字
                    UpdateTopReom();
                    break;
                case 10000624:// 微信支付
                    // The payment result is passed on as a string only when the message carries an
                    // object.
                    if (msg.obj != null) {
                        // 调用微信支付接口
                        paytool.HandleWeiXinPayResult(msg.obj.toString());
                    }
                    break;
                //个人中心数据加载完成
                case 20000004:
                    // Posted by IndexDataAsyncTask.onPostExecute with page data that has a book or
                    // link list.
                    IndexData data = (IndexData) msg.obj;
                    HandlePageData(data);//处理个人中心界面数据
                    break;
                case 10000013:
                    // Opens the book after saving it to the shelf first; 10000016 below opens it
                    // as it is.
                    TagBooksInfo bookInfo2 = (TagBooksInfo) msg.obj;
                    if (bookInfo2 != null) {
                        StartReadBook(bookInfo2, true);// 阅读
                    } else {
                        CustomToAst.ShowToast(ctx, "选择的书籍信息有误,请稍后再试");
                    }
                    break;
                case 10000016:
                    TagBooksInfo bookInfo = (TagBooksInfo) msg.obj;
                    if (bookInfo != null) {
                        StartReadBook(bookInfo, false);// 阅读
                    } else {
                        CustomToAst.ShowToast(ctx, "选择的书籍信息有误,请稍后再试");
                    }
                    break;

                case 10000704:
                    HandleOP();
                    break;
                case 10000017: // 长按处理
                    // Any long-press popup already open is hidden before a new one is built for
                    // this book and shown through the class's static instance.
                    BookShelfBookLongClickPopUp.HidePopup();
                    TagBooksInfo bookinfo = (TagBooksInfo) msg.obj;
                    // 按钮弹框
                    new BookShelfBookLongClickPopUp(ctx, callback, bookinfo);
                    BookShelfBookLongClickPopUp.instance.ShowPopupFromButton(ctx);
                    break;
                case 10000018:
                    TagBooksInfo bookInfo3 = (TagBooksInfo) msg.obj;
                    // Deletes the book's local data, closes the popup and rereads the whole list,
                    // which shows the loading popup again.
                    bookInfo3.DeleteElement(ctx);// 删除本地数据
                    BookShelfBookLongClickPopUp.HidePopup();
                    GetBookShelfData();
                    break;
            }
        }
    };
    private IndexDataHandleHelper indexdatahelper;
    /**
     * When false, InitUserCenterData skips the cached page and fetches it; the pull-down listener
     * and onResume set it false.
     */
    private Boolean cache = true;
    /**
     * Stores the user-center page under the key "commonpage" plus the same query string the fetch
     * uses.
     */
    private IndexDataCache<IndexData> cachehelper;
    /**
     * Floating button built from the application's ad info; created at most once while the field
     * is null.
     */
    private FloatingButtonUtil drag;
    /**
     * Start of onCreate; the handler logs the time until the first shelf fill against it.
     */
    long startTime;
    long stepTime2;
    long bookShelfLoadTime;
    long stepTime4;
    long stepTime5;
    /**
     * 更改数据库下载信息
     **/
    private void ChangeDownState(List<TagBooksInfo> list) {
        for (TagBooksInfo tagBooksInfo : list) {
            String cachebookpath = FileUtils.GetAppFold(ctx) + "cache/book/" + tagBooksInfo.getBookID() + "/";
            File filename = new File(cachebookpath);
            if (filename.exists()) {
                continue;
            } else {
                try {
                    TagBooksInfo.SetBookDownFail(ctx, tagBooksInfo.getBookID());
                } catch (Exception e) {
                    continue;
                }
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookshelf);
        startTime=System.currentTimeMillis();
        ctx = BookShelfActivity.this;
        application = (CustumApplication) getApplication();
        // Failures in this setup are only printed and onCreate goes on.
        try {
            helper = new CommandHelper(ctx, callback);
            paytool = new PayUtility();
            paytool.InitUtility(this, callback);
            inflater = getLayoutInflater();
            indexdatahelper = new IndexDataHandleHelper();
            cachehelper = new IndexDataCache<IndexData>(ctx, "indexdata");
            // The download service started here is stopped in onDestroy.
            Intent intent = new Intent(this, BookDownloadService.class);
            startService(intent);
            application.OnThirdReadActivityInit(ctx);
            // The receiver registered here is unregistered in onDestroy.
            RegisterReceiver();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        initDragLayout();//侧滑布局初始设置
        // InitUI must run before InitData, because InitBookShelfData looks up views inside
        // bookshelfrootview.
        InitUI();
        InitData();
        InitListener();//批量添加监听器事件
        scrollview.getRefreshableView().smoothScrollTo(0, 0);
        //权限申请，如果未授予，则爆dialog去授权
        if(PermissionUtil.shouldShowRequestPermissionRationale(this)){
            PermissionDialog dialog = new PermissionDialog(ctx);
            dialog.show();
        }

        //浮窗请求获取
        if (application.GetAppAdInfo(ctx)!=null&&drag==null) {
            //注册层
            drag = new FloatingButtonUtil(this, helper, application.GetAppAdInfo(this));
            // The y position scales 260 px of a 1280 px-tall screen to the real height; on a 1920
            // px screen 1920 * 260 / 1280 = 390, multiplying first so integer division loses
            // nothing.
            drag.createFloatView(DisplayUtil.getSceenHeight(this) * 260 / 1280);
        }
    }

    /**
     * 初始化UI
     **/
    @Override
    public void InitUI() {
        // 个人中心布局
        user_ll = (LinearLayout) findViewById(R.id.user_ll);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        bookshelf_kefu = (RelativeLayout) findViewById(R.id.bookshelf_kefu);//侧滑布局联系客服

        //书架布局
        bookshelfrootview = (RelativeLayout) inflater.inflate(R.layout.part_bookshelf, null);
        gv_bookshelf = (NoScrollGridView) bookshelfrootview.findViewById(R.id.bookShelf);
        toprecom = (LinearLayout) bookshelfrootview.findViewById(R.id.bookshelf_toprecom);
        toprecom_text = (TextView) bookshelfrootview.findViewById(R.id.bookshelf_toprecom_text);

        //将书架布局放入刷新滚动视图
        scrollview.getRefreshableView().removeAllViews();
        scrollview.getRefreshableView().addView(bookshelfrootview);
        scrollview.setPullLoadEnabled(false);//不支持上拉刷新
    }

    /**
     * 侧滑布局初始化
     */
    private void initDragLayout() {
        mDrawerLayout = (MyDrawerLayout) findViewById(R.id.drawerlayout);
        mDrawerLayout.addDrawerListener(drawerListener);//添加监听器
        // Widens the left swipe area to 80% of the screen width, so the drawer can be pulled from
        // most of the screen.
        setDrawerLeftEdgeSize(this, mDrawerLayout, 0.8f);
    }

    /**
     * 初始化数据
     **/
    @Override
    public void InitData() {
        // Banner entries are loaded into the application before the shelf, so the Timer's first
        // tick already sees them.
        application.setBookShelfTopRecoms(LocalData.getInstance(ctx)
                .GetBookShelfTopRecomList());
        // 加载书籍信息
        InitBookShelfData();
    }

    /**
     * 初始化个人中心随前置缓存数据填充UI
     **/
    private void InitUserCenterData() {
        IndexData data = cachehelper.GetCacheData("commonpage", "listtype=v4.usercenter&cache=false&mode=slidemenu");
        // The cached page is used only when the cache flag is on and the page has at least one
        // book or link; every other case starts a fetch.
        if (cache && data != null) {
            if ((data.getBooks() != null && data.getBooks().size() > 0) || (data.getLinks() != null && data.getLinks().size() > 0)) {
                HandlePageData(data);//页面绘制
            } else {
                indexDataAsyncTask = new IndexDataAsyncTask();
                // From API 11 on, executeOnExecutor with the thread pool keeps the fetch from
                // waiting behind other AsyncTasks on the default serial executor; older versions
                // run execute directly.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    indexDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    indexDataAsyncTask.execute();
                }
                return;
            }
        } else {
            indexDataAsyncTask = new IndexDataAsyncTask();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                indexDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                indexDataAsyncTask.execute();
            }
            return;
        }
    }

    /**
     * 处理个人中心界面数据
     *
     * @param result
     **/
    private void HandlePageData(IndexData result) {
        // A fresh root is inflated each time and the old panel removed, so repeated calls replace
        // the panel rather than stacking it.
        rootview = (LinearLayout) inflater.inflate(R.layout.part_sc_part_rootview, null);
        indexdatahelper.HandleView(ctx, helper, rootview, result, callback); //将获取布局部件样式
        user_ll.removeAllViews();
        user_ll.addView(rootview);
    }

    /**
     * 批量添加监听器事件
     **/
    @Override
    public void InitListener() {
        scrollview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Turns off the cache so the user-center reload that follows the shelf
                        // reload goes to the network.
                        ispulldownrefresh = true;
                        cache = false;
                        InitBookShelfData();//刷新用户数据
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {

                    }
                });

        /**
         * 单击用户登录处理
         **/
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user counts as logged in when user info exists and its ID is not "0", ignoring
                // case; only then does the drawer open.
                if (application.GetUserInfo(ctx) != null && !application.GetUserInfo(ctx).getUserID().equalsIgnoreCase("0")) {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                } else {
                    // 去登录页面
                    if (application.istologin()) {
                        // The application's flag is cleared before the login screen opens, so
                        // further taps do nothing until something sets it again.
                        application.setIstologin(false);
                        Intent intent = new Intent();
                        TurnToActivityUtils.turnToActivty((Activity) ctx, intent,
                                UserLoginActivity.class);
                        mDrawerLayout.setScrimColor(getResources().getColor(R.color.touming_background));
                        mDrawerLayout.closeDrawer(Gravity.LEFT);

                    }
                }
            }
        });

        //监听器本质上是接口
        ll_right.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转主页面
                Intent intent = new Intent(ctx, application.GetMainActivity(ctx));
                startActivity(intent);
            }
        });

        /**
         * 侧滑布局联系客服处理
         */
        bookshelf_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the "tokefu" operation to CommandHelper.
                helper.HandleOp(new BookShelfTopRecom("tokefu"));
            }
        });


    }

    /**
     * 回调监听器抽屉
     */
    MyDrawerLayout.DrawerListener drawerListener = new MyDrawerLayout.DrawerListener() {
        @Override
        @TargetApi(11)
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // When logged in, the content view moves with the drawer: a 600 px drawer at offset
            // 0.5 shifts the content by 300 px. Otherwise a slide opens login once per istologin
            // flag and closes the drawer.
            if (application.GetUserInfo(ctx) != null && !application.GetUserInfo(ctx).getUserID().equalsIgnoreCase("0")) {
                View content = mDrawerLayout.getChildAt(0);
                int offset = (int) (drawerView.getWidth() * slideOffset);
                content.setTranslationX(offset);
            } else {
                // 去登录页面
                if (application.istologin()) {
                    application.setIstologin(false);
                    //执行请求过程
                    helper.ShowUserLoginActivity();
                    mDrawerLayout.setScrimColor(getResources().getColor(R.color.touming_background));
                    mDrawerLayout.closeDrawer(Gravity.LEFT);

                }
            }
        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };



    /**
     * 书架数据初始化
     **/
    private void InitBookShelfData() {
        LogUtils.e("watch4", "d");
        // Views are looked up again on every call; toptext and toprecom_text share one id, so both
        // name the banner text.
        gv_bookshelf = (NoScrollGridView) bookshelfrootview
                .findViewById(R.id.bookShelf);
        toptext = (TextView) bookshelfrootview
                .findViewById(R.id.bookshelf_toprecom_text);
        // 初始化书架顶部推荐文字轮询
        if (timer == null) {
            timer = new Timer();
            if (task != null) {
                task.cancel();
            }
            getnewtask();
            // 无延迟，每隔5000ms执行一次task
            timer.schedule(task, 0, 5 * 1000);
        }
        LogUtils.e("watch4", "e");
        GetBookShelfData();
    }

    /**
     * 创建推荐文字轮询任务
     **/
    private void getnewtask() {
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread, so it only posts to the handler and the banner
                // changes on the main thread.
                callback.sendEmptyMessage(10000031);
            }
        };
    }

    /**
     * 排序书架数据
     **/
    private void ResortBookShelfData() {
        try {
            if (bookshelfadapter != null) {
                List<TagBooksInfo> bookInfos = bookshelfadapter.GetBookList();
                // Lists of zero or one book are left as they are; longer ones are sorted in place
                // by TagBooksInfo's natural order, and any exception is swallowed.
                if (bookInfos != null && bookInfos.size() > 1) {
                    Collections.sort(bookInfos);
                    bookshelfadapter.SetBookList(bookInfos);
                    bookshelfadapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 获取书架数据
     **/
    private void GetBookShelfData() {
        try {
            // The loading popup opens on the main thread; the handler closes it when the list
            // arrives.
            LoadingPopUp loadingPop = new LoadingPopUp(ctx);
            loadingPop.ShowPopupFromCenter(ctx);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<TagBooksInfo> bList = TagBooksInfo.GetBookInfoList(ctx, 0);

                    // Set on the worker thread before the list is posted, enabling the onResume
                    // checks from then on.
                    canreload = true;
                    Message msg = new Message();
                    msg.what = 10000002;
                    msg.obj = bList;
                    callback.sendMessage(msg);
                }
            }).start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 开始阅读指定的书籍 needSaveToDb是否需要先保存到书架
     **/
    private void StartReadBook(TagBooksInfo bookInfo, Boolean needSaveToDb) {
        TagBooksInfo bookToOpen = null;
        // With needSaveToDb, SaveToDB supplies the book to open, and a null result opens nothing.
        if (needSaveToDb)// 如果需要自动添加到书架，则进行添加
        {
            bookToOpen = bookInfo.SaveToDB(ctx);
        } else {
            bookToOpen = bookInfo;
            try {
                // A book already on the shelf is marked not updated and stamped with the current
                // read date; a failing update is ignored and the book still opens.
                bookToOpen.setIsUpdate(0);
                bookToOpen.setLastReadDate(new Date());
                bookToOpen.UpdateElement(ctx);
            } catch (Exception e1) {

            }
        }

        if (bookToOpen != null) {
            // 进入阅读页面
            application.setBookshelfneedresort(true);

            Intent readintent = new Intent(ctx, ReadActivity.class);
            // The book reaches ReadActivity through the application, not through intent extras.
            application.setToopenbookinfo(bookToOpen);
            startActivity(readintent);
        }

    }

    /**
     * 处理书架推荐文字轮询事件
     **/
    private void UpdateTopReom() {
        try {
            // This built-in entry is shown when the application has no banner entries or the
            // chosen entry is null.
            BookShelfTopRecom topRecom = new BookShelfTopRecom();
            topRecom.setRecomText("今日大福利，抽奖券疯狂送");
            topRecom.setRecomOp("topay");
            topRecom.setOpPara("");

            if (application.getBookShelfTopRecoms() != null
                    && application.getBookShelfTopRecoms().size() > 0) {
                try {
                    // With 3 entries the index reads 0, 1, 2 and then resets from 3 to 0; it is
                    // advanced after each read.
                    if (toprecomdisplayindex >= application.getBookShelfTopRecoms().size()) {
                        toprecomdisplayindex = 0;
                    }
                    BookShelfTopRecom shownRecom = application
                            .getBookShelfTopRecoms().get(toprecomdisplayindex);
                    toprecomdisplayindex++;
                    if (shownRecom != null) {
                        topRecom = shownRecom;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (topRecom != null) {
                toprecom_text.setText(topRecom.getRecomText());
                // The shown entry is kept as the view's tag, so a click always acts on the entry
                // on screen; the listener is set again on every tick.
                toprecom.setTag(topRecom);
                // 设置监听
                toprecom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (!NetStatus.isNetworkAvailable(ctx)) {
                                CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
                                return;
                            }
                            // Quick repeated taps are dropped before the operation runs.
                            if (FastClickUtil.isFastDoubleClick()) {
                                return;
                            }
                            BookShelfTopRecom topRecoms = (BookShelfTopRecom) toprecom
                                    .getTag();
                            if (topRecoms != null) {
                                helper.HandleOp(topRecoms);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Every time the window regains focus, pending operations are handled through
            // HandleOP.
            callback.sendEmptyMessage(10000704);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 恢复时按需刷新书架、个人中心与浮窗
     **/
    @Override
    public void onResume() {
        super.onResume();
        ctx=BookShelfActivity.this;
        // Nothing is reloaded before the first shelf read has run.
        if (canreload)// 如果可以重新加载则做加载动作
        {
            Log.e("跟踪", "2");
            // A full reload takes priority and both application flags are cleared, so a re-sort
            // runs only when no reload is pending.
            if (application.getBookshelfneedrefresh()) {
                application.setBookshelfneedrefresh(false);
                InitBookShelfData();// 刷新书架
            } else if (application.getBookshelfneedresort()) {
                application.setBookshelfneedresort(false);
                ResortBookShelfData();
            }
            if (application.getUsercenterneedrefresh()) {
                // Forces the user-center panel to be fetched rather than read from cache.
                cache = false;
                application.setUsercenterneedrefresh(false);
                InitUserCenterData();// 刷新个人中心
            }
            if (application!=null&&ctx!=null){
                application.OnActivityResume(ctx);
            }
            //处理浮窗
            if (application.GetAppAdInfo(ctx) != null) {
                //注册层
                if(drag==null){
                    drag = new FloatingButtonUtil(this, helper, application.GetAppAdInfo(ctx));
                    drag.createFloatView(DisplayUtil.getSceenHeight(this) * 260 / 1280);}

            } else {

                if (drag != null) {
                    drag.hideFloatView();
                }
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A press more than 2 s after the last one only records the time; a press within 2
                // s shows the toast and arms exitmode; a further press within 2 s asks
                // CommandHelper for the exit flow. For example, presses at 10 s, 11 s and 12 s
                // reach ShowExit.
                if ((System.currentTimeMillis() - lastbacktime) > 2000) {
                    lastbacktime = System.currentTimeMillis();
                    exitmode = false;
                } else if (exitmode) {
                    exitmode = false;
                    if (helper != null) {
                        helper.ShowExit();
                    }

                } else {
                    CustomToAst.ShowToast(ctx, "再次点击返回键退出");
                    exitmode = true;
                    lastbacktime = System.currentTimeMillis();
                }
                // The back key is always consumed, so the default handler never finishes the
                // activity.
                result = true;
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;

    }

    /**
     * 处理OP
     **/
    private void HandleOP() {

        // A pending user recommendation runs first and is cleared, so regaining focus does not
        // repeat it.
        if (application.getUserRecom() != null) {
            helper.HandleOp(application.getUserRecom());
            application.setUserRecom(null);
        }

        // Operations that are empty or "none" are skipped; the operation and its parameters are
        // cleared before it runs.
        if (!application.getOp().equalsIgnoreCase("")
                && !application.getOp().equalsIgnoreCase("none")) {
            BookShelfTopRecom r = new BookShelfTopRecom();
            r.setRecomOp(application.getOp());
            r.setOpPara(application.getOppara().toString());
            application.setOp("");
            application.setOppara("");
            helper.HandleOp(r);
        }

    }

    /**
     * 修改抽屉左侧拖拽边缘范围(反射方式)
     *
     * @param act
     * @param drawerLayout
     * @param displayWidthPercentage
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void setDrawerLeftEdgeSize(Activity act, MyDrawerLayout drawerLayout, float displayWidthPercentage) {
        if (act == null || drawerLayout == null)
            return;
        try {
            // 找到 ViewDragHelper 并设置 Accessible 为true
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);

            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);
            Point displaySize = new Point();
            act.getWindowManager().getDefaultDisplay().getSize(displaySize);
            // The edge becomes the larger of its current size and the width share: on a 1080 px
            // screen at 0.8 it is 864 px unless the edge is already wider.
            edgeSizeField.setInt(leftDragger, Math.max(edgeSize, (int) (displaySize.x * displayWidthPercentage)));
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The Timer task and thread are stopped so no banner messages arrive after destruction.
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }

        stopService(new Intent(this, BookDownloadService.class));

        if (drag!=null){
            drag.removeFloatView();
        }

        unregisterReceiver(myReceiver);

    }

    /**
     * 广播
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any component can close this activity by broadcasting this action.
            if (intent.getAction().equalsIgnoreCase("android.intent.action.exitapp")) {
                finish();
            }
        }
    };

    private void RegisterReceiver() {
        IntentFilter mfilter = new IntentFilter();
        mfilter.addAction("android.intent.action.exitapp");
        registerReceiver(myReceiver, mfilter);
    }

    /**
     * Fetches the user-center page in the background, caches it, and delivers it to the handler on
     * the main thread.
     */
    class IndexDataAsyncTask extends AsyncTask<Object, Object, ObjectParsing<IndexData>> {
        @Override
        protected void onPostExecute(ObjectParsing<IndexData> parsing) {
            // Only successful responses (code 0) whose data has a book or link list are posted;
            // others leave the panel as it is.
            if (parsing != null && parsing.getCode() == 0 && parsing.getData() != null && (parsing.getData().getBooks() != null || parsing.getData().getLinks() != null)) {
                Message msg = new Message();
                msg.obj = parsing.getData();
                msg.what = 20000004;
                callback.sendMessage(msg);
            }
        }
        @Override
        protected ObjectParsing<IndexData> doInBackground(Object... params) {
            ObjectParsing<IndexData> parsing = SCDataService.GetCommonPage(ctx, "listtype=v4.usercenter&cache=false&mode=slidemenu");
            // The page is cached whenever data came back, whatever its code, so the next
            // InitUserCenterData can draw from cache.
            if (parsing != null && parsing.getData() != null) {
                cachehelper.CacheIndexData("commonpage", "listtype=v4.usercenter&cache=false&mode=slidemenu", parsing.getData(), 0);
            }
            return parsing;
        }
    }
}
