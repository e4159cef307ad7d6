/*
 * Binds LinkInfo comment entries to rows from listitem_comment, showing avatar, nickname,
 * HTML-rendered content, an optional time and a reply control. SetLinkList must run before the
 * list is queried, since linkinfos starts null and getCount, getItem and getView read it directly;
 * a null argument becomes an empty list. The reply control calls CommandHelper.BookComment with
 * the book id and name given to the constructor and an "@" mention of that comment's nickname.
 */
package com.alsazo.adapter.sc;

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

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkInfo;
import com.alsazo.interfaces.ILinkListAdapter;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollListView;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter implements ILinkListAdapter {
	private List<LinkInfo>  linkinfos = null ;
	private Context ctx ;
	private String bookid ;
	private String bookname ;
	private LayoutInflater inflater;
	
	private Handler handler ;
	private CommandHelper helper = null;
	
	public CommentAdapter(Context context,String mbookid,String mbookname,Handler hand) {
		ctx = context;
		handler = hand ;
		bookid = mbookid ;
		bookname = mbookname ;
		helper = new CommandHelper(ctx, null, hand);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public void SetLinkList(List<LinkInfo> infos) {
		if(infos == null)
		{
			linkinfos = new ArrayList<LinkInfo>() ;
		}
		else
		{
			linkinfos = infos ;
		}
	}

	@Override
	public List<LinkInfo> GetLinkList() {
		return linkinfos == null? new ArrayList<LinkInfo>():linkinfos ;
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
		return position;
	}
	
	private class ViewHolder {
		ImageView userimg;
		TextView nickname ;
		RelativeLayout reply ;
		TextView time ;
		TextView content ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.listitem_comment, null);
			holder = new ViewHolder();
			
			holder.userimg = (ImageView) convertView.findViewById(R.id.comment_userimg);		
			holder.nickname = (TextView)convertView.findViewById(R.id.comment_nickname) ;
			holder.reply = (RelativeLayout)convertView.findViewById(R.id.comment_reply);
			holder.time = (TextView)convertView.findViewById(R.id.comment_time) ;
			holder.content = (TextView)convertView.findViewById(R.id.comment_content) ;	
			
			// 設定標籤
			convertView.setTag(holder);
			
		} else {
			// 取得標籤
			holder = (ViewHolder) convertView.getTag();
		}
		  
		// While NoScrollListView reports isonmeasure, the view is returned before any content is
		// set, so a measure pass only inflates or reuses views.
		if(parent instanceof NoScrollListView)
		{
			NoScrollListView gv = (NoScrollListView)parent ;
			if(gv.isonmeasure)
			{
				MyLog.e("measure", "正在measure,所以直接返回");
				return convertView ;
			}
		}

		// A load starts only for a non-empty image URL. With an empty URL, userimg is cleared.
		if(!linkinfos.get(position).getLinkImage().equalsIgnoreCase(""))
		{
			// 設定圖片內容
			ImageLoader loader = new ImageLoader(ctx, true);
			loader.loadImage(linkinfos.get(position).getLinkImage(), holder.userimg);
		}
		else
		{
			holder.userimg.setImageDrawable(null);
		}
		holder.nickname.setText(linkinfos.get(position).getLinkText()) ;
		
		// Html.fromHtml renders markup in the intro as styled text, so tags such as <br> show as
		// formatting rather than as literal text.
		holder.content.setText(Html.fromHtml(linkinfos.get(position).getLinkIntro())) ;
		// The time is hidden with INVISIBLE, which keeps its space in the row, when the plus data
		// is empty or yields no time.
		if(linkinfos.get(position).getLinkPlusData().equalsIgnoreCase(""))
		{
			holder.time.setVisibility(View.INVISIBLE);
		}
		else
		{
			// The plus data goes to LeDuUtil.GetPara with "&" as separator, and GetParaValue reads
			// key "time" from that result with "" as fallback.
			String time = LeDuUtil.GetParaValue(LeDuUtil.GetPara(linkinfos.get(position).getLinkPlusData(),"&"), "time", "") ;
			if(time.equalsIgnoreCase(""))
			{
				holder.time.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.time.setVisibility(View.VISIBLE);
				holder.time.setText(time) ;
			}
		}
		// A new listener is set on each bind so that its captured position matches the row now
		// shown; nickname "abc" is sent as "@abc".
		holder.reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helper.BookComment(bookid, bookname,"@"+linkinfos.get(position).getLinkText());
			}
		});
		return convertView;
	}
}
