/*
 * Binds BookInfo records to rows from listitem_booklist_style1, showing cover, title, writer and
 * class, end status, intro and a flag. SetBookList supplies the list that getView reads, and
 * getCount is 0 until a list is set. Each row's ViewHolder tag keeps the row's current position
 * and whether its content is bound. A row tap sends the Handler a Message with what 10000015 and
 * that row's BookInfo as obj.
 */
package com.alsazo.adapter.sc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.BookInfo;
import com.alsazo.interfaces.IBookListAdapter;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollListView;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

public class BookCommonListAdapter extends BaseAdapter implements IBookListAdapter{
	
	private List<BookInfo>  booklist = null ;
	private Context ctx ;
	private LayoutInflater inflater;
	
	private Handler handler ;
	private CommandHelper helper;
	
	public BookCommonListAdapter(Context context,Handler hand) {
		ctx = context;
		handler = hand ;
		helper = new CommandHelper(ctx, null, handler);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public void SetBookList(List<BookInfo> blist) {
		booklist = blist ;
	}
	@Override
	public List<BookInfo> GetBookList() {
		return booklist == null? new ArrayList<BookInfo>():booklist ;
	}
	@Override
	public int getCount() {
		return booklist == null?0:booklist.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the BookInfo; the book is reached through GetBookList
		// or the click message.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		int pos = position ;
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_booklist_style1, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.booklist_img);
			holder.bookname = (TextView) convertView.findViewById(R.id.booklist_bookname);
			holder.flag = (ImageView) convertView.findViewById(R.id.booklist_flag);
			
			holder.bookwriter = (TextView) convertView.findViewById(R.id.booklist_bookwriter);
			holder.bookview = (TextView) convertView.findViewById(R.id.booklist_bookview);
			holder.bookintro = (TextView) convertView.findViewById(R.id.booklist_bookintro);	
			
			// Set once per inflated view, so the position is read from the holder tag at click
			// time; holder.pos is refreshed on every getView, which keeps a reused view tied to
			// its current book.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 10000015 ;
					msg.obj = booklist.get(((ViewHolder) v.getTag()).pos);
					handler.sendMessage(msg);		 
				}
			});
			// 設定標籤
			convertView.setTag(holder);
		} else {
			// 取得標籤
			holder = (ViewHolder) convertView.getTag();
			holder.isload = false;
		}
		// Set before the measure check so that a view returned early still clicks through to the
		// right book.
		holder.pos = pos;
		// While NoScrollListView reports isonmeasure, nothing is bound and isload stays false, so
		// the next ordinary call binds the row.
		if(parent instanceof NoScrollListView)
		{
			NoScrollListView gv = (NoScrollListView)parent ;
			if(gv.isonmeasure)
			{
				MyLog.e("measure", "正在measure,所以直接返回");
				return convertView ;
			}
		}

		// A holder is bound when inflated and again each time its view is reused, since isload
		// is cleared when a view is reused.
		if(!holder.isload)
		{
			BookInfo bInfo = booklist.get(position);
			if(bInfo!= null)
			{
				// 設定圖片內容
				ImageLoader loader = new ImageLoader(ctx, true);
				loader.loadImage(bInfo.getBookImg(), holder.img);
				// 設定書名
				holder.bookname.setText(bInfo.getBookTitle());
				
				holder.bookwriter.setText(bInfo.getBookWriter()+" | "+bInfo.getClassName());	
				holder.bookview.setText(bInfo.getEndStatus());
				holder.bookintro.setText(bInfo.getBookIntro().replaceAll("[ 　]{1,}", ""));
				// Book types below 2000 hide the flag, and 2000 and above show it with
				// book_flag_dsf; type 1999 hides it and type 2000 shows it.
				if(bInfo.getBookType() < 2000)
				{
					holder.flag.setVisibility(View.GONE);
				}
				else
				{
					holder.flag.setVisibility(View.VISIBLE);
					holder.flag.setBackgroundResource(R.drawable.book_flag_dsf);
				}
			}
			holder.isload=true ;
			convertView.setTag(holder);
		}
		return convertView ;
	}
	private class ViewHolder {
		public ImageView img ;
		public TextView bookname ; 
		public TextView bookrank ;
		public TextView bookview;
		public TextView bookwriter;
		public TextView bookintro ;
		public ImageView flag ;
		Boolean isload = false;
		int pos;
	}
	
	 
}
