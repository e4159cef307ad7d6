/*
 * Shows one alert popup built from an AlertDialogInfo. Its type picks which buttons show and what
 * they say. Its image URL picks either the text panel or the image panel, and its picture type
 * picks the icon. The newest popup is kept in the static instance, which HidePopup dismisses and
 * clears. Each way of closing reports one result to the info's dialog listener: submit and cancel
 * clicks set hassendresult before they dismiss, and a dismiss that happens before any result was
 * sent, such as an outside touch or a header tap, is reported as cancel.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.entity.AlertDialogInfo;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

public class AlertDialogPopUp extends BasePopUp {
    private TextView alerttitle;
    private TextView alertintro;
    private Button btn_submit;
    private Button btn_cancel;
    private ImageView alertdialog_icon;
    private ImageView alertdialog_image;
    private ImageView alertdialog_close;
    private RelativeLayout alertdialog_imagepanel;
    private LinearLayout alertdialog_textpanel;
    private LinearLayout iconpanel;
    private RelativeLayout popupheader;
    /**
     * The constructor sets this to the newest popup, so a second popup replaces the first here,
     * and the static HidePopup can reach only the newest one.
     */
    public static AlertDialogPopUp instance = null;
    private AlertDialogInfo adi;
    /**
     * Makes sure the dialog listener hears at most one result from this popup; once it is true,
     * the dismiss listener stays silent.
     */
    private Boolean hassendresult = false;

    public AlertDialogPopUp(Context context, AlertDialogInfo _adi) {
        super(context);
        super.Init();
        this.ctx = context;
        this.inflater = LayoutInflater.from(ctx);
        this.adi = _adi;
        popupview = inflater.inflate(R.layout.popup_alertdialog, null);
        setContentView(popupview);
        instance = this;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(ctx.getResources().getDrawable(R.color.transparent_background));
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popup_anim);
        InitUI();
        InitData();
        InitListener();
        // Set after InitListener, whose own dismiss listener it replaces (it clears the instance
        // as that one does).
        this.setOnDismissListener(alertDialogDismissListener);
    }

    // 未通过按钮关闭时按取消处理
    private PopupWindow.OnDismissListener alertDialogDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            if (hassendresult == false) {
                hassendresult = true;
                if (adi.getDialogListener() != null) {
                    adi.getDialogListener().onAlertDialogCancel();
                }
            }
            // Only the popup that instance still holds clears it. If a newer AlertDialogPopUp was
            // built before this one closed, clearing here would drop the newer one and leave
            // HidePopup unable to reach it.
            if (instance == AlertDialogPopUp.this) {
                ClearInstance();
            }
        }
    };

    @Override
    public void InitPopupUI() {
        popupheader = (RelativeLayout) popupview.findViewById(R.id.alertdialog_header);
        alerttitle = (TextView) popupview.findViewById(R.id.alertdialog_title);
        alertintro = (TextView) popupview.findViewById(R.id.alertdialog_intro);
        btn_submit = (Button) popupview.findViewById(R.id.alertdialog_btn_submit);
        btn_cancel = (Button) popupview.findViewById(R.id.alertdialog_btn_cancel);
        alertdialog_icon = (ImageView) popupview.findViewById(R.id.alertdialog_icon);
        iconpanel = (LinearLayout) popupview.findViewById(R.id.alertdialog_iconpannel);
        alertdialog_image = (ImageView) popupview.findViewById(R.id.alertdialog_image);
        alertdialog_textpanel = (LinearLayout) popupview.findViewById(R.id.alertdialog_textpanel);
        alertdialog_imagepanel = (RelativeLayout) popupview.findViewById(R.id.alertdialog_imagepanel);
        alertdialog_close = (ImageView) popupview.findViewById(R.id.alertdialog_close);

        // Missing button texts keep the layout defaults, and Notice keeps the default submit text.
        switch (adi.getAlertDialogType()) {
            case Notice:
                btn_cancel.setVisibility(View.GONE);
                break;
            // BTNText index 0 is the submit text and index 1 is the cancel text. For example,
            // Confirm with {"Buy", "Later"} shows submit "Buy" and cancel "Later", while OneBTN
            // reads only index 0.
            case OneBTN:
                btn_cancel.setVisibility(View.GONE);
                if (adi.getBTNText().length > 0) {
                    btn_submit.setText(adi.getBTNText()[0]);
                }
                break;
            case Confirm:
                if (adi.getBTNText().length > 0) {
                    btn_submit.setText(adi.getBTNText()[0]);
                }
                if (adi.getBTNText().length > 1) {
                    btn_cancel.setText(adi.getBTNText()[1]);
                }
                break;
        }
        // A non-empty image URL replaces the text panel with the image, and tapping the image
        // counts as submit.
        if (adi.getAlertImage().equalsIgnoreCase("")) {
            alertdialog_textpanel.setVisibility(View.VISIBLE);
            alertdialog_imagepanel.setVisibility(View.GONE);
        } else {
            alertdialog_textpanel.setVisibility(View.GONE);
            alertdialog_imagepanel.setVisibility(View.VISIBLE);
            ImageLoader loader = new ImageLoader(ctx, true);
            loader.loadImage(adi.getAlertImage(), alertdialog_image);
        }
        // The Gone picture type hides the whole icon panel, while each of the other listed types
        // only swaps the icon drawable.
        switch (adi.getAlertDialogPicType()) {
            case Success:
                alertdialog_icon.setBackgroundResource(R.drawable.alertdialog_icon_success);
                break;
            case Error:
                alertdialog_icon.setBackgroundResource(R.drawable.alertdialog_icon_error);
                break;
            case Question:
                alertdialog_icon.setBackgroundResource(R.drawable.alertdialog_icon_question);
                break;
            case Notice:
                alertdialog_icon.setBackgroundResource(R.drawable.alertdialog_icon_info);
                break;
            case Gone:
                iconpanel.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void InitPopupData() {
        alerttitle.setText(adi.getTitle());
        alertintro.setText(adi.getAlertIntro());
    }

    @Override
    public void InitPopupListener() {
        // 关闭弹出层
        popupheader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends no result itself; the dismiss listener then reports cancel, because no
                // button has set hassendresult.
                HidePopup();
            }
        });
        View.OnClickListener cancellistener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before the listener runs and before HidePopup, so the dismiss listener does
                // not report cancel again.
                hassendresult = true;
                if (adi.getDialogListener() != null) {
                    adi.getDialogListener().onAlertDialogCancel();
                }
                HidePopup();
            }
        };
        View.OnClickListener submitlistener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // As with cancel, this marks the result as sent. Without it, the dismiss that
                // HidePopup causes would report cancel right after submit.
                hassendresult = true;
                if (adi.getDialogListener() != null) {
                    adi.getDialogListener().onAlertDialogSubmit();
                }
                HidePopup();
            }
        };
        btn_cancel.setOnClickListener(cancellistener);
        btn_submit.setOnClickListener(submitlistener);
        // Tapping the image is treated as submit, the close icon as an explicit cancel.
        alertdialog_image.setOnClickListener(submitlistener);
        alertdialog_close.setOnClickListener(cancellistener);
    }

    /**
     * Acts only on the popup held in instance, and only while it is showing, and swallows any
     * exception from dismiss. The dismiss listener has already cleared instance when the
     * assignment below runs again.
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
}
