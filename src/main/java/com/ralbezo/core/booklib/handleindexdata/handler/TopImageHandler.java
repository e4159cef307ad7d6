/*
 * Builds the top banner for a LinksInfo entry. A single tag link gives one clickable image, and
 * when a more op is set, also a right-hand image that sends a "tosearch" BookShelfTopRecom op. Two
 * or more links give a slideshow whose height is scaled to the screen. Items that are not
 * LinksInfo, and null or empty link lists, yield null. The tag plus data tunes the single image's
 * height, and the first link's plus data tunes the slideshow's height.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.entity.sc.TagLinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.DisplayUtil;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.imageflash.SlideShowView;

import java.util.HashMap;

public class TopImageHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "v4.topimage";
	}

	@Override
	public View HandleIndexData(final Context ctx, final CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {

		View imageview = null;

		if (dataitem instanceof LinksInfo) {

			final LinksInfo item = (LinksInfo) dataitem;
			

			// Null and empty link lists both return null before anything is inflated.
			if (item.getTagLinks() == null) {
				return null;
			} else if (item.getTagLinks().size() == 0) {
				return null;
			}

			ImageLoader loader = new ImageLoader(ctx, true);

			// Exactly one link uses the single-image layout; more than one link uses the
			// slideshow.
			if (item.getTagLinks().size() == 1) {
				imageview = inflater.inflate(R.layout.part_sc_part_toponeimage,
						null);
				ImageView image = (ImageView) imageview
						.findViewById(R.id.sc_toponeimage_img);
				ImageView right_image = (ImageView) imageview
						.findViewById(R.id.sc_topright_img);

				// Without a more op only the main image is set up. With one, the right-hand image
				// is also made visible and wired to the search op.
				if (item.getMoreOP() == null) {
					
					HashMap<String,String> paras = LeDuUtil.GetPara(item.getTagPlusData(), "&");
					String autoheight = LeDuUtil.GetParaValue(paras, "autoheight", "false");
					
					// Setting autoheight to true makes the image wrap its content height instead
					// of keeping the layout's height; the value defaults to false.
					if(LeDuUtil.getBoolValue(autoheight, false))
					{
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)image.getLayoutParams();
						params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
						image.setLayoutParams(params);
					}
					
					
					// An empty link image hides the main image and attaches no click. A link with
					// a null op still shows its image but gets no click handler.
					if (item.getTagLinks().get(0).getLinkImage()
							.equalsIgnoreCase("")) {
						image.setVisibility(View.GONE);
					} else {
						loader.loadImage(item.getTagLinks().get(0)
								.getLinkImage(), image);

						// The link's op runs when the image is clicked.
						if (item.getTagLinks().get(0).getLinkop() != null) {
							image.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									helper.HandleOp(item.getTagLinks().get(0)
											.getLinkop());
								}
							});
						}
					}
				} else {
					right_image.setVisibility(View.VISIBLE);
					
					HashMap<String,String> paras = LeDuUtil.GetPara(item.getTagPlusData(), "&");
					String autoheight = LeDuUtil.GetParaValue(paras, "autoheight", "false");
					
					if(LeDuUtil.getBoolValue(autoheight, false))
					{
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)image.getLayoutParams();
						params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
						image.setLayoutParams(params);
					}
					
					if (item.getTagLinks().get(0).getLinkImage()
							.equalsIgnoreCase("")) {
						image.setVisibility(View.GONE);
					} else {
						loader.loadImage(item.getTagLinks().get(0)
								.getLinkImage(), image);

						if (item.getTagLinks().get(0).getLinkop() != null) {
							image.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									helper.HandleOp(item.getTagLinks().get(0)
											.getLinkop());
								}
							});
						}
					}
					right_image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The search op is sent only when a helper was supplied.
							if (helper != null) {
								
								helper.HandleOp(new BookShelfTopRecom("tosearch"));
							}
						}
					});
				}
			} else {

				long t1 = System.currentTimeMillis();
				imageview = inflater.inflate(R.layout.part_sc_part_slideshow,
						null);
				long l = System.currentTimeMillis() - t1;
				SlideShowView imageflash = (SlideShowView) imageview
						.findViewById(R.id.imageflash);
				
				if (item.getTagLinks() != null && item.getTagLinks().size() > 0) {
					// The slideshow height is read from the first link's plus data, not the
					// item's, and defaults to 210.
					HashMap<String,String> paras = LeDuUtil.GetPara(item.getTagLinks().get(0).getLinkPlusData(), "&");
					String topimageheight = LeDuUtil.GetParaValue(paras, "topimageheight", "210");
					
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageflash.getLayoutParams();
					// The value is scaled by screen height over 1280, multiplying before dividing
					// so integer math keeps precision. For example, 210 on a screen 1920 pixels
					// high gives 210*1920/1280 = 315 pixels. A non-numeric value makes parseInt
					// throw NumberFormatException.
					params.height = Integer.parseInt(topimageheight) * (DisplayUtil.getScreenHeight(ctx)) / 1280;
					imageflash.setLayoutParams(params);
					
					// The slideshow is handed the full link list.
					imageflash.startPlay(ctx, item.getTagLinks());
				} else {
					imageflash.setVisibility(View.GONE);
				}

			}

		}

		return imageview;
	}

}
