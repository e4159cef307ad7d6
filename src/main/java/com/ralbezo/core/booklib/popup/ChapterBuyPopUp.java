/*
 * Shows a full-screen popup that offers up to four purchase options for one chapter of a book, and
 * sends the option the user picks to the server. The constructor stores the book id, the chapter,
 * the price info and the caller's Handler, inflates the layout and then runs the three Init steps.
 * InitPopupUI looks up the four option rows, InitPopupData fills them from the price list and
 * gives each the same click listener, and InitPopupListener lets the header close the popup. A
 * click turns the tapped row into a buy type, calls BookDataService.UserBuyBook in an AsyncTask
 * and acts on the result code on the UI thread. The static instance field points at the last popup
 * built, so HidePopup can dismiss it from anywhere.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.ChapterPriceList;
import com.ralbezo.core.booklib.entity.book.BookChapter;
import com.ralbezo.core.booklib.entity.book.BookPriceInfo;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.FastClickUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.webservice.BookDataService;

public class ChapterBuyPopUp extends BasePopUp {

    /**
     * The batch1 to batch4 rows match entries 0 to 3 of the price list in order, and each row has
     * its own text and image view filled from that entry.
     */
    private LinearLayout batch1, batch2, batch3, batch4, discountpanel2;
    private RelativeLayout popupheader;
    private ImageView batch1_img, batch2_img, batch3_img,batch4_img;
    private TextView batch1_text, batch2_text, batch3_text,batch4_text;

    /**
     * Each constructor run overwrites this with the newest popup. HidePopup and ClearInstance set
     * it back to null.
     */
    public static ChapterBuyPopUp instance = null;
    private ImageLoader loader = null;
    private BookChapter buychapter;
    private String bookid;
    private CommandHelper helper=null;
    private BookPriceInfo priceinfo=null;
    /**
     * The caller's Handler gets message 40000021 when the popup is dismissed. It is also passed to
     * the CommandHelper created below.
     */
    private Handler handler;

    public ChapterBuyPopUp(Context context,Handler callback,String bookid, BookChapter c, BookPriceInfo chapterbuyinfo) {
        super(context);
        super.Init();
        ctx = context;
        inflater = LayoutInflater.from(ctx);
        buychapter = c;
        handler = callback;
        priceinfo=chapterbuyinfo;
        this.bookid=bookid;
        popupview=inflater.inflate(R.layout.popup_chapterbuy,null);
        setContentView(popupview);
        instance = this;
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(ctx.getResources().getDrawable(R.color.bantouming_background));
        // A background drawable, together with outside-touchable and focusable, lets a tap outside
        // the popup or the back key dismiss it, and that fires the dismiss listener set at the end
        // of the constructor.
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        // These let the popup window resize for the soft keyboard instead of being covered by it.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.popup_anim);
        // The helper and the loader are created before the Init calls, because the data code loads
        // images through the loader and the click code passes server operations to the helper.
        helper=new CommandHelper(ctx,handler);
        loader=new ImageLoader(ctx,true);
        InitUI();
        InitData();
        InitListener();
        // Every dismissal, whatever caused it, sends 40000021 to the caller through this listener.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                    handler.sendEmptyMessage(40000021);
            }
        });
    }

    @Override
    public void InitPopupUI() {
        popupheader=(RelativeLayout)popupview.findViewById(R.id.popup_header);
        discountpanel2=(LinearLayout)popupview.findViewById(R.id.discountpanel2);
        discountpanel2.setVisibility(View.GONE);
        batch1=(LinearLayout)popupview.findViewById(R.id.batch1);
        batch2=(LinearLayout)popupview.findViewById(R.id.batch2);
        batch3=(LinearLayout)popupview.findViewById(R.id.batch3);
        batch4=(LinearLayout)popupview.findViewById(R.id.batch4);
        batch1_text=(TextView)popupview.findViewById(R.id.batch1_text);
        batch2_text=(TextView)popupview.findViewById(R.id.batch2_text);
        batch3_text=(TextView)popupview.findViewById(R.id.batch3_text);
        batch4_text=(TextView)popupview.findViewById(R.id.batch4_text);
        batch1_img=(ImageView)popupview.findViewById(R.id.batch1_img);
        batch2_img=(ImageView)popupview.findViewById(R.id.batch2_img);
        batch3_img=(ImageView)popupview.findViewById(R.id.batch3_img);
        batch4_img=(ImageView)popupview.findViewById(R.id.batch4_img);
    }

    @Override
    public void InitPopupData() {
        // The rows are filled according to the list size. With 1 entry, only batch1 is filled and
        // batch2 becomes INVISIBLE, so it still takes up its space. With 2 entries, batch1 and
        // batch2 are filled. With 3 or 4 entries, discountpanel2 is shown and the rows are filled
        // up to batch3 or batch4. Each filled row is tagged with its price entry.
        if (priceinfo.getChapterPriceList().size()==1){
            discountpanel2.setVisibility(View.GONE);
            batch1_text.setText(priceinfo.getChapterPriceList().get(0).getPriceName());
            // The discount image is requested only when StringUtils says its address string is not
            // null. Otherwise the image view keeps whatever the layout gave it.
            if (StringUtils.isNotNull(priceinfo.getChapterPriceList().get(0).getDiscountImg()))
                loader.loadImage(priceinfo.getChapterPriceList().get(0).getDiscountImg(),batch1_img);
            batch1.setTag(priceinfo.getChapterPriceList().get(0));
            batch2.setVisibility(View.INVISIBLE);
        }else if (priceinfo.getChapterPriceList().size()==2){
            batch1_text.setText(priceinfo.getChapterPriceList().get(0).getPriceName());
            if (StringUtils.isNotNull(priceinfo.getChapterPriceList().get(0).getDiscountImg()))
                loader.loadImage(priceinfo.getChapterPriceList().get(0).getDiscountImg(),batch1_img);
            batch1.setTag(priceinfo.getChapterPriceList().get(0));
            batch2_text.setText(priceinfo.getChapterPriceList().get(1).getPriceName());
            if (StringUtils.isNotNull(priceinfo.getChapterPriceList().get(1).getDiscountImg()))
                loader.loadImage(priceinfo.getChapterPriceList().get(1).getDiscountImg(),batch2_img);
            batch2.setTag(priceinfo.getChapterPriceList().get(1));
        }else if(priceinfo.getChapterPriceList().size()==3){
            discountpanel2.setVisibility(View.VISIBLE);
            batch1_text.setText(priceinfo.getChapterPriceList().get(0).getPriceName());
            if (StringUtils.isNotNull(priceinfo.getChapterPriceList().get(0).getDiscountImg()))
                loader.loadImage(priceinfo.getChapterPriceList().get(0).getDiscountImg(),batch1_img);
            batch1.setTag(priceinfo.getChapterPriceList().get(0));
            batch2_text.setText(priceinfo.getChapterPriceList().get(1).getPriceName());
            if (StringUtils.isNotNull(priceinfo.getChapterPriceList().get(1).getDiscountImg()))
                loader.loadImage(priceinfo.getChapterPriceList().get(1).getDiscountImg(),batch2_img);
            batch2.setTag(priceinfo.getChapterPriceList().get(1));
            batch3_text.setText(priceinfo.getChapterPriceList().get(2).getPriceName());
            if (StringUtils.isNotNull(priceinfo.getChapterPriceList().get(2).getDiscountImg()))
                loader.loadImage(priceinfo.getChapterPriceList().get(2).getDiscountImg(),batch3_img);
            batch3.setTag(priceinfo.getChapterPriceList().get(2));

        }else if(priceinfo.getChapterPriceList().size()==4){
            discountpanel2.setVisibility(View.VISIBLE);
            batch1_text.setText(priceinfo.getChapterPriceList().get(0).getPriceName());
            if (StringUtils.isNotNull(priceinfo.getChapterPriceList().get(0).getDiscountImg()))
                loader.loadImage(priceinfo.getChapterPriceList().get(0).getDiscountImg(),batch1_img);
            batch1.setTag(priceinfo.getChapterPriceList().get(0));
            batch2_text.setText(priceinfo.getChapterPriceList().get(1).getPriceName());
            if (StringUtils.isNotNull(priceinfo.getChapterPriceList().get(1).getDiscountImg()))
                loader.loadImage(priceinfo.getChapterPriceList().get(1).getDiscountImg(),batch2_img);
            batch2.setTag(priceinfo.getChapterPriceList().get(1));
            batch3_text.setText(priceinfo.getChapterPriceList().get(2).getPriceName());
            if (StringUtils.isNotNull(priceinfo.getChapterPriceList().get(2).getDiscountImg()))
                loader.loadImage(priceinfo.getChapterPriceList().get(2).getDiscountImg(),batch3_img);
            batch3.setTag(priceinfo.getChapterPriceList().get(2));
            batch4_text.setText(priceinfo.getChapterPriceList().get(3).getPriceName());
            if (StringUtils.isNotNull(priceinfo.getChapterPriceList().get(3).getDiscountImg()))
                loader.loadImage(priceinfo.getChapterPriceList().get(3).getDiscountImg(),batch4_img);
            batch4.setTag(priceinfo.getChapterPriceList().get(3));
        }
        // All four rows get the listener whatever the list size. The listener picks the entry from
        // the view id, not from the tag.
        batch1.setOnClickListener(BTNClickListener);
        batch2.setOnClickListener(BTNClickListener);
        batch3.setOnClickListener(BTNClickListener);
        batch4.setOnClickListener(BTNClickListener);
    }

    @Override
    public void InitPopupListener() {
        // A tap on the header closes the popup only while it is showing, then notifies the caller
        // directly as well.
        popupheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowing()) {
                    dismiss();
                    handler.sendEmptyMessage(40000021);
                }
            }
        });
    }

    @Override
    public BasePopUp GetInstance() {
        return instance;
    }

    @Override
    public void ClearInstance() {
        instance=null;
    }


    @Override
    public void HideCurrentPopup() {
        HidePopup();
    }

    /**
     * Dismisses the recorded popup only if one exists and is showing, then clears the reference.
     * If dismiss throws, the exception is swallowed and instance is left set.
     */
    public static void HidePopup() {
        try {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
                instance = null;
            }
        } catch (Exception e) {
        }
    }
    private View.OnClickListener BTNClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Three guards run in order: price info not loaded, no network, and a too-quick repeat
            // tap as judged by FastClickUtil. Each one returns without sending a request, and the
            // first two show a toast first.
            if (priceinfo==null){
                CustomToAst.ShowToast(ctx,"书籍信息尚未加载完成，请稍后再试");
                return;
            }if (!NetStatus.isNetworkAvailable(ctx)){
                CustomToAst.ShowToast(ctx,"没有连接到网络或者网络信号不好，请稍后再试");
                return;
            }
            if(FastClickUtil.isFastDoubleClick()) {
                return;
            }
            String buytype="";
            // The ids batch1 to batch4 select list indices 0 to 3, and any other view falls back
            // to index 0. For example, tapping batch3 sends the buy type of entry 2.
            if (v.getId()==R.id.batch1){
                buytype=priceinfo.getChapterPriceList().get(0).getBuyType();
            }else if (v.getId()==R.id.batch2){
                buytype=priceinfo.getChapterPriceList().get(1).getBuyType();
            }else if (v.getId()==R.id.batch3){
                buytype=priceinfo.getChapterPriceList().get(2).getBuyType();
            }else if (v.getId()==R.id.batch4){
                buytype=priceinfo.getChapterPriceList().get(3).getBuyType();
            }else{
                buytype=priceinfo.getChapterPriceList().get(0).getBuyType();
            }
            // The buy type is copied into a final local variable so the anonymous AsyncTask can
            // capture it.
            final String finalBuytype = buytype;

            // doInBackground makes the network call off the UI thread, and onPostExecute handles
            // the result on the UI thread. Code 0 means success. Code 888 shows the message and
            // passes getRecomop to CommandHelper. Code 1 only shows the message. Any other code
            // does nothing.
            new AsyncTask<Object,Object,ObjectParsing<BaseParsing>>(){
                @Override
                protected void onPostExecute(ObjectParsing<BaseParsing> parsing) {
                    super.onPostExecute(parsing);
                    if (parsing.getCode()==0){
                        // On success, the user center is marked as needing a refresh, the server
                        // message is shown, the popup closes and the caller is notified.
                        application.setUsercenterneedrefresh(true);
                        CustomToAst.ShowToast(ctx,parsing.getMessage());
                        ChapterBuyPopUp.this.dismiss();
                        handler.sendEmptyMessage(40000021);
                    }else if (parsing.getCode()==888){
                        CustomToAst.ShowToast(ctx,parsing.getMessage());
                        helper.HandleOp(parsing.getRecomop());
                    }else if (parsing.getCode()==1){
                        CustomToAst.ShowToast(ctx,parsing.getMessage());
                    }
                }
                @Override
                protected ObjectParsing<BaseParsing> doInBackground(Object... params) {
                    // Sends the stored book id, the id of the chapter given to the constructor and
                    // the buy type of the tapped row.
                    return BookDataService.UserBuyBook(ctx,bookid,buychapter.getChapterID(), finalBuytype);
                }
            }.execute();
        }
    };
}
