/*
 * Shows a notification's title and content in a dialog-style layout, reading them from the
 * serialized AppNotifyInfo passed as "info". The display is reported when the content is filled
 * in. The confirm button appears only when the notification carries a recommended op; tapping it
 * runs that op through CommandHelper, reports the click and closes the screen, while cancel only
 * closes it.
 */
package com.ralbezo.core.booklib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BaseActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.AppNotifyInfo;
import com.ralbezo.core.booklib.utility.StringUtils;

/**
 * 通知页（类型不是弹窗和提示的通知，extra "info"为AppNotifyInfo）：显示标题和内容，
 * 有推荐操作时确认按钮执行该操作；显示和点击都上报
 */
public class NotifyActivity extends BaseActivity {

    private TextView popup_title;
    private TextView popup_intro;
    private TextView popup_cancel;
    private TextView popup_confirm;

    private AppNotifyInfo info = null;
    private CommandHelper helper = null;

    @Override
    public void initParam(Bundle parms) {
        if (parms != null) {
            // A missing bundle leaves info null, and InitUI handles that by finishing.
            info = (AppNotifyInfo) parms.getSerializable("info");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.popup_exchange;
    }

    @Override
    public void dealLogicBeforeInitUI() {
        helper = new CommandHelper(this, null);
    }

    @Override
    public void InitUI() {
        popup_title = (TextView) findViewById(R.id.popup_title);
        popup_intro = (TextView) findViewById(R.id.popup_intro);
        popup_cancel = (TextView) findViewById(R.id.popup_cancel);
        popup_confirm = (TextView) findViewById(R.id.popup_confirm);
        // Without info the screen closes before InitData, which reads info without checking it.
        if (info == null) {
            finish();
            return;
        }
        InitData();
    }

    @Override
    public void InitData() {
        //上报通知展示
        AppNotifyInfo.ReportNotificationDisplay(this, info.getNotifyNO());
        popup_title.setText(info.getNotifyTitle());
        popup_intro.setText(info.getNotifyContent());
        // When there is no recommended op, confirm is hidden and only cancel remains; an empty
        // button text falls back to the default label.
        if (info.getNotifyRecom() != null) {
            popup_confirm.setVisibility(View.VISIBLE);
            if (StringUtils.isNotNull(info.getNotifyRecom().getRecomText())) {
                popup_confirm.setText(info.getNotifyRecom().getRecomText());
            } else {
                popup_confirm.setText("确定");
            }
        } else {
            popup_confirm.setVisibility(View.GONE);
        }
    }

    @Override
    public void InitListener() {
        popup_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        popup_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again here, so a tap without a recommended op only closes the screen and
                // reports nothing.
                if (info != null && info.getNotifyRecom() != null) {
                    helper.HandleOp(info.getNotifyRecom());
                    //上报通知点击
                    AppNotifyInfo.ReportNotificationClick(NotifyActivity.this, info.getNotifyNO());
                }
                finish();
            }
        });
    }
}
