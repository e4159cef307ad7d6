/*
 * Shows a book's detail page (cover, metadata, intro, tags, chapter preview and related books) and
 * handles shelving, reading, the catalogue and a video-gated chapter download. createPresenter
 * bundles five presenters into one MultiPresenter, and each presenter reports back through the
 * matching contract callback here. Page data is looked up in an IndexDataCache keyed by oppara and
 * fetched only when absent; fetched data is cached and rendered by HandlePageData, which also
 * wires most click listeners. In the download flow, Handler messages set flags, onResume then
 * requests the download list, and one request per chapter id follows, with replies counted until
 * the batch completes. opname and oppara are shared by all requests, and each request overwrites
 * them.
 */
package com.ralbezo.core.booklib.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.adapter.RelateBookAdapter;
import com.ralbezo.core.booklib.adapter.TagsAdapter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookDownDataBean;
import com.ralbezo.core.booklib.bean.BookPageInfo;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.bean.ReportActionInfo;
import com.ralbezo.core.booklib.bean.TagBooksInfo;
import com.ralbezo.core.booklib.bean.book.BookChapter;
import com.ralbezo.core.booklib.bean.book.BookChapterList;
import com.ralbezo.core.booklib.entity.ChapterListItem;
import com.ralbezo.core.booklib.contract.BookChapterDownInfoContract;
import com.ralbezo.core.booklib.contract.BookDownDataContract;
import com.ralbezo.core.booklib.contract.BookPageContract;
import com.ralbezo.core.booklib.contract.ChapterListContract;
import com.ralbezo.core.booklib.contract.ReportActionContract;
import com.ralbezo.core.booklib.popup.FreeDownloadPopUp;
import com.ralbezo.core.booklib.presenter.BookChapterDownInfoPresenter;
import com.ralbezo.core.booklib.presenter.BookDownDataPresenter;
import com.ralbezo.core.booklib.presenter.BookPagePresenter;
import com.ralbezo.core.booklib.presenter.ChapterListPresenter;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.presenter.ReportActionPresenter;
import com.ralbezo.core.booklib.utility.Constant;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DateUtility;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.FloatingButton;
import com.ralbezo.core.booklib.utility.GlideUtils;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.cache.IndexDataCache;
import com.ralbezo.core.booklib.widget.listview.HorizontialListView;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.List;

/**
 * Each presenter created in createPresenter delivers its results to one of the View interfaces
 * implemented here, so every callback below belongs to exactly one request type.
 */
public class BookPageActivity extends BaseMvpActivity<MultiPresenter> implements BookPageContract.View, BookDownDataContract.View, BookChapterDownInfoContract.View, ReportActionContract.View, ChapterListContract.View {

    private TextView mTextView_bookauthor, mTextView_bookintro, mTextView_bookrole, mTextView_bookwords, mTextView_booktext, mTextView_booktitle,
            mTextView_bookrenqi, mTextView_bookreading, mTextView_lastchapter, mTextView_lastchaptertime, mTextView_firstchaptername,
            mTextView_firstchaptercontent, mTextView_continueread, mTextView_add, bookpage_read, bookpage_recomtext, bookpage_relaterecom;
    private RelativeLayout rl_header_share, rl_headr_back, rl_add, rl_download, rl_bookpage_catalogue, rl_intro, parentview, bookpage_bottom;
    private ImageView header_share, headr_back, mImageView_more, mImageView_top, mImageView_bookcover, mImageView_bantouming;
    private LinearLayout bookpage_bookrecom;

    private View toolbar;
    private HorizontialListView mListView_tag;
    private NestedScrollView mScrollView;
    private TagsAdapter adapter;
    private NoScrollGridView mGridview;
    private TextView header_title;

    private CustumApplication application = null;
    public SmartRefreshLayout refreshLayout;
    private BookPagePresenter bookPagePresenter;
    private BookDownDataPresenter bookDownDataPresenter;
    private BookChapterDownInfoPresenter bookChapterDownInfoPresenter;
    private ChapterListPresenter chapterListPresenter;
    private ReportActionPresenter reportActionPresenter;

    /**
     * True while the intro shows its truncated form; the rl_intro click handler flips it each time
     * it swaps between full and truncated text.
     */
    private boolean isshow = true;
    /**
     * Read from the intent, then replaced in place when a related book is tapped, so later
     * requests and the listeners that read this field act on the book currently shown.
     */
    private String bookid = "";
    private CommandHelper helper = null;
    /**
     * Name and parameters of the most recent request, rewritten by every request method; onSuccess
     * also uses oppara as the cache key, so the key is whatever oppara holds when the reply
     * arrives.
     */
    private String opname = "";
    private String oppara = "";
    private RelateBookAdapter relateadapter = null;
    /**
     * Both caches open the same "indexdata" store and are kept apart only by key: page data goes
     * under "bookpage", chapter lists under "commonpage".
     */
    private IndexDataCache<BookPageInfo> cachehelper;
    private IndexDataCache<BookChapterList> cachehelperchapterlist;
    /**
     * bannerHeight is the scroll distance over which the toolbar fades in; toolbarheight is
     * measured once in dealAfterInitView.
     */
    private int bannerHeight, toolbarheight;
    /**
     * booktype stays "2" for every shelf, reader and catalogue call; bookname and bookimg are
     * filled with URL-decoded values in HandlePageData and stay "" until then.
     */
    private String booktype = "2", bookname = "", bookimg = "";
    private FloatingButton floatingButton;

    private boolean isvidoecomplete = false;   // 免费视频是否看完
    /**
     * isdownbook is cleared only when the recommendation banner is clicked, and onResume reads it
     * to choose between downloading chapters and reporting the action.
     */
    private boolean isdownbook = true;   // 看完后是不是下用来载小说
    /**
     * String count of chapters still left after the current download batch, set from the
     * download-data reply; "0" means nothing remains, and a positive value triggers the continue
     * popup once a batch completes.
     */
    private String LeftChapterCount = "0";
    /**
     * chapters holds the ids of the current download batch; lastreadchapterid is the first of them
     * and is later used as the shelf entry's chapter.
     */
    private String lastreadchapterid = "",chapters[];
    /**
     * Number of successful chapter replies in the current batch, reset to 0 whenever a new batch
     * starts.
     */
    private int successchapterlength = 0;
    /**
     * Makes ShowRightFloat run only on the first window-focus gain.
     */
    private Boolean isload = true;

    /**
     * Keeps each sub-presenter in its own field so request methods can call it directly, while the
     * MultiPresenter built with this view is what the base activity manages.
     */
    @Override
    protected MultiPresenter createPresenter() {
        MultiPresenter presenter = new MultiPresenter(this);
        bookPagePresenter = new BookPagePresenter();
        bookDownDataPresenter = new BookDownDataPresenter();
        bookChapterDownInfoPresenter = new BookChapterDownInfoPresenter();
        reportActionPresenter = new ReportActionPresenter();
        chapterListPresenter = new ChapterListPresenter();
        presenter.addPresenter(bookPagePresenter);
        presenter.addPresenter(bookDownDataPresenter);
        presenter.addPresenter(bookChapterDownInfoPresenter);
        presenter.addPresenter(reportActionPresenter);
        presenter.addPresenter(chapterListPresenter);
        return presenter;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Entering multi-window mode uses a negative top margin; leaving it resets the margin to 0
        // so only ImmersionBar's title-bar adjustment applies.
        if (isInMultiWindowMode) {
            // In multi-window mode the toolbar is pulled up by the status bar height through a
            // negative top margin instead of ImmersionBar padding.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            int statusHeight = DisplayUtility.getStatusBarHeight(this);

            lp.topMargin = -statusHeight;
            toolbar.setLayoutParams(lp);
        } else {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            lp.topMargin = 0;
            toolbar.setLayoutParams(lp);
            ImmersionBar.setTitleBar(this, toolbar);
        }
    }

    /**
     * Has no argument, so it binds to the looper of the thread that creates the activity. It only
     * flips flags; the actual download or report runs in onResume after the user returns from the
     * video.
     */
    public Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.Msg_Video_Complete:  // 免费视频看完
                    isvidoecomplete = true;
                    break;
                case Constant.Msg_ChapterList_DowmConfirm:  // 看完视频后下载章节
                    isdownbook = true;
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookpage;
    }

    @Override
    public void BeforeLayoutId() {

    }

    /**
     * Runs before initView: gets the application, binds CommandHelper to the callback Handler,
     * reads bookid and prepares the caches and the floating button, whose view is created later in
     * dealAfterInitView.
     */
    @Override
    public void dealBeforeInitView() {
        application = (CustumApplication) getApplication();
        helper = new CommandHelper(this, callback);
        bookid = getIntent().getStringExtra("bookid");
        cachehelper = new IndexDataCache<>(this, "indexdata");
        floatingButton = new FloatingButton(this, helper);
        cachehelperchapterlist = new IndexDataCache<>(this, "indexdata");
    }

    @Override
    public void initView() {
        parentview = (RelativeLayout) findViewById(R.id.parentview);
        toolbar = findViewById(R.id.toolbar);
        rl_headr_back = (RelativeLayout) findViewById(R.id.rl_headr_back);
        rl_header_share = (RelativeLayout) findViewById(R.id.rl_header_share);
        headr_back = (ImageView) findViewById(R.id.headr_back);
        header_share = (ImageView) findViewById(R.id.header_share);
        header_title = (TextView) findViewById(R.id.header_title);
        mScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        mImageView_top = (ImageView) findViewById(R.id.topimage);
        mImageView_bookcover = (ImageView) findViewById(R.id.bookpage_bookcover);
        mTextView_booktitle = (TextView) findViewById(R.id.bookpage_booktitle);
        mTextView_bookauthor = (TextView) findViewById(R.id.bookpage_bookauthor);
        mTextView_booktext = (TextView) findViewById(R.id.bookpage_booktext);
        mTextView_bookwords = (TextView) findViewById(R.id.bookpage_bookwords);
        mTextView_bookrenqi = (TextView) findViewById(R.id.bookpage_bookrenqi);
        mTextView_bookreading = (TextView) findViewById(R.id.bookpage_bookreading);
        mTextView_bookrole = (TextView) findViewById(R.id.bookpage_bookrole);
        rl_intro = (RelativeLayout) findViewById(R.id.rl_intro);
        mTextView_bookintro = (TextView) findViewById(R.id.bookpage_bookintro);
        mImageView_more = (ImageView) findViewById(R.id.ic_bookpage_more);
        mListView_tag = (HorizontialListView) findViewById(R.id.listview);
        rl_bookpage_catalogue = (RelativeLayout) findViewById(R.id.rl_bookpage_catalogue);
        mTextView_lastchapter = (TextView) findViewById(R.id.bookpage_lastchapter);
        mTextView_lastchaptertime = (TextView) findViewById(R.id.bookpage_lastchaptertime);
        mTextView_firstchaptername = (TextView) findViewById(R.id.bookpage_firstchaptername);
        mTextView_firstchaptercontent = (TextView) findViewById(R.id.bookpage_firstchaptercontent);
        bookpage_read = (TextView) findViewById(R.id.bookpage_read);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_download = (RelativeLayout) findViewById(R.id.rl_download);
        mImageView_bantouming = (ImageView) findViewById(R.id.bookpage_bantouming);
        mTextView_continueread = (TextView) findViewById(R.id.bookpage_continueread);
        mTextView_add = (TextView) findViewById(R.id.bookpage_add);
        mGridview = (NoScrollGridView) findViewById(R.id.gridview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        bookpage_bookrecom = (LinearLayout) findViewById(R.id.bookpage_bookrecom);
        bookpage_recomtext = (TextView) findViewById(R.id.bookpage_recomtext);
        bookpage_relaterecom = (TextView) findViewById(R.id.bookpage_relaterecom);
        bookpage_bottom = (RelativeLayout) findViewById(R.id.bookpage_bottom);
    }

    @Override
    public void dealAfterInitView() {
        // Multi-window mode only exists from N on, so older versions always apply the title-bar
        // padding; newer ones skip it in multi-window, matching onMultiWindowModeChanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ImmersionBar.setTitleBar(this, toolbar);
        } else {
            if (!isInMultiWindowMode()){
                ImmersionBar.setTitleBar(this, toolbar);
            }
        }
        // measure(0, 0) measures with an UNSPECIFIED spec, giving the toolbar's preferred height
        // before layout has run.
        toolbar.measure(0, 0);
        toolbarheight = toolbar.getMeasuredHeight();
        // Fade distance is a 204dp header minus the toolbar; for example 204dp is 612px at 3x
        // density, and with a 180px toolbar bannerHeight is 432.
        bannerHeight = DisplayUtility.dip2px(this, 204) - toolbarheight;
        // initData runs before the floating view is created, so a cache hit renders the page
        // first.
        initData();
        floatingButton.createFloatView();
    }

    /**
     * A cache hit renders with no network call; only pull-to-refresh or a cache miss goes to the
     * server.
     */
    @Override
    protected void initData() {
        opname = "commonpage";
        oppara = "listtype=v5.getbookpage&bookid=" + bookid;
        BookPageInfo indexdata = cachehelper.GetCacheData("bookpage", oppara);
        if (indexdata != null) {
            HandlePageData(indexdata);
            // fling(0) stops any running fling before the smooth scroll to the top; this matters
            // when a related book reloads the page in the same scroll view.
            mScrollView.fling(0);
            mScrollView.smoothScrollTo(0, 0);
        } else {
            getbookpage();
        }
    }

    /**
     * Sends an anonymous (not login-signed) request signed from the current opname and oppara; the
     * reply arrives in onSuccess or onError.
     */
    private void getbookpage() {
        Boolean islogin = false;
        String signstr = SignUtility.GetRequestParams(this, islogin, opname, oppara);
        bookPagePresenter.getbookpage(this, islogin, signstr);
    }

    /**
     * Called for both a cache hit and a fresh reply. It binds every view and re-registers the
     * listeners that capture this pageinfo, so reloading another book replaces them.
     */
    private void HandlePageData(BookPageInfo pageinfo) {
        // Download is offered only when the application's audit flag equals "false", ignoring
        // case; a null, empty or any other value hides it. The download click repeats the same
        // check.
        if (StringUtility.isNotNull(application.getIsaudit()) && application.getIsaudit().equalsIgnoreCase("false"))
            rl_download.setVisibility(View.VISIBLE);
        else
            rl_download.setVisibility(View.GONE);

        header_title.setText(pageinfo.getBookname());
        GlideUtils.loadBlurry(mImageView_top, pageinfo.getBookimage());
        GlideUtils.loadradius(pageinfo.getBookimage(), mImageView_bookcover, 5);
        mImageView_bantouming.setVisibility(View.VISIBLE);
        mTextView_booktitle.setText(pageinfo.getBookname());
        mTextView_bookauthor.setText(pageinfo.getWritername());
        // Category name and completion status are joined with a middle dot.
        mTextView_booktext.setText(pageinfo.getClassname() + "·" + pageinfo.getEndstatus());
        mTextView_bookwords.setText(pageinfo.getWordcnt());
        mTextView_bookrenqi.setText(pageinfo.getRenqi());
        mTextView_bookreading.setText(pageinfo.getReading());
        if (StringUtility.isNotNull(pageinfo.getRole())) {
            mTextView_bookrole.setText(getResources().getString(R.string.text_role) + "：" + pageinfo.getRole());
            mTextView_bookrole.setVisibility(View.VISIBLE);
        } else
            mTextView_bookrole.setVisibility(View.GONE);

        // Truncates the intro to about five lines; getSubString also sets the visibility of the
        // more icon, which the expand handler below depends on.
        mTextView_bookintro.setText(getSubString(mTextView_bookintro, pageinfo.getBookintro(), 5));
        if (pageinfo.getBookrecom() != null && StringUtility.isNotNull(pageinfo.getBookrecom().getRecomText())) {
            bookpage_recomtext.setText(pageinfo.getBookrecom().getRecomText());
            bookpage_bookrecom.setVisibility(View.VISIBLE);
            bookpage_bookrecom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtility.isFastDoubleClick()) return;
                    // Clearing isdownbook before running the recommendation op means a later video
                    // completion makes onResume report the action instead of downloading chapters.
                    isdownbook = false;
                    helper.HandleOp(pageinfo.getBookrecom());
                }
            });
        } else
            bookpage_bookrecom.setVisibility(View.GONE);

        rl_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding only works while the more icon is visible, which is when getSubString
                // actually truncated the text.
                if (mImageView_more.getVisibility() == View.VISIBLE) {
                    if (isshow) {
                        mTextView_bookintro.setText(pageinfo.getBookintro());
                        mImageView_more.setImageResource(R.mipmap.ic_bookpage_up);
                        isshow = false;
                    } else {
                        isshow = true;
                        mTextView_bookintro.setText(getSubString(mTextView_bookintro, pageinfo.getBookintro(), 5));
                        mImageView_more.setImageResource(R.mipmap.ic_bookpage_down);
                    }
                }
            }
        });

        mTextView_lastchapter.setText(getResources().getString(R.string.text_newest) + " " + pageinfo.getLastchaptername());
        mTextView_lastchaptertime.setText(pageinfo.getLastchaptertime());
        mTextView_firstchaptername.setText(pageinfo.getFirstchaptername());
        mTextView_firstchaptercontent.setText(pageinfo.getFirstchaptercontent());
        if (pageinfo.getRelaterecom() != null && StringUtility.isNotNull(pageinfo.getRelaterecom().getRecomText())) {
            bookpage_relaterecom.setText(pageinfo.getRelaterecom().getRecomText());
            bookpage_relaterecom.setVisibility(View.VISIBLE);
            bookpage_relaterecom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtility.isFastDoubleClick()) return;
                    helper.HandleOp(pageinfo.getRelaterecom());
                }
            });
        } else
            bookpage_relaterecom.setVisibility(View.GONE);

        // The tag adapter is created once and then reused with new data on later reloads.
        if (pageinfo.getTags() != null && pageinfo.getTags().size() > 0) {
            if (adapter == null) {
                adapter = new TagsAdapter(this, null, helper);
                adapter.setTaglist(pageinfo.getTags());
                mListView_tag.setAdapter(adapter);
            } else {
                adapter.setTaglist(pageinfo.getTags());
                adapter.notifyDataSetChanged();
            }
            mListView_tag.setVisibility(View.VISIBLE);
        } else
            mListView_tag.setVisibility(View.GONE);

        // Shelf state comes from the locally stored book record; if one exists, the add button is
        // disabled and shows the already-on-shelf text.
        if (TagBooksInfo.GetBookInfoByBookID(bookid) != null) {
            rl_add.setEnabled(false);
            mTextView_add.setText(getResources().getString(R.string.text_has_bookshelf));
        } else {
            rl_add.setEnabled(true);
            mTextView_add.setText("加入书架");
        }

        if (pageinfo.getRelatebook() != null && pageinfo.getRelatebook().size() > 0) {
            if (relateadapter == null) {
                relateadapter = new RelateBookAdapter(this, null);
                relateadapter.setBooklist(pageinfo.getRelatebook());
                mGridview.setAdapter(relateadapter);
            } else {
                relateadapter.setBooklist(pageinfo.getRelatebook());
                relateadapter.notifyDataSetChanged();
            }
            // Tapping a related book swaps bookid in this same activity and reruns initData, which
            // renders from cache or fetches from the network.
            mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    bookid = relateadapter.getBooklist().get(position).getBookid();
                    initData();
                }
            });
        }
        // The decoded name and image are used by the shelf, reader and catalogue calls; if
        // decoding throws, the earlier values are kept.
        try {
            bookname = URLDecoder.decode(pageinfo.getBookname(), "utf-8");
            bookimg = URLDecoder.decode(pageinfo.getBookimage(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtility.isFastDoubleClick()) return;
                // The button is disabled and the toast shown only when AddBookToBookShelf returns
                // true; "0" is passed as the chapter id.
                if (helper.AddBookToBookShelf(booktype, bookid, bookname, bookimg, "0")) {
                    rl_add.setEnabled(false);
                    mTextView_add.setText(getResources().getString(R.string.text_has_bookshelf));
                    CustomToAst.ShowToast(BookPageActivity.this, getResources().getString(R.string.text_added_bookshelf));
                }
            }
        });

        mTextView_continueread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both read buttons build the same "readbook" parameter string with chapterid=0
                // and hand it to CommandHelper.
                String parastring = "booktype=" + booktype + "&bookid=" + bookid + "&bookname=" + bookname + "&bookimg=" + bookimg + "&chapterid=0";
                helper.HandleOp(new BookShelfTopRecom("readbook", parastring));
            }
        });

        bookpage_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String parastring = "booktype=" + booktype + "&bookid=" + bookid + "&bookname=" + bookname + "&bookimg=" + bookimg + "&chapterid=0";
                helper.HandleOp(new BookShelfTopRecom("readbook", parastring));
            }
        });

        // The content container is made visible only after data has been bound.
        parentview.setVisibility(View.VISIBLE);

        // The share button is shown only when the page carries a share link.
        if (pageinfo.getSharelink() != null) {
            rl_header_share.setVisibility(View.VISIBLE);
            rl_header_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtility.isFastDoubleClick()) return;
                    helper.ToShareActivity(pageinfo.getSharelink());
                }
            });
        } else
            rl_header_share.setVisibility(View.GONE);
    }

    /**
     * Back finishes the activity. Pull-to-refresh resets opname and oppara to the page request,
     * because the download flow may have overwritten them, and then always fetches from the
     * network, bypassing the cache.
     */
    @Override
    public void initListener() {
        rl_headr_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                opname = "commonpage";
                oppara = "listtype=v5.getbookpage&bookid=" + bookid;
                getbookpage();
            }
        });
        rl_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtility.isFastDoubleClick()) return;
                // Opens the free-download popup only after the audit check and a successful login
                // check; the popup gets the callback Handler whose messages drive the flags read
                // in onResume.
                if (StringUtility.isNotNull(application.getIsaudit()) && application.getIsaudit().equalsIgnoreCase("false")) {
                    if (helper.CheckLogin()) {
                        FreeDownloadPopUp freedownloadpopup = new FreeDownloadPopUp(BookPageActivity.this, helper, callback, getResources().getString(R.string.text_freechapters_video), getResources().getString(R.string.text_downloaded_skip), getResources().getString(R.string.cancel_text), getResources().getString(R.string.text_freedownload_video));
                        freedownloadpopup.ShowPopupFromCenter(BookPageActivity.this);
                    }
                } else
                    CustomToAst.ShowToast(BookPageActivity.this,getResources().getString(R.string.text_downchapter_error));
            }
        });
        rl_bookpage_catalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtility.isFastDoubleClick()) return;
                getbookchapterlist();
            }
        });

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the top the toolbar background and title are fully transparent and the icons
                // are light.
                if (scrollY <= 0) {
                    toolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    headr_back.setImageResource(R.mipmap.ic_header_back_light);
                    header_share.setImageResource(R.mipmap.ic_share_light);
                    header_title.setTextColor(Color.argb(0, 255, 255, 255));
                } else if (scrollY > 0 && scrollY < bannerHeight) {
                    // Alpha grows linearly with scroll; for example, with bannerHeight 432 and
                    // scrollY 108, scale is 0.25 and alpha is 63 after truncation.
                    float scale = (float) scrollY / bannerHeight;
                    float alpha = (255 * scale);
                    toolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    header_title.setTextColor(Color.argb((int) alpha, 51, 51, 51));
                    // Icons switch to dark once the scroll passes the toolbar's own height, while
                    // the background is still partly transparent.
                    if (scrollY >= toolbarheight) {
                        headr_back.setImageResource(R.mipmap.ic_header_back_dark);
                        header_share.setImageResource(R.mipmap.ic_share_dark);
                    } else if (scrollY < toolbarheight) {
                        headr_back.setImageResource(R.mipmap.ic_header_back_light);
                        header_share.setImageResource(R.mipmap.ic_share_light);
                    }
                } else {
                    // At or beyond bannerHeight, the toolbar is opaque white with a dark title and
                    // icons.
                    toolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    headr_back.setImageResource(R.mipmap.ic_header_back_dark);
                    header_share.setImageResource(R.mipmap.ic_share_dark);
                    header_title.setTextColor(Color.argb(255, 51, 51, 51));
                }
            }
        });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white_color).navigationBarDarkIcon(true).keyboardEnable(false).init();
    }

    /**
     * Only code 0 with non-null data is cached and rendered, followed by a scroll back to the top;
     * other codes show the server message, and a null reply shows a load-error string.
     */
    @Override
    public void onSuccess(BaseObjectBean<BookPageInfo> data) {
        if (data != null) {
            if (data.getCode() == 0 && data.getData() != null) {
                ((IndexDataCache) cachehelper).CacheIndexData("bookpage", oppara, (Serializable) data.getData(), 1);
                HandlePageData(data.getData());
                mScrollView.fling(0);
                mScrollView.smoothScrollTo(0, 0);
            } else
                CustomToAst.ShowToast(this, data.getMessage());
        } else
            CustomToAst.ShowToast(this, getResources().getString(R.string.text_loadbook_error));
        // The refresh state is ended after every outcome, including a failed or empty response.
        refreshLayout.finishRefresh();
    }

    /**
     * Only ends the refresh; no message is shown and the page keeps what it already displays.
     */
    @Override
    public void onError(Throwable e) {
        refreshLayout.finishRefresh();
    }

    /**
     * Estimates characters per line as (screen width minus 30dp) divided by the text size in px,
     * treating each character as about as wide as the text size. Example: a 1080px width less
     * 90px, divided by 42px, rounds to 24 per line, so with 5 lines ts = 120 - 12 = 108, and a
     * 150-character intro becomes its first 108 characters plus "…" with the more icon shown. Half
     * a line is held back for the ellipsis. CRLF pairs are removed first.
     */
    public String getSubString(TextView tv, String oldstring, int linecount) {
        oldstring = oldstring.replaceAll("\r\n", "");
        int wordcount = Math.round((DisplayUtility.getWidth(this) - DisplayUtility.dip2px(this, 30)) / tv.getTextSize());
        int ts = wordcount * linecount - wordcount / 2;
        String newstring;
        if (ts < oldstring.length()) {
            newstring = oldstring.substring(0, ts) + "…";
            mImageView_more.setVisibility(View.VISIBLE);
            return newstring;
        } else {
            mImageView_more.setVisibility(View.GONE);
            return oldstring;
        }
    }

    /**
     * Consumes the video-complete flag once, resetting it, so later resumes do nothing until
     * another completion message arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 免费视频看完
        if (isvidoecomplete) {
            if (isdownbook) {
                getbookdowndata();
            } else {
                videoreportaction();
            }
            isvidoecomplete = false;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Hides the floating view and recycles the blurred header bitmap when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (floatingButton != null) {
            floatingButton.hideFloatView();
        }
        releaseImageViewResouce(mImageView_top);
    }

    /**
     * 下载章节
     */
    private void getbookchapterdowninfo(String chapterids) {
        // An empty id list starts nothing. Otherwise the batch state is reset and one request per
        // id is sent; for "101,102,103", three requests go out, lastreadchapterid becomes "101",
        // and completion waits for a count of 3.
        if (StringUtility.isNullOrEmpty(chapterids))
            return;
        successchapterlength = 0;
        chapters = chapterids.split(",");
        lastreadchapterid = chapters[0];
        for (String chapter : chapters) {
            // Each iteration overwrites opname and oppara, so after the loop they hold the last
            // chapter's request.
            opname = "getbookchapterdowninfo";
            oppara = "listtype=v5.getbookchapterdowninfo&bookid=" + bookid + "&chapterid=" + chapter;
            String signstr = SignUtility.GetRequestParams(this, false, opname, oppara);
            bookChapterDownInfoPresenter.getbookchapterdowninfo(this, false, signstr);
        }
    }

    // 获取下载章节的可用列表，下载书籍请求
    private void getbookdowndata() {
        // The last cached chapter id tells the server where the next batch should start; this
        // request is login-signed, and its reply arrives in onSuccessBookDownData.
        String lastcachechapterid = BookChapter.GetLastCacheChapterId(this, bookid);
        opname = "getbookdowndata";
        oppara = "listtype=v5.getbookdowndata&bookid=" + bookid + "&downmode=addown&lastcachechapterid=" + lastcachechapterid;
        Boolean isuselogin = true;
        String signstr = SignUtility.GetRequestParams(this, isuselogin, opname, oppara);
        bookDownDataPresenter.getbookdowndata(this, isuselogin, signstr);
    }

    private void ShowRightFloat() {
        final long dragfloatclosetime = application.getDragfloatclosetime();
        // A positive close time means the float was closed at that moment; it reappears once the
        // minute distance reaches the configured value, and the stored time is then cleared. A
        // time of 0 shows it at once.
        if (dragfloatclosetime > 0) {
            // The distance string is parsed as a whole number of minutes.
            String datestring = DateUtility.getDistanceTime(dragfloatclosetime, System.currentTimeMillis());
            int distanceMinutes = Integer.parseInt(datestring);
            int showminute = application.GetDragfloatMinutes(this);
            if (distanceMinutes >= showminute) {
                floatingButton.showFloatView();
                application.setDragfloatclosetime(0);
            } else
                floatingButton.hideFloatView();
        } else {
            floatingButton.showFloatView();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only on the first focus gain, because isload is cleared here.
        if (hasFocus && isload) {
            isload = false;
            ShowRightFloat();
        }
    }

    // 上报界面出来后的操作
    private void videoreportaction() {
        // Sends a login-signed report with actiontype=3; a successful reply opens the reward
        // screen in onSuccessReportAction.
        Boolean islogin = true;
        String signstr = SignUtility.GetRequestParams(this, islogin, "reportaction", "actiontype=3");
        reportActionPresenter.reportaction(this, islogin, signstr);
    }

    // 获取阅读界面章节列表需要的数据  （此方法适用于 不同阅读样式中的目录获取）
    private void getbookchapterlist() {
        // The local oppara shadows the field, so the page request parameters are left untouched.
        String oppara = "bookid=" + bookid;
        // Offline, the cached list is used, and with no cache nothing happens; online, the list is
        // requested and handled in onSuccessChapterList. Either way the catalogue opens only for a
        // non-empty list.
        if (!NetUtility.isNetworkAvailable(this)) {
            BookChapterList chapterlistdata = cachehelperchapterlist.GetCacheData("commonpage", oppara);
            if (chapterlistdata == null)
                return;
            List<ChapterListItem> chapterlist = chapterlistdata.getChapterList();
            if (chapterlist != null && chapterlist.size() > 0) {
                helper.ChapterListStyle2Activity(booktype, bookid, bookname, bookimg, chapterlistdata);
            }
        } else {
            String signstr = SignUtility.GetRequestParams(this, false, "getbookchapterlist", oppara);
            chapterListPresenter.getbookchapterlist(this, false, bookid, signstr);
        }
    }

    @Override
    public void onSuccessChapterList(BaseObjectBean<BookChapterList> data) {
        if (data != null && data.getCode() == 0) {
            BookChapterList chapterlistdata = data.getData();
            List<ChapterListItem> chapterlist = chapterlistdata.getChapterList();
            // The list is cached before the emptiness check, under the same key the offline path
            // reads.
            cachehelperchapterlist.CacheIndexData("commonpage", "bookid=" + bookid, chapterlistdata, 1);
            if (chapterlist != null && chapterlist.size() > 0) {
                helper.ChapterListStyle2Activity(booktype, bookid, bookname, bookimg, chapterlistdata);
            }
        }
    }

    @Override
    public void onSuccessReportAction(BaseObjectBean<ReportActionInfo> data) {
        if (data != null && data.getCode() == 0) {
            helper.ToRewardActivity(data.getData());
        }
    }

    @Override
    public void onSuccessBookChapterDownInfo(BaseObjectBean<BookChapter> data) {
        // Only code-0 replies are cached and counted, so the completion block runs only when every
        // chapter in the batch succeeded.
        if (data.getCode() == 0) {
            successchapterlength++;
            BookChapter chapter = data.getData();
            BookChapter.CacheBookChapterInfo(this,bookid,chapter.getChapterID(),chapter);
            if (successchapterlength == chapters.length) {
                TagBooksInfo book = TagBooksInfo.GetBookInfoByBookID(bookid);
                // The book is added to the shelf at the batch's first chapter only if it is
                // missing or has no last-read chapter (id 0).
                if (book == null || book.getBookLastReadChaperIDInteger() == 0) {
                    if (StringUtility.isNotNull(lastreadchapterid))
                        helper.AddBookToBookShelf(booktype, bookid, bookname, bookimg, lastreadchapterid);
                }
                CustomToAst.ShowToast(this, getResources().getString(R.string.text_doanchapter_succeed));
                // Stores the batch's last id as the last cached chapter, which the next
                // getbookdowndata sends so the following batch continues after it.
                BookChapter.CacheLastChapterId(this,bookid,chapters[chapters.length-1]);
                // With chapters still left, for example "20", a popup offers to continue
                // downloading; it uses the same callback Handler, so confirming can restart the
                // flow.
                if (StringUtility.isNotNull(LeftChapterCount) && Integer.parseInt(LeftChapterCount) > 0) {
                    FreeDownloadPopUp freedownloadpopup = new FreeDownloadPopUp(this,
                            helper, callback, getResources().getString(R.string.text_also) + LeftChapterCount + getResources().getString(R.string.text_download_continue), getResources().getString(R.string.text_downloaded_skip),
                            getResources().getString(R.string.cancel_text), getResources().getString(R.string.confirm_text));
                    freedownloadpopup.ShowPopupFromCenter(this);
                }
            }
        }
    }

    @Override
    public void onSuccessBookDownData(BaseObjectBean<BookDownDataBean> data) {
        // LeftChapterCount is stored before branching so the completion handler can read it later.
        // "0" only shows the server message; any other value starts the chapter requests.
        if (data.getCode() == 0) {
            LeftChapterCount = data.getData().getLeftChapterCount();
            if (LeftChapterCount.equalsIgnoreCase("0")) {
                CustomToAst.ShowToast(this, data.getMessage());
            } else {
                String chapterids = data.getData().getChapterList();
                getbookchapterdowninfo(chapterids);
            }
        }
    }

    /**
     * Recycles the bitmap only when the drawable is a BitmapDrawable whose bitmap exists and is
     * not yet recycled; any exception is printed and ignored.
     */
    public void releaseImageViewResouce(ImageView imageview) {
        if (imageview == null)
            return;
        try {
            Drawable d = imageview.getDrawable();
            if (d == null)
                return;
            if (d != null && (d instanceof BitmapDrawable)) {
                BitmapDrawable bd = (BitmapDrawable) d;
                Bitmap bitmap = bd.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
