/*
 * Binds LinkInfo entries to the same row layout as the style-2 list, but always keeps the libao
 * panel hidden. Each row shows an icon, name, intro, flag image, an action button and an optional
 * right-hand button. SetLinkList must supply the list before display, since getCount, getItem and
 * getView read it. getView reuses rows through a ViewHolder and takes settings from each item's
 * plus data. It reports button and row clicks as Messages to the Handler given at construction.
 */
package com.alsazo.adapter.gamecenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class GameCenterListStyle3Adapter extends BaseAdapter implements ILinkListAdapter {

	/**
	 * Null until SetLinkList is called; never set back to null afterwards.
	 */
	private List<LinkInfo> linkinfos = null;
	private Context ctx;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private Handler handler;
	private CommandHelper helper = null;

	public GameCenterListStyle3Adapter(Context context, Handler handler) {
		this.ctx = context;
		this.handler = handler;
		helper = new CommandHelper(ctx, null, handler);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetLinkList(List<LinkInfo> infos) {
		// A null argument becomes an empty list, so getCount yields 0; otherwise the caller's list
		// is kept as is, not copied.
		if (infos == null) {
			linkinfos = new ArrayList<LinkInfo>();
		} else {
			linkinfos = infos;
		}
	}

	@Override
	public List<LinkInfo> GetLinkList() {
		// Returns a new empty list when nothing was set, so callers never see null; that list is
		// not stored in the adapter.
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
		// Position is used as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflates the style-2 row layout; the libao views are looked up here, but this
			// adapter never fills them.
			convertView = inflater.inflate(
					R.layout.listitem_gamecenter_liststyle2, null);
			holder = new ViewHolder();
			holder.appicon = (ImageView) convertView
					.findViewById(R.id.listitem_app_icon);

			holder.appflag = (ImageView) convertView
					.findViewById(R.id.listitem_flag_icon);

			holder.appname = (TextView) convertView
					.findViewById(R.id.listitem_app_appname);
			holder.appinfo = (TextView) convertView
					.findViewById(R.id.listitem_app_appintro);
			holder.btn = (Button) convertView
					.findViewById(R.id.listitem_app_btn);
			holder.rightbtn = (Button) convertView
					.findViewById(R.id.listitem_flag_bottom);
			// The button look from the layout is saved once per inflated row, so each bind can
			// reset to it.
			holder.btnBackground = holder.btn.getBackground();
			holder.btnText = holder.btn.getText();
			holder.btnTextColors = holder.btn.getTextColors();

			holder.applibaoflag = (ImageView) convertView
					.findViewById(R.id.listitem_libao_icon);

			holder.libaoname = (TextView) convertView
					.findViewById(R.id.listitem_libao_name);
			holder.libaoinfo = (TextView) convertView
					.findViewById(R.id.listitem_libao_intro);

			holder.libaopanel = (RelativeLayout) convertView
					.findViewById(R.id.listitem_libaopanel);
			// The panel is hidden at inflation and again at the end of each bind.
			holder.libaopanel.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (ViewHolder) convertView.getTag();
		}
		// While a NoScrollListView measures, the row returns without item data, which skips image
		// loads and plus-data parsing.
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

		// An empty image URL clears the icon, so reused rows drop the previous picture.
		if (!item.getLinkImage().equalsIgnoreCase("")) {
			imagedownloadfile.loadImage(item.getLinkImage(), holder.appicon);
		} else {
			holder.appicon.setImageDrawable(null);
		}

		holder.appname.setText(item.getLinkText());
		holder.appinfo.setText(item.getLinkIntro());

		try {
			// The plus data is parsed into a key map using "&" as the separator, and "" is the
			// default for absent keys. An exception here skips the rest of the block; the row
			// click listener after it is still set.
			HashMap<String, String> plusDataHashMap = LeDuUtil.GetPara(
					item.getLinkPlusData(), "&");
			String rightText = LeDuUtil.GetParaValue(plusDataHashMap,
					"righttext", "");
			// The right button shows only with a non-empty righttext. The installed check below
			// hides it again, so an installed package takes precedence.
			if (rightText.equalsIgnoreCase("")) {
				holder.rightbtn.setVisibility(View.GONE);
			} else {
				holder.rightbtn.setVisibility(View.VISIBLE);
				holder.rightbtn.setText(rightText);
			}

			String packageName = LeDuUtil.GetParaValue(plusDataHashMap,
					"packagename", "");
			// The button is reset to its saved layout look before the package check. A reused row
			// that showed an installed app therefore gets the default look when this item has no
			// packagename or its package is not installed.
			holder.btn.setBackgroundDrawable(holder.btnBackground);
			holder.btn.setText(holder.btnText);
			holder.btn.setTextColor(holder.btnTextColors);
			if (!packageName.equalsIgnoreCase("")) {
				// Only an installed package switches the button to the border_style11 background,
				// the "打开" label and black text.
				if (LeDuUtil.isAppInstalled(ctx, packageName)) {
					holder.btn
							.setBackgroundResource(R.drawable.border_style11);
					holder.btn.setText("打开");
					holder.btn.setTextColor(Color.parseColor("#000000"));
					holder.rightbtn.setVisibility(View.GONE);
				}
			}

			// The button posts what 30000001 with this row's LinkInfo when a handler exists.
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

			String flagimage = LeDuUtil.GetParaValue(plusDataHashMap,
					"flagimage", "");
			if (!flagimage.equalsIgnoreCase("")) {
				imagedownloadfile.loadImage(flagimage, holder.appflag);
			} else {
				holder.appflag.setImageDrawable(null);
			}

			holder.libaopanel.setVisibility(View.GONE);
		} catch (Exception e) {
		}

		// Set outside the try, so every bound row posts what 30000002 with its LinkInfo on a row
		// click.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 30000002;
				msg.obj = item;
				if (handler != null) {
					handler.sendMessage(msg);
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
		public Button rightbtn;
		public Drawable btnBackground;
		public CharSequence btnText;
		public ColorStateList btnTextColors;

		public ImageView applibaoflag;
		public TextView libaoname;
		public TextView libaoinfo;
		public RelativeLayout libaopanel;
	}

}
