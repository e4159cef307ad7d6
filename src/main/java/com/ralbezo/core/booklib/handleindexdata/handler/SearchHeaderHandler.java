/*
 * Builds a search bar from a LinksInfo item whose TagPlusData can preset the keyword, hide the
 * back button and choose how a search is dispatched. A query goes out as the op string
 * "listtype=v4.searchresult&keyword=<text>". It is sent either as message 10000003 on the callback
 * Handler, or, from the keyboard search key when usecurrentpage is not "true", as a "commonpage"
 * op through the CommandHelper. The usecurrentpage field is set in HandleIndexData and read later
 * by the listeners.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DisplayUtil;
import com.ralbezo.core.booklib.utility.FastClickUtil;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.StringUtils;

import java.util.HashMap;

public class SearchHeaderHandler implements IHandleIndexData {

    /**
     * Only assigned when TagPlusData contains the key, so a value from an earlier call on the same
     * instance carries over to later views.
     */
    private String usecurrentpage = "";

    @Override
    public String HandlerName() {
        return "v4.searchheader";
    }

    @Override
    public View HandleIndexData(final Context ctx, final CommandHelper helper, LayoutInflater inflater, IIndexDataItem dataitem, final Handler callback) {
        final LinksInfo item = (LinksInfo) dataitem;
        View view = inflater.inflate(R.layout.part_searchtop,null);
        final EditText searchedit = (EditText) view.findViewById(R.id.searchedit);
        RelativeLayout btn_back = (RelativeLayout) view.findViewById(R.id.btn_back);
        final RelativeLayout btn_search = (RelativeLayout) view.findViewById(R.id.btn_search);
        final RelativeLayout btn_del = (RelativeLayout) view.findViewById(R.id.btn_del);

        LinearLayout layout1 = view.findViewById(R.id.search_firstfocus);

        LinearLayout relativeLayout1 = (LinearLayout) view.findViewById(R.id.relativeLayout1);
        // TagPlusData must be non-null, since equalsIgnoreCase is called on it.
        if (!item.getTagPlusData().equalsIgnoreCase("")) {
            HashMap<String,String> paramters = LeDuUtil.GetPara(item.getTagPlusData(),"&");
            // A missing keyword falls back to a fixed default, so the hint below shows only when
            // the parameter is present but judged empty by StringUtils.isNotNull.
            String keyword = LeDuUtil.GetParaValue(paramters,"keyword","特种兵");
            String hideback = LeDuUtil.GetParaValue(paramters,"hideback","false");
            if (paramters.containsKey("usecurrentpage")) {
                usecurrentpage = LeDuUtil.GetParaValue(paramters, "usecurrentpage", "");
            }
            if (StringUtils.isNotNull(keyword))
                searchedit.setText(keyword);
            else
                searchedit.setHint("请输入书名或者作者名");
            // Any non-empty hideback hides the back button. A missing hideback defaults to
            // "false", which is also non-empty, so any non-empty TagPlusData takes this branch.
            if (!hideback.equalsIgnoreCase("")) {
                btn_back.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout1.getLayoutParams();
                // With the back button gone, the search field gets 15dp on each side and is
                // centered.
                params.leftMargin = DisplayUtil.dip2px(ctx, 15);
                params.rightMargin = DisplayUtil.dip2px(ctx, 15);
                params.gravity = Gravity.CENTER;
                relativeLayout1.setLayoutParams(params);
            }
        }
        else
        {
            // The back button gets a listener only when TagPlusData is empty.
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing only applies when the view was built with an Activity context.
                    // Otherwise the tap does nothing.
                    if (ctx instanceof Activity)
                        ((Activity) ctx).finish();
                }
            });
        }



        searchedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus)
                {
                    btn_del.setVisibility(View.VISIBLE);
                }
            }
        });

        // Reacts to focus gain, not to a click. Once the delete button takes focus, it clears the
        // text, hides itself and hands focus back to the edit field.
        btn_del.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus)
                {
                    searchedit.setText("");
                    searchedit.setHint("请输入书名或者作者名");
                    btn_del.setVisibility(View.GONE);
                    searchedit.requestFocus();
                }
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FastClickUtil.isonclick is a shared static gate. It is cleared before
                // dispatching so that further taps are ignored, and it is set back here only when
                // the input is empty. After a dispatched search, code outside this listener must
                // set it back.
                if(FastClickUtil.isonclick) {
                    FastClickUtil.setIsonclick(false);
                    String key = searchedit.getText().toString();
                    if (StringUtils.isNotNull(key)) {
                        if (StringUtils.isNotNull(usecurrentpage) && usecurrentpage.equalsIgnoreCase("true")) {
                            // Example: typing abc sends obj "listtype=v4.searchresult&keyword=abc"
                            // with what 10000003. The keyword is concatenated as typed.
                            String OpPara="listtype=v4.searchresult&keyword="+key;
                            Message message = new Message();
                            message.obj = OpPara;
                            message.what = 10000003;
                            callback.sendMessage(message);
                        } else {
                            String OpPara="listtype=v4.searchresult&keyword="+key;
                            Message message = new Message();
                            message.obj = OpPara;
                            message.what = 10000003;
                            callback.sendMessage(message);
                        }
                    } else {
                        FastClickUtil.setIsonclick(true);
                        CustomToAst.showCentreToast(ctx, "请先输入搜索关键字", Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        searchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action is consumed (returns true). Other actions return
                // false so the default editor handling still applies.
                if(i == EditorInfo.IME_ACTION_SEARCH)
                {
                    String key = searchedit.getText().toString();
                    if (StringUtils.isNotNull(key)) {
                        if (StringUtils.isNotNull(usecurrentpage) && usecurrentpage.equalsIgnoreCase("true")) {
                            String OpPara="listtype=v4.searchresult&keyword="+key;
                            Message message = new Message();
                            message.obj = OpPara;
                            message.what = 10000003;
                            callback.sendMessage(message);

                        } else {
                            // Outside current-page mode, the same op string is wrapped in a
                            // "commonpage" recom and handed to the CommandHelper instead of the
                            // callback.
                            BookShelfTopRecom recom = new BookShelfTopRecom();
                            recom.setRecomOp("commonpage");
                            recom.setOpPara("listtype=v4.searchresult&keyword=" + key);
                            helper.HandleOp(recom);
                        }
                    } else {
                        CustomToAst.showCentreToast(ctx, "请先输入搜索关键字", Toast.LENGTH_SHORT);
                    }
                    return  true;
                }
                else
                    return false;
            }
        });
        return view;
    }
}
