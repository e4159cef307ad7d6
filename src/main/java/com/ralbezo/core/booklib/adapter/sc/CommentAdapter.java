/*
 * Lists comments on one book. Each entry supplies the commenter's image URL, nickname, HTML
 * content, and a plus-data string that may hold a time. The book id and name given at construction
 * are passed to CommandHelper when a row's reply area is tapped. The new comment is then prefixed
 * with "@" and that row's nickname. SetLinkList must run before display, because getCount and
 * getView read the list directly. Inside a NoScrollListView's measure pass, rows come back without
 * content.
 */
package com.ralbezo.core.booklib.adapter.sc;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.TagLinksInfo;
import com.ralbezo.core.booklib.interfaces.ILinkListAdapter;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.LogUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter implements ILinkListAdapter {
	private Context ctx;
	private Handler handler;
	private List<TagLinksInfo> linkinfos = null;
	private CommandHelper helper = null;
	private LayoutInflater inflater;
	/**
	 * Fixed for the adapter's lifetime, so every reply from this list targets the same book.
	 */
	private String bookid;
	private String bookname;

	public CommentAdapter(Context ctx, String bookid, String booknaem,
			Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
		this.bookid = bookid;
		this.bookname = booknaem;
		helper = new CommandHelper(this.ctx, handler);
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetLinkList(List<TagLinksInfo> linkinfos) {
		// Null becomes an empty list, so getCount returns 0 instead of failing.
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
		return arg0;
	}

	private class ViewHolder {
		ImageView userimg;
		TextView nickname;
		RelativeLayout reply;
		TextView time;
		TextView content;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_comment, null);
			holder = new ViewHolder();
			holder.userimg = (ImageView) convertView
					.findViewById(R.id.comment_userimg);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.comment_nickname);
			holder.reply = (RelativeLayout) convertView
					.findViewById(R.id.comment_reply);
			holder.time = (TextView) convertView
					.findViewById(R.id.comment_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.comment_content);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// During the measure pass the row is returned before any content or listener is set. A
		// later getView does the binding.
		if (parent instanceof NoScrollListView) {
			NoScrollListView gv = (NoScrollListView) parent;
			if (gv.isonmeasure) {
				LogUtils.e("measure", "正在measure,所以直接返回");
				return convertView;
			}

		}

		// An empty image URL clears the avatar, so a recycled row does not show the previous
		// commenter's picture.
		if (!linkinfos.get(position).getLinkImage().equalsIgnoreCase("")) {
			ImageLoader imageLoader = new ImageLoader(ctx, true);
			imageLoader.loadImage(linkinfos.get(position).getLinkImage(),
					holder.userimg);
		} else {
			holder.userimg.setImageDrawable(null);
		}
		holder.nickname.setText(linkinfos.get(position).getLinkTitle());
		// Html.fromHtml renders markup in the comment text, so tags show as styling rather than as
		// literal text.
		holder.content.setText(Html
				.fromHtml(linkinfos.get(position).getLinkIntro()));
		if (linkinfos.get(position).getLinkPlusData().equalsIgnoreCase("")) {
			// INVISIBLE keeps the time label's space in the layout, unlike GONE.
			holder.time.setVisibility(View.INVISIBLE);
		} else {
			// the comment time comes from the "time" parameter of the plus data
			String time = LeDuUtil.GetParaValue(LeDuUtil.GetPara(linkinfos
					.get(position).getLinkPlusData(), "&"), "time", "");
			// An empty time value hides the label, the same as empty plus data.
			if (time.equalsIgnoreCase(""))
				holder.time.setVisibility(View.INVISIBLE);
			else {
				holder.time.setVisibility(View.VISIBLE);
				holder.time.setText(time);
			}
		}

		// Replaced on each bind. It captures position, so a reply addresses the nickname of the
		// row shown now.
		holder.reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: a row whose nickname is "Reader" starts a comment on this book prefixed
				// "@Reader".
				helper.BookComment(bookid, bookname, "@"
						+ linkinfos.get(position).getLinkTitle(), handler);
			}
		});

		return convertView;
	}

}
