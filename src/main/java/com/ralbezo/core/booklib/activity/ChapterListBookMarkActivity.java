/*
 * Shows a book's chapter list and its bookmarks as two pages of a ViewPager, switched by two radio
 * buttons or by swiping. Loaders run on AsyncTasks or a third-party page provider and post their
 * results to the `callback` Handler: message 10000070 carries a chapter list and 10000071 carries
 * bookmarks, and the handler fills the adapters. Chapter taps check the chapter's purchase state,
 * cached or fetched, then open a purchase screen, return the chapter to the caller as result
 * 40005, or open the reader. Bookmark taps return result 10073 or open the reader at the saved
 * offset. InitUI needs the inflater that dealLogicBeforeInitUI creates, and no data loads until
 * the first window focus checks a tab.
 */
package com.ralbezo.core.booklib.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.BookMarkAdapter;
import com.ralbezo.core.booklib.adapter.ChapterListAdapter;
import com.ralbezo.core.booklib.base.BaseActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.alsazo.entity.BookMark;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.ChapterListItem;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.book.BookChapter;
import com.ralbezo.core.booklib.entity.book.BookChapterList;
import com.ralbezo.core.booklib.entity.book.BookPriceInfo;
import com.alsazo.interfaces.IASKListener;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.popup.BookBuyPopUp2;
import com.ralbezo.core.booklib.popup.BookMarkActionPopUp;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.read.provider.IPageProvider;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DateUtils;
import com.ralbezo.core.booklib.utility.FastClickUtil;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.file.FileUtils;
import com.ralbezo.core.booklib.webservice.BookDataService;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The activity's fields, among them BookID, BookType, chapterid, BookName, BookImg and
 * chapterorder, are shared between the loaders, the handler and the click listeners, and all of
 * them are read and written on the UI thread.
 */
public class ChapterListBookMarkActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private RadioButton rb_chapterlist;
    private RadioButton rb_bookmark;
    private LinearLayout chapterlistview;
    private LinearLayout bookmarkview;
    private PullToRefreshListView refresh_listview;
    private ListView lv_bookmarklist;
    private ViewPager guidePages;
    /**
     * Set to false on the first window focus, so the initial tab, and with it the initial data
     * load, is chosen only once.
     */
    private Boolean isload = true;
    /**
     * Holds the pager's pages in display order: the chapter view, but only when showchapterlist is
     * true, followed by the bookmark view.
     */
    private List<View> viewPages = new ArrayList<View>();
    /**
     * Defaults to "0". initParam also falls back to "0" when the extra is missing, and finishes
     * the activity in that case.
     */
    private String BookID = "0";
    /**
     * The chapter that is highlighted and scrolled to. InitChapterListData sets it to the book's
     * last read chapter, or to "0" when no book info is stored.
     */
    private String chapterid = "0";
    /**
     * Built in dealLogicBeforeInitUI around callback. It runs ops such as "readbook" and the
     * server's recomop.
     */
    private CommandHelper helper = null;
    private ChapterListAdapter chapterlistadapter;
    private BookMarkAdapter bookmarkadapter;
    private LayoutInflater inflater = null;

    private RelativeLayout rl_order;
    private ImageView order_img;
    /**
     * Either "asc" or "desc". The order button flips it, and the handler reverses each newly
     * loaded list while it is "desc", so a reload keeps the order the user chose.
     */
    private String chapterorder = "asc";
    private Boolean showchapterlist = true;//是否显示目录内容

    /**
     * The update time of the list fetched from the network. Because it is a field, a load whose
     * time string is blank leaves the value from an earlier load in place.
     */
    private Date date;
    /**
     * The update time of the cached chapter list, compared with date to decide which list is
     * shown.
     */
    private Date cachedate;
    private RelativeLayout nodata_rl;

    private String BookName;
    private String BookImg;
    /**
     * InitChapterListData sets it to 2 when no book info exists. Type 2000 loads chapters through
     * a third-party provider and sends tapped chapters straight back to the caller.
     */
    private Integer BookType = 0;//图书类型
    private Boolean isfromreadactivity = false;//true 直接结束activity,false:使用回调
    /**
     * The row that onScroll treats as the top of the list. It is reset to 0 after every
     * chapter-list load.
     */
    private int mFirstPosition = 0;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void SetListViewFastScroll(ListView lv,Boolean ishow){
        Integer systemversion = LeDuUtil.getAndroidSDKVersion();
        if(systemversion > 11) {   // It's running a device higher than honeycomb.

            lv.setFastScrollAlwaysVisible(ishow);
        }
    }




    /**
     * Runs on the UI thread and receives posts from the loaders, the adapters, CommandHelper and
     * the popups. msg.what selects the action, and the type of msg.obj depends on that code.
     */
    public Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A bookmark was picked while the screen was not opened from the reader. The
                // reader opens at the bookmark's chapter and saved offset, then this screen
                // closes. If anything fails, such as a bad cast or a null bookmark, the exception
                // is swallowed and the screen stays open.
                case 10073:
                    try {
                        BookMark bm = (BookMark) msg.obj;
                        String chapterid = bm.getChapterID();
                        BookPageAction("read",chapterid,bm.getOffset());
                        finish();
                    } catch (Exception e) {
                    }
                    break;
                // A chapter was picked. This works like 10073, but the reader starts at offset "0"
                // of that chapter.
                case 40005:
                    try {
                        BookMark bm = (BookMark) msg.obj;
                        String chapterid = bm.getChapterID();
                        BookPageAction("read",chapterid,"0");
                        finish();
                    } catch (Exception e) {
                    }
                    break;
                // msg.obj may be null, as when the third-party provider reports an error. The
                // refresh header and loading popup are still closed below, and the adapter
                // receives the null list.
                case 10000070:
                    //获取目录数据完成
                    refresh_listview.setLastUpdateTime();
                    refresh_listview.onPullDownRefreshComplete();
                    List<ChapterListItem> list = (List<ChapterListItem>) msg.obj;
                    // The loaders may still be writing this list to the cache, so a copy is reversed.
                    if (list != null && chapterorder.equalsIgnoreCase("desc")) {
                        list = new ArrayList<ChapterListItem>(list);
                        Collections.reverse(list);
                    }
                    // The first load creates the adapter with a typeface read from the font file
                    // in the app folder. If the file is missing or fails to load, the typeface
                    // stays null.
                    if (chapterlistadapter == null) {
                        Typeface typeface = null;
                        try{
                            String defaultfont = FileUtils.GetAppFold(ChapterListBookMarkActivity.this) + "/font/ycqh.ttf";
                            if(new File(defaultfont).exists()){
                                typeface =Typeface.createFromFile(defaultfont);
                            }
                        }catch (Exception ex){

                        }
                        chapterlistadapter = new ChapterListAdapter(ChapterListBookMarkActivity.this, callback,typeface);
                        chapterlistadapter.SetDataList(list);
                        chapterlistadapter.setSelectedchapterid(chapterid);
                        refresh_listview.getRefreshableView().setAdapter(chapterlistadapter);
                        chapterlistadapter.notifyDataSetInvalidated();
                        // This puts the current chapter two rows below the top: a match at row 10
                        // selects row 8. Each row before the match resets the selection to 0, so
                        // when nothing matches, the list stays at the top.
                        if(list != null && list.size() > 0)
                        for(int i=0;i<list.size();i++){
                            if(list.get(i).getChapterID().equalsIgnoreCase(chapterid)) {
                                refresh_listview.getRefreshableView().setSelectionFromTop(i-2,0);
                                break;
                            }else
                            {
                                refresh_listview.getRefreshableView().setSelectionFromTop(0,0);
                            }
                        }
                        chapterlistadapter.notifyDataSetChanged();
                    } else {
                        // Later loads, from pull-to-refresh or a reselected tab, reuse the adapter
                        // and repeat the same scroll positioning.
                        chapterlistadapter.SetDataList(list);
                        chapterlistadapter.setSelectedchapterid(chapterid);
                        if(list != null && list.size() > 0)
                            for(int i=0;i<list.size();i++){
                                if(list.get(i).getChapterID().equalsIgnoreCase(chapterid)) {
                                    refresh_listview.getRefreshableView().setSelectionFromTop(i-2,0);
                                    break;
                                }else
                                {
                                    refresh_listview.getRefreshableView().setSelectionFromTop(0,0);
                                }
                            }
                        chapterlistadapter.notifyDataSetChanged();
                    }
                    // onScroll compares against this row, so pull-to-refresh is enabled only
                    // while the list sits at row 0.
                    mFirstPosition = 0;
                    LoadingPopUp.HidePopup();
                    break;
                case 10000071:
                    //获取书签数据
                    List<BookMark> list2 = (List<BookMark>) msg.obj;
                    // Bookmark loads reach this case only with a non-empty list. The adapter is
                    // created once and attached to the list view, and later loads only swap its
                    // data.
                    if (bookmarkadapter == null) {
                        bookmarkadapter = new BookMarkAdapter(ChapterListBookMarkActivity.this, callback);
                        bookmarkadapter.SetDataList(list2);
                        lv_bookmarklist.setAdapter(bookmarkadapter);
                    } else {
                        bookmarkadapter.SetDataList(list2);
                        bookmarkadapter.notifyDataSetChanged();
                    }
                    LoadingPopUp.HidePopup();
                    break;
                // msg.obj is the row position as an Integer. The chosen bookmark is returned to
                // the caller as result 10073 whatever isfromreadactivity is set to, and a negative
                // position does nothing.
                case 10000502:
                    //跳转至当前选中阅读页
                    BookMarkActionPopUp.HidePopup();
                    int pos = (int) msg.obj;
                    if (pos >= 0) {
                        BookMark bookMark = (BookMark) bookmarkadapter.getItem(pos);
                        if (bookMark != null) {
                            Intent intent = new Intent();
                            intent.putExtra("BookMark", bookMark);
                            setResult(10073, intent);
                            finish();
                        }
                    }
                    break;
                // The bookmark is deleted from storage first, then removed from the adapter's
                // list, and the row disappears when the adapter is notified.
                case 10000503:
                    //删除当前选中书签
                    BookMarkActionPopUp.HidePopup();
                    int pos2 = (int) msg.obj;
                    if (pos2 >= 0) {
                        BookMark bookMark = (BookMark) bookmarkadapter.getItem(pos2);
                        if (bookMark != null) {
                            bookMark.DeleteElement(ChapterListBookMarkActivity.this);
                            List<BookMark> l = bookmarkadapter.GetDataList();
                            l.remove(bookMark);
                            if (bookmarkadapter != null) {
                                bookmarkadapter.SetDataList(l);
                                bookmarkadapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void initParam(Bundle parms) {
        isSetStatusBar = true;
        try {
            BookID = getIntent().getStringExtra("BookID");
        } catch (Exception e) {
            BookID = "0";
        }
        if (BookID == null) {
            BookID = "0";
        }
        if(getIntent().hasExtra("isfromreadactivity"))
            isfromreadactivity = getIntent().getBooleanExtra("isfromreadactivity",true);

        try{
            showchapterlist = getIntent().getBooleanExtra("ShowChapterList",true);
        }catch (Exception ex){

        }
        // Without a usable BookID there is nothing to load, so the screen closes.
        if (BookID.equalsIgnoreCase("0")) {
            finish();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_chapter_bookmark;
    }

    @Override
    public void dealLogicBeforeInitUI() {
        // Both objects must exist before InitUI, which inflates the two pages and wires callback
        // into the loaders.
        helper = new CommandHelper(this, callback);
        inflater = getLayoutInflater();
    }

    @Override
    public void InitUI() {
        guidePages = (ViewPager) findViewById(R.id.guidePages);
        rl_back = (RelativeLayout) findViewById(R.id.back);
        rb_chapterlist = (RadioButton) findViewById(R.id.radiogroup_chapterlist);
        rb_bookmark = (RadioButton) findViewById(R.id.radiogroup_bookmark);
        rb_chapterlist.setOnCheckedChangeListener(new RadioButtonCheckedChangeListener());
        rb_bookmark.setOnCheckedChangeListener(new RadioButtonCheckedChangeListener());
        // The pages are inflated without a parent, because the pager adds them to its container in
        // instantiateItem.
        chapterlistview = (LinearLayout) inflater.inflate(R.layout.part_chapterlist2, null);
        bookmarkview = (LinearLayout) inflater.inflate(R.layout.part_bookmarklist, null);

        refresh_listview = (PullToRefreshListView) chapterlistview.findViewById(R.id.refresh_listview);
        lv_bookmarklist = (ListView) bookmarkview.findViewById(R.id.list);
        nodata_rl = (RelativeLayout) bookmarkview.findViewById(R.id.nodata_rl);

        rl_order = (RelativeLayout) findViewById(R.id.order);
        order_img = (ImageView) findViewById(R.id.order_img);

        refresh_listview.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.divisionline_color)));
        refresh_listview.getRefreshableView().setDividerHeight(1);


        // With the chapter list hidden, its tab and the order image are hidden too, and the pager
        // holds only the bookmark page.
        if(!showchapterlist){
            rb_chapterlist.setVisibility(View.GONE);
            order_img.setVisibility(View.GONE);
        }
        else
            viewPages.add(chapterlistview);


        viewPages.add(bookmarkview);

        guidePages.setAdapter(new ChapterBookMarkPagerAdapter());
        guidePages.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public void InitData() {

    }

    @Override
    public void InitListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // For book type 2000, a tapped chapter goes straight back to the caller as result 40005.
        // For other types, GetChapterInfo checks the purchase state first, and FastClickUtil drops
        // rapid repeat taps.
        refresh_listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChapterListItem chapterListItem = (ChapterListItem) chapterlistadapter.getItem(position);
                if(chapterListItem != null){
                    if(BookType == 2000){
                        BookMark bm  = new BookMark();
                        bm.setBookID(BookID);
                        bm.setChapterID(chapterListItem.getChapterID());
                        Intent intent = new Intent();
                        intent.putExtra("BookMark", bm);
                        setResult(40005, intent);
                        finish();
                    }
                    else if (!FastClickUtil.isFastDoubleClick()) {
                        GetChapterInfo(BookID, chapterListItem.getChapterID());
                    }
                }
            }
        });
        // The popup receives the row position and callback. Handler cases 10000502 and 10000503
        // read that position back from msg.obj.
        lv_bookmarklist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                new BookMarkActionPopUp(ChapterListBookMarkActivity.this, position, callback).ShowPopupFromButton(ChapterListBookMarkActivity.this);
                return true;
            }
        });
        lv_bookmarklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookMark bookMark = (BookMark) bookmarkadapter.getItem(position);
                if (bookMark != null) {
                    // Opened from the reader, or with the chapter list hidden (bookmarks of a
                    // book-info ID, which no reader op opens), the bookmark goes back as result
                    // 10073. Otherwise the handler opens the reader at the bookmark's offset and
                    // finishes.
                    if(isfromreadactivity || !showchapterlist){
                        Intent intent = new Intent();
                        intent.putExtra("BookMark", bookMark);
                        setResult(10073, intent);
                        finish();
                    }
                    else{
                        Message msg = new Message();
                        msg.what = 10073;
                        msg.obj = bookMark;
                        callback.sendMessage(msg);
                    }

                }
            }
        });
        // Reverses the adapter's current list in place and flips chapterorder, or shows a toast
        // when no list has loaded yet. Example: with order "asc", rows 1..100 become 100..1 and
        // the order becomes "desc", and any list loaded afterwards is reversed by the handler to
        // match.
        rl_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chapterlistadapter == null) {
                    CustomToAst.ShowToast(ChapterListBookMarkActivity.this, "尚无数据，无法排序");
                } else {
                    List<ChapterListItem> clist = chapterlistadapter.GetDataList();
                    if (clist == null) {
                        CustomToAst.ShowToast(ChapterListBookMarkActivity.this, "章节列表数据获取错误，请稍后再试");
                    } else {
                        Collections.reverse(clist);
                        chapterlistadapter.SetDataList(clist);
                        chapterlistadapter.notifyDataSetChanged();

                        if (chapterorder.equalsIgnoreCase("asc")) {
                            chapterorder = "desc";
                            order_img.setBackgroundResource(R.mipmap.read_chapterlist_asc);
                        } else {
                            chapterorder = "asc";
                            order_img.setBackgroundResource(R.mipmap.read_chapterlist_desc);
                        }
                    }
                }
            }
        });
        // Pull-down shows the loading popup and reloads with isdynamicapi true. The first load
        // passes false and also compares with the cache.
        refresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LoadingPopUp.HidePopup();
                new LoadingPopUp(ChapterListBookMarkActivity.this);
                LoadingPopUp.instance.ShowPopupFromCenter(ChapterListBookMarkActivity.this);
                GetBookChapterList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        refresh_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == mFirstPosition) {
                    refresh_listview.setPullRefreshEnabled(true);
                    refresh_listview.getRefreshableView().setFastScrollEnabled(false);
                    SetListViewFastScroll(refresh_listview.getRefreshableView(),false);

                } else {
                    refresh_listview.setPullRefreshEnabled(false);
                    refresh_listview.getRefreshableView().setFastScrollEnabled(true);
                    SetListViewFastScroll(refresh_listview.getRefreshableView(),true);
                }
            }
        });
    }

    /**
     * Posts the cached list only when it is non-empty. Otherwise nothing is posted and the list
     * keeps whatever it showed before.
     */
    private void GetBookChapterListFromCache() {
        BookChapterList chapterlist = BookChapterList.GetBookChapterListFromCache(ChapterListBookMarkActivity.this, BookID);
        if (chapterlist != null && chapterlist.getChapterList() != null && chapterlist.getChapterList().size() > 0) {
            BookName = chapterlist.getBookName();
            BookImg = chapterlist.getBookImg();
            Message msg = new Message();
            msg.what = 10000070;
            msg.obj = chapterlist.getChapterList();
            callback.sendMessage(msg);
        }
    }

    /**
     * Shows the loading popup and reads the stored book info to get the type, the last read
     * chapter, the name and the image. Types below 2000 fetch the list online and compare it with
     * the cache. Type 2000 with book info uses the third-party provider. Any other type loads
     * nothing here.
     */
    private void InitChapterListData() {
        try {
            LoadingPopUp.HidePopup();
            new LoadingPopUp(this);
            LoadingPopUp.instance.ShowPopupFromCenter(this);
            Integer booktype = 2;
            TagBooksInfo bInfo = TagBooksInfo.GetBookInfoByBookID(this, BookID);
            if (bInfo == null) {
                booktype = 2;
                BookType = booktype;
                chapterid = "0";
            } else {
                booktype = bInfo.getBookType();
                BookType = booktype;
                chapterid = bInfo.getLastReadChapterID();
                BookName = bInfo.getBookTitle();
                BookImg = bInfo.getBookImg();
            }


            if (booktype < 2000) {
                //共享目录与普通图书目录
                new AsyncTask< Object, Object, ObjectParsing<BookChapterList> >(){
                    @Override
                    protected void onPostExecute(ObjectParsing<BookChapterList> parsing) {
                        super.onPostExecute(parsing);
                        // If the network returns no chapters, the cached list is shown instead, if
                        // there is one.
                        if(parsing == null || parsing.getData() == null || parsing.getData().getChapterList() == null || parsing.getData().getChapterList().size() <= 0){
                            //网络目录为空,读取缓存
                            LoadingPopUp.HidePopup();
                            GetBookChapterListFromCache();
                        }
                        else{
                            //目录更新获取
                            if(StringUtils.isNotNull(parsing.getData().getUpdateTime()))
                                date = DateUtils.DateStringToDate(parsing.getData().getUpdateTime());
                            BookChapterList chapterlist = BookChapterList.GetBookChapterListFromCache(ChapterListBookMarkActivity.this, BookID);
                            if(chapterlist != null && chapterlist.getChapterList() != null && chapterlist.getChapterList().size() > 0 && StringUtils.isNotNull(chapterlist.getUpdateTime()))
                                cachedate = DateUtils.DateStringToDate(chapterlist.getUpdateTime());
                            // When either time is missing, or the network time is later (getTime
                            // 2000 against 1000 ms, say), the network list is cached and shown.
                            // Otherwise, equal or older network data shows the cached list, if it
                            // is non-empty.
                            if(date == null || cachedate == null){
                                //更新缓存
                                BookChapterList.CacheBookChapterList(ChapterListBookMarkActivity.this, BookID,parsing.getData());
                                BookName = parsing.getData().getBookName();
                                BookImg = parsing.getData().getBookImg();
                                Message msg = new Message();
                                msg.what = 10000070;
                                msg.obj = parsing.getData().getChapterList();
                                callback.sendMessage(msg);
                            }
                            else if(date.getTime() > cachedate.getTime()) {
                                //更新缓存
                                BookChapterList.CacheBookChapterList(ChapterListBookMarkActivity.this, BookID,parsing.getData());
                                BookName = parsing.getData().getBookName();
                                BookImg = parsing.getData().getBookImg();
                                Message msg = new Message();
                                msg.what = 10000070;
                                msg.obj = parsing.getData().getChapterList();
                                callback.sendMessage(msg);
                            }
                            else if(chapterlist != null && chapterlist.getChapterList() != null && chapterlist.getChapterList().size() > 0){
                                BookName = chapterlist.getBookName();
                                BookImg = chapterlist.getBookImg();
                                Message msg = new Message();
                                msg.what = 10000070;
                                msg.obj = chapterlist.getChapterList();
                                callback.sendMessage(msg);
                            }
                        }
                        //目录刷新
                        refresh_listview.setLastUpdateTime();
                        refresh_listview.onPullDownRefreshComplete();
                    }

                    @Override
                    protected ObjectParsing<BookChapterList> doInBackground(Object... params) {
                        // isdynamicapi is false for this first load.
                        ObjectParsing<BookChapterList> parsing = BookDataService.GetBookChapterList(ChapterListBookMarkActivity.this, BookID, false);
                        return parsing;
                    }
                }.execute();
            } else if (booktype == 2000 && bInfo != null) {

                //第三方图书目录读取
                Class<?> thirdprovider = application.GetThirdReadPageProvider(this, booktype);
                IPageProvider provider = (IPageProvider) thirdprovider.newInstance();
                provider.InitPageProvider(this, callback, bInfo, helper);
                if (provider != null) {
                    provider.GetThirdProviderBookChapters(BookID, new IASKListener() {
                        @Override
                        public void OnError(int flag, String errormessage) {
                            Message msg = new Message();
                            msg.what = 10000070;
                            msg.obj = null;
                            callback.sendMessage(msg);
                        }

                        @Override
                        public void OnComplete(int flag, int status, Object obj) {
                            Message msg = new Message();
                            msg.what = 10000070;
                            msg.obj = obj;
                            callback.sendMessage(msg);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the loading popup, then loads bookmarks off the UI thread. An empty or null result
     * hides the list and shows the no-data view.
     */
    private void InitBookMarkData() {
        try {
            LoadingPopUp.HidePopup();
            new LoadingPopUp(this);
            LoadingPopUp.instance.ShowPopupFromCenter(this);
            new AsyncTask<Object,Object,List<BookMark>>(){
                @Override
                protected void onPostExecute(List<BookMark> b) {
                    super.onPostExecute(b);
                    if (b != null && b.size() > 0) {
                        Message msg = new Message();
                        msg.what = 10000071;
                        msg.obj = b;
                        callback.sendMessage(msg);
                    } else {
                        LoadingPopUp.HidePopup();
                        lv_bookmarklist.setVisibility(View.GONE);
                        nodata_rl.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                protected List<BookMark> doInBackground(Object... params) {
                    // When the chapter list is shown, BookID is looked up as a book ID; otherwise
                    // it is looked up as a book-info ID.
                    return showchapterlist?BookMark.GetBookMarksByBookID(ChapterListBookMarkActivity.this, BookID):BookMark.GetBookMarksByBookInfoID(ChapterListBookMarkActivity.this,BookID);
                }
            }.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Serves the views stored in viewPages. instantiateItem adds and returns the view object
     * itself, which is why isViewFromObject can compare by identity.
     */
    private class ChapterBookMarkPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {

            return view == obj;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView(viewPages.get(position));

        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(viewPages.get(position));

            return viewPages.get(position);

        }


    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isload) {
            isload = false;
            if(showchapterlist)
                rb_chapterlist.setChecked(true);
            else
                rb_bookmark.setChecked(true);
        }

    }

    /**
     * Keeps the radio buttons in step with swipes. Checking a button that was unchecked fires its
     * listener, so swiping to a page also reloads that page's data. The order button is visible
     * only on page 0.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    rb_chapterlist.setChecked(true);
                    rb_bookmark.setChecked(false);
                    rl_order.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    rb_chapterlist.setChecked(false);
                    rb_bookmark.setChecked(true);
                    rl_order.setVisibility(View.INVISIBLE);
                    break;
            }
        }

    }

    /**
     * The checked button is given the selected style, the other button its plain colour, and the
     * pager moves to the matching page. Every check reloads the matching data. Unchecking only
     * restores the plain style.
     */
    private class RadioButtonCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            RadioButton rButton = (RadioButton) buttonView;
            if (isChecked) {
                rButton.setTextColor(getResources().getColor(R.color.white_color));
                rButton.setBackgroundResource(R.drawable.drawable_toptabselected);
                int checkedId = rButton.getId();
                if (checkedId == R.id.radiogroup_chapterlist) {
                    guidePages.setCurrentItem(0);

                    rb_bookmark.setTextColor(getResources().getColor(R.color.color_333333));
                    rb_bookmark.setBackgroundResource(0);

                    InitChapterListData();
                } else if (checkedId == R.id.radiogroup_bookmark) {
                    guidePages.setCurrentItem(1);

                    rb_chapterlist.setTextColor(getResources().getColor(R.color.color_333333));
                    rb_chapterlist.setBackgroundResource(0);

                    InitBookMarkData();
                }
            } else {
                rButton.setTextColor(getResources().getColor(R.color.color_666666));
                rButton.setBackgroundResource(0);
            }
        }
    }

    /**
     * Asks the server for this chapter's price with "chapterpay". Price type "1" opens
     * ChapterBuyActivity with the chapter, and type "2" starts BookBuyPopUp2 for the whole book.
     * Code 888 hands recomop to helper and leaves the loading popup open. Any other code shows the
     * server's message.
     */
    public void getUserChapterBuyInfo(final BookChapter chapter) {
        //有可能是整本购买或者单章购买
        new AsyncTask<Object, Object, ObjectParsing<BookPriceInfo>>() {
            @Override
            protected void onPostExecute(ObjectParsing<BookPriceInfo> parsing) {
                super.onPostExecute(parsing);
                if (parsing != null) {
                    if (parsing.getCode() == 0) {
                        if (parsing.getData() != null && parsing.getData().getPriceType().equalsIgnoreCase("1")) {
                            Intent intent = new Intent(ChapterListBookMarkActivity.this, ChapterBuyActivity.class);
                            intent.putExtra("bookid", BookID);
                            intent.putExtra("chapter", chapter);
                            intent.putExtra("BookPriceInfo", parsing.getData());
                            startActivity(intent);
                            LoadingPopUp.HidePopup();
                        } else if (parsing.getData() != null && parsing.getData().getPriceType().equalsIgnoreCase("2")) {
                            Intent intent = new Intent(ChapterListBookMarkActivity.this, BookBuyPopUp2.class);
                            intent.putExtra("bookid", BookID);
                            intent.putExtra("BookPriceInfo", parsing.getData());
                            startActivity(intent);
                            LoadingPopUp.HidePopup();
                        } else {
                            CustomToAst.ShowToast(ChapterListBookMarkActivity.this, "订阅章节失败，请稍后再试");
                            LoadingPopUp.HidePopup();
                        }
                    } else if (parsing.getCode() == 888) {
                        helper.HandleOp(parsing.getRecomop());
                    } else {
                        CustomToAst.ShowToast(ChapterListBookMarkActivity.this, parsing.getMessage());
                        LoadingPopUp.HidePopup();
                    }
                } else {
                    CustomToAst.ShowToast(ChapterListBookMarkActivity.this, "订阅章节失败，请稍后再试");
                    LoadingPopUp.HidePopup();
                }
            }

            @Override
            protected ObjectParsing<BookPriceInfo> doInBackground(Object... params) {
                return BookDataService.GetBookPriceInfo(ChapterListBookMarkActivity.this, BookID, chapter.getChapterID(), "chapterpay");
            }
        }.execute();
    }

    /**
     * Tries the cached chapter first, then the network. An unbought chapter goes to
     * getUserChapterBuyInfo. A bought one flags the user center for a refresh, then either returns
     * a BookMark without an offset as result 40005, when opened from the reader, or posts 40005 to
     * open the reader here.
     */
    public void GetChapterInfo(final String bookid, final String chapterid) {
        BookChapter chapter = BookChapter.GetChapterInfoFromCache(this, bookid, chapterid);
        if (chapter != null && chapter.CheckChapterValid()) {
            //本地能获取，
            if (!BookChapter.CheckHasBuy(chapter)) {
                //未购买，获取购买信息
                getUserChapterBuyInfo(chapter);
            } else {
                application.setUsercenterneedrefresh(true);
                BookMark bm  = new BookMark();
                bm.setBookID(BookID);
                bm.setChapterID(chapter.getChapterID());
                if(isfromreadactivity){
                    Intent intent = new Intent();
                    intent.putExtra("BookMark", bm);
                    setResult(40005, intent);
                    finish();
                }
                else{
                    Message msg = new Message();
                    msg.what = 40005;
                    msg.obj = bm;
                    callback.sendMessage(msg);
                }
            }
        } else {
            new AsyncTask<Object, Object, ObjectParsing<BookChapter>>() {
                @Override
                protected void onPostExecute(ObjectParsing<BookChapter> parsing) {
                    super.onPostExecute(parsing);
                    // A null response does nothing, and an invalid chapter shows the failure
                    // toast.
                    if (parsing != null) {
                        //有章节数据
                        if (parsing.getData() != null && parsing.getData().CheckChapterValid()) {
                            if (!BookChapter.CheckHasBuy(parsing.getData())) {
                                //未购买，获取购买信息
                                getUserChapterBuyInfo(parsing.getData());
                            } else {
                                //章节浏览成功
                                application.setUsercenterneedrefresh(true);
                                BookMark bm  = new BookMark();
                                bm.setBookID(BookID);
                                bm.setChapterID(parsing.getData().getChapterID());
                                if(isfromreadactivity){
                                    Intent intent = new Intent();
                                    intent.putExtra("BookMark", bm);
                                    setResult(40005, intent);
                                    finish();
                                }
                                else{
                                    Message msg = new Message();
                                    msg.what = 40005;
                                    msg.obj = bm;
                                    callback.sendMessage(msg);
                                }
                            }
                        } else {
                            CustomToAst.ShowToast(ChapterListBookMarkActivity.this, ChapterListBookMarkActivity.this.getResources().getString(R.string.chapter_failure));
                        }
                    }
                }

                @Override
                protected ObjectParsing<BookChapter> doInBackground(Object... params) {
                    ObjectParsing<BookChapter> objChapter = new ObjectParsing<BookChapter>();
                    objChapter = BookDataService.GetBookChapterInfo(ChapterListBookMarkActivity.this, bookid, chapterid, null);
                    return objChapter;
                }
            }.execute();
        }
    }

    /**
     * Builds a "readbook" op. Type 2 passes the chosen chapter and offset, for example
     * booktype=2&bookid=12&...&chapterid=34&offset=0. Types 2000 and above always pass chapterid 0
     * and no offset. Other types do nothing.
     */
    private void  BookPageAction(String action,String chapterid,String offset) {
        if(BookType == 2){
            if(action == "read"){
                helper.HandleOp(new BookShelfTopRecom("readbook","booktype=" + BookType + "&bookid=" + BookID+ "&bookname=" +BookName+ "&bookimg=" +BookImg+ "&chapterid=" + chapterid+ "&offset=" + offset));
            }
        }
        else if(BookType >= 2000){
            if(action == "read"){
                helper.HandleOp(new BookShelfTopRecom("readbook","booktype=" + BookType + "&bookid=" + BookID+ "&bookname=" +BookName+ "&bookimg=" +BookImg+ "&chapterid=" + 0));
            }
        }
    }

    /**
     * Used by pull-down refresh. Unlike InitChapterListData, it doesn't compare update times with
     * the cache: a non-empty result is always shown, and an empty one only closes the popup and
     * the header.
     */
    private void GetBookChapterList(final Boolean isdynamicapi){
        new AsyncTask< Object, Object, ObjectParsing<BookChapterList> >(){
            @Override
            protected void onPostExecute(ObjectParsing<BookChapterList> parsing) {
                super.onPostExecute(parsing);
                // Nothing to show: the refresh header and the loading popup are closed.
                if(parsing == null || parsing.getData() == null || parsing.getData().getChapterList() == null || parsing.getData().getChapterList().size() <= 0){
                    //目录刷新
                    LoadingPopUp.HidePopup();
                    refresh_listview.setLastUpdateTime();
                    refresh_listview.onPullDownRefreshComplete();
                }
                else{
                    BookName = parsing.getData().getBookName();
                    BookImg = parsing.getData().getBookImg();
                    Message msg = new Message();
                    msg.what = 10000070;
                    msg.obj = parsing.getData().getChapterList();
                    callback.sendMessage(msg);
                }
            }

            @Override
            protected ObjectParsing<BookChapterList> doInBackground(Object... params) {
                ObjectParsing<BookChapterList> parsing = BookDataService.GetBookChapterList(ChapterListBookMarkActivity.this, BookID, isdynamicapi);
                // Caches any non-null data on the background thread, even a list that
                // onPostExecute then treats as empty.
                if(parsing != null && parsing.getData() != null){
                    BookChapterList.CacheBookChapterList(ChapterListBookMarkActivity.this, BookID,parsing.getData());
                }
                return parsing;
            }
        }.execute();
    }

}
