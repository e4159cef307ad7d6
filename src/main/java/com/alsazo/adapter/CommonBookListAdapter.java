/*
 * Lists books with a cover, title, "author | category", end status and an introduction with its
 * spaces removed, plus a flag for books of type 2000 or more. Tapping a row sends message 10000015
 * to the Handler with that BookInfo. As on the bookshelf, binding stops early while a
 * NoScrollListView parent is measuring. The click listener is set before that check, so it is in
 * place either way.
 */
package com.alsazo.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.entity.BookInfo;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollListView;
import com.ishugui.R;

import java.util.List;

/**
 * 书列表用到的自定义适配器
 */
public class CommonBookListAdapter extends BaseAdapter{
	
	private Context ctx;
	private Handler  handler;
	private LayoutInflater inflater;
	private List<BookInfo> booklist=null;
	
	public CommonBookListAdapter(Context context,Handler callback)
	{
		ctx=context;
		handler=callback;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void SetBookList(List<BookInfo> blist)
	{
		booklist=blist;
	}
	
	public List<BookInfo> GetBookList()
	{
		return booklist;
	}
	
	@Override
	public int getCount() {
		return booklist==null?0:booklist.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position, not the book, so callers look books up through GetBookList.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// The click listener captures this position, so each tap refers to the position the row
		// showed when it was last bound.
		final int pos=position;
		if(convertView==null)
		{
			convertView=inflater.inflate(R.layout.listitem_booklist_style1, null);
			holder=new ViewHolder();
			holder.img=(ImageView)convertView.findViewById(R.id.booklist_img);
			holder.bookname=(TextView)convertView.findViewById(R.id.booklist_bookname);
			holder.flag=(ImageView)convertView.findViewById(R.id.booklist_flag);
			holder.bookwriter=(TextView)convertView.findViewById(R.id.booklist_bookwriter);
			holder.bookview=(TextView)convertView.findViewById(R.id.booklist_bookview);
			holder.bookintro=(TextView)convertView.findViewById(R.id.booklist_bookintro);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// rebind on every call so recycled rows open their current book
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				msg.what=10000015;
				// The list is read when the tap happens, so if the list has been replaced since
				// binding, the tap gets the book now at that index.
				msg.obj=booklist.get(pos);
				handler.sendMessage(msg);
			}
		});
		
		if (parent instanceof NoScrollListView) {
			NoScrollListView gv = (NoScrollListView) parent;
			if (gv.isonmeasure) {
				MyLog.e("measure", "正在measure,所以直接返回");
				return convertView;
			}
		}
		
		BookInfo bInfo=booklist.get(position);
		if(bInfo!=null)
		{
			// A new ImageLoader is created on each bind to load the cover from getBookImg into the
			// row's image.
			ImageLoader loader = new ImageLoader(ctx, true);
			loader.loadImage(bInfo.getBookImg(),holder.img);
			holder.bookname.setText(bInfo.getBookTitle());
			// For example, writer "X" and class "Y" display as "X | Y".
			holder.bookwriter.setText(bInfo.getBookWriter()+" | "+bInfo.getClassName());
			holder.bookview.setText(bInfo.getEndStatus());
			holder.bookintro.setText(bInfo.getBookIntro().replaceAll("[ \u3000]{1,}", ""));
			// Below type 2000 the flag is hidden. Otherwise it is shown with the third-party
			// drawable. Both branches set visibility, so a reused row never keeps the previous
			// book's flag.
			if(bInfo.getBookType()<2000)//非第三方站点
			{
				holder.flag.setVisibility(View.GONE);
			}
			else//第三方站点
			{
				holder.flag.setVisibility(View.VISIBLE);
				holder.flag.setBackgroundResource(R.drawable.book_flag_dsf);
			}
		}
			
		return convertView;
	}
	
	
	
	private class ViewHolder
	{
		public ImageView img;
		public TextView bookname;
		public TextView bookrank;
		public ImageView flag;
		public TextView bookwriter;
		public TextView bookview;
		public TextView bookintro;
	}

}
