/*
 * Builds a floating image banner pinned to the bottom-right of its parent, driven by a persisted
 * counter stored under "rightfloatclosecnt". HandleIndexData reads the counter once, and at six or
 * more it returns null so no banner is shown. Tapping the banner or its close icon hides both
 * views and stores the count read at build time plus one. A banner tap also runs the item's
 * more-op through the CommandHelper. setFloatLayoutParams supplies the placement for the floating
 * view.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.cache.SettingHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IHandleIndexFloatData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.DisplayUtil;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.HashMap;

public class PageFloatHandler implements IHandleIndexData ,IHandleIndexFloatData{

    @Override
    public String HandlerName() {
        return "v4.pagefloat";
    }

    @Override
    public View HandleIndexData(final Context ctx, final CommandHelper helper, LayoutInflater inflater, IIndexDataItem dataitem, final Handler callback) {
        final CustumApplication applicationContext=(CustumApplication)ctx.getApplicationContext();
        // Read once here and captured by both listeners, so repeated taps on views from the same
        // build all write the same value: with closecnt 2, three taps still store 3, not 5.
        final int closecnt= SettingHelper.GetSettingValue(ctx,"rightfloatclosecnt",0);
        // Example: closecnt 5 shows the banner, one tap stores 6, and the next build returns null.
        // Callers must handle a null view.
        if(closecnt>=6)
        {
            return null;
        }
        else {
            String temppushid = "";
            final LinksInfo items = (LinksInfo) dataitem;
            View view = inflater.inflate(R.layout.part_sc_pagefloat, null);
            final ImageView announceimg = view.findViewById(R.id.pagefloat_img);
            final ImageView closeimg = view.findViewById(R.id.pagefloat_close);
            if (!items.getTagImage().equalsIgnoreCase("")) {
                ImageLoader loader = new ImageLoader(ctx,true);
                loader.loadImage(items.getTagImage(), announceimg);
            }

            // TagPlusData is an ampersand-separated key=value string. Only "paraid" is read,
            // defaulting to empty.
            if (items.getTagPlusData() != null && !items.getTagPlusData().equalsIgnoreCase("")) {
                HashMap<String, String> paramter = LeDuUtil.GetPara(items.getTagPlusData(), "&");
                temppushid = LeDuUtil.GetParaValue(paramter, "paraid", "");
            }
            // Copied into a final local so the anonymous listeners can capture it.
            final String pushid = temppushid;
            announceimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Hiding and saving are wrapped so that a failure there still lets the more-op
                    // below run.
                    try {
                        // INVISIBLE keeps the space the views occupy, so the surrounding layout
                        // does not shift.
                        announceimg.setVisibility(View.INVISIBLE);
                        closeimg.setVisibility(View.INVISIBLE);
                        SettingHelper.SetSettingValue(ctx,"rightfloatclosecnt",closecnt+1);
                    } catch (Exception ex) {

                    }
                    if (!pushid.equalsIgnoreCase("")) {
                    }
                    helper.HandleOp(items.getMoreOP());
                }
            });

            closeimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        announceimg.setVisibility(View.INVISIBLE);
                        closeimg.setVisibility(View.INVISIBLE);
                        CustumApplication applicationContext=(CustumApplication)ctx.getApplicationContext();
                        SettingHelper.SetSettingValue(ctx,"rightfloatclosecnt",closecnt+1);
                    } catch (Exception ex) {

                    }
                }
            });

            if (!pushid.equalsIgnoreCase("")) {
            }
            return view;
        }
    }

    @Override
    public RelativeLayout.LayoutParams setFloatLayoutParams(Context context, RelativeLayout.LayoutParams lParams) {
        lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//靠右以及靠下
        lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lParams.bottomMargin= DisplayUtil.dip2px(context,70);
        lParams.rightMargin= DisplayUtil.dip2px(context,8);
        return lParams;
    }
}
