/*
 * Binds a list of app entries to grid cells, each showing the app's name and an icon fetched
 * through ImageLoader. SetDataList swaps the backing list by reference and does not refresh the
 * view, so the caller must ask the adapter to redraw.
 */
package com.alsazo.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.entity.AppItemInfo;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载有礼的应用列表（图标和名称）
 */
public class AppListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader loader;
	/**
	 * Starts empty rather than null, so getCount returns 0 before any data is set.
	 */
	private List<AppItemInfo> datalist = new ArrayList<AppItemInfo>();

	public AppListAdapter(Context context, Handler callback) {
		inflater = LayoutInflater.from(context);
		loader = new ImageLoader(context, true);
	}

	/**
	 * A null list is ignored, so the adapter keeps the list it had.
	 */
	public void SetDataList(List<AppItemInfo> list) {
		if (list != null) {
			datalist = list;
		}
	}

	public List<AppItemInfo> GetDataList() {
		return datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when the list passes one; otherwise inflates a new cell without
		// attaching it to a parent.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_gridpicnav, null);
		}
		AppItemInfo info = datalist.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.gridpicnav_img);
		TextView name = (TextView) convertView.findViewById(R.id.gridpicnav_text);
		// A null entry leaves the cell untouched, so a recycled cell keeps the previous entry's
		// name and icon.
		if (info != null) {
			name.setText(info.getAppName());
			loader.loadImage(info.getAppIcon(), icon);
		}
		return convertView;
	}
}
