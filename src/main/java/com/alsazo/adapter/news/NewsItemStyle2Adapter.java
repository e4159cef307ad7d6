/*
 * Binds LinkInfo entries to list rows whose layout is chosen per entry by the styletype value in
 * its plus data: list1 uses the itemstyle1 layout with icon and right text, list3 the itemstyle3
 * layout with icon and three images, and any other value the itemstyle2 layout. getView parses the
 * plus data first, then inflates or reuses a row, then fills only the views that the chosen layout
 * has. A tap hands the entry's op to a new CommandHelper. SetLinkList must be called before the
 * list asks for rows, because getCount reads the stored list directly.
 */
package com.alsazo.adapter.news;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkInfo;
import com.alsazo.interfaces.ILinkListAdapter;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollListView;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsItemStyle2Adapter extends BaseAdapter implements ILinkListAdapter {
	private Context ctx = null;
	private List<LinkInfo> linkinfos = null;
	private LayoutInflater inflater;
	private CommandHelper helper = null;
	private Handler handler = null;
	
	public NewsItemStyle2Adapter(Context context,Handler handler)
	{
		this.ctx = context;
		this.handler = handler;
		this.helper = new CommandHelper(ctx,null,handler);
	    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetLinkList(List<LinkInfo> linkinfos) {
		 // A null list is stored as an empty one, so the adapter then reports zero rows.
		 if(null == linkinfos){
			this.linkinfos = new ArrayList<LinkInfo>();
		}else {
			this.linkinfos = linkinfos;
		}
		
	}

	@Override
	public List<LinkInfo> GetLinkList() {
		 // When nothing is set yet, a fresh empty list is returned without being stored.
		 if(null == this.linkinfos){
			 return new ArrayList<LinkInfo>();
		 }else 
			 return this.linkinfos;
	}

	@Override
	public int getCount() {
		return linkinfos.size();
	}

	@Override
	public Object getItem(int index) {
		return linkinfos.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	/**
	 * Caches a row's child views. Fields absent from the chosen layout stay null, and styletype
	 * records which layout the row was inflated with so getView can tell whether the row may be
	 * reused.
	 */
	private class ViewHolder {
        ImageView newsimage;
        TextView newstitle;
        TextView newsinfo;
        TextView newsrightinfo;   
        ImageView newsicon;
        ImageView newsimage2;  
        ImageView newsimage3;
        String styletype;
    }

	@Override
	public View getView(int position, View v, ViewGroup viewgroup) {

		ViewHolder holder;
		View view = null;
		
		if (linkinfos == null)
		{
			return null;
		}
		
		LinkInfo item = linkinfos.get(position);
						
		if (item == null) {
			return null;
		}
		
		// Defaults apply when the entry has no plus data or a key is missing. For example, an
		// entry with no styletype key keeps list2 and gets the itemstyle2 layout, and an
		// unrecognised value such as list5 also falls into that layout.
		String iconimage = "";
		String rightinfo = "";
		String styletype = "list2";
		String newsimg2 = "";
		String newsimg3 = "";
		boolean showbookmode = false;
		if(!item.getLinkPlusData().equalsIgnoreCase(""))
		{
		    HashMap<String, String> params = LeDuUtil.GetPara(item.getLinkPlusData(), "&");
		    iconimage = LeDuUtil.GetParaValue(params, "icon", "");
		    rightinfo = LeDuUtil.GetParaValue(params, "rightinfo", "");
		    styletype = LeDuUtil.GetParaValue(params, "styletype", "list2");
		    newsimg2 = LeDuUtil.GetParaValue(params, "newsimage2", "");
		    newsimg3 = LeDuUtil.GetParaValue(params, "newsimage3", "");
		    String showbookmodes = LeDuUtil.GetParaValue(params, "bookpicmode", "false");
		    showbookmode = LeDuUtil.getBoolValue(showbookmodes,false);
		}
		
		// styletype chooses the layout when a new view is inflated. A non-null v is reused with
		// the holder already in its tag only when it was inflated for the same styletype.
		if (v == null || !styletype.equalsIgnoreCase(((ViewHolder) v.getTag()).styletype)) {
			
			// Each branch looks up only the views its layout holds: list1 fills icon and right
			// text but not the extra images, list3 fills icon and both extra images but not right
			// text, and the default fills just image, title and info.
			if (styletype.equalsIgnoreCase("list1"))
			{
				view = inflater.inflate(R.layout.listitem_news_itemstyle1, null);
				holder = new ViewHolder();
				holder.newsimage = ((ImageView) view
						.findViewById(R.id.news_image));
				holder.newstitle = ((TextView) view
						.findViewById(R.id.news_title));
				holder.newsinfo = ((TextView) view
						.findViewById(R.id.news_leftinfo));
				holder.newsrightinfo = ((TextView) view
						.findViewById(R.id.news_rightinfo));
				holder.newsicon = ((ImageView) view
						.findViewById(R.id.news_icon));			
				view.setTag(holder);
			}
			else if (styletype.equalsIgnoreCase("list3"))
			{
				view = inflater.inflate(R.layout.listitem_news_itemstyle3, null);
				holder = new ViewHolder();
				holder.newsicon = ((ImageView) view
						.findViewById(R.id.news_icon));
				holder.newsimage = ((ImageView) view
						.findViewById(R.id.news_image));
				holder.newsimage2 = ((ImageView) view
						.findViewById(R.id.news_image2));	
				holder.newsimage3 = ((ImageView) view
						.findViewById(R.id.news_image3));	
				holder.newstitle = ((TextView) view
						.findViewById(R.id.news_title));
				holder.newsinfo = ((TextView) view
						.findViewById(R.id.news_info));
				view.setTag(holder);
			}
			else 
			{
				view = inflater.inflate(R.layout.listitem_news_itemstyle2, null);
				holder = new ViewHolder();
				holder.newsimage = ((ImageView) view
						.findViewById(R.id.news_image));
				holder.newstitle = ((TextView) view
						.findViewById(R.id.news_title));
				holder.newsinfo = ((TextView) view
						.findViewById(R.id.news_info));				
				view.setTag(holder);
			}
			// Recorded after inflation so the next getView call can compare it against the new
			// entry's styletype.
			holder.styletype = styletype;
		} else {
			view = v;
			holder = (ViewHolder) view.getTag();
		}
		
		
		// while the list is only measuring, skip binding the data
		if(viewgroup instanceof NoScrollListView )
		{
			NoScrollListView listview = (NoScrollListView)viewgroup;
			if(listview.isonmeasure)
			{
				 MyLog.e("measure", "正在measure,所以直接返回");
				 return view;
			}
		}
			
        final LinkInfo finalitem = item;
		
		// One loader is created per bind and serves the main, icon and extra images of this row.
		ImageLoader mImageLoader = new ImageLoader(ctx, true);
		if(!item.getLinkImage().equalsIgnoreCase(""))
		    mImageLoader.loadImage(item.getLinkImage(), holder.newsimage);
		else
		    holder.newsimage.setImageDrawable(null);
		
		holder.newstitle.setText(item.getLinkText());	
		holder.newsinfo.setText(item.getLinkIntro());
		
		// Optional views are hidden on every bind because a reused row may still show them for a
		// previous entry. The null checks skip views the row's layout does not have.
		if(holder.newsicon != null)
		    holder.newsicon.setVisibility(View.GONE);
		
		if(holder.newsrightinfo != null)
		    holder.newsrightinfo.setVisibility(View.GONE);

		if(!iconimage.equalsIgnoreCase(""))
		{
			if(holder.newsicon != null)
			{
				// The icon is shown only for list1 and list3, the two layouts that have it.
				if (styletype.equalsIgnoreCase("list1") || styletype.equalsIgnoreCase("list3"))
				{
				    holder.newsicon.setVisibility(View.VISIBLE);
				    mImageLoader.loadImage(iconimage, holder.newsicon);
				}
			}
		}
		
		if(!rightinfo.equalsIgnoreCase(""))
		{
			if(holder.newsrightinfo != null)
			{
				// Right text is shown only for list1, the only layout with that view.
				if (styletype.equalsIgnoreCase("list1"))
				{
					holder.newsrightinfo.setVisibility(View.VISIBLE);
					holder.newsrightinfo.setText(rightinfo);
				}
			}		    
		}
		
		// The second and third images are loaded just for list3 when their urls are non-empty. An
		// empty url clears that view.
		if(styletype.equalsIgnoreCase("list3"))
		{
			if(holder.newsimage2 != null)
			{
				if(!newsimg2.equalsIgnoreCase(""))
				{
				    mImageLoader.loadImage(newsimg2, holder.newsimage2);
				}
				else
				    holder.newsimage2.setImageDrawable(null);
			}							   
		}
		
		// The third image follows the same rule as the second.
		if(styletype.equalsIgnoreCase("list3"))
		{
			if(holder.newsimage3 != null)
			{
				if(!newsimg3.equalsIgnoreCase(""))
				{
				    mImageLoader.loadImage(newsimg3, holder.newsimage3);
				}
				else
				    holder.newsimage3.setImageDrawable(null);
			}							   
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				// A tap on an entry with a null op does nothing.
				if(finalitem.getLinkOP() != null)
				{
					CommandHelper phelper = new CommandHelper(ctx,null,handler);
					phelper.HandleOp(finalitem.getLinkOP());
				}
			}
		});
		return view;
	}
}
