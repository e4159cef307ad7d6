/*
 * Builds a comment section for a book from a LinkListItem: a title line from the tag name, a list
 * of comments and two buttons that open book commenting. The book id and name are read from the
 * item's plus data, not from its other fields. Both buttons get listeners only when those values
 * are usable. The dataitem is cast to LinkListItem without a type check.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.adapter.sc.CommentAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.ishugui.R;

import java.util.HashMap;

public class CommentHandler implements IHandleIndexData{

	@Override
	public String HandlerName() {
		String HandlerName="comment";
		return HandlerName;
	}

	@Override
	public View HandleIndexData(final Context ctx,final CommandHelper helper,LayoutInflater inflater,IIndexDataItem dataitem,Handler callback) {
		long start=System.currentTimeMillis(); 
		View view=inflater.inflate(R.layout.part_sc_part_comment, null);
		long difference=System.currentTimeMillis()-start;
		MyLog.e("watch6", HandlerName()+":"+String.valueOf(difference));
		LinkListItem item=(LinkListItem)dataitem;
		
		TextView comment_count=(TextView)view.findViewById(R.id.comment_count);
		TextView comment_btn1=(TextView)view.findViewById(R.id.comment_btn1);
		LinearLayout comment_btn2=(LinearLayout)view.findViewById(R.id.comment_btn2);
		TextView comment_btn2_text=(TextView)view.findViewById(R.id.comment_btn2_text);
		
		ListView listview=(ListView)view.findViewById(R.id.listview);
		comment_count.setText(item.getTagName());
		// With no comments, the second button's label becomes a prompt inviting the user to
		// comment first; otherwise the layout's label is kept.
		if(item.getTagLinks()==null||item.getTagLinks().size()==0)
			comment_btn2_text.setText("我来第一个评论");
		// The plus data is parsed with "&" as the separator; bookid falls back to 0 and bookname
		// to an empty string, as given by the defaults passed below.
		HashMap<String, String> plusdata=LeDuUtil.GetPara(item.getTagPlusData(),"&");
		final int bookid = LeDuUtil.GetParaValue(plusdata, "bookid", 0);
		final String bookname=LeDuUtil.GetParaValue(plusdata, "bookname", "");
		// The adapter is attached only when there are comments, so an empty or null list leaves
		// the ListView without an adapter.
		if(item.getTagLinks()!=null&&item.getTagLinks().size()>0){
			CommentAdapter adapter=new CommentAdapter(ctx,String.valueOf(bookid),bookname, callback);
			adapter.SetLinkList(item.getTagLinks());
			listview.setAdapter(adapter);
		}
		// Both buttons make the same BookComment call with the id as a string. If bookid is 0 or
		// less, or bookname is empty, neither button gets a listener and taps do nothing.
		if (bookid > 0 && !bookname.equalsIgnoreCase("")) {
			comment_btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					helper.BookComment(String.valueOf(bookid), bookname);
				}
			});

			comment_btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					helper.BookComment(String.valueOf(bookid), bookname);
				}
			});
		}
		return view;
	}

}
