/*
 * Renders one "v4.linkonegrabbooklist" row: a book with cover, name, status icon, publish date,
 * quota count and remaining quota, plus a detail button and a grab button. The numbers and the
 * book id come from keys in the item's plus-data, and the remainder grabnum minus totalnum decides
 * whether grabbing is offered. The detail button opens the book through a new CommandHelper. The
 * grab button asks the application for user info and then posts a message carrying the item to the
 * callback Handler.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.HashMap;

public class LinkOneGrabBookListHandler implements IHandleIndexData {
	/**
	 * Assigned on every HandleIndexData call and read by the grab listener at click time. All rows
	 * built by one instance therefore use the application from the most recent call.
	 */
	private CustumApplication application;
	@Override
	public String HandlerName() {
		return "v4.linkonegrabbooklist";
	}

	@SuppressLint({ "NewApi", "SetTextI18n" })
	@Override
	public View HandleIndexData(final Context ctx,
			final CommandHelper helper,
			LayoutInflater inflater,
			IIndexDataItem dataitem, final Handler callback) {
		// The cast requires the context's application object to be a CustumApplication.
		application = (CustumApplication)ctx.getApplicationContext();
		ImageLoader loader=new ImageLoader(ctx, true);

		final LinksInfo item = (LinksInfo)dataitem;

		View view = inflater.inflate(R.layout.item_unary_grab_bookslist, null);
		TextView  bookName =(TextView)view.findViewById(R.id.item_name);
		ImageView bookCover =(ImageView)view.findViewById(R.id.item_cover);
		TextView  number =(TextView)view.findViewById(R.id.item_number);
		TextView remainnumber = (TextView)view.findViewById(R.id.item_remainnumber);
		TextView date =(TextView)view.findViewById(R.id.item_date);
		ImageView BookStatus = (ImageView)view.findViewById(R.id.item_state);
		Button bookBtn = (Button) view.findViewById(R.id.btn_bookdetail);
		Button btn_grab =(Button)view.findViewById(R.id.btn_grab);

		bookName.setText(item.getTagName());
		loader.loadImage(item.getTagImage(), bookCover);
		HashMap<String,String> paras =LeDuUtil.GetPara(item.getTagPlusData(),"&");
		String grabnum =LeDuUtil.GetParaValue(paras,"grabnum","");
		String totalnum =LeDuUtil.GetParaValue(paras,"totalnum","");
		String grabtime =LeDuUtil.GetParaValue(paras,"grabtime","");
		String bookstatus=LeDuUtil.GetParaValue(paras,"bookstatus","");
		final String bookid = LeDuUtil.GetParaValue(paras,"bookid","");
		LeDuUtil.GetParaValue(paras,"grabmoney","");
		LeDuUtil.GetParaValue(paras,"specialpaytype","");
		
		PayUtility utility=new PayUtility();
		utility.InitUtility(ctx, callback);

		number.setText("一元名额："+grabnum + "个");
		// Both values must be integer strings, because a missing key yields "" and
		// Integer.parseInt throws NumberFormatException on it. Example: grabnum "10" and totalnum
		// "7" give num 3, so the row shows 3 remaining and an active grab button. "7" and "7" give
		// 0 and take the sold-out branch.
		final int num =Integer.parseInt(grabnum)-Integer.parseInt(totalnum);
		date.setText("发布日期："+grabtime);
		
		// Only the two literal status values set an icon, and any other value leaves the layout's
		// default image.
		if(bookstatus.equals("正在连载")){
			BookStatus.setImageResource(R.mipmap.updating);
		}else if(bookstatus.equals("已经完结")){
			BookStatus.setImageResource(R.mipmap.over);
		}
		bookBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new CommandHelper built from ctx and callback is used here instead of the
				// helper passed in. The "openbook" operation's query string carries booktype 2,
				// the book id, the name, the image and chapteid 0.
				CommandHelper helper=new CommandHelper(ctx, callback);
				helper.HandleOp(new BookShelfTopRecom("openbook",
						"booktype=2&bookid="+bookid+"&bookname="+item.getTagName()+"&bookimg="+item.getTagImage()+"&chapteid=0"));
			}
		});

		// num at or below zero, which includes totalnum exceeding grabnum, clears the listener and
		// sets the gray background, so the button stays inert.
		if(num<=0){
			remainnumber.setText("剩余名额：0个");
			btn_grab.setOnClickListener(null);
			btn_grab.setText("已抢完");
			btn_grab.setBackgroundResource(R.drawable.btn_grab_book_gray_bg);
		}else {
			remainnumber.setText("剩余名额："+num+"个");
			btn_grab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					application.GetUserInfo(ctx);
					Message msg = new Message();
					// The caller's Handler receives this code with the LinksInfo item in obj.
					// Nothing further happens here after sending.
					msg.what = 40000001;
					msg.obj =item;
					callback.sendMessage(msg);
				}
			});
		}
		// mutate() isolates this button's background before its stroke is recolored. The casts
		// assume a LayerDrawable whose first layer is a GradientDrawable, and getTagColor() must
		// return a string that Color.parseColor accepts.
		LayerDrawable layerDrawable = (LayerDrawable) bookBtn.getBackground().mutate();
		int layercount=layerDrawable.getNumberOfLayers();
		if(layercount>=1){
			GradientDrawable gradientDrawable = (GradientDrawable)layerDrawable.getDrawable(0);
			gradientDrawable.setStroke(1,Color.parseColor(item.getTagColor()));
			bookBtn.setTextColor(Color.parseColor(item.getTagColor()));
		}
		// Only an active grab button is filled with the tag color. A sold-out button keeps the
		// gray resource set above.
		if(num>0){
			GradientDrawable gradientDrawable = (GradientDrawable) btn_grab.getBackground().mutate();
			gradientDrawable.setColor(Color.parseColor(item.getTagColor()));
		}
		return view;
	}
}
