/*
 * The caller supplies the chapters with SetDataList and the current chapter with
 * setSelectedchapterid, then refreshes the list. getView recycles rows through ViewHolder. Each
 * bind sets the title, colours it orange if its chapter id equals the selected id ignoring case,
 * and otherwise restores the colour saved from the layout. The right-hand text or icon is chosen
 * from isVip. An optional typeface is applied to titles when a row is first inflated.
 */
package com.ralbezo.core.booklib.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.entity.ChapterListItem;

import java.util.List;

/**
 * 阅读页面的目录（当前阅读的章节高亮显示）
 */
public class ChapterListAdapter extends BaseAdapter {

	private Context ctx;
	private Handler handler;
	private LayoutInflater inflater;
	private Typeface typeface;
	private List<ChapterListItem> datalist = null;
	/**
	 * A null id here highlights no row, because equalsIgnoreCase returns false for a null
	 * argument.
	 */
	private String selectedchapterid = "";

	/**
	 * @param typeface 目录字体，为 null 时用默认字体
	 */
	public ChapterListAdapter(Context context, Handler callback, Typeface typeface) {
		ctx = context;
		handler = callback;
		this.typeface = typeface;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<ChapterListItem> GetDataList() {
		return datalist;
	}

	public void SetDataList(List<ChapterListItem> list) {
		datalist = list;
	}

	public void setSelectedchapterid(String selectedchapterid) {
		this.selectedchapterid = selectedchapterid;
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_chapterlist, null);
			holder = new ViewHolder();
			holder.chaptertitle = (TextView) convertView.findViewById(R.id.chaptertitle);
			holder.rightinfo_text = (TextView) convertView.findViewById(R.id.rightinfo_text);
			holder.rightinfo_img = (ImageView) convertView.findViewById(R.id.rightinfo_img);
			// The layout's own title colour is captured once per inflated view. A row that loses
			// the highlight after recycling then returns to that colour instead of staying orange.
			holder.defaultcolor = holder.chaptertitle.getCurrentTextColor();
			if (typeface != null) {
				// The typeface is applied only at inflation, and recycled rows keep it.
				holder.chaptertitle.setTypeface(typeface);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list is read without a null check. This is reached only for positions below
		// getCount, which is 0 for a null list.
		ChapterListItem item = datalist.get(position);
		// A null entry skips all binding, so a recycled row keeps showing what it last displayed.
		if (item != null) {
			holder.chaptertitle.setText(item.getChapterTitle());
			// For example, with "c12" selected, a chapter id "C12" is highlighted, and a row with
			// a null id never is.
			if (item.getChapterID() != null && item.getChapterID().equalsIgnoreCase(selectedchapterid)) {
				holder.chaptertitle.setTextColor(ctx.getResources().getColor(R.color.color_ff7e2a));
			} else {
				holder.chaptertitle.setTextColor(holder.defaultcolor);
			}
			// 免费章节显示文字，VIP章节显示图标
			if (!item.isVip()) {
				holder.rightinfo_img.setVisibility(View.GONE);
				holder.rightinfo_text.setVisibility(View.VISIBLE);
			} else {
				holder.rightinfo_img.setVisibility(View.VISIBLE);
				holder.rightinfo_text.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView chaptertitle;
		TextView rightinfo_text;
		ImageView rightinfo_img;
		int defaultcolor;
	}
}
