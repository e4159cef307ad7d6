/*
 * Builds a detailed payment-record view from a LinksInfo item and returns null for any other item
 * type. The tag image, name and intro, plus seven keys parsed from the tag's &-separated
 * plus-data, fill the header and detail text. Five tag links fill five image, title and intro
 * slots, and the MoreOP operation, if present, drives a recommendation link. Each value is written
 * only when StringUtils.isNotNull accepts it, so a skipped field keeps whatever the layout
 * defines. Clicks on the recommendation and service links go back through the CommandHelper.
 */
package com.ralbezo.core.booklib.handleindexdata.handler.recharge;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.HashMap;

public class PayLogItemHandler implements IHandleIndexData {

	/**
	 * helper is final so the click listeners created below can call it after this method returns.
	 */
	@Override
	public View HandleIndexData(Context ctx, final CommandHelper helper,
			LayoutInflater inflater, final IIndexDataItem dataitem,
			Handler handler) {
		View view = null;
		if(dataitem instanceof LinksInfo)
		{
			final LinksInfo info = (LinksInfo) dataitem;
			ImageLoader loader = new ImageLoader(ctx,true);
			// Inflated without a parent, so the caller attaches the returned view.
			view = inflater.inflate(R.layout.part_sc_part_paylogitem, null);
			
			ImageView paylogitem_logo = (ImageView) view.findViewById(R.id.paylogitem_logo);
			TextView paylogitem_money = (TextView) view.findViewById(R.id.paylogitem_money);
			TextView paylogitem_intro = (TextView) view.findViewById(R.id.paylogitem_intro);
			TextView paylogitem_type = (TextView) view.findViewById(R.id.paylogitem_type);
			TextView paylogitem_date = (TextView) view.findViewById(R.id.paylogitem_date);
			TextView paylogitem_payon = (TextView) view.findViewById(R.id.paylogitem_payon);
			TextView paylogitem_tradeno = (TextView) view.findViewById(R.id.paylogitem_tradeno);
			TextView paylogitem_userid = (TextView) view.findViewById(R.id.paylogitem_userid);
			TextView paylogitem_mediacode = (TextView) view.findViewById(R.id.paylogitem_mediacode);
			TextView paylogitem_versionid = (TextView) view.findViewById(R.id.paylogitem_versionid);
			TextView paylogitem_recomtext = (TextView) view.findViewById(R.id.paylogitem_recomtext);
			ImageView paylogitem_yuedubi_img = (ImageView) view.findViewById(R.id.paylogitem_yuedubi_img);
			ImageView paylogitem_changdubao_img = (ImageView) view.findViewById(R.id.paylogitem_changdubao_img);
			ImageView paylogitem_xiazaibao_img = (ImageView) view.findViewById(R.id.paylogitem_xiazaibao_img);
			ImageView paylogitem_jiangquan_img = (ImageView) view.findViewById(R.id.paylogitem_jiangquan_img);
			ImageView paylogitem_jifen_img = (ImageView) view.findViewById(R.id.paylogitem_jifen_img);
			TextView paylogitem_yuedubi_title = (TextView) view.findViewById(R.id.paylogitem_yuedubi_title);
			TextView paylogitem_changdubao_title = (TextView) view.findViewById(R.id.paylogitem_changdubao_title);
			TextView paylogitem_xiazaibao_title = (TextView) view.findViewById(R.id.paylogitem_xiazaibao_title);
			TextView paylogitem_jiangquan_title = (TextView) view.findViewById(R.id.paylogitem_jiangquan_title);
			TextView paylogitem_jifen_title = (TextView) view.findViewById(R.id.paylogitem_jifen_title);
			TextView paylogitem_yuedubi_intro = (TextView) view.findViewById(R.id.paylogitem_yuedubi_intro);
			TextView paylogitem_changdubao_intro = (TextView) view.findViewById(R.id.paylogitem_changdubao_intro);
			TextView paylogitem_xiazaibao_intro = (TextView) view.findViewById(R.id.paylogitem_xiazaibao_intro);
			TextView paylogitem_jiangquan_intro = (TextView) view.findViewById(R.id.paylogitem_jiangquan_intro);
			TextView paylogitem_jifen_intro = (TextView) view.findViewById(R.id.paylogitem_jifen_intro);
			TextView paylogitem_service = (TextView) view.findViewById(R.id.paylogitem_service);
			
			// One loader serves both the header logo and the five link images below.
			if(StringUtils.isNotNull(info.getTagImage()))
			{
				loader.loadImage(info.getTagImage(), paylogitem_logo);
			}
			if(StringUtils.isNotNull(info.getTagName()))
			{
				// The money text shows the tag name, not a plus-data value.
				paylogitem_money.setText(info.getTagName());
			}
			if(StringUtils.isNotNull(info.getTagIntro()))
			{
				paylogitem_intro.setText(info.getTagIntro());
			}
			// Parsed only when plus-data passes isNotNull; otherwise all seven detail fields keep
			// their layout text.
			if(StringUtils.isNotNull(info.getTagPlusData()))
			{
				// Split on & into a parameter map; each of the seven lookups passes "" as its
				// fallback.
				HashMap<String, String> paras = LeDuUtil.GetPara(info.getTagPlusData(), "&");
				String tradeno = LeDuUtil.GetParaValue(paras, "tradeno","");
				String userid = LeDuUtil.GetParaValue(paras, "userid","");
				String versionid = LeDuUtil.GetParaValue(paras, "versionid","");
				String mediacode = LeDuUtil.GetParaValue(paras, "mediacode","");
				String paytypename = LeDuUtil.GetParaValue(paras, "paytypename","");
				String paytime = LeDuUtil.GetParaValue(paras, "paytime","");
				String payon = LeDuUtil.GetParaValue(paras, "payon","");
				// Mapping: paytypename goes to the type view and paytime to the date view, while
				// payon, tradeno, userid, mediacode and versionid go to their matching text views.
				if(StringUtils.isNotNull(paytypename))
				{
					paylogitem_type.setText(paytypename);
				}
				if(StringUtils.isNotNull(paytime))
				{
					paylogitem_date.setText(paytime);
				}
				if(StringUtils.isNotNull(payon))
				{
					paylogitem_payon.setText(payon);
				}
				if(StringUtils.isNotNull(tradeno))
				{
					paylogitem_tradeno.setText(tradeno);
				}
				if(StringUtils.isNotNull(userid))
				{
					paylogitem_userid.setText(userid);
				}
				if(StringUtils.isNotNull(mediacode))
				{
					paylogitem_mediacode.setText(mediacode);
				}
				if(StringUtils.isNotNull(versionid))
				{
					paylogitem_versionid.setText(versionid);
				}
			}
			
			// Without a MoreOP the recommendation text is removed from the layout (GONE), not just
			// left blank.
			if(info.getMoreOP()!=null)
			{
				if(StringUtils.isNotNull(info.getMoreOP().getRecomText()))
				{
					// If recomText fails the check, the layout's default text remains but the link
					// is still clickable.
					paylogitem_recomtext.setText(info.getMoreOP().getRecomText());
				}
				paylogitem_recomtext.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// getMoreOP() is read again at click time, so the click runs whatever
						// operation the item holds then.
						helper.HandleOp(info.getMoreOP());
					}
				});
			}else{
				paylogitem_recomtext.setVisibility(View.GONE);
			}
			// A null link list leaves all five slots untouched.
			if(info.getTagLinks()!=null)
			{
				// This needs more than four links, that is at least five; with four or fewer, all
				// five slots keep their layout content. Links past index 4 are never shown, so
				// with 6 links index 5 is dropped.
				if(info.getTagLinks().size()>4)
				{
					// Indices 0 to 4 map in order to the yuedubi, changdubao, xiazaibao, jiangquan
					// and jifen slots. Images, titles and intros are each checked separately, so a
					// link can show a title without an image.
					if(StringUtils.isNotNull(info.getTagLinks().get(0).getLinkImage()))
					{
						loader.loadImage(info.getTagLinks().get(0).getLinkImage(), paylogitem_yuedubi_img);
					}
					if(StringUtils.isNotNull(info.getTagLinks().get(1).getLinkImage()))
					{
						loader.loadImage(info.getTagLinks().get(1).getLinkImage(), paylogitem_changdubao_img );
					}
					if(StringUtils.isNotNull(info.getTagLinks().get(2).getLinkImage()))
					{
						loader.loadImage(info.getTagLinks().get(2).getLinkImage(), paylogitem_xiazaibao_img);
					}
					if(StringUtils.isNotNull(info.getTagLinks().get(3).getLinkImage()))
					{
						loader.loadImage(info.getTagLinks().get(3).getLinkImage(), paylogitem_jiangquan_img);
					}
					if(StringUtils.isNotNull(info.getTagLinks().get(4).getLinkImage()))
					{
						loader.loadImage(info.getTagLinks().get(4).getLinkImage(), paylogitem_jifen_img);
					}
					if(StringUtils.isNotNull(info.getTagLinks().get(0).getLinkTitle()))
					{
						paylogitem_yuedubi_title.setText(info.getTagLinks().get(0).getLinkTitle());
					}
					if(StringUtils.isNotNull(info.getTagLinks().get(1).getLinkTitle()))
					{
						paylogitem_changdubao_title.setText(info.getTagLinks().get(1).getLinkTitle());
					}
					if(StringUtils.isNotNull(info.getTagLinks().get(2).getLinkTitle()))
					{
						paylogitem_xiazaibao_title.setText(info.getTagLinks().get(2).getLinkTitle());
					}
					if(StringUtils.isNotNull(info.getTagLinks().get(3).getLinkTitle()))
					{
						paylogitem_jiangquan_title.setText(info.getTagLinks().get(3).getLinkTitle());
					}
					if(StringUtils.isNotNull(info.getTagLinks().get(4).getLinkTitle()))
					{
						paylogitem_jifen_title.setText(info.getTagLinks().get(4).getLinkTitle());
					}
					
					if(StringUtils.isNotNull(info.getTagLinks().get(0).getLinkIntro()))
					{
						paylogitem_yuedubi_intro.setText(info.getTagLinks().get(0).getLinkIntro());
					}
					if(StringUtils.isNotNull(info.getTagLinks().get(1).getLinkIntro()))
					{
						paylogitem_changdubao_intro.setText(info.getTagLinks().get(1).getLinkIntro());
					}
					if(StringUtils.isNotNull(info.getTagLinks().get(2).getLinkIntro()))
					{
						paylogitem_xiazaibao_intro.setText(info.getTagLinks().get(2).getLinkIntro());
					}
					if(StringUtils.isNotNull(info.getTagLinks().get(3).getLinkIntro()))
					{
						paylogitem_jiangquan_intro.setText(info.getTagLinks().get(3).getLinkIntro());
					}
					if(StringUtils.isNotNull(info.getTagLinks().get(4).getLinkIntro()))
					{
						paylogitem_jifen_intro.setText(info.getTagLinks().get(4).getLinkIntro());
					}
				}
			}
			// The service link is wired for every LinksInfo item, whatever its data; clicking it
			// hands a BookShelfTopRecom built from "tokefu" to helper.HandleOp.
			paylogitem_service.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					helper.HandleOp(new BookShelfTopRecom("tokefu"));	
				}
			});
		}
		return view;
	}

	@Override
	public String HandlerName() {
		return "v4.paylogitem";
	}

}
