/*
 * Shows a full-screen tip popup with a close icon and a text view. Tapping the text runs the
 * BookShelfTopRecom operation the popup was built with, through CommandHelper. The constructor
 * stores the recom and the Handler, inflates the layout, records itself in the static instance
 * field and runs the Init steps. InitPopupUI finds the two views and InitPopupListener connects
 * them. Closing goes through the static HidePopup, which dismisses the popup that instance last
 * recorded.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;

public class ChouJiangQuanTipPopUp extends BasePopUp {

    private RelativeLayout popupheader;
    private ImageView choujiangquan_close;
    private TextView choujiangquan_tv;
    private BookShelfTopRecom recom=null;
    public static ChouJiangQuanTipPopUp instance = null;
    private Handler handler;

    public ChouJiangQuanTipPopUp(Context context, Handler callback, BookShelfTopRecom recom) {
        super(context);
        super.Init();
        ctx = context;
        inflater = LayoutInflater.from(ctx);
        handler = callback;
        this.recom=recom;
        popupview = inflater.inflate(R.layout.popup_choujianquan_tip,null);
        setContentView(popupview);
        ChouJiangQuanTipPopUp.instance = this;
        // Turning clipping off lets the popup window extend past the screen bounds.
        setClippingEnabled(false);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(ctx.getResources().getDrawable(R.color.bantouming_background));

        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.popup_anim);

        InitUI();
        InitData();
        InitListener();
        // This key listener returns false for every key, so it consumes nothing and key events are
        // handled as if it were not set.
        popupview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }
    @Override
    public void InitPopupUI() {
        choujiangquan_tv=(TextView)popupview.findViewById(R.id.choujiangquan_tv);
        choujiangquan_close=(ImageView) popupview.findViewById(R.id.choujiangquan_close);
    }

    @Override
    public void InitPopupData() {

    }

    @Override
    public void InitPopupListener() {
        choujiangquan_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup by the static path, which dismisses whatever popup instance
                // currently holds.
                HidePopup();
            }
        });
        choujiangquan_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new CommandHelper with a null Handler is made on each tap. If there is no
                // recom the tap does nothing, and this code does not close the popup after running
                // the operation.
                CommandHelper helper=new CommandHelper(ctx,null);
                if (recom!=null){
                    helper.HandleOp(recom);
                }
            }
        });
    }

    @Override
    public BasePopUp GetInstance() {
        return ChouJiangQuanTipPopUp.instance;
    }

    @Override
    public void ClearInstance() {
        ChouJiangQuanTipPopUp.instance = null;
    }

    @Override
    public void HideCurrentPopup() {
        ChouJiangQuanTipPopUp.HidePopup();
    }
    /**
     * Dismisses and clears instance only when it is set and showing. If dismiss throws, the
     * exception is swallowed and instance is not cleared.
     */
    public static void HidePopup() {
        try {
            if (ChouJiangQuanTipPopUp.instance != null && ChouJiangQuanTipPopUp.instance.isShowing()) {
                ChouJiangQuanTipPopUp.instance.dismiss();
                ChouJiangQuanTipPopUp.instance = null;

            }
        } catch (Exception e) {

        }
    }
}
