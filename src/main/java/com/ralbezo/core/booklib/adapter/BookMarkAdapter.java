/*
 * Feeds a list of BookMark entries into a list view, one row per bookmark showing the chapter
 * title, the read date and the offset keywords text. Callers supply data through SetDataList and
 * refresh the view themselves. Rows reuse views through a ViewHolder stored in each view's tag.
 */
package com.ralbezo.core.booklib.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.alsazo.entity.BookMark;
import com.ralbezo.core.booklib.utility.DateUtils;

import java.util.List;

/**
 * 书签adapter
 */
public class BookMarkAdapter extends BaseAdapter {
	private Context ctx;
	private Handler handler;
	private LayoutInflater inflater;
	private List<BookMark> datalist = null;
	
	public BookMarkAdapter(Context context,Handler callback) {
		ctx = context;
		handler = callback;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	}
	
	/**
	 * Stores the caller's list reference directly, so later changes to that list appear once the
	 * view is refreshed.
	 */
	public void SetDataList(List<BookMark> list){
		datalist  = list;
	}
	
	public List<BookMark> GetDataList(){
		return datalist;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown before SetDataList is called.
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int arg0) {
		BookMark info = null;
		if (datalist != null) {
 			try {
				// An index out of range is caught, and null is returned instead.
				info = datalist.get(arg0);
			} catch (Exception e) {

			}
		}
		return info;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.listitem_bookmark,null);
	        holder = new ViewHolder();  
	        holder.chaptertitle = (TextView) convertView.findViewById(R.id.bookmark_chaptertitle);
	        holder.readdate = (TextView) convertView.findViewById(R.id.bookmark_readdate);
	        holder.bookmarkinfo = (TextView) convertView.findViewById(R.id.bookmark_info);
	        convertView.setTag(holder);  
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If a row's item is null or formatting fails, the exception is swallowed and a recycled
        // row keeps its previous text.
        try{
	        BookMark info = datalist.get(position);
	        if(info != null){
	        	holder.chaptertitle.setText(info.getChapterTitle());
	        	// The read date is shown as year-month-day with 24-hour hours and minutes.
	        	holder.readdate.setText(DateUtils.getDateString(info.getReadDate(),"yyyy-MM-dd HH:mm"));
	        	holder.bookmarkinfo.setText(info.getOffset_keywords());
	        }
        }catch(Exception ex){
        }
        return convertView;
	}
	
	private class ViewHolder {
		TextView chaptertitle;
		TextView readdate;
		TextView bookmarkinfo;
		
	}
}
