/*
 * Turns a LinksInfo index item into a recharge-layout row and returns null for any other item
 * type. The tag name and intro fill the type and date text. The billmoney and billunit values from
 * the tag's plus-data fill the money and state text. The tag image loads into a logo scaled to the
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

public class BillbookHandler implements IHandleIndexData {

	/**
	 * Reread on each call; only that call's logo sizing uses them.
	 */
	private int screenWidth;
	private int screenHeight;
	
	@Override
	public String HandlerName() {
		return "v4.billbook";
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
			ImageLoader loader = new ImageLoader(ctx,true);
			// Inflated with a null root, so the caller decides where the row is attached.
			view = inflater.inflate(R.layout.activity_user_recharge, null);
			ImageView logo  = (ImageView) view.findViewById(R.id.recharge_logo);
			TextView recharge_type = (TextView) view.findViewById(R.id.recharge_type);
			TextView recharge_money = (TextView) view.findViewById(R.id.recharge_money);
			TextView recharge_date = (TextView) view.findViewById(R.id.recharge_date);
			TextView recharge_state = (TextView) view.findViewById(R.id.recharge_state);
			// Plus-data is split on & into a parameter map; each lookup passes "" as its fallback.
			HashMap<String, String> paras = LeDuUtil.GetPara(linkitem.getTagPlusData(), "&");
			String rechargemoney = LeDuUtil.GetParaValue(paras, "billmoney", "");
			String billunit = LeDuUtil.GetParaValue(paras, "billunit","");
			// scale the logo from the 720x1280 design size to the screen
			RelativeLayout.LayoutParams	params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
			// Multiplying before dividing limits integer truncation: a 1080x1920 screen gives
			// 1080*72/720 = 108 by 1920*100/1280 = 150 pixels. The cast requires the logo's parent
			// to be a RelativeLayout.
			params.width = screenWidth*72/720;
			params.height = screenHeight*100/1280;
			logo.setLayoutParams(params);
			recharge_type.setText(linkitem.getTagName());
			// The tag color must be a string Color.parseColor accepts, such as #RRGGBB; the money
			// text reuses it.
			recharge_type.setTextColor(Color.parseColor(linkitem.getTagColor()));
			recharge_date.setText(linkitem.getTagIntro());
			recharge_money.setText(rechargemoney);
			loader.loadImage(linkitem.getTagImage(), logo);
			recharge_money.setTextColor(Color.parseColor(linkitem.getTagColor()));
			recharge_state.setText(billunit);
		}
		return view;
	}

}
