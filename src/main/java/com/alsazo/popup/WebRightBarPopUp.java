/*
 * Builds a full-width menu with share, copy-link and refresh buttons and forwards each tap to the
 * caller's Handler as codes 10000352, 10000353 and 10000354 respectively. The constructor inflates
 * the layout, configures the window, then runs UI, data and listener setup in that order, with
 * listeners attaching to the views found during UI setup. The static instance field lets HidePopup
 * dismiss the latest menu without holding a reference to it.
 */
package com.alsazo.popup;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alsazo.base.BasePopUp;
import com.ishugui.R;

public class WebRightBarPopUp extends BasePopUp {

    /**
     * Points at the last constructed menu until HidePopup dismisses a showing one or ClearInstance
     * runs.
     */
    public static WebRightBarPopUp instance = null;

    private LinearLayout copylink;
    private LinearLayout share;
    private LinearLayout refresh;
    private Handler handler;

    public WebRightBarPopUp(Context context, Handler handler) {
        super(context);
        super.Init();
        ctx = context;
        inflater = LayoutInflater.from(ctx);
        this.handler=handler;
        popupview = inflater.inflate(R.layout.popup_webrightbar, null);
        setContentView(popupview);
        instance = this;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(context.getResources().getDrawable(
                R.color.transparent_background));
        // With the background set above, touches outside the window can dismiss it, and focusable
        // lets the window take key events such as back.
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        InitUI();
        InitData();
        InitListener();
    }

    @Override
    public void InitPopupUI() {
        share = (LinearLayout) popupview.findViewById(R.id.web_rightbar_btn_share);
        copylink = (LinearLayout) popupview.findViewById(R.id.web_rightbar_btn_copylink);
        refresh = (LinearLayout) popupview.findViewById(R.id.web_rightbar_btn_refresh);
    }

    @Override
    public void InitPopupData() {

    }

    @Override
    public void InitPopupListener() {
        // Taps only post codes; the menu does not dismiss itself when a button is pressed.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(10000352);
            }
        });
        copylink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(10000353);
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(10000354);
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
     * Dismisses only when a menu exists and is showing, then clears the reference so a repeated
     * call does nothing.
     */
    public static void HidePopup() {
        try {
            if (instance!=null&&instance.isShowing()) {
                instance.dismiss();
                instance=null;
            }
        }catch (Exception ex){}
    }
}
