/*
 * Lists bookmarks, showing the chapter title, the read date formatted as "yyyy-MM-dd HH:mm" and
 * the bookmark text from getOffset_keywords. A null list is accepted and counts as zero rows. Item
 * lookups and row binding catch exceptions instead of letting them propagate.
 */
package com.alsazo.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsazo.entity.BookMark;
import com.alsazo.utility.LeDuUtil;
import com.ishugui.R;

import java.util.List;

/**
 * 书签
 */
public class BookMarkAdapter extends BaseAdapter{

	private Context ctx;
	private Handler  handler;
	private LayoutInflater inflater;
	private List<BookMark> datalist=null;
	
	public BookMarkAdapter(Context context,Handler callback)
	{
		ctx=context;
		handler=callback;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Null is stored as given, and getCount then returns 0.
	 */
	public void SetDataList(List<BookMark> list)
	{
		datalist=list;
	}
	public List<BookMark> GetDataList()
	{
		return datalist;
	}
	@Override
	public int getCount() {
		return datalist==null?0:datalist.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns null when no list is set. It also returns null for a position out of range,
		// because the exception thrown by get is caught.
		Object o=null;
		if(datalist!=null)
		try
		{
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
			convertView=inflater.inflate(R.layout.listitem_bookmark, null);
			holder=new ViewHolder();
			holder.chaptertitle=(TextView)convertView.findViewById(R.id.bookmark_chaptertitle);
			holder.readdate=(TextView)convertView.findViewById(R.id.bookmark_readdate);
			holder.bookmarkinfo=(TextView)convertView.findViewById(R.id.bookmark_info);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Any exception during binding is caught, including one from a missing list. The row is
		// then returned with whatever text it already held.
		try
		{
			BookMark item=datalist.get(position);
			if(item!=null)
			{
				holder.chaptertitle.setText(item.getChapterTitle());
				holder.readdate.setText(LeDuUtil.getDateString(item.getReadDate(), "yyyy-MM-dd HH:mm"));
				holder.bookmarkinfo.setText(item.getOffset_keywords());
			}
		}catch (Exception e) {}
		return convertView;
	}
	
	
	private class ViewHolder
	{
		TextView chaptertitle;
		TextView readdate;
		TextView bookmarkinfo;
	}

}
