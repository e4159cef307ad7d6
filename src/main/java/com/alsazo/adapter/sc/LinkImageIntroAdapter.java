/*
 * Shows a list of links, each row with an optional icon, a title, an HTML intro and an optional
 * time, from the LinkInfo items given to SetLinkList. getView binds a row only while its holder's
 * isload flag is false; a new holder starts false and a reused one is reset, so every call that
 * gets past the measure check binds the row again. The time is read from the "time" entry that
 * LeDuUtil.GetPara extracts from the link's plus data, split on '&', and the time is hidden when
 * that entry is empty. A row click hands the link's op string to CommandHelper.HandleOp, on a
 * helper built from the context and the Handler. Rows are returned unbound while a
 * NoScrollListView parent is measuring.
 */
package com.alsazo.adapter.sc;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkInfo;
import com.alsazo.interfaces.ILinkListAdapter;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollListView;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A Simple ListView Adapter<br>
 * 列表类型：<br>
 * 左侧为链接Icon，右侧上部为文字，下部为2行以内简短介绍<br>
 * 右上角部分时间信息
 * 
 */
@SuppressWarnings("deprecation")
public class LinkImageIntroAdapter extends BaseAdapter implements
		ILinkListAdapter {
	private Context ctx = null;
	private LayoutInflater inflater = null;
	/**
	 * Never null after SetLinkList, which swaps null for an empty list; getCount and getItem use
	 * it directly, so SetLinkList must run before the adapter is asked for rows.
	 */
	private List<LinkInfo> linkinfos = null;
	private CommandHelper helper = null;
	private Handler handler = null;

	public LinkImageIntroAdapter(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
		// A single helper per adapter, shared by every row's click listener.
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
	}

	public List<LinkInfo> GetLinkList() {
		if (this.linkinfos == null) {
			return new ArrayList<LinkInfo>();
		} else {
			return this.linkinfos;
		}
	}

	public int getCount() {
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
			view = inflater.inflate(R.layout.listitem_linkimageintro, null);
			holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.sc_image);
			holder.title = (TextView) view.findViewById(R.id.sc_title);
			holder.time = (TextView) view.findViewById(R.id.sc_time);
			holder.intro = (TextView) view.findViewById(R.id.sc_intro);
			// 创建Tag
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			// 复用的行可能还显示着别的位置的数据，需要重新加载
			holder.isload = false;
		}
		// 若已在测量，则直接返回
		if (parent instanceof NoScrollListView) {
			NoScrollListView nolv = (NoScrollListView) parent;
			if (nolv.isonmeasure) {
				MyLog.e("measure", "正在measure,所以直接返回");
				return view;
			}
		}
		// 若未加载则进行加载
		if (!holder.isload) {
			// 设置图片的显示，使用异步加载的方式
			if (!linkinfos.get(position).getLinkImage()
					.equalsIgnoreCase("")) {
				ImageLoader imagelaoder = new ImageLoader(this.ctx,
						true);
				String imgurl = linkinfos.get(position).getLinkImage();
				// Restores the visibility that a reused row may have lost when it earlier showed
				// an item with no icon.
				holder.image.setVisibility(View.VISIBLE);
				imagelaoder.loadImage(imgurl, holder.image);
			} else {
				// GONE rather than INVISIBLE, so the icon takes no space in the layout.
				holder.image.setVisibility(View.GONE);
			}
			// 设置标题
			holder.title.setText(linkinfos.get(position)
					.getLinkText());
			// 设置简介
			holder.intro.setText(Html.fromHtml(linkinfos
					.get(position).getLinkIntro()));
			// 判断时间，若没有时间则隐藏时间区域
			if (linkinfos.get(position).getLinkPlusData()
					.equalsIgnoreCase("")) {
				// INVISIBLE, unlike the icon's GONE, keeps the time field's space in the layout.
				holder.time.setVisibility(View.INVISIBLE);
			} else {
				// The plus data is split on '&' into a map and the "time" entry is read with "" as
				// its default, so a missing entry hides the field just as empty plus data does.
				HashMap<String, String> paralist = LeDuUtil.GetPara(
						linkinfos.get(position).getLinkPlusData(), "&");
				String time = LeDuUtil.GetParaValue(paralist, "time", "");
				if (time.equalsIgnoreCase("")) {
					holder.time.setVisibility(View.INVISIBLE);
				} else {
					holder.time.setVisibility(View.VISIBLE);
					holder.time.setText(time);
				}
			}
			// 设置点击事件
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the item only when tapped, so it uses the list that is current at
					// click time.
					helper.HandleOp(linkinfos.get(position).getLinkOP());
				}
			});
			// Marks the holder bound. A reused view clears the mark above, so it is bound again for
			// its new position.
			holder.isload = true;
			// Stores the same holder again; the tag was already set at inflation or read from the
			// reused view.
			view.setTag(holder);
		}
		return view;
	}

	/**
	 * Holder kept as the row's tag; isload is the per-bind guard that getView checks and sets.
	 */
	private class ViewHolder {
		ImageView image;
		TextView title;
		TextView time;
		TextView intro;
		Boolean isload = false;
	}
}
