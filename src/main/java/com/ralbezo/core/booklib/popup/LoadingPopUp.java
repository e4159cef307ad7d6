/*
 * Shows a small square loading popup whose image steps through eleven frames while it is on
 * screen. A daemon Timer fires every 200 ms and posts a message to the handler, which sets the
 * next frame. showAtLocation starts a fresh task, and dismiss cancels the timer and the task and
 * drops any pending frame messages. The newest popup is kept in the static instance, which
 * HidePopup stops and dismisses.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;
import com.ralbezo.core.booklib.utility.Constant;
import com.ralbezo.core.booklib.utility.DisplayUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 进度Loading窗体
 */
public class LoadingPopUp extends BasePopUp {

    public static LoadingPopUp instance = null;
    private ImageView loadingimg;
    private int timerimgcnt = 1;
    private Timer timer;
    private TimerTask task;
    /**
     * Eleven frames; at 200 ms each, one full cycle takes 2.2 s.
     */
    private int[] imgs = {R.drawable.loading_01,
            R.drawable.loading_02, R.drawable.loading_03,
            R.drawable.loading_04, R.drawable.loading_05, R.drawable.loading_06, R.drawable.loading_07,
            R.drawable.loading_08, R.drawable.loading_09, R.drawable.loading_10, R.drawable.loading_11
    };

    /**
     * Built without a looper argument, so it runs on the looper of the thread that creates the
     * popup rather than on the Timer's thread, and the frame changes happen there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.Msg_Loading_UpdateLoadingUI:
                    // timerimgcnt counts from 1. After frame 11 it is 12, which resets it to 1, so
                    // the next tick shows imgs[0] again.
                    if (timerimgcnt > imgs.length) {
                        timerimgcnt = 1;
                    }
                    loadingimg.setBackgroundResource(imgs[timerimgcnt - 1]);
                    timerimgcnt++;
                    break;
            }
        }
    };

    public LoadingPopUp(Context contex) {
        super(contex);
        try {
            super.Init();
            ctx = contex;
            inflater = LayoutInflater.from(ctx);
            popupview = inflater.inflate(R.layout.popup_loading, null);
            instance = this;
            setContentView(popupview);
            // 131 dp on both sides, converted to pixels for this screen.
            int w = DisplayUtil.dip2px(ctx, 131);
            int h = DisplayUtil.dip2px(ctx, 131);
            setWidth(w);
            setHeight(h);
            setBackgroundDrawable(contex.getResources().getDrawable(R.color.transparent_background));
            setOutsideTouchable(true);
            setTouchable(true);
            setFocusable(true);
            InitUI();
            InitData();
            InitListener();
            // A daemon timer never keeps the process alive on its own.
            timer = new Timer(true);
        } catch (Exception ex) {
            // On a failure while building, hides the popup held in instance, which HidePopup does
            // only if that popup is showing.
            HidePopup();
        }
    }

    @Override
    public void InitPopupUI() {
        loadingimg = (ImageView) popupview.findViewById(R.id.loadingimg);
    }

    @Override
    public void InitPopupData() {

    }

    @Override
    public void InitPopupListener() {

    }

    /**
     * 获取新的task
     */
    private void getnewtask() {
        // A TimerTask can be scheduled only once, so each show needs a new one.
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(Constant.Msg_Loading_UpdateLoadingUI);
            }
        };
    }

    /**
     * Every show path of BasePopUp ends here: the frames start turning once the popup is shown.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (task != null) {
            task.cancel();
        }
        // dismiss cancels and nulls the timer, and a cancelled Timer takes no new tasks, so a
        // popup shown again needs a new timer.
        if (timer == null) {
            timer = new Timer(true);
        }
        getnewtask();
        // The first frame is shown at once, then one every 200 ms.
        timer.schedule(task, 0, 200);
    }

    /**
     * Every dismiss path, including a touch outside the popup, stops the frames.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        task = null;
        timer = null;
        // Drops any frame message the timer has already queued, so it cannot change the image
        // after the popup is gone.
        handler.removeMessages(Constant.Msg_Loading_UpdateLoadingUI);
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
     * 隐藏弹出窗体，并清空实例
     */
    public static void HidePopup() {
        try {
            if (instance != null && instance.isShowing()) {
                // Stops the frames before dismiss, which stops them too. instance is cleared only
                // for a popup that was showing.
                if (instance.timer != null) {
                    instance.timer.cancel();
                }
                if (instance.task != null) {
                    instance.task.cancel();
                }
                instance.task = null;
                instance.timer = null;
                instance.dismiss();
                instance = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
