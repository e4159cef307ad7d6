/*
 * Shows a full-screen list of books recommended for one book id and hands the chosen book to the
 * caller's Handler. Construction inflates the layout, creates a CommandHelper on the same Handler
 * and runs the init steps. The UI step builds the adapter, the data step starts an AsyncTask that
 * fetches the list over HTTP, and the listener step wires the close button and item clicks. When
 * the response arrives on the main thread, HandlePageData fills the tip and attaches the adapter.
 * Picking a book makes sure a stored TagBooksInfo exists for it, posts it to the Handler and
 * closes the popup.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BasePopUp;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.adapter.BookListRecommendAdapter;
import com.ralbezo.core.booklib.bean.BookInfo;
import com.ralbezo.core.booklib.bean.BookRecomBookListInfo;
import com.ralbezo.core.booklib.bean.TagBooksInfo;
import com.ralbezo.core.booklib.utility.Constant;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;

import java.util.List;

import org.json.JSONObject;

public class RecommendBookPopUp extends BasePopUp{

    public static RecommendBookPopUp instance;
    private CommandHelper helper = null;
    private String bookid = "0";

    // 控件
    private ImageView popup_close;
    private TextView popup_tip;
    private RecyclerView recyclerview;

    private BookListRecommendAdapter adapter = null;
    private Handler callback;

    public RecommendBookPopUp(Context context,Handler callback,String bookid) {
        super(context);
        super.Init();
        this.ctx = context;
        this.callback = callback;
        this.bookid = bookid;

        inflater = LayoutInflater.from(ctx);
        helper = new CommandHelper(ctx,callback);
        popupview = inflater.inflate(R.layout.popup_recommendbook, null);
        this.setContentView(popupview);
        //记录当前页面
        instance = this;
        //设置宽高
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setClippingEnabled(false);
        // Outside touches and focus are off, so a tap beside the content does not close it. Within
        // this class only the close button or a picked item closes it.
        this.setOutsideTouchable(false);
        this.setTouchable(true);
        this.setFocusable(false);

        // 初始化/也可单独拉出来调用
        InitUI();
        InitData();
        InitListener();
    }

    @Override
    public void InitPopupUI() {
        popup_close = popupview.findViewById(R.id.popup_close);
        popup_tip = popupview.findViewById(R.id.popup_tip);
        recyclerview = popupview.findViewById(R.id.recyclerview);

        // The adapter is created here but attached to the RecyclerView only in HandlePageData,
        // once a non-empty list arrives. It must exist before InitPopupListener sets its item
        // click handler.
        adapter = new BookListRecommendAdapter(R.layout.item_bookliststyle3);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL,false);
        recyclerview.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void InitPopupData() {
        getbookrecombooklist();
    }

    @Override
    public void InitPopupListener() {
        popup_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideCurrentPopup();
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            BookInfo item = (BookInfo)adapter.getData().get(position);

            // Reuses the stored record for this book id when one exists. Otherwise it saves a new
            // one with book type "2", an empty path and an empty last-read chapter, then reads it
            // back so the message carries the stored row.
            TagBooksInfo model = TagBooksInfo.GetBookInfoByBookID(item.getId());
            if (model == null){
                TagBooksInfo info = new TagBooksInfo();
                info.setBookID(item.getId());
                info.setBookImg(item.getBookimg());
                info.setBookTitle(item.getBookname());
                info.setLastReadChapterID("");
                info.setBookType("2");
                info.setBookPath("");
                info.SaveToDB(info);

                // 重新获取刚保存的数据
                model = TagBooksInfo.GetBookInfoByBookID(item.getId());

                // If the read-back still finds nothing, a toast is shown and the popup stays open
                // without sending any message.
                if (model == null){
                    CustomToAst.ShowToast(ctx,"保存书籍数据出错，无法继续操作，请稍后重试");
                    return ;
                }
            }

            // The receiver gets what Msg_BookAndChapter_Update with the TagBooksInfo in obj.
            Message message = new Message();
            message.obj = model;
            message.what = Constant.Msg_BookAndChapter_Update;
            callback.sendMessage(message);

            HideCurrentPopup();
        });
    }

    @Override
    public BasePopUp GetInstance() {
        return instance;
    }

    @Override
    public void ClearInstance() {
        instance = null;
    }

    @Override
    public void HideCurrentPopup() {
        HidePopup();
    }


    public static void HidePopup(){
        try{
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
                instance = null;
            }
        }catch (Exception er){
            er.printStackTrace();
        }
    }


    private void getbookrecombooklist() {
        // Builds "bookid=<id>", e.g. "bookid=123". SignUtility turns this into a signed parameter
        // string, which LeDuUtility uses to build the request URL for the book endpoint.
        String params = "";
        params += "bookid=" + bookid;
        String signstr = SignUtility.GetRequestParams(ctx,true,"getbookrecombooklist",params);
        final String requesturl = LeDuUtility.getcommonRequestUrl(ctx,"book",true,signstr);

        new AsyncTask<Object, Object, String>() {

            @Override
            protected void onPostExecute(String data) {
                try {
                    // Runs on the main thread with the body returned by doInBackground. Both
                    // "code" and "message" must be present, since getString throws otherwise. For
                    // example, {"code":"0","message":"ok","data":{...}} reaches HandlePageData,
                    // while a code other than "0" shows the message as a toast. Unparseable bodies
                    // are only printed, leaving the list empty.
                    JSONObject rootObject = new JSONObject(data);
                    String mcode = rootObject.getString("code");
                    String mmsg = rootObject.getString("message");

                    if (mcode.equalsIgnoreCase("0")){
                        String bookStr = rootObject.getString("data");
                        BookRecomBookListInfo infoList = com.alibaba.fastjson.JSONObject.parseObject(bookStr, BookRecomBookListInfo.class);
                        HandlePageData(infoList);
                    }else{
                        CustomToAst.ShowToast(ctx,mmsg);
                    }
                } catch (Exception er) {
                    er.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Object... objects) {
                // Runs on a background thread. The URL was captured as a final local so this
                // anonymous task can read it.
                return NetUtility.request_get(requesturl);
            }
        }.execute();
    }


    public void HandlePageData(BookRecomBookListInfo model) {
        // Ignores a null model. A tip that fails StringUtility.isNotNull leaves the layout's own
        // tip text in place.
        if (model == null) {
            return ;
        }
        if (StringUtility.isNotNull(model.getTip())){
            popup_tip.setText(model.getTip());
        }

        // With a null or empty book list the adapter is never attached and the list stays blank.
        // Otherwise setNewData replaces any earlier items before the adapter is set.
        if (model.getBooklist() != null && model.getBooklist().size() > 0) {
            List<BookInfo> list = model.getBooklist();
            adapter.setNewData(list);
            recyclerview.setAdapter(adapter);
        }
    }
}
