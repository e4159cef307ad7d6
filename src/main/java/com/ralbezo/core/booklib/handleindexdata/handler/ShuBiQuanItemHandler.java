/*
 * Fills one coupon list row from a LinksInfo item. Values parsed from TagPlusData set the amount,
 * unit, condition, time and a status badge. TagColor tints the top strip and three texts, and
 * TagName and TagIntro set the title and description. Each field is set only when its value is
 * non-empty, so missing values leave the layout defaults. A tap anywhere on the row runs the
 * item's more-op through the CommandHelper.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.HashMap;

public class ShuBiQuanItemHandler implements IHandleIndexData {

    private ImageLoader loader = null;

    @Override
    public String HandlerName() {
        return "v4.shubiquanitem";
    }

    @Override
    public View HandleIndexData(Context ctx, final CommandHelper helper, LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
        // The cast throws ClassCastException if dataitem is not a LinksInfo. There is no
        // instanceof check here.
        final LinksInfo items = (LinksInfo) dataitem;
        View view = inflater.inflate(R.layout.listitem_quan,null);
        ImageView flag = (ImageView)view.findViewById(R.id.quanitem_flag);
        ImageView top = (ImageView)view.findViewById(R.id.quanitem_top);
        TextView quantype_tv=(TextView)view.findViewById(R.id.quanitem_quan_name);
        TextView quanmoney_tv=(TextView)view.findViewById(R.id.quanitem_quan_num);
        TextView quanunit_tv=(TextView)view.findViewById(R.id.quanitem_quan_unit);
        TextView quaninfoleft_tv=(TextView)view.findViewById(R.id.quanitem_info_left);
        TextView quantime_tv=(TextView)view.findViewById(R.id.quanitem_info_right);
        TextView quanintro_tv=(TextView)view.findViewById(R.id.quanitem_main_mid_text1);
        TextView quancondition_tv=(TextView)view.findViewById(R.id.quanitem_main_mid_text2);


        ///从TagPlusData中取值
        if(StringUtils.isNotNull(items.getTagPlusData())) {
            // The pairs are ampersand-separated key=value entries. Every key defaults to empty, so
            // an absent key just skips its setter.
            HashMap<String,String> parameter= LeDuUtil.GetPara(items.getTagPlusData(),"&");
            String quanmoney="";
            String quancondition="";
            String quantime="";
            String quanendtime="";
            String quanunit="";
            String quanstatus="";

            quanmoney=LeDuUtil.GetParaValue(parameter,"quanmoney","");
            quancondition=LeDuUtil.GetParaValue(parameter,"quancondition","");
            quantime=LeDuUtil.GetParaValue(parameter,"quantime","");
            quanendtime=LeDuUtil.GetParaValue(parameter,"endtime","");
            quanunit=LeDuUtil.GetParaValue(parameter,"quanunit","");
            quanstatus=LeDuUtil.GetParaValue(parameter,"quanstatus","");


            if (StringUtils.isNotNull(quanmoney))
                quanmoney_tv.setText(quanmoney);
            if (StringUtils.isNotNull(quancondition))
                quancondition_tv.setText(quancondition);
            if (StringUtils.isNotNull(quantime))
                quantime_tv.setText(quantime);
            if (StringUtils.isNotNull(quanunit))
                quanunit_tv.setText(quanunit);
            // Badge mapping: used, neardate and outofdate each set their own mipmap as background,
            // and unused hides the badge. Any other status leaves the badge as the layout set it.
            // Matching ignores case.
            if (StringUtils.isNotNull(quanstatus))
            {
                if(quanstatus.equalsIgnoreCase("used"))
                {
                    flag.setBackgroundResource(R.mipmap.quan_used);
                    flag.setVisibility(View.VISIBLE);
                }
                else if(quanstatus.equalsIgnoreCase("unused"))
                {
                    flag.setVisibility(View.GONE);
                }
                else if(quanstatus.equalsIgnoreCase("neardate"))
                {
                    flag.setBackgroundResource(R.mipmap.quan_neardate);
                    flag.setVisibility(View.VISIBLE);
                }
                else if(quanstatus.equalsIgnoreCase("outofdate"))
                {
                    flag.setBackgroundResource(R.mipmap.quan_outdate);
                    flag.setVisibility(View.VISIBLE);
                }
            }

        }

        if (StringUtils.isNotNull(items.getTagColor()))
        {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such
            // as anything other than #RRGGBB, #AARRGGBB or a known color name. A non-empty
            // TagColor must therefore be valid.
            top.setBackgroundColor(Color.parseColor(items.getTagColor()));
            quanmoney_tv.setTextColor(Color.parseColor(items.getTagColor()));
            quantype_tv.setTextColor(Color.parseColor(items.getTagColor()));
            quanunit_tv.setTextColor(Color.parseColor(items.getTagColor()));
        }

        if (StringUtils.isNotNull(items.getTagName())) {
            quantype_tv.setText(items.getTagName());
        }
        // The left info text is always cleared, whatever the layout held.
        quaninfoleft_tv.setText("");
        if(StringUtils.isNotNull(items.getTagIntro()))
            quanintro_tv.setText(items.getTagIntro());

        // The whole row is the tap target, and the more-op is read at click time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.HandleOp(items.getMoreOP());
            }
        });
        return view;
    }
}
