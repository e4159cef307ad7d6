/*
 * Binds BookInfo records to two-text rows from listitem_booklist_style2: a title line that may be
 * prefixed with the class name, and a writer line with the end status. SetBookList supplies the
 * list that getView reads, and getCount is 0 until a list is set. A row tap sends the Handler a
 * Message with what 10000015 and that row's BookInfo as obj.
 */
package com.alsazo.adapter.sc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsazo.entity.BookInfo;
import com.alsazo.interfaces.IBookListAdapter;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

public class BookCommonListAdapter2 extends BaseAdapter  implements IBookListAdapter{
	// 宣告變數
	private List<BookInfo>  booklist = null ;
	private Context ctx ;
	private LayoutInflater inflater;
	private Handler handler ;
		
	public BookCommonListAdapter2(Context context,Handler hand) {
		ctx = context;
		handler = hand ;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public void SetBookList(List<BookInfo> blist) {
		booklist = blist ;
	}
	@Override
	public List<BookInfo> GetBookList() {
		// A missing list yields a fresh empty list, which is not stored.
		return booklist == null? new ArrayList<BookInfo>():booklist ;
	}
	@Override
	public int getCount() {
		return booklist == null?0:booklist.size();
	}
	@Override
	public Object getItem(int position) {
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
			convertView = inflater.inflate(R.layout.listitem_booklist_style2, null);
			holder = new ViewHolder();
			holder.bookname = (TextView) convertView.findViewById(R.id.booklist_bookname);
			holder.bookwriter = (TextView) convertView.findViewById(R.id.booklist_bookwriter);
			
			// 設定標籤
			convertView.setTag(holder);
		} else {
			// 取得標籤
			holder = (ViewHolder) convertView.getTag();
		}
		// 每次綁定都更新點擊的位置，避免重用的項目開啟錯誤的書
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 10000015 ;
				msg.obj = booklist.get(pos);
				handler.sendMessage(msg);		 
			}
		});
		
		BookInfo bInfo = booklist.get(position);
		if(bInfo!= null)
		{
			// 設定書名
			if(bInfo.getClassName().equalsIgnoreCase(""))
			{
				holder.bookname.setText(bInfo.getBookTitle());
			}
			else
			{
				holder.bookname.setText("["+bInfo.getClassName()+"]"+bInfo.getBookTitle());
			}
			// 設定作者
			holder.bookwriter.setText(bInfo.getBookWriter()+" | "+bInfo.getEndStatus());
		}
		return convertView;
	}
	
	private class ViewHolder {
		public TextView bookname ; 
		public TextView bookwriter;
	}
	 
}
