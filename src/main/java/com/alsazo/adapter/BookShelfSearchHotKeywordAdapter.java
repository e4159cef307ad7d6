/*
 * Shows hot search keywords, each on a colored background taken from eight drawable selectors.
 * When the keyword list is set with at most eight entries, the selector order is shuffled, so each
 * keyword gets a different background. Otherwise the current order is kept and backgrounds repeat
 * by position modulo eight. SetKeywords must run before the list is shown, because getCount reads
 * the list with no null check.
 */
package com.alsazo.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 书架入口-搜索部分的自定义适配器
 */
public class BookShelfSearchHotKeywordAdapter extends BaseAdapter{

	private Context ctx;
	private Handler  handler;
	private LayoutInflater inflater;
	private List<String> keywords=null;
	private Integer[] backgroundids={
			R.drawable.listview_hotkeyword_1_selector,
			R.drawable.listview_hotkeyword_2_selector,
			R.drawable.listview_hotkeyword_3_selector,
			R.drawable.listview_hotkeyword_4_selector,
			R.drawable.listview_hotkeyword_5_selector,
			R.drawable.listview_hotkeyword_6_selector,
			R.drawable.listview_hotkeyword_7_selector,
			R.drawable.listview_hotkeyword_8_selector,
	};
		
	public BookShelfSearchHotKeywordAdapter(Context context,Handler callback)
	{
		ctx=context;
		handler=callback;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Makes a random permutation. Each output slot keeps drawing random indexes until it hits one
	 * that still holds a value, takes that value and sets the source slot to null. The input array
	 * is emptied in the process, so only the returned array is usable. Every input entry must be
	 * non-null for the loop to finish.
	 */
	private Integer[] doSort(Integer[] sArr){
		Integer[] tempArr = new Integer[sArr.length];
		// The generator is seeded with the current time in milliseconds, so each call gives a new
		// order.
		Random random = new Random(new Date().getTime());
		for(int i= 0; i< tempArr.length; i++){
			while(tempArr[i] == null){
				int randomIndex = random.nextInt(sArr.length);
				if(sArr[randomIndex] != null){
					tempArr[i] = sArr[randomIndex];
					sArr[randomIndex] = null;
				}
			}
		}
		return tempArr;
	}
	
	public void SetKeywords(List<String> keyword)
	{
		// A null argument becomes an empty list, so getCount returns 0.
		keywords=keyword==null?new ArrayList<String>():keyword;
		if(keywords.size() <= backgroundids.length){
			backgroundids = doSort(backgroundids);
		}
	}
	
	@Override
	public int getCount() {
		return keywords.size();
	}
	
	@Override
	public Object getItem(int position) {
		return keywords.get(position);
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
			convertView=inflater.inflate(R.layout.listitem_hotkeyword, null);
			holder=new ViewHolder();
			holder.hotkeyword=(LinearLayout)convertView.findViewById(R.id.listview_hotkeyword);
			holder.text=(TextView)convertView.findViewById(R.id.listview_hotkeyword_text);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		String text=keywords.get(position);
		holder.text.setText(text);
		// For example, position 10 uses backgroundids[2] and position 7 uses backgroundids[7].
		holder.hotkeyword.setBackgroundResource(backgroundids[position % backgroundids.length]);
		return convertView;
	}
	
	private class ViewHolder
	{
		LinearLayout hotkeyword;
		TextView text;
	}
}
