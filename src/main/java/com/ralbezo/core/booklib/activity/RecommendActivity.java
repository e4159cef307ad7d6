/*
 * Shows a grid of recommended books fetched page by page, with a "change" button and pull-down
 * that both load the next page, and a back key that leads to an exit dialog. The first load waits
 * until the window first gains focus. After that, InitData shows a loading popup and runs
 * BookDataService.GetUserRecommendBook on an AsyncTask. On success the list goes to the handler
 * `callback` as message 20000004, which resets the refresh state, binds the grid adapter and hides
 * the popup. The same handler scrolls to the top on resume and turns message 10000016, which
 * carries a TagBooksInfo, into a "readbook" operation for CommandHelper.
 */
package com.ralbezo.core.booklib.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.BookShelfAdapter;
import com.ralbezo.core.booklib.base.BasePushActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.parser.ListObjectParsing;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.webservice.BookDataService;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshScrollView;

import java.util.List;

/**
 * 个性推荐
 */
public class RecommendActivity extends BasePushActivity implements
        IActivityInterface {

    private Context ctx;
    /**
     * Message code for the handler's scroll-to-top case; onResume sends it so the list is back at
     * the top each time the screen returns to the front.
     */
    private final int refresh_scrollView_position = 10001;
    private BookShelfAdapter bookshelfadapter;
    private CustumApplication application = null;
    private PullToRefreshScrollView scrollview;
    // 是否下拉刷新
    private Boolean ispulldownrefresh = false;
    // 是否上拉刷新
    private Boolean ispulluprefresh = false;
    /**
     * Page number sent to the service as a string. It starts at 1 and grows by one only when a
     * request returns at least one book. The first load asks for "1"; after it succeeds, the next
     * button press or pull-down asks for "2". An empty or failed page leaves it unchanged, so the
     * same page is asked for again.
     */
    private Integer cut = 1;

    private ViewGroup rootview = null;
    private LayoutInflater inflater = null;

    private Button btn_change;
    private NoScrollGridView gv_bookshelf;

    // 第一次加载
    protected Boolean isload = true;
    // 操作处理帮助类
    private CommandHelper helper = null;
    // 数据加载结果
    private List<TagBooksInfo> result;

    /**
     * Set when the activity object is built, so a back press within two seconds of that moment
     * goes to the short-interval branch of onKeyDown.
     */
    private long lastbacktime = System.currentTimeMillis();
    /**
     * True once the "press back again" toast has been shown, until the dialog opens or a press
     * comes more than two seconds later.
     */
    private Boolean exitmode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookself_tab2);

        ctx = this;
        application = (CustumApplication) ctx.getApplicationContext();

        helper = new CommandHelper(ctx, callback);
        inflater = this.getLayoutInflater();

        // The helper and inflater must exist before InitUI and InitListener run; no data is loaded
        // here, since that waits for onWindowFocusChanged.
        InitUI();
        InitListener();
    }

    public void InitUI() {
        scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        rootview = (LinearLayout) inflater.inflate(
                R.layout.part_bookself_personality, null);
        gv_bookshelf = (NoScrollGridView) rootview
                .findViewById(R.id.bookShelf);
        btn_change = (Button) rootview.findViewById(R.id.btn_change);
    }

    /**
     * Called for the first load, the change button and each pull-down. The popup shown here is
     * hidden by the handler on success, or in onPostExecute on the failure and empty paths.
     */
    public void InitData() {
        // Clearing first keeps rootview from being added a second time on later loads, since an
        // Android view can have only one parent.
        scrollview.getRefreshableView().removeAllViews();
        scrollview.getRefreshableView().addView(rootview);

        // Only pull-down refresh is used; the pull-up listener below is empty.
        scrollview.setPullLoadEnabled(false);

        new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);

        AsyncTask<Object, Object, ListObjectParsing<TagBooksInfo>> task = new AsyncTask<Object, Object, ListObjectParsing<TagBooksInfo>>() {
            @Override
            protected ListObjectParsing<TagBooksInfo> doInBackground(
                    Object... arg0) {
                // 读取推荐图书信息
                ListObjectParsing<TagBooksInfo> result = BookDataService
                        .GetUserRecommendBook(
                                ctx,
                                "readsex",
                                application
                                        .getReadsex(ctx),
                                "" + String.valueOf(cut));
                return result;
            }

            @Override
            protected void onPostExecute(ListObjectParsing<TagBooksInfo> result) {
                super.onPostExecute(result);
                if (result != null) {
                    // Code 0 counts as success. Any other code shows the server message, resets
                    // both refresh states, hides the popup and returns early.
                    if (result.getCode() == 0) {
                        if (result.getData() != null && result.getData().size() > 0) {
                            // 有数据时页码加一
                            cut = cut + 1;
                            // The list is handed to the handler rather than applied here, so
                            // message 20000004 does the adapter update, refresh reset and popup
                            // hide in one place.
                            Message msg = new Message();
                            msg.what = 20000004;
                            msg.obj = result.getData();
                            callback.sendMessage(msg);
                        } else {
                            // 如果没有数据，提示
                            CustomToAst.ShowToast(ctx, result.getMessage());
                        }
                    } else {
                        CustomToAst.ShowToast(ctx, result.getMessage());
                        // 下拉刷新复位
                        if (ispulldownrefresh) {
                            scrollview.onPullDownRefreshComplete();
                            ispulldownrefresh = false;
                        }
                        // 上拉刷新复位
                        if (ispulluprefresh) {
                            scrollview.onPullUpRefreshComplete();
                            ispulluprefresh = false;
                        }
                        scrollview.setLastUpdateTime();
                        LoadingPopUp.HidePopup();
                        return;
                    }
                }
                // Reached when result is null, the list is empty, or after the data message was posted.
                if (result == null || result.getData() == null || result.getData().size() == 0) {
                    if (ispulldownrefresh) {
                        scrollview.onPullDownRefreshComplete();
                        ispulldownrefresh = false;
                    }
                    ispulluprefresh = false;
                    LoadingPopUp.HidePopup();
                }
                // Runs on every path that gets this far, including right after the data message
                // was posted.
                scrollview.onPullUpRefreshComplete();
                scrollview.setLastUpdateTime();

            }

        };
        task.execute();

    }

    public void InitListener() {

        // The button reuses the pull-down path: setting ispulldownrefresh makes the completion
        // code reset the pull header, and the page in cut is requested.
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ispulldownrefresh = true;
                InitData();
            }
        });

        // 下拉刷新
        scrollview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        ispulldownrefresh = true;
                        InitData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                    }
                });
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // isload makes this load happen once, on the first focus gain. Later focus changes, such
        // as closing a dialog, don't reload.
        if (hasFocus && isload) {
            isload = false;
            InitData();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        callback.sendEmptyMessage(refresh_scrollView_position);
    }

    /**
     * Runs on the main thread. Code 10000016 expects msg.obj to be a TagBooksInfo and opens that
     * book through the helper.
     */
    private Handler callback = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refresh_scrollView_position:
                    scrollview.getRefreshableView()
                            .smoothScrollTo(0, 0);
                    break;
                case 20000004:
                    if (msg.obj != null) {
                        // A null obj keeps the list already stored in result, so the grid is
                        // rebound with the earlier data.
                        result = (List<TagBooksInfo>) msg.obj;
                    }

                    // 下拉刷新复位
                    if (ispulldownrefresh) {
                        scrollview.onPullDownRefreshComplete();
                        ispulldownrefresh = false;
                    }
                    // 上拉刷新复位
                    if (ispulluprefresh) {
                        scrollview.onPullUpRefreshComplete();
                        ispulluprefresh = false;
                    }

                    // 重设置下拉刷新时间
                    scrollview.setLastUpdateTime();
                    // 初始化信息adapter
                    if (bookshelfadapter == null) {
                        bookshelfadapter = new BookShelfAdapter(ctx, callback);
                        bookshelfadapter.SetBookList(result);
                        gv_bookshelf.setAdapter(bookshelfadapter);
                    } else {
                        bookshelfadapter.SetBookList(result);
                        bookshelfadapter.notifyDataSetChanged();
                    }
                    LoadingPopUp.HidePopup();
                    break;
                case 10000016:
                    TagBooksInfo bookinfo = (TagBooksInfo) msg.obj;
                    // The operation data is a query-style string of the book's type, id, title,
                    // image, last read chapter and offset, built by plain concatenation.
                    helper.HandleOp(new BookShelfTopRecom("readbook",
                            "booktype=" + bookinfo.getBookType() + "&bookid="
                                    + bookinfo.getBookID() + "&bookname="
                                    + bookinfo.getBookTitle() + "&bookimg="
                                    + bookinfo.getBookImg() + "&chapterid="
                                    + bookinfo.getLastReadChapterID()
                                    + "&offset="
                                    + bookinfo.getLastReadPostion()));
                    break;

            }
        }
    };

    /**
     * 监听返回键：两秒内连续按返回键时弹出退出对话框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses always return true, so the default back handling never runs here; other
        // keys go to the superclass.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Trace with presses at 10 s, 11 s and 12 s after a long pause. The first sets
            // lastbacktime to 10 s and clears exitmode. The second, 1 s later, shows the toast,
            // sets exitmode and moves lastbacktime to 11 s. The third opens the exit dialog. Any
            // gap over 2000 ms starts over.
            if (System.currentTimeMillis() - lastbacktime > 2000) {
                lastbacktime = System.currentTimeMillis();
                exitmode = false;
            } else {
                if (exitmode) {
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
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
