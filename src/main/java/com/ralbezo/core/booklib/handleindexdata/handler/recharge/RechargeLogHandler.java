/*
 * Turns a LinksInfo index item into a recharge-log row on the recharge layout and returns null for
 * any other item type. The plus-data toptext and foottext fill the money and state text, and the
 * tag name and intro fill the type and date text. The tag image loads into a screen-scaled logo,
 * and tapping the row runs the item's MoreOP through the CommandHelper. Unlike the bill handlers,
 * it checks every tag field with StringUtils.isNotNull before use.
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
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.HashMap;

public class RechargeLogHandler implements IHandleIndexData {

	/**
	 * Reread on each call; only this call's logo sizing uses them.
	 */
	private int screenWidth;
	private int screenHeight;

	@Override
	public String HandlerName() {
		return "v4.rechargelog";
	}

	@Override
	public View HandleIndexData(Context ctx, final CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler handler) {
		screenWidth = DisplayUtil.getWidth(ctx);
		screenHeight = DisplayUtil.getHeight(ctx);
		View view = null;
		if (dataitem instanceof LinksInfo) {
			final LinksInfo linkitem = (LinksInfo) dataitem;
			ImageLoader loader = new ImageLoader(ctx, true);
			view = inflater.inflate(R.layout.activity_user_recharge, null);
			ImageView logo = (ImageView) view.findViewById(R.id.recharge_logo);
			TextView recharge_type = (TextView) view
					.findViewById(R.id.recharge_type);
			TextView recharge_money = (TextView) view
					.findViewById(R.id.recharge_money);
			TextView recharge_date = (TextView) view
					.findViewById(R.id.recharge_date);
			TextView recharge_state = (TextView) view
					.findViewById(R.id.recharge_state);
			if (StringUtils.isNotNull(linkitem.getTagPlusData())) {
				HashMap<String, String> paras = LeDuUtil.GetPara(
						linkitem.getTagPlusData(), "&");
				// toptext goes to the money view and foottext to the state view; each lookup
				// passes "" as its fallback.
				String toptext = LeDuUtil.GetParaValue(paras, "toptext", "");
				String foottext = LeDuUtil.GetParaValue(paras, "foottext", "");
				recharge_money.setText(toptext);
				recharge_state.setText(foottext);
			}
			if (StringUtils.isNotNull(linkitem.getTagImage())) {
				loader.loadImage(linkitem.getTagImage(), logo);
			}
			// scale the logo from the 720x1280 design size to the screen
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logo
					.getLayoutParams();
			// On 1080x1920 this gives 1080*109/720 = 163 wide and 1920*74/1280 = 111 high; the
			// cast needs a RelativeLayout parent.
			params.width = screenWidth * 109 / 720;
			params.height = screenHeight * 74 / 1280;
			logo.setLayoutParams(params);
			if (StringUtils.isNotNull(linkitem.getTagName())) {
				recharge_type.setText(linkitem.getTagName());
			}
			// Color applies only when present, so without it both texts keep the layout's color;
			// otherwise it must parse with Color.parseColor, for example #RRGGBB.
			if (StringUtils.isNotNull(linkitem.getTagColor())) {
				recharge_type.setTextColor(Color.parseColor(linkitem
						.getTagColor()));
				recharge_money.setTextColor(Color.parseColor(linkitem
						.getTagColor()));
			}
			if (StringUtils.isNotNull(linkitem.getTagIntro())) {
				recharge_date.setText(linkitem.getTagIntro());
			}
			// The whole row is clickable, but a click does nothing when MoreOP is null at that
			// moment.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (linkitem.getMoreOP() != null) {
						helper.HandleOp(linkitem.getMoreOP());
					}
				}
			});
		}
		return view;
	}
}
