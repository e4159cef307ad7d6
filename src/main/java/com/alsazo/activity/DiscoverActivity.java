/*
 * Sets up the inherited web page screen to show a fixed-title discovery page. SetWebUrlPara builds
 * the address from the application's base URL with op=index, opens links in a blank target, keeps
 * the title unchanged while loading and uses the same base and parameters as the root URL. The
 * header's right button shows a download icon and calls helper.ShowDownload, and SetCanClose
 * returns false.
 */
package com.alsazo.activity;

import android.os.Bundle;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.DownInfo;
import com.alsazo.entity.RootUrlInfo;
import com.alsazo.entity.WebUrlPara;
import com.alsazo.utility.LeDuUtil;
import com.ishugui.R;

import java.util.HashMap;

public class DiscoverActivity extends DiscoverWebActivity{
	private CommandHelper helper = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new CommandHelper(ctx, getWindow().getDecorView(), null);
	}
	
	@Override
	public WebUrlPara SetWebUrlPara() {
		WebUrlPara para = new WebUrlPara();
		HashMap<String, String> map = new HashMap<String, String>();		
		map.put("op", "index");		
		// GetJumpUrl combines the base URL with the map, which here holds only op=index.
		para.setUrl(LeDuUtil.GetJumpUrl(ctx, application.GetJingCaiUrl(), map));
		para.setTitle("发现精彩");
		para.setLinkOpenType(WebUrlPara.LinkOpenTypeEnum.Blank);
		para.setUpdateTitleWhenLoad(false);
		para.setHeaderSetting("{title}");
		para.setRootUrl(new RootUrlInfo(application.GetJingCaiUrl(), map));
		return para;
	}

	@Override
	public int SetHeaderRightImageResourceID() {
		return R.drawable.discover_downmanage;
	}

	@Override
	public void OnHeaderRightClick() {
		DownInfo info = new DownInfo();
		info.setFileurl("http://downloads.example/app/reader.apk");
		helper.ShowDownload();
	}
	
	@Override
	public Boolean SetCanClose() {
		return false;
	}
}
