package com.ralbezo.core.booklib.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.ChapterBuyAdapter;
import com.ralbezo.core.booklib.base.BasePushActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.ChapterPriceList;
import com.ralbezo.core.booklib.entity.book.BookDownInfo;
import com.ralbezo.core.booklib.entity.book.BookPriceInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.webservice.BookDataService;
import com.ralbezo.core.booklib.webservice.UserDataService;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;

import java.util.List;

/**
 * One activity hosts several alternative layouts; whichever Init method HandlePageData picks calls
 * setContentView and binds only its own views, so most view fields stay null for any given
 * session.
 */
public class BookDownloadBuyActivity extends BasePushActivity implements IActivityInterface {

    //region UI
    private RelativeLayout backgroundrl;
    private RelativeLayout
            selectdown_usebao,
            selectdown_usemoney;
    private Button
            chapterbuy_btn,
            pay10down_btn2;
    private LinearLayout
            pay10down_btn1,
            pay10down_bookinfo;
    private NoScrollGridView chapterbuy_gridview;
    private TextView
            selectdown_libao,
            selectdown_downinfo,
            selectdown_usebao_info,
            selectdown_usemoney_info,
            pay10down_bookinfo_title,
            pay10down_bookinfo_hotprice,
            pay10down_bookinfo_price,
            pay10down_btn1_text,
            chapterbuy_startchapter,
            chapterbuy_usermoney,
            center_title;
    private ImageView
            pay10down_cancel,
            pay10down_btn1_img,
            pay10down_bookinfo_img;
    private RelativeLayout header;
    private RelativeLayout popup_header;
    //endregion

    private Boolean isload = true;
    /**
     * Holds this activity itself; it serves as the Context for helpers and services and is cast
     * back to Activity when reading window sizes.
     */
    private Context ctx;
    private CustumApplication application = null;
    private ChapterBuyAdapter adapter;
    /**
     * BookID defaults to "0" so the onCreate check can reject a missing id; chapterid defaults to
     * "0" and is passed as-is to the price and buy services; usermoney is set only when the price
     * info returns a balance and is read by grid clicks.
     */
    private String
            BookID = "0",
            BookName = "",
            chapterid = "0",
            usermoney;
    private boolean
            hideopenbook = false,
            isreadactivity = false;
    /**
     * The helper and pay utility are built in onCreate with the `callback` handler, so their work
     * can post messages back to it.
     */
    private CommandHelper helper = null;
    private PayUtility paytool = null;
    private ImageLoader loader = null;
    /**
     * Written by the loader thread in InitUI and read on the main thread after the page-data
     * message arrives; it stays null when the fetch fails or returns no data.
     */
    private BookDownInfo info = null;
    /**
     * Buy type of the price option currently chosen in the chapter-buy grid; it starts as the last
     * option's type once price info loads.
     */
    private String BuyType = "";
    /**
     * True when the balance is strictly greater than the chosen option's price; it decides whether
     * the chapter-buy button buys or opens payment.
     */
    private boolean hasenoughmoney;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only state is prepared here; the network load waits for the first focus gain in
        // onWindowFocusChanged.
        super.onCreate(savedInstanceState);
        ctx = this;
        this.application = (CustumApplication) this.ctx.getApplicationContext();
        helper = new CommandHelper(ctx, callback);
        paytool = new PayUtility();
        paytool.InitUtility(ctx, callback);
        loader = new ImageLoader(ctx, true);

        // Each key is read only when present, so any absent extra keeps the field default declared
        // above.
        if (getIntent() != null) {
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("BookID")) {
                    BookID = bundle.getString("BookID");
                }
                if (bundle.containsKey("BookName")) {
                    BookName = bundle.getString("BookName");
                }
                if (bundle.containsKey("HideOpenBook")) {
                    hideopenbook = bundle.getBoolean("HideOpenBook", false);
                }
                if (bundle.containsKey("isreadactivity")) {
                    isreadactivity = bundle.getBoolean("isreadactivity", false);
                }
                if (bundle.containsKey("chapterid")) {
                    chapterid = bundle.getString("chapterid");
                }
            }
        }
        // An empty or "0" book id shows an error toast and closes; finish() only schedules the
        // close, so onCreate itself still returns normally.
        if (BookID.equalsIgnoreCase("") || BookID.equalsIgnoreCase("0")) {
            CustomToAst.ShowToast(ctx, "下载书籍参数错误，请重试");
            finish();
        }

    }

    //region 处理页面数据与分发
    private Handler callback = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Posted by InitUI's thread after the fetch, whether or not it produced data, so
                // the loading popup is always hidden.
                case 10000019:
                    HandlePageData();
                    break;
                // Posted by onActivityResult with the returned pay_result string; a message
                // without an object is ignored.
                case 10000624:
                    if (msg.obj != null) {
                        paytool.HandleWeiXinPayResult(msg.obj.toString());
                    }
                    break;
                // Posted by the gift-pack text on the select-buy layout; for book 123 the scene
                // becomes "payscene=bookdown&bookid=123".
                case 10000650:
                    String payscene = "payscene=bookdown&bookid=" + BookID;
                    helper.ShowUserPay(payscene);
                    break;
                default:
                    break;
            }
        }
    };

    private void HandlePageData() {
        LoadingPopUp.HidePopup();
        // A screen the user left while the request was out does nothing with the answer.
        if (isFinishing()) {
            return;
        }
        // A null result, meaning the fetch failed or returned no data, gets the same
        // parameter-error toast as a bad id in onCreate.
        BookDownInfo result = info;
        if (result == null) {
            CustomToAst.ShowToast(ctx, "下载书籍参数错误，请重试");
            finish();
        } else {
            if (result.getDownType().equalsIgnoreCase("topay")) {
                helper.ShowUserPay();
                finish();
            } else if (result.getDownType().equalsIgnoreCase("topay10")) {
                InitToPay10UI();
            } else if (result.getDownType().equalsIgnoreCase("todown")) {
                ToDownload();
            } else if (result.getDownType().equalsIgnoreCase("toselectbuytype")) {
                InitToSelectBuyType();
            } else if (result.getDownType().equalsIgnoreCase("tobuydownticket")) {
                InitToPay10UI();
            } else if (result.getDownType().equalsIgnoreCase("tochapterbuy")) {
                InitToChapterBuyUI();
            }
        }
    }
    //endregion

    //region 初始化UI
    @Override
    public void InitUI() {
        // Shows the loading popup first; HandlePageData hides it once the worker posts its
        // message.
        new LoadingPopUp(ctx).ShowPopupFromCenter(ctx);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ObjectParsing<BookDownInfo> parsing = BookDataService.GetBookDownInfo(ctx, BookID);

                // `info` is assigned only when both the response and its data exist, so a failed
                // call leaves it null for HandlePageData to reject.
                if (parsing != null && parsing.getData() != null) {
                    info = parsing.getData();
                }
                callback.sendEmptyMessage(10000019);
            }
        }).start();
    }

    /**
     * Builds the one-tap pay layout: it fills book details from `info`, scales positions against a
     * 720x1280 design, wires the cancel, pay and gift-pack actions, and reports one statistics
     * point.
     */
    private void InitToPay10UI() {
        setContentView(R.layout.activity_down_pay10down);

        //region 定义变量
        pay10down_cancel = (ImageView) findViewById(R.id.pay10down_cancel);
        pay10down_btn1 = (LinearLayout) findViewById(R.id.pay10down_btn1);
        pay10down_btn1_img = (ImageView) findViewById(R.id.pay10down_btn1_img);
        pay10down_btn1_text = (TextView) findViewById(R.id.pay10down_btn1_text);
        pay10down_btn2 = (Button) findViewById(R.id.pay10down_btn2);
        pay10down_bookinfo = (LinearLayout) findViewById(R.id.pay10down_bookinfo);
        pay10down_bookinfo_img = (ImageView) findViewById(R.id.pay10down_bookinfo_img);
        pay10down_bookinfo_title = (TextView) findViewById(R.id.pay10down_bookinfo_title);
        pay10down_bookinfo_hotprice = (TextView) findViewById(R.id.pay10down_bookinfo_hotprice);
        pay10down_bookinfo_price = (TextView) findViewById(R.id.pay10down_bookinfo_price);

        backgroundrl = (RelativeLayout) findViewById(R.id.pay10down);
        //endregion

        //region 获取全局变量

        loader.loadBackground(R.mipmap.down_paydown10_bg, backgroundrl);
        // Each text or image is set only when its value is non-empty, so the layout defaults
        // remain for missing fields.
        if (info != null) {
            if (StringUtils.isNotNull(info.getBookImg())) {
                loader.loadImage(info.getBookImg(), pay10down_bookinfo_img);
            }
            if (StringUtils.isNotNull(info.getBookName())) {
                pay10down_bookinfo_title.setText(info.getBookName());
            }
            if (StringUtils.isNotNull(info.getPayMoney())) {
                pay10down_bookinfo_hotprice.setText("劲爆价格：仅" + info.getPayMoney() + "元");
            }
            if (StringUtils.isNotNull(info.getDownMoney())) {
                pay10down_bookinfo_price.setText("原价：" + info.getDownMoney().toString() + "阅读币");
            }
            if (info.getLibaoRecom() != null && StringUtils.isNotNull(info.getLibaoRecom().getRecomText())) {
                pay10down_btn2.setText(info.getLibaoRecom().getRecomText());
            }
        }
        //endregion

        //region 获取窗口尺寸
        int mScreenWidth = ((Activity) ctx).getWindowManager().getDefaultDisplay().getWidth();
        int mScreenHeigh = ((Activity) ctx).getWindowManager().getDefaultDisplay().getHeight();
        // The visible display frame leaves out system decorations such as the status bar, so it
        // gives the area the layout actually gets.
        Rect frame = new Rect();
        ((Activity) ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int screenWidth = frame.width();
        int screenHeight = frame.height();
        //endregion

        //region 初始化布局以及绑定相关事件
        RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) pay10down_cancel.getLayoutParams();
        // Every margin is scaled as design pixels times the real size divided by 720 or 1280,
        // multiplying first to keep precision; with a 1920-pixel height, 97 * 1920 / 1280 gives
        // 145 after integer division.
        rlparams.topMargin = 97 * screenHeight / 1280;
        rlparams.rightMargin = 43 * screenWidth / 720;
        pay10down_cancel.setLayoutParams(rlparams);

        RelativeLayout.LayoutParams rlparams1 = (RelativeLayout.LayoutParams) pay10down_btn1.getLayoutParams();
        rlparams1.topMargin = 871 * screenHeight / 1280;
        rlparams1.height = 110 * screenHeight / 1280;
        rlparams1.leftMargin = 95 * screenWidth / 720;
        rlparams1.rightMargin = 91 * screenWidth / 720;
        pay10down_btn1.setLayoutParams(rlparams1);

        RelativeLayout.LayoutParams rlparams2 = (RelativeLayout.LayoutParams) pay10down_bookinfo.getLayoutParams();
        rlparams2.topMargin = 570 * screenHeight / 1280;
        rlparams2.height = 266 * screenHeight / 1280;
        rlparams2.leftMargin = 82 * screenWidth / 720;
        rlparams2.rightMargin = 82 * screenWidth / 720;
        pay10down_bookinfo.setLayoutParams(rlparams2);

        LinearLayout.LayoutParams llparams = (LinearLayout.LayoutParams) pay10down_btn1_img.getLayoutParams();
        // The icon's width and height both scale from the screen height, so it stays square
        // whatever the aspect ratio.
        llparams.width = 48 * screenHeight / 1280;
        llparams.height = 48 * screenHeight / 1280;
        pay10down_btn1_img.setLayoutParams(llparams);

        pay10down_btn1_text.getPaint().setFakeBoldText(true);

        RelativeLayout.LayoutParams rlparams3 = (RelativeLayout.LayoutParams) pay10down_btn2.getLayoutParams();
        rlparams3.topMargin = 1103 * screenHeight / 1280;
        rlparams3.height = 90 * screenHeight / 1280;
        pay10down_btn2.setLayoutParams(rlparams3);

        pay10down_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        pay10down_btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The pay type and amount arrive as strings in `info` and are parsed here at click
                // time, along with the book id.
                int paytype = Integer.parseInt(info.getDirectPayType());
                int paymoney = Integer.parseInt(info.getPayMoney());
                paytool.UserPay(paytype, paymoney, 11, Integer.parseInt(BookID), "");
            }
        });
        // The gift-pack button runs the recommendation operation from `info` only when one was
        // supplied.
        pay10down_btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (info != null && info.getLibaoRecom() != null) {
                    helper.HandleOp(info.getLibaoRecom());
                }
            }
        });
        //endregion

        //region 上报打点
        try {
            new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>() {
                @Override
                protected void onPostExecute(ObjectParsing<BaseParsing> actionResult) {
                    super.onPostExecute(actionResult);
                }

                @Override
                protected ObjectParsing<BaseParsing> doInBackground(
                        Object... params) {
                    return UserDataService.ReportAppComparePoint(ctx, "a6");
                }
            }.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //endregion
    }

    /**
     * Alternative pay layout: it shows the user's download-package count, a struck-through
     * original price and server-supplied tip and button texts; tapping the pay text reports "a7"
     * and opens payment with the yuedubipay scene.
     */
    private void InitToPay10UI2() {
        setContentView(R.layout.activity_down_pay10down2);

        //region 定义变量
        pay10down_cancel = (ImageView) findViewById(R.id.pay10down_cancel);
        pay10down_btn1 = (LinearLayout) findViewById(R.id.pay10down_btn1);
        pay10down_btn1_text = (TextView) findViewById(R.id.pay10down_btn1_text);
        pay10down_bookinfo = (LinearLayout) findViewById(R.id.pay10down_bookinfo);
        pay10down_bookinfo_img = (ImageView) findViewById(R.id.pay10down_bookinfo_img);
        pay10down_bookinfo_title = (TextView) findViewById(R.id.pay10down_bookinfo_title);
        pay10down_bookinfo_price = (TextView) findViewById(R.id.pay10down_bookinfo_price);
        TextView pay10down_tip_text = (TextView) findViewById(R.id.tv_tip);
        TextView pay10down_Ticket = (TextView) findViewById(R.id.pay10down_Ticket);
        //endregion

        //region 获取全局变量
        if (info != null && info.getBookImg() != null) {
            // A local ImageLoader shadows the field here; the image load itself works the same
            // way.
            ImageLoader loader = new ImageLoader(ctx, true);
            loader.loadImage(info.getBookImg(), pay10down_bookinfo_img);
            pay10down_bookinfo_title.setText(info.getBookName());
            pay10down_bookinfo_price.setText("原价：" + info.getDownMoney().toString() + "阅读币");
            // setFlags replaces the whole paint flag set with only strike-through, which is why
            // anti-aliasing is switched back on in the next line.
            pay10down_bookinfo_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            pay10down_bookinfo_price.getPaint().setAntiAlias(true);//抗锯齿
        }
        pay10down_Ticket.setText("我的下载包数量：" + info.getDownTicket());
        if (StringUtils.isNotNull(info.getPayTip())) {
            pay10down_tip_text.setText(info.getPayTip());
        }
        if (StringUtils.isNotNull(info.getPayBTNText())) {
            pay10down_btn1_text.setText(info.getPayBTNText());
        }

        //endregion

        //region 初始化布局以及绑定相关事件
        pay10down_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        pay10down_btn1_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>() {
                        @Override
                        protected void onPostExecute(ObjectParsing<BaseParsing> actionResult) {
                            super.onPostExecute(actionResult);
                        }

                        @Override
                        protected ObjectParsing<BaseParsing> doInBackground(
                                Object... params) {
                            return UserDataService.ReportAppComparePoint(ctx, "a7");
                        }
                    }.execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                helper.HandleOp(new BookShelfTopRecom("topay", "payscene=yuedubipay&bookid=" + BookID));
            }
        });
        //endregion

        //region 上报打点
        try {
            new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>() {
                @Override
                protected void onPostExecute(ObjectParsing<BaseParsing> actionResult) {
                    super.onPostExecute(actionResult);
                }

                @Override
                protected ObjectParsing<BaseParsing> doInBackground(
                        Object... params) {
                    return UserDataService.ReportAppComparePoint(ctx, "a6");
                }
            }.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //endregion
    }

    /**
     * Lets the user choose between spending a download package and spending reading coins; each
     * choice posts a purchase and routes the reply through HandleBuyResult.
     */
    private void InitToSelectBuyType() {
        setContentView(R.layout.activity_down_selectbuy);

        //region 定义变量
        center_title = (TextView) findViewById(R.id.center_title);
        header = (RelativeLayout) findViewById(R.id.header);
        selectdown_libao = (TextView) findViewById(R.id.selectdown_libao);
        selectdown_downinfo = (TextView) findViewById(R.id.selectdown_downinfo);
        selectdown_usebao = (RelativeLayout) findViewById(R.id.selectdown_usebao);
        selectdown_usemoney = (RelativeLayout) findViewById(R.id.selectdown_usemoney);
        selectdown_usebao_info = (TextView) findViewById(R.id.selectdown_usebao_info);
        selectdown_usemoney_info = (TextView) findViewById(R.id.selectdown_usemoney_info);
        //endregion

        //region 获取全局变量
        center_title.setText("选择下载方式");
        // Counts and prices are shown exactly as the server strings arrive in `info`.
        selectdown_usebao_info.setText("您还有" + info.getDownTicket() + "个下载包");
        selectdown_usemoney_info.setText("您还有" + info.getUserMoney() + "阅读币");
        selectdown_downinfo.setText("下载本书，仅需" + info.getDownMoney() + "阅读币,原价" + info.getBookMoney() + "阅读币，使用下载包下载更优惠，下载即可畅享阅读，随时随地阅读本书。");
        //endregion

        //region 根据下载包与阅读币数量调整下载按钮与布局
        if (info.getDownTicket().equalsIgnoreCase("0")) {
            selectdown_usebao.setVisibility(View.GONE);
        }
        if (Integer.parseInt(info.getUserMoney()) < Integer.parseInt(info.getDownMoney())) {
            selectdown_usemoney.setVisibility(View.INVISIBLE);
        }
        //endregion

        //region 初始化相关事件
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Goes through the handler, which opens user pay with the bookdown scene for this book.
        selectdown_libao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.sendEmptyMessage(10000650);
            }
        });
        // The package row sends buy type "1" and the coin row below sends "2"; onPostExecute runs
        // on the main thread, so HandleBuyResult can show toasts and start activities.
        selectdown_usebao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>() {
                    @Override
                    protected void onPostExecute(ObjectParsing<BaseParsing> parsing) {
                        super.onPostExecute(parsing);
                        HandleBuyResult(parsing);
                    }

                    @Override
                    protected ObjectParsing<BaseParsing> doInBackground(
                            Object... params) {
                        return BookDataService.UserBuyBookDownload(ctx, BookID, "1");
                    }
                }.execute();
            }
        });
        selectdown_usemoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>() {
                    @Override
                    protected void onPostExecute(ObjectParsing<BaseParsing> parsing) {
                        super.onPostExecute(parsing);
                        HandleBuyResult(parsing);
                    }

                    @Override
                    protected ObjectParsing<BaseParsing> doInBackground(
                            Object... params) {
                        return BookDataService.UserBuyBookDownload(ctx, BookID, "2");
                    }
                }.execute();
            }
        });
        //endregion
    }

    /**
     * Shows chapter price options in a grid. It loads prices for the starting chapter, tracks the
     * chosen option and whether the balance covers it, then buys or opens payment from the confirm
     * button.
     */
    private void InitToChapterBuyUI() {
        setContentView(R.layout.activity_down_chapterbuy);

        //region 初定义变量
        popup_header = (RelativeLayout) findViewById(R.id.popup_header);
        chapterbuy_startchapter = (TextView) findViewById(R.id.chapterbuy_startchapter);
        chapterbuy_usermoney = (TextView) findViewById(R.id.chapterbuy_usermoney);
        chapterbuy_gridview = (NoScrollGridView) findViewById(R.id.chapterbuy_gridview);
        chapterbuy_btn = (Button) findViewById(R.id.chapterbuy_btn);
        //endregion

        //region 初始化相关事件
        popup_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Code 0 fills the layout, code 888 runs the server's recommendation operation, and a null
        // reply shows a failure toast; other codes leave the layout unfilled.
        new AsyncTask<Object, Object, ObjectParsing<BookPriceInfo>>() {
            @Override
            protected void onPostExecute(ObjectParsing<BookPriceInfo> parsing) {
                super.onPostExecute(parsing);
                if (parsing != null) {
                    if (parsing.getCode() == 0) {
                        if (parsing.getData() != null) {
                            if (StringUtils.isNotNull(parsing.getData().getBeginChapterName())) {
                                chapterbuy_startchapter.setText("开始章节：" + parsing.getData().getBeginChapterName());
                            }
                            if (StringUtils.isNotNull(parsing.getData().getUserMoney())) {
                                usermoney = parsing.getData().getUserMoney();
                                chapterbuy_usermoney.setText("账户余额：" + usermoney + parsing.getData().getGoldName());
                                // The initial choice is the last price option, and the balance
                                // must strictly exceed its price: a balance of 100 against a price
                                // of 100 shows the recharge text.
                                if (Integer.parseInt(parsing.getData().getUserMoney()) > Integer.parseInt(parsing.getData().getChapterPriceList().get(parsing.getData().getChapterPriceList().size() - 1).getChapterPrice())) {
                                    chapterbuy_btn.setText("确定下载");
                                    hasenoughmoney = true;
                                } else {
                                    chapterbuy_btn.setText("余额不足，请充值");
                                    hasenoughmoney = false;
                                }
                            }
                            // The last option's buy type is the default, matching the preselected
                            // option below.
                            BuyType = parsing.getData().getChapterPriceList().get(parsing.getData().getChapterPriceList().size() - 1).getBuyType();
                            List<ChapterPriceList> list = parsing.getData().getChapterPriceList();
                            adapter = new ChapterBuyAdapter(ctx, null);
                            adapter.setList(list);
                            adapter.setGoldname(parsing.getData().getGoldName());
                            // Selection is 1-based; with four options "4" marks the last one, and
                            // grid clicks store position + 1 the same way.
                            adapter.setSelectedoption(String.valueOf(parsing.getData().getChapterPriceList().size()));
                            chapterbuy_gridview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (parsing.getCode() == 888) {
                        helper.HandleOp(parsing.getRecomop());
                    }
                } else {
                    CustomToAst.ShowToast(ctx, "订阅章节失败，请稍后再试");
                    LoadingPopUp.HidePopup();
                }
            }

            @Override
            protected ObjectParsing<BookPriceInfo> doInBackground(
                    Object... params) {
                return BookDataService.GetBookPriceInfo(ctx, BookID, chapterid, "bookdown");
            }
        }.execute();
        // Each tap re-evaluates affordability with the same strict comparison against the stored
        // balance and records that option's buy type.
        chapterbuy_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                ChapterPriceList item = (ChapterPriceList) adapter.getItem(arg2);
                if (Integer.parseInt(usermoney) > Integer.parseInt(item.getChapterPrice())) {
                    chapterbuy_btn.setText("确定下载");
                    hasenoughmoney = true;
                } else {
                    chapterbuy_btn.setText("余额不足，请充值");
                    hasenoughmoney = false;
                }
                BuyType = item.getBuyType();
                adapter.setSelectedoption(String.valueOf(arg2 + 1));
                adapter.notifyDataSetChanged();
            }
        });
        // With enough balance it buys using the recorded buy type; otherwise it opens payment with
        // the bookdown scene.
        chapterbuy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasenoughmoney == true) {
                    userbuybook(chapterid, BuyType);
                } else {
                    BookShelfTopRecom recom = new BookShelfTopRecom("topay","payscene=bookdown&bookid="+BookID);
                    helper.HandleOp(recom);
                }
            }
        });
        //endregion
    }
    //endregion

    private void userbuybook(String chapterid, String buytype) {
        new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>() {
            @Override
            protected void onPostExecute(ObjectParsing<BaseParsing> parsing) {
                super.onPostExecute(parsing);
                if (parsing == null) {
                    return;
                }
                // Code 0 starts the download, marks the user center for refresh and shows the
                // server message; code 888 shows it and runs the recommendation operation; code 1
                // only shows the message; other codes do nothing.
                if (parsing.getCode() == 0) {
                    ToDownload();
                    application.setUsercenterneedrefresh(true);
                    CustomToAst.ShowToast(BookDownloadBuyActivity.this, parsing.getMessage());
                    finish();
                } else if (parsing.getCode() == 888) {
                    CustomToAst.ShowToast(BookDownloadBuyActivity.this, parsing.getMessage());
                    helper.HandleOp(parsing.getRecomop());
                } else if (parsing.getCode() == 1) {
                    CustomToAst.ShowToast(BookDownloadBuyActivity.this, parsing.getMessage());
                }
            }

            @Override
            protected ObjectParsing<BaseParsing> doInBackground(
                    Object... params) {
                return BookDataService.UserBuyBook(BookDownloadBuyActivity.this, BookID, chapterid, buytype);
            }
        }.execute();
    }

    /**
     * Shared result handler for both select-buy choices. A missing `info` or reply shows the same
     * toast. Code 0 downloads; codes 1 and 777 show the server message and leave the screen open
     * for another choice; code 888 shows it, runs the recommendation operation and closes.
     */
    private void HandleBuyResult(ObjectParsing<BaseParsing> parsing) {
        if (info == null) {
            CustomToAst.ShowToast(ctx, "书籍下载信息获取失败，无法下载，请稍后再试");
        } else if (parsing == null) {
            CustomToAst.ShowToast(ctx, "书籍下载信息获取失败，无法下载，请稍后再试");
        } else if (parsing.getCode() == 0) {
            ToDownload();
        } else if (parsing.getCode() == 1) {
            CustomToAst.ShowToast(ctx, parsing.getMessage());
        } else if (parsing.getCode() == 777) {
            CustomToAst.ShowToast(ctx, parsing.getMessage());
        } else if (parsing.getCode() == 888) {
            CustomToAst.ShowToast(ctx, parsing.getMessage());
            helper.HandleOp(parsing.getRecomop());
            finish();
        }
    }

    /**
     * Every success path ends here; it passes the book id, name and both flags received in
     * onCreate to the download screen.
     */
    private void ToDownload() {
        Intent intent = new Intent(ctx, BookDownloadActivity.class);
        intent.putExtra("BookID", BookID);
        intent.putExtra("BookName", BookName);
        intent.putExtra("HideOpenBook", hideopenbook);
        intent.putExtra("isreadactivity", isreadactivity);
        ctx.startActivity(intent);
        // The transition override comes straight after startActivity, which is when Android
        // applies it to the switch just started.
        ShowActivityAnmi(this);
        finish();
    }

    /**
     * The annotation tells lint that overridePendingTransition needs API level 5 or higher.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private void ShowActivityAnmi(Activity act) {
        act.overridePendingTransition(R.anim.popupshow, android.R.anim.fade_out);
    }


    /**
     * Left empty; listeners are bound inside whichever layout method HandlePageData chooses.
     */
    @Override
    public void InitListener() {
    }

    /**
     * Left empty; data loading starts from InitUI on the first focus gain.
     */
    @Override
    public void InitData() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The flag is cleared before InitUI, so later focus gains, such as after a popup or a
        // returning pay screen, don't fetch again.
        if (hasFocus && isload) {
            isload = false;
            InitUI();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 with data is handled; the try absorbs a missing extras bundle, and
        // the pay result is passed through the handler to the pay utility.
        if (resultCode == 1 && data != null) {
            try {
                String msginfo = data.getExtras().getString("pay_result");
                Message msg = new Message();
                msg.what = 10000624;
                msg.obj = msginfo;
                callback.sendMessage(msg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        try {
            //region 释放背景图
            if (backgroundrl != null && backgroundrl.getBackground() != null) {
                BitmapDrawable bd = (BitmapDrawable) backgroundrl.getBackground();
                backgroundrl.setBackgroundResource(0);
                if (bd != null) {
                    bd.setCallback(null);
                    bd.getBitmap().recycle();
                }
            }
            //endregion

            //region 释放其它资源
            if (paytool != null) {
                // Releases whatever InitUtility set up in onCreate; super.onDestroy runs last,
                // even when cleanup throws.
                paytool.UnInitUtility(ctx);
            }
            //endregion
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }
}
