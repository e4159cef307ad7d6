/*
 * Builds a slideshow section for the item's links, sized to a fixed aspect ratio. A
 * non-LinkListItem input or a null or empty link list returns null before anything is inflated.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.imageloader.ImageLoader;
import com.alsazo.widget.imageflash.SlideShowView;
import com.ishugui.R;

public class PicPreviewHandler implements IHandleIndexData{

	@Override
	public String HandlerName() {
		return "picpreview";
	}

	@Override
	public View HandleIndexData(Context ctx, final CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
        View view=null;
        if (dataitem instanceof LinkListItem==false){
        	return view;
        }
        LinkListItem item=(LinkListItem) dataitem;
        if (item.getTagLinks()==null) {
			return view;
		}
       if (item.getTagLinks().size()==0){
        	return view;
       }
        ImageLoader mImageLoader = new ImageLoader(ctx,true);
    	view = inflater.inflate(R.layout.part_sc_part_picpreview,null);
		SlideShowView imageflash=(SlideShowView)view.findViewById(R.id.imageflash);
	    // The context must be an Activity. The height is 16/9 of the width minus 20dp. For
	    // example, with a width of 720 pixels and 20dp converting to 40 pixels, (720-40)*16/9 =
	    // 1208 after integer division.
	    int width = ((Activity) ctx).getWindowManager().getDefaultDisplay().getWidth();
	    Integer height=(width-LeDuUtil.Dp2Px(ctx, 20))*16/9;
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)imageflash.getLayoutParams();
        params.height=height;
        imageflash.setLayoutParams(params);
		if (item.getTagLinks() != null && item.getTagLinks().size() > 0) {
			// The slideshow receives the context and the full link list to display.
			imageflash.startshow(ctx, item.getTagLinks());
		}else{
			imageflash.setVisibility(View.GONE);
		}
		return view;
	}

	
}
