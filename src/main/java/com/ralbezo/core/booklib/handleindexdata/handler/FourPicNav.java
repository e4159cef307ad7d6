/*
 * Builds a "v4.picnav" navigation bar of up to four image-and-title slots from the tag links of a
 * LinksInfo item. Slot k (1 to 4) is filled from link k-1 only when the list has at least k
 * entries. With two links, for example, only the first two slots get text, images and listeners,
 * and the others keep the layout defaults. Each slot's tap runs that link's own op through
 * CommandHelper. A null item or empty link list returns the bar hidden, so this handler never
 * returns null.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.entity.sc.TagLinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

public class FourPicNav implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "v4.picnav";
	}

	@Override
	public View HandleIndexData(Context ctx, final CommandHelper helper, LayoutInflater inflater, IIndexDataItem dataItem, Handler callback) {
		final LinksInfo tagItem = (LinksInfo) dataItem;
		// One ImageLoader serves all four slots.
		ImageLoader mImageLoader = new ImageLoader(ctx, true);
		long startTime = System.currentTimeMillis();

		View topnav = inflater.inflate(R.layout.part_sc_part_topnav, null);
		long l = System.currentTimeMillis() - startTime;

		
		// Rather than returning null, the no-links case hides the bar at the end.
		if (tagItem != null && tagItem.getTagLinks().size() > 0) {
			LinearLayout nav_1 = (LinearLayout) topnav.findViewById(R.id.topnav_1);
			ImageView nav_1_img = (ImageView) topnav.findViewById(R.id.topnav_1_img);
			TextView nav_1_text = (TextView) topnav.findViewById(R.id.topnav_1_text);

			LinearLayout nav_2 = (LinearLayout) topnav.findViewById(R.id.topnav_2);
			ImageView nav_2_img = (ImageView) topnav.findViewById(R.id.topnav_2_img);
			TextView nav_2_text = (TextView) topnav.findViewById(R.id.topnav_2_text);

			LinearLayout nav_3 = (LinearLayout) topnav.findViewById(R.id.topnav_3);
			ImageView nav_3_img = (ImageView) topnav.findViewById(R.id.topnav_3_img);
			TextView nav_3_text = (TextView) topnav.findViewById(R.id.topnav_3_text);

			LinearLayout nav_4 = (LinearLayout) topnav.findViewById(R.id.topnav_4);
			ImageView nav_4_img = (ImageView) topnav.findViewById(R.id.topnav_4_img);
			TextView nav_4_text = (TextView) topnav.findViewById(R.id.topnav_4_text);

			// The outer check already guarantees at least one link, so this test always passes;
			// each later test needs one more link, e.g. size 3 fills slots 1 to 3 and skips slot
			// 4.
			if (tagItem.getTagLinks().size() >= 1) {
				nav_1_text.setText(tagItem.getTagLinks().get(0).getLinkTitle());
				// An empty link image leaves the slot's layout image in place.
				if (!tagItem.getTagLinks().get(0).getLinkImage().equalsIgnoreCase(""))
					mImageLoader.loadImage(tagItem.getTagLinks().get(0).getLinkImage(), nav_1_img);
				nav_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener re-reads the list at tap time, so it acts on whatever link
						// sits at index 0 at that moment.
						helper.HandleOp(tagItem.getTagLinks().get(0).getLinkop());
					}
				});
			}
			if (tagItem.getTagLinks().size() >= 2) {
				nav_2_text.setText(tagItem.getTagLinks().get(1).getLinkTitle());
				if (!tagItem.getTagLinks().get(1).getLinkImage().equalsIgnoreCase(""))
					mImageLoader.loadImage(tagItem.getTagLinks().get(1).getLinkImage(), nav_2_img);
				nav_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						helper.HandleOp(tagItem.getTagLinks().get(1).getLinkop());
					}
				});
			}

			if (tagItem.getTagLinks().size() >= 3) {
				nav_3_text.setText(tagItem.getTagLinks().get(2).getLinkTitle());
				if (!tagItem.getTagLinks().get(2).getLinkImage().equalsIgnoreCase(""))
					mImageLoader.loadImage(tagItem.getTagLinks().get(2).getLinkImage(), nav_3_img);
				nav_3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						helper.HandleOp(tagItem.getTagLinks().get(2).getLinkop());
					}
				});
			}

			// Links beyond the fourth are never shown.
			if (tagItem.getTagLinks().size() >= 4) {

				nav_4_text.setText(tagItem.getTagLinks().get(3).getLinkTitle());
				if (!tagItem.getTagLinks().get(3).getLinkImage().equalsIgnoreCase(""))
					mImageLoader.loadImage(tagItem.getTagLinks().get(3).getLinkImage(), nav_4_img);
				nav_4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						helper.HandleOp(tagItem.getTagLinks().get(3).getLinkop());
					}
				});
			}
		} else {
			topnav.setVisibility(View.GONE);
		}

		return topnav;

	}

}
