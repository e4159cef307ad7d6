/*
 * Lets the reader pick a reading typeface: it shows the cached font list or fetches one from the
 * user data service, prepends a system-default entry, downloads a chosen font as a zip into the
 * app's font folder and marks the active font. The loaded list and row button taps both arrive as
 * messages on the callback handler, which passes them to DisplayUI or FontButtonClick. The
 * isbusydownload and currentdownloadpos fields allow one download at a time and tell the download
 * callbacks which row to redraw. When the screen is destroyed, the in-use entry is written to
 * Config and a reading-settings update is broadcast.
 */
package com.ralbezo.core.booklib.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.FontAdapter;
import com.ralbezo.core.booklib.base.BaseActivity;
import com.ralbezo.core.booklib.db.LocalData;
import com.ralbezo.core.booklib.entity.user.FontItem;
import com.ralbezo.core.booklib.parser.ListObjectParsing;
import com.ralbezo.core.booklib.read.Config;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.download.thin.DownloadRequest;
import com.ralbezo.core.booklib.utility.download.thin.DownloadStatusListener;
import com.ralbezo.core.booklib.utility.download.thin.ThinDownloadManager;
import com.ralbezo.core.booklib.utility.file.FileUtils;
import com.ralbezo.core.booklib.utility.file.ZipUtils;
import com.ralbezo.core.booklib.webservice.UserDataService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipException;

public class FontManageActivity extends BaseActivity {
 	private RelativeLayout header;
	private TextView center_title;
	/**
	 * Guards the one-time load in onWindowFocusChanged; DisplayUI also clears it.
	 */
	private Boolean isload = true;
	private FontAdapter fontadatper = null;
	private ListView lv_fontlist = null;
	/**
	 * True from the start of a download until it completes, fails or cannot be queued; while set,
	 * a second download is refused.
	 */
	private Boolean isbusydownload = false;
	/**
	 * Row of the running download; the download callbacks redraw this row, not the position passed
	 * to them.
	 */
	private Integer currentdownloadpos = 0;
    @Override
    public void initParam(Bundle parms) {
		isSetStatusBar = true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_fontmanage;
    }

    @Override
    public void dealLogicBeforeInitUI() {

    }

    @Override
	public void InitUI() {
        header=(RelativeLayout) findViewById(R.id.header);
        center_title=(TextView)findViewById(R.id.center_title);
        lv_fontlist=(ListView)findViewById(R.id.list);
	}

	/**
	 * Uses the locally cached list when it has entries, otherwise fetches the list in a background
	 * task; both paths post message 10000019 so the list is shown on the handler's thread. A null
	 * result or null data from the service shows nothing.
	 */
	@Override
	public void InitData() {
		center_title.setText(getResources().getString(R.string.activity_fontmanage_title));
		//cache
		List<FontItem> list = LocalData.getInstance(this).GetFontItemList(FontManageActivity.this);
		if(list!=null && list.size()>0){
			Message msg = new Message();
			msg.what = 10000019;
			msg.obj = list;
			callback.sendMessage(msg);
		}
		else {
			new AsyncTask<Object, Object, ListObjectParsing<FontItem>>(){
				@Override
				protected void onPostExecute(ListObjectParsing<FontItem> listobj) {
					super.onPostExecute(listobj);
					if(listobj!=null && listobj.getData()!=null){
						Message msg = new Message();
						msg.what = 10000019;
						msg.obj = listobj.getData();
						callback.sendMessage(msg);
					}
				}
				@Override
				protected ListObjectParsing<FontItem> doInBackground(Object... params) {
					ListObjectParsing<FontItem> obj= UserDataService.GetFontList(FontManageActivity.this);
					return obj;
				}
			}.execute();
		}
	}

	@Override
	public void InitListener() {
		header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Saves the selected font before teardown: row 0 is the system-default entry added by
	 * DisplayUI and is stored as "mobiledefault", any other in-use row as its font name; only the
	 * first in-use row counts.
	 */
	@Override
	protected void onDestroy() {
		if(fontadatper!=null){
			List<FontItem> list = fontadatper.GetDataList();
			if(list!=null && list.size()>0){
				for(int i=0;i<list.size();i++){
					if(list.get(i).getInUse()){
						String fontpath = "mobiledefault";
						if(i>0)
							fontpath = list.get(i).getFontName();

						Config.getInstance().setTypefacePath(fontpath);
						sendBroadcast(new Intent("android.intent.action.read_updatereadsetting"));
						break;
					}
				}
			}
		}
		super.onDestroy();
	}

	/**
	 * Created with the activity on the main thread, so list display and button handling run there;
	 * 10000501 carries a row index for FontButtonClick.
	 */
	private Handler callback = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 10000019:{
					List<FontItem> outlist = (List<FontItem>) msg.obj;
					DisplayUI(outlist);
				}
				break;
				case 10000501:{
					Integer pos = (Integer) msg.obj;
					FontButtonClick(pos);
				}
				break;
			}
		}
	};

	/**
	 * Rebuilds the rows: the fetched list is saved to the local cache, and then the default entry
	 * is inserted at index 0. Entries with a URL whose name resolves inside the font folder get
	 * hasDown when the file exists and inUse when the name matches the stored typeface path;
	 * entries without a URL keep their values as received.
	 */
	private void DisplayUI(List<FontItem> outlist){
		isload = false;
		if(outlist==null)
			outlist = new ArrayList<FontItem>();

		LocalData.getInstance(this).SetFontItemList(this,outlist);

		FontItem item = new FontItem();
		item.setDisplayName("系统默认");
		item.setHasDown(true);
		String typefacepath = Config.getInstance().getTypefacePath();
		// An empty or "mobiledefault" stored path marks the default entry active.
		if(typefacepath.equalsIgnoreCase("") || typefacepath.equalsIgnoreCase("mobiledefault"))
			item.setInUse(true);

		for (FontItem fontItem : outlist) {
			if(StringUtils.isNotNull(fontItem.getFontUrl())){
				if(!isInFontFolder(FileUtils.GetAppFold(this)+"font/", fontItem.getFontName()))
					continue;
				String filepath = FileUtils.GetAppFold(this)+"font/"+ fontItem.getFontName();
				File file = new File(filepath);
				if(file.exists())
					fontItem.setHasDown(true);
				if(fontItem.getFontName().equalsIgnoreCase(typefacepath))
					fontItem.setInUse(true);
			}
		}
		outlist.add(0,item);

		if(fontadatper==null){
			fontadatper = new FontAdapter(FontManageActivity.this,lv_fontlist,callback);
			fontadatper.SetDataList(outlist);
			lv_fontlist.setAdapter(fontadatper);
		}
		else
		{
			fontadatper.SetDataList(outlist);
			fontadatper.notifyDataSetChanged();
		}
	}

	/**
	 * Redraws one row's button for a download state: 10000401 clears hasDown and shows the
	 * percentage, 10000403 clears hasDown and shows the start-download label, 10000404 sets
	 * hasDown and shows the use label. Any other state only resets the button background.
	 */
	private void UpdateDownloadProgress(int pos,int status,int progress){
		if(fontadatper==null)
			CustomToAst.ShowToast(this,"尚未设置数据，请稍后");
		else {
			FontItem item = (FontItem) fontadatper.getItem(pos);
			if(item==null)
				CustomToAst.ShowToast(this,"数据出错，请稍后再试");
			else {
				FontAdapter.ViewHolder holder = fontadatper.getItemViewHolder(pos);
				holder.fontactionbtn.setBackgroundResource(R.drawable.clickbtn_style1_selector);
				switch (status){
					case 10000401:{
						item.setHasDown(false);
						holder.fontactionbtn.setText("正在下载 "+String.valueOf(progress)+"%");
					}
					break;
					case 10000403:{
						item.setHasDown(false);
						holder.fontactionbtn.setText("开始下载");
					}
					break;
					case 10000404:{
						item.setHasDown(true);
						holder.fontactionbtn.setText("点击使用");
					}
					break;
				}
			}
		}
	}

	/**
	 * Handles a tap on a row's button. An active row is ignored. A downloaded row becomes the only
	 * active one and its full file path goes to Config. Otherwise a download starts only if none
	 * is running, the network is up and the file name taken from the URL stays inside the font
	 * folder.
	 */
	private void FontButtonClick(int pos){
		Uri destinationUri;
		Uri downloadUri;
		final FontItem item;
		if(fontadatper==null) {
			CustomToAst.ShowToast(this, "尚未设置数据，请稍后");
			return;
		}

		item = (FontItem) fontadatper.getItem(pos);
		if(item==null) {
			CustomToAst.ShowToast(this, "数据出错，请稍后再试");
			return;
		}

		if(item.getInUse()) {
			return;
		}

		// Row 0 is the default entry, so this name check applies only to the other rows.
		if(pos>0 && !isInFontFolder(FileUtils.GetAppFold(this) + "font/", item.getFontName())) {
			CustomToAst.ShowToast(this, "数据出错，请稍后再试");
			return;
		}

		if(item.getHasDown()){
			List<FontItem> list = fontadatper.GetDataList();
			// Each other active row is reset to the downloaded label and the normal style before
			// this row is marked.
			for(int i=0;i<list.size();i++){
				if(list.get(i).getInUse()){
					list.get(i).setInUse(false);
					FontAdapter.ViewHolder holder = fontadatper.getItemViewHolder(i);
					holder.fontactionbtn.setText("已经下载");
					holder.fontactionbtn.setBackgroundResource(R.drawable.clickbtn_style1_selector);
				}
			}
			item.setInUse(true);
			FontAdapter.ViewHolder holder = fontadatper.getItemViewHolder(pos);
			String filepath = FileUtils.GetAppFold(this)+"font/"+item.getFontName();
			Config.getInstance().setTypefacePath(filepath);
			holder.fontactionbtn.setText("正在使用");
			holder.fontactionbtn.setBackgroundResource(R.drawable.clickbtn_style4_selector);
		}
		else
		{
			if(isbusydownload){
				CustomToAst.ShowToast(this,"正在下载中，请稍后再操作");
				return;
			}

			if(!NetStatus.isNetworkAvailable(this)){
				CustomToAst.ShowToast(this,"没有连接到网络或者网络信号不好，请稍后再试");
				return;
			}
			if(!isInFontFolder(FileUtils.GetAppFold(this) + "font/", LeDuUtil.getURLFileName2(item.getFontUrl()))){
				CustomToAst.ShowToast(this, "数据出错，请稍后再试");
				return;
			}
			isbusydownload = true;
			currentdownloadpos = pos;
			//发起下载
			downloadUri = Uri.parse(item.getFontUrl());
			// The zip is saved under the file name taken from the URL, while success is later
			// judged by the extracted file named by getFontName.
			destinationUri = Uri.parse(FileUtils.GetAppFold(this) + "font/" + LeDuUtil.getURLFileName2(item.getFontUrl()));
			// High priority, with two retries spaced 5000 ms apart.
			DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
					.setDestinationURI(destinationUri)
					.setPriority(DownloadRequest.Priority.HIGH)
					.setRetryAttempts(2)
					.setRetryWaitInterval(TimeUnit.SECONDS.toMillis(5))
					.setDownloadListener(new DownloadStatusListener() {

						@Override
						public void onDownloadComplete(int id, String guid, final String folder) {
							// Unzips into the font folder and deletes the archive; a zip or IO
							// error is only printed, and the file check below then reports failure
							// if nothing was extracted.
							try {
								File zipfile = new File(destinationUri.getPath());
								ZipUtils.upZipFile(zipfile,FileUtils.GetAppFold(FontManageActivity.this) + "font/");
								zipfile.delete();

							} catch (ZipException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							File isdown = new File(FileUtils.GetAppFold(FontManageActivity.this) + "font/"+item.getFontName());
							if(isdown.exists()) {
								UpdateDownloadProgress(currentdownloadpos, 10000404, 0);
								isbusydownload = false;
								CustomToAst.ShowToast(FontManageActivity.this, "下载字体完成，可以设置字体");
							}
							else
							{
								UpdateDownloadProgress(currentdownloadpos, 10000403, 0);
								isbusydownload = false;
								CustomToAst.ShowToast(FontManageActivity.this, "下载字体失败了，请稍后再试");
							}

						}

						@Override
						public void onDownloadFailed(int id, String guid, int errorCode, String errorMessage) {
							UpdateDownloadProgress(currentdownloadpos, 10000403, 0);
							isbusydownload = false;
							CustomToAst.ShowToast(FontManageActivity.this, "下载字体失败了，请稍后再试");
						}

						@Override
						public void onProgress(int id, String guid, long totalBytes, long downlaodedBytes, int progress) {
							UpdateDownloadProgress(currentdownloadpos, 10000401, progress);
						}
					});

			// A positive id from add means the request was queued; otherwise the busy flag is
			// cleared so another tap can start a download.
			ThinDownloadManager downloadManager = new ThinDownloadManager();
			downloadManager.cancelAll();
			if (downloadManager.add(downloadRequest) > 0) {
				CustomToAst.ShowToast(this, "开始下载字体，请稍后");
			}
			else
			{
				CustomToAst.ShowToast(this, "无法开始下载字体，请等待");
				isbusydownload = false;
			}
		}
	}

	/**
	 * Canonicalises both paths and accepts the name only if it resolves strictly below the folder;
	 * e.g. with folder /app/font, "a.ttf" gives /app/font/a.ttf and passes, while "../a.ttf" gives
	 * /app/a.ttf and fails. Null, empty or unresolvable names return false.
	 */
	private static boolean isInFontFolder(String folder, String name) {
		if (name == null || name.length() == 0)
			return false;
		try {
			File base = new File(folder).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Loads the list the first time the window gains focus; isload then stays false.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isload){
			isload = false;
			InitData();
		}
	}
}
