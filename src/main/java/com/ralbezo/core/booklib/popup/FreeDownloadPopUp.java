/*
 * Shows a full-screen popup with two title lines and two buttons, using texts passed in by the
 * caller, and reports the user's choice to the caller's Handler. The constructor stores the
 * strings, inflates the layout, records itself in the static instance field and runs the init
 * steps, which find the views, fill in the texts and attach click handlers. A tap on the backdrop
 * just closes the popup. The cancel button sends a cancel message first. The video button sends a
 * confirm message and opens video through the CommandHelper.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BasePopUp;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.booklib.utility.Constant;

public class FreeDownloadPopUp extends BasePopUp{

    /**
     * Holds the most recently constructed popup of this class. HideCurrentPopup and HidePopup both
     * dismiss through this field, so building a second popup makes that one the one that gets
     * closed.
     */
    public static FreeDownloadPopUp instance;

    private LinearLayout popup_cancel;
    private LinearLayout popup_video;
    private RelativeLayout popup_parent;
    private TextView popup_title_text1;
    private TextView popup_title_text2;
    private TextView popup_cancel_text;
    private TextView popup_video_text;

    private CommandHelper helper = null;

    private String title1 = "";
    private String title2 = "";
    private String btn1 = "";
    private String btn2 = "";

    private Handler handler;

    public FreeDownloadPopUp(Context context, CommandHelper helper, Handler handler, String title1,String title2,String btn1,String btn2) {
        super(context);
        super.Init();
        this.ctx = context;
        this.helper = helper;
        this.handler = handler;
        this.title1 = title1;
        this.title2 = title2;
        this.btn1 = btn1;
        this.btn2 = btn2;

        inflater = LayoutInflater.from(ctx);
        popupview = inflater.inflate(R.layout.popup_freedownload, null);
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
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);

        // 初始化/也可单独拉出来调用
        InitUI();
        // The overrides below read popupview and the title and button strings, all assigned above.
        // The data and listener steps use views the UI step finds, so this order must be kept.
        InitData();
        InitListener();
    }

    @Override
    public void InitPopupUI() {
        popup_parent = popupview.findViewById(R.id.popup_parent);
        popup_cancel = popupview.findViewById(R.id.popup_cancel);
        popup_video = popupview.findViewById(R.id.popup_video);
        popup_title_text1 = popupview.findViewById(R.id.popup_title_text1);
        popup_title_text2 = popupview.findViewById(R.id.popup_title_text2);
        popup_cancel_text = popupview.findViewById(R.id.popup_cancel_text);
        popup_video_text = popupview.findViewById(R.id.popup_video_text);
    }

    @Override
    public void InitPopupData() {
        popup_title_text1.setText(title1);
        popup_title_text2.setText(title2);
        popup_cancel_text.setText(btn1);
        // The video button's click handler compares against this label, so btn2 decides whether
        // that button does anything.
        popup_video_text.setText(btn2);
    }

    @Override
    public void InitPopupListener() {
        // A tap that reaches the full-window parent closes the popup without messaging the
        // handler, so the caller hears neither confirm nor cancel.
        popup_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideCurrentPopup();
            }
        });
        popup_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the label matches, ignoring case, either the
                // text_freedownload_video or the confirm_text string resource. With any other btn2
                // the tap does nothing and the popup stays open. On a match the message goes out
                // before the video opens.
                if (popup_video_text.getText().toString().equalsIgnoreCase(ctx.getResources().getString(R.string.text_freedownload_video)) ||
                popup_video_text.getText().toString().equalsIgnoreCase(ctx.getResources().getString(R.string.confirm_text))){
                    handler.sendEmptyMessage(Constant.Msg_ChapterList_DowmConfirm);
                    helper.OpenVideo();
                    HideCurrentPopup();
                }
            }
        });
        popup_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(Constant.Msg_ChapterList_DowmCancel);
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


    public static void HidePopup(){
        try{
            // Dismisses and clears the field only while the popup is showing. Otherwise instance
            // keeps its value until ClearInstance or a new construction replaces it. Exceptions
            // from dismiss are printed and swallowed.
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
                instance = null;
            }
        }catch (Exception er){
            er.printStackTrace();
        }
    }

    private String edit_7720f430_a582_4b84_b4be_c39f0ed25ccb() {
        return "edit_7720f430_a582_4b84_b4be_c39f0ed25ccb";
    }
}
