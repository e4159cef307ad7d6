/*
 * Serves chapter data to a reading screen: each request is answered by posting a Message with a
 * numeric code to the Handler given at setup. Opening a book, turning pages, tapping next or
 * previous and jumping to a bookmark all check the local chapter cache first. On a miss or invalid
 * chapter they start an AsyncTask that calls BookDataService off the main thread and posts the
 * reply from onPostExecute. Each delivered chapter goes through AdvanceReadNext, which prefetches
 * the following chapter so the next turn can be served from cache. InitPageProvider must run
 * before any other call, since every path reads the context, handler and book info it stores.
 */
package com.ralbezo.core.booklib.read.provider;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbezo.core.booklib.activity.ChapterBuyActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.alsazo.entity.BookMark;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.book.BookChapter;
import com.ralbezo.core.booklib.entity.book.BookChapterList;
import com.ralbezo.core.booklib.entity.book.BookPriceInfo;
import com.alsazo.interfaces.IASKListener;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.popup.BookBuyPopUp2;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DateUtils;
import com.ralbezo.core.booklib.utility.LogUtils;
import com.ralbezo.core.booklib.webservice.BookDataService;

import java.util.Date;

/**
 * 阅读页面的数据加载提供
 */
public class ChapterReadPageProvider implements IPageProvider {

    /**
     * Assigned only in InitPageProvider and read by every request and every task, so they are
     * shared across the main thread and the background work.
     */
    private Context ctx;
    private Handler callback;
    private TagBooksInfo bookinfo;
    private CustumApplication application=null;
    private CommandHelper helper=null;

    /**
     * Each field holds the most recently started task of its kind; starting a new request of the
     * same kind replaces the reference.
     */
    private   ChapterInfoAsyncTask chapterInfoAsyncTask=null;
    private   AdvanceReadNextAsyncTask advanceReadNextAsyncTask=null;
    private   ReadNextChapterAsyncTask readNextChapterAsyncTask=null;
    private   ReadPreChapterAsyncTask readPreChapterAsyncTask=null;
    private OnclickNextChapterAsyncTask onclickNextChapterAsyncTask=null;
    private   OnclickPreChapterAsyncTask onclickPreChapterAsyncTask=null;
    private   ReportBookChapterReadAsyncTask reportBookChapterReadAsyncTask=null;
    private   AddBookMarkListAsyncTask addBookMarkListAsyncTask=null;
    private   JumpToBookMarkAsyncTask jumpToBookMarkAsyncTask=null;
    private   UpdateLastChapterAsyncTask updateLastChapterAsyncTask=null;
    private ChapterListAsyncTask chapterListAsyncTask=null;
    @Override
    public void InitPageProvider(Context context, Handler callback, TagBooksInfo bookinfo,CommandHelper helper) {
        this.ctx = context;
        this.callback = callback;
        this.bookinfo = bookinfo;
        this.helper=helper;
        // The cast needs the application context to be a CustumApplication, otherwise it throws
        // ClassCastException during setup.
        this.application=(CustumApplication)this.ctx.getApplicationContext();
    }

    /**
     * 获取书籍购买信息
     * @param chapter
     */
    @Override
    public void GetBookBuyInfo(BookChapter chapter) {
       // The scene string is passed unchanged to the price service; the price type in the reply,
       // not this scene, decides which purchase screen GetBookPriceInfo opens.
       GetBookPriceInfo(chapter,"bookbuy");
    }

    /**
     *获取章节购买信息
     * @param chapter
     */
    @Override
    public void GetChapterBuyInfo(BookChapter chapter) {
       // Same flow as GetBookBuyInfo, with the "chapterpay" scene sent to the service.
       GetBookPriceInfo(chapter,"chapterpay");
    }



    /**
     * 开始阅读
     */
    @Override
    public void OpenBook() {
        Log.e("readlog:openbookread",String.valueOf(System.currentTimeMillis()));
        // The cache is keyed by book id plus chapter id as a string, so the last-read chapter id
        // is converted to text before the lookup.
        BookChapter chapter = BookChapter.GetChapterInfoFromCache(ctx,bookinfo.getBookID(),bookinfo.getBookLastReadChaperIDInteger().toString());
        Log.e("readlog:openbookreadend",String.valueOf(System.currentTimeMillis()));
        // A valid cached chapter is posted at once with code 10000024; otherwise
        // ChapterInfoAsyncTask fetches it and posts the same code on success, or 10000025 on
        // failure.
        if(chapter!=null&&chapter.CheckChapterValid()){
            Message msg =new Message();
            msg.what=10000024;
            msg.obj=chapter;
            callback.sendMessage(msg);
            Log.e("readlog:openbooksend",String.valueOf(System.currentTimeMillis()));
            // For a cached chapter whose next id is "0", UpdateLastChapter re-requests this
            // chapter from the server and posts the fresh copy with code 40000020, so a stale
            // cached copy can pick up a newly added following chapter.
            if(chapter.getNextchapterid().equalsIgnoreCase("0")){
                UpdateLastChapter(chapter);
            }

            // Runs after the open message is sent so the prefetch never delays the first page; for
            // a next id of "0" AdvanceReadNext does nothing.
            AdvanceReadNext(chapter);
          Log.e("readlog:readnext",String.valueOf(System.currentTimeMillis()));
        }else{
            chapterInfoAsyncTask=new ChapterInfoAsyncTask();
            // From API 11 on, plain execute() queues tasks one at a time, so executeOnExecutor
            // with the thread pool lets this fetch run alongside other tasks; older releases fall
            // back to execute().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                chapterInfoAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                chapterInfoAsyncTask.execute();
            }
        }
        // The chapter list is loaded on both branches, whether or not the opening chapter came
        // from the cache.
        chapterListAsyncTask=new ChapterListAsyncTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            chapterListAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            chapterListAsyncTask.execute();
        }
    }


    /**
     * 阅读上一张或者下一张
     * @param chapter
     * @param isnext
     */
    @Override
    public void ReadNextorPreChapter(final BookChapter chapter, boolean isnext) {
        // One Message is created up front and either sent directly here or handed to
        // ReadPreChapterAsyncTask to fill in and send later, so each path sends it at most once.
        Message msg =new Message();
        if(isnext){
            Log.e("ReadNextorPreChapter","ReadNextChapterStart====="+System.currentTimeMillis());
            // A null chapter gets code 10000064 with no payload, the same code
            // ReadNextChapterAsyncTask sends when its fetch fails.
            if(chapter==null){
                msg.what= 10000064;
                callback.sendMessage(msg);
            }else{
                // Integer.parseInt throws NumberFormatException on a non-numeric id. Example:
                // chapter 120 with next id "0" is re-requested; if the reply now has next id
                // "121", code 40000020 is posted with the refreshed chapter and
                // ReadNextChapterAsyncTask loads 121 and posts 40000004; if the reply still says
                // "0" or is invalid, code 10000065 is posted.
                if(Integer.parseInt(chapter.getNextchapterid())==0){
                    // This anonymous task calls execute() rather than the thread-pool executor, so
                    // on API 11+ it waits behind other serially queued tasks.
                    new AsyncTask<Object, Object, ObjectParsing<BookChapter>>() {

                        @Override
                        protected void onPostExecute(ObjectParsing<BookChapter> parsing) {
                            super.onPostExecute(parsing);
                            // A null reply posts nothing, so the reader gets no answer in that
                            // case.
                            if(parsing!=null){
                                if(parsing.getData()!=null&&parsing.getData().CheckChapterValid()&&!parsing.getData().getNextchapterid().equalsIgnoreCase("0")){
                                    Message message =new Message();
                                    message.obj=parsing.getData();
                                    message.what=40000020;
                                    callback.sendMessage(message);
                                    readNextChapterAsyncTask=new ReadNextChapterAsyncTask();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        readNextChapterAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parsing.getData());
                                    } else {
                                        readNextChapterAsyncTask.execute(parsing.getData());
                                    }
                                }else{
                                    Message msg =new Message();
                                    msg.what=10000065;
                                    callback.sendMessage(msg);
                                }
                            }
                        }

                        @Override
                        protected ObjectParsing<BookChapter> doInBackground(Object... params) {
                            ObjectParsing<BookChapter> parsing=new ObjectParsing<BookChapter>();
                            // Any exception is swallowed, leaving parsing as the fresh
                            // ObjectParsing created above; the result check in onPostExecute then
                            // decides the outcome.
                            try{
                                parsing= BookDataService.GetBookChapterInfo(ctx,bookinfo.getBookID(),chapter.getChapterID(),null);
                                // Only chapters whose isHasBuy() is true are written to the cache,
                                // so unpurchased chapters are fetched from the server each time.
                                if(parsing!=null&&parsing.getData()!=null&&parsing.getData().CheckChapterValid()&&parsing.getData().isHasBuy()){
                                    BookChapter.CacheBookChapterInfo(ctx,bookinfo.getBookID(),parsing.getData().getChapterID(),parsing.getData());
                                }
                            }catch(Exception e){

                            }
                            return  parsing;
                        }

                    }.execute();
                }else{
                    // Cache hit posts code 40000004 and prefetches the chapter after it; a miss or
                    // invalid entry hands the current chapter to ReadNextChapterAsyncTask, which
                    // fetches by its next id and next URL.
                    BookChapter nextchapter = BookChapter.GetChapterInfoFromCache(ctx,bookinfo.getBookID(),chapter.getNextchapterid());
                    if(nextchapter!=null&&nextchapter.CheckChapterValid()){
                        Log.e("ReadNextorPreChapter","ReadNextChapterEnd====="+System.currentTimeMillis());

                        msg.obj=nextchapter;
                        msg.what=40000004;
                        callback.sendMessage(msg);
                        AdvanceReadNext(nextchapter);

                    }else{
                        readNextChapterAsyncTask=new ReadNextChapterAsyncTask();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            readNextChapterAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, chapter);
                        } else {
                            readNextChapterAsyncTask.execute(chapter);
                        }
                    }
                }
            }
        }else{
            Log.e("ReadNextorPreChapter","ReadPreChapterStart====="+System.currentTimeMillis());
            if(chapter==null){
                msg.what=10000055;
                callback.sendMessage(msg);
            }else{
                // A previous id of zero or below means no earlier chapter: code 10000058 is posted
                // with the parsed id as payload, for example Integer 0.
                if(Integer.parseInt(chapter.getPrechapterid())<=0) {
                    msg.what = 10000058;
                    msg.obj = Integer.parseInt(chapter.getPrechapterid());
                    callback.sendMessage(msg);
                }else{
                    // Cache hit posts code 40000003 with the previous chapter; a miss passes both
                    // the current chapter and the prepared Message to ReadPreChapterAsyncTask.
                    BookChapter c = BookChapter.GetChapterInfoFromCache(ctx,bookinfo.getBookID(),chapter.getPrechapterid());
                    if(c!=null&&c.CheckChapterValid()){
                        Log.e("ReadNextorPreChapter","ReadPreChapterEnd====="+System.currentTimeMillis());
                        msg.obj = c;
                        msg.what = 40000003;
                        callback.sendMessage(msg);
                        // Prefetches the chapter following the one just delivered, not the one
                        // before it.
                        AdvanceReadNext(c);

                    }else{
                        readPreChapterAsyncTask=new ReadPreChapterAsyncTask();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            readPreChapterAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, chapter,msg);
                        } else {
                            readPreChapterAsyncTask.execute(chapter,msg);
                        }
                    }
                }
            }
        }
    }

    /**
     * 预加载下一章
     * @param chapter
     */
    @Override
    public void AdvanceReadNext(BookChapter chapter) {
        // Only a positive next id triggers work. Example: next id "57" looks up chapter 57 in the
        // cache; if it is absent or invalid, AdvanceReadNextAsyncTask fetches 57 and caches it
        // only if bought. No message is ever posted to the Handler.
        String nextchapterid = chapter.getNextchapterid();
        if(Integer.parseInt(nextchapterid)>0){
            Log.e("readlog:cacheread",String.valueOf(System.currentTimeMillis()));
            BookChapter nextchapter = BookChapter.GetChapterInfoFromCache(ctx,bookinfo.getBookID(),nextchapterid);
            Log.e("readlog:cachereadend",String.valueOf(System.currentTimeMillis()));
            if(nextchapter==null||!nextchapter.CheckChapterValid()){
                advanceReadNextAsyncTask=new AdvanceReadNextAsyncTask();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    advanceReadNextAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, chapter);
                }  else {
                    advanceReadNextAsyncTask.execute(chapter);
                }
            }
        }
    }

    /**
     * 更新记录当前章节阅读的信息
     * @param bookinfo
     * @param chapter
     * @param lastpos
     */
    @Override
    public void LogBookLastReadInfo(final TagBooksInfo bookinfo,final BookChapter chapter,final int lastpos) {
        // Runs on a plain Thread, so the caller returns at once; every exception inside is
        // swallowed and nothing is reported back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    if(chapter!=null){
                        // A VIP chapter becomes the last-read chapter only once bought, while
                        // position and date are updated either way. Example: an unbought VIP
                        // chapter read to offset 300 stores "300" next to the earlier chapter id.
                        if(chapter.isVip()){
                            if(chapter.isHasBuy()){
                                bookinfo.setLastReadChapterID(chapter.getChapterID());
                            }
                        }else{
                            bookinfo.setLastReadChapterID(chapter.getChapterID());
                        }
                        bookinfo.setLastReadPostion(String.valueOf(lastpos));
                        bookinfo.setLastReadDate(new Date(System.currentTimeMillis()));
                        // The updated book info is written through UpdateElement from this
                        // background thread, after all three fields are set.
                        bookinfo.UpdateElement(ctx);
                    }
                }catch(Exception e){

                }

            }
        }).start();
    }

    /**
     * 添加书签
     * @param chapter
     * @param offset
     * @param keywords
     */

    @Override
    public void AddBookMarkList(final BookChapter chapter, final String offset, final String keywords) {
        // A null chapter is answered at once with 10000051, the same code a failed save sends.
        if(chapter==null){
            callback.sendEmptyMessage(10000051);
        }else{
            addBookMarkListAsyncTask=new AddBookMarkListAsyncTask();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                addBookMarkListAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, chapter,offset,keywords);
            } else {
                addBookMarkListAsyncTask.execute(chapter,offset,keywords);
            }
        }
    }

    /**
     * 跳转到某个书签
     * @param bm
     */

    @Override
    public void JumpToBookMark(BookMark bm) {
        // Cache hit posts code 10000053 with a Bundle holding the chapter under "chapter" and the
        // offset under "offset", the same shape JumpToBookMarkAsyncTask sends after a network
        // fetch.
        final String chapterid=bm.getChapterID();
        final String offset=bm.getOffset();
        BookChapter chapter = BookChapter.GetChapterInfoFromCache(ctx,bookinfo.getBookID(),chapterid);
        if(chapter!=null&&chapter.CheckChapterValid()){
            Message msg =new Message();
            msg.what=10000053;
            Bundle bundle=new Bundle();
            bundle.putSerializable("chapter",chapter);
            bundle.putString("offset",offset);
            msg.setData(bundle);
            callback.sendMessage(msg);
            AdvanceReadNext(chapter);
        }else{
            jumpToBookMarkAsyncTask=new JumpToBookMarkAsyncTask();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                jumpToBookMarkAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, chapterid,offset);
            } else {
                jumpToBookMarkAsyncTask.execute(chapterid,offset);
            }
        }
    }

    @Override
    public void GetThirdProviderBookChapters(String bookid, IASKListener listener) {//暂不实现

    }

    /**
     * 章节正在展示
     * @param bookInfo
     * @param mchapter
     * @param lastreadpos
     */
    @Override
    public void OnBookChapterDisplay(TagBooksInfo bookInfo, BookChapter mchapter, int lastreadpos) {
        BookChapter chapter = mchapter;
        // Invalid or null chapters are ignored entirely: no caching, no report and no last-read
        // update.
        if(mchapter!=null&&mchapter.CheckChapterValid()){
            try{
                // Unlike the fetch paths, the displayed chapter is cached regardless of its
                // purchase status; a cache failure is swallowed so reporting still runs.
                BookChapter.CacheBookChapterInfo(ctx,bookInfo.getBookID(),mchapter.getChapterID(),mchapter);
            }catch(Exception e){

            }

            try{
                // The read report is fire-and-forget; any failure starting it is swallowed.
                reportBookChapterReadAsyncTask=new ReportBookChapterReadAsyncTask();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    reportBookChapterReadAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bookInfo.getBookID(),mchapter.getChapterID());
                }else{
                    reportBookChapterReadAsyncTask.execute(bookInfo.getBookID(),mchapter.getChapterID());
                }
            }catch(Exception e){

            }
            // Records chapter and position on a background thread after the cache write and report
            // have been started.
            LogBookLastReadInfo(bookinfo,chapter,lastreadpos);
        }

    }

    /**
     * Fetches price info for the chapter under the given scene, then on the main thread: code 0
     * with price type "1" opens ChapterBuyActivity with book id, chapter and price info; price
     * type "2" opens BookBuyPopUp2 with book id and price info only; any other type or missing
     * data shows a fixed failure toast. Code 888 passes the recommended operation to the
     * CommandHelper, other codes toast the server message. Every branch hides LoadingPopUp except
     * code 888. The chapter must be non-null, since doInBackground reads its id.
     */
    public void GetBookPriceInfo(final BookChapter chapter, final String scene){
        new AsyncTask<Object, Object, ObjectParsing<BookPriceInfo>>() {

            @Override
            protected void onPostExecute(ObjectParsing<BookPriceInfo> parsing) {
                super.onPostExecute(parsing);
                if(parsing!=null){
                    if(parsing.getCode()==0){
                        if(parsing.getData()!=null&&parsing.getData().getPriceType().equalsIgnoreCase("1")){
                            Intent n=new Intent(ctx, ChapterBuyActivity.class);
                            n.putExtra("bookid",bookinfo.getBookID());
                            n.putExtra("chapter",chapter);
                            n.putExtra("BookPriceInfo",parsing.getData());
                            ctx.startActivity(n);
                            LoadingPopUp.HidePopup();
                        }else if(parsing.getData()!=null&&parsing.getData().getPriceType().equalsIgnoreCase("2")){
                            Intent n=new Intent(ctx, BookBuyPopUp2.class);
                            n.putExtra("bookid",bookinfo.getBookID());
                            n.putExtra("BookPriceInfo",parsing.getData());
                            ctx.startActivity(n);
                            LoadingPopUp.HidePopup();
                        }else{
                            CustomToAst.ShowToast(ctx,"订阅章节失败，请稍后再试");
                            LoadingPopUp.HidePopup();
                        }
                    }else if(parsing.getCode()==888){
                        // This branch leaves the loading popup showing; HandleOp is responsible
                        // for whatever follows.
                        helper.HandleOp(parsing.getRecomop());
                    }else{
                        CustomToAst.ShowToast(ctx,parsing.getMessage());
                        LoadingPopUp.HidePopup();
                    }
                }else{
                    CustomToAst.ShowToast(ctx,"订阅章节失败，请稍后再试");
                    LoadingPopUp.HidePopup();
                }
            }

            @Override
            protected ObjectParsing<BookPriceInfo> doInBackground(Object... params) {
                return BookDataService.GetBookPriceInfo(ctx,bookinfo.getBookID(),chapter.getChapterID(),scene);
            }
        }.execute();
    }

    private void get_buyinfo(){

    }


    /**
     * 点击了上一章
     * @param chapter
     */
    @Override
    public void OnclickPreChapter(BookChapter chapter) {
        // Same cache-then-fetch order as the previous-chapter branch of ReadNextorPreChapter, with
        // its own codes: 40000012 for a null chapter or failed fetch and 40000011 for success.
        Message msg =new Message();
        if(chapter==null){
            callback.sendEmptyMessage(40000012);
        }else{
            // Unlike ReadNextorPreChapter, code 10000058 is sent here with no payload.
            if(Integer.parseInt(chapter.getPrechapterid())<=0) {
                callback.sendEmptyMessage(10000058);
            }else{
                BookChapter prechapter = BookChapter.GetChapterInfoFromCache(ctx,bookinfo.getBookID(),chapter.getPrechapterid());
                if(prechapter!=null&&prechapter.CheckChapterValid()){
                    msg.obj = prechapter;
                    msg.what = 40000011;
                    callback.sendMessage(msg);
                    // Prefetches the chapter following the one just delivered.
                    AdvanceReadNext(prechapter);

                }else{
                    onclickPreChapterAsyncTask=new OnclickPreChapterAsyncTask();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        onclickPreChapterAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, chapter,msg);
                    } else {
                        onclickPreChapterAsyncTask.execute(chapter,msg);
                    }
                }
            }
        }
    }

    /**
     * 点击了下一章
     * @param chapter
     */
    @Override
    public void OnclickNextChapter(final BookChapter chapter) {
        // Null chapter gets 40000014, the same code OnclickNextChapterAsyncTask sends when its
        // fetch fails.
        Message msg =new Message();
        if(chapter==null){
            msg.what=40000014;
            callback.sendMessage(msg);
        }else{
            // This check uses <=0 rather than ==0, so negative next ids also trigger the server
            // refresh of the current chapter.
            if(Integer.parseInt(chapter.getNextchapterid())<=0){

                new AsyncTask<Object, Object, ObjectParsing<BookChapter>>() {

                    @Override
                    protected void onPostExecute(ObjectParsing<BookChapter> parsing) {
                        super.onPostExecute(parsing);
                        if(parsing!=null){
                            // On a refreshed chapter with a real next id, code 40000020 is posted
                            // first and then OnclickNextChapterAsyncTask fetches the following
                            // chapter from that refreshed copy; otherwise code 10000065 is posted.
                            if(parsing.getData()!=null&&parsing.getData().CheckChapterValid()&&!parsing.getData().getNextchapterid().equalsIgnoreCase("0")){
                                Message message =new Message();
                                message.obj=parsing.getData();
                                message.what=40000020;
                                callback.sendMessage(message);
                                onclickNextChapterAsyncTask=new OnclickNextChapterAsyncTask();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    onclickNextChapterAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parsing.getData());
                                } else {
                                    onclickNextChapterAsyncTask.execute(parsing.getData());
                                }
                            }else{
                                Message msg =new Message();
                                msg.what=10000065;
                                callback.sendMessage(msg);
                            }
                        }
                    }

                    @Override
                    protected ObjectParsing<BookChapter> doInBackground(Object... params) {
                        ObjectParsing<BookChapter> parsing=new ObjectParsing<BookChapter>();
                        try{
                            parsing= BookDataService.GetBookChapterInfo(ctx,bookinfo.getBookID(),chapter.getChapterID(),null);
                            // Only bought chapters are cached, as in the other fetch tasks.
                            if(parsing!=null&&parsing.getData()!=null&&parsing.getData().CheckChapterValid()&&parsing.getData().isHasBuy()){
                                BookChapter.CacheBookChapterInfo(ctx,bookinfo.getBookID(),parsing.getData().getChapterID(),parsing.getData());
                            }
                        }catch(Exception e){

                        }
                        return  parsing;
                    }

                }.execute();
            }else{
                // Cache hit posts 40000013 and prefetches onward; a miss fetches by the current
                // chapter's next id and next URL.
                BookChapter nextchapter = BookChapter.GetChapterInfoFromCache(ctx,bookinfo.getBookID(),chapter.getNextchapterid());
                if(nextchapter!=null&&nextchapter.CheckChapterValid()){
                    msg.obj=nextchapter;
                    msg.what=40000013;
                    callback.sendMessage(msg);
                    AdvanceReadNext(nextchapter);

                }else{
                    onclickNextChapterAsyncTask=new OnclickNextChapterAsyncTask();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        onclickNextChapterAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, chapter);
                    } else {
                        onclickNextChapterAsyncTask.execute(chapter);
                    }
                }
            }
        }
    }



    /**
     * Starts UpdateLastChapterAsyncTask on the thread pool; used from OpenBook when a cached
     * chapter's next id is "0".
     */
    public void UpdateLastChapter(BookChapter chapter){
        updateLastChapterAsyncTask=new UpdateLastChapterAsyncTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            updateLastChapterAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, chapter);
        } else {
            updateLastChapterAsyncTask.execute(chapter);
        }
    }
    /**
     * 章节列表获取
     */
    class ChapterListAsyncTask extends AsyncTask<Object, Object, ObjectParsing<BookChapterList>> {
        @Override
        protected void onPostExecute(ObjectParsing<BookChapterList> c) {
            super.onPostExecute(c);
        }

        /**
         * A cached list counts only when it has at least one chapter; otherwise the list is
         * fetched with false as the last argument and cached when data came back. No message is
         * posted for the list.
         */
        @Override
        protected ObjectParsing<BookChapterList> doInBackground(Object... params) {
            ObjectParsing<BookChapterList> p=new ObjectParsing<BookChapterList>();
            BookChapterList clist = BookChapterList.GetBookChapterListFromCache(ctx,bookinfo.getBookID());
            if(clist!=null&&clist.getChapterList()!=null&&clist.getChapterList().size()>0){
                p.setData(clist);
            }else{
                p= BookDataService.GetBookChapterList(ctx,bookinfo.getBookID(),false);
                if(p!=null&&p.getData()!=null){
                    BookChapterList.CacheBookChapterList(ctx,bookinfo.getBookID(),p.getData());
                }
            }
            return p;
        }
    }

    /**
     * Re-fetches the given chapter from the server and caches it when bought. Posts code 40000020
     * whenever the reply object is non-null, even if its data is null or invalid, so receivers may
     * get a null payload.
     */
    class UpdateLastChapterAsyncTask extends AsyncTask<Object, Object,ObjectParsing<BookChapter>> {
        @Override
        protected void onPostExecute(ObjectParsing<BookChapter> parsing) {
            super.onPostExecute(parsing);
            if(parsing!=null){
                Message message =new Message();
                message.obj=parsing.getData();
                message.what=40000020;
                callback.sendMessage(message);
            }
        }

        @Override
        protected ObjectParsing<BookChapter> doInBackground(Object... params) {
            // params[0] must be a BookChapter; any other type fails this cast.
            BookChapter chapter=(BookChapter)params[0];
            ObjectParsing<BookChapter> parsing=new ObjectParsing<BookChapter>();
            try{
                parsing= BookDataService.GetBookChapterInfo(ctx,bookinfo.getBookID(),chapter.getChapterID(),null);
                if(parsing!=null&&parsing.getData()!=null&&parsing.getData().CheckChapterValid()&&parsing.getData().isHasBuy()){
                    BookChapter.CacheBookChapterInfo(ctx,bookinfo.getBookID(),parsing.getData().getChapterID(),parsing.getData());
                }
            }catch(Exception e){

            }
            return  parsing;
        }

    }

    /**
     * 跳转到书签
     */
    class JumpToBookMarkAsyncTask extends AsyncTask<Object, Object,ObjectParsing<BookChapter>> {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after
         * doInBackground returns, so offset holds the passed value when the reply is built.
         */
        String chapterid="";
        String offset="";

        @Override
        protected void onPostExecute(ObjectParsing<BookChapter> parsing) {
            super.onPostExecute(parsing);
            // A null reply posts nothing; data that is missing or fails CheckChapterValid posts
            // 10000052.
            if(parsing!=null){
                if(parsing.getData()!=null&&parsing.getData().CheckChapterValid()){
                    Message msg =new Message();
                    msg.what=10000053;
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("chapter",parsing.getData());
                    bundle.putString("offset",offset);
                    msg.setData(bundle);
                    callback.sendMessage(msg);
                    AdvanceReadNext(parsing.getData());
                }else{
                    callback.sendEmptyMessage(10000052);
                }
            }
        }

        @Override
        protected ObjectParsing<BookChapter> doInBackground(Object... params) {
            // String.valueOf turns a null id or offset into the text "null", which is then sent to
            // the service or placed in the Bundle.
            chapterid=String.valueOf(params[0]);
            offset=String.valueOf(params[1]);
            ObjectParsing<BookChapter> parsing= BookDataService.GetBookChapterInfo(ctx,bookinfo.getBookID(),chapterid,null);
            return  parsing;
        }

    }

    /**
     * 添加书签
     */
    class AddBookMarkListAsyncTask extends AsyncTask<Object, Object,Boolean> {

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            // The Boolean is unboxed here; doInBackground returns false rather than null on every
            // failure path.
            if(b){
                callback.sendEmptyMessage(10000050);
            }else{
                callback.sendEmptyMessage(10000051);
            }
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            // Params arrive in the order chapter, offset, keywords, matching the call in
            // AddBookMarkList.
            BookChapter chapter=(BookChapter)params[0];
            String offset=String.valueOf(params[1]);
            String keywords=String.valueOf(params[2]);
            Boolean success=false;
            try{
                BookMark bm=new BookMark();
                // The bookmark is tied both to the stored book record, via its object id, and to
                // the book id, and it is stamped with the current date as a formatted string.
                bm.setBookInfoID(String.valueOf(bookinfo.getObjectid()));
                bm.setBookID(bookinfo.getBookID());
                bm.setBookTitle(bookinfo.getBookTitle());
                bm.setChapterID(chapter.getChapterID());
                bm.setChapterTitle(chapter.getChapterTitle());
                bm.setOffset(String.valueOf(offset));
                bm.setOffset_keywords(keywords);
                bm.setReadDate(DateUtils.getDateString(new Date()));
                // success is whatever UpdateElement returns; any exception while building or
                // saving turns it into false, which posts 10000051.
                success=bm.UpdateElement(ctx);
            }catch(Exception e){
                success=false;
            }
            return success;
        }
    }

    /**
     * 上报阅读数据，实时
     */
    class ReportBookChapterReadAsyncTask extends AsyncTask<Object, Object, ObjectParsing<BaseParsing>> {
        /**
         * Sends the read report in the background; no onPostExecute is overridden, so the server
         * reply is not acted on.
         */
        @Override
        protected ObjectParsing<BaseParsing> doInBackground(Object... params) {
            String bookid=String.valueOf(params[0]);
            String chapterid=String.valueOf(params[1]);
            return BookDataService.ReportBookChapterRead(ctx,bookid,chapterid);
        }
    }
    /**
     * 点击上一章
     */
    class OnclickPreChapterAsyncTask extends AsyncTask<Object, Object,ObjectParsing<BookChapter>> {
        /**
         * Null until doInBackground stores the Message passed in by OnclickPreChapter;
         * onPostExecute fills that same object and sends it.
         */
        Message message=null;
        @Override
        protected void onPostExecute(ObjectParsing<BookChapter> parsing) {
            super.onPostExecute(parsing);
            if(parsing!=null){
                if(parsing.getData()!=null&&parsing.getData().CheckChapterValid()){
                    message.obj=parsing.getData();
                    message.what=40000011;
                    callback.sendMessage(message);
                    AdvanceReadNext(parsing.getData());
                }else{
                    // A fetched chapter that is missing or invalid gets 40000012; a null reply
                    // sends nothing.
                    message.what=40000012;
                    callback.sendMessage(message);
                }
            }
        }

        @Override
        protected ObjectParsing<BookChapter> doInBackground(Object... params) {
            BookChapter chapter=(BookChapter)params[0];
            message=(Message) params[1];
            ObjectParsing<BookChapter> parsing=new ObjectParsing<BookChapter>();
            try{
                // Fetches by the current chapter's previous id and previous URL; exceptions are
                // swallowed and the empty ObjectParsing is returned.
                parsing= BookDataService.GetBookChapterInfo(ctx,bookinfo.getBookID(),chapter.getPrechapterid(),chapter.getPreURL());
            }catch(Exception e){

            }
            return  parsing;
        }


    }

    /**
     * 点击下一章
     */
    class OnclickNextChapterAsyncTask extends AsyncTask<Object, Object,ObjectParsing<BookChapter>> {

        /**
         * Unlike the previous-chapter task, this one creates its own Message rather than receiving
         * one from the caller.
         */
        Message message =new Message();
        @Override
        protected void onPostExecute(ObjectParsing<BookChapter> parsing) {
            super.onPostExecute(parsing);
            if(parsing!=null){
                if(parsing.getData()!=null&&parsing.getData().CheckChapterValid()){
                    message.obj=parsing.getData();
                    message.what=40000013;
                    callback.sendMessage(message);
                    AdvanceReadNext(parsing.getData());
                }else{
                    message.what=40000014;
                    callback.sendMessage(message);
                }
            }

        }

        @Override
        protected ObjectParsing<BookChapter> doInBackground(Object... params) {
            BookChapter chapter=(BookChapter)params[0];
            ObjectParsing<BookChapter> parsing=new ObjectParsing<BookChapter>();
            try{
                // When started from the refresh path in OnclickNextChapter, params[0] is the
                // refreshed chapter, so its newly known next id and URL are used.
                parsing= BookDataService.GetBookChapterInfo(ctx,bookinfo.getBookID(),chapter.getNextchapterid(),chapter.getNextURL());
            }catch(Exception e){

            }
            return  parsing;
        }

    }


    /**
     * 阅读上一个
     */
    class ReadPreChapterAsyncTask extends AsyncTask<Object, Object,ObjectParsing<BookChapter>> {
        /**
         * Filled from params[1] in doInBackground; it is the Message ReadNextorPreChapter created
         * but did not send.
         */
        Message message=null;
        @Override
        protected void onPostExecute(ObjectParsing<BookChapter> parsing) {
            super.onPostExecute(parsing);
            if(parsing!=null){
                if(parsing.getData()!=null&&parsing.getData().CheckChapterValid()){
                    message.obj=parsing.getData();
                    message.what=40000003;
                    callback.sendMessage(message);
                    AdvanceReadNext(parsing.getData());
                }else{
                    // Failure reuses 10000055, the code ReadNextorPreChapter sends for a null
                    // chapter.
                    message.what=10000055;
                    callback.sendMessage(message);
                }
            }

        }

        @Override
        protected ObjectParsing<BookChapter> doInBackground(Object... params) {
            BookChapter chapter=(BookChapter)params[0];
            message=(Message) params[1];
            ObjectParsing<BookChapter> parsing=new ObjectParsing<BookChapter>();
            try{
                // Fetched previous chapters are not cached here; only display or a later prefetch
                // writes them.
                parsing= BookDataService.GetBookChapterInfo(ctx,bookinfo.getBookID(),chapter.getPrechapterid(),chapter.getPreURL());
            }catch(Exception e){

            }
            return  parsing;
        }

    }


    /**
     * 阅读下一个
     */
    class ReadNextChapterAsyncTask extends AsyncTask<Object, Object,ObjectParsing<BookChapter>> {
        /**
         * Each task instance owns one Message, which onPostExecute sends exactly once.
         */
        Message message =new Message();
        @Override
        protected void onPostExecute(ObjectParsing<BookChapter> parsing) {
            super.onPostExecute(parsing);
            Log.e("ReadNextorPreChapter","ReadNextorPreChapterEnd====="+System.currentTimeMillis());
            if(parsing!=null){
                if(parsing.getData()!=null&&parsing.getData().CheckChapterValid()){
                    message.obj=parsing.getData();
                    message.what=40000004;
                    callback.sendMessage(message);
                    AdvanceReadNext(parsing.getData());
                }else{
                    // Failure reuses 10000064, the code sent for a null chapter, so the receiver
                    // sees both cases alike.
                    message.what=10000064;
                    callback.sendMessage(message);
                }
            }

        }

        @Override
        protected ObjectParsing<BookChapter> doInBackground(Object... params) {
            BookChapter chapter=(BookChapter)params[0];
            ObjectParsing<BookChapter> parsing=new ObjectParsing<BookChapter>();
            try{
                parsing= BookDataService.GetBookChapterInfo(ctx,bookinfo.getBookID(),chapter.getNextchapterid(),chapter.getNextURL());
            }catch(Exception e){

            }
            return  parsing;
        }

    }

    /**
     * 预加载下一章
     */
    class AdvanceReadNextAsyncTask extends AsyncTask<Object, Object, ObjectParsing<BookChapter>> {
        @Override
        protected void onPostExecute(ObjectParsing<BookChapter> parsing) {
            super.onPostExecute(parsing);

        }

        @Override
        protected ObjectParsing<BookChapter> doInBackground(Object... params) {
            // The only effect is the cache write below; onPostExecute sends nothing to the
            // Handler.
            BookChapter chapter=(BookChapter)params[0];
            ObjectParsing<BookChapter> parsing=new ObjectParsing<BookChapter>();
            try{
                // Uses the given chapter's next id and next URL, so passing the chapter just shown
                // prefetches the one after it.
                parsing= BookDataService.GetBookChapterInfo(ctx,bookinfo.getBookID(),chapter.getNextchapterid(),chapter.getNextURL());
                if(parsing!=null&&parsing.getData()!=null&&parsing.getData().CheckChapterValid()&&parsing.getData().isHasBuy()){
                    BookChapter.CacheBookChapterInfo(ctx,bookinfo.getBookID(),parsing.getData().getChapterID(),parsing.getData());
                }
            }catch(Exception e){

            }
            return  parsing;
        }

    }

    /**
     * 阅读书籍
     */
    class ChapterInfoAsyncTask extends AsyncTask<Object, Object, ObjectParsing<BookChapter>> {
        /**
         * Success posts 10000024, the same code OpenBook uses for a cache hit, then prefetches
         * onward; a null, empty or invalid reply posts 10000025.
         */
        @Override
        protected void onPostExecute(ObjectParsing<BookChapter> parsing) {
            super.onPostExecute(parsing);
            if(parsing!=null){
                if(parsing.getData()!=null&&parsing.getData().CheckChapterValid()){
                    LogUtils.e("watch5","e");
                    Message msg =new Message();
                    msg.what=10000024;
                    msg.obj=parsing.getData();
                    callback.sendMessage(msg);
                    AdvanceReadNext(parsing.getData());
                }else{
                    callback.sendEmptyMessage(10000025);
                }
            }else{
                callback.sendEmptyMessage(10000025);
            }
        }

        @Override
        protected ObjectParsing<BookChapter> doInBackground(Object... params) {
            // Starts as null so an exception in the lookup or fetch yields 10000025. Unlike the
            // other fetch tasks, the chapter fetched here is not cached.
            ObjectParsing<BookChapter> parsing=null;
            try{
                String lastcid=bookinfo.getBookLastReadChaperIDInteger().toString();
                parsing= BookDataService.GetBookChapterInfo(ctx,bookinfo.getBookID(),lastcid,null);

            }catch(Exception e){

            }
            return  parsing;
        }

    }
}
