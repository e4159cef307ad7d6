/*
 * Binds a list of LinkInfo entries to game-center rows for an Android list, each row showing an
 * icon, a name, an intro, an optional flag image and an action button. SetLinkList supplies the
 * data that getCount, getItem and getView read, so it has to run before the list is displayed.
 * getView reuses inflated rows through a ViewHolder and reads extra settings from each item's plus
 * data. It turns clicks into Messages posted to the Handler given at construction, and the
 * Handler's owner decides what to do with them.
 */
package com.alsazo.adapter.gamecenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class GameCenterListStyle1Adapter extends BaseAdapter implements ILinkListAdapter {

	/**
	 * Stays null until SetLinkList runs; after that it is never null, because a null argument is
	 * replaced by an empty list.
	 */
	private List<LinkInfo> linkinfos = null;
	private Context ctx;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private Handler handler;
	private CommandHelper helper = null;

	public GameCenterListStyle1Adapter(Context context, Handler handler) {
		this.ctx = context;
		this.handler = handler;
		helper = new CommandHelper(ctx, null, handler);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetLinkList(List<LinkInfo> infos) {
		// Null becomes an empty list so getCount returns 0 instead of failing; a non-null list is
		// stored as given, not copied.
		if (infos == null) {
			linkinfos = new ArrayList<LinkInfo>();
		} else {
			linkinfos = infos;
		}
	}

	@Override
	public List<LinkInfo> GetLinkList() {
		// Returns a fresh empty list when nothing was set, so callers never get null; that list is
		// not stored, so additions to it do not reach the adapter.
		if (linkinfos == null) {
			return new ArrayList<LinkInfo>();
		}
		return linkinfos;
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
		// The position doubles as the id, so ids stay stable only while the list order is
		// unchanged.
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
			holder.btn = (Button) convertView.findViewById(R.id.listitem_btn);
			// The button's layout background, text and text colors are captured once per inflated
			// row, so a recycled row can be put back to that look when its item's package is not
			// installed.
			holder.btnBackground = holder.btn.getBackground();
			holder.btnText = holder.btn.getText();
			holder.btnTextColors = holder.btn.getTextColors();

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (ViewHolder) convertView.getTag();
		}
		// While a NoScrollListView is measuring, the row is returned as inflated or recycled
		// without binding the item, which skips image loading and plus-data parsing during that
		// pass.
		if (parent instanceof NoScrollListView) {
			NoScrollListView list = (NoScrollListView) parent;
			if (list.isonmeasure) {
				MyLog.e("measure", "正在measure,所以直接返回");
				return convertView;
			}
		}
		if (linkinfos == null) {
			return null;
		}

		final LinkInfo item = linkinfos.get(position);
		if (item == null) {
			return null;
		}

		ImageLoader imagedownloadfile = new ImageLoader(ctx, true);

		// An empty image URL clears the icon, so a recycled row does not keep the previous item's
		// picture.
		if (!item.getLinkImage().equalsIgnoreCase("")) {
			imagedownloadfile.loadImage(item.getLinkImage(), holder.appicon);
		} else {
			holder.appicon.setImageDrawable(null);
		}

		holder.appname.setText(item.getLinkText());
		holder.appinfo.setText(item.getLinkIntro());

		try {
			// The plus data is parsed into a key map with "&" as the separator, and each
			// GetParaValue call passes "" as the default for a missing key. An exception anywhere
			// in this block skips the rest of it, including the click listeners, but the row is
			// still returned.
			HashMap<String, String> plusDataHashMap = LeDuUtil.GetPara(
					item.getLinkPlusData(), "&");
			String packageName = LeDuUtil.GetParaValue(plusDataHashMap,
					"packagename", "");
			if (!packageName.equalsIgnoreCase("")) {
				// The button takes the open style only when the named package is installed.
				// Otherwise it shows its style from the layout.
				if (LeDuUtil.isAppInstalled(ctx, packageName)) {
					holder.btn
							.setBackgroundResource(R.drawable.border_style11);
					holder.btn.setText("打开");
					holder.btn.setTextColor(Color.parseColor("#000000"));
				} else {
					// Restores the look captured at inflation, undoing the installed style that a
					// reused row may carry from an earlier item.
					holder.btn.setBackgroundDrawable(holder.btnBackground);
					holder.btn.setText(holder.btnText);
					holder.btn.setTextColor(holder.btnTextColors);
				}
			}

			String flagimage = LeDuUtil.GetParaValue(plusDataHashMap,
					"flagimage", "");
			if (!flagimage.equalsIgnoreCase("")) {
				imagedownloadfile.loadImage(flagimage, holder.appflag);
			} else {
				holder.appflag.setImageDrawable(null);
			}

			// The button posts what 30000001, while the icon, name and intro post 30000002. Each
			// carries this row's LinkInfo as obj, and nothing is sent when the handler is null.
			holder.btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 30000001;
					msg.obj = item;
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}
			});

			holder.appicon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 30000002;
					msg.obj = item;
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}
			});
			holder.appname.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 30000002;
					msg.obj = item;
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}
			});
			holder.appinfo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 30000002;
					msg.obj = item;
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e) {
		}

		return convertView;
	}

	private class ViewHolder {
		public ImageView appicon;
		public ImageView appflag;
		public TextView appname;
		public TextView appinfo;
		public Button btn;
		public android.graphics.drawable.Drawable btnBackground;
		public CharSequence btnText;
		public android.content.res.ColorStateList btnTextColors;
	}

}
