/*
 * Shows the draw log. Each DownGiftLuckLogInfo becomes a row with its time, its message and an
 * image whose background shows whether the item was claimed, based on getHasTiQu. SetDataList must
 * supply a list before the list view asks for getCount, which reads the list's size with no null
 * check. Rows are reused through a ViewHolder stored in each view's tag.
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

import com.alsazo.entity.DownGiftLuckLogInfo;
import com.ishugui.R;

import java.util.List;

/**
 * 物品抽取记录
 */
public class AppDownGiftLuckLogAdapter extends BaseAdapter {

	private Context ctx;
	private Handler  handler;
	private LayoutInflater inflater;
	private List<DownGiftLuckLogInfo> datalist=null;
	
	
	public AppDownGiftLuckLogAdapter(Context context,Handler callback)
	{
		ctx=context;
		handler=callback;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A null argument is ignored, so the current list is kept.
	 */
	public void SetDataList(List<DownGiftLuckLogInfo> list)
	{
		if(list!=null)
		{
			datalist=list;
		}
	}
	
	public List<DownGiftLuckLogInfo> GetDataList()
	{
		return datalist;
	}
	
	@Override
	public int getCount() {
		
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		
		return datalist.get(position);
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
			convertView=inflater.inflate(R.layout.listitem_downgiftlucklog, null);
			holder=new ViewHolder();
			holder.time=(TextView)convertView.findViewById(R.id.lucklog_time);
			holder.result=(TextView)convertView.findViewById(R.id.lucklog_result);
			holder.tiqu=(ImageView)convertView.findViewById(R.id.lucklog_tiqu);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		if(datalist!=null)
		{
			DownGiftLuckLogInfo info=datalist.get(position);
			if(info!=null)
			{
				holder.time.setText(info.getLogTime());
				holder.result.setText(info.getLogMessage());
				// Both branches set a background, so a reused row never keeps the claim image of
				// the item it showed before.
				if(info.getHasTiQu())
				{
					holder.tiqu.setBackgroundResource(R.drawable.downgift_btn_tiqu);
				}
				else
				{
					holder.tiqu.setBackgroundResource(R.drawable.downgift_btn_notiqu);
				}
			}
		}
		return convertView;
	}
	
	public class ViewHolder
	{
		public TextView time;
		public TextView result;
		public ImageView tiqu;
	}

}
