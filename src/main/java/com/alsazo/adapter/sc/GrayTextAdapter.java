/*
 * Shows each LinkInfo's link text in a single-TextView row inflated from listitem_graytext.
 * SetLinkList stores the list and turns null into an empty list. getCount, getItem and getView
 * read that field directly, so SetLinkList must be called before the adapter is attached.
 */
package com.alsazo.adapter.sc;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkInfo;
import com.alsazo.interfaces.ILinkListAdapter;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

public class GrayTextAdapter extends BaseAdapter  implements ILinkListAdapter{
	
	private List<LinkInfo>  linkinfos = null ;
	
	
	private Integer[] backgroundids = { R.drawable.listview_hotkeyword_1_selector,
								R.drawable.listview_hotkeyword_2_selector,
								R.drawable.listview_hotkeyword_3_selector,
								R.drawable.listview_hotkeyword_4_selector,
								R.drawable.listview_hotkeyword_5_selector,
								R.drawable.listview_hotkeyword_6_selector,
								R.drawable.listview_hotkeyword_7_selector,
								R.drawable.listview_hotkeyword_8_selector };
	private Context ctx ;
	private LayoutInflater inflater;
	private Handler handler ;
	private CommandHelper helper = null;
	public GrayTextAdapter(Context context,Handler hand) {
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
		// Only before SetLinkList is linkinfos null; in that case a new empty list is returned and
		// not stored.
		return linkinfos == null? new ArrayList<LinkInfo>():linkinfos ;
	}

	@Override
	public int getCount() {
		return linkinfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the LinkInfo at position, so an out-of-range position throws
		// IndexOutOfBoundsException from the list.
		return linkinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private class ViewHolder {
		TextView text;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflation and findViewById run only for new views; reused views get their TextView
			// back from the holder tag.
			convertView = inflater.inflate(R.layout.listitem_graytext, null);
			holder = new ViewHolder();
			
			
			holder.text = (TextView) convertView.findViewById(R.id.text);

			// 設定標籤
			convertView.setTag(holder);
		} else {
			// 取得標籤
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A reused row is overwritten with this position's text on every call.
		String text = linkinfos.get(position).getLinkText() ;
		holder.text.setText(text) ;
		
		return convertView;
	}


	 
}
