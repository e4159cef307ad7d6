/*
 * Binds TagLinksInfo links to rows showing an optional image, a title, an HTML intro and an
 * optional time. The time is read from the link's plus data. A tap on a row passes the link's
 * operation to a CommandHelper made from the constructor's context and handler. SetLinkList swaps
 * null for an empty list, and getCount reads the field directly, so it must be called before the
 * list shows rows. The static measureTextViewHeight measures text against a line limit and does
 * not depend on the adapter's state.
 */
package com.ralbezo.core.booklib.adapter.sc;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.TagLinksInfo;
import com.ralbezo.core.booklib.interfaces.ILinkListAdapter;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LinkImageIntroAdapter extends BaseAdapter implements ILinkListAdapter {

	private Context ctx;
	private Handler handler;
	private LayoutInflater inflater;
	private List<TagLinksInfo> linkinfos = null;
	/**
	 * One helper is created in the constructor and shared by every row's click listener.
	 */
	private CommandHelper helper = null;

	
	public LinkImageIntroAdapter(Context context,Handler callback) {
		ctx = context;
		handler = callback;	
		helper = new CommandHelper(ctx, handler);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetLinkList(List<TagLinksInfo> infos) {
		// A null list becomes an empty one, so getCount returns 0.
		if (infos == null)
		{
			this.linkinfos = new ArrayList<TagLinksInfo>();
		}else
		{
			this.linkinfos = infos;
		}		
	}

	@Override
	public List<TagLinksInfo> GetLinkList() {
		return this.linkinfos == null ? new ArrayList<TagLinksInfo>() : this.linkinfos;
	}

	@Override
	public int getCount() {
		// Requires SetLinkList to have run first, because linkinfos starts as null.
		return this.linkinfos.size();
	}

	@Override
	public Object getItem(int position) {
		return linkinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated once and their child views cached in the tag; recycled rows reuse
		// that cache.
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.listitem_linkimageintro, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.sc_image);
			holder.title = (TextView) convertView.findViewById(R.id.sc_title);
			holder.time = (TextView) convertView.findViewById(R.id.sc_time);
			holder.intro = (TextView) convertView.findViewById(R.id.sc_intro);
			holder.sc_intro_ll = (LinearLayout) convertView.findViewById(R.id.sc_intro_ll);
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A recycled view may hold another position's data, so the row is bound on every call.
		holder.isload = false;
		if (holder.isload != true)
		{
			//设置图片
			
			if (linkinfos.get(position).getLinkImage().equalsIgnoreCase("") == false)
			{
				ImageLoader loader = new ImageLoader(ctx, true);
				holder.image.setVisibility(View.VISIBLE);
				loader.loadImage(linkinfos.get(position).getLinkImage(), holder.image);
			}else
			{
				holder.image.setVisibility(View.GONE);
			}
			
			holder.title.setText(this.linkinfos.get(position).getLinkTitle());
			// Html.fromHtml turns markup in the intro into styled text.
			holder.intro.setText(Html.fromHtml(this.linkinfos.get(position).getLinkIntro()));
			
			// Empty plus data hides the time with INVISIBLE. Unlike the image's GONE, this keeps
			// the row height steady.
			if (this.linkinfos.get(position).getLinkPlusData().equalsIgnoreCase(""))
			{
				holder.time.setVisibility(View.INVISIBLE);
			}else
			{
				// The plus data is passed to LeDuUtil.GetPara with "&", and then "time" is looked
				// up with "" as the fallback. An empty result hides the time view.
				String time = LeDuUtil.GetParaValue(LeDuUtil.GetPara(linkinfos.get(position).getLinkPlusData(), "&"),"time","");
				if (time.equalsIgnoreCase(""))
				{
					holder.time.setVisibility(View.INVISIBLE);
				}else
				{
					holder.time.setVisibility(View.VISIBLE);
					holder.time.setText(time);
				}
			}
			
			// Replaced on each bind and captures this call's position, so a recycled row runs the
			// operation of its current link.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					//处理功能指令
					helper.HandleOp(linkinfos.get(position).getLinkop());
		
				}
			}); 			
			
			holder.isload = true;
			// Stores the holder again with isload now true.
			convertView.setTag(holder);
		}
		
		return convertView;
	}
	
	private class ViewHolder
	{
		Boolean isload = false;//防止重复处理
		
		ImageView image;
		TextView title;
		TextView time;
		TextView intro;
		
		/**
		 * Looked up at inflation but not bound in getView.
		 */
		LinearLayout sc_intro_ll;
	}
	
	
	/**
	 * Lays out content at the given width with the TextView's paint, line spacing 1 and no extra.
	 * If the text runs past maxLine lines, result[0] is one less than the start offset of line
	 * maxLine, and result[1] is the height of content cut at that offset. For example, with
	 * maxLine 2 and a third line starting at char 40, result is {39, height of the first 39
	 * chars}. Otherwise result is {-1, full height}. maxLine must be at least 1, or the cut offset
	 * becomes -1 and substring throws.
	 */
	public static int[] measureTextViewHeight(TextView textView,String content,int width,int maxLine ) {
		Log.i("Robin", "宽度是" + width);
		TextPaint paint = textView.getPaint();
		StaticLayout staticLayout = new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL,1, 0, false);
		
		int line = 0;

		int  result[] = new int[2];
		if (staticLayout.getLineCount() > maxLine)
		{
			line = staticLayout.getLineStart(maxLine) - 1;
			result[0] = line ;
			result[1] = new StaticLayout(content.substring(0, line ), paint, width, Layout.Alignment.ALIGN_NORMAL,1, 0, false).getHeight();
		}else
		{
			result[0] = -1;
			result[1] = staticLayout.getHeight();
		}
		
		return result;
	}
	
}
