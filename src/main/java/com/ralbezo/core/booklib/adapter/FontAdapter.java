/*
 * Rows are recycled through ViewHolder. Each bind shows the name, either the preview image or the
 * sample text, the size when known, and an action button whose text and background follow the
 * item's state. A button tap sends only the row index, and the screen reads the item from
 * GetDataList. getItemViewHolder lets the screen reach a row's widgets by data index, so it can
 * update one row without rebinding the list.
 */
package com.ralbezo.core.booklib.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.entity.user.FontItem;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.List;

/**
 * 字体列表。每行按钮点击发送 10000501（obj 为行号），由界面决定使用还是下载。
 */
public class FontAdapter extends BaseAdapter {
	private Context ctx;
	private List<FontItem> datalist = null;
	private Handler handler;
	private LayoutInflater inflater;
	private ListView listview; //所依附的listview（用于获取某一行的视图）

	public FontAdapter(Context context, ListView listv, Handler handle) {
		this.ctx = context;
		this.handler = handle;
		this.listview = listv;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void SetDataList(List<FontItem> list) {
		// A null list is ignored and the previous data stays, so this method cannot clear the
		// list.
		if (list != null) {
			this.datalist = list;
		}
	}

	public List<FontItem> GetDataList() {
		return this.datalist;
	}

	@Override
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		Object o = null;
		// Returns null for a null list or an out-of-range position instead of throwing.
		if (datalist != null && position >= 0 && position < datalist.size()) {
			o = datalist.get(position);
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int pos = position;
		ViewHolder viewholder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_fontitem, null);
			viewholder = new ViewHolder();
			viewholder.displayname = (TextView) convertView.findViewById(R.id.font_displayname);
			viewholder.fonttext = (TextView) convertView.findViewById(R.id.font_text);
			viewholder.fontsize = (TextView) convertView.findViewById(R.id.font_fontsize);
			viewholder.fontimg = (ImageView) convertView.findViewById(R.id.font_img);
			viewholder.fontactionbtn = (Button) convertView.findViewById(R.id.font_actionbtn);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		FontItem fi = datalist.get(position);
		// A null item skips binding, leaving a recycled row's old content and old button listener
		// in place.
		if (fi != null) {
			viewholder.displayname.setText(fi.getDisplayName());
			// 有预览图时显示图片，否则显示示例文字
			if (StringUtils.isNotNull(fi.getFontImg())) {
				viewholder.fontimg.setVisibility(View.VISIBLE);
				viewholder.fonttext.setVisibility(View.GONE);
				new ImageLoader(ctx, true).loadImage(fi.getFontImg(), viewholder.fontimg);
			} else {
				viewholder.fontimg.setVisibility(View.GONE);
				viewholder.fonttext.setVisibility(View.VISIBLE);
			}
			// A missing size, or one equal to "0", hides the size text as INVISIBLE, so it keeps
			// its space and the row layout does not shift.
			if (!StringUtils.isNotNull(fi.getFontSize()) || fi.getFontSize().equalsIgnoreCase("0")) {
				viewholder.fontsize.setVisibility(View.INVISIBLE);
			} else {
				viewholder.fontsize.setVisibility(View.VISIBLE);
				viewholder.fontsize.setText(LeDuUtil.countTxtNub(fi.getFontSize()));
			}
			// 正在使用 > 已下载（点击使用）> 未下载（点击下载）
			if (fi.getInUse()) {
				viewholder.fontactionbtn.setText("正在使用");
				viewholder.fontactionbtn.setBackgroundResource(R.drawable.clickbtn_style4_selector);
			} else if (fi.getHasDown()) {
				viewholder.fontactionbtn.setText("点击使用");
				viewholder.fontactionbtn.setBackgroundResource(R.drawable.clickbtn_style1_selector);
			} else {
				viewholder.fontactionbtn.setText("点击下载");
				viewholder.fontactionbtn.setBackgroundResource(R.drawable.clickbtn_style1_selector);
			}
			// The listener is replaced on every bind and captures this row's index, which is boxed
			// as an Integer in msg.obj.
			viewholder.fontactionbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 10000501;
					msg.obj = pos;
					handler.sendMessage(msg);
				}
			});
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView displayname;
		public TextView fonttext;
		public TextView fontsize;
		public ImageView fontimg;
		public Button fontactionbtn;
	}

	/**
	 * 获取某一行的视图。该行不在屏幕上时返回一个未显示的视图（数据已改，滚动到该行时按数据重新显示）。
	 */
	public ViewHolder getItemViewHolder(int index) {
		// Child indices start at the first visible position. If row 5 is first on screen, index 7
		// is child 2.
		int first = listview.getFirstVisiblePosition();
		View view = listview.getChildAt(index - first);
		// getChildAt returns null for indices outside the visible children, negative ones
		// included. In that case a detached view is built for the index.
		if (view == null) {
			view = getView(index, null, listview);
		}
		return (ViewHolder) view.getTag();
	}
}
