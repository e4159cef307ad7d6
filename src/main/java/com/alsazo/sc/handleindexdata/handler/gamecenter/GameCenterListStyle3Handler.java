/*
 * Renders a game-center section as a header row and a non-scrolling list of game links from
 * GameCenterListStyle3Adapter. HandleIndexData records ctx and helper in fields, fills the header
 * from the item's tag name, tag image and more op, and binds the adapter to the tag links and
 * viewhandler. viewhandler reacts to LinkInfo messages. On 30000001 it opens an installed game or
 * starts its download using packagename, url and pushid from the link's plus data; on 30000002 it
 * hands the link's op to helper. The fields hold the values of the latest call that got past the
 * type check, and viewhandler uses those.
 */
package com.alsazo.sc.handleindexdata.handler.gamecenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.adapter.gamecenter.GameCenterListStyle3Adapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.gamecenter.GameCenterItem;
import com.alsazo.entity.sc.LinkInfo;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollListView;
import com.ishugui.R;

import java.util.HashMap;

/**
 * 游戏中心列表样式3
 */
public class GameCenterListStyle3Handler implements IHandleIndexData {
	private Context ctx = null;
	private CommandHelper helper = null;
	private CustumApplication application = null;
	@Override
	public String HandlerName() {
		return "gamecenterliststyle3";
	}

	
	@SuppressLint("HandlerLeak")
	private Handler viewhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.obj == null) {
				return;
			}
			// Only LinkInfo payloads are handled.
			if (!(msg.obj instanceof LinkInfo)) {
				return;
			}
			LinkInfo item = (LinkInfo) msg.obj;
			
			switch (msg.what) {
			// 安装或打开游戏
			case 30000001:
				try {
					// With keys packagename and url both set, the check below passes. An absent
					// pushid reads as an empty string and is still passed on.
					HashMap<String, String> hash = LeDuUtil.GetPara(
							item.getLinkPlusData(), "&");
					String packagename = LeDuUtil.GetParaValue(hash, "packagename",
							"");
					String appurl = LeDuUtil
							.GetParaValue(hash, "url", "");
					String pushid = LeDuUtil.GetParaValue(hash, "pushid", "");

					if ((packagename.equalsIgnoreCase(""))
							|| appurl.equalsIgnoreCase("")) {
						CustomToAst.ShowToast(ctx,
								"下载参数错误，无法下载，请稍后重试");
						return;

					}
					// Installation is checked when the message is handled, not when the row was
					// drawn.
					if(LeDuUtil.isAppInstalled(ctx, packagename)){
						LeDuUtil.StartApp(ctx, packagename);
					}else{
						// The game entry is stored through UpdateElement before helper is asked to
						// download it.
						GameCenterItem gameitem = new GameCenterItem();
						gameitem.setPackageName(packagename);
						gameitem.setGameName(item.getLinkText());
						gameitem.setGameInfo(item.getLinkIntro());
						gameitem.UpdateElement(ctx);
						helper.PushCPDown(item.getLinkText(), pushid,
								appurl, "99");
					}
					
				} catch (Exception e) {

				}
				break;
			// 执行链接操作
			case 30000002:
				// Returns early when the link carries no op or helper has not yet been set by a
				// HandleIndexData call.
				if (item.getLinkOP() == null || helper == null) {
					return;
				}
				helper.HandleOp(item.getLinkOP());
				break;
			default:
				break;
			}
		}

	};

	@Override
	public View HandleIndexData(Context ctx, CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
		View view = null;
		if (!(dataitem instanceof LinkListItem)) {
			return view;
		}
		this.ctx = ctx;
		this.helper = helper;
		application = (CustumApplication) this.ctx.getApplicationContext();
		// Final so the more-link listener can capture it.
		final LinkListItem item = (LinkListItem) dataitem;
		// The inflate time is logged in milliseconds with the handler name.
		long swtime =System.currentTimeMillis();
		
		view = inflater.inflate(R.layout.part_sc_part_commonlistview, null);
		long ewtime = System.currentTimeMillis() - swtime;
		MyLog.e("watch6", HandlerName() + ":" + String.valueOf(ewtime));
		ImageLoader imageloader = new ImageLoader(ctx, true);
		LinearLayout linear = (LinearLayout) view.findViewById(R.id.sc_top);
		ImageView img = (ImageView) view.findViewById(R.id.sc_topimg);
		TextView text = (TextView) view.findViewById(R.id.sc_toptext);
		TextView text_more = (TextView) view.findViewById(R.id.sc_topmore);
		// An empty tag name hides the header row. Tag name and tag image must be non-null for
		// these comparisons.
		if (item.getTagName().equalsIgnoreCase("")) {
			linear.setVisibility(View.GONE);
		} else {
			text.setText(item.getTagName());
		}
		if (!item.getTagImage().equalsIgnoreCase("")) {
			imageloader.loadImage(item.getTagImage(), img);
		}
		if (item.getMoreOP() != null) {
			text_more.setText(item.getMoreOP().getRecomText());
			text_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Resolves to the helper parameter, not the field, so this tap uses the helper
					// passed to this call.
					helper.HandleOp(item.getMoreOP());
				}
			});
		} else {
			text_more.setVisibility(View.GONE);
		}

		NoScrollListView booklist = (NoScrollListView) view
				.findViewById(R.id.listview);
		// The adapter receives ctx, viewhandler and the tag links.
		GameCenterListStyle3Adapter adapter = new GameCenterListStyle3Adapter(ctx,viewhandler);
		adapter.SetLinkList(item.getTagLinks());

		booklist.setAdapter(adapter);
		return view;
	}

}
