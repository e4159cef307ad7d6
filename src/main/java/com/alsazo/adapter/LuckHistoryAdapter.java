/*
 * Lists UserLuckInfo.LuckHistoryInfo entries, one row each, showing a nickname and the result text
 * in quotes. A null list counts as zero rows. getView catches any exception while filling a row,
 * in which case the recycled row keeps its old text.
 */
package com.alsazo.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsazo.entity.UserLuckInfo;
import com.ishugui.R;

import java.util.List;

public class LuckHistoryAdapter extends BaseAdapter {
	private Context ctx;
	private Handler handler;
	private LayoutInflater inflater;
	private List<UserLuckInfo.LuckHistoryInfo> datalist = null;
	
	public LuckHistoryAdapter(Context context, Handler handle)
	{
		this.ctx = context;
		this.handler = handle;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Null is accepted here; getCount and getItem treat a null list as empty.
	 */
	public void SetDataList(List<UserLuckInfo.LuckHistoryInfo> list)
	{
		datalist = list;
	}

	@Override
	public int getCount() {
		return datalist==null ? 0:datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist == null ? null:datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if(convertView == null )
		{
			convertView = inflater.inflate(R.layout.listitem_luck_history, null);
			viewholder = new ViewHolder();
			viewholder.nickname = (TextView) convertView.findViewById(R.id.luck_item_nickname);
			viewholder.luckresult = (TextView) convertView.findViewById(R.id.luck_item_luckitem);
			convertView.setTag(viewholder);
		}
		else
		{
			viewholder = (ViewHolder) convertView.getTag();
		}
		// The try block covers both the list lookup and the setText calls, so a failure in either
		// leaves the row unchanged rather than ending the bind.
		try{
			UserLuckInfo.LuckHistoryInfo item = datalist.get(position);
			if(item!= null)
			{
				viewholder.nickname.setText(item.getNickName());
				// The result is wrapped in literal double quotes and followed by fixed suffix
				// text.
				viewholder.luckresult.setText("\""+item.getLuckResult()+"\"魔法道具");
			}
		}
		catch(Exception ex)
		{
			
		}
		return convertView;
	}
	
	/**
	 * Holds the two text views of one row, kept as the row's tag.
	 */
	private class ViewHolder
	{
		TextView nickname;
		TextView luckresult;
	}

}
