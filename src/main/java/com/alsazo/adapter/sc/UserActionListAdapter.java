/*
 * Shows a list of user actions, each row with an icon, a name, an intro line and a marker on the
 * right that is an arrow, a tip image or a count. The items come from the LinkInfo list given to
 * SetLinkList. getView binds every field again on each call and resets the marker to the arrow. It
 * then reads "tiptype" and "tipnum" from the link's plus data, which LeDuUtil.GetPara splits on
 * '&'. A row click hands the link's op string to CommandHelper.HandleOp, on a helper built from
 * the context and the Handler.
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
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A Simple ListView Adapter<br>
 * 用户操作列表适配器<br>
 * <br>
 * 类型：左侧为一图标，中间为操作名称，下侧为介绍信息，右侧为提示信息<br>
 * 提示信息可为箭头、tip或tipnum
 * 
 */
@SuppressWarnings("deprecation")
public class UserActionListAdapter extends BaseAdapter implements
		ILinkListAdapter {
	private Context ctx = null;
	private LayoutInflater inflater = null;
	/**
	 * Null until SetLinkList runs, which stores an empty list in place of null; getCount, getItem
	 * and getView use it without checking.
	 */
	private List<LinkInfo> linkinfos = null;
	private CommandHelper helper = null;
	private Handler handler = null;

	public UserActionListAdapter(Context ctx, Handler handler) {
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

	@SuppressWarnings("null")
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_useractionlist, null);
			holder = new ViewHolder();
			holder.actionicon = (ImageView) view.findViewById(R.id.action_icon);
			holder.flag_arrow = (ImageView) view
					.findViewById(R.id.action_flag_arrow);
			holder.flag_tip = (ImageView) view
					.findViewById(R.id.action_flag_tip);
			holder.flag_tipnum = (TextView) view
					.findViewById(R.id.action_flag_tipnum);
			holder.actionname = (TextView) view.findViewById(R.id.action_name);
			holder.actionintro =(TextView) view.findViewById(R.id.action_intro);
			// 创建Tag
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Fetched once and reused for every field below, whereas the click listener looks the item
		// up again only when tapped.
		LinkInfo info = linkinfos.get(position);
		// 设置图片的显示，使用异步加载的方式
		if (!info.getLinkImage().equalsIgnoreCase("")) {
			// A non-empty image string starts an asynchronous load into actionicon through a new
			// ImageLoader.
			ImageLoader imagelaoder = new ImageLoader(this.ctx, true);
			String imgurl = info.getLinkImage();
			imagelaoder.loadImage(imgurl, holder.actionicon);
		} else {
			// Cleared so a reused row does not keep the previous action's icon.
			holder.actionicon.setImageDrawable(null);
		}
		// 设置标题
		holder.actionname.setText(info.getLinkText());
		// 设置简介
		holder.actionintro.setText(info.getLinkIntro());
		// 默认显示箭头
		holder.flag_arrow.setVisibility(View.VISIBLE);
		// Resetting all three markers on every bind keeps a reused row from showing the previous
		// item's tip or count.
		holder.flag_tip.setVisibility(View.INVISIBLE);
		holder.flag_tipnum.setVisibility(View.INVISIBLE);
		// 判断是否有tip,是箭头、tip还是tipnum
		if (!info.getLinkPlusData().equalsIgnoreCase("")) {
			HashMap<String, String> paralist = LeDuUtil.GetPara(
					info.getLinkPlusData(), "&");
			// An empty or absent tiptype keeps the arrow, and so does any value other than "tip"
			// or "tipnum", which are compared ignoring case.
			String tiptype = LeDuUtil.GetParaValue(paralist, "tiptype", "");
			if (!tiptype.equalsIgnoreCase("")) {
				// Read with a default of 0, so a missing tipnum counts as no count; it is also
				// read for "tip", where it goes unused.
				Integer tipnum = LeDuUtil.GetParaValue(paralist, "tipnum", 0);
				if (tiptype.equalsIgnoreCase("tip")) {
					// 显示tip，取消arrow
					holder.flag_arrow.setVisibility(View.INVISIBLE);
					holder.flag_tip.setVisibility(View.VISIBLE);
					holder.flag_tipnum.setVisibility(View.INVISIBLE);
				} else if (tiptype.equalsIgnoreCase("tipnum")) {
					// Example: tiptype "tipnum" with tipnum 5 shows "5" in place of the arrow,
					// while a tipnum of 0, below 0 or missing keeps the arrow.
					if (tipnum > 0) {
						// 显示tipnum,取消arrow
						holder.flag_arrow.setVisibility(View.INVISIBLE);
						holder.flag_tip.setVisibility(View.INVISIBLE);
						holder.flag_tipnum.setVisibility(View.VISIBLE);
						holder.flag_tipnum.setText(String.valueOf(tipnum));
					}
				}
			}
		}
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
	 * Holder stored as the row's tag at inflation; after each bind exactly one of the three flag
	 * views is VISIBLE.
	 */
	private class ViewHolder {
		ImageView flag_tip;
		ImageView flag_arrow;
		TextView flag_tipnum;
		ImageView actionicon;
		TextView actionname;
		TextView actionintro;
	}
}
