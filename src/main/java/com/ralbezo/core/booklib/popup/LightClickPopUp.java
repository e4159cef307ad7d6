/*
 * Shows a one-button notice popup that fills no data; its confirm view closes it through
 * HideCurrentPopup, and a touch outside also dismisses it.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BasePopUp;

/**
 * Tells the reader how the reading-time rings work, when one is tapped before it is full.
 */
public class LightClickPopUp extends BasePopUp {

    /**
     * This class has no static HidePopup, unlike the other popups here, so closing goes through an
     * instance's HideCurrentPopup or through PopupWindow's own dismissal.
     */
    public static LightClickPopUp instance = null;
    private TextView popup_confirm;

    public LightClickPopUp(Context ctx) {
        super(ctx);
        super.Init();
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.popupview = inflater.inflate(R.layout.popup_lightclick, null);
        this.setContentView(popupview);
        instance = this;
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.white_color)));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        InitUI();
        InitData();
        InitListener();
    }

    @Override
    public void InitPopupUI() {
        popup_confirm = (TextView) popupview.findViewById(R.id.popup_confirm);
    }

    @Override
    public void InitPopupData() {
    }

    @Override
    public void InitPopupListener() {
        popup_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Acts on the static instance rather than this, so calling it on an older popup closes the
        // newest one; it does nothing when none is shown.
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
            instance = null;
        }
    }
}
