/*
 * Shows a notice in one of two forms: a top banner that hides itself after five seconds, or a
 * bottom panel closed with its single confirm button. The constructor picks the layout and
 * animation from istop, records itself in the static instance field, and runs the Init steps and
 * then InitTopUI or InitFootUI. These two methods find the views and fill in the title and
 * message. Both forms close through the static HidePopup, which dismisses the NoticePopUp recorded
 * last.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;
import com.ralbezo.core.booklib.utility.StringUtils;

public class NoticePopUp extends BasePopUp {

    public static NoticePopUp instance = null;
    private TextView topnotice_content, topnotice_title;
    private ImageView topnotice_pic, footnotice_pic;
    private RelativeLayout topnotice_praent;
    private TextView footnotice_title, footnotice_content, footnotice_cancel, footnotice_ok;
    private RelativeLayout footnotice_parent;
    private String title = "";
    private String message = "";
    private Runnable runnable;

    public NoticePopUp(Context context, boolean istop, String title, String message) {
        super(context);
        super.Init();
        ctx = context;
        this.title = title;
        this.message = message;
        inflater = LayoutInflater.from(ctx);
        // The two branches differ in four ways: the layout, clipping (only the top form turns it
        // off, so the banner can extend past the screen edge), the soft-input mode (set only for
        // the bottom form) and the animation style.
        if (istop) {
            popupview = inflater.inflate(R.layout.popup_notify_top, null);
            setContentView(popupview);
            NoticePopUp.instance = this;
            setClippingEnabled(false);
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(ctx.getResources().getDrawable(R.color.touming_background));
            setOutsideTouchable(true);
            setTouchable(true);
            setFocusable(true);
            setAnimationStyle(R.style.popup_top_anim);
            InitUI();
            InitData();
            InitListener();
            InitTopUI();
        } else {
            popupview = inflater.inflate(R.layout.popup_notify_foot, null);
            setContentView(popupview);
            NoticePopUp.instance = this;
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(ctx.getResources().getDrawable(R.color.touming_background));
            setOutsideTouchable(true);
            setTouchable(true);
            setFocusable(true);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            setAnimationStyle(R.style.popup_anim);
            InitUI();
            InitData();
            InitListener();
            InitFootUI();
        }
    }


    private void InitTopUI() {
        topnotice_praent = (RelativeLayout) popupview.findViewById(R.id.topnotify_parent);
        // An alpha of 220 out of 255 makes the banner background slightly see-through.
        topnotice_praent.getBackground().setAlpha(220);
        topnotice_pic = (ImageView) popupview.findViewById(R.id.topnotify_pic);
        topnotice_title = (TextView) popupview.findViewById(R.id.topnotify_title);
        topnotice_content = (TextView) popupview.findViewById(R.id.topnotify_content);
        topnotice_title.setText(title);
        topnotice_content.setText(message);
        topnotice_pic.setImageResource(R.mipmap.ic_launcher);
        // After 5000 ms this posts a hide on the popup's own Handler. The identity check stops an
        // old timer from closing a newer NoticePopUp that has since replaced instance. For
        // example, if a second notice appears 3 s after the first, the first notice's timer fires
        // at 5 s, finds instance pointing at the second one, and leaves it open.
        callback.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                if (instance == NoticePopUp.this)
                    HideCurrentPopup();
            }
        }, 5000);
    }

    private void InitFootUI() {
        footnotice_parent = (RelativeLayout) popupview.findViewById(R.id.footnotify_parent);
        footnotice_pic = (ImageView) popupview.findViewById(R.id.footnotify_pic);
        footnotice_title = (TextView) popupview.findViewById(R.id.footnotify_title);
        footnotice_content = (TextView) popupview.findViewById(R.id.footnotify_content);
        footnotice_cancel = (TextView) popupview.findViewById(R.id.footnotify_cancel);
        footnotice_ok = (TextView) popupview.findViewById(R.id.footnotify_ok);
        // The cancel button is made INVISIBLE, so it keeps its space while only the confirm button
        // can be seen.
        footnotice_cancel.setVisibility(View.INVISIBLE);
        footnotice_ok.setText("确认");
        // If StringUtils says the title is null, a default title is used instead. The message is
        // shown exactly as given.
        if (StringUtils.isNotNull(title))
            footnotice_title.setText(title);
        else
            footnotice_title.setText("消息提醒");
        footnotice_content.setText(message);
        footnotice_pic.setImageResource(R.mipmap.ic_launcher);
        footnotice_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideCurrentPopup();
            }
        });
    }

    /**
     * Field initializers run right after super(context), so this Handler already exists when
     * InitTopUI posts to it. With no Looper argument, it binds to the looper of the thread that
     * builds the popup.
     */
    private Handler callback = new Handler() {
    };

    /**
     * These three methods are empty, because the views are looked up and filled in InitTopUI or
     * InitFootUI after the Init steps.
     */
    @Override
    public void InitPopupUI() {

    }

    @Override
    public void InitPopupData() {

    }

    @Override
    public void InitPopupListener() {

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
     * Dismisses and clears the recorded instance only while it is showing. If dismiss throws, the
     * exception is swallowed and the reference is kept.
     */
    public static void HidePopup() {
        try {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
                instance = null;
            }
        } catch (Exception e) {
        }
    }
}
