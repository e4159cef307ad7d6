/*
 * Builds the game center "recently played" section from a LinkListItem. It inflates the part
 * layout and fills the header image, the title and an optional "more" link. It then reads toprows
 * and alwaysshow from the item's tag plus data and fetches the recent games, passing toprows. If
 * any listed game is installed, the whole list is bound to the grid through
 * GameCenterRecentPlayListAdapter. Otherwise the part is either shown with its empty-state panel
 * or dropped by returning null.
 */
package com.alsazo.sc.handleindexdata.handler.gamecenter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.adapter.gamecenter.GameCenterRecentPlayListAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.gamecenter.GameCenterItem;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameCenterRecentPlayHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		// Fixed name that identifies this handler, returned unchanged on every call.
		return "gamecenterrecentplay";
	}

	@Override
	public View HandleIndexData(final Context ctx, final CommandHelper helper, LayoutInflater inflater,
			IIndexDataItem dataitem, final Handler callback) {
		// Any data item other than a LinkListItem yields null, so no view is produced for it.
		if(dataitem instanceof LinkListItem){
			final LinkListItem item = (LinkListItem) dataitem;
			// Only the inflate call is timed, and the elapsed milliseconds are logged with the
			// handler name under the watch6 tag.
			long start=System.currentTimeMillis();
			View view = inflater.inflate(R.layout.part_gamecenter_part_mygame,null);
			long end=System.currentTimeMillis()-start;
			MyLog.e("watch6", HandlerName()+":"+String.valueOf(end));
			ImageLoader loader = new ImageLoader(ctx,true);	
			LinearLayout top= (LinearLayout) view.findViewById(R.id.imagebook_top);
			ImageView topimg = (ImageView) view.findViewById(R.id.imagebook_topimg);	
			TextView toptext = (TextView) view.findViewById(R.id.imagebook_toptext);	
			TextView topmore = (TextView) view.findViewById(R.id.imagebook_topmore);	
			RelativeLayout nogame = (RelativeLayout) view.findViewById(R.id.mygame_nogame);
			
			// 加载图片
			if (!item.getTagImage().equalsIgnoreCase("")) {
				loader.loadImage(item.getTagImage(),topimg);			
			}
			
			// An empty tag name hides the whole header row, including the image loaded just above.
			if (item.getTagName().equalsIgnoreCase("")) {
				top.setVisibility(View.GONE);
			} else {
				toptext.setText(item.getTagName());
			}
		
			
			// Without a more-operation the more label is hidden; with one, a tap passes that
			// operation to the helper supplied by the caller.
			if (item.getMoreOP()!=null) {
				topmore.setText(item.getMoreOP().getRecomText());	
				topmore.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {		
						helper.HandleOp(item.getMoreOP());
					}
				});
			}else{
				topmore.setVisibility(View.GONE);
			}
			
			GridView booklist = (GridView) view.findViewById(R.id.booklist);	
			List<GameCenterItem> list = new ArrayList<GameCenterItem>();
			Integer toprows = 3;

			// Tag plus data is split into parameters on "&"; toprows defaults to 3 and alwaysshow
			// to false when their keys are absent.
			HashMap<String,String> map = LeDuUtil.GetPara(item.getTagPlusData(), "&");
			toprows =LeDuUtil.GetParaValue(map, "toprows", toprows);
			Boolean alwaysshow =false;
			String alwaysshowstr = LeDuUtil.GetParaValue(map, "alwaysshow", "false");
			alwaysshow=LeDuUtil.getBoolValue(alwaysshowstr, false);
			
			list = GameCenterItem.GetRecentPlayGameList(ctx, toprows);
			// A null result is replaced by an empty list, which then counts as nothing installed.
			if(list==null){
				list = new ArrayList<GameCenterItem>();
			}
			Boolean hasinstall=false;
			// One installed package is enough to stop the scan, and the adapter still receives the
			// whole list, installed or not.
			for(GameCenterItem game:list){
				if(LeDuUtil.isAppInstalled(ctx, game.getPackageName())){
					hasinstall = true;
					break;
				}
			}
			// The empty-state panel starts hidden and is shown only when nothing is installed but
			// alwaysshow is set; in that case the grid gets no adapter.
			nogame.setVisibility(View.GONE);
			if(!hasinstall){
				if(alwaysshow){					
					nogame.setVisibility(View.VISIBLE);
				}else{
					// With nothing installed and alwaysshow false, the part is left out entirely.
					return null;
				}
			}else{
				GameCenterRecentPlayListAdapter adapter = new GameCenterRecentPlayListAdapter(ctx,callback);
				adapter.SetGameList(list);			
				booklist.setAdapter(adapter);
			}			
			
			return view;
		}
		return null;
	}

}
