/*
 * Turns a LinksInfo index item into a row of the same bill layout, bound field for field as in
 * BillchangduHandler. The tag name becomes the end-date text, the intro the date text and the
 * plus-data billmoney the amount, and the tag image fills a screen-scaled logo. Only the reported
 * handler name differs, and non-LinksInfo items yield null.
 */
package com.ralbezo.core.booklib.handleindexdata.handler.bill;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.DisplayUtil;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.HashMap;

public class BillxiazaiHandler implements IHandleIndexData {

	/**
	 * Overwritten from DisplayUtil on every call; nothing else in the class reads them.
	 */
	private int screenWidth;
	private int screenHeight;
	@Override
	public String HandlerName() {
		// This name is the only value that sets the handler apart from BillchangduHandler.
		return "v4.billxiazai";
	}

	@Override
	public View HandleIndexData(Context ctx, CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler handler) {
		screenWidth = DisplayUtil.getWidth(ctx);
		screenHeight = DisplayUtil.getHeight(ctx);
		View view = null;
		if(dataitem instanceof LinksInfo)
		{
			final LinksInfo linkitem = (LinksInfo) dataitem;
			ImageLoader loader = new ImageLoader(ctx, true);
			view = inflater.inflate(R.layout.activity_user_bill, null);
			ImageView logo = (ImageView) view.findViewById(R.id.bill_logo);
			TextView bill_stop_end_date = (TextView) view.findViewById(R.id.bill_stop_end_date);
			TextView bill_date = (TextView) view.findViewById(R.id.bill_date);
			TextView bill_money = (TextView) view.findViewById(R.id.bill_money);
			// scale the logo from the 720x1280 design size to the screen
			RelativeLayout.LayoutParams	params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
			// Integer math truncates: 720x1280 gives exactly 109 by 74, while 1080x1920 gives 163
			// (from 163.5) by 111. The cast holds only if the logo sits in a RelativeLayout.
			params.width = screenWidth*109/720;
			params.height = screenHeight*74/1280;
			logo.setLayoutParams(params);
			bill_stop_end_date.setText(linkitem.getTagName());
			bill_stop_end_date.setTextColor(Color.parseColor(linkitem.getTagColor()));
			bill_date.setText(linkitem.getTagIntro());
			// Only the billmoney key is read from the &-separated plus-data; other keys are
			// ignored.
			HashMap<String, String> paras = LeDuUtil.GetPara(linkitem.getTagPlusData(), "&");
			String billmoney = LeDuUtil.GetParaValue(paras, "billmoney","");
			bill_money.setText(billmoney);
			bill_money.setTextColor(Color.parseColor(linkitem.getTagColor()));
			loader.loadImage(linkitem.getTagImage(), logo);
		}
		return view;
	}

}
