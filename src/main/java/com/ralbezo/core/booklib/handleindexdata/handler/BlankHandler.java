/*
 * Produces an empty spacer whose height can be set per item. The item's plus data is parsed as
 * "&"-separated parameters, and an optional heightdp value overrides the height of the inflated
 * layout.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.DisplayUtil;
import com.ralbezo.core.booklib.utility.LeDuUtil;

import java.util.HashMap;

public class BlankHandler implements IHandleIndexData {

    @Override
    public String HandlerName() {
        return "v4.blank";
    }

    @Override
    public View HandleIndexData(Context ctx, CommandHelper helper, LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
        LinksInfo items = (LinksInfo) dataitem;
        View view = null;
        view = inflater.inflate(R.layout.part_sc_part_blank, null);
        HashMap<String, String> map = LeDuUtil.GetPara(items.getTagPlusData(), "&");
        // A missing key gives 0, which leaves the inflated layout's height untouched.
        Integer heightdp = LeDuUtil.GetParaValue(map, "heightdp", 0);
        // The height is applied only when the inflated root is a LinearLayout; for example
        // heightdp 12 gives dip2px(ctx, 12), the pixel count for 12 dp on this screen.
        if (heightdp > 0 && view instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) view;
            // Width becomes MATCH_PARENT, and the next line replaces the WRAP_CONTENT height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = DisplayUtil.dip2px(ctx, heightdp);
            layout.setLayoutParams(layoutParams);
        }
        return view;
    }
}
