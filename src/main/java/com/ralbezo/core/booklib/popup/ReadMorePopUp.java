/*
 * Shows the reader's more menu and routes its two taps. Settings posts Constant.Msg_Read_Settings
 * to the caller's Handler and leaves the menu open. The book-page entry asks the caller's
 * CommandHelper to open the page for bookid and then hides the menu. Handler, helper and bookid
 * are stored as given, and the static instance with HidePopup lets other code close the menu.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BasePopUp;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.utility.Constant;

/**
 * The reader's "more" menu: reading settings (sends 10000007 to the handler, which opens them)
 * and the book's page.
 */
public class ReadMorePopUp extends BasePopUp {

    /**
     * The most recently constructed menu, overwritten by each constructor and cleared by HidePopup
     * or ClearInstance.
     */
    public static ReadMorePopUp instance = null;
    private Handler callback;
    private CommandHelper helper;
    private String bookid;
    private TextView readmore_setting, readmore_bookpage;

    public ReadMorePopUp(Context ctx, Handler callback, CommandHelper helper, String bookid) {
        super(ctx);
        super.Init();
        this.ctx = ctx;
        this.callback = callback;
        this.helper = helper;
        this.bookid = bookid;
        this.inflater = LayoutInflater.from(ctx);
        this.popupview = inflater.inflate(R.layout.popup_readmore, null);
        this.setContentView(popupview);
        instance = this;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.white_color)));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        InitUI();
        InitData();
        InitListener();
    }

    @Override
    public void InitPopupUI() {
        readmore_setting = (TextView) popupview.findViewById(R.id.readmore_setting);
        readmore_bookpage = (TextView) popupview.findViewById(R.id.readmore_bookpage);
    }

    @Override
    public void InitPopupData() {
    }

    @Override
    public void InitPopupListener() {
        readmore_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu stays shown after this message; nothing in this class closes it on this
                // path.
                callback.sendEmptyMessage(Constant.Msg_Read_Settings);
            }
        });
        readmore_bookpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is requested before the hide, so the page opens even if HidePopup
                // finds nothing showing.
                helper.ToBookPageActivity(bookid);
                HideCurrentPopup();
            }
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

    /**
     * Clears instance only when it dismisses a showing menu; with no menu shown it does nothing.
     */
    public static void HidePopup() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
            instance = null;
        }
    }
}
