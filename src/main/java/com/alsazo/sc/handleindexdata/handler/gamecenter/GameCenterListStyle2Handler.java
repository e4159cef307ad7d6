/*
 * Renders a game-center section as a header row over a NoScrollListView of game links backed by
 * GameCenterListStyle2Adapter. The header hides when the tag name is empty, shows the tag image
 * when one is set, and shows a more link only when a more op exists. viewhandler, given to the
 * adapter, acts on LinkInfo messages: what 30000001 launches or downloads a game from the link's
 * plus data, and 30000002 runs its op. ctx and helper are fields overwritten by each
 * HandleIndexData call that gets past the type check, and viewhandler reads them.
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

import com.alsazo.adapter.gamecenter.GameCenterListStyle2Adapter;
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
 * 游戏中心列表样式2
 */
public class GameCenterListStyle2Handler implements IHandleIndexData {
	private Context ctx = null;
	private CommandHelper helper = null;
	private CustumApplication application = null;
	@Override
	public String HandlerName() {
		return "gamecenterliststyle2";
	}

	@SuppressLint("HandlerLeak")
	private Handler viewhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.obj == null) {
				return;
			}
			// A null or non-LinkInfo payload is ignored.
			if (!(msg.obj instanceof LinkInfo)) {
				return;
			}
			LinkInfo item = (LinkInfo) msg.obj;
			
			switch (msg.what) {
			// 安装或打开游戏
			case 30000001:
				try {
					HashMap<String, String> hash = LeDuUtil.GetPara(
							item.getLinkPlusData(), "&");
					String packagename = LeDuUtil.GetParaValue(hash, "packagename",
							"");
					String appurl = LeDuUtil
							.GetParaValue(hash, "url", "");
					String pushid = LeDuUtil.GetParaValue(hash, "pushid", "");

					// Both packagename and url must be non-empty; otherwise a toast is shown and
					// nothing else happens, whether or not the game is installed.
					if ((packagename.equalsIgnoreCase(""))
							|| appurl.equalsIgnoreCase("")) {
						CustomToAst.ShowToast(ctx,
								"下载参数错误，无法下载，请稍后重试");
						return;

					}
					// Installed games are launched. Otherwise the game is recorded via
					// UpdateElement, and helper.PushCPDown is asked for the download with the link
					// text, pushid and url.
					if(LeDuUtil.isAppInstalled(ctx, packagename)){
						LeDuUtil.StartApp(ctx, packagename);
					}else{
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
				// Guards against a link without an op and against a message that arrives before
				// any call has set helper.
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
		// Set first so that later messages to viewhandler see this call's context and helper.
		this.ctx = ctx;
		this.helper = helper;
		application = (CustumApplication) this.ctx.getApplicationContext();
		LinkListItem item = (LinkListItem) dataitem;
		// Logs the inflate duration in milliseconds under the handler name.
		long swtime =System.currentTimeMillis();
		
		view = inflater.inflate(R.layout.part_sc_part_commonlistview, null);
		long ewtime = System.currentTimeMillis() - swtime;
		MyLog.e("watch6", HandlerName() + ":" + String.valueOf(ewtime));
		ImageLoader imageloader = new ImageLoader(ctx, true);
		LinearLayout linear = (LinearLayout) view.findViewById(R.id.sc_top);
		ImageView img = (ImageView) view.findViewById(R.id.sc_topimg);
		TextView text = (TextView) view.findViewById(R.id.sc_toptext);
		TextView text_more = (TextView) view.findViewById(R.id.sc_topmore);
		// getTagName and getTagImage are compared without null checks, so both must be non-null.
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
					// Uses this call's helper parameter, which shadows the field.
					helper.HandleOp(item.getMoreOP());
				}
			});
		} else {
			text_more.setVisibility(View.GONE);
		}

		NoScrollListView booklist = (NoScrollListView) view
				.findViewById(R.id.listview);
		// The list adapter gets ctx, viewhandler and the tag links.
		GameCenterListStyle2Adapter adapter = new GameCenterListStyle2Adapter(ctx,viewhandler);
		adapter.SetLinkList(item.getTagLinks());

		booklist.setAdapter(adapter);
		return view;
	}

}
