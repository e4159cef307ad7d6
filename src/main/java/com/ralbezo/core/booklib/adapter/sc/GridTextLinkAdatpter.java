/*
 * Binds a list of TagLinksInfo links to grid cells that show each link's title. A tap on a cell
 * passes that link's operation to a CommandHelper, which is built from the context and handler
 * given to the constructor. SetLinkList supplies the list and swaps null for an empty list.
 * getCount and getView read the field directly, so SetLinkList must run before the grid asks for
 * rows.
 */
package com.ralbezo.core.booklib.adapter.sc;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.TagLinksInfo;
import com.ralbezo.core.booklib.interfaces.ILinkListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridTextLinkAdatpter extends BaseAdapter  implements ILinkListAdapter {
	
	private Context  ctx;
	private LayoutInflater inflater;
	private Handler handler;
	
	private List<TagLinksInfo> linkinfos = null;
	private Integer[] backgroundids = { R.drawable.listview_hotkeyword_1_selector,//链接的背景色
			  R.drawable.listview_hotkeyword_2_selector,
			  R.drawable.listview_hotkeyword_3_selector,
			  R.drawable.listview_hotkeyword_4_selector,
			  R.drawable.listview_hotkeyword_5_selector,
			  R.drawable.listview_hotkeyword_6_selector,
			  R.drawable.listview_hotkeyword_7_selector,
			  R.drawable.listview_hotkeyword_8_selector};
	
	/**
	 * Created once in the constructor and shared by every cell's click listener.
	 */
	private CommandHelper helper = null;
	
	public GridTextLinkAdatpter(Context context,Handler callback)
	{
		ctx = context;
		handler = callback;		
		helper = new CommandHelper(ctx,handler);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	@Override
	public void SetLinkList(List<TagLinksInfo> infos) {
		// A null list is replaced with an empty one, so getCount returns 0 rather than failing on
		// null.
		if (infos == null)
		{
			this.linkinfos = new ArrayList<TagLinksInfo>();
		}else
		{
			this.linkinfos = infos;
		}
	}

	@Override
	public List<TagLinksInfo> GetLinkList() {
		// When nothing has been set, a new empty list is returned and is not stored.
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
		// A fresh cell is inflated and its child views are looked up once. The ViewHolder is kept
		// as the view's tag, so recycled cells skip findViewById.
		if(convertView == null)
		{		
			convertView = inflater.inflate(R.layout.listitem_gridtext, null);
			holder = new ViewHolder();
			holder.rightline = (ImageView) convertView.findViewById(R.id.grid_text_rightline);
			holder.text = (TextView) convertView.findViewById(R.id.grid_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String text = this.linkinfos.get(position).getLinkTitle();//获得链接的名称
		holder.text.setText(text);
		
		// The listener is replaced on every bind and captures this call's position. A recycled
		// cell therefore runs the operation of the link it now shows.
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
	 * Caches the child views found in listitem_gridtext for reuse across binds.
	 */
	private class ViewHolder
	{
		ImageView rightline;
		TextView text;
	}
	

}
