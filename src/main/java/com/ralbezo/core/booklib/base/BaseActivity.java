/*
 * Abstract base activity that fixes the order in which subclasses build a screen: onCreate passes
 * intent extras to initParam, applies full-screen and the optional translucent status bar, sets
 * the layout from getLayoutRes, then calls dealLogicBeforeInitUI, InitUI and InitListener. It also
 * asks for dark status-bar text on two phone systems below Android M, records the install date on
 * the first launch, and reports resume and pause to Umeng analytics. Subclasses get helpers for
 * toasts, a reusable loading dialog, the soft keyboard and runtime permission requests.
 */
package com.ralbezo.core.booklib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.db.LocalData;
import com.ralbezo.core.booklib.utility.DisplayUtil;
import com.ralbezo.core.booklib.utility.SystemUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends BasePushActivity {

    /**
     * 是否允许全屏
     **/
    public boolean isAllowFullScreen = false;
    /**
     * 是否设置沉浸状态栏
     **/
    public boolean isSetStatusBar = false;


    /**
     * Created on the first showProgress call and reused afterwards, so the cancelable flag from
     * later calls is ignored.
     */
    private Dialog mProgressDialog;

    /**
     * Time in milliseconds of the last click fastClick accepted; 0 lets the first click through.
     */
    private long lastClick = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null when the intent carries no extras, so initParam must accept a
        // null bundle.
        Bundle bundle = getIntent().getExtras();
        initParam(bundle);
        // Window features must be requested before setContentView, which is why this runs ahead of
        // the layout.
        if (isAllowFullScreen) {
            this.setFullScreen(true);
        } else {
            this.setFullScreen(false);
        }
        if (isSetStatusBar) {
            steepStatusBar();
        }

        setContentView(getLayoutRes());

        dealLogicBeforeInitUI();

        InitUI();
        InitListener();
        /**设置状态栏黑色字体**/
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if(SystemUtils.getPhoneSystem().equalsIgnoreCase("sys_miui")){
                SystemUtils.MIUISetStatusBarLightMode(getWindow(),true);
            }else if (SystemUtils.getPhoneSystem().equalsIgnoreCase("sys_flyme")){
                SystemUtils.FlymeSetStatusBarLightMode(getWindow(),true);
            }
        }
        /**判断是否首次安装应用**/
        if(LocalData.getInstance(this).getIsFirstOpen()){
            LocalData.getInstance(this).SetInstallDate();
            LocalData.getInstance(this).setIsFirstOpen(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /** umeng 统计 **/
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /** umeng 统计 **/
        MobclickAgent.onPause(this);

    }

    /**
     * 设置全屏
     *
     * @param fullScreen
     */
    public void setFullScreen(boolean fullScreen) {
        // Passing false does nothing; it does not clear a full-screen flag already set.
        if (fullScreen) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void steepStatusBar() {
        // The whole decor view is passed, so its top padding and background are what
        // setImmerseLayout changes.
        View baseTitleLayout = getWindow().getDecorView();
        setImmerseLayout(baseTitleLayout);
    }

    public void showToastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showToastShort(int msgid) {
        Toast.makeText(this, msgid, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(int msgid) {
        Toast.makeText(this, msgid, Toast.LENGTH_LONG).show();
    }

    public void showProgress(boolean cancelable, String msg) {
        if (mProgressDialog == null) {
            // The translucent no-title theme lets the loading layout float over the current
            // screen.
            mProgressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setContentView(R.layout.loading);
            ImageView animationiv = (ImageView) mProgressDialog.findViewById(R.id.animationiv);
            // The layout's image must hold an AnimationDrawable or this cast fails; the animation
            // is started once, when the dialog is created.
            AnimationDrawable animationDrawable = (AnimationDrawable) animationiv.getDrawable();
            animationDrawable.start();
        }
        // Called on every request, including when the dialog is already showing.
        mProgressDialog.show();
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to close the keyboard against, so the call
        // is skipped.
        if (this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * 显示软件盘
     */
    public void showInputMethod() {
        if (this.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(this
                    .getCurrentFocus(), 0);
        }
    }

    protected void checkPermission(Activity activity, String permission, int REQUEST_PERMISSION, String message) {
        // Only requests when not already granted; if the system says a rationale should be shown,
        // the message is toasted first, and either way the result arrives in
        // onRequestPermissionsResult with REQUEST_PERMISSION as its code.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSION);
            }
        }

    }

    /**
     * 防止快速点击过快
     */
    private boolean fastClick() {
        // Returns true when the click may proceed; with a click accepted at 5000 ms, one at 5800
        // ms is rejected (800 ≤ 1000) and one at 6100 ms is accepted, and rejected clicks do not
        // move lastClick.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;
        }
        lastClick = System.currentTimeMillis();
        return true;
    }

    /**
     * 设置沉浸布局
     *
     * @param view 设置沉浸布局
     */
    protected void setImmerseLayout(View view) {
        if (view == null)
            return;
        /*
         * 判断系统版本是否大于19，是则采用沉浸式状态栏解决方案 (Build.VERSION.SDK_INT > 18)
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            /**
             * 适配状态栏
             */
            int statusBarHeight = DisplayUtil.getStatusBarHeight(getBaseContext());
            // The top padding equals the status-bar height so content does not sit under the now
            // translucent bar.
            view.setPadding(0, statusBarHeight, 0, 0);
            view.setBackgroundColor(getResources().getColor(R.color.white_color));
        } else {
            // Below API 19 the given view is hidden instead of padded.
            view.setVisibility(View.GONE);
        }
    }


    /**
     * The hooks run in the order getLayoutRes, initParam, dealLogicBeforeInitUI, InitUI,
     * InitListener as called from onCreate, with initParam actually running before the layout is
     * set.
     */
    public abstract int getLayoutRes();

    public abstract void initParam(Bundle bundle);

    public abstract void dealLogicBeforeInitUI();

    public abstract void InitUI();

    public abstract void InitData();

    public abstract void InitListener();
}
