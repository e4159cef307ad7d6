/*
 * Runs the bookshelf desk screen: it builds a pull-to-refresh scroll view holding the shelf grid
 * and a rotating top recommendation strip, reads the locally saved book list on a background
 * thread, and passes it to the UI thread through the callback Handler. That Handler also
 * dispatches shelf actions such as opening, deleting and long-pressing books. Loading starts on
 * the first window focus rather than in onCreate, and onResume later reloads or resorts the shelf
 * according to flags shared through the application object. A Timer posts to the same Handler
 * every five seconds to rotate the recommendation. The back key needs repeated presses within two
 * seconds before the exit prompt appears.
 */
package com.ralbezo.core.booklib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.ralbezo.core.booklib.base.BasePushActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.db.LocalData;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.popup.BookShelfBookLongClickPopUp;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.read.ReadActivity;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LogUtils;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshScrollView;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @描述：这是书桌页面
 */
public class BookDeskActivity extends BasePushActivity implements IActivityInterface {


    private Context ctx;//上下文
    private NoScrollGridView gv_bookshelf;//这个是书架
    private PullToRefreshScrollView scrollview;//这个是书架的滚动布局
    private LinearLayout toprecom;
    private TextView toprecom_text;
    private TextView toptext;
    private BookShelfAdapter bookshelfadapter;//这个是书架适配器
    /**
     * Cleared on the first window focus so the one-time setup in onWindowFocusChanged runs only
     * once.
     */
    private Boolean isload = true;//是否是首次加载页面
    private Boolean ispulldownrefresh = false;//是否正在下拉刷新
    private Boolean ispulluprefresh = false;//是否正在上拉刷新
    private CommandHelper helper = null;//指令工具类
    private PayUtility paytool = null;//支付工具类
    /**
     * Created once by InitBookShelfData and kept until onDestroy; while it is non-null, later
     * reloads do not schedule a second rotation task.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Position in the application's recommendation list to show next; UpdateTopReom wraps it to 0
     * once it reaches the list size.
     */
    private Integer toprecomdisplayindex = 0;//顶部推荐当前展示的下标
    /**
     * Set when a book is newly saved before reading, so the next onResume reloads the whole shelf
     * instead of only resorting it.
     */
    private Boolean needreloadlocalbook = false;//是否需要重新加载本地书籍
    /**
     * Starts at creation time, so a back press within two seconds of opening the screen already
     * counts as a repeat.
     */
    private long lastbacktime = System.currentTimeMillis();//上次点击的时间
    /**
     * True after the reminder toast; the next back press within two seconds then shows the exit
     * prompt.
     */
    private Boolean exitmode = false;//是否处在可以退出出状态
    private CustumApplication application = null;//全局变量
    /**
     * Set by the loading thread after the first shelf read, so onResume does nothing until the
     * initial load started from window focus has run.
     */
    private Boolean canreload = false;//是否可以重新加载刷新了
    private LayoutInflater inflater = null;
    private ViewGroup rootview = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookdesk);
        ctx = BookDeskActivity.this;//上下文
        application = (CustumApplication) ctx.getApplicationContext();//获取全局
        inflater = getLayoutInflater();
        paytool = new PayUtility();//新建支付工具类
        // The pay utility gets the shared callback Handler; handleMessage forwards pay result text
        // to it under code 10000624.
        paytool.InitUtility(this, callback);//初始化支付工具类
        // InitUI must run before InitListener, which attaches to the scroll view found there.
        InitUI();
        InitData();
        InitListener();
    }

    public void InitUI() {
        scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);//找到背后能上下拉的滚动布局
        // Inflated without a parent and then added by hand, so the shelf layout replaces whatever
        // the refreshable view held.
        rootview = (RelativeLayout) inflater.inflate(R.layout.part_bookshelf, null);//加载书架布局
        toprecom = (LinearLayout) rootview.findViewById(R.id.bookshelf_toprecom);//找到最顶上推荐占位符
        toprecom_text = (TextView) rootview.findViewById(R.id.bookshelf_toprecom_text);
        scrollview.getRefreshableView().removeAllViews();//清空原有子视图
        scrollview.getRefreshableView().addView(rootview);//添加书架布局
        scrollview.setPullLoadEnabled(false);//暂时不需要上拉加载哦
    }

    /**
     * Empty; shelf data loads on the first window focus instead.
     */
    public void InitData() {
    }

    public void InitListener() {
        //设置滚动来手动刷新
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 处理刷新逻辑
                ispulldownrefresh = true;//标记正在下拉刷新
                InitBookShelfData();
            }

            // Left empty because pull-up loading is disabled in InitUI.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
    }

    /**
     * 初始化书架数据
     */
    private void InitBookShelfData() {
        LogUtils.e("watch4", "d");
        // Looked up on the activity each time, which works because InitUI already added the
        // inflated shelf layout into the scroll view.
        gv_bookshelf = (NoScrollGridView) findViewById(R.id.bookShelf);//找到gridview
        toptext = (TextView) findViewById(R.id.bookshelf_toprecom_text);//这个是顶部的字

        // The null check keeps a single rotation schedule: later calls from pull-down or onResume
        // reuse the running timer, and only onDestroy resets it.
        if (timer == null) {
            timer = new Timer();
            if (task != null) {
                task.cancel();
            }
            getnewtask();
            // Delay 0 shows a recommendation at once, then every 5000 ms; the task only posts
            // 10000031, so UpdateTopReom runs on the UI thread rather than the timer thread.
            timer.schedule(task, 0, 5000);
        }
        LogUtils.e("watch4", "e");
        GetBookShelfData();//获取书架数据，完成后刷新到书架，加载时显示弹窗
    }

    private void getnewtask() {
        task = new TimerTask() {
            @Override
            public void run() {
                callback.sendEmptyMessage(10000031);
            }
        };
    }

    /**
     * 重排书架数据
     */
    private void ResortBookShelfData() {
        try {
            // Sorts the adapter's own list by TagBooksInfo's natural ordering without rereading
            // storage; lists of zero or one book are left as they are.
            if (bookshelfadapter != null) {
                List<TagBooksInfo> bookInfos = bookshelfadapter.GetBookList();
                if (bookInfos != null && bookInfos.size() > 1) {
                    Collections.sort(bookInfos);
                    bookshelfadapter.SetBookList(bookInfos);
                    //刷新一把
                    bookshelfadapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取书架数据
     */
    private void GetBookShelfData() {
        try {
            LogUtils.e("watch4", "f");
            // The loading popup shown here is hidden by the 10000002 handler when the list
            // arrives.
            new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Storage is read off the UI thread; the result reaches the views only through
                    // the Handler message below.
                    List<TagBooksInfo> bList = TagBooksInfo.GetBookInfoList(ctx, 0);//获取书架列表是本地保存的
                    // Set here rather than in the handler, so it becomes true as soon as the first
                    // read finishes.
                    canreload = true;
                    Message msg = new Message();
                    msg.what = 10000002;
                    msg.obj = bList;
                    callback.sendMessage(msg);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始阅读书籍
     */
    private void StartReadBook(TagBooksInfo b, Boolean needsavetodb) {
        // needsavetodb is true for books being added (message 10000013 and the broadcast) and
        // false for books already on the shelf (message 10000016).
        TagBooksInfo b2 = b;
        //保存到书架
        if (needsavetodb) {
            // The saved copy replaces b2; if saving yields null, the reader is not started.
            b2 = b.SaveToDB(ctx);
            needreloadlocalbook = true;//需要重新加载本地书籍了
        } else {
            // For a shelf book, clears its update mark and stamps the read date; failures are
            // ignored so opening still goes ahead.
            try {
                b2.setIsUpdate(0);
                b2.setLastReadDate(new Date());
                b2.UpdateElement(ctx);
            } catch (Exception e) {
            }
        }
        if (b2 != null) {
            // The new read date can change the order, so the next onResume resorts the shelf
            // unless a full reload is pending.
            application.setBookshelfneedresort(true);
            //启动阅读界面
            Intent read = new Intent(ctx, ReadActivity.class);
            // The reader gets its book through the application object rather than through Intent
            // extras.
            application.setToopenbookinfo(b2);
            startActivity(read);
        }
    }

    /**
     * 更新顶部推荐
     */
    private void UpdateTopReom() {
        try {
            // Default recommendation used when the application holds no list or the chosen entry
            // is null.
            BookShelfTopRecom topRecom = new BookShelfTopRecom();
            topRecom.setRecomText("今日大福利，抽奖券疯狂送");
            topRecom.setRecomOp("topay");
            topRecom.setOpPara("");
            if (application.getBookShelfTopRecoms() != null && application.getBookShelfTopRecoms().size() > 0) {
                try {
                    // Example with three entries: successive calls show entries 0, 1 and 2; then
                    // the index reaches 3, resets to 0, and entry 0 shows again.
                    if (toprecomdisplayindex >= application.getBookShelfTopRecoms().size()) {
                        //超界了重置
                        toprecomdisplayindex = 0;
                    }
                    BookShelfTopRecom recom = application.getBookShelfTopRecoms().get(toprecomdisplayindex);
                    toprecomdisplayindex++;//展示下标增加
                    if (recom != null) {
                        topRecom = recom;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (topRecom != null) {
                toprecom_text.setText(topRecom.getRecomText());
                // The tag is read at click time, so a click acts on the recommendation currently
                // shown even though a new listener is set on every rotation.
                toprecom.setTag(topRecom);
                toprecom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (!NetStatus.isNetworkAvailable(ctx)) {
                                CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
                            } else {
                                BookShelfTopRecom recom = (BookShelfTopRecom) toprecom.getTag();
                                if (recom != null) {
                                    helper.HandleOp(recom);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread; the loading thread and the timer task reach the views only through
     * here, and the adapter, popups and command helper also receive this Handler.
     */
    public Handler callback = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 10000031: {
                    UpdateTopReom();
                    break;
                }
                case 10000002: {
                    LogUtils.e("watch4", "j");
                    List<TagBooksInfo> list = (List<TagBooksInfo>) msg.obj;//创建书架列表对象
                    // Closes whichever refresh gesture started this load; resetting both flags
                    // means a load triggered elsewhere leaves the header alone.
                    if (ispulldownrefresh) {
                        scrollview.onPullDownRefreshComplete();
                        ispulldownrefresh = false;
                    }
                    if (ispulluprefresh) {
                        scrollview.onPullUpRefreshComplete();
                        ispulluprefresh = false;
                    }
                    scrollview.setLastUpdateTime();
                    // The adapter is made on the first result and only refilled afterwards, so the
                    // grid keeps the same adapter across reloads.
                    if (bookshelfadapter == null) {
                        bookshelfadapter = new BookShelfAdapter(ctx, callback);
                        bookshelfadapter.SetBookList(list);
                        gv_bookshelf.setAdapter(bookshelfadapter);
                    } else {
                        bookshelfadapter.SetBookList(list);
                        bookshelfadapter.notifyDataSetChanged();
                    }
                    // Taking focus from the grid and giving it to the top text, together with the
                    // scroll to 0,0 below, keeps the view at the top instead of jumping to the
                    // grid.
                    gv_bookshelf.setFocusable(false);
                    toptext.setFocusable(true);
                    toptext.requestFocus();
                    //强制滚动到首个
                    scrollview.getRefreshableView().smoothScrollTo(0, 0);
                    LoadingPopUp.HidePopup();
                    break;
                }
                case 10000017: {
                    // Any open long-press popup is closed first so that only one is shown; the new
                    // one is then shown through the class's static instance.
                    BookShelfBookLongClickPopUp.HidePopup();
                    TagBooksInfo bookinfo = (TagBooksInfo) msg.obj;
                    new BookShelfBookLongClickPopUp(ctx, callback, bookinfo);
                    BookShelfBookLongClickPopUp.instance.ShowPopupFromButton(ctx);
                    break;
                }
                case 10000018: {
                    TagBooksInfo bookInfo = (TagBooksInfo) msg.obj;
                    // After deleting, the shelf is read again from storage rather than edited in
                    // place.
                    bookInfo.DeleteElement(ctx);
                    BookShelfBookLongClickPopUp.HidePopup();
                    GetBookShelfData();//重新获取数据吧
                    break;
                }
                case 10000016: {
                    TagBooksInfo bookInfo = (TagBooksInfo) msg.obj;
                    if (bookInfo != null) {
                        StartReadBook(bookInfo, false);
                    } else {
                        CustomToAst.ShowToast(ctx, "选择的书籍信息有误,请稍后再试");
                    }
                    break;
                }
                case 10000013: {
                    TagBooksInfo bookInfo = (TagBooksInfo) msg.obj;
                    if (bookInfo != null) {
                        StartReadBook(bookInfo, true);
                    } else {
                        CustomToAst.ShowToast(ctx, "选择的书籍信息有误,请稍后再试");
                    }
                    break;
                }
                case 10000011: {
                    // Opens a common page listing user recommendations with caching turned off,
                    // but only when the network is available.
                    if (!NetStatus.isNetworkAvailable(ctx)) {
                        CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
                    } else {
                        BookShelfTopRecom recom = new BookShelfTopRecom();
                        recom.setRecomOp("commonpage");
                        recom.setOpPara("listtype=userrecommend&cache=false");
                        helper.HandleOp(recom);
                    }
                    break;
                }
                case 10000624: {
                    if (msg.obj != null) {
                        // Passes the result as text to the pay utility; a null payload is ignored.
                        paytool.HandleWeiXinPayResult(msg.obj.toString());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Only type 10000014 is handled: it opens the book held by the application and saves
            // it to the shelf. A missing extra reads as 0 and is ignored.
            Integer type = intent.getIntExtra("type", 0);
            TagBooksInfo bookInfo = application.getToopenbookinfo();
            switch (type) {
                case 10000014: {
                    if (bookInfo != null) {
                        StartReadBook(bookInfo, true);
                    }
                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * 当界面获取到焦点
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            Log.e("跟踪", "1" + isload);
            // Setup waits for the first focus, not onCreate; isload is cleared first so later
            // focus changes skip it.
            if (isload) {
                LogUtils.e("watch4", "a");
                isload = false;//只在首次获取焦点时加载
                // The helper exists only from here on; the top recommendation click and message
                // 10000011 call it.
                helper = new CommandHelper(ctx, callback);//新建命令帮助类
                //读取本地保存的信息吧
                application.setBookShelfTopRecoms(LocalData.getInstance(ctx).GetBookShelfTopRecomList());
                LogUtils.e("watch4", "b");
                InitBookShelfData();
                try {
                    application.OnThirdReadActivityInit(ctx);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.e("watch4", "c");
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Skips the first onResume, which runs before window focus triggers the initial load.
        if (canreload) {
            Log.e("跟踪", "2");
            // A full reload takes precedence; the resort flag is then left set and acted on at a
            // later resume that needs no reload.
            if (needreloadlocalbook || application.getBookshelfneedrefresh()) {
                //需要重新加载下数据
                needreloadlocalbook = false;
                application.setBookshelfneedrefresh(false);
                InitBookShelfData();
            } else if (application.getBookshelfneedresort()) {
                application.setBookshelfneedresort(false);
                //需要重新排序
                ResortBookShelfData();
            }
            if (application != null && ctx != null) {
                application.OnActivityResume(ctx);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the timer and drops any queued 10000031 so no recommendation update runs after
        // the views are gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        callback.removeMessages(10000031);
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                //退出
                if (System.currentTimeMillis() - lastbacktime > 2000) {
                    lastbacktime = System.currentTimeMillis();
                    exitmode = false;
                } else {
                    if (exitmode) {
                        //直接退出
                        exitmode = false;
                        if (helper != null) {
                            helper.ShowExit();
                        }
                    } else {
                        CustomToAst.ShowToast(ctx, "再次点击返回键退出");
                        exitmode = true;
                        lastbacktime = System.currentTimeMillis();
                    }
                }
                break;
            }
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        // For the back key flag stays true, so the press is consumed and the default handling
        // never runs; exiting goes through ShowExit only.
        return flag;
    }


}
