/*
 * Builds a "v4.comment" section: a title, an optional image, a list of comments, and two buttons
 * that open the comment action. The book id and name are parsed from the operation parameters of
 * MoreOP and passed, with the caller's Handler, to the CommentAdapter behind the list. The buttons
 * get listeners only when a positive book id and a non-empty book name were found, and both then
 * run the same MoreOP through CommandHelper. MoreOP has to be non-null, because its parameters are
 * read unconditionally.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.sc.CommentAdapter;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.HashMap;

public class CommentHandler implements IHandleIndexData{

	@Override
	public String HandlerName() {
		return "v4.comment";
	}

	@Override
	public View HandleIndexData(Context ctx, final CommandHelper helper, LayoutInflater inflater,
								IIndexDataItem dataitem, Handler callback) {
		long startTime= System.currentTimeMillis();

		View view = inflater.inflate(R.layout.part_sc_part_comment, null);
		long l= System.currentTimeMillis() - startTime;
		final LinksInfo item = (LinksInfo)dataitem;

		TextView comment_tagName=(TextView)view.findViewById(R.id.comment_tagName);
		TextView commentCount=(TextView)view.findViewById(R.id.comment_count);
		TextView btn1=(TextView)view.findViewById(R.id.comment_btn1);
		LinearLayout btn2=(LinearLayout)view.findViewById(R.id.comment_btn2);
		TextView btn2_text=(TextView)view.findViewById(R.id.comment_btn2_text);
		ListView listview = (ListView)view.findViewById(R.id.listview);
		View viewline = view.findViewById(R.id.comment_viewline);
		ImageView comment_image = (ImageView) view.findViewById(R.id.comment_image);

		// The divider is set visible whatever the layout default is.
		viewline.setVisibility(View.VISIBLE);
		if(StringUtils.isNotNull(item.getTagName())){
			comment_tagName.setText(item.getTagName());
		}

		// With no comments, the second button shows a fixed first-comment prompt instead of its
		// layout text, and the list is left without an adapter.
		if(item.getTagLinks() == null || item.getTagLinks().size() == 0){
			btn2_text.setText("我来第一个评论");
		}
		if(StringUtils.isNotNull(item.getTagImage())){
			ImageLoader mImageLoader = new ImageLoader(ctx, true);
			mImageLoader.loadImage(item.getTagImage(), comment_image);
		}
		// 解析操作参数
		HashMap<String, String> optPara;
		// OpPara is split on '&' into a map that is then read by key.
		optPara = LeDuUtil.GetPara(item.getMoreOP().getOpPara(), "&");
		// A missing bookid defaults to 0, which later leaves both buttons inactive; e.g.
		// "bookid=12&bookname=N" yields 12 and "N" and enables them.
		final int bookid = LeDuUtil.GetParaValue(optPara, "bookid", Integer.valueOf(0));
		final String bookname = LeDuUtil.GetParaValue(optPara, "bookname", "");
		if(item.getTagLinks()!=null&&item.getTagLinks().size()>0){
			// The adapter takes the book id as a string, so the parsed int is converted back.
			CommentAdapter mListAdapter = new CommentAdapter(ctx, String.valueOf(bookid),bookname, callback);
			mListAdapter.SetLinkList(item.getTagLinks());
			listview.setAdapter(mListAdapter);
		}
		btn1.setTextColor(ctx.getResources().getColor(R.color.color_888888));

		// Both conditions are required, so an id with no name, or a name with id 0, leaves the
		// buttons without listeners.
		if(bookid>0 && !bookname.equalsIgnoreCase("")){
			btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					helper.HandleOp(item.getMoreOP());
				}
			});
			btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					helper.HandleOp(item.getMoreOP());
				}
			});
		}

		return view;
	}

}
