/*
 * Shows a download panel for one book. It reads the book id and name from the intent extras and
 * closes when there is no network or no id. Otherwise it fetches the book's download data on a
 * background task and queues it with BookDownloadService. Progress and status return as EventBus
 * events on the main thread; these update the bar and text, and at 100 they mark the book as
 * downloaded and flag the bookshelf for refresh. Download state is shared through fields on the
 * application: a busy flag, the current book id and name, and the progress. A reopened panel uses
 * them to show a running download and to turn away a second book.
 */
package com.ralbezo.core.booklib.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BaseActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.book.BookDownDataInfo;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.service.BookDownloadService;
import com.ralbezo.core.booklib.service.support.DownloadMessage;
import com.ralbezo.core.booklib.service.support.DownloadProgress;
import com.ralbezo.core.booklib.service.support.DownloadQueue;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.FastClickUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.webservice.BookDataService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//下载书籍面板
public class BookDownloadActivity extends BaseActivity {

    private LinearLayout bookdowmload_ll;//下载进度Layout
    private LinearLayout bookdowmload_ll_1;//已下载时的确认Layout

    private TextView btn_submit;//开始下载
    private TextView btn_cancel;//取消下载
    private TextView btn_service;//联系客服

    private RelativeLayout header;
    private RelativeLayout popup_header;
    /**
     * Cleared on the first window focus, so InitData runs once even though focus comes back after
     * dialogs or other activities.
     */
    private Boolean isload=true;
    /**
     * "0" means no id was passed; initParam closes the panel in that case.
     */
    private String BookID="0";
    private String BookName="";
    private ProgressBar downloadprogress;
    private TextView downloadinfo;
    private TextView downloadtext;
    private Button openbook;
    private Button btnok;
    private TextView textprogress;

    private boolean hideopenbook=false;
    /**
     * When true, the open-book button only closes this panel instead of sending a readbook
     * command.
     */
    private boolean isreadactivity=false;

    /**
     * The handler sets 3 when a download fails and 2 when it succeeds.
     */
    public Integer DownState=1;//默认未开始

    /**
     * Built in dealLogicBeforeInitUI with the handler below, and used for the readbook and tokefu
     * commands.
     */
    private CommandHelper helper=null;
    /**
     * Last non-empty id and name carried by progress events; the name goes into the completion
     * toast.
     */
    private String downBookId="";
    private String downBookName="";

    /**
     * 接收异步消息的主线程处理Handler
     */
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Both outcomes clear the application busy flag, so another book can be started
            // afterwards; only success records the book as downloaded and asks the shelf to
            // refresh.
            switch (msg.what) {
                case 10000040://下载失败
                    DownState=3;
                    application.setIsOnLineBookDownloadBusy(false);
                    break;
                case 10000041://下载成功
                    DownState=2;
                    TagBooksInfo.SetBookDownSuccess(BookDownloadActivity.this,BookID);
                    application.setBookshelfneedrefresh(true);
                    application.setIsOnLineBookDownloadBusy(false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initParam(Bundle parms) {
        try {
            Bundle b = getIntent().getExtras();
            if (b.containsKey("BookID"))
            {
                BookID=b.getString("BookID");
            }
            if (b.containsKey("BookName"))
            {
                BookName=b.getString("BookName");
            }
            if (b.containsKey("HideOpenBook"))
            {
                hideopenbook=b.getBoolean("HideOpenBook",false);
            }
            if (b.containsKey("isreadactivity"))
            {
                isreadactivity=b.getBoolean("isreadactivity",false);
            }

            // finish() does not return from this method, so the id check below still runs and can
            // show a second toast.
            if(!NetStatus.isNetworkAvailable(this)){
                CustomToAst.ShowToast(this,"当前网络条件较差，无法下载本书，请稍后再试。");
                this.finish();
            }

            if(BookID.equalsIgnoreCase("0")){
                CustomToAst.ShowToast(this,"下载书籍信息错误，无法下载本书，请稍后再试。");
                this.finish();
            }

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bookdownload;
    }

    @Override
    public void dealLogicBeforeInitUI() {
        helper=new CommandHelper(this,handler);
    }

    @Override
    public void InitUI() {
        bookdowmload_ll=(LinearLayout)findViewById(R.id.bookdowmload_ll);
        bookdowmload_ll_1=(LinearLayout)findViewById(R.id.bookdowmload_ll_1);
        popup_header=(RelativeLayout)findViewById(R.id.popup_header);
        header=(RelativeLayout)findViewById(R.id.header);
        downloadprogress=(ProgressBar)findViewById(R.id.bookdownload_progress);
        // A maximum of 100 makes every progress value a percentage, which matches the "%" text and
        // the >=100 completion check.
        downloadprogress.setMax(100);
        downloadinfo=(TextView)findViewById(R.id.bookdownload_info);
        downloadtext=(TextView)findViewById(R.id.bookdownload_text);
        openbook=(Button)findViewById(R.id.bookdownload_openbook);
        btnok=(Button)findViewById(R.id.bookdownload_cancel);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        textprogress=(TextView)findViewById(R.id.bookdownload_textprogress);
        btn_service=(TextView)findViewById(R.id.btn_service);

        // A running download is restored from the application fields, for example a stored
        // progress of 45 shows the bar at 45 and "45%"; otherwise the panel shows the waiting
        // state.
        if(application.getIsOnLineBookDownloadBusy()&&  StringUtils.isNotNull(application.getOnLineDownloadBookId())) {
            downloadtext.setText("正在下载章节内容");
            downloadprogress.setProgress(application.getOnLineDownloadProgress());
            textprogress.setText(application.getOnLineDownloadProgress()+"%");
        }else {
            downloadtext.setText("正在等待开始下载...");
            textprogress.setText("0%");
        }
    }

    private void stopService(){
        try {
            Intent intent = new Intent(BookDownloadActivity.this, BookDownloadService.class);
            stopService(intent);
        }catch (Exception ex){

        }
    }

    @Override
    public void InitData() {
            // Hides any loading popup still showing from the screen that opened this panel.
            LoadingPopUp.HidePopup();

            // There are three cases. If another book is downloading, show its name and close. If
            // this same book is downloading, keep the progress restored by InitUI. If nothing is
            // downloading, check the local record.
            if(application.getIsOnLineBookDownloadBusy()){
                if(!BookID.equalsIgnoreCase(application.getOnLineDownloadBookId())){
                    CustomToAst.ShowToast(this,application.getOnLineDownloadBookName()+"正在下载，请稍后重试！");
                    finish();
                }
            }else {
                TagBooksInfo  bookinfo=TagBooksInfo.GetBookInfoByBookID(this,BookID);
                // A downstatus of 1 means the book is already stored, so the confirmation layout
                // appears and btn_submit starts a fresh download; any other state starts
                // downloading at once.
                if (bookinfo != null && bookinfo.getDownstatus() == 1) {
                    bookdowmload_ll.setVisibility(View.GONE);
                    bookdowmload_ll_1.setVisibility(View.VISIBLE);
                } else {
                    bookdowmload_ll.setVisibility(View.VISIBLE);
                    bookdowmload_ll_1.setVisibility(View.GONE);
                    GetBookDown();
                }
            }
    }

    @Override
    public void InitListener() {
        // The header, the popup header and the cancel button all close with the same exit
        // animation; none of them stops BookDownloadService.
        popup_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDownloadActivity.this.finish();
                SetOutAnmi();
            }
        });

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDownloadActivity.this.finish();
                SetOutAnmi();
            }
        });

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDownloadActivity.this.finish();
                SetOutAnmi();
            }
        });

        openbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Otherwise the stored book info is turned into a readbook command in query-string
                // form, for example "booktype=1&bookid=12&…". The panel closes whether or not that
                // info exists.
                if(isreadactivity==true){
                    BookDownloadActivity.this.finish();
                    SetOutAnmi();
                }else {
                    TagBooksInfo bInfo=TagBooksInfo.GetBookInfoByBookID(BookDownloadActivity.this,BookID);
                    if(bInfo!=null) {
                        helper.HandleOp(new BookShelfTopRecom("readbook","booktype="+bInfo.getBookType()+"&bookid="+bInfo.getBookID()+"&bookname="+bInfo.getBookTitle()+"&bookimg="+bInfo.getBookImg()));
                    }
                    BookDownloadActivity.this.finish();
                    SetOutAnmi();
                }
            }
        });
        //确定
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-download from the confirmation layout: start fetching and switch to the
                // progress layout.
                GetBookDown();
                bookdowmload_ll.setVisibility(View.VISIBLE);
                bookdowmload_ll_1.setVisibility(View.GONE);
            }
        });

        //取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDownloadActivity.this.finish();
            }
        });

        btn_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips rapid repeat taps so the customer-service command is not sent twice.
                if(FastClickUtil.isFastDoubleClick()){
                    return;
                }
                helper.HandleOp( new BookShelfTopRecom("tokefu"));
            }
        });
    }

    @TargetApi(5)
    private void SetOutAnmi(){
        overridePendingTransition(android.R.anim.fade_in,R.anim.activityout);
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        // Back closes with the same animation as the buttons and returns true to consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            SetOutAnmi();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    private void ToDownloadBook(BookDownDataInfo downinfo){
        // Hands the fetched data to the service queue together with this panel's id and name; the
        // download itself runs outside this activity.
        BookDownloadService.postDownloadQueue(new DownloadQueue(this.BookID,this.BookName,downinfo));
    }

    private void GetBookDown(){
        // doInBackground calls BookDataService off the main thread, and onPostExecute runs on the
        // main thread. Code 0 queues the download, codes 1 and 777 show the server message, and a
        // null result or any other code does nothing.
        AsyncTask<Object, Object, ObjectParsing<BookDownDataInfo>> task = new AsyncTask<Object, Object, ObjectParsing<BookDownDataInfo>>() {
            @Override
            protected void onPostExecute(ObjectParsing<BookDownDataInfo> result) {
                if (result != null) {
                    if (result.getCode() == 0) {
                        ToDownloadBook(result.getData());
                    } else if (result.getCode() == 1) {
                        CustomToAst.ShowToast(BookDownloadActivity.this, result.getMessage());
                    }else  if (result.getCode() == 777) {
                        CustomToAst.ShowToast(BookDownloadActivity.this, result.getMessage());
                    }
                }
            }

            @Override
            protected ObjectParsing<BookDownDataInfo> doInBackground(Object... params) {
                return BookDataService.GetBookDownData(BookDownloadActivity.this, BookID);
            }
        };
        task.execute();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDownProgress(DownloadProgress progress){
        // The message is the percentage as a decimal string, for example "45" sets the bar to 45
        // and the text to "45%"; a non-numeric string throws NumberFormatException.
        downloadprogress.setProgress(Integer.parseInt(progress.message));
        textprogress.setText(Integer.parseInt(progress.message)+"%");

        if(progress!=null) {
            // Empty id or name values in an event keep the values already stored.
            if (StringUtils.isNotNull(progress.bookId)){
                downBookId=progress.bookId;
            }

            if (StringUtils.isNotNull(progress.bookName)){
                downBookName=progress.bookName;
            }
        }
        /**
         * 当下载失败提示
         */
        Boolean iserrorfinish=progress.iserrorfinish;
        // On error the application download fields are reset. This lets the busy check allow a new
        // download, and stops InitUI from restoring a stale percentage.
        if(iserrorfinish){
            if(downloadtext!=null){
                downloadtext.setText("下载遇到错误，已经停止下载，请稍后重试");
                application.setIsOnLineBookDownloadBusy(false);
                application.setOnLineDownloadBookId(null);
                application.setOnLineDownloadBookName(null);
                application.setOnLineDownloadProgress(0);
            }
        }else{
            downloadtext.setText("正在下载章节内容");
        }

        // Completion uses this panel's BookID, not downBookId, when marking the book downloaded.
        if(Integer.parseInt(progress.message)>=100){
            if(downloadtext!=null){
                downloadtext.setText("本书已经下载成功，您可以离线阅读了");
            }
            CustomToAst.ShowToast(this,downBookName+"已下载完成");
            TagBooksInfo.SetBookDownSuccess(BookDownloadActivity.this,BookID);
            application.setBookshelfneedrefresh(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadMessage(DownloadMessage msg){
        // Both branches show the same text, since the network message is the text itself.
        if(msg.message.equalsIgnoreCase("网络异常，已取消下载")){
            downloadtext.setText("网络异常，已取消下载");
        }else{
            downloadtext.setText(msg.message);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Data loading waits for the first focus so the layout is already on screen when InitData
        // switches layouts or closes the panel.
        if(hasFocus){
            if(isload){
                isload=false;
                InitData();
            }
        }
    }
}
