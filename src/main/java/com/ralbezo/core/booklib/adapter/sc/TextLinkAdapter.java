/*
 * Shows link titles as keyword rows, each with a background picked from eight selector drawables.
 * SetLinkList stores the list, with null swapped for an empty one. It then rebuilds backgroundids
 * so it has at least one entry per link, and reorders it with LeDuUtil.RandomSort. getView indexes
 * that array by position. A tap on a row passes the link's operation to a CommandHelper made from
 * the constructor's context and handler.
 */
package com.ralbezo.core.booklib.adapter.sc;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.TagLinksInfo;
import com.ralbezo.core.booklib.interfaces.ILinkListAdapter;
import com.ralbezo.core.booklib.utility.LeDuUtil;

import java.util.ArrayList;
import java.util.List;

public class TextLinkAdapter extends BaseAdapter implements ILinkListAdapter {
	
	/**
	 * 链接采用多彩的显示风格
     */
	
	private Context ctx;
	private LayoutInflater inflater;
	private Handler handler;
	
	private List<TagLinksInfo> linkinfos = null;//链接数据信息
	/**
	 * Filled with the eight drawables in the constructor, then replaced on each SetLinkList.
	 */
	private Integer[] backgroundids = null;
	
	/**
	 * One helper is shared by every row's click listener.
	 */
	private CommandHelper helper = null;
	
	public TextLinkAdapter(Context context,Handler callback)
	{
		ctx = context;
		handler = callback;		
		helper = new CommandHelper(ctx,handler);
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		backgroundids = new Integer[]{R.drawable.listview_hotkeyword_1_selector,//链接的背景色
				  R.drawable.listview_hotkeyword_2_selector,
				  R.drawable.listview_hotkeyword_3_selector,
				  R.drawable.listview_hotkeyword_4_selector,
				  R.drawable.listview_hotkeyword_5_selector,
				  R.drawable.listview_hotkeyword_6_selector,
				  R.drawable.listview_hotkeyword_7_selector,
				  R.drawable.listview_hotkeyword_8_selector};
	}

	@Override
	public void SetLinkList(List<TagLinksInfo> infos) {
		if (infos == null)
		{
			this.linkinfos = new ArrayList<TagLinksInfo>();
		}else
		{
			this.linkinfos = infos;
		}
		
		//根据数据集合,重新排列背景的颜色列表
		if (this.linkinfos.size() <= backgroundids.length)
		{
			//数据集合长度,小于预定义,直接随机排列即可
			backgroundids = LeDuUtil.RandomSort(backgroundids);//随机排序
		}else
		{
			//数据集合长度,大于预定义,首先需生成足够的数组,然后随机排列数据			
			
			Integer[] temp = new Integer[this.linkinfos.size()];
			// The array is grown to one entry per link by cycling the drawables. With 10 links and
			// the constructor's array, temp holds entries 0 to 7 and then 0 and 1 again before
			// reordering.
			for(int i=0;i<temp.length;i++)
			{
				int pos = i % 8;
				temp[i] = backgroundids[pos] ;
			}
			backgroundids = temp;
			backgroundids = LeDuUtil.RandomSort(backgroundids);//随机排序
		}
	}

	@Override
	public List<TagLinksInfo> GetLinkList() {
		return this.linkinfos == null ? new ArrayList<TagLinksInfo>() : this.linkinfos;
	}

	@Override
	public int getCount() {
		
		// Requires SetLinkList to have run first, because linkinfos starts as null.
		return this.linkinfos.size();
	}

	@Override
	public Object getItem(int position) {
		
		return this.linkinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views cached in the tag; recycled rows reuse that cache.
		if(convertView == null)
		{		
			convertView = inflater.inflate(R.layout.listitem_hotkeyword, null);
			holder = new ViewHolder();
			holder.hotkeyword = (LinearLayout) convertView.findViewById(R.id.listview_hotkeyword);
			holder.text = (TextView) convertView.findViewById(R.id.listview_hotkeyword_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String text = this.linkinfos.get(position).getLinkTitle();//获得链接的名称
		holder.text.setText(text);
		
		// Relies on SetLinkList having sized backgroundids to at least the list's length, so the
		// index stays in range for every row.
		holder.text.setBackgroundResource(backgroundids[position]);
		
		// Replaced on each bind and captures this call's position, so a recycled row runs the
		// operation of its current link.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//处理功能指令
				
				helper.HandleOp(linkinfos.get(position).getLinkop());
			}
		});
		
		
		return convertView;
	}
	
	
	/**
	 * Holder for the row's container and the title text view it colors.
	 */
	private class ViewHolder
	{
		LinearLayout hotkeyword;
		TextView text;
	}
	
}
