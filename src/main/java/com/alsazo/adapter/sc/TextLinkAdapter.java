/*
 * Shows hot-keyword text links, each row on one of eight background selectors, from the LinkInfo
 * items given to SetLinkList. SetLinkList shuffles the background order when the list has no more
 * items than there are backgrounds. getView then picks each row's background by taking its
 * position modulo the array length. A row click hands the link's op string to
 * CommandHelper.HandleOp, on a helper built from the context and the Handler.
 */
package com.alsazo.adapter.sc;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkInfo;
import com.alsazo.interfaces.ILinkListAdapter;
import com.alsazo.utility.LeDuUtil;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A Simple ListView Adapter<br>
 * 列表类型：<br>
 * 热门关键词文字链接，每项使用不同的背景
 * 
 */
@SuppressWarnings("deprecation")
public class TextLinkAdapter extends BaseAdapter implements ILinkListAdapter {
	private Context ctx = null;
	private LayoutInflater inflater = null;
	private List<LinkInfo> linkinfos = null;
	private CommandHelper helper = null;
	private Handler handler = null;
	/**
	 * Eight selectors; SetLinkList may replace this array with the result of LeDuUtil.RandomSort,
	 * and getView picks index position % length, so position 10 uses index 2.
	 */
	private Integer[] backgroundids = { R.drawable.listview_hotkeyword_1_selector,
			R.drawable.listview_hotkeyword_2_selector,
			R.drawable.listview_hotkeyword_3_selector,
			R.drawable.listview_hotkeyword_4_selector,
			R.drawable.listview_hotkeyword_5_selector,
			R.drawable.listview_hotkeyword_6_selector,
			R.drawable.listview_hotkeyword_7_selector,
			R.drawable.listview_hotkeyword_8_selector };

	public TextLinkAdapter(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
		helper = new CommandHelper(this.ctx, null, handler);
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void SetLinkList(List<LinkInfo> list) {
		if (list == null) {
			linkinfos = new ArrayList<LinkInfo>();
		} else {
			linkinfos = list;
		}

		// 若LinkInfo的个数小于背景数组的长度，则随机背景选择顺序
		if (linkinfos.size() <= backgroundids.length) {
			// Runs for lists of up to 8 items, and each call reorders whatever order the last call
			// left. With 8 or fewer rows each position hits a distinct array slot; with 9 or more
			// the current order is kept as it is.
			backgroundids = LeDuUtil.RandomSort(backgroundids);
		}
	}

	public List<LinkInfo> GetLinkList() {
		if (this.linkinfos == null) {
			return new ArrayList<LinkInfo>();
		} else {
			return this.linkinfos;
		}
	}

	public int getCount() {
		// linkinfos stays null until SetLinkList runs, so SetLinkList must be called before the
		// adapter is asked for rows.
		return linkinfos.size();
	}

	public Object getItem(int i) {
		return linkinfos.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_hotkeyword, null);
			holder = new ViewHolder();
			holder.hotkeyword = (LinearLayout) view
					.findViewById(R.id.listview_hotkeyword);
			holder.text = (TextView) view
					.findViewById(R.id.listview_hotkeyword_text);
			// 创建Tag
			view.setTag(holder);
		} else {
			// The text, background and listener are all set again below, so nothing from a reused
			// row's previous item carries over.
			holder = (ViewHolder) view.getTag();
		}
		// 设置文本
		String text = linkinfos.get(position).getLinkText();
		holder.text.setText(text);
		// 设置背景，超出背景数组长度时循环使用
		holder.hotkeyword.setBackgroundResource(backgroundids[position % backgroundids.length]);
		// 设置点击事件
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the item only when tapped, so it uses the list that is current at click
				// time.
				helper.HandleOp(linkinfos.get(position).getLinkOP());
			}
		});
		return view;
	}

	/**
	 * Holder kept as the row's tag; hotkeyword is the container whose background is switched.
	 */
	private class ViewHolder {
		LinearLayout hotkeyword;
		TextView text;
	}
}
