/*
 * Shows a four-item chooser built from the views readsex_0 to readsex_3. An item's array index, as
 * a string, is its code. InitPopupData colours the item whose code equals the passed readsex. Each
 * click posts Constant.Msg_Discover_Readsex with its code to the caller's Handler, then hides the
 * popup. The dismiss listener posts Constant.Msg_Discover_Arrow_Change on every close, so a pick
 * sends both messages, in that order.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BasePopUp;
import com.ralbezo.core.booklib.utility.Constant;

/**
 * Picks the reading preference of the discover feed: 0 all, 1 male, 2 female, 3 suspense; the
 * current one is marked. A pick sends 10000005 with its code to the handler; closing sends
 * 10000006.
 */
public class ReadsexPopUp extends BasePopUp {

    public static ReadsexPopUp instance = null;
    private Handler callback;
    private String readsex;
    /**
     * Index i holds readsex_i and the same index becomes the code, so reordering these lookups
     * changes which code each view sends.
     */
    private TextView[] items = new TextView[4];

    public ReadsexPopUp(Context ctx, Handler callback, String readsex) {
        super(ctx);
        super.Init();
        this.ctx = ctx;
        this.callback = callback;
        this.readsex = readsex;
        this.inflater = LayoutInflater.from(ctx);
        this.popupview = inflater.inflate(R.layout.popup_readsex, null);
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
        items[0] = (TextView) popupview.findViewById(R.id.readsex_0);
        items[1] = (TextView) popupview.findViewById(R.id.readsex_1);
        items[2] = (TextView) popupview.findViewById(R.id.readsex_2);
        items[3] = (TextView) popupview.findViewById(R.id.readsex_3);
    }

    @Override
    public void InitPopupData() {
        for (int i = 0; i < items.length; i++) {
            // Example: readsex "2" paints items[2] with color_FF6400 and the rest with
            // color_333333; null, or any value other than "0" to "3", marks none.
            items[i].setTextColor(ctx.getResources().getColor(String.valueOf(i).equals(readsex) ? R.color.color_FF6400 : R.color.color_333333));
        }
    }

    @Override
    public void InitPopupListener() {
        for (int i = 0; i < items.length; i++) {
            // Built on each pass as a final String so the anonymous listener can capture it;
            // tapping items[3] sends "3".
            final String code = String.valueOf(i);
            items[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = Constant.Msg_Discover_Readsex;
                    msg.obj = code;
                    callback.sendMessage(msg);
                    HideCurrentPopup();
                }
            });
        }
        // Registered on the window itself, so it fires for a tap outside as well as after a pick.
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                callback.sendEmptyMessage(Constant.Msg_Discover_Arrow_Change);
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
        // Dismiss runs before instance is cleared, so the dismiss listener's message goes out
        // while instance still points at this popup.
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
            instance = null;
        }
    }
}
