/*
 * Fills a fixed three-slot navigation bar from the first three tag links of a LinksInfo. Each
 * present link sets its slot's title, loads its image when one is given, and makes the slot run
 * the link's op through the CommandHelper on click. Links past the third are ignored, and slots
 * without a link keep their inflated defaults. A missing or empty link list hides the whole bar,
 * but the view is returned either way.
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

public class ThreePicNav implements IHandleIndexData{

	@Override
	public String HandlerName() {
		return "v4.3picnav";
	}
	
	@Override
    public View HandleIndexData(final Context ctx, final CommandHelper helper,LayoutInflater inflater,final IIndexDataItem dataitem, final Handler callback)
    {
		final LinksInfo item = (LinksInfo)dataitem;
		
		ImageLoader loader = new ImageLoader(ctx, true);
		

		long t1 = System.currentTimeMillis();
		View topnav = inflater.inflate(R.layout.part_sc_part_top3nav, null);
		long l = System.currentTimeMillis() - t1;
		
		// A null item or an empty link list collapses the bar with GONE rather than returning
		// null, so the caller always gets a view back.
		if(null != item && item.getTagLinks().size() > 0)
		{
			
			final LinearLayout nav_1 = (LinearLayout)topnav.findViewById(R.id.topnav_1);
			final ImageView nav_1_img = (ImageView)topnav.findViewById(R.id.topnav_1_img);
			final TextView nav_1_text = (TextView)topnav.findViewById(R.id.topnav_1_text);
			final LinearLayout nav_2 = (LinearLayout)topnav.findViewById(R.id.topnav_2);
			final ImageView nav_2_img = (ImageView)topnav.findViewById(R.id.topnav_2_img);
			final TextView nav_2_text = (TextView)topnav.findViewById(R.id.topnav_2_text);
			final LinearLayout nav_3 = (LinearLayout)topnav.findViewById(R.id.topnav_3);
			final ImageView nav_3_img = (ImageView)topnav.findViewById(R.id.topnav_3_img);
			final TextView nav_3_text = (TextView)topnav.findViewById(R.id.topnav_3_text);
			// info1 is reused for each slot in turn. The size checks are cumulative, so two links
			// fill slots one and two and leave slot three untouched.
			TagLinksInfo info1 = null;
			if(item.getTagLinks().size() >= 1)
			{
				info1 = item.getTagLinks().get(0);
				nav_1_text.setText(info1.getLinkTitle());
				// An empty image string skips the load, leaving the slot's image as inflated.
				if(!item.getTagLinks().get(0).getLinkImage().equalsIgnoreCase(""))
				{
					loader.loadImage(item.getTagLinks().get(0).getLinkImage(), nav_1_img);
				}
				
				nav_1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The listener reads the link list again at click time, so it runs the op
						// of whatever link sits at index 0 when the click happens; the other two
						// slots do the same with indexes 1 and 2.
						helper.HandleOp(item.getTagLinks().get(0).getLinkop());
						
					}
				});
			}
			
			if(item.getTagLinks().size() >= 2)
			{
				info1 = item.getTagLinks().get(1);
				nav_2_text.setText(info1.getLinkTitle());
				if(!item.getTagLinks().get(1).getLinkImage().equalsIgnoreCase(""))
				{
					loader.loadImage(item.getTagLinks().get(1).getLinkImage(), nav_2_img);
				}
				
				nav_2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						helper.HandleOp(item.getTagLinks().get(1).getLinkop());
						
					}
				});
			}
			
			if(item.getTagLinks().size() >= 3)
			{
				info1 = item.getTagLinks().get(2);
				nav_3_text.setText(info1.getLinkTitle());
				if(!item.getTagLinks().get(2).getLinkImage().equalsIgnoreCase(""))
				{
					loader.loadImage(item.getTagLinks().get(2).getLinkImage(), nav_3_img);
				}
				
				nav_3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						helper.HandleOp(item.getTagLinks().get(2).getLinkop());
						
					}
				});
			}
		}
		else
		{
			topnav.setVisibility(View.GONE);
		}
		
		return topnav;
    }
}
