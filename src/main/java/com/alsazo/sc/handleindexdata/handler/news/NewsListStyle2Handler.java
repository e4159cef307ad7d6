/*
 * Builds a news section by inflating one row for each of the item's tag links and adding the rows,
 * in order, to a root LinearLayout instead of using an adapter. Each link's plus data picks the
 * row layout (styletype list1, list3, or list2 by default). It also supplies an icon, right-side
 * text, two extra images and bookpicmode, which resizes images to a 3:4 cover shape. The context
 * is cast to Activity, so it must be one. Tapping a row runs the link's operation through a new
 * CommandHelper built on the same context and callback.
 */
package com.alsazo.sc.handleindexdata.handler.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkInfo;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

import java.util.HashMap;

public class NewsListStyle2Handler  implements  IHandleIndexData {

	@Override
	public String HandlerName() {
		return "newsliststyle2";
	}

	@Override
	public View HandleIndexData(final Context ctx, final CommandHelper helper, LayoutInflater inflater,
			IIndexDataItem dataitem, final Handler callback) {
		LinearLayout view ;
		// Input that is not a LinkListItem yields null, while a LinkListItem with null or empty
		// links yields the empty root view.
		if(!(dataitem instanceof LinkListItem)){
			return null;
		}else{
			view = (LinearLayout) inflater.inflate(R.layout.part_sc_part_rootview,null);
			final LinkListItem listItem=(LinkListItem) dataitem;
			if(listItem.getTagLinks()!=null && listItem.getTagLinks().size()>0){	
					
			
				for(final LinkInfo item: listItem.getTagLinks()){
					if(item==null){
						// A single null link discards the whole section, including rows already
						// added.
						return null;
					}
					// 解析plusdata
					String iconimage="";
					String rightinfo="";
					String styletype="list2";
					String newsimage2="";
					String newsimage3="";
					boolean bookpicmode = false;
					if(!item.getLinkPlusData().equalsIgnoreCase("")){
						// Keys missing from the parsed parameters fall back to the same defaults.
						HashMap<String, String> map = LeDuUtil.GetPara(item.getLinkPlusData(), "&");
						iconimage = LeDuUtil.GetParaValue(map, "icon", "");
						rightinfo = LeDuUtil.GetParaValue(map, "rightinfo", "");
						styletype = LeDuUtil.GetParaValue(map, "styletype", "list2");
						newsimage2 = LeDuUtil.GetParaValue(map, "newsimage2", "");
						newsimage3 = LeDuUtil.GetParaValue(map, "newsimage3", "");
						// 图书图片风格
						bookpicmode = LeDuUtil.getBoolValue(LeDuUtil.GetParaValue(map, "bookpicmode", "false"), false);
					}

					final ViewHolder holder = new ViewHolder();
					((Activity) ctx).getWindowManager().getDefaultDisplay().getWidth();
					// The window's visible frame, not the display size, supplies the width used
					// for the list3 cover margins.
					Rect rect= new Rect();
					((Activity)ctx).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
					
					int screenWidth = rect.width(); 
					LinearLayout convertView;
					// Style names are compared ignoring case, and any value other than list1 or
					// list3 falls through to the list2 layout.
					if(styletype.equalsIgnoreCase("list1")){
						convertView = (LinearLayout) inflater.inflate(R.layout.listitem_news_itemstyle1, null);
						holder.newsimage = (ImageView) convertView.findViewById(R.id.news_image);
						holder.newstitle = (TextView) convertView.findViewById(R.id.news_title);
						holder.newsinfo = (TextView) convertView.findViewById(R.id.news_leftinfo);
						holder.newsrightinfo = (TextView) convertView.findViewById(R.id.news_rightinfo);
						holder.newsicon = (ImageView) convertView.findViewById(R.id.news_icon);	
					}else if(styletype.equalsIgnoreCase("list3")){
						convertView = (LinearLayout) inflater.inflate(R.layout.listitem_news_itemstyle3, null);					
						holder.newsicon = (ImageView) convertView.findViewById(R.id.news_icon);	
						holder.newsimage = (ImageView) convertView.findViewById(R.id.news_image);
						holder.newsimage2 = (ImageView) convertView.findViewById(R.id.news_image2);
						holder.newsimage3 = (ImageView) convertView.findViewById(R.id.news_image3);
						holder.newstitle = (TextView) convertView.findViewById(R.id.news_title);
						holder.newsinfo = (TextView) convertView.findViewById(R.id.news_info);
			
						// Each of the three images gets a 130dp height and a width of 0.75 times
						// that height, truncated to int.
						if(bookpicmode){
							LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) holder.newsimage.getLayoutParams(); 
							param1.height = LeDuUtil.Dp2Px(ctx, 130);
							param1.width = (int) (param1.height*0.75);
							holder.newsimage.setLayoutParams(param1);
							
							LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) holder.newsimage2.getLayoutParams(); 
							param2.height = LeDuUtil.Dp2Px(ctx, 130);
							param2.width = (int) (param2.height*0.75);
							// The space left after 20dp and three image widths is split into two
							// equal gaps, used as the left margins of the second and third images.
							// For example, a 1080 px frame, 60 px for 20dp and 292 px images give
							// (1080 - 60 - 876) / 2 = 72 px.
							param2.leftMargin=(screenWidth-LeDuUtil.Dp2Px(ctx, 20)-param2.width*3)/2;
							holder.newsimage2.setLayoutParams(param2);
							
							LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) holder.newsimage3.getLayoutParams(); 
							param3.height = LeDuUtil.Dp2Px(ctx, 130);
							param3.width = (int) (param3.height*0.75);
							param3.leftMargin=(screenWidth-LeDuUtil.Dp2Px(ctx, 20)-param3.width*3)/2;
							holder.newsimage3.setLayoutParams(param3);
							
							// The row itself is fixed at 195dp high, replacing whatever layout
							// params it had after inflation.
							LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT
							);
							param.height = LeDuUtil.Dp2Px(ctx, 195);
							convertView.setLayoutParams(param);
						}
										
					}else{
						convertView = (LinearLayout) inflater.inflate(R.layout.listitem_news_itemstyle2, null);
						holder.newsimage = (ImageView) convertView.findViewById(R.id.news_image);
						holder.newstitle = (TextView) convertView.findViewById(R.id.news_title);
						holder.newsinfo = (TextView) convertView.findViewById(R.id.news_info);
						// In list2 book mode the single image is 108dp high with a width of 0.75
						// times that, and the row is fixed at 125dp.
						if(bookpicmode){
							LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.newsimage.getLayoutParams(); 
							param.height = LeDuUtil.Dp2Px(ctx, 108);
							param.width = (int) (param.height*0.75);
							holder.newsimage.setLayoutParams(param);	
							
							LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT
				);
							param1.height = LeDuUtil.Dp2Px(ctx, 125);
							convertView.setLayoutParams(param1);
							
						}
						
						
					}
					// 加载图片
					final ImageLoader loader = new ImageLoader(ctx,true);	
					if (!item.getLinkImage().equalsIgnoreCase("")) {
						loader.loadImage(item.getLinkImage(),holder.newsimage);				
					}
					
					holder.newstitle.setText(item.getLinkText());
					holder.newsinfo.setText(item.getLinkIntro());
										
					// 重新赋值
					if(holder.newsicon!=null){
						holder.newsicon.setVisibility(View.GONE);
					}
					if(holder.newsrightinfo!=null){
						holder.newsrightinfo.setVisibility(View.GONE);
					}
					if(!iconimage.equalsIgnoreCase("") && holder.newsicon!=null && (styletype.equalsIgnoreCase("list1") || styletype.equalsIgnoreCase("list3"))){
						holder.newsicon.setVisibility(View.VISIBLE);				
						loader.loadImage(iconimage,holder.newsicon);	
					}
					if(!rightinfo.equalsIgnoreCase("") && holder.newsrightinfo!=null && styletype.equalsIgnoreCase("list1")){
						holder.newsrightinfo.setVisibility(View.VISIBLE);
						holder.newsrightinfo.setText(rightinfo);
					}
					// The extra images exist only in list3 rows, and empty values leave them
					// unloaded.
					if(styletype.equalsIgnoreCase("list3") && holder.newsimage2!=null && !newsimage2.equalsIgnoreCase("")){
						loader.loadImage(newsimage2,holder.newsimage2);			
					}
					if(styletype.equalsIgnoreCase("list3") && holder.newsimage3!=null && !newsimage3.equalsIgnoreCase("")){
						loader.loadImage(newsimage3,holder.newsimage3);			
					}
					final LinkInfo iteminfo= item;
					// The listener captures this link, so each row runs its own operation, and
					// rows without an operation ignore taps.
					convertView.setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {	
							if(iteminfo.getLinkOP()!=null){
								// A fresh CommandHelper with a null second argument is built on
								// each tap; the helper passed into this method is not used here.
								CommandHelper helper = new CommandHelper(ctx, null, callback);
								helper.HandleOp(iteminfo.getLinkOP());
							}
						}
					});	
					view.addView(convertView);	
				}
		
			}
		}
		return view;
	}
	
	/**
	 * Holds the views of one row. Fields for views that the chosen layout lacks stay null, which
	 * the null checks above rely on.
	 */
	private class ViewHolder {
		ImageView newsicon;
		TextView newstitle;
		TextView newsinfo;
		TextView newsrightinfo;
		ImageView newsimage;
		ImageView newsimage2;
		ImageView newsimage3;
	}

}
