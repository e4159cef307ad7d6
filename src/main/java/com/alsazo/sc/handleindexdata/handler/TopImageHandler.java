/*
 * Turns a LinkListItem into a top banner view, or returns null when the item is another type or
 * its link list is null or empty. With one link it inflates a single-image layout, can size the
 * image height to its content, and routes a tap on the image to the CommandHelper with that link's
 * op. With two or more links it inflates a slideshow and hands it the whole list.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.alsazo.widget.imageflash.SlideShowView;
import com.ishugui.R;

import java.util.HashMap;

public class TopImageHandler implements IHandleIndexData {

	@Override
	public View HandleIndexData(Context ctx, CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
		View view = null;
		if (dataitem instanceof LinkListItem) {
			LinkListItem item = (LinkListItem) dataitem;
			if (item.getTagLinks() == null)
				return view;
			if (item.getTagLinks().size() == 0)
				return view;
			ImageLoader imageloader = new ImageLoader(ctx, true);
			// With exactly one link, only link 0 is shown. The tag plus data is parsed on & for
			// the autoheight flag, which reads as "false" when the key is absent.
			if (item.getTagLinks().size() == 1) {// 单图
				view = inflater
						.inflate(R.layout.part_sc_part_toponeimage, null);
				ImageView img = (ImageView) view
						.findViewById(R.id.sc_toponeimage_img);
				HashMap<String, String> hash = LeDuUtil.GetPara(
						item.getTagPlusData(), "&");
				String autoheight = LeDuUtil.GetParaValue(hash, "autoheight",
						"false");
				// 根据图片比例设置高度
				if (LeDuUtil.getBoolValue(autoheight, false)) {
					// The cast requires LinearLayout params, so the image must sit in a
					// LinearLayout in this layout; otherwise a ClassCastException is thrown.
					LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) img
							.getLayoutParams();
					layout.height = LinearLayout.LayoutParams.WRAP_CONTENT;
					img.setLayoutParams(layout);
				}
				// getLinkImage must be non-null here. An empty image address hides the image and
				// returns before any load or click listener is set up.
				if (item.getTagLinks().get(0).getLinkImage().equalsIgnoreCase("")) {
					img.setVisibility(View.GONE);
					return view;
				}
				imageloader.loadImage(item.getTagLinks().get(0)
						.getLinkImage(), img);
				// The op is passed to the helper when the image is tapped.
				if (item.getTagLinks().get(0).getLinkOP() != null) {
					// Final copies let the anonymous listener capture them. Link 0 and its op are
					// read again when the tap happens.
					final CommandHelper opHelper = helper;
					final LinkListItem linkItem = item;
					img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							opHelper.HandleOp(linkItem.getTagLinks().get(0).getLinkOP());
						}
					});
				}
			} else {// 多图
				// Measures how long the inflate takes and logs the milliseconds under the handler
				// name.
				long swtime =System.currentTimeMillis();
				
				view = inflater.inflate(R.layout.part_sc_part_slideshow,
						null);
				
				long ewtime = System.currentTimeMillis() - swtime;
				MyLog.e("watch6", HandlerName() + ":" + String.valueOf(ewtime));
				SlideShowView slideShowView = (SlideShowView) view
						.findViewById(R.id.imageflash);
				if (item.getTagLinks() != null
						&& item.getTagLinks().size() > 0) {
					// The slideshow receives the context and the full link list.
					slideShowView.startPlay(ctx, item.getTagLinks());
				}else{
					slideShowView.setVisibility(View.GONE);
				}
			}
		}
		return view;
	}

	@Override
	public String HandlerName() {
		return "topimage";
	}
}
