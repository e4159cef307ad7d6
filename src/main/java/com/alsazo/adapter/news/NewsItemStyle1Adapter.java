/*
 * Binds a list of LinkInfo entries to rows of the listitem_news_itemstyle1 layout for a list view.
 * SetLinkList stores the list that getCount, getItem and getView read, so it has to be called
 * before the list asks for rows. Each row shows the entry's image, text and intro, plus an
 * optional icon and right-hand text taken from its plus data. A tap hands the entry's op to a new
 * CommandHelper built from the stored context and handler.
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

public class NewsItemStyle1Adapter  extends BaseAdapter  implements ILinkListAdapter {
	
	private Context ctx = null;
	private List<LinkInfo> linkinfos = null;
	private LayoutInflater inflater;
	private CommandHelper helper = null;
	private Handler handler = null;
	
	public NewsItemStyle1Adapter(Context context,Handler handler)
	{
		this.ctx = context;
		this.handler = handler;
		this.helper = new CommandHelper(ctx,null,handler);
	    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public void SetLinkList(List<LinkInfo> linkinfos) {
		 // A null list is replaced by an empty one, so getCount then returns 0 instead of failing.
		 if(null == linkinfos){
			this.linkinfos = new ArrayList<LinkInfo>();
		}else {
			this.linkinfos = linkinfos;
		}
		
	}

	@Override
	public List<LinkInfo> GetLinkList() {
		 // Before any list is set, this hands back a new empty list that is not stored, so adding
		 // to it does not change the adapter.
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
		// The id is just the row position.
		return arg0;
	}

	@Override
	public View getView(int position, View v, ViewGroup viewgroup) {

		ViewHolder holder;
		View view = null;
		// A new row is inflated only when there is no view to reuse. Its child views are looked up
		// once and cached in a ViewHolder stored as the tag, which the reuse branch reads back.
		if (v == null) {
			view = inflater.inflate(R.layout.listitem_news_itemstyle1, null);
            				            
			holder = new ViewHolder();
			holder.newsimage = ((ImageView) view
					.findViewById(R.id.news_image));
			holder.newstitle = ((TextView) view
					.findViewById(R.id.news_title));
			holder.newsleftinfo = ((TextView) view
					.findViewById(R.id.news_leftinfo));
			holder.newsrightinfo = ((TextView) view
					.findViewById(R.id.news_rightinfo));
			holder.newsicon = ((ImageView) view
					.findViewById(R.id.news_icon));	
			view.setTag(holder);
		} else {
			view = v;
			holder = (ViewHolder) view.getTag();
		}
		
		// while the list is only measuring, skip binding the data
		if(viewgroup instanceof NoScrollListView )
		{
			NoScrollListView listview = (NoScrollListView)viewgroup;
			// The view returned here keeps the content it last showed, or the empty inflated
			// layout, until a getView call made outside measuring binds it.
			if(listview.isonmeasure)
			{
				 MyLog.e("measure", "正在measure,所以直接返回");
				 return view;
			}
		}
			
		
		if (linkinfos == null)
		{
			return null;
		}
		
         LinkInfo item = linkinfos.get(position);
						
		if (item == null) {
			return null;
		}

		final LinkInfo finalitem = item;
		
		ImageLoader mImageLoader = new ImageLoader(ctx, true);
		// An empty image url clears the view so a reused row does not keep the previous entry's
		// picture.
		if(!item.getLinkImage().equalsIgnoreCase(""))
		    mImageLoader.loadImage(item.getLinkImage(), holder.newsimage);
		else
		    holder.newsimage.setImageDrawable(null);
		holder.newstitle.setText(item.getLinkText());	
		holder.newsleftinfo.setText(item.getLinkIntro());	
		// Icon and right text start hidden on every bind, since a reused row may carry them
		// visible from another entry; they are shown again below only when the plus data supplies
		// a non-empty value for them.
		holder.newsicon.setVisibility(View.GONE);
		holder.newsrightinfo.setVisibility(View.GONE);

		if(!item.getLinkPlusData().equalsIgnoreCase(""))
		{
		    HashMap<String, String> params = LeDuUtil.GetPara(item.getLinkPlusData(), "&");
		    String iconimage = LeDuUtil.GetParaValue(params, "icon", "");
		    String rightinfo = LeDuUtil.GetParaValue(params, "rightinfo", "");
		    if(!iconimage.equalsIgnoreCase(""))
		    {
		    	holder.newsicon.setVisibility(View.VISIBLE);
		    	mImageLoader.loadImage(iconimage, holder.newsicon);
		    }
		    if(!rightinfo.equalsIgnoreCase(""))
		    {
		    	holder.newsrightinfo.setVisibility(View.VISIBLE);
		    	holder.newsrightinfo.setText(rightinfo);
		    }		    
		}
				
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				// Entries without an op do nothing on tap.
				if(finalitem.getLinkOP() != null)
				{
					CommandHelper phelper = new CommandHelper(ctx,null,handler);
					phelper.HandleOp(finalitem.getLinkOP());
				}
			}
		});
		return view;
	}
	
    public class ViewHolder {
        ImageView newsimage;
        TextView newstitle;
        TextView newsleftinfo;
        TextView newsrightinfo;
        ImageView newsicon;
    }

}
