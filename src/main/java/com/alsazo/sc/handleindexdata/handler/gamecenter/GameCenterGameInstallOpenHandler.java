/*
 * Builds a one-button view that opens a game when its package is installed and otherwise starts
 * its download. HandleIndexData reads packagename and righttext from the item's &-separated plus
 * data to label the button. It stores ctx and helper in fields that the click path, InstallOpen,
 * reads later, so every button from one instance uses the values of the latest call with a
 * LinkListItem. InstallOpen re-reads the plus data and checks installation again at tap time.
 */
package com.alsazo.sc.handleindexdata.handler.gamecenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.gamecenter.GameCenterItem;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.ishugui.R;

import java.util.HashMap;

/**
 * 游戏安装/打开按钮展示
 */
public class GameCenterGameInstallOpenHandler implements IHandleIndexData{

	private Context ctx = null;
	private CommandHelper helper = null;
	private CustumApplication application = null;


	@Override
	public String HandlerName() {
		return  "gameinstallopen";
	}

	@Override
	public View HandleIndexData(Context ctx, CommandHelper helper, LayoutInflater inflater, IIndexDataItem dataitem,
			Handler callback) {
		View view = null;

		if (!(dataitem instanceof LinkListItem)) {
			return view;
		}
		this.ctx = ctx;
		this.helper = helper;
		// Throws ClassCastException unless the application context is a CustumApplication.
		application = (CustumApplication) this.ctx.getApplicationContext();
		final LinkListItem item = (LinkListItem) dataitem;
		System.currentTimeMillis();

		view = inflater.inflate(R.layout.part_gamecenter_part_installopen, null);

		final Button btn_down = (Button) view
				.findViewById(R.id.listitem_app_btn);

		HashMap<String, String> hash = LeDuUtil.GetPara(item
				.getTagPlusData(), "&");
		String righttext = LeDuUtil.GetParaValue(hash, "righttext","");
		String packagename = LeDuUtil.GetParaValue(hash, "packagename","");
		boolean isInstalled = false;
		// The game counts as installed only when packagename is non-empty and the package check
		// passes. For example, with packagename absent and righttext "(12M)", the button reads
		// 安装(12M).
		if((!packagename.equalsIgnoreCase(""))&&(LeDuUtil.isAppInstalled(ctx, packagename))){
			isInstalled = true;
		}
		if(isInstalled){
			// The installed state swaps the background and uses black text; the install label
			// keeps the layout's own styling.
			btn_down.setBackgroundResource(R.drawable.border_style11);
			btn_down.setText("打开");
			btn_down.setTextColor(Color.parseColor("#000000"));
		}else{
			btn_down.setText("安装"+righttext);

		}
		btn_down.getPaint().setFakeBoldText(true);
		btn_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label was chosen at build time, but InstallOpen decides open or download
				// from the installation state at the moment of the tap.
				InstallOpen(item);
			}
		});

		return view;
	}

	/**
	 * 已安装则打开游戏，否则下载安装
	 *
	 * @param item
	 */
	private void InstallOpen(LinkListItem item) {
		try {
			HashMap<String, String> hash = LeDuUtil.GetPara(item
					.getTagPlusData(), "&");
			String packagename = LeDuUtil.GetParaValue(hash, "packagename","");
			String appurl = LeDuUtil.GetParaValue(hash, "url", "");
			String pushid = LeDuUtil.GetParaValue(hash, "pushid", "");

			// Both packagename and url are required even when the game is installed and url would
			// go unused. If either is missing, the error toast is shown and handling stops.
			if ((packagename.equalsIgnoreCase(""))
					|| appurl.equalsIgnoreCase("")) {
				CustomToAst.ShowToast(ctx,
						"下载参数错误，无法下载，请稍后重试");
				return;

			}
			if(LeDuUtil.isAppInstalled(ctx, packagename)){
				LeDuUtil.StartApp(ctx, packagename);
			}else{
				// Before the download request, a GameCenterItem with package, name and intro is
				// built and UpdateElement is called on it. pushid may be empty here.
				GameCenterItem gameitem = new GameCenterItem();
				gameitem.setPackageName(packagename);
				gameitem.setGameName(item.getTagName());
				gameitem.setGameInfo(item.getTagIntro());
				gameitem.UpdateElement(ctx);
				helper.PushCPDown(item.getTagName(), pushid,
						appurl, "99");
			}
		} catch (Exception e) {

		}

	}
}
