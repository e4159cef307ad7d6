/*
 * Turns a list of link entries into rows that show an icon, a title, an intro and an optional
 * badge. A tap on a row either opens the login screen or runs the entry's operation. SetLinkList
 * must run before the list asks for rows, because getCount and getView read the stored list with
 * no null check. Recycled rows keep their ViewHolder, so the divider lines, intro and badge are
 * set again on every bind. A tap passes through FastClickUtil, then the application's user info,
 * then CommandHelper.
 */
package com.ralbezo.core.booklib.adapter.sc;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.sc.TagLinksInfo;
import com.ralbezo.core.booklib.interfaces.ILinkListAdapter;
import com.ralbezo.core.booklib.utility.FastClickUtil;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Androidv3UserActionListAdapter extends BaseAdapter implements
		ILinkListAdapter {
	private Context ctx;
	private Handler handler;
	private List<TagLinksInfo> linkinfos = null;
	/**
	 * Built once in the constructor from the same context and handler. It is used only from row
	 * click listeners, to show login or to run an entry's op.
	 */
	private CommandHelper helper = null;
	/**
	 * The cast requires the app's Application class to be a CustumApplication, or the constructor
	 * throws ClassCastException.
	 */
	private CustumApplication application = null;
	private LayoutInflater inflater;

	public Androidv3UserActionListAdapter(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
		helper = new CommandHelper(this.ctx, handler);
		application = (CustumApplication) ctx.getApplicationContext();
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetLinkList(List<TagLinksInfo> linkinfos) {
		// A null list is swapped for an empty one, so getCount returns 0. A non-null list is
		// stored as the same reference, not copied.
		if (linkinfos == null)
			this.linkinfos = new ArrayList<TagLinksInfo>();
		else
			this.linkinfos = linkinfos;
	}

	@Override
	public List<TagLinksInfo> GetLinkList() {
		// Before any SetLinkList call, this returns a new empty list that is not stored, so adding
		// to it does not reach the adapter.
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
		// The position is used as the id, so an id does not stay with its entry when the list
		// changes.
		return arg0;
	}

	/**
	 * Holds the child views found once at inflation, so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		ImageView actionicon;
		TextView flag_tipnum;
		TextView actionname;
		TextView actionintro;
		View useractionlistviewline;
		View useractionlistviewline02;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.listitem_androidv3useractionlist, null);
			holder = new ViewHolder();
			holder.actionicon = (ImageView) convertView
					.findViewById(R.id.action_icon);
			holder.flag_tipnum = (TextView) convertView
					.findViewById(R.id.action_flag_tipnum);
			holder.actionname = (TextView) convertView
					.findViewById(R.id.action_name);
			holder.actionintro = (TextView) convertView
					.findViewById(R.id.action_intro);
			holder.useractionlistviewline = convertView
					.findViewById(R.id.useractionlistviewline);
			holder.useractionlistviewline02 = convertView
					.findViewById(R.id.useractionlistviewline02);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TagLinksInfo info = linkinfos.get(position);

		if (StringUtils.isNotNull(info.getLinkImage())) {
			ImageLoader imageLoader = new ImageLoader(ctx, true);
			imageLoader.loadImage(info.getLinkImage(), holder.actionicon);
		}

		if (StringUtils.isNotNull(info.getLinkTitle())) {
			holder.actionname.setText(info.getLinkTitle());
			// One fixed title, matched without regard to case, shows the second divider and hides
			// the first. Every other titled row does the reverse.
			if (info.getLinkTitle().equalsIgnoreCase("恢复阅读记录")) {
				holder.useractionlistviewline.setVisibility(View.GONE);
				holder.useractionlistviewline02.setVisibility(View.VISIBLE);
			} else {
				holder.useractionlistviewline.setVisibility(View.VISIBLE);
				holder.useractionlistviewline02.setVisibility(View.GONE);
			}

		}

		if (StringUtils.isNotNull(info.getLinkIntro())) {
			holder.actionintro.setText(info.getLinkIntro());
		} else {
			holder.actionintro.setText("");
		}

		// The badge shows only when the entry has an op with non-empty recommend text. Both other
		// paths hide it, so a recycled row does not keep an old badge.
		if (info.getLinkop() != null) {

			if (StringUtils.isNotNull(info.getLinkop().getRecomText())) {
				holder.flag_tipnum.setVisibility(View.VISIBLE);
				holder.flag_tipnum.setText(info.getLinkop().getRecomText());
			} else
				holder.flag_tipnum.setVisibility(View.GONE);
		} else {
			holder.flag_tipnum.setVisibility(View.GONE);
		}

		convertView
				.setBackgroundResource(R.drawable.listview_item_selector);

		// A new listener is set on each bind, so it captures this position's entry.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps that FastClickUtil reports as a too-quick repeat are ignored.
				if (!FastClickUtil.isFastDoubleClick()) {
					// a user ID of "0" means not logged in
					if (application.GetUserInfo(ctx) != null
							&& application.GetUserInfo(ctx).getUserID()
									.equalsIgnoreCase("0")) {

						// A logged-out user is sent to login, and the entry's op is not run.
						helper.ShowUserLoginActivity();
					} else {

						// If there is no user info at all, the tap also ends up here and runs the
						// op, when one exists.
						if (info.getLinkop() != null) {
							helper.HandleOp(info.getLinkop());
						}
					}

				}
			}
		});

		return convertView;
	}

}
