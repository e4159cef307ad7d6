/*
 * Binds LinkInfo entries to text cells from listitem_gridtext, each with a right-hand divider
 * line. SetLinkList must run before the adapter is queried, since linkinfos starts null and
 * getCount reads it directly; a null argument becomes an empty list. A cell tap passes that
 * entry's link op to CommandHelper.HandleOp.
 */
package com.alsazo.adapter.sc;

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
import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

public class GridTextLinkAdatpter extends BaseAdapter implements ILinkListAdapter {
	private List<LinkInfo>  linkinfos = null ;
	private Context ctx ;
	private LayoutInflater inflater;
	
	private Handler handler ;
	private CommandHelper helper = null;
	
	private Integer[] backgroundids = { R.drawable.listview_hotkeyword_1_selector,
		R.drawable.listview_hotkeyword_2_selector,
		R.drawable.listview_hotkeyword_3_selector,
		R.drawable.listview_hotkeyword_4_selector,
		R.drawable.listview_hotkeyword_5_selector,
		R.drawable.listview_hotkeyword_6_selector,
		R.drawable.listview_hotkeyword_7_selector,
		R.drawable.listview_hotkeyword_8_selector };
	
	public GridTextLinkAdatpter(Context context,Handler hand) {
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
		// A new, unstored empty list is returned only while SetLinkList has not run.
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
		ImageView rightline ;
		TextView text;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
				
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.listitem_gridtext, null);
			holder = new ViewHolder();
			
			holder.rightline =  (ImageView) convertView.findViewById(R.id.grid_text_rightline);		
			holder.text = (TextView)convertView.findViewById(R.id.grid_text);
			
			// 設定標籤
			convertView.setTag(holder);
			
		} else {
			// 取得標籤
			holder = (ViewHolder) convertView.getTag();
		}
		  
		// Text is set on every call, so a reused cell always shows its current entry's text.
		String text = linkinfos.get(position).getLinkText() ;
		holder.text.setText(text) ;
		
		// Every third position hides the divider: 5 % 3 = 2, so position 5 hides it, while 4 % 3 =
		// 1, so position 4 shows it. Positions 2, 5 and 8 hide it; 0, 1, 3 and 4 show it.
		if(position % 3 == 2)
		{
			holder.rightline.setVisibility(View.GONE);
		}
		else
		{
			holder.rightline.setVisibility(View.VISIBLE);
		}
		
		// A fresh listener is set on each bind so that the captured position follows the entry the
		// reused cell now shows; setOnClickListener drops the previous listener.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helper.HandleOp(linkinfos.get(position).getLinkOP());
			}
		});
		
		return convertView;
	}
}
