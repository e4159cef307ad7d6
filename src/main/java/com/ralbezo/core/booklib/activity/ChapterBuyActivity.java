/*
 * Shows the price tiers for buying one chapter of a book and submits the chosen tier to the book
 * service. onCreate reads the book id, chapter and price info from the launching intent, then
 * looks up the views, fills the tier grid and wires the listeners in that order, because InitData
 * and InitListener use the views InitUI finds. The grid click listener updates the selected tier's
 * buy type and a has-enough-money flag, and the buy button reads both. The button then either
 * starts the purchase task or hands a pay operation to the command helper.
 */
package com.ralbezo.core.booklib.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.ChapterBuyAdapter;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.ChapterPriceList;
import com.ralbezo.core.booklib.entity.book.BookChapter;
import com.ralbezo.core.booklib.entity.book.BookPriceInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.popup.ChapterBuyPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.webservice.BookDataService;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;

import java.util.List;

public class ChapterBuyActivity extends Activity implements IActivityInterface{

    protected CustumApplication application;

    private RelativeLayout popupheader;
    private NoScrollGridView gridview;
    private TextView bookbuy_buyinfo;
    private Button chapterbuy_btn;

    private ChapterBuyAdapter adapter;
    private String bookid;
    private BookChapter buychapter;
    private ImageLoader loader = null;
    private CommandHelper helper = null;
    private BookPriceInfo priceinfo = null;
    /**
     * Balance held as a decimal string from the price info; it and each tier price go through
     * Integer.parseInt, so a non-numeric value throws NumberFormatException.
     */
    private String usermoney = "0";
    /**
     * True only when the balance is strictly greater than the selected tier's price; decides
     * whether the button buys or goes to payment.
     */
    private boolean hasenoughmoney;
    /**
     * Buy type of the selected tier, sent with the purchase request; InitData sets it to the last
     * tier's value.
     */
    private String BuyType = "";

    public static ChapterBuyPopUp instance = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapterbuy);
        application=(CustumApplication)getApplicationContext();
        bookid=getIntent().getStringExtra("bookid");
        buychapter=(BookChapter)getIntent().getSerializableExtra("chapter");
        priceinfo=(BookPriceInfo)getIntent().getSerializableExtra("BookPriceInfo");
        helper = new CommandHelper(this, handler);
        loader = new ImageLoader(this, true);
        InitUI();
        InitData();
        InitListener();
    }

    /**
     * Must run right after finish() so Android applies the fade-in and the custom exit animation
     * to this closing transition.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private void SetOutAnmi(){
        overridePendingTransition(android.R.anim.fade_in, R.anim.activityout);
    }

    /**
     * Back closes the screen with the exit animation and reports the key as handled; other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result=false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            SetOutAnmi();
            result=true;
        }
        else
            result= super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    public void InitUI() {
        popupheader=(RelativeLayout)findViewById(R.id.popup_header);
        gridview=(NoScrollGridView)findViewById(R.id.chapterbuy_gridview);
        bookbuy_buyinfo=(TextView)findViewById(R.id.bookbuy_buyinfo);
        chapterbuy_btn=(Button)findViewById(R.id.chapterbuy_btn);
    }

    /**
     * With no price info passed, nothing is filled in: the button keeps its layout text and
     * hasenoughmoney stays false.
     */
    @Override
    public void InitData() {
        if(priceinfo!=null){
            usermoney=priceinfo.getUserMoney();
            List<ChapterPriceList> list=priceinfo.getChapterPriceList();
            adapter =new ChapterBuyAdapter(this,handler);
            adapter.setList(list);

            adapter.setGoldname(priceinfo.getGoldName());
            // The selected option is a 1-based position string, so passing the list size
            // preselects the last tier; e.g. three tiers give "3". The list must be non-empty for
            // the size()-1 lookups here and below.
            adapter.setSelectedoption(priceinfo.getChapterPriceList().size()+"");
            BuyType=priceinfo.getChapterPriceList().get(priceinfo.getChapterPriceList().size()-1).getBuyType();
            gridview.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Example: a balance of 50 and a last-tier price of 30 set the subscribe label and
            // allow buying; a price of 80 sets the recharge label instead.
            if(Integer.parseInt(usermoney)>Integer.parseInt(priceinfo.getChapterPriceList().get(priceinfo.getChapterPriceList().size()-1).getChapterPrice())){
                chapterbuy_btn.setText("订阅");
                hasenoughmoney=true;
            }
            else
            {
                chapterbuy_btn.setText("余额不足，请充值");
                hasenoughmoney=false;
            }
        }
    }

    @Override
    public void InitListener() {
        popupheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SetOutAnmi();
            }
        });
        // Recomputes affordability and buy type for the tapped tier and moves the highlight there,
        // turning the 0-based grid position into the adapter's 1-based option.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChapterPriceList chapterPriceList=(ChapterPriceList)adapter.getItem(position);
                if(Integer.parseInt(usermoney)>Integer.parseInt(chapterPriceList.getChapterPrice())){
                    chapterbuy_btn.setText("订阅");
                    hasenoughmoney=true;
                }
                else
                {
                    chapterbuy_btn.setText("余额不足，请充值");
                    hasenoughmoney=false;
                }
                BuyType=chapterPriceList.getBuyType();
                adapter.setSelectedoption(String.valueOf(position+1));
                adapter.notifyDataSetChanged();
            }
        });
        chapterbuy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(hasenoughmoney){
                    userbuybook();
                }
                else
                {
                    // Without enough balance, hands a "topay" operation to the command helper,
                    // with the chapterbuy scene and this book id as query-style parameters.
                    helper.HandleOp(new BookShelfTopRecom("topay", "payscene=chapterbuy&bookid=" + bookid));
                }
            }
        });
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * Sends the purchase request off the main thread and handles its result code on the main
     * thread; codes other than 0, 888 and 1 show nothing.
     */
    private void userbuybook(){
        new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>() {
            @Override
            protected void onPostExecute(ObjectParsing<BaseParsing> resultObject) {
                super.onPostExecute(resultObject);
                if(resultObject.getCode()==0){
                    // Success marks the user center for refresh, shows the server message and
                    // closes this screen.
                    application.setUsercenterneedrefresh(true);
                    CustomToAst.ShowToast(ChapterBuyActivity.this, resultObject.getMessage());
                    finish();
                    handler.sendEmptyMessage(40000021);
                }
                else if(resultObject.getCode()==888)
                {
                    CustomToAst.ShowToast(ChapterBuyActivity.this, resultObject.getMessage());
                    helper.HandleOp(resultObject.getRecomop());

                }
                else if(resultObject.getCode()==1)
                {
                    CustomToAst.ShowToast(ChapterBuyActivity.this, resultObject.getMessage());
                }
            }

            @Override
            protected ObjectParsing<BaseParsing> doInBackground(Object... params) {
                // Reads bookid, the chapter id and BuyType when the task runs, so the request uses
                // the tier selected at the time of the tap.
                return BookDataService.UserBuyBook(ChapterBuyActivity.this, bookid,buychapter.getChapterID(),BuyType);
            }
        }.execute();
    }

}
