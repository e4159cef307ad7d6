/*
 * Lists recently played games as rows built from GameCenterItem entries, using the style-1 row
 * layout. SetGameList supplies the list that getCount, getItem and getView read, so it has to be
 * called before display. For each row, getView looks up the installed package by name. A found
 * package gives the row its icon and a fixed open-style button. Clicking that row launches the app
 * directly instead of posting to the Handler.
 */
package com.alsazo.adapter.gamecenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.ApkInfo;
import com.alsazo.entity.gamecenter.GameCenterItem;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollListView;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

public class GameCenterRecentPlayListAdapter extends BaseAdapter {

	/**
	 * Null until SetGameList is called; SetGameList never leaves it null.
	 */
	private List<GameCenterItem> gameCenterList = null;
	private Context ctx;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private Handler handler;
	private CommandHelper helper = null;

	public GameCenterRecentPlayListAdapter(Context context, Handler handler) {
		this.ctx = context;
		this.handler = handler;
		helper = new CommandHelper(ctx, null, handler);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void SetGameList(List<GameCenterItem> infos) {
		// Null becomes an empty list, so getCount returns 0; a given list is stored without
		// copying.
		if (infos == null) {
			gameCenterList = new ArrayList<GameCenterItem>();
		} else {
			gameCenterList = infos;
		}
	}

	public List<GameCenterItem> GetGameList() {
		// An empty list that is not stored is returned when nothing was set, so callers never get
		// null.
		if (gameCenterList == null) {
			return new ArrayList<GameCenterItem>();
		}
		return gameCenterList;
	}

	@Override
	public int getCount() {
		return gameCenterList.size();
	}

	@Override
	public Object getItem(int position) {
		return gameCenterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.listitem_gamecenter_liststyle1, null);
			holder = new ViewHolder();
			holder.appicon = (ImageView) convertView
					.findViewById(R.id.listitem_app_icon);
			holder.appflag = (ImageView) convertView
					.findViewById(R.id.listitem_app_flag);

			holder.appname = (TextView) convertView
					.findViewById(R.id.listitem_app_name);
			holder.appinfo = (TextView) convertView
					.findViewById(R.id.listitem_app_info);
			// No original button look is saved here; every row that reaches the button step gets
			// the same fixed style.
			holder.btn = (Button) convertView.findViewById(R.id.listitem_btn);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (ViewHolder) convertView.getTag();
		}
		// While a NoScrollListView measures, the row is returned without the item bound.
		if (parent instanceof NoScrollListView) {
			NoScrollListView list = (NoScrollListView) parent;
			if (list.isonmeasure) {
				MyLog.e("measure", "正在measure,所以直接返回");
				return convertView;
			}
		}
		if (gameCenterList == null) {
			return null;
		}

		final GameCenterItem item = gameCenterList.get(position);
		if (item == null) {
			return null;
		}

		new ImageLoader(ctx, true);

		// The icon is read from the installed package. Without an ApkInfo for it, the row
		// shows the name only, with no icon and no click action.
		ApkInfo info = LeDuUtil.getApkInfoByPackageName(ctx,
				item.getPackageName());
		if (info == null) {
			holder.appicon.setBackgroundDrawable(null);
			holder.appname.setText(item.getGameName());
			convertView.setOnClickListener(null);
			return convertView;
		}
		
		// The icon is set as the view's background, not its image; the early-return branch above
		// clears that same background on reuse.
		holder.appicon.setBackgroundDrawable(info.getIcon());
		// INVISIBLE keeps the flag's space in the layout, while GONE removes the intro from it.
		holder.appflag.setVisibility(View.INVISIBLE);

		holder.appname.setText(item.getGameName());
		holder.appinfo.setVisibility(View.GONE);

		try {
			holder.btn
					.setBackgroundResource(R.drawable.border_style11);
			holder.btn.setText("打开");
			holder.btn.setTextColor(Color.parseColor("#000000"));
		} catch (Exception e) {
		}

		// The row click launches the package through LeDuUtil.StartApp, and any exception it
		// throws is swallowed, so a failed launch shows nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try{
					LeDuUtil.StartApp(ctx, item.getPackageName());
				}catch(Exception ex){
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		public ImageView appicon;
		public ImageView appflag;
		public TextView appname;
		public TextView appinfo;
		public Button btn;
	}

}
