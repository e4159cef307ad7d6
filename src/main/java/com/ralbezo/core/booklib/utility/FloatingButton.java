package com.ralbezo.core.booklib.utility;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbezo.core.R;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.base.CustumApplication;
import com.ralbezo.core.booklib.bean.RightFloatDataBean;

import java.util.List;

/**
 * The floating button at the lower right of a screen: it shows the first entry of the
 * application's right-float data; a tap runs its operation, the close mark hides it and notes the
 * time, so the screen offers it again only after the configured minutes.
 */
public class FloatingButton {

    private final Activity context;
    private final CommandHelper helper;
    private View view;
    private RightFloatDataBean data;

    public FloatingButton(Activity ctx, CommandHelper helper) {
        this.context = ctx;
        this.helper = helper;
    }

    /**
     * Adds the (hidden) button to the screen's content; nothing is added when there is no
     * right-float data.
     */
    public void createFloatView() {
        if (!(context.getApplication() instanceof CustumApplication)) return;
        final CustumApplication application = (CustumApplication) context.getApplication();
        List<RightFloatDataBean> list = application.getRightfloatdata();
        if (list == null || list.size() == 0 || list.get(0) == null) return;
        data = list.get(0);
        ViewGroup content = (ViewGroup) context.findViewById(android.R.id.content);
        if (content == null) return;
        view = LayoutInflater.from(context).inflate(R.layout.draglayout, content, false);
        ImageView drag_iv = view.findViewById(R.id.drag_iv);
        ImageView drag_close = view.findViewById(R.id.drag_close);
        if (StringUtility.isNotNull(data.getImage())) {
            Glide.with(context).load(data.getImage()).into(drag_iv);
        }
        drag_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getRecom() != null) {
                    helper.HandleOp(data.getRecom());
                }
            }
        });
        drag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFloatView();
                application.setDragfloatclosetime(System.currentTimeMillis());
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
        params.bottomMargin = context.getResources().getDisplayMetrics().heightPixels / 5;
        view.setVisibility(View.GONE);
        content.addView(view, params);
    }

    public void showFloatView() {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the button, adding it first when the screen has none yet.
     */
    public void updateFloatView() {
        if (view == null) createFloatView();
        showFloatView();
    }

    public void hideFloatView() {
        if (view != null) view.setVisibility(View.GONE);
    }
}
