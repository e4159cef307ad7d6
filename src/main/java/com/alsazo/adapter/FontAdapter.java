/*
 * Lists fonts, each with either a preview image or a text sample, a formatted size, and an action
 * button whose label and background depend on whether the font is in use or downloaded. Rows reuse
 * cached ViewHolders. A button click sends the Handler a Message with what 10000501 and obj set to
 * the row position, leaving the use-or-download decision to the receiver. The ListView passed at
 * construction lets getItemViewHolder reach a visible row's holder by list index, so a caller can
 * update that row directly.
 */
package com.alsazo.adapter;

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

import com.alsazo.entity.FontItem;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

import java.util.List;

public class FontAdapter extends BaseAdapter{
	private Context ctx;
	private List<FontItem> datalist = null;
	private Handler handler;
	private LayoutInflater inflater;
	private ListView listview; //用于记录所依附的listview控件的指针（为了获取当前行的视图）
	
	public FontAdapter(Context context,ListView listv,Handler handle)
	{
		 this.ctx = context;
		 this.handler = handle;
		 this.listview = listv;
		 inflater  = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A null argument is ignored and the current list is kept.
	 */
	public void SetDataList(List<FontItem> list)
	{
		if(list != null)
		{
			this.datalist = list;
		}
	}
	
	public List<FontItem> GetDataList()
	{
		return this.datalist;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Copied into a final local so the anonymous listener below can capture it; each bind
		// installs a fresh listener holding the current position.
		final int pos = position;
		ViewHolder viewholder = null;
		 if(convertView == null)
		 {
			 convertView = inflater.inflate(R.layout.listitem_fontitem, null);
			 viewholder = new ViewHolder();
			 viewholder.displayname = (TextView) convertView.findViewById(R.id.font_displayname);
			 viewholder.fonttext = (TextView) convertView.findViewById(R.id.font_text);
			 viewholder.fontsize = (TextView) convertView.findViewById(R.id.font_fontsize);
			 viewholder.fontimg = (ImageView) convertView.findViewById(R.id.font_img);
			 viewholder.fontactionbtn = (Button) convertView.findViewById(R.id.font_actionbtn);
			 convertView.setTag(viewholder);
		 }
		 else
		 {
			 viewholder = (ViewHolder) convertView.getTag();
		 }
		 FontItem fi = datalist.get(position);
		 if(fi != null)
		 {
			 viewholder.displayname.setText(fi.getFontDisplayName());
			 // A non-empty image URL shows the image and hides the text sample, and an empty one
			 // does the opposite. Both branches set both visibilities because rows are recycled.
			 if(!fi.getFontImg().equalsIgnoreCase(""))
			 {
				 viewholder.fontimg.setVisibility(View.VISIBLE);
				 viewholder.fonttext.setVisibility(View.GONE);
				 // A new ImageLoader is created on each bind and given the target view to fill.
				 ImageLoader loder = new ImageLoader(ctx, true);
				 loder.loadImage(fi.getFontImg(), viewholder.fontimg);
			 }
			 else
			 {
				 viewholder.fontimg.setVisibility(View.GONE);
				 viewholder.fonttext.setVisibility(View.VISIBLE);
			 }
			 // A size of "0" or empty hides the size text with INVISIBLE, which keeps its space so
			 // the row layout does not shift.
			 if(fi.getFontSize().equalsIgnoreCase("0") || fi.getFontSize().equalsIgnoreCase(""))
			 {
				 viewholder.fontsize.setVisibility(View.INVISIBLE);
			 }
			 else
			 {
				 viewholder.fontsize.setVisibility(View.VISIBLE);
				 viewholder.fontsize.setText(LeDuUtil.countTxtNub(fi.getFontSize()));
			 }
			 // In-use takes precedence over downloaded, so a font that is both shows the in-use
			 // label with the style4 background.
			 if(fi.getIsInUse())
			 {
				 viewholder.fontactionbtn.setText("正在使用");
				 viewholder.fontactionbtn.setBackgroundResource(R.drawable.clickbtn_style4_selector);
			 }
			 else
			 {
				 if(fi.getHasDown())
				 {
					 viewholder.fontactionbtn.setText("点击使用");
					 viewholder.fontactionbtn.setBackgroundResource(R.drawable.clickbtn_style1_selector);
				 }
				 else
				 {
					 viewholder.fontactionbtn.setText("点击下载");
					 viewholder.fontactionbtn.setBackgroundResource(R.drawable.clickbtn_style1_selector);
				 }
			 }
			 viewholder.fontactionbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					       Message msg = new Message();
						   // use or download the font at this position
						   msg.what = 10000501;
						   // The position is boxed into obj; the receiver maps it back to a list
						   // entry.
						   msg.obj  = pos;
						   handler.sendMessage(msg);
					}
				});
		 }
		 return convertView;
	}
	
	public  class ViewHolder {
        public TextView displayname;
        public TextView fonttext;
        public TextView fontsize;
        public ImageView fontimg;
        public Button fontactionbtn;
  }
	
	/*获取对应于索引位置的视图项*/
	public ViewHolder getItemViewHolder(int index){
		// getChildAt counts only on-screen children, so the list index is shifted by the first
		// visible position. For example, index 12 with first visible 10 gives child 2.
		int first = listview.getFirstVisiblePosition();
		View view = listview.getChildAt(index-first);
		return (ViewHolder)view.getTag();
	}
}
