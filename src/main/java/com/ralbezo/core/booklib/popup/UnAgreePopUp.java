/*
 * Shows a full-screen notice that the user must accept the service agreement and privacy policy to
 * use the app, with links to both documents. Construction inflates the layout, creates a
 * CommandHelper on the caller's Handler, records itself in the static instance field and runs the
 * init steps. Both buttons open an AgreementPopUp on the same Handler and then close this one. The
 * two link texts open their documents through CommandHelper.OpenWeb.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BasePopUp;
import com.ralbezo.core.base.CommandHelper;

public class UnAgreePopUp extends BasePopUp{

    public static UnAgreePopUp instance;
    private CommandHelper helper = null;

    private TextView popup_title;
    private TextView popup_intro;
    private RelativeLayout header;

    private TextView popup_agreement;
    private TextView popup_private;

    private TextView popup_cancel;
    private TextView popup_confirm;

    private Handler callback;

    public UnAgreePopUp(Context context,Handler callback) {
        super(context);
        super.Init();
        this.ctx = context;
        this.callback = callback;

        inflater = LayoutInflater.from(ctx);
        helper = new CommandHelper(ctx,callback);
        popupview = inflater.inflate(R.layout.popup_unagree, null);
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
        // Outside touches and focus are off, so a tap beside the dialog does not close it; the
        // buttons do.
        this.setOutsideTouchable(false);
        this.setTouchable(true);
        this.setFocusable(false);

        // 初始化/也可单独拉出来调用
        InitUI();
        InitData();
        InitListener();
    }

    @Override
    public void InitPopupUI() {
        popup_title = popupview.findViewById(R.id.popup_title);
        popup_intro = popupview.findViewById(R.id.popup_intro);
        popup_agreement = popupview.findViewById(R.id.popup_agreement);
        popup_private = popupview.findViewById(R.id.popup_private);
        popup_cancel = popupview.findViewById(R.id.popup_cancel);
        popup_confirm = popupview.findViewById(R.id.popup_confirm);
    }

    @Override
    public void InitPopupData() {
        // Builds the title from a fixed prompt, a CRLF line break and the app_name string, so the
        // app name ends the second line.
        popup_title.setText("您需要同意以下协议\r\n才能正常使用" + ctx.getResources().getString(R.string.app_name));

        // Both link labels wrap the app name and document title in book-title brackets, e.g.
        // 《<app_name>用户服务协议》.
        popup_agreement.setText("《" + ctx.getResources().getString(R.string.app_name) + "用户服务协议》");
        popup_private.setText("《" + ctx.getResources().getString(R.string.app_name) + "隐私权政策》");
    }

    @Override
    public void InitPopupListener() {
        popup_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm passes null as the third argument and cancel passes the exit text. The
                // new popup is built and shown before this one is hidden. Each class keeps its own
                // static instance, so hiding this popup leaves the new one open.
                new AgreementPopUp(ctx,callback,null).ShowPopupFromButton(ctx);
                HideCurrentPopup();
            }
        });

        popup_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AgreementPopUp(ctx,callback,"退出应用").ShowPopupFromButton(ctx);
                HideCurrentPopup();
            }
        });

        popup_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is fetched from application at click time, not when the popup is
                // built.
                helper.OpenWeb(application.GetAppAgreement(ctx));
            }
        });

        popup_private.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.OpenWeb(application.GetAppPrivate(ctx));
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
            // Dismisses and clears the field only while showing. Exceptions from dismiss are
            // printed and swallowed.
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
                instance = null;
            }
        }catch (Exception er){
            er.printStackTrace();
        }
    }
}
