/*
 * Shows a list of draw results by splitting each "name|result" string into two text views.
 * SetDataList must supply a list before a list view asks for getCount, which reads the list's size
 * with no null check. getView builds each row once and then reuses it, keeping a ViewHolder in the
 * view's tag.
 */
package com.alsazo.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ishugui.R;

import java.util.List;

/**
 * 我的抽奖结果
 */
public class AppDownGiftLuckAdapter extends BaseAdapter {

	private Context ctx;
	private Handler  handler;
	private LayoutInflater inflater;
	private List<String> datalist=null;
	
	
	public AppDownGiftLuckAdapter(Context context,Handler callback)
	{
		ctx=context;
		handler=callback;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A null argument is ignored, so the list set earlier stays in place.
	 */
	public void SetDataList(List<String> list)
	{
		if(list!=null)
		{
			datalist=list;
		}
	}
	
	public List<String> GetDataList()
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
		// Only a freshly inflated row looks up its child views. A reused row gets the same holder
		// back from its tag.
		if(convertView==null)
		{
			convertView=inflater.inflate(R.layout.listitem_downgiftluckresult, null);
			holder=new ViewHolder();
			holder.name=(TextView)convertView.findViewById(R.id.luckitem_name);
			holder.result=(TextView)convertView.findViewById(R.id.luckitem_result);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		if(datalist!=null)
		{
			String info=datalist.get(position);
			if(info!=null&&!info.equalsIgnoreCase(""))
			{
				// The pattern "[|]" matches a literal pipe character; for example, " A | B " gives
				// name "A" and result "B" after trimming.
				String[] infos=info.split("[|]");
				// An entry with fewer than two parts leaves both text views as they were.
				if(infos.length>=2)
				{
					holder.name.setText(infos[0].trim());
					holder.result.setText(infos[1].trim());
				}
			}
		}
		
		return convertView;
	}
	
	public class ViewHolder
	{
		public TextView name;
		public TextView result;
		
	}

}
