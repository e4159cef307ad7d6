/*
 * Builds the bottom menu shown over the reading screen and turns each tap into a message code
 * posted to the caller's Handler, so the hosting screen decides what every button does. The
 * constructor inflates the layout, sizes the window to full width and the caller's height, then
 * runs UI, data and listener setup in that order; the listeners attach to the views looked up
 * during UI setup, so that lookup has to come first. A static instance field points at the most
 * recently built menu, so the static HidePopup can dismiss it without a reference. Some buttons
 * are hidden depending on the type of the book about to be opened.
 */
package com.alsazo.popup;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsazo.base.BasePopUp;
import com.ishugui.R;

/**
 * 下方菜单Popup
 */
public class ReadSettingPopUp extends BasePopUp {
    /**
     * Set by every constructor call and cleared only when HidePopup dismisses a showing window or
     * ClearInstance runs, so it can still hold a menu that was built but never shown.
     */
    public static ReadSettingPopUp instance = null;
    private RelativeLayout blankarea;
    private RelativeLayout back;
    private RelativeLayout rl_buy;
    private RelativeLayout rl_bookmark;
    private RelativeLayout rl_more;
    private LinearLayout setting_download;
    private LinearLayout setting_chapterlist;
    private LinearLayout setting_setting;
    private LinearLayout setting_daoju;
    private ImageView luckybtn;
    /**
     * Receives every button's message code; the popup itself does no work for a tap beyond posting
     * the code.
     */
    private Handler handler;

    public ReadSettingPopUp(Context context,Handler handler, int height) {
        super(context);
        super.Init();
        ctx = context;
        inflater = LayoutInflater.from(ctx);
        this.handler=handler;
        popupview = inflater.inflate(R.layout.popup_read_setting, null);
        setContentView(popupview);
        instance = this;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height comes from the caller, unlike the sibling popups that wrap their content.
        this.setHeight(height);
        // A background drawable is set so that the outside-touchable flag below can dismiss the
        // window on touches outside it, which older platform versions need.
        this.setBackgroundDrawable(context.getResources().getDrawable(
                R.color.transparent_background));
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        InitUI();
        InitData();
        InitListener();
    }

    @Override
    public void InitPopupUI() {
        blankarea = (RelativeLayout)popupview.findViewById(R.id.readsettingblank);
        back = (RelativeLayout) popupview.findViewById(R.id.back);
        rl_buy = (RelativeLayout) popupview.findViewById(R.id.rl_buy);
        rl_bookmark = (RelativeLayout) popupview.findViewById(R.id.rl_bookmark);
        rl_more = (RelativeLayout) popupview.findViewById(R.id.rl_more);
        setting_download=(LinearLayout)popupview.findViewById(R.id.setting_download);
        setting_chapterlist=(LinearLayout)popupview.findViewById(R.id.setting_chapterlist);
        setting_setting=(LinearLayout)popupview.findViewById(R.id.setting_setting);
        setting_daoju=(LinearLayout)popupview.findViewById(R.id.setting_daoju);
        luckybtn=(ImageView)popupview.findViewById(R.id.readsetting_luckybtn);
        // INVISIBLE rather than GONE keeps the more button's space in the layout, so neighbouring
        // views do not move.
        rl_more.setVisibility(View.INVISIBLE);
        // Without book info every button stays as laid out; a book type of 1 or of 2000 and above
        // hides setting_daoju, download and buy, so type 2500 hides them while type 5 leaves them
        // visible.
        if (application.getToopenbookinfo() != null) {
            if (application.getToopenbookinfo().getBookType() == 1) {
                setting_daoju.setVisibility(View.GONE);
                setting_download.setVisibility(View.GONE);
                rl_buy.setVisibility(View.INVISIBLE);
            } else if (application.getToopenbookinfo().getBookType() >= 2000) {
                setting_daoju.setVisibility(View.GONE);
                setting_download.setVisibility(View.GONE);
                rl_buy.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void InitPopupData() {
    }

    @Override
    public void InitPopupListener() {
        blankarea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the blank area only posts a code; the popup does not dismiss itself
                // here.
                handler.sendEmptyMessage(10000042);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(10000043);
            }
        });
        rl_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(10000044);
            }
        });
        setting_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(10000046);
            }
        });
        rl_bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(10000045);
            }
        });
        rl_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        // luckybtn and setting_daoju both post code 10000047, so the handler cannot tell which of
        // the two was tapped.
        luckybtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(10000047);
            }
        });
        setting_daoju.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(10000047);
            }
        });
        setting_chapterlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(10000049);
            }
        });
        setting_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(10000048);
            }
        });
    }

    @Override
    public BasePopUp GetInstance() {
        // Returns the static field, which is the most recently constructed menu and not
        // necessarily this object.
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
     * Dismisses and forgets the menu only when one exists and is showing; if it was built but
     * never shown, the reference stays set.
     */
    public static void HidePopup() {
        try {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
                instance = null;
            }
        } catch (Exception ex) {
        }
    }
}
