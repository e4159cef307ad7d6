/*
 * Shows a full-screen guide overlay and reports how it closed through the caller's Handler.
 * Touching the overlay, tapping the second button or pressing Back dismisses it and sends
 * 40000021. The middle view and the first button instead start a background thread that fetches
 * setting-ad data through AdDataService and, depending on the reply, dismisses the dialog and
 * sends 10000048. The setup steps in onCreate must run in order, because the listeners are
 * attached to views that InitUI looks up.
 */
package com.ralbezo.core.booklib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.db.LocalData;
import com.ralbezo.core.booklib.entity.ad.AppSettingAdInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.webservice.AdDataService;

public class ReadGuideDialog extends Dialog implements IActivityInterface{

    private View popupview;
    private CustumApplication application = null;
    private Context context;
    private Handler handler;
    private TextView guide_map_mid,guide_map_btn1,guide_map_btn2;

    public ReadGuideDialog(Context context,Handler handler){
        super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
        this.handler = handler;
        // The cast only works if the application class is CustumApplication; any other application
        // throws ClassCastException here.
        application = (CustumApplication) context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_firstopneread);
        // With cancelling disabled, Back does not close the dialog by itself, so onKeyDown
        // dismisses it explicitly and notifies the handler.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.popup_anim);
        InitUI();
        InitData();
        InitListener();
        // This clears the application-level guide flag as soon as the dialog is built, even if the
        // user never interacts with it.
        application.setShowguidepage(false);
    }

    @Override
    public void InitUI() {
        popupview=this.findViewById(R.id.read_guide_parent);
        guide_map_mid=(TextView)findViewById(R.id.guide_map_mid);
        guide_map_btn1=(TextView)findViewById(R.id.guide_map_btn1);
        guide_map_btn2=(TextView)findViewById(R.id.guide_map_btn2);
    }

    @Override
    public void InitData() {

    }

    @Override
    public void InitListener() {
        // The listener runs on every touch event, including ACTION_DOWN, so a single tap closes
        // the overlay. Returning true consumes the event.
        popupview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ReadGuideDialog.this.dismiss();
                handler.sendEmptyMessage(40000021);
                return true;
            }
        });
        guide_map_mid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetSettingAd();
            }
        });
        guide_map_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetSettingAd();
            }
        });
        guide_map_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadGuideDialog.this.dismiss();
                handler.sendEmptyMessage(40000021);
            }
        });
    }

    /**
     * For Back, the dialog is dismissed and the handler notified first. The key is then still
     * passed to the default handling, and other keys get only the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            ReadGuideDialog.this.dismiss();
            handler.sendEmptyMessage(40000021);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void GetSettingAd(){
        try{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The fetch runs on its own thread, so it does not block the UI thread.
                    ObjectParsing<AppSettingAdInfo> appsettingparsing = AdDataService.GetSettingAd(context, true);
                    // If the result is null, nothing happens: the dialog stays open and no message
                    // is sent.
                    if (appsettingparsing != null) {
                        if (appsettingparsing.getCode() == 0) {
                            // When the code is 0 but the data is null, nothing is stored, the
                            // dialog stays open and no message is sent.
                            if (appsettingparsing.getData() != null) {
                                LocalData.getInstance(context).SetSettingAdInfo(appsettingparsing.getData());
                                LocalData.getInstance(context).setIsShowGuidePage(false);
                                ReadGuideDialog.this.dismiss();
                                handler.sendEmptyMessage(10000048);
                            }
                        } else {
                            ReadGuideDialog.this.dismiss();
                            handler.sendEmptyMessage(10000048);
                        }
                    }
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
