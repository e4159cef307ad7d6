/*
 * Builds a confirmation popup for turning the whole coin balance into cash. The constructor
 * inflates popup_exchange, sizes the window and calls InitUI, InitData and InitListener after
 * popupview and info are set, because the InitPopup overrides read both. The data step writes the
 * balance and its cash value from the bean's string fields. Confirm posts
 * Constant.Msg_Exchange_Confirm with the balance to the caller's Handler. The newest popup sits in
 * the static instance, which HidePopup dismisses and clears, so other code can close it without a
 * reference.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BasePopUp;
import com.ralbezo.core.booklib.bean.DaiBiMoneyExchangeInfoBean;
import com.ralbezo.core.booklib.utility.Constant;

/**
 * Asks to exchange the user's coins for cash at the given rate. Confirming sends 10000016 to the
 * handler with the coins to exchange (the whole balance) as an Integer.
 */
public class ExchangePopUp extends BasePopUp {

    /**
     * Holds the most recently constructed popup, since each constructor overwrites it; within this
     * class only HidePopup and ClearInstance set it back to null.
     */
    public static ExchangePopUp instance = null;
    private Handler callback;
    private DaiBiMoneyExchangeInfoBean info;
    private TextView popup_title, popup_intro, popup_cancel, popup_confirm;

    public ExchangePopUp(Context ctx, Handler callback, DaiBiMoneyExchangeInfoBean info) {
        super(ctx);
        super.Init();
        this.ctx = ctx;
        this.callback = callback;
        this.info = info;
        this.inflater = LayoutInflater.from(ctx);
        this.popupview = inflater.inflate(R.layout.popup_exchange, null);
        this.setContentView(popupview);
        instance = this;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.white_color)));
        this.setOutsideTouchable(true);
        // Focusable and outside-touchable together let a tap outside or Back dismiss the window
        // through PopupWindow itself, and that path does not pass through HidePopup, so it leaves
        // instance set.
        this.setFocusable(true);
        InitUI();
        InitData();
        InitListener();
    }

    @Override
    public void InitPopupUI() {
        popup_title = (TextView) popupview.findViewById(R.id.popup_title);
        popup_intro = (TextView) popupview.findViewById(R.id.popup_intro);
        popup_cancel = (TextView) popupview.findViewById(R.id.popup_cancel);
        popup_confirm = (TextView) popupview.findViewById(R.id.popup_confirm);
    }

    @Override
    public void InitPopupData() {
        popup_title.setText(ctx.getResources().getString(R.string.text_withdraw_gold_title));
        // "1000金币 = 10元现金" at a rate of 100 coins per yuan.
        int daibi = Integer.parseInt(info.getDaibi());
        int rate = Integer.parseInt(info.getChangerate());
        // Integer division drops the remainder: 1050 coins at a rate of 100 shows 10 yuan, not
        // 10.5.
        popup_intro.setText(daibi + ctx.getResources().getString(R.string.text_gold) + " = " + (daibi / rate)
                + ctx.getResources().getString(R.string.text_unit_yuan) + ctx.getResources().getString(R.string.text_money));
        popup_confirm.setText(ctx.getResources().getString(R.string.confirm_text));
    }

    @Override
    public void InitPopupListener() {
        popup_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideCurrentPopup();
            }
        });
        popup_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = Constant.Msg_Exchange_Confirm;
                // The balance is read from info again at click time and boxed as an Integer; the
                // popup stays shown after the message is sent.
                msg.obj = Integer.parseInt(info.getDaibi());
                callback.sendMessage(msg);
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
     * Static so callers can close the popup by class name; it does nothing when no popup is shown
     * and clears instance only after dismissing one.
     */
    public static void HidePopup() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
            instance = null;
        }
    }
}
