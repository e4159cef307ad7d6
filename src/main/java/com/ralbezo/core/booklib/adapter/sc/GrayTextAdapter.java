/*
 * Shows each link entry's title as a single text row, with no image, click handling or other
 * fields. SetLinkList must be called before the list is shown, because getCount reads the stored
 * list without a null check. Rows reuse a ViewHolder that holds the one TextView.
 */
package com.ralbezo.core.booklib.adapter.sc;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.TagLinksInfo;
import com.ralbezo.core.booklib.interfaces.ILinkListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GrayTextAdapter extends BaseAdapter implements ILinkListAdapter {
	private Context ctx;
	private Handler handler;
	private List<TagLinksInfo> linkinfos = null;
	private CommandHelper helper = null;
	private LayoutInflater inflater;
	/**
	 * Eight hot-keyword selector backgrounds, numbered 1 to 8, so valid indexes are 0 to 7.
	 */
	private Integer[] backgroundids = { R.drawable.listview_hotkeyword_1_selector,
			R.drawable.listview_hotkeyword_2_selector,
			R.drawable.listview_hotkeyword_3_selector,
			R.drawable.listview_hotkeyword_4_selector,
			R.drawable.listview_hotkeyword_5_selector,
			R.drawable.listview_hotkeyword_6_selector,
			R.drawable.listview_hotkeyword_7_selector,
			R.drawable.listview_hotkeyword_8_selector };

	public GrayTextAdapter(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
		helper = new CommandHelper(this.ctx, handler);
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetLinkList(List<TagLinksInfo> linkinfos) {
		// Null becomes an empty list, so the list field is never null after this call.
		if (linkinfos == null)
			this.linkinfos = new ArrayList<TagLinksInfo>();
		else
			this.linkinfos = linkinfos;
	}

	@Override
	public List<TagLinksInfo> GetLinkList() {
		// Before SetLinkList, this returns a new unstored empty list.
		if (linkinfos == null)
			return new ArrayList<TagLinksInfo>();
		else
			return linkinfos;

	}

	@Override
	public int getCount() {
		return linkinfos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return linkinfos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position is used as the id, so ids move when entries are added or removed.
		return arg0;
	}

	/**
	 * Holds the single title view, so a recycled row skips the lookup.
	 */
	private class ViewHolder {
		TextView text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_graytext, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the title is shown. The intro, image and op of the entry are ignored here.
		String text = linkinfos.get(position).getLinkTitle();

		holder.text.setText(text);

		return convertView;
	}

}
