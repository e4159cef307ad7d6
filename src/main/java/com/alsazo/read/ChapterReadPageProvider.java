/*
 * Supplies the reading view with one book's text one chapter at a time. It loads the starting
 * chapter (the last-read one, or on first reading the chapter after id "0"), lays it out into
 * Lines, and keeps the following chapter prefetched in nextchapter and nextlines. Each chapter is
 * looked up first through Chapter's asset helpers and, when that yields null, through
 * BookDataService, on an AsyncTask whose onPostExecute applies the result on the main thread and
 * posts numeric messages to callback. Starting, jumping to a bookmark and moving forward restart
 * prefetching through AdvanceReadNext, while ReadPre makes the old current chapter the prefetched
 * one.
 */
package com.alsazo.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;

import com.alsazo.activity.ChapterListBookMarkActivity;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.ActionResult;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookMark;
import com.alsazo.entity.BookReadSetting;
import com.alsazo.entity.Chapter;
import com.alsazo.interfaces.IASKListener;
import com.alsazo.service.BookDataCacheService;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.webservice.BookDataService;

import java.util.Date;
import java.util.Vector;

/**
 * 单一文本(章节阅读)阅读页面数据及加载等操作类
 */
public class ChapterReadPageProvider extends ReadPageProvider {

    /**
     * chapter is the chapter on screen, whose laid-out lines are in Lines; nextchapter with
     * nextlines is the prefetched following chapter, both set to null by ChangeToNext until a
     * later prefetch succeeds.
     */
    private Chapter chapter, nextchapter;
    private Vector<String> nextlines = new Vector<String>();
    /**
     * AdvanceReadNext resets this to 0 and readnextchapter increments it before each try, so one
     * prefetch makes at most two background attempts (counts 1 and 2 pass the check against 3).
     */
    private int chaptergettryflag = 0;// 方便在没取成功时重复获取
    /**
     * Root view handed to the CommandHelper that ShowBuyPopup creates.
     */
    private View poprootview;

    public ChapterReadPageProvider(Context context, BookInfo binfo, CommandHelper mHelper, View rootview) {

        super(context, binfo, mHelper);
        this.poprootview = rootview;
    }

    @Override
    public void BeginReadBook() {
        MyLog.e("watch5", "a");
        // doInBackground picks and fetches the starting chapter off the main thread; onPostExecute
        // installs it, so the chapter field is only replaced on the main thread.
        new AsyncTask<Object, Object, Chapter>() {

            @Override
            protected void onPostExecute(Chapter chapter) {
                super.onPostExecute(chapter);
                MyLog.e("watch5", "d");
                if (chapter == null) {
                    // Neither source returned a chapter: report 10000025 and leave the current
                    // chapter untouched.
                    callback.sendEmptyMessage(10000025);

                } else {
                    ChapterReadPageProvider.this.chapter = chapter;
                    // With empty content the chapter is stored, but Lines stays as it was and no
                    // message, caching or prefetch follows.
                    if (!ChapterReadPageProvider.this.chapter.getChapterContent()
                            .equalsIgnoreCase("")) {
                        MyLog.e("watch5", "e");
                        // Content is broken into lines using the reading setting's words-per-line
                        // count.
                        ChapterReadPageProvider.this.Lines =
                                ChapterReadPageProvider.this.GetContentLines(
                                        chapter.getChapterContent(),
                                        ChapterReadPageProvider.this.application.getReadsetting()
                                                .getLineWordCount());
                        callback.sendEmptyMessage(10000024);

                        // 记入cach
                        BookDataCacheService service = new BookDataCacheService();
                        // Queues a book-level cache job of type Others through the inherited
                        // helper.
                        BookDataCacheService.BookDataCacheItem cacheItem = service.new BookDataCacheItem();
                        cacheItem.bookid = bookinfo.getBookID();
                        cacheItem.cachetype = LeDuUtil.BookDataCacheTypeEnum.Others;
                        helper.StartCacheBook(cacheItem);
                        MyLog.e("watch5", "f");
                        // Prefetch starts only after chapter is set, because readnextchapter asks
                        // for the chapter after chapter's id.
                        AdvanceReadNext();
                        MyLog.e("watch5", "g");
                    }

                }

            }

            @Override
            protected Chapter doInBackground(Object... params) {
                MyLog.e("watch5", "b");
                Chapter chapter = null;
                Integer lastcid = ChapterReadPageProvider.this.bookinfo.getBookLastReadChaperIDInteger();// 上次阅读到哪一章
                MyLog.e("watch5", "b1");
                // A last-read id of 0 means nothing has been read yet, so the asset lookup asks
                // for the chapter after id "0" (true selects the following chapter; ReadPre passes
                // false for the preceding one), and the online fallback uses mode 2, the same mode
                // readnextchapter uses to get the chapter after a given id.
                if (lastcid == 0)// 如果是首次阅读
                {
                    MyLog.e("watch5", "b2");
                    chapter =
                            Chapter.getAssetContentPreNextChapter(ChapterReadPageProvider.this.ctx,
                                    ChapterReadPageProvider.this.bookinfo,
                                    ChapterReadPageProvider.this.bookinfo.getBookID(), "0", true,
                                    bookinfo.getOrderNO());
                    MyLog.e("watch5", "b3");
                    if (chapter == null) {
                        MyLog.e("watch5", "b4");
                        chapter =
                                BookDataService.getBookChapterInfo(ChapterReadPageProvider.this.ctx,
                                        ChapterReadPageProvider.this.bookinfo.getBookID(), "0", 2);
                        MyLog.e("watch5", "b5");
                    }

                }

                else {
                    // 之前已经阅读过了
                    MyLog.e("watch5", "b6");
                    // Already read: load that exact chapter, from assets first, otherwise online
                    // with mode 0, as JumpToBookMark does for a bookmark's chapter.
                    chapter =
                            Chapter.GetAssetContentChapter(ChapterReadPageProvider.this.ctx,
                                    ChapterReadPageProvider.this.bookinfo,
                                    ChapterReadPageProvider.this.bookinfo.getBookID(),
                                    lastcid.toString(), bookinfo.getOrderNO());
                    MyLog.e("watch5", "b7");
                    if (chapter == null) {
                        MyLog.e("watch5", "b8");
                        chapter =
                                BookDataService.getBookChapterInfo(ChapterReadPageProvider.this.ctx,
                                        ChapterReadPageProvider.this.bookinfo.getBookID(),
                                        lastcid.toString(), 0);
                        MyLog.e("watch5", "b9");
                    }

                }
                MyLog.e("watch5", "c");
                return chapter;

            }
        }.execute();

    }

    @Override
    public void AdvanceReadNext() {
        // Resetting the counter gives each new prefetch its full two attempts, whatever earlier
        // prefetches did.
        chaptergettryflag = 0;
        readnextchapter();
    }

    /**
     * 阅读下一章
     * 章节内容的来源可能有两种: assets本地文件,在线获取
     */
    private void readnextchapter() {
        chaptergettryflag++;
        if (chaptergettryflag < 3) {
            new AsyncTask<Object, Object, Boolean>() {

                @Override
                protected void onPostExecute(Boolean b) {
                    super.onPostExecute(b);
                    // A failed attempt schedules the next one; the chain ends when the counter
                    // reaches 3. Example: AdvanceReadNext sets 0, try 1 fails, try 2 fails, the
                    // third call finds 3 and stops with isnextchapterready false.
                    if (b == false)
                        readnextchapter();

                }

                @Override
                protected Boolean doInBackground(Object... params) {
                    Boolean b = false;
                    // With no current chapter there is nothing to follow; the attempt returns
                    // false, so the retry chain just runs out.
                    if (chapter == null) {
                        isnextchapterready = false;
                    } else {
                        Chapter c =
                                Chapter.getAssetContentPreNextChapter(ctx, bookinfo,
                                        bookinfo.getBookID(), chapter.getChapterID(), true,
                                        bookinfo.getOrderNO());
                        // Each attempt starts from OnLineNull; it becomes OnLineOver when the
                        // server reports no further chapter and Other when a chapter is found.
                        noNextType = NoNextTypeEnum.OnLineNull;
                        if (c == null) {
                            c =
                                    BookDataService.getBookChapterInfo(ctx, bookinfo.getBookID(),
                                            chapter.getChapterID(), 2);// 同步获取
                            if (c != null) {
                                // An online result with id "0" means the current chapter is the
                                // book's last one, so it is discarded and marked OnLineOver; only
                                // the online result is checked this way.
                                if (c.getChapterID().equalsIgnoreCase("0")) {
                                    // 表明目前正在看的是该书的最后一章
                                    c = null;
                                    noNextType = NoNextTypeEnum.OnLineOver;// 表示线上也没有了
                                }
                            }

                        }
                        if (c == null) {
                            isnextchapterready = false;
                        } else {
                            noNextType = NoNextTypeEnum.Other;
                            nextchapter = c;
                            // Layout happens in the background so that ChangeToNext only has to
                            // swap references.
                            nextlines =
                                    GetContentLines(c.getChapterContent(), application
                                            .getReadsetting().getLineWordCount());
                            isnextchapterready = true;
                            b = true;
                        }
                    }
                    return b;

                }
            }.execute();
        }
    }

    @Override
    public void ReadPre() {
        // With no book or no current chapter nothing is fetched; both flags are cleared and
        // 10000055 is posted, the same message as when no previous chapter could be found.
        if ((bookinfo == null) || (chapter == null)) {
            isonchangeprepage = false;
            isnextchapterready = false;
            callback.sendEmptyMessage(10000055);
        } else {
            new AsyncTask<Object, Object, Chapter>() {

                // Filled in doInBackground and read in onPostExecute, which AsyncTask runs after
                // it on the main thread.
                private Vector<String> prelines;

                @Override
                protected void onPostExecute(Chapter b) {
                    super.onPostExecute(b);
                    isonchangeprepage = false;
                    // Only a positive id is accepted; the three-way rotation makes the fetched
                    // chapter current and the old current chapter, with its lines, the prefetched
                    // next one, so turning forward again needs no fetch.
                    if ((b != null) && (Integer.parseInt(b.getChapterID()) > 0)) {
                        Chapter oldChapter = chapter; // 当前变为next
                        Vector<String> oldlines = Lines;
                        chapter = b;
                        Lines = prelines;
                        nextchapter = oldChapter;
                        nextlines = oldlines;
                        isnextchapterready = true;
                    }
                    if (callback != null) {
                        if (b != null) {
                            // Outcomes: positive id posts 10000054, id 0 or below posts 10000058
                            // without switching, null posts 10000055.
                            if (Integer.parseInt(b.getChapterID()) > 0)
                                callback.sendEmptyMessage(10000054);
                            else
                                callback.sendEmptyMessage(10000058);
                        } else
                            callback.sendEmptyMessage(10000055);
                    }
                }

                @Override
                protected Chapter doInBackground(Object... params) {
                    // false asks the asset helper for the preceding chapter; the online fallback
                    // uses mode 1 for the same purpose.
                    Chapter c =
                            Chapter.getAssetContentPreNextChapter(ctx, bookinfo,
                                    bookinfo.getBookID(), chapter.getChapterID(), false, bookinfo
                                            .getOrderNO());
                    if (c == null) {
                        c =
                                BookDataService
                                        .getBookChapterInfo(ctx, bookinfo.getBookID(), chapter
                                                .getChapterID(), 1);// 同步获取
                    }
                    // Only a positive id replaces the current chapter. parseInt throws on a
                    // non-numeric id. Layout is done here; the swap happens in onPostExecute.
                    if ((c != null) && (Integer.parseInt(c.getChapterID()) > 0)) {
                        prelines =
                                GetContentLines(c.getChapterContent(), application.getReadsetting()
                                        .getLineWordCount());
                    }
                    return c;

                }
            }.execute();
        }

    }

    @Override
    public void DrawTopInfo(Canvas canvas, Paint topp) {
        // 画最上层的内容:书名与章节名
        float drawy =
                BookReadSetting.GetFontDisplayPoint(topp, application.getReadsetting()
                        .getTopMargin(), application.getReadsetting().getInfoFontHeight());
        // Book title and chapter title share the baseline drawy derived from the top margin and
        // info font height; the book title is formatted to fit half the page width and drawn from
        // the left side margin.
        canvas.drawText(
                LeDuUtil.GetFortmatBookName(
                        bookinfo.getBookTitle(),
                        Float.valueOf(String.valueOf(width.intValue() * 1.0 / 2)).floatValue(),
                        topp, true), application.getReadsetting().getSideMargin(), drawy, topp);
        if (chapter != null) {
            float cwidth = topp.measureText(chapter.getChapterTitle());
            // Right-aligns the chapter title by starting it at width minus side margin minus its
            // measured width.
            canvas.drawText(chapter.getChapterTitle(), width.intValue()
                    - application.getReadsetting().getSideMargin() - cwidth, drawy, topp);
        }
    }

    @Override
    public float GetReadingProgress() {
        // Percentage of lines up to the end of the page, rounded to two decimals. Example:
        // PageEndLine 37 of 120 lines gives 30.8333, Math.round(3083.33) is 3083, and 3083 / 100
        // gives 30.83.
        float progress = PageEndLine * 100 * 1.0f / Lines.size();
        progress = Math.round(progress * 100f) / 100f;// java 四舍五入保留两位小数
        // When the page ends on the last line the result is set to exactly 100.
        if (PageEndLine == Lines.size())
            progress = 100f;
        return progress;
    }

    @Override
    public Object GetCurrentDisplay() {
        return chapter;
    }

    @Override
    public Boolean ChangeToNext() {
        // Both prefetch references must be present to switch; otherwise nothing changes, and true
        // is returned either way.
        if ((nextchapter != null) && (nextlines != null)) {
            // 切换到下一章
            chapter = nextchapter;
            Lines = nextlines;
            nextchapter = null;
            nextlines = null;
            // 阅览了之后必须看是否已经要进行下一章内容的加载了
            AdvanceReadNext();
        }
        return true;
    }

    @Override
    public boolean IsAdvanceRead() {
        return true;
    }

    @Override
    public Boolean ReadNext() {

        // Next chapters here come from the prefetch started by AdvanceReadNext rather than from
        // this method.
        return false;
    }

    @Override
    public Boolean CheckHasNextPage() {

        return true;
    }

    @Override
    public Boolean CheckHasBuy() {
        // No chapter counts as readable; only a VIP chapter that is not yet bought returns false.
        if (chapter == null)
            return true;
        if (chapter.isVip() && (!chapter.isHasBuy()))
            return false;
        else
            return true;
    }

    @Override
    public void ShowBuyPopup() {
        // A fresh CommandHelper, bound to the popup root view and callback, is built for each
        // popup.
        CommandHelper helper = new CommandHelper(ctx, poprootview, callback);
        helper.ShowBuyPop(chapter);

    }

    @Override
    public void LogBookLastReadInfo() {
        // Runs on a plain thread and ignores any exception. A VIP chapter not yet bought is not
        // stored as the last-read chapter, but the read date is still updated and saved.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (chapter != null) {
                        if (!chapter.isVip() || chapter.isHasBuy())// 不能记入收费章节
                            bookinfo.setLastReadChapterID(chapter.getChapterID());
                        bookinfo.setLastReadDate(new Date(System.currentTimeMillis()));
                        bookinfo.UpdateElement(ctx);// 更新到本地
                    }
                } catch (Exception e) {
                }
            }
        }).start();

    }

    @Override
    public void MakeBookMark() {
        // Captured now so that a chapter switch while the task runs cannot change which chapter
        // the bookmark records.
        final Chapter bmchapter = chapter;
        if (bmchapter == null) {
            callback.sendEmptyMessage(10000051);
        } else {
            new AsyncTask<Object, Object, Boolean>() {

                @Override
                protected void onPostExecute(Boolean b) {
                    super.onPostExecute(b);
                    if (b)
                        callback.sendEmptyMessage(10000050);
                    else
                        callback.sendEmptyMessage(10000051);
                }

                @Override
                protected Boolean doInBackground(Object... params) {
                    Boolean success = false;

                    try {
                        BookMark bm = new BookMark();
                        bm.setBookInfoID(String.valueOf(bookinfo.getObjectid()));
                        bm.setBookID(bookinfo.getBookID());
                        bm.setBookTitle(bookinfo.getBookTitle());
                        bm.setChapterID(bmchapter.getChapterID());
                        bm.setChapterTitle(bmchapter.getChapterTitle());
                        // 获取在文章里的偏移位置
                        bm.setOffset("0");
                        bm.setOffset_keywords(ChapterReadPageProvider.this.firsttwolines);
                        bm.setReadDate(LeDuUtil.getDateString(new Date()));
                        // The outcome is UpdateElement's result; an exception counts as failure
                        // and posts 10000051.
                        success = bm.UpdateElement(ctx);
                    } catch (Exception e) {
                        success = false;
                    }

                    return success;
                }
            }.execute();
        }
    }

    @Override
    public void ShowChapterBookMarkList() {
        Intent intent = new Intent(ctx, ChapterListBookMarkActivity.class);
        // 10000072 is the request code the starting activity receives back in its result.
        intent.putExtra("BookID", bookinfo.getBookID());
        ((Activity) ctx).startActivityForResult(intent, 10000072);
    }

    @Override
    public void JumpToBookMark(BookMark bm) {
        final String chapterid = bm.getChapterID();
        new AsyncTask<Object, Object, Chapter>() {

            @Override
            protected void onPostExecute(Chapter chapter) {
                super.onPostExecute(chapter);

                if (chapter == null) {
                    callback.sendEmptyMessage(10000052);
                } else {
                    ChapterReadPageProvider.this.chapter = chapter;
                    // The prefetched chapter followed the old position, so it is dropped;
                    // AdvanceReadNext fetches a new one only after non-empty content has been laid
                    // out.
                    nextchapter = null;
                    if (!ChapterReadPageProvider.this.chapter.getChapterContent()
                            .equalsIgnoreCase("")) {
                        ChapterReadPageProvider.this.Lines =
                                ChapterReadPageProvider.this.GetContentLines(
                                        chapter.getChapterContent(),
                                        ChapterReadPageProvider.this.application.getReadsetting()
                                                .getLineWordCount());
                        callback.sendEmptyMessage(10000053);
                        // 装载下一章
                        AdvanceReadNext();
                    }

                }

            }

            @Override
            protected Chapter doInBackground(Object... params) {
                // 只在结果返回到主线程后才替换当前章节
                Chapter c =
                        Chapter.GetAssetContentChapter(ctx, ChapterReadPageProvider.this.bookinfo,
                                ChapterReadPageProvider.this.bookinfo.getBookID(), chapterid,
                                bookinfo.getOrderNO());
                // Falls back to fetching the exact chapter online with mode 0, as BeginReadBook
                // does for a resumed book.
                if (c == null) {
                    // 从网络获取
                    c =
                            BookDataService.getBookChapterInfo(ctx,
                                    ChapterReadPageProvider.this.bookinfo.getBookID(), chapterid, 0);

                }
                return c;
            }
        }.execute();

    }

    @Override
    public void UpdateBuyStatus(int usermoney, Boolean isbatchbuy) {
        try {
            if (chapter != null) {
                if (chapter != null)
                    chapter.setHasBuy(true);
                // With priceType 1 the prefetched chapter is marked bought only for a batch
                // purchase; with priceType 2 it is always marked.
                if ((chapter.getPriceType() == 1) && isbatchbuy && (nextchapter != null))
                    nextchapter.setHasBuy(true);
                if ((chapter.getPriceType() == 2) && (nextchapter != null))
                    nextchapter.setHasBuy(true);
                // A negative usermoney leaves the stored user balance unchanged.
                if (usermoney >= 0)
                    application.GetUserInfo(ctx).setUserMoney(String.valueOf(usermoney));
                // 记入cach
                try {
                    BookDataCacheService service = new BookDataCacheService();
                    BookDataCacheService.BookDataCacheItem cacheItem = service.new BookDataCacheItem();
                    cacheItem.bookid = bookinfo.getBookID();
                    cacheItem.cachetype = LeDuUtil.BookDataCacheTypeEnum.buychapters;
                    // Queues a cache job of type buychapters; any failure here is ignored so the
                    // buy status above still stands.
                    helper.StartCacheBook(cacheItem);
                } catch (Exception ex) {
                }

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void UpdateCurrentLines() {
        // Settings are reloaded first so the re-layout uses the new words-per-line count; chapter
        // must not be null here.
        application.getReadsetting().UpdateSetting(ctx);
        Lines =
                GetContentLines(chapter.getChapterContent(), application.getReadsetting()
                        .getLineWordCount());// 重新换行排版
    }

    @Override
    public Boolean CheckGetNextPageWhenNextpageNotPrepare() {
        // Offline, no fetch is started and the state becomes OnLineNull; the method returns false
        // in every case.
        if (!NetStatus.isNetworkAvailable(ctx)) {
            noNextType = NoNextTypeEnum.OnLineNull;
        } else {
            if ((noNextType != NoNextTypeEnum.BusyGetNext)
                    && (noNextType != NoNextTypeEnum.OnLineOver)) {
                // 表示后台还没有获取到下一章的内容,可以获取了
                noNextType = NoNextTypeEnum.BusyGetNext;
                // Starts a prefetch unless one is marked busy or the server already reported the
                // last chapter.
                AdvanceReadNext();
            }
        }
        return false;
    }

    // 这个方法不适合这个类
    @Override
    public void GetThirdProviderBookChapters(String bookid, final IASKListener callback) {

    }

    @Override
    public void OnBookPageDisplay() {
        // Only non-empty content that is not the placeholder "未知" counts as real reading, which
        // triggers the read report and a chapter cache job.
        if ((chapter != null) && (!chapter.getChapterContent().equalsIgnoreCase("")))// 表示是正常的阅读过程
        {
            if (!chapter.getChapterContent().equalsIgnoreCase("未知")) {
                try {
                    // 反映有人在读这个书
                    new AsyncTask<Object, Object, ActionResult>() {
                        @Override
                        protected ActionResult doInBackground(Object... params) {
                            // The report's result is not used; chapter is read when the task runs,
                            // not when it is created.
                            return BookDataService.ReportBookChapterRead(ctx, 0, bookinfo
                                    .getBookID(), chapter
                                    .getChapterID());
                        }
                    }.execute();
                } catch (Exception e) {
                }

                // 记入cach
                BookDataCacheService service = new BookDataCacheService();
                BookDataCacheService.BookDataCacheItem cacheItem = service.new BookDataCacheItem();
                cacheItem.bookid = bookinfo.getBookID();
                cacheItem.cachetype = LeDuUtil.BookDataCacheTypeEnum.chapter;
                cacheItem.chapter = chapter;
                // This cache job also carries the chapter object itself, unlike the book-level
                // jobs elsewhere.
                helper.StartCacheBook(cacheItem);
            }

        }

    }

}
