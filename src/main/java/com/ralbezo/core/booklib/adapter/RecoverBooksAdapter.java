/*
 * Shows the shelf's books as rows with a cover and a title. While binding each row, it also writes
 * that book into the local book store so the book is restored to the shelf. The list is supplied
 * through SetBookList and is read again by getView and by each row's click listener, so replacing
 * the list changes what a later tap resolves to. A tap that passes FastClickUtil stamps the book's
 * last-read date and hands the book to the Handler given at construction.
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
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.interfaces.IBookListAdapter;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.FastClickUtil;
import com.ralbezo.core.booklib.utility.LogUtils;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 书架中的作品列表
 */
public class RecoverBooksAdapter extends BaseAdapter implements IBookListAdapter {
	private Context ctx = null;
	private List<TagBooksInfo> booklist = null;
	private Handler handler = null;
	private CustumApplication application = null;
	
	private LayoutInflater inflater 	= null;
	
	public RecoverBooksAdapter(Context context,Handler hdr) {
		ctx = context;
		handler = hdr;
		// The application context is cast to CustumApplication, so construction throws unless the
		// app runs with that Application class.
		application = (CustumApplication) ctx.getApplicationContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetBookList(List<TagBooksInfo> blist) {
		booklist = blist;
	}

	@Override
	public List<TagBooksInfo> GetBookList() {
		// Returns a fresh empty list when none was set, so callers never get null, but changes
		// made to that empty list are not kept.
		return booklist==null?new ArrayList<TagBooksInfo>():booklist;
	}

	
	@Override
	public int getCount() {
		return booklist==null?0:booklist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the book; a caller that needs the book reads
		// GetBookList().get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 实例化缓存用类
	 */
	private class ViewHolder{
		ImageView bookimg;//作品封面
		ImageView flag;//作品状态
		Button updateimg;
		TextView text;//作品名
		Integer pos;//当前位置
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A final copy, so the click listener below can read the row index this view was bound
		// for.
		final int pos = position;
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_bookshelf, null);
			holder = new ViewHolder();
			
			holder.bookimg = (ImageView) convertView.findViewById(R.id.booklistitem_img);
			holder.flag = (ImageView) convertView.findViewById(R.id.booklistitem_flag);
			holder.updateimg = (Button) convertView.findViewById(R.id.booklistitem_updateimg);
			holder.text = (TextView) convertView.findViewById(R.id.booklistitem_text);
			// Set only when the row view is first inflated, so a recycled view keeps the index of
			// the first row it showed.
			holder.pos = position;
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// While the grid reports isonmeasure, the row is returned without data, image loading,
		// saving or a new listener.
		if(parent instanceof NoScrollGridView )
		{
			NoScrollGridView gv = (NoScrollGridView)parent;
			if(gv.isonmeasure){
				LogUtils.e("measure", "正在measure,所以直接返回");
				return convertView;
			}
		}
		// Both markers are hidden on every bind so that a recycled view does not carry them over.
		holder.flag.setVisibility(View.GONE);
		holder.updateimg.setVisibility(View.GONE);
		TagBooksInfo info = booklist.get(position);
		if (StringUtils.isNotNull(info.getBookImg())) {
			ImageLoader imageloader = new ImageLoader(ctx,true);
			imageloader.loadImage(info.getBookImg(), holder.bookimg);
		}
		
		if (StringUtils.isNotNull(info.getBookTitle())) {
			holder.text.setText(info.getBookTitle());
		}
		
		// Runs on every bind. A book not yet stored is saved as type 2. A stored book is updated
		// only when its last-read chapter is neither null nor "0", and then "0" is passed as the
		// read offset.
		RecoverToBookShelf(2,info.getBookID(),info.getBookTitle(),info.getBookImg(),info.getLastReadChapterID(),"0");
		
		holder.bookimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (!FastClickUtil.isFastDoubleClick()) {
					// booklist is read when the tap happens, not when the row was bound, so the
					// book is whatever sits at pos in the current list.
					TagBooksInfo bookInfo = booklist.get(pos);
					booklist.get(pos).setLastReadDate(new Date());
					
					Message msg = new Message();
					// The Handler's owner receives the tapped book in msg.obj under this what
					// value.
					msg.what = 10000016;
					msg.obj = bookInfo;
					handler.sendMessage(msg);/**调用了Handle的sendMsg*/
				}
			}
		});
		
		convertView.setTag(holder);
		return convertView;
	}
	

	/**
	 * 恢复作品到书架
	 * @param booktype		作品类型
	 * @param bookid		作品ID
	 * @param bookname		作品名
	 * @param bookimg		作品图片
	 * @param lastReadChapterID	最后阅读章节ID
	 * @param offset	阅读的偏移量
	 */
	private void RecoverToBookShelf(int booktype,String bookid,String bookname,String bookimg,String lastReadChapterID,String offset){
		
		// lastReadChapterID may be null; for a book that already exists it then leaves the record
		// untouched.
		TagBooksInfo bInfo = TagBooksInfo.GetBookInfoByBookID(ctx, bookid);
		
		// Not stored yet, so a record is built from the arguments; the chapter ID is set only when
		// StringUtils.isNotNull accepts it.
		if(bInfo==null){
			bInfo = new TagBooksInfo();
			bInfo.setBookID(bookid);
			bInfo.setBookImg(bookimg);
			bInfo.setBookTitle(bookname);
			
			if(StringUtils.isNotNull(lastReadChapterID))bInfo.setLastReadChapterID(lastReadChapterID);
			
			bInfo.setBookType(booktype);
			
			bInfo.SaveToDB(ctx);
			
			// Reads the record back after saving to confirm the write; if the lookup still finds
			// nothing, a toast tells the user.
			bInfo = TagBooksInfo.GetBookInfoByBookID(ctx, bookid);
			if(bInfo==null)CustomToAst.ShowToast(ctx, "保存书籍数据出错，无法继续操作，请稍后重试");
		}else{
			// A chapter of "0" or null leaves an existing record untouched.
			if(lastReadChapterID==null||lastReadChapterID.equalsIgnoreCase("0")==true)return;
			bInfo.setLastReadChapterID(lastReadChapterID);
			// The offset is stored only when it passes isNotNull; from getView it is always "0".
			if(StringUtils.isNotNull(offset))bInfo.setLastReadPostion(offset);
			bInfo.UpdateElement(ctx);
		}		
	}

}
