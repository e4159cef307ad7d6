/*
 * Fills a two-column grid of picture links. Each cell shows an image, a title with an optional
 * color, an intro, and a divider on its right. A tap runs the cell's link op through
 * CommandHelper. Cells reuse their ViewHolder. The divider is set on every bind from the
 * position's parity, so positions 0 and 2 keep it and positions 1 and 3 hide it.
 */
package com.ralbezo.core.booklib.adapter.sc;

import android.content.Context;
import android.graphics.Color;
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
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridPicNavAdapter extends BaseAdapter implements ILinkListAdapter {
	private Context ctx;
	private Handler handler;
	/**
	 * Set only through SetLinkList, which turns null into an empty list. getCount, getItem and
	 * getView all read it directly.
	 */
	private List<TagLinksInfo> linkinfos = null;
	private CommandHelper helper = null;
	private LayoutInflater inflater;

	public GridPicNavAdapter(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
		helper = new CommandHelper(this.ctx, handler);
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetLinkList(List<TagLinksInfo> linkinfos) {
		// A null list becomes an empty one, giving zero cells.
		if (linkinfos == null)
			this.linkinfos = new ArrayList<TagLinksInfo>();
		else
			this.linkinfos = linkinfos;
	}

	@Override
	public List<TagLinksInfo> GetLinkList() {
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
		// The position is used as the id.
		return arg0;
	}

	/**
	 * Holds the four cell views found once at inflation.
	 */
	private class ViewHolder {
		ImageView picnav_img;
		TextView picnav_text;
		ImageView picnav_rightline;
		TextView picnav_intro;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_gridpicnav, null);
			holder = new ViewHolder();
			holder.picnav_img = (ImageView) convertView
					.findViewById(R.id.gridpicnav_img);
			holder.picnav_rightline = (ImageView) convertView
					.findViewById(R.id.gridpicnav_rightline);
			holder.picnav_text = (TextView) convertView
					.findViewById(R.id.gridpicnav_text);
			holder.picnav_intro = (TextView) convertView
					.findViewById(R.id.gridpicnav_intro);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (StringUtils.isNotNull(linkinfos.get(position).getLinkTitle())) {
			holder.picnav_text.setText(linkinfos.get(position).getLinkTitle());
		}

		// The color string must be one Color.parseColor accepts, such as "#RRGGBB", or it throws
		// IllegalArgumentException.
		if (StringUtils.isNotNull(linkinfos.get(position).getLinkColor()))
			holder.picnav_text.setTextColor(Color.parseColor(linkinfos.get(
					position).getLinkColor()));

		if (StringUtils.isNotNull(linkinfos.get(position).getLinkIntro())) {
			holder.picnav_intro
					.setText(linkinfos.get(position).getLinkIntro());
		}
		if (StringUtils.isNotNull(linkinfos.get(position).getLinkImage())) {
			// A new ImageLoader is created for each cell bind that has an image URL.
			ImageLoader imageLoader = new ImageLoader(ctx, true);
			imageLoader.loadImage(linkinfos.get(position).getLinkImage(),
					holder.picnav_img);
		}
		// items in the right-hand column have no divider on their right
		if (position % 2 == 1)
			holder.picnav_rightline.setVisibility(View.GONE);
		else
			holder.picnav_rightline.setVisibility(View.VISIBLE);

		// Made anew on each bind, so it captures this cell's position. The entry's op is passed to
		// HandleOp as it is, even when null.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				helper.HandleOp(linkinfos.get(position).getLinkop());
			}
		});

		return convertView;
	}

}
