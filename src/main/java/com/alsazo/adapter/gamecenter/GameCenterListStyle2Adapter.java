/*
 * Binds LinkInfo entries to a richer game-center row: icon, name, intro, flag image, an action
 * button, a secondary right-hand button and a libao panel with its own image, name and intro.
 * SetLinkList supplies the list that getCount, getItem and getView read, so it must be called
 * before the list is displayed. getView reuses rows through a ViewHolder and takes most display
 * settings from key lookups in each item's plus data. It reports button and row clicks as Messages
 * on the Handler passed to the constructor.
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

public class GameCenterListStyle2Adapter extends BaseAdapter implements ILinkListAdapter {

	/**
	 * Null until SetLinkList runs; SetLinkList never stores null.
	 */
	private List<LinkInfo> linkinfos = null;
	private Context ctx;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private Handler handler;
	private CommandHelper helper = null;

	public GameCenterListStyle2Adapter(Context context, Handler handler) {
		this.ctx = context;
		this.handler = handler;
		helper = new CommandHelper(ctx, null, handler);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetLinkList(List<LinkInfo> infos) {
		// Null is replaced with an empty list so getCount returns 0; a non-null list is stored as
		// given, not copied.
		if (infos == null) {
			linkinfos = new ArrayList<LinkInfo>();
		} else {
			linkinfos = infos;
		}
	}

	@Override
	public List<LinkInfo> GetLinkList() {
		// When nothing was set, this hands back a new empty list that is not stored, so additions
		// to it do not reach the adapter.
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
		// The position serves as the item id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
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
			// The button's layout background, text and text colors are saved once per inflated
			// row; the not-installed branch below restores them on reuse.
			holder.btnBackground = holder.btn.getBackground();
			holder.btnText = holder.btn.getText();
			holder.btnTextColors = holder.btn.getTextColors();
			holder.rightbtn = (Button) convertView
					.findViewById(R.id.listitem_flag_bottom);

			holder.applibaoflag = (ImageView) convertView
					.findViewById(R.id.listitem_libao_icon);

			holder.libaoname = (TextView) convertView
					.findViewById(R.id.listitem_libao_name);
			holder.libaoinfo = (TextView) convertView
					.findViewById(R.id.listitem_libao_intro);

			holder.libaopanel = (RelativeLayout) convertView
					.findViewById(R.id.listitem_libaopanel);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (ViewHolder) convertView.getTag();
		}
		// During a NoScrollListView measure pass, the row comes back without the item bound, which
		// skips image loads and plus-data parsing.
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

		// An empty image URL clears the icon, so a reused row does not show the previous item's
		// image.
		if (!item.getLinkImage().equalsIgnoreCase("")) {
			imagedownloadfile.loadImage(item.getLinkImage(), holder.appicon);
		} else {
			holder.appicon.setImageDrawable(null);
		}

		holder.appname.setText(item.getLinkText());
		holder.appinfo.setText(item.getLinkIntro());

		try {
			// Keys are looked up in the map parsed from the plus data with "&" as the separator,
			// with "" as the default for a missing key. An exception anywhere in this block skips
			// the remaining steps, but the row click listener after the block is still set.
			HashMap<String, String> plusDataHashMap = LeDuUtil.GetPara(
					item.getLinkPlusData(), "&");
			String rightText = LeDuUtil.GetParaValue(plusDataHashMap,
					"righttext", "");
			// The right button is hidden when righttext is empty. The installed-package branch
			// below can hide it again after this shows it, so an installed package takes
			// precedence.
			if (rightText.equalsIgnoreCase("")) {
				holder.rightbtn.setVisibility(View.GONE);
			} else {
				holder.rightbtn.setText(rightText);
				holder.rightbtn.setVisibility(View.VISIBLE);
			}

			String packageName = LeDuUtil.GetParaValue(plusDataHashMap,
					"packagename", "");
			if (!packageName.equalsIgnoreCase("")) {
				// When the named package is installed, the button gets the border_style11
				// background, the "打开" label and black text; otherwise it returns to the look
				// saved at inflation. With no packagename, neither branch runs.
				if (LeDuUtil.isAppInstalled(ctx, packageName)) {
					holder.btn
							.setBackgroundResource(R.drawable.border_style11);
					holder.btn.setText("打开");
					holder.btn.setTextColor(Color.parseColor("#000000"));
					holder.rightbtn.setVisibility(View.GONE);
				} else {
					holder.btn.setBackgroundDrawable(holder.btnBackground);
					holder.btn.setText(holder.btnText);
					holder.btn.setTextColor(holder.btnTextColors);
				}
			}

			// The button posts what 30000001 with this row's LinkInfo as obj; nothing is sent
			// without a handler.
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

			String libaoimage = LeDuUtil.GetParaValue(plusDataHashMap,
					"libaoimage", "");
			// An empty libaoimage clears the image, so a reused row does not keep the previous
			// picture.
			if (!libaoimage.equalsIgnoreCase("")) {
				imagedownloadfile.loadImage(libaoimage, holder.applibaoflag);
			} else {
				holder.applibaoflag.setImageDrawable(null);
			}

			String libaoname = LeDuUtil.GetParaValue(plusDataHashMap,
					"libaoname", "");
			holder.libaoname.setText(libaoname);

			String libaoinfo = LeDuUtil.GetParaValue(plusDataHashMap,
					"libaoinfo", "");
			holder.libaoinfo.setText(libaoinfo);
			
			// The panel shows only when both libaoname and libaoinfo are non-empty. For example, a
			// name with an empty intro hides the panel, although both texts are still set.
			if(libaoname.equalsIgnoreCase("") || libaoinfo.equalsIgnoreCase("")){
				holder.libaopanel.setVisibility(View.GONE);
			} else {
				holder.libaopanel.setVisibility(View.VISIBLE);
			}
			
		} catch (Exception e) {
		}

		// Set outside the try, so the whole row posts what 30000002 with its LinkInfo even when
		// plus-data handling failed.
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
		public android.graphics.drawable.Drawable btnBackground;
		public CharSequence btnText;
		public android.content.res.ColorStateList btnTextColors;

		public ImageView applibaoflag;
		public TextView libaoname;
		public TextView libaoinfo;
		public RelativeLayout libaopanel;
	}

}
