/*
 * Turns a LinksInfo item into an image slideshow whose height is scaled from the screen width. It
 * returns null when the item is not a LinksInfo or its link list is null or empty. The
 * SlideShowView receives the context and the full link list through startshow.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.app.Activity;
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
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.imageflash.SlideShowView;

public class PicPreviewHandler implements IHandleIndexData {

    @Override
    public String HandlerName() {
        return "v4.picpreview";
    }

    @Override
    public View HandleIndexData(Context ctx, CommandHelper helper, LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {

        if(!(dataitem instanceof LinksInfo))
        {
            return  null;
        }
        else
        {
            LinksInfo item = (LinksInfo) dataitem;
            if(item.getTagLinks()==null)
                return null;
            else
            {
                if(item.getTagLinks().size()==0)
                    return null;
                else {
                    //设置图片预览控件
                    ImageLoader imageloader=new ImageLoader(ctx,true);
                    View imageview = inflater.inflate(R.layout.part_sc_part_picpreview, null);
                    SlideShowView imageflash = imageview.findViewById(R.id.imageflash);
                    // ctx must be an Activity here or the cast throws. The width is the default
                    // display width in pixels.
                    int screenWidth = ((Activity) ctx).getWindowManager().getDefaultDisplay().getWidth();
                    //计算临时变量，使画报达到16:9的比例
                    Integer height = (screenWidth-DisplayUtil.dip2px(ctx,20))*16/9;
                    // The slideshow's layout params must be LinearLayout params for this cast to
                    // hold.
                    LinearLayout.LayoutParams params= (LinearLayout.LayoutParams)imageflash.getLayoutParams();
                    params.height=height;
                    imageflash.setLayoutParams(params);
                    // Always true at this point because the null and empty cases returned above.
                    if(item.getTagLinks()!=null && item.getTagLinks().size()>0)
                    {
                        imageflash.startshow(ctx,item.getTagLinks());
                    }
                    else
                    {
                        imageflash.setVisibility(View.GONE);
                    }

                    return imageview;
                }
            }

        }
    }
}
