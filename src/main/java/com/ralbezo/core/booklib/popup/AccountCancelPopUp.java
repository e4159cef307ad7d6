/*
 * Shows a full-screen popup that asks the user to confirm cancelling their account. The
 * constructor inflates popup_accountcancel, configures the window, looks up the two buttons and
 * then wires their listeners. Confirming posts Msg_Submit_AccountCancel to the caller's Handler,
 * and both buttons close the popup. The static instance field holds the most recently constructed
 * popup, so HidePopup can close it from anywhere without a reference.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BasePopUp;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.utility.Constant;

public class AccountCancelPopUp extends BasePopUp
{
    /**
     * Every constructor call sets this, so a newer popup replaces the reference to an older one.
     * HidePopup clears it only after it dismisses a popup that is showing.
     */
    public static AccountCancelPopUp   instance = null;
    private CommandHelper              helper   = null;

    private Handler                    callback;

    private TextView                   tv_cancel;
    private TextView                   tv_ok;

    //构造函数
    public AccountCancelPopUp(Context ctx, Handler callback)
    {
        super(ctx);
        super.Init();
        this.ctx   = ctx;
        this.callback = callback;
        this.inflater = LayoutInflater.from(this.ctx);
        this.helper = new CommandHelper(ctx, callback);
        this.popupview = inflater.inflate(R.layout.popup_accountcancel, null);
        this.setContentView(popupview);

        instance = this;

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible across
        // the full-screen window.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setClippingEnabled(false);
        this.setOutsideTouchable(false);
        this.setTouchable(true);
        this.setFocusable(false);

        // This runs after setContentView, so the inflated view tree exists when the button lookups
        // are made, and the listeners rely on those lookups.
        this.InitUI();
        this.InitData();
        this.InitListener();
    }

    @Override
    public void InitPopupUI()
    {
        tv_cancel = (TextView)popupview.findViewById(R.id.tv_cancel);
        tv_ok     = (TextView)popupview.findViewById(R.id.tv_ok);
    }

    @Override
    public void InitPopupData()
    {

    }

    @Override
    public void InitPopupListener()
    {
        tv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HideCurrentPopup();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The message is posted before the popup hides. This popup does no cancellation
                // work itself; it only notifies the Handler.
                callback.sendEmptyMessage(Constant.Msg_Submit_AccountCancel);
                HideCurrentPopup();
            }
        });
    }

    @Override
    public BasePopUp GetInstance()
    {
        return instance;
    }

    @Override
    public void ClearInstance()
    {
        instance = null;
    }

    @Override
    public void HideCurrentPopup()
    {
        HidePopup();
    }

    public static void HidePopup()
    {
        try
        {
            // A popup that was built but never shown, or was already dismissed, is left in
            // instance. Any exception from dismiss is printed and swallowed.
            if(instance != null && instance.isShowing())
            {
                instance.dismiss();
                instance = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
