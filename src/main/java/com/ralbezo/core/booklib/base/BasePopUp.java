/*
 * Base popup window whose subclasses keep one current instance, reached through GetInstance,
 * ClearInstance and HideCurrentPopup. Each public Show method acts on that instance only when
 * notshowtohide is false, the instance exists and it is not already showing; the private ShowPopup
 * overload then hides the current popup and places this one on the parent view's window at center,
 * top or bottom-right. Init hides any popup that is already current, and the dismiss listener set
 * in InitListener clears the stored instance when the window closes.
 */
package com.ralbezo.core.booklib.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.utility.DisplayUtil;

public abstract class BasePopUp extends PopupWindow implements IActivityInterface {


    protected View popupview;
    protected LayoutInflater inflater;
    protected CustumApplication application = null;
    protected Context ctx = null;
    /**
     * When true, every show path returns without displaying anything.
     */
    protected Boolean notshowtohide = false;

    public BasePopUp(Context context) {
        super(context);
        // The context's application object must be a CustumApplication or this cast throws.
        application = (CustumApplication) context.getApplicationContext();
    }

    public void Init() {
        try {
            // Any exception from hiding the previous popup is swallowed so initialization
            // continues.
            if (this.GetInstance() != null) {
                this.HideCurrentPopup();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void InitUI() {
        InitPopupUI();
    }

    @Override
    public void InitData() {
        InitPopupData();
    }

    @Override
    public void InitListener() {
        InitPopupListener();
        // Clearing the instance on dismiss means the GetInstance checks in the Show methods fail
        // until a subclass stores a new one.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (GetInstance() != null) {
                    ClearInstance();
                }
            }
        });
    }

    private void ShowPopup(View parent) {
        if (!notshowtohide) {
            ShowPopup(parent, Gravity.CENTER, 0, 0);
        }
    }

    private void ShowPopupFormButtom(View parent) {
        if (!notshowtohide) {
            ShowPopup(parent, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }
    }

    /**
     * Hiding the current popup first keeps at most one popup of this kind on screen.
     */
    private void ShowPopup(View parent, Integer gravity, Integer left, Integer top) {
        if (!notshowtohide) {
            //先隐藏
            HideCurrentPopup();
            //显示自己
            showAtLocation(parent, gravity, left, top);
        }
    }

    /**
     * 弹窗相关函数
     */
    public void ShowPopupFromCenter(Context ctx) {
        try {
            if (!notshowtohide) {
                if (GetInstance() != null) {
                    if (!GetInstance().isShowing()) {
                        // ctx must be an Activity; any other context throws ClassCastException,
                        // which is caught and printed so nothing is shown.
                        GetInstance().ShowPopup(((Activity) ctx).getWindow().getDecorView());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShowPopupFromTop(Context ctx) {
        try {
            if (!notshowtohide) {
                if (GetInstance() != null) {
                    if (!GetInstance().isShowing()) {
                        GetInstance().ShowPopupFormTop(((Activity) ctx).getWindow().getDecorView());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ShowPopupFormTop(View parent) {
        if (!notshowtohide) {
            // The y offset is status-bar height plus 50 dp in pixels; for a 60 px bar and 150 px
            // for 50 dp, the popup sits 210 px below the top.
            ShowPopup(parent, Gravity.TOP, 0, DisplayUtil.getStatusBarHeight(ctx) + DisplayUtil.dip2px(ctx, 50.0F));
        }
    }

    public void ShowPopupFromButton(Context ctx) {
        try {
            if (!notshowtohide) {
                if (GetInstance() != null) {
                    if (!GetInstance().isShowing()) {
                        GetInstance().ShowPopupFormButtom(((Activity) ctx).getWindow().getDecorView());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void ShowPopupFromView(View view) {
        try {
            if (!notshowtohide) {
                if (GetInstance() != null) {
                    if (!GetInstance().isShowing()) {
                        // showAtLocation uses the view only for its window token, so placement is
                        // still bottom-right of that window, not next to the view.
                        GetInstance().ShowPopupFormButtom(view);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public abstract void HideCurrentPopup();

    public abstract BasePopUp GetInstance();

    public abstract void ClearInstance();

    public abstract void InitPopupData();

    public abstract void InitPopupListener();

    public abstract void InitPopupUI();
}
