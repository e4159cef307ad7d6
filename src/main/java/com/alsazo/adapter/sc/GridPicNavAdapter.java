/*
 * Binds LinkInfo entries to cells from listitem_gridpicnav, showing a colored title, an intro, an
 * image and a right-hand divider line. SetLinkList must run before the adapter is queried, since
 * linkinfos starts null and is read directly; a null argument becomes an empty list. Tapping a
 * cell passes that entry's link op to CommandHelper.HandleOp, which is built with the
 * constructor's Handler.
 */
package com.alsazo.adapter.sc;

import android.content.Context;
import android.graphics.Color;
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
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

public class GridPicNavAdapter extends BaseAdapter implements ILinkListAdapter{
	private List<LinkInfo>  linkinfos = null ;
	private Context ctx ;
	private LayoutInflater inflater;
	
	private Handler handler ;
	private CommandHelper helper = null;
	
	public GridPicNavAdapter(Context context,Handler hand) {
		ctx = context;
		handler = hand ;
		helper = new CommandHelper(ctx, null, hand);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetLinkList(List<LinkInfo> infos) {
		if(infos == null)
		{
			linkinfos = new ArrayList<LinkInfo>() ;
		}
		else
		{
			linkinfos = infos ;
		}
	}

	@Override
	public List<LinkInfo> GetLinkList() {
		return linkinfos == null? new ArrayList<LinkInfo>():linkinfos ;
	}

	@Override
	public int getCount() {
		return linkinfos.size();
	}

	@Override
	public Object getItem(int position) {
		return linkinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder {
		ImageView picnav_img ;
		ImageView picnav_rightline ;
		TextView picnav_text;
		TextView picnav_intro ;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
				
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.listitem_gridpicnav, null);
			holder = new ViewHolder();
			
			holder.picnav_img =  (ImageView) convertView.findViewById(R.id.gridpicnav_img);		
			holder.picnav_rightline = (ImageView)convertView.findViewById(R.id.gridpicnav_rightline) ;
			holder.picnav_text = (TextView)convertView.findViewById(R.id.gridpicnav_text);
			holder.picnav_intro = (TextView)convertView.findViewById(R.id.gridpicnav_intro) ;	
			
			// 設定標籤
			convertView.setTag(holder);
			
		} else {
			// 取得標籤
			holder = (ViewHolder) convertView.getTag();
		}
		
		String text = linkinfos.get(position).getLinkText() ;
		holder.picnav_text.setText(text) ;
		// getLinkColor must return a string that Color.parseColor accepts, such as "#RRGGBB",
		// "#AARRGGBB" or a named color like "red"; other strings make it throw
		// IllegalArgumentException.
		holder.picnav_text.setTextColor(Color.parseColor(linkinfos.get(position).getLinkColor()));
		holder.picnav_intro.setText(linkinfos.get(position).getLinkIntro()) ;
		
		// A load starts only for a non-empty image URL; with an empty URL the image view is left
		// as it is.
		if(!linkinfos.get(position).getLinkImage().equalsIgnoreCase(""))
		{
			// 設定圖片內容
			ImageLoader loader = new ImageLoader(ctx, true);
			loader.loadImage(linkinfos.get(position).getLinkImage(), holder.picnav_img);
		}
		
		// Odd positions hide the divider and even ones show it: position 3 gives 3 % 2 = 1 and
		// hides it, and position 4 gives 0 and shows it.
		if(position % 2 == 1)
		{
			holder.picnav_rightline.setVisibility(View.GONE);
		}
		else
		{
			holder.picnav_rightline.setVisibility(View.VISIBLE);
		}
		
		// The listener is replaced on each bind, so the captured final position matches the entry
		// now in the cell.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helper.HandleOp(linkinfos.get(position).getLinkOP());
			}
		});
		
		return convertView;
	}
	 
}
