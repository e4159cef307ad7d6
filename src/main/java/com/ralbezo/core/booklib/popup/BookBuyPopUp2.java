/*
 * An Activity version of the whole-book purchase prompt. It reads the book id and a serialized
 * BookPriceInfo from its launching Intent, fills the price texts, and posts the purchase request
 * on an AsyncTask when the buy button is tapped. Instead of a Handler, it reports back by
 * finishing itself and broadcasting the read_hidesystemui action after a header tap or a
 * successful purchase. Each close pairs finish() with a custom exit transition through SetOutAnmi.
 * CommandHelper is created without a handler and handles server-supplied follow-up ops and the
 * customer-service entry.
 */
package com.ralbezo.core.booklib.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.book.BookPriceInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.FastClickUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.webservice.BookDataService;

public class BookBuyPopUp2 extends Activity implements IActivityInterface {

    /**
     * Cast from getApplicationContext in onCreate, so the app's Application class must be
     * CustumApplication or onCreate throws ClassCastException.
     */
    protected CustumApplication application;
    private String bookid;                                         //当前要购买的书籍ID
    private TextView buyinfo;                                 //当前要购买书籍的介绍
    private Button buybtn;                                    //购买按钮
    private TextView usermoney;                               //当前用户的阅读币余额

    private RelativeLayout popupheader = null;                 //弹出层头部
    private RelativeLayout part_kefu_parent;                  //在线客服控件

    private BookPriceInfo priceInfo = null;     //价格体系
    private CommandHelper helper = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the popup_chapterbuy layout; InitUI looks up the same view ids as the popup
        // version, so that layout must define them.
        setContentView(R.layout.popup_chapterbuy);
        application = (CustumApplication) this.getApplicationContext();
        bookid = getIntent().getStringExtra("bookid");
        // The launcher must put a BookPriceInfo under this key, because InitData reads it without
        // a null check.
        priceInfo = (BookPriceInfo) getIntent().getSerializableExtra("BookPriceInfo");
        // No Handler is passed here, unlike the popup version, which hands CommandHelper the
        // caller's Handler.
        helper = new CommandHelper(this, null);
        // The order matters: views must be found before InitData writes text and before
        // InitListener attaches click listeners.
        InitUI();
        InitData();
        InitListener();
    }

    /**
     * overridePendingTransition exists from API level 5, hence the annotation.
     */
    @TargetApi(5)
    private void SetOutAnmi()
    {
        // Must come right after finish() to take effect on this Activity's exit: the next screen
        // fades in while this one plays activityout.
        overridePendingTransition(android.R.anim.fade_in, R.anim.activityout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true after finishing; every other key goes to the default
        // handling and returns its result. The back key closes without sending the
        // read_hidesystemui broadcast.
        boolean returnd = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.finish();
            SetOutAnmi();
        }
        else
        {
            returnd = super.onKeyDown(keyCode, event);
        }
        return returnd;
    }

    @Override
    public void InitUI() {
        popupheader = (RelativeLayout)findViewById(R.id.popup_header);
        buyinfo = (TextView)findViewById(R.id.bookbuy_buyinfo);
        buybtn = (Button)findViewById(R.id.bookbuy_buybtn);
        usermoney = (TextView)findViewById(R.id.bookbuy_usermoney);
        part_kefu_parent = (RelativeLayout)findViewById(R.id.part_kefu_parent);
    }

    @Override
    public void InitData() {
        buyinfo.setText("订阅全本，仅需"+priceInfo.getBookPrice()+"阅读币，即可畅享阅读，更可全本离线下载阅读，随时随地阅读本书。");
        usermoney.setText("您的阅读币余额："+priceInfo.getUserMoney()+"阅读币");
    }

    @Override
    public void InitListener() {

        popupheader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                finish();
                SetOutAnmi();
                // Sent when the header closes the prompt and again after a successful purchase,
                // using a custom action string.
                sendBroadcast(new Intent("android.intent.action.read_hidesystemui"));
            }
        });

        buybtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(priceInfo == null)
                {
                    CustomToAst.ShowToast(BookBuyPopUp2.this, "书籍信息尚未加载完成，请稍后再试");
                    return;
                }
                //检查网络状态
                if(!NetStatus.isNetworkAvailable(BookBuyPopUp2.this))
                {
                    CustomToAst.ShowToast(BookBuyPopUp2.this, "没有连接到网络或者网络信号不好，请稍后再试");
                    return;
                }
                // Taps that come too fast are dropped, so only one purchase request starts.
                if(!FastClickUtil.isFastDoubleClick())
                {
                    // The loading popup uses this Activity as its context.
                    LoadingPopUp.HidePopup();
                    new LoadingPopUp(BookBuyPopUp2.this);
                    LoadingPopUp.instance.ShowPopupFromCenter(BookBuyPopUp2.this);

                    new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>()
                    {
                        // Runs on the main thread once the request returns, so it can show toasts
                        // and finish the Activity.
                        protected void onPostExecute(ObjectParsing<BaseParsing> parsing)
                        {
                            super.onPostExecute(parsing);
                            // Code 0 means bought, 888 carries a follow-up op for CommandHelper,
                            // and 1 and 777 just show the message.
                            if(parsing.getCode() == 0)
                            {
                                LoadingPopUp.HidePopup();
                                // Sets the same user-center refresh flag as the popup version.
                                application.setUsercenterneedrefresh(true);
                                CustomToAst.ShowToast(BookBuyPopUp2.this, parsing.getMessage());
                                // Qualified with BookBuyPopUp2.this because the call sits inside
                                // the anonymous AsyncTask.
                                BookBuyPopUp2.this.finish();
                                SetOutAnmi();
                                sendBroadcast(new Intent("android.intent.action.read_hidesystemui"));
                            }
                            else if(parsing.getCode() == 888)
                            {
                                LoadingPopUp.HidePopup();
                                CustomToAst.ShowToast(BookBuyPopUp2.this, parsing.getMessage());
                                helper.HandleOp(parsing.getRecomop());
                            }
                            else if(parsing.getCode() == 1)
                            {
                                LoadingPopUp.HidePopup();
                                CustomToAst.ShowToast(BookBuyPopUp2.this, parsing.getMessage());
                            }
                            else if(parsing.getCode() == 777)
                            {
                                LoadingPopUp.HidePopup();
                                CustomToAst.ShowToast(BookBuyPopUp2.this, parsing.getMessage());
                            }
                        }
                        @Override
                        protected ObjectParsing<BaseParsing> doInBackground(Object... params)
                        {
                            // Passes the same fixed "0" arguments as the popup version; bookid
                            // comes from the Intent and is null if the extra was missing.
                            ObjectParsing<BaseParsing> parsing = BookDataService.
                                    UserBuyBook(BookBuyPopUp2.this, bookid, "0", "0");
                            return parsing;
                        }
                    }.execute();
                }
            }
        });

        part_kefu_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens customer service by handing CommandHelper a BookShelfTopRecom built from
                // the "tokefu" op string.
                helper.HandleOp(new BookShelfTopRecom("tokefu"));
            }
        });
    }
}
