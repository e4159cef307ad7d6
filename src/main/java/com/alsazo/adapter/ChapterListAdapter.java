/*
 * Supplies the reader's table of contents. Each Chapter row shows its title, plus an image for VIP
 * chapters and a text marker for the rest. A null list counts as zero rows. getItem returns null
 * instead of throwing when the list is missing or the position is out of range.
 */
package com.alsazo.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.entity.Chapter;
import com.ishugui.R;

import java.util.List;

/**
 * 阅读页面的目录
 */
public class ChapterListAdapter extends BaseAdapter {

	private Context ctx;
	private Handler  handler;
	private LayoutInflater inflater;
	private List<Chapter> datalist=null;
	
	public ChapterListAdapter(Context context,Handler callback)
	{
		ctx=context;
		handler=callback;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public List<Chapter> GetDataList()
	{
		return datalist;
	}
	
	public void SetDataList(List<Chapter> list)
	{
		datalist=list;
	}
	
	@Override
	public int getCount() {
		return datalist==null?0:datalist.size();
	}
	@Override
	public Object getItem(int position) {
		Object o=null;
		if(datalist!=null)
		try
		{
			// get throws for an out-of-range position, and that exception is caught here so the
			// method returns null.
			o=datalist.get(position);
		}catch (Exception e) {}
		return o;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null)
		{
			convertView=inflater.inflate(R.layout.listitem_chapterlist, null);
			holder=new ViewHolder();
			holder.chaptertitle=(TextView)convertView.findViewById(R.id.chaptertitle);
			holder.rightinfo_text=(TextView)convertView.findViewById(R.id.rightinfo_text);
			holder.rightinfo_img=(ImageView)convertView.findViewById(R.id.rightinfo_img);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// This call has no guard like the one in getItem. It runs only for positions below
		// getCount, which is 0 when no list is set.
		Chapter item=datalist.get(position);
		if(item!=null)
		{
			holder.chaptertitle.setText(item.getChapterTitle());
			// Exactly one of the two markers is visible after this branch, so a reused row never
			// shows both.
			if(!item.isVip())
			{
				holder.rightinfo_img.setVisibility(View.GONE);
				holder.rightinfo_text.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.rightinfo_img.setVisibility(View.VISIBLE);
				holder.rightinfo_text.setVisibility(View.GONE);
			}
			// The holder keeps the chapter that was last bound to this row.
			holder.chapter=item;
		}
		return convertView;
	}
	
	
	private class ViewHolder
	{
		TextView chaptertitle;
		TextView rightinfo_text;
		ImageView rightinfo_img;
		Chapter chapter;
	}

}
