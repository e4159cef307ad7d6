/*
 * Shows one book chapter at a time in a scroll view, with feed ad slots around it, and runs a
 * reading timer that fills three ring progress views. Navigation (scroll edges, the previous/next
 * buttons, a book switch or a broadcast) writes an id into chapterid and calls loadchapterinfo.
 * That method uses the cached chapter if there is one, or asks ReadPresenter, whose answer arrives
 * in onSuccess; either way loadnextchapter caches the following chapter and HandlePageData renders
 * the text, ads and scroll position. ThreadProgress posts elapsed seconds to the callback Handler,
 * which spreads them over the rings; ring values are saved to LocalData in onPause and onStop and
 * reloaded later. dealBeforeInitView must run before dealAfterInitView, because the latter reads
 * config, helper and minutes that the former sets.
 */
package com.ralbezo.core.booklib.activity.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSONObject;
import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.TagBooksInfo;
import com.ralbezo.core.booklib.bean.book.BookChapter;
import com.ralbezo.core.booklib.bean.book.BookChapterList;
import com.ralbezo.core.booklib.entity.ChapterListItem;
import com.ralbezo.core.booklib.contract.ChapterListContract;
import com.ralbezo.core.booklib.contract.ReadContract;
import com.ralbezo.core.booklib.popup.LightClickPopUp;
import com.ralbezo.core.booklib.popup.ReadMorePopUp;
import com.ralbezo.core.booklib.popup.RecommendBookPopUp;
import com.ralbezo.core.booklib.presenter.ChapterListPresenter;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.presenter.ReadPresenter;
import com.ralbezo.core.booklib.utility.Config;
import com.ralbezo.core.booklib.utility.Constant;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DateUtility;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.ThirdAdUtility;
import com.ralbezo.core.booklib.utility.cache.IndexDataCache;
import com.ralbezo.core.booklib.utility.db.LocalData;
import com.ralbezo.core.booklib.widget.progress.CustomProgress;
import com.ralbezo.core.booklib.widget.scrollview.CustomScrollView;
import com.gyf.immersionbar.ImmersionBar;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 阅读界面
 */
public class ReadActivity extends BaseMvpActivity<MultiPresenter> implements ReadContract.View, ChapterListContract.View {
    private LinearLayout read_parent, read_topad_paerntview, read_banner, read_bottomad_paerntview, chaptercontent_container, read_progresscontainer, read_prechapter_ll, read_nextchapter_ll;
    private CustomProgress progress_1, progress_2, progress_3;
    private TextView read_chaptername, tv_read_toad, tv_zanshang_intro;
    private RelativeLayout read_topad_rl, read_bottomad_rl;

    private CustomScrollView read_scrollview;
    //章节实体
    private BookChapter chapter = null;
    // 当前bookid
    private String bookid = "";
    //当前chapterid
    private String chapterid = "";
    //true: 上翻 false： 下翻
    private boolean isup = true;
    /**
     * True until the first render has restored any saved scroll offset.
     */
    private boolean isfristopen = true;
    //当前章节的前一章节
    private String prechapterid = "0";
    //当前章节的后一章节
    private String nextchapterid = "0";
    /**
     * Gate against duplicate catalogue requests. The catalogue click clears it, and it is set back
     * to true by onSuccessChapterList, by onError, or straight away on the offline path of
     * getbookchapterlist.
     */
    private boolean isclickchapterlist = true;
    //打开当前章节所选中的位置
    private String selectedchapterid = "";
    //当前滚动位置
    private int lastpos = 0;
    //第三方广告工具类
    private ThirdAdUtility thridad = null;
    //当前图书信息
    private TagBooksInfo bookinfo;
    //设置信息
    private Config config = null;

    /**
     * Created in dealBeforeInitView and used only by createChapterImage to inflate the mid-chapter
     * ad layout, so that layout cannot be built before that method has run.
     */
    private LayoutInflater inflater;
    //是否显示广告
    private boolean isshowad = true;

    /**
     * Start of the current foreground span in milliseconds. onResume resets it and onPause adds
     * the elapsed whole seconds to readtime.
     */
    private Long beginreadtime = System.currentTimeMillis();
    /**
     * Accumulated foreground reading seconds. onStop reports them once they reach 60 and then
     * resets the total to 0; shorter totals carry over to the next stop.
     */
    private Integer readtime = 0;
    /**
     * True while a next chapter is waiting behind a video. chapterid already holds the target id,
     * and the chapter is loaded either in onResume after the video completes or in the handler
     * when the video fails.
     */
    private boolean readnextchaptervideo = false;

    //已读章节数
    private int readchaptercnt = 0;
    /**
     * Every fifth rendered chapter, when the audit flag is "false", the next button text changes
     * to the video text. For example, readchaptercnt values 5, 10 and 15 trigger it, and the
     * change makes the next navigation go through helper.OpenVideo instead of loading directly.
     */
    private int chapterturninterval = 5;
    // 最近一次翻页的时间
    private Date startdate = null;
    // 分钟数
    private int minutes = 0;
    // 总进度数
    private int totalProgress = 0;
    private View toolbar;
    private ImageView iv_left, toolbar_viewline, read_prechapter_img, read_nextchapter_img;
    private LinearLayout ll_left;
    private TextView tv_right, tv_catalogue, tv_title, raad_prechapter_text, raad_nextchapter_text;


    //视频是否播放完成
    private boolean isvidoecomplete = false;
    //阅读进度-计时器
    private ThreadProgress threadProgress;
    //是否启动计时器
    private boolean isstartthread = true;
    //true: 当前弹出为点击屏幕的广告 false： 默认
    private boolean isclickfreead = false;
    //广告的高宽
    private int adwidth = 0, adheight = 0;
    /**
     * Built with callback in dealBeforeInitView. It opens the other screens and the reward video,
     * and events from the video come back to this activity as Handler messages.
     */
    private CommandHelper helper = null;
    /**
     * Set by the progress-update broadcast and used once in onResume to restart the ring timer
     * from the values saved in LocalData.
     */
    private boolean isupdateprogress = false;
    /**
     * Holds the chapter list under the "commonpage" key with "bookid=<id>" as the parameter.
     * onSuccessChapterList writes it and the offline branch of getbookchapterlist reads it, so
     * both must build the same parameter string.
     */
    private IndexDataCache<BookChapterList> cachehelper;
    /**
     * Both presenters are created in createPresenter and kept in fields so that chapter and
     * catalogue requests can go to the right one directly.
     */
    private ChapterListPresenter chapterListPresenter;
    private ReadPresenter readPresenter;


    @Override
    public void BeforeLayoutId() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read;
    }

    /**
     * Only binds view references; listeners are added in initListener and content arrives later
     * through dealAfterInitView and initData.
     */
    @Override
    public void initView() {
        read_parent = findViewById(R.id.read_parent);
        iv_left = findViewById(R.id.iv_left);
        toolbar_viewline = findViewById(R.id.toolbar_viewline);
        toolbar = findViewById(R.id.toolbar);
        ll_left = findViewById(R.id.ll_left);
        tv_right = findViewById(R.id.tv_right);
        tv_catalogue = findViewById(R.id.tv_catalogue);
        tv_title = findViewById(R.id.center_title);

        read_chaptername = findViewById(R.id.read_chaptername);

        read_topad_paerntview = findViewById(R.id.read_topad_paerntview);
        read_topad_rl = findViewById(R.id.read_topad_rl);

        read_banner = findViewById(R.id.read_banner);

        read_bottomad_paerntview = findViewById(R.id.read_bottomad_paerntview);
        read_bottomad_rl = findViewById(R.id.read_bottomad_rl);

        read_progresscontainer = findViewById(R.id.read_progresscontainer);
        progress_1 = findViewById(R.id.progress_1);
        progress_2 = findViewById(R.id.progress_2);
        progress_3 = findViewById(R.id.progress_3);
        read_prechapter_ll = findViewById(R.id.read_prechapter);
        read_nextchapter_ll = findViewById(R.id.read_nextchapter);

        raad_prechapter_text = findViewById(R.id.raad_prechapter_text);
        raad_nextchapter_text = findViewById(R.id.raad_nextchapter_text);

        read_prechapter_img = findViewById(R.id.read_prechapter_img);
        read_nextchapter_img = findViewById(R.id.read_nextchapter_img);

        read_scrollview = findViewById(R.id.read_scrollview);
        chaptercontent_container = findViewById(R.id.read_container);
        tv_read_toad = findViewById(R.id.read_toad);
        tv_zanshang_intro = findViewById(R.id.read_zanshang_intro);
    }

    @Override
    protected void initData() {

        // Only when HasFuLi is true are the rings shown and the timer thread started; otherwise
        // threadProgress stays as it was. initData is also called again by the loadchapter
        // broadcast, which restarts the timer on that path.
        if (application.HasFuLi(this)) {
            read_progresscontainer.setVisibility(View.VISIBLE);
            initProgressData();
        } else {
            read_progresscontainer.setVisibility(View.GONE);
        }
        // Runs after the timer setup. It returns at once if bookid is empty, so dealAfterInitView
        // must assign bookid first.
        loadchapterinfo();
    }

    /**
     * Every ring holds minutes*60 seconds. With minutes = 10, each ring takes 600 and
     * totalProgress is 1800, so the three rings fill one after another across 30 minutes of
     * counted time.
     */
    private void initProgressData() {
        // 设置总进度
        progress_1.setTotalProgress(minutes * 60);
        progress_2.setTotalProgress(minutes * 60);
        progress_3.setTotalProgress(minutes * 60);
        // Any earlier counter is interrupted before it is replaced. Its wait(1000) then throws
        // InterruptedException, which ends that thread's run loop.
        if (threadProgress != null) {
            threadProgress.interrupt();
        }
        threadProgress = new ThreadProgress();
        InItProgressUI(progress_1, LocalData.getInstance(this).getProgress1());
        InItProgressUI(progress_2, LocalData.getInstance(this).getProgress2());
        InItProgressUI(progress_3, LocalData.getInstance(this).getProgress3());
        // The counter continues from the sum of the saved ring values. For example, saved values
        // 600, 250 and 0 give seconds = 850, and the handler maps that to ring 2 at 250. If the
        // sum is 0, seconds keeps its initial 1.
        if ((LocalData.getInstance(this).getProgress1() + LocalData.getInstance(this).getProgress2() + LocalData.getInstance(this).getProgress3()) != 0) {
            threadProgress.seconds = (LocalData.getInstance(this).getProgress1() + LocalData.getInstance(this).getProgress2() + LocalData.getInstance(this).getProgress3());
        }
        threadProgress.start();
    }

    /**
     * Counts reading seconds up to totalProgress. Each pass waits one second, posts the current
     * count to callback as Msg_Read_Progress, and then increments it. A pass only counts while
     * DateUtility.calLastedTime(startdate) is below 10, and startdate is reset to the current time
     * on every navigation and scroll edge.
     */
    class ThreadProgress extends Thread {
        private int seconds = 1;

        public void run() {
            System.out.println(getName() + " is running");
            try {
                // isstartthread is never cleared in this class, so the inner check always passes.
                // The startdate test is the one that decides whether a second is counted.
                while (seconds < totalProgress) {//无限循环
                    if (isstartthread) {
                        if (DateUtility.calLastedTime(startdate) < 10) {
                            synchronized (this) {
                                this.wait(1000);
                            }
                            Message msg = Message.obtain();
                            msg.what = Constant.Msg_Read_Progress;
                            msg.obj = seconds;
                            callback.sendMessage(msg);
                            seconds++;
                        }
                    }
                }
                // Final post after the loop. With totalProgress = 1800, the last in-loop post
                // sends 1799 and increments to 1800, which ends the loop; this post then sends
                // 1800 so the third ring reaches full.
                Message msg = Message.obtain();
                msg.what = Constant.Msg_Read_Progress;
                msg.obj = seconds;
                callback.sendMessage(msg);
            } catch (InterruptedException e) {
                System.out.println("week up from blcok...");
            }
            System.out.println(getName() + " is exiting...");
        }
    }

    /**
     * The no-argument constructor binds the Handler to the thread that creates the activity, so
     * the timer thread, the ad utility and the popups all reach the views through this Handler.
     */
    private Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.Msg_Read_Settings:
                    helper.ToReadSettingsActivity();
                    ReadMorePopUp.HidePopup();
                    break;
                // Absolute seconds are mapped to one ring. With minutes = 10: 450 goes to ring 1
                // as 450, 900 goes to ring 2 as 300, and 1500 goes to ring 3 as 300. Rings below
                // the current one are not touched again.
                case Constant.Msg_Read_Progress: {
                    if (msg.obj != null) {
                        int second = (Integer) msg.obj;
                        if (second <= (minutes * 60)) {
                            progress_1.setProgress(second);
                        }
                        if ((minutes * 60) < second && second <= ((minutes * 60) * 2)) {
                            progress_2.setProgress(second - (minutes * 60));
                        }
                        if ((minutes * 60) * 2 < second && second <= ((minutes * 60) * 3)) {
                            progress_3.setProgress(second - ((minutes * 60) * 2));
                        }
                        // Only the exact boundary seconds (600, 1200 or 1800 when minutes = 10)
                        // switch a ring to the filled look. These colors are fixed here, while
                        // InItProgressUI chooses colors by background type.
                        if (second == (minutes * 60)) {
                            progress_1.setBigCircleColor(Color.parseColor("#f7e848"));
                            progress_1.setCircleColor(Color.parseColor("#fec72e"));
                            Bitmap CustomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.money_s);
                            progress_1.setBitmap(CustomBitmap);
                        } else if (second == (minutes * 60) * 2) {
                            progress_2.setBigCircleColor(Color.parseColor("#f7e848"));
                            progress_2.setCircleColor(Color.parseColor("#fec72e"));
                            Bitmap CustomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.money_s);
                            progress_2.setBitmap(CustomBitmap);
                        } else if (second == (minutes * 60) * 3) {
                            progress_3.setBigCircleColor(Color.parseColor("#f7e848"));
                            progress_3.setCircleColor(Color.parseColor("#fec72e"));
                            Bitmap CustomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.money_s);
                            progress_3.setBitmap(CustomBitmap);
                        }
                    }
                }
                break;
                // Only the completion flag is recorded here. The reward (hiding ads or loading the
                // gated chapter) is applied in onResume, after the video screen has returned.
                case Constant.Msg_Video_Complete:
                case Constant.Msg_Interstitial_Closed:
                    isvidoecomplete = true;
                    break;
                // If the video or interstitial fails, the gated chapter is still loaded. chapterid
                // was already set to nextchapterid by the click or scroll that opened the video,
                // and the button text goes back to the normal "next" text.
                case Constant.Msg_Video_Error:
                case Constant.Msg_Interstitial_Error:
                    if (readnextchaptervideo) {
                        raad_nextchapter_text.setText(getResources().getText(R.string.text_chapter_next));
                        loadchapterinfo();
                        readnextchaptervideo = false;
                    }
                    break;
                // Switches to another book passed as msg.obj. LogBookLastReadInfo runs before
                // bookinfo is replaced, so the old book keeps its chapter and scroll offset; the
                // new book starts from its own last chapter.
                case Constant.Msg_BookAndChapter_Update: {
                    if (msg.obj != null) {
                        LogBookLastReadInfo();
                        bookinfo = (TagBooksInfo) msg.obj;
                        if (StringUtility.isNotNull(bookinfo.getBookID())) {
                            bookid = bookinfo.getBookID();
                        }
                        if (StringUtility.isNotNull(bookinfo.getBookLastReadChaperIDInteger().toString())) {
                            chapterid = bookinfo.getBookLastReadChaperIDInteger().toString();
                        }
                        if (StringUtility.isNotNull(bookinfo.getBookTitle())) {
                            tv_title.setText(bookinfo.getBookTitle());
                        }
                        loadchapterinfo();

                        // The scroll reset is posted so that it runs after the new content has
                        // been laid out, instead of scrolling the view that is still showing.
                        read_scrollview.post(new Runnable() {

                            @Override
                            public void run() {
                                // 滚动到顶部
                                read_scrollview.scrollTo(0, 0);
                            }
                        });

                        //更新最近阅读时间-时刻  以便排序
                        bookinfo.setLastReadDate(new Date(System.currentTimeMillis()));
                        // The new read date is persisted and the bookshelf is marked for refresh,
                        // so the shelf can order by recent reading.
                        bookinfo.Update(bookinfo);
                        application.setBookshelfneedrefresh(true);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };


    @Override
    public void initListener() {
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A tap on the rings goes to the reward screen if any ring is exactly full (progress
        // equals minutes*60), and stops the counter first. Otherwise it shows a hint popup.
        read_progresscontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progress_1.getProgress() == (minutes * 60) || progress_2.getProgress() == (minutes * 60) || progress_3.getProgress() == (minutes * 60)) {
                    threadProgress.interrupt();
                    helper.ToFuLiActivity();
                } else {
                    new LightClickPopUp(ReadActivity.this).ShowPopupFromButton(ReadActivity.this);
                }
            }
        });
        // Touching the bottom edge moves to the next chapter and touching the top edge moves to
        // the previous one. startdate is renewed first, so the reading timer keeps counting while
        // the user scrolls through chapters.
        read_scrollview.setOnScrollTopAndBottomScrollListener(new CustomScrollView.OnScrollTopAndBottomScrollListener() {
            @Override
            public void onScrollTopAndBottomScroll(boolean isBottom, boolean isTop) {
                startdate = new Date();
                if (isBottom) {
                    // A next id of 0 or below marks the last chapter and shows book
                    // recommendations instead. The id must be numeric, or Integer.parseInt throws.
                    if (StringUtility.isNotNull(nextchapterid) && Integer.parseInt(nextchapterid) <= 0) {
                        new RecommendBookPopUp(ReadActivity.this, callback, bookid).ShowPopupFromCenter(ReadActivity.this);
                    } else {
                        //下翻页赋值
                        chapterid = nextchapterid;
                        startdate = new Date();
                        // The button text is used as the gate. While it shows the normal "next"
                        // text the chapter loads directly; after HandlePageData switched it to the
                        // video text, the chapter waits for helper.OpenVideo.
                        if (raad_nextchapter_text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.text_chapter_next))) {
                            loadchapterinfo();
                        } else {
                            readnextchaptervideo = true;
                            helper.OpenVideo();
                        }
                        // isup is set after loadchapterinfo, but scrollToPos reads it inside a
                        // posted Runnable, so the new value is in place when the scroll decision
                        // runs. The same holds for the network path.
                        isup = false;
                    }
                }

                // prechapterid is used as it stands, including "0", which getbookchapterinfo signs
                // as a request that is not direct-read.
                if (isTop) {
                    //上翻页赋值
                    chapterid = prechapterid;
                    loadchapterinfo();
                    isup = true;
                }
            }
        });
        // Same steps as reaching the top edge, and startdate is renewed here as well.
        read_prechapter_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chapterid = prechapterid;
                startdate = new Date();
                loadchapterinfo();
                isup = true;
            }
        });
        // Same branching as reaching the bottom edge: recommendations after the last chapter,
        // direct load, or a video first.
        read_nextchapter_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtility.isNotNull(nextchapterid) && Integer.parseInt(nextchapterid) <= 0) {
                    new RecommendBookPopUp(ReadActivity.this, callback, bookid).ShowPopupFromCenter(ReadActivity.this);
                } else {
                    //下翻页赋值
                    chapterid = nextchapterid;
                    startdate = new Date();
                    if (raad_nextchapter_text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.text_chapter_next))) {
                        loadchapterinfo();
                    } else {
                        readnextchaptervideo = true;
                        helper.OpenVideo();
                    }
                    isup = false;
                }
            }
        });
        tv_catalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two guards apply: FastClickUtility drops rapid double taps, and
                // isclickchapterlist drops taps while a request is still pending.
                if (FastClickUtility.isFastDoubleClick()) {
                    return;
                }
                // Blocks repeated catalogue requests. The flag is set back to true once the
                // request has finished.
                if (isclickchapterlist) {
                    isclickchapterlist = false;
                    getbookchapterlist();
                }
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more popup needs a book id, so nothing opens before a book has been
                // assigned.
                if (StringUtility.isNotNull(bookid)) {
                    //更多
                    new ReadMorePopUp(ReadActivity.this, callback, helper, bookid).ShowPopupFromCenter(ReadActivity.this);
                }
            }
        });
        read_scrollview.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScrollListener(int x, int y, int oldx, int oldy) {
                // Keeps the latest vertical offset, which LogBookLastReadInfo stores as the book's
                // read position.
                lastpos = y;
            }
        });
        tv_read_toad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this video as the ad-removal kind. When it completes, onResume records the
                // close time and re-renders, and isShowAd then hides ads for 15 minutes.
                isclickfreead = true;
                helper.OpenVideo();
            }
        });

    }

    /**
     * 获取章节目录
     */
    private void getbookchapterlist() {
        // Online requests go through ChapterListPresenter and finish in onSuccessChapterList or
        // onError. Offline, the list is read from cachehelper with the same "bookid=<id>"
        // parameter that the online path wrote.
        if (StringUtility.isNullOrEmpty(bookid)) return;
        String requestparams = "bookid=" + bookid;
        if (NetUtility.isNetworkAvailable(this)) {
            String params = SignUtility.GetRequestParams(this, false, "getbookchapterlist", requestparams);
            chapterListPresenter.getbookchapterlist(this, false, bookid, params);
        } else {
            //无网络状态 直接加载章节列表缓存数据
            BookChapterList objectlist = cachehelper.GetCacheData("commonpage", requestparams);
            if (objectlist != null && objectlist.getChapterList() != null && objectlist.getChapterList().size() > 0) {
                List<ChapterListItem> list = objectlist.getChapterList();
                if (list != null && list.size() > 0) {
                    helper.ToChapterListStyle1Activity(bookinfo, objectlist, selectedchapterid);
                    isclickchapterlist = true;
                }
            }
            // The gate is reset even when no cached list exists, so the button works again later.
            isclickchapterlist = true;
        }
    }

    @Override
    public void initImmersionBar() {
        // Dark status-bar font and a white navigation bar with dark icons; the title bar offset is
        // applied in dealAfterInitView.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white_color)
                .navigationBarDarkIcon(true)
                .keyboardEnable(false)
                .init();
    }

    @Override
    public void dealBeforeInitView() {
        try {
            // The book to open is taken from the application. A null value is handled in
            // dealAfterInitView, which shows an error toast and finishes.
            bookinfo = application.getToopenbookinfo();

            //初始化
            config = application.getconfig();
            inflater = LayoutInflater.from(this);
            thridad = new ThirdAdUtility(this, callback);
            startdate = new Date();
            helper = new CommandHelper(this, callback);
            // Created before any view exists. They only need the activity context and the callback
            // Handler.
            cachehelper = new IndexDataCache<>(this, "indexdata");

            //用来更新进度条
            IntentFilter ft = new IntentFilter();
            ft.addAction("android.intent.action.read.progress.update");
            ft.addAction("android.intent.action.hidead.received");
            ft.addAction("android.intent.action.read.updateui");
            ft.addAction("android.intent.action.read.loadchapter");
            ft.addAction("android.intent.action.chapterturn.goread.received");
            // mReceiver is a field, so it already exists when it is registered here.
            // RECEIVER_NOT_EXPORTED keeps it from receiving broadcasts sent by other apps, and
            // onDestroy unregisters it.
            registerReceiver(mReceiver, ft, Context.RECEIVER_NOT_EXPORTED);

            // minutes sets the size of each ring and totalProgress covers all three rings. For
            // example, minutes = 10 gives 1800 seconds.
            minutes = application.GetMinutes(this);
            totalProgress = minutes * 60 * 3;
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    @Override
    public void dealAfterInitView() {
        ImmersionBar.setTitleBar(this, toolbar);
        configPageBg();

        //动态改变广告的高宽
        adwidth = DisplayUtility.px2dip(this, (application.getScreen().width() * 620 / 720));
        adheight = DisplayUtility.px2dip(this, (application.getScreen().width() * 620 / 720));
        LinearLayout.LayoutParams lpyy = (LinearLayout.LayoutParams) read_topad_paerntview.getLayoutParams();
        LinearLayout.LayoutParams lpyy1 = (LinearLayout.LayoutParams) read_topad_rl.getLayoutParams();
        // The top and bottom ad containers get the same 930 px width (for a 1080 px screen) in
        // pixels.
        lpyy1.width = (application.getScreen().width() * 620 / 720);
        read_topad_rl.setLayoutParams(lpyy1);

        LinearLayout.LayoutParams lpyy2 = (LinearLayout.LayoutParams) read_bottomad_rl.getLayoutParams();
        lpyy2.width = (application.getScreen().width() * 620 / 720);
        read_bottomad_rl.setLayoutParams(lpyy2);

        // Without a book the screen cannot render, so it shows an error toast and closes.
        if (bookinfo == null) {
            CustomToAst.ShowToast(this, getResources().getString(R.string.text_loadbook_error));
            this.finish();
            return;
        }
        if (StringUtility.isNotNull(bookinfo.getBookID())) {
            bookid = bookinfo.getBookID();
        }
        // The last read chapter becomes the chapter to open; initData then loads it and starts the
        // timer.
        if (StringUtility.isNotNull(bookinfo.getBookLastReadChaperIDInteger().toString())) {
            chapterid = bookinfo.getBookLastReadChaperIDInteger().toString();
        }
        if (StringUtility.isNotNull(bookinfo.getBookTitle())) {
            tv_title.setText(bookinfo.getBookTitle());
        }
        initData();
    }

    /**
     * 初始化自定义圆环进度控件
     */
    private void InItProgressUI(CustomProgress progress, int position) {
        progress.setProgress(position);
        if (config.getBookBgType() == 4) {
            //夜间模式
            if (position == minutes * 60) {
                progress.setBigCircleColor(getResources().getColor(R.color.color_917802));
                progress.setCircleColor(getResources().getColor(R.color.color_917802));
                progress.setRingColor(getResources().getColor(R.color.color_c3a207));
                Bitmap CustomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.money_s_night);
                progress.setBitmap(CustomBitmap);
            } else {
                progress.setBigCircleColor(getResources().getColor(R.color.color_6e6e6e));
                progress.setCircleColor(getResources().getColor(R.color.color_555555));
                progress.setRingColor(getResources().getColor(R.color.color_c3a207));
                Bitmap CustomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.money_n_night);
                progress.setBitmap(CustomBitmap);
            }
        } else {
            if (position == minutes * 60) {
                progress.setBigCircleColor(getResources().getColor(R.color.color_fec72e));
                progress.setCircleColor(getResources().getColor(R.color.color_fec72e));
                progress.setRingColor(getResources().getColor(R.color.color_f7e848));
                Bitmap CustomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.money_s);
                progress.setBitmap(CustomBitmap);
            } else {
                progress.setBigCircleColor(getResources().getColor(R.color.color_e7e7e7));
                progress.setCircleColor(getResources().getColor(R.color.color_d0d0ce));
                progress.setRingColor(getResources().getColor(R.color.color_f7e848));
                Bitmap CustomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.money_n);
                progress.setBitmap(CustomBitmap);
            }
        }
    }

    /**
     * 更新章节的UI
     */
    private void loadchapterinfo() {
        if (StringUtility.isNullOrEmpty(bookid)) return;
        chapter = BookChapter.GetChapterInfoFromCache(this, bookid, chapterid);
        //如果缓存中有实体
        if (chapter != null && chapter.CheckChapterValid()) {
            //要加载下一章
            loadnextchapter(chapter.getNextChapterID());
            //申请并更新UI数据
            HandlePageData();
        } else {
            // 正常需要取章节信息
            getbookchapterinfo(chapterid);
        }
    }

    /**
     * Runs on every render, including theme refreshes and broadcast re-renders, so each call adds
     * to readchaptercnt and reports the chapter again.
     */
    private void HandlePageData() {
        if (chapter == null) {
            return;
        }
        readchaptercnt++;
        // An audit flag of "false" turns on ad slots and the video gate; any other value hides all
        // ad views.
        if (StringUtility.isNotNull(application.getIsaudit()) && application.getIsaudit().equalsIgnoreCase("false")) {
            if (readchaptercnt != 0 && readchaptercnt % chapterturninterval == 0) {
                raad_nextchapter_text.setText(getResources().getText(R.string.text_videonextchapter));
            }
        }
        // The ad switch must be updated before it is used below and in createContentView.
        isShowAd();
        read_scrollview.setVisibility(View.VISIBLE);
        //当前章节的前一章节赋值
        prechapterid = chapter.getPreChapterID();
        //当前章节的后一章节赋值
        nextchapterid = chapter.getNextChapterID();
        // A chapter without "\r\n" becomes a single paragraph, because split always returns at
        // least one element.
        String[] contentlist = chapter.getChapterContent().split("\r\n");  //段落以 \r\n 分隔
        //页面设置广告
        if (StringUtility.isNotNull(application.getIsaudit()) && application.getIsaudit().equalsIgnoreCase("false")) {
            if (isshowad) {
                thridad.ad_chaptercontent(read_topad_rl, application.GetUnitId_Feed1(this), adwidth, 0, true);//加载顶部广告
                thridad.ad_chaptercontent(read_bottomad_rl, application.GetUnitId_Feed3(this), adwidth, 0, false);//加载底部广告
                read_topad_paerntview.setVisibility(View.VISIBLE);
                read_bottomad_paerntview.setVisibility(View.VISIBLE);
                tv_read_toad.setVisibility(View.VISIBLE);
                tv_zanshang_intro.setVisibility(View.VISIBLE);
            } else {
                read_topad_paerntview.setVisibility(View.GONE);
                read_bottomad_paerntview.setVisibility(View.GONE);
                tv_read_toad.setVisibility(View.GONE);
                tv_zanshang_intro.setVisibility(View.GONE);
            }
        } else {
            read_topad_paerntview.setVisibility(View.GONE);
            read_bottomad_paerntview.setVisibility(View.GONE);
            tv_read_toad.setVisibility(View.GONE);
            tv_zanshang_intro.setVisibility(View.GONE);
        }

        //页面设置 标题和正文
        createContentView(chapter.getChapterTitle(), Arrays.asList(contentlist));
        // 当前记录保存起来
        selectedchapterid = chapter.getChapterID();

        //滚动到当期位置
        scrollToPos();

        //上报阅读章节
        UserReportReadChapter();
    }

    /**
     * 获取章节内容
     *
     * @param chapterid
     */
    private void getbookchapterinfo(String chapterid) {
        String requestparams = "bookid=" + bookid + "&chapterid=" + chapterid;
        Boolean iscandirectread = false;
        String params = "";

        if (chapterid.equalsIgnoreCase("0")) {
            params = SignUtility.GetRequestParams(this, iscandirectread, "getbookchapterinfo", requestparams);
        } else {
            if (System.currentTimeMillis() < application.getChangDuEndTime() && StringUtility.isNotNull(application.getChangDuURL())) {
                iscandirectread = false;
                params = "";
            } else {
                iscandirectread = true;
                params = SignUtility.GetRequestParams(this, iscandirectread, "getbookchapterinfo", requestparams);
            }
        }
        // The result arrives in onSuccess, which caches, prefetches and renders, or in onError.
        readPresenter.getbookchapterinfo(this, iscandirectread, bookid, params);
    }

    /**
     * 下一页预下载接口
     *
     * @param chapterid
     */
    private void loadnextchapter(String chapterid) {
        String requestparams = "bookid=" + bookid + "&chapterid=" + chapterid;
        String params = "";
        // The same id rule as getbookchapterinfo, but without the ChangDu window, so a nonzero id
        // is always signed with direct-read on. It also runs when the next id is "0" at the end of
        // a book.
        if (chapterid.equalsIgnoreCase("0")) {
            params = SignUtility.GetRequestParams(this, false, "getbookchapterinfo", requestparams);
        } else {
            params = SignUtility.GetRequestParams(this, true, "getbookchapterinfo", requestparams);
        }
        // The URL is the base URL followed by book/<bookid>/ and the signed parameter string.
        String url = application.GetBaseUrl(this) + "book/" + bookid + "/" + params;
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... params) {
                String result = NetUtility.request_get(url);
                return result;
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    JSONObject jsonresultObject = JSONObject.parseObject(result); //String转化为Json对象
                    if (jsonresultObject.getString("code").equalsIgnoreCase("0")) {
                        BookChapter nextChapter = JSONObject.parseObject(jsonresultObject.getString("data"), BookChapter.class);
                        BookChapter.CacheBookChapterInfo(ReadActivity.this, bookid, nextChapter.getChapterID(), nextChapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * 上翻和下翻时所需 跳转指定位置
     */
    private void scrollToPos() {
        read_scrollview.post(new Runnable() {

            @Override
            public void run() {
                if (bookinfo == null) {
                    return;
                }
                if (chapter == null) {
                    return;
                }
                // On first open, the saved scroll offset is restored once. If none was saved,
                // isfristopen is cleared and nothing is scrolled. The
                // offset must be numeric or parseInt throws.
                if (isfristopen) {

                    if (StringUtility.isNullOrEmpty(bookinfo.getLastReadPostion())) {
                        isfristopen = false;
                        return;
                    }
                    //首次打开时恢复上次阅读位置
                    read_scrollview.scrollTo(0, Integer.parseInt(bookinfo.getLastReadPostion()));
                    isfristopen = false;
                } else {
                    // Moving forward starts at the top of the new chapter. Moving backward starts
                    // at the bottom, unless the chapter just loaded has no predecessor ("0"); then
                    // no scroll is made.
                    if (!isup) {
                        //下翻页滚动到顶部
                        read_scrollview.scrollTo(0, 0);
                    } else {
                        if (!prechapterid.equalsIgnoreCase("0")) {
                            //滚动到底部
                            read_scrollview.fullScroll(View.FOCUS_DOWN);
                        }
                    }
                }
            }
        });
    }

    /**
     * 正文内容
     *
     * @param chapterTitle
     * @param contentList
     */
    private void createContentView(String chapterTitle, List<String> contentList) {
        if (contentList == null || contentList.size() == 0)
            return;
        // index is shared with createparagraph and must start at 0 on each rebuild.
        index = 0;
        read_chaptername.setText(chapterTitle);
        read_chaptername.setTextSize(config.getFontSize());
        chaptercontent_container.removeAllViews();
        int center = contentList.size() / 2;
        for (String paragraph : contentList) {
            if (index == center && index != 0) {
                if (isshowad && application.getIsaudit().equalsIgnoreCase("false")) {
                    chaptercontent_container.addView(createChapterImage());
                }
            }
            chaptercontent_container.addView(createparagraph(center, paragraph));
            index++;
        }
    }

    //绘制章节正文中间的广告
    private View createChapterImage() {
        View view = inflater.inflate(R.layout.part_read_image, null);
        LinearLayout read_ad = view.findViewById(R.id.ad_paerntview);
        RelativeLayout read_rl = view.findViewById(R.id.ad_container);
        if (config.getBookBgType() == 1) {
            setAdBg(read_ad, R.drawable.bg_read_ad);
        } else if (config.getBookBgType() == 2) {
            setAdBg(read_ad, R.drawable.bg_read_ad2);
        } else if (config.getBookBgType() == 3) {
            setAdBg(read_ad, R.drawable.bg_read_ad3);
        } else if (config.getBookBgType() == 4) {
            setAdBg(read_ad, R.drawable.bg_read_ad4);
        } else {
            setAdBg(read_ad, R.drawable.bg_read_ad);
        }
        LinearLayout.LayoutParams lpyy = (LinearLayout.LayoutParams) read_ad.getLayoutParams();
        lpyy.setMargins(0, 46, 0, 46);
        read_ad.setLayoutParams(lpyy);
        LinearLayout.LayoutParams lpyy1 = (LinearLayout.LayoutParams) read_rl.getLayoutParams();
        lpyy1.width = (application.getScreen().width() * 620 / 720);
        read_rl.setLayoutParams(lpyy1);
        //加载正文中间广告
        thridad.ad_chaptercontent(read_rl, application.GetUnitId_Feed2(this), adwidth, 0, false);
        return view;
    }

    /**
     * Position of the paragraph being built in createContentView. createparagraph reads it to
     * choose margins.
     */
    private int index = 0;

    /**
     * 段落内容
     *
     * @param center
     * @param text
     * @return
     */
    private View createparagraph(int center, String text) {
        TextView tv = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (index == center || index == 0) {
        } else {
            lp.setMargins(0, 90, 0, 0);
        }
        tv.setText(text);
        // The size comes from config and is applied in sp. Line spacing adds config.getLinespace()
        // as extra space with a multiplier of 1.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getFontSize());
        tv.setLineSpacing(config.getLinespace(), 1);
        if (config.getBookBgType() == 4) {
            //夜间模式
            tv.setTextColor(getResources().getColor(R.color.color_959595));
        } else {
            tv.setTextColor(getResources().getColor(R.color.color_454646));
        }

        tv.setLayoutParams(lp);
        return tv;
    }

    private void setAdBg(LinearLayout layout, int resid) {
        layout.setBackgroundResource(resid);
    }

    /**
     * Response code 0 is success. The chapter is cached under its own id before rendering, so
     * going back to it later skips the network. Any other code only shows the server message, and
     * the previous chapter stays on screen.
     */
    @Override
    public void onSuccess(BaseObjectBean<BookChapter> response) {
        if (response.getCode() == 0) {
            chapter = response.getData();
            BookChapter.CacheBookChapterInfo(this, bookid, chapter.getChapterID(), chapter);
            loadnextchapter(chapter.getNextChapterID());

            //申请并更新UI数据
            HandlePageData();

        } else {
            CustomToAst.ShowToast(this, response.getMessage());
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Shared by the chapter and catalogue presenters. Only the catalogue gate is released, and a
     * failed chapter load leaves the current content in place.
     */
    @Override
    public void onError(Throwable e) {
        isclickchapterlist = true;
    }

    /**
     * 设置页面背景及其它UI一起更新
     */
    private void updateUI() {
        //重新初始化当前进度条
        InItProgressUI(progress_1, progress_1.getProgress());
        InItProgressUI(progress_2, progress_2.getProgress());
        InItProgressUI(progress_3, progress_3.getProgress());
        //重新设置页面布局
        configPageBg();
        //重新初始化章节文字
        HandlePageData();

    }

    /**
     * 设置页面背景
     */
    private void configPageBg() {
        if (config.getBookBgType() == 1) {
            read_parent.setBackgroundResource(R.color.color_f9f9f9);
            toolbar.setBackgroundResource(R.color.white_color);
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_more_grey);
            tv_right.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);  //图片
            tv_right.setCompoundDrawablePadding(DisplayUtility.dip2px(this, 5f));  //间距
            Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_ml);
            tv_catalogue.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);  //图片
            tv_catalogue.setCompoundDrawablePadding(DisplayUtility.dip2px(this, 5f));  //间距
            iv_left.setImageResource(R.mipmap.header_back);
            toolbar_viewline.setBackgroundResource(R.color.divisionline_color);
            tv_title.setTextColor(getResources().getColor(R.color.color_333333));
            tv_zanshang_intro.setTextColor(getResources().getColor(R.color.color_888888));
            read_chaptername.setTextColor(getResources().getColor(R.color.color_454546));

            setAdBg(read_topad_paerntview, R.drawable.bg_read_ad);
            setAdBg(read_banner, R.drawable.bg_read_ad);
            setAdBg(read_bottomad_paerntview, R.drawable.bg_read_ad);

            read_prechapter_ll.setBackgroundResource(R.drawable.btn_style1_read);
            read_nextchapter_ll.setBackgroundResource(R.drawable.btn_style1_read);

            raad_prechapter_text.setTextColor(getResources().getColor(R.color.color_333333));
            raad_nextchapter_text.setTextColor(getResources().getColor(R.color.color_333333));

            read_prechapter_img.setImageResource(R.mipmap.ic_last_day);
            read_nextchapter_img.setImageResource(R.mipmap.ic_next_day);


        } else if (config.getBookBgType() == 2) {
            read_parent.setBackgroundResource(R.color.color_e1decb);
            toolbar.setBackgroundResource(R.color.white_color);
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_more_grey);
            tv_right.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);  //图片
            tv_right.setCompoundDrawablePadding(DisplayUtility.dip2px(this, 5f));  //间距
            Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_ml);
            tv_catalogue.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);  //图片
            tv_catalogue.setCompoundDrawablePadding(DisplayUtility.dip2px(this, 5f));  //间距
            iv_left.setImageResource(R.mipmap.header_back);
            toolbar_viewline.setBackgroundResource(R.color.divisionline_color);
            tv_title.setTextColor(getResources().getColor(R.color.color_333333));
            tv_zanshang_intro.setTextColor(getResources().getColor(R.color.color_888888));
            read_chaptername.setTextColor(getResources().getColor(R.color.color_454546));

            setAdBg(read_topad_paerntview, R.drawable.bg_read_ad2);
            setAdBg(read_banner, R.drawable.bg_read_ad2);
            setAdBg(read_bottomad_paerntview, R.drawable.bg_read_ad2);

            read_prechapter_ll.setBackgroundResource(R.drawable.btn_style2_read);
            read_nextchapter_ll.setBackgroundResource(R.drawable.btn_style2_read);

            raad_prechapter_text.setTextColor(getResources().getColor(R.color.color_333333));
            raad_nextchapter_text.setTextColor(getResources().getColor(R.color.color_333333));

            read_prechapter_img.setImageResource(R.mipmap.ic_last_day);
            read_nextchapter_img.setImageResource(R.mipmap.ic_next_day);

        } else if (config.getBookBgType() == 3) {
            read_parent.setBackgroundResource(R.color.color_cce8cf);
            toolbar.setBackgroundResource(R.color.white_color);
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_more_grey);
            tv_right.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);  //图片
            tv_right.setCompoundDrawablePadding(DisplayUtility.dip2px(this, 5f));  //间距
            Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_ml);
            tv_catalogue.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);  //图片
            tv_catalogue.setCompoundDrawablePadding(DisplayUtility.dip2px(this, 5f));  //间距
            iv_left.setImageResource(R.mipmap.header_back);
            toolbar_viewline.setBackgroundResource(R.color.divisionline_color);
            tv_title.setTextColor(getResources().getColor(R.color.color_333333));
            tv_zanshang_intro.setTextColor(getResources().getColor(R.color.color_888888));
            read_chaptername.setTextColor(getResources().getColor(R.color.color_454546));

            read_topad_paerntview.setBackgroundResource(R.drawable.bg_read_ad3);
            read_banner.setBackgroundResource(R.drawable.bg_read_ad3);
            read_bottomad_paerntview.setBackgroundResource(R.drawable.bg_read_ad3);

            read_prechapter_ll.setBackgroundResource(R.drawable.btn_style3_read);
            read_nextchapter_ll.setBackgroundResource(R.drawable.btn_style3_read);

            raad_prechapter_text.setTextColor(getResources().getColor(R.color.color_333333));
            raad_nextchapter_text.setTextColor(getResources().getColor(R.color.color_333333));

            read_prechapter_img.setImageResource(R.mipmap.ic_last_day);
            read_nextchapter_img.setImageResource(R.mipmap.ic_next_day);

        } else if (config.getBookBgType() == 4) {
            read_parent.setBackgroundResource(R.color.color_292929);
            toolbar.setBackgroundResource(R.color.color_2d2d2d);
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_more_night);
            tv_right.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);  //图片
            tv_right.setCompoundDrawablePadding(DisplayUtility.dip2px(this, 5f));  //间距
            Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_ml_night);
            tv_catalogue.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);  //图片
            tv_catalogue.setCompoundDrawablePadding(DisplayUtility.dip2px(this, 5f));  //间距
            iv_left.setImageResource(R.mipmap.ic_back_night);
            toolbar_viewline.setBackgroundResource(R.color.color_2d2d2d);
            tv_title.setTextColor(getResources().getColor(R.color.color_555555));
            tv_zanshang_intro.setTextColor(getResources().getColor(R.color.color_555555));
            read_chaptername.setTextColor(getResources().getColor(R.color.color_959595));

            setAdBg(read_topad_paerntview, R.drawable.bg_read_ad4);
            setAdBg(read_banner, R.drawable.bg_read_ad4);
            setAdBg(read_bottomad_paerntview, R.drawable.bg_read_ad4);

            read_prechapter_ll.setBackgroundResource(R.drawable.btn_style4_read);
            read_nextchapter_ll.setBackgroundResource(R.drawable.btn_style4_read);

            raad_prechapter_text.setTextColor(getResources().getColor(R.color.color_959595));
            raad_nextchapter_text.setTextColor(getResources().getColor(R.color.color_959595));

            read_prechapter_img.setImageResource(R.mipmap.ic_last_night);
            read_nextchapter_img.setImageResource(R.mipmap.ic_next_night);

        } else {
            read_parent.setBackgroundResource(R.color.color_f9f9f9);
            toolbar.setBackgroundResource(R.color.white_color);
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_more_grey);
            tv_right.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);  //图片
            tv_right.setCompoundDrawablePadding(DisplayUtility.dip2px(this, 5f));  //间距
            Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_ml);
            tv_catalogue.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);  //图片
            tv_catalogue.setCompoundDrawablePadding(DisplayUtility.dip2px(this, 5f));  //间距
            iv_left.setImageResource(R.mipmap.header_back);
            toolbar_viewline.setBackgroundResource(R.color.divisionline_color);
            tv_title.setTextColor(getResources().getColor(R.color.color_333333));
            tv_zanshang_intro.setTextColor(getResources().getColor(R.color.color_888888));
            read_chaptername.setTextColor(getResources().getColor(R.color.color_454546));

            setAdBg(read_topad_paerntview, R.drawable.bg_read_ad);
            setAdBg(read_banner, R.drawable.bg_read_ad);
            setAdBg(read_bottomad_paerntview, R.drawable.bg_read_ad);

            read_prechapter_ll.setBackgroundResource(R.drawable.btn_style1_read);
            read_nextchapter_ll.setBackgroundResource(R.drawable.btn_style1_read);

            raad_prechapter_text.setTextColor(getResources().getColor(R.color.color_333333));
            raad_nextchapter_text.setTextColor(getResources().getColor(R.color.color_333333));

            read_prechapter_img.setImageResource(R.mipmap.ic_last_day);
            read_nextchapter_img.setImageResource(R.mipmap.ic_next_day);
        }
    }

    /**
     * One MultiPresenter holds both sub-presenters, while the fields give direct access for
     * chapter and catalogue requests.
     */
    @Override
    protected MultiPresenter createPresenter() {
        MultiPresenter presenter = new MultiPresenter(this);
        readPresenter = new ReadPresenter();
        chapterListPresenter = new ChapterListPresenter();
        presenter.addPresenter(readPresenter);
        presenter.addPresenter(chapterListPresenter);
        return presenter;
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Streams bound with this converter are disposed at ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));

    }

    //保存阅读进度 回写几个重要的类成员
    public void LogBookLastReadInfo() {
        if (chapter != null) {
            bookinfo.setLastReadChapterID(chapter.getChapterID());
            bookinfo.setLastReadPostion(String.valueOf(lastpos));
            bookinfo.setLastReadDate(new Date(System.currentTimeMillis()));
            bookinfo.Update(bookinfo);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (chapter != null) {
            LogBookLastReadInfo();
        }

        // The ring values are saved so that initProgressData or upDateProgressUI can continue from
        // their sum next time.
        LocalData.getInstance(this).setProgress1(progress_1.getProgress());
        LocalData.getInstance(this).setProgress2(progress_2.getProgress());
        LocalData.getInstance(this).setProgress3(progress_3.getProgress());

        // 退出阅读时
        application.setFulineedrefresh(true);
        // onPause has already added the latest span. For example, two spans of 40 seconds make 80
        // and are reported at the second stop, while a single span of 40 seconds waits.
        if (readtime >= 60) {
            UserReportReadTime();
            readtime = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the counter so that it stops posting to the Handler after the activity has gone.
        if (threadProgress != null) {
            threadProgress.interrupt();
        }
        //取消广播的注册
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalData.getInstance(this).setProgress1(progress_1.getProgress());
        LocalData.getInstance(this).setProgress2(progress_2.getProgress());
        LocalData.getInstance(this).setProgress3(progress_3.getProgress());

        // 阅读时间的计算
        Long endreadtime = System.currentTimeMillis();
        // The millisecond difference is cast to int and then divided by 1000, which keeps whole
        // seconds; for example, 95400 ms adds 95.
        readtime = readtime + (int) (endreadtime - beginreadtime) / 1000;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress-update broadcast only sets a flag; the restart happens here, when the
        // screen is visible again.
        if (isupdateprogress) {
            upDateProgressUI();
            isupdateprogress = false;
        }
        if (isvidoecomplete) {
            // An ad-removal video records the close time and re-renders, so isShowAd hides the ads
            // for 15 minutes.
            if (isclickfreead) {
                application.setChaptercontentadclosetime(System.currentTimeMillis());
                HandlePageData();
                isclickfreead = false;
            }
            // A gated chapter resets the interval count, restores the normal next text, and loads
            // the id already stored in chapterid.
            if (readnextchaptervideo) {
                readchaptercnt = 0;
                raad_nextchapter_text.setText(getResources().getText(R.string.text_chapter_next));
                loadchapterinfo();
                readnextchaptervideo = false;
            }
            isvidoecomplete = false;
        }
        beginreadtime = System.currentTimeMillis();
    }

    /**
     * Restyles the rings from LocalData and starts a new counter from their sum, with the same
     * resume rule as initProgressData.
     */
    private void upDateProgressUI() {
        // Todo 更新UI如果超过了3小时呢？
        InItProgressUI(progress_1, LocalData.getInstance(this).getProgress1());
        InItProgressUI(progress_2, LocalData.getInstance(this).getProgress2());
        InItProgressUI(progress_3, LocalData.getInstance(this).getProgress3());
        threadProgress = new ThreadProgress();
        if ((LocalData.getInstance(this).getProgress1() + LocalData.getInstance(this).getProgress2() + LocalData.getInstance(this).getProgress3()) != 0) {
            threadProgress.seconds = (LocalData.getInstance(this).getProgress1() + LocalData.getInstance(this).getProgress2() + LocalData.getInstance(this).getProgress3());
        }
        threadProgress.start();
    }

    @Override
    public void onSuccessChapterList(BaseObjectBean<BookChapterList> result) {
        // The gate is released first, so any outcome below leaves the button usable.
        isclickchapterlist = true;
        if (result != null && result.getCode() == 0 && result.getData() != null) {
            BookChapterList objectlist = result.getData();
            if (objectlist.getChapterList() != null && objectlist.getChapterList().size() > 0) {
                List<ChapterListItem> list = objectlist.getChapterList();
                // Cached under "commonpage" with "bookid=<id>" so that the offline branch of
                // getbookchapterlist finds the list.
                cachehelper.CacheIndexData("commonpage", "bookid=" + bookid, objectlist, 1);
                if (list != null && list.size() > 0) {
                    helper.ToChapterListStyle1Activity(bookinfo, objectlist, selectedchapterid);
                    isclickchapterlist = true;
                }
            }
        }
    }

    /**
     * A close time of 0 means no ad-removal is recorded, and isshowad keeps its value. For
     * example, a close 10 minutes ago hides ads; at 15 minutes or more the record is cleared and
     * ads return. The minute string must be numeric for parseInt.
     */
    private void isShowAd() {
        long closetime = application.getChaptercontentadclosetime();
        if (closetime > 0) {
            String timecha = DateUtility.getDistanceTime(closetime, System.currentTimeMillis());//相差分钟数
            if (Integer.parseInt(timecha) >= 15) {
                application.setChaptercontentadclosetime(0);
                isshowad = true;
            } else {
                isshowad = false;
            }
        }
    }

    /**
     * Reports the accumulated seconds with a background GET; the response is ignored.
     */
    private void UserReportReadTime() {
        String requestparams = "bookid=" + bookid + "&readtime=" + readtime;
        String params = SignUtility.GetRequestParams(this, true, "userreportreadtime", requestparams);
        String requesturl = LeDuUtility.getcommonRequestUrl(this, "book", true, params);
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                return NetUtility.request_get(requesturl);
            }

            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

            }
        }.execute();
    }

    /**
     * Reports the chapterid field, which holds the id that was requested, with a background GET
     * whose response is ignored. Nothing is sent while bookid is empty.
     */
    private void UserReportReadChapter() {
        if (StringUtility.isNotNull(bookid)) {
            String requestparams = "bookid=" + bookid + "&chapterid=" + chapterid;
            String params = SignUtility.GetRequestParams(this, true, "userreportreadchapter", requestparams);
            String requesturl = LeDuUtility.getcommonRequestUrl(this, "book", true, params);
            new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... params) {
                    return NetUtility.request_get(requesturl);
                }

                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                }
            }.execute();
        }
    }


    /**
     * Handles the five actions registered in dealBeforeInitView. Progress updates are deferred to
     * onResume; hide-ad and go-read re-render; update-UI re-themes; loadchapter jumps to the
     * chapter in the "chapterid" extra.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("android.intent.action.read.progress.update")) {
                isupdateprogress = true;
            } else if (intent.getAction().equalsIgnoreCase("android.intent.action.hidead.received")) {
                HandlePageData();
            } else if (intent.getAction().equalsIgnoreCase("android.intent.action.read.updateui")) {
                updateUI();
            } else if (intent.getAction().equalsIgnoreCase("android.intent.action.read.loadchapter")) {
                // An empty extra is ignored. Because the field is assigned before the check,
                // chapterid still holds the empty value afterwards.
                chapterid = intent.getStringExtra("chapterid");
                if (StringUtility.isNullOrEmpty(chapterid)) {
                    return;
                }
                // initData reloads the chapter and, when HasFuLi is true, restarts the timer. isup
                // is set after the call, but the posted scroll reads it later, so the new chapter
                // opens at the top.
                initData(); //直接重新加载ui 前一章 后一章 被下载了也要check
                isup = false;
            } else if (intent.getAction().equalsIgnoreCase("android.intent.action.chapterturn.goread.received")) {
                HandlePageData();
            }
        }
    };
}
