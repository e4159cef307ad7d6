/*
 * Builds one recharge-record row view from a LinksInfo item. The tag name, intro, image and colour
 * fill the type text, the date text, the logo and the text colours. The amount and status come
 * from the "rechargemoney" and "payon" keys of the item's "&"-separated plus data. The screen size
 * is read on each call and used to size the logo before its image is loaded.
 */
package com.ralbezo.core.booklib.handleindexdata.handler.recharge;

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

public class RechargeSendLogHandler implements IHandleIndexData {

	// 当前屏幕尺寸
	private int screenWidth;
	private int screenHeight;
	
	@Override
	public String HandlerName() {
		return "v4.rechargesendlog";
	}

	@Override
	public View HandleIndexData(Context ctx, CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem,
			Handler callback) {
		//获取屏幕大小
		screenWidth = DisplayUtil.getWidth(ctx);
		screenHeight = DisplayUtil.getHeight(ctx);
		
		
		// Any item that is not a LinksInfo yields null, and no view is inflated.
		if (!(dataitem instanceof LinksInfo)) {
			return null;
		} else {
			LinksInfo linkitem = (LinksInfo) dataitem;
			ImageLoader loader = new ImageLoader(ctx, true);
			View view = inflater.inflate(R.layout.activity_user_recharge, null);
			
			ImageView logo=(ImageView)view.findViewById(R.id.recharge_logo);
			TextView recharge_type=(TextView)view.findViewById(R.id.recharge_type);
			TextView recharge_money=(TextView)view.findViewById(R.id.recharge_money);
			TextView recharge_date=(TextView)view.findViewById(R.id.recharge_date);
			TextView recharge_state=(TextView)view.findViewById(R.id.recharge_state);
			
			
			
			// Missing keys fall back to "", so an absent amount or status shows as empty text.
			HashMap<String, String> paras = LeDuUtil.GetPara(
					linkitem.getTagPlusData(), "&");
			
			String rechargemoney = LeDuUtil
					.GetParaValue(paras, "rechargemoney", "");
			String payon = LeDuUtil
					.GetParaValue(paras, "payon", "");
			
			// The cast needs the logo's parent in the layout to be a RelativeLayout; otherwise it
			// throws ClassCastException.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
			// Integer division truncates, so on a 1080 × 1920 screen the logo becomes 1080*109/720
			// = 163 px wide and 1920*74/1280 = 111 px high.
			params.width = (screenWidth * 109) / 720;
			params.height = (screenHeight * 74) / 1280;
			logo.setLayoutParams(params);
			
			recharge_type.setText(linkitem.getTagName());
			// Color.parseColor throws IllegalArgumentException when the tag colour is not a
			// recognised colour string, so the item must carry a valid one; the same colour is
			// reused for the amount below.
			recharge_type.setTextColor(Color.parseColor(linkitem.getTagColor()));
			recharge_date.setText(linkitem.getTagIntro());//支付日期
			recharge_money.setText(rechargemoney);//支付金额
			recharge_state.setText(payon);//支付状态
			loader.loadImage(linkitem.getTagImage(),logo);
			recharge_money.setTextColor(Color.parseColor(linkitem.getTagColor()));//字体颜色
			return view;
		}
	}
}
