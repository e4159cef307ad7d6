/*
 * Shows a reading-progress slider from 0 to 100 with a percent label, plus a shortcut to the
 * bookmark list. Releasing the slider wraps the chosen percentage in a BookMark offset, posts it
 * to the caller's Handler with code 10000073 and dismisses the popup; the bookmark shortcut
 * instead starts ChapterListBookMarkActivity for a result. Setup runs in the constructor in the
 * order UI, data, listeners, and a static instance field lets HidePopup close the latest popup
 * from anywhere.
 */
package com.alsazo.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alsazo.activity.ChapterListBookMarkActivity;
import com.alsazo.base.BasePopUp;
import com.alsazo.entity.BookMark;
import com.ishugui.R;

/**
 * 进度选择弹出窗
 */
public class TXTProgressPopUp extends BasePopUp {
    public static TXTProgressPopUp instance = null;
    private SeekBar progressbar;
    private TextView text;
    private LinearLayout bookmark;
    /**
     * Holds the percentage as a float; it starts as the caller's value and becomes a whole number
     * once the user drags the bar.
     */
    private float progressvalue=0;
    private Handler handler;
    private String bookid;

    public TXTProgressPopUp(Context context, Handler handler, String bookid, float nowprogress) {
        super(context);
        super.Init();
        ctx = context;
        this.bookid=bookid;
        this.progressvalue=nowprogress;
        inflater = LayoutInflater.from(ctx);
        this.handler=handler;
        popupview = inflater.inflate(R.layout.popup_txtprogress, null);
        setContentView(popupview);
        instance = this;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(context.getResources().getDrawable(
                R.color.transparent_background));
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        setAnimationStyle(R.style.popup_anim);
        InitUI();
        InitData();
        InitListener();
    }

    @Override
    public void InitPopupUI() {
        progressbar=(SeekBar)popupview.findViewById(R.id.txtprogress_progress);
        text=(TextView)popupview.findViewById(R.id.txtprogress_text);
        bookmark=(LinearLayout)popupview.findViewById(R.id.txtprogress_bookmark);
    }

    @Override
    public void InitPopupData() {
        progressbar.setMax(100);
        // The bar takes only whole steps, so a starting value of 42.7 puts the thumb at 42 while
        // the label still reads 42.7%.
        progressbar.setProgress((int) progressvalue);
        text.setText("进度:"+String.valueOf(progressvalue)+"%");
    }

    @Override
    public void InitPopupListener() {
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an Activity because it is cast to start the screen for a
                // result; a null bookid is passed as the text "null".
                Intent intent=new Intent(ctx, ChapterListBookMarkActivity.class);
                intent.putExtra("BookID",String.valueOf(bookid));
                intent.putExtra("ShowChapterList",false);
                ((Activity)ctx).startActivityForResult(intent, 10000072);
                // Closes the popup right after launching, so the result comes back to the activity
                // with the popup already gone.
                HidePopup();
            }
        });
        progressbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress is an int, so after a drag to 42 the float prints as 42.0 and the label
                // reads 42.0%.
                progressvalue=progress;
                text.setText("进度:"+String.valueOf(progressvalue)+"%");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The offset is sent only when the finger lifts, not on every change, so the
                // reader jumps once; its text is the float form, for example "42.0".
                Message msg=new Message();
                msg.what=10000073;
                BookMark bookmark=new BookMark();
                bookmark.setOffset(String.valueOf(progressvalue));
                msg.obj=bookmark;
                handler.sendMessage(msg);
                HidePopup();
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

    public static void HidePopup() {
        try {
            // Dismisses only when a popup exists and is showing, then clears the reference so a
            // later call does nothing.
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
                instance = null;
            }
        } catch (Exception ex) {
        }
    }
}
