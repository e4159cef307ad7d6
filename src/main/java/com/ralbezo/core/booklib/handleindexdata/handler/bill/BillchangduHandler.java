/*
 * Turns a LinksInfo index item into a bill-layout row and returns null for any other item type.
 * The tag name fills the end-date text and the intro fills the date text. The billmoney value from
 * the tag's plus-data fills the money text, and the tag image loads into a logo scaled to the
 * screen.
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

public class BillchangduHandler implements IHandleIndexData {

	/**
	 * Screen size in pixels, reread at the start of every call and used only for logo sizing.
	 */
	private int screenWidth;
	private int screenHeight;
	@Override
	public View HandleIndexData(Context ctx, CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler handler) {
		
		screenWidth = DisplayUtil.getWidth(ctx);
		screenHeight = DisplayUtil.getHeight(ctx);
		
		View view = null;
		if (dataitem instanceof LinksInfo) {
			final LinksInfo linkitem = (LinksInfo) dataitem;
			ImageLoader loader = new ImageLoader(ctx, true);
			view = inflater.inflate(R.layout.activity_user_bill, null);
			ImageView logo = (ImageView) view.findViewById(R.id.bill_logo);
			TextView bill_stop_end_date = (TextView) view
					.findViewById(R.id.bill_stop_end_date);
			TextView bill_date = (TextView) view.findViewById(R.id.bill_date);
			TextView bill_money = (TextView) view.findViewById(R.id.bill_money);
			// scale the logo from the 720x1280 design size to the screen
			RelativeLayout.LayoutParams	params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
			// On a 1080x1920 screen: 1080*109/720 = 163 wide (163.5 truncated) and 1920*74/1280 =
			// 111 high. The cast requires the logo's parent to be a RelativeLayout.
			params.width = screenWidth*109/720;
			params.height = screenHeight*74/1280;
			logo.setLayoutParams(params);
			bill_stop_end_date.setText(linkitem.getTagName());
			// Color.parseColor must accept the tag color, for example #RRGGBB; the money text
			// below reuses it.
			bill_stop_end_date.setTextColor(Color.parseColor(linkitem.getTagColor()));
			bill_date.setText(linkitem.getTagIntro());
			// Split on & into a map; a missing billmoney leaves the "" fallback argument in the
			// money text.
			HashMap<String, String> paras = LeDuUtil.GetPara(linkitem.getTagPlusData(), "&");
			String billmoney = LeDuUtil.GetParaValue(paras, "billmoney","");
			bill_money.setText(billmoney);
			bill_money.setTextColor(Color.parseColor(linkitem.getTagColor()));
			loader.loadImage(linkitem.getTagImage(), logo);
		}
		return view;
	}

	@Override
	public String HandlerName() {
		return "v4.billchangdu";
	}

}
