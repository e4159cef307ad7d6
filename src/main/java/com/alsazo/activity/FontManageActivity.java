/*
 * Shows the list of reader fonts, downloads a chosen font archive, and records the font in use so
 * the reading screen can apply it. The list comes from the LocalData cache or, when that is empty,
 * from BookDataService on a background task, and is always handed to the main-thread handler
 * `callback`, which builds the rows in DisplayUI. Row buttons post their position back through the
 * same handler to FontButtonClick. That method either marks a downloaded font as in use or starts
 * one download at a time, with progress shown through UpdateDownloadProgress. On destroy the
 * in-use row is saved to the read settings and broadcast.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alsazo.adapter.FontAdapter;
import com.alsazo.base.CustumApplication;
import com.alsazo.db.LocalData;
import com.alsazo.entity.FontItem;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.download.thin.DownloadRequest;
import com.ralbezo.core.booklib.utility.download.thin.DownloadStatusListener;
import com.ralbezo.core.booklib.utility.download.thin.ThinDownloadManager;
import com.ralbezo.core.booklib.utility.file.ZipUtils;
import com.alsazo.webservice.BookDataService;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipException;

public class FontManageActivity extends Activity implements IActivityInterface{

	private Context ctx = null;
	private RelativeLayout header;
	/**
	 * Stays true until DisplayUI has run, so each window-focus gain before then calls InitData
	 * again.
	 */
	private Boolean isload = true;
	private FontAdapter fontadatper = null;
	private ListView lv_fontlist = null;
	
	/**
	 * Allows a single download at a time; set when a request is queued and cleared by every
	 * completion, failure or rejected add.
	 */
	private Boolean isbusydownload = false;
	
	/**
	 * 当前正在下载的字体位置
	 */
	private Integer currentdownloadpos = 0;
	
	private CustumApplication application = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fontmanage);
		ctx = this;
		application = (CustumApplication)ctx.getApplicationContext();
		((CustumApplication) getApplication()).addActivity(this);
		InitUI();
		InitListener();
	}
	
	@Override
	public void InitUI() {
		header = (RelativeLayout)findViewById(R.id.header);
		lv_fontlist = (ListView)findViewById(R.id.list);	
	}

	@Override
	public void InitData() {
		
		List<FontItem> list = LocalData.getInstance(ctx).GetFontItemList(ctx);
		if(list!=null&&list.size()>0)
		{
			Message msg = new Message();
			msg.what = 10000019;
			msg.obj = list;
			callback.sendMessage(msg);
		}
		else
		{
			new AsyncTask<Object, Object, List<FontItem>>(){
				@Override
				protected void onPostExecute(List<FontItem> result) {
					super.onPostExecute(result);					
					Message msg = new Message();
					msg.what = 10000019;
					msg.obj = result;
					callback.sendMessage(msg);
				}

				@Override
				protected List<FontItem> doInBackground(Object... params) {
					return BookDataService.GetFontList(ctx);
				}				
			}.execute();
		}
		
	}
	
	@Override
	public void InitListener() {
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FontManageActivity.this.finish();
			}
		});
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isload) {
			InitData();			
		}
	}
	
	@Override
	protected void onDestroy() {
		if(fontadatper!=null)
		{
			List<FontItem> list = fontadatper.GetDataList();
			for(int i = 0;i<list.size();i++){
				if(list.get(i).getIsInUse()){
					String fontpath = "default";
					if(i>0)
					{
						fontpath = LeDuUtil.GetAppFold(ctx)+"/font/"+LeDuUtil.getURLFileName2(list.get(i).getFontUrl().replace(".zip", ".ttf"));
					}
					application.getReadsetting().setDisplayFontPathString(fontpath);
					
			        // 通知退回阅读页面进行更新设置
			        Intent intent = new Intent("android.intent.action.read_updatereadsetting");
			        sendBroadcast(intent);
					break;
				}
			}
		}
		super.onDestroy();
	}
	
	private void DisplayUI(List<FontItem> list)
	{
		// Clearing the flag here stops later focus changes from reloading the list.
		isload = false;
		if(list==null)
		{			
			list = new ArrayList<FontItem>();			
		}
		// The fetched list is cached before the default entry is inserted at index 0 below.
		LocalData.getInstance(ctx).SetFontItemList(ctx, list);
		
		//默认字体
		FontItem item = new FontItem();
		item.setFontDisplayName("系统默认");
		item.setHasDown(true);
		
		// An empty or "default" stored path means no downloaded font is selected, so the default
		// entry starts in use.
		if(application.getReadsetting().getDisplayFontPathString().equalsIgnoreCase("")||application.getReadsetting().getDisplayFontPathString().equalsIgnoreCase("default"))
		{
			item.setIsInUse(true);
		}
		
		for(FontItem fontItem : list)
		{
			//检查本地是否存在的到；
			String fontpath = LeDuUtil.GetAppFold(ctx)+"font/"+LeDuUtil.getURLFileName2(fontItem.getFontUrl()).replace(".zip", ".ttf");
			File file = new File(fontpath);
			if(file.exists()){
				fontItem.setHasDown(true);
			}
				
			//当前正在使用
			if(LeDuUtil.getURLFileName2(fontItem.getFontUrl()).replace(".zip", ".ttf").equalsIgnoreCase(LeDuUtil.getURLFileName2(application.getReadsetting().getDisplayFontPathString()))){
				fontItem.setIsInUse(true);
			}
		}
		list.add(0, item);
		
		if(null==fontadatper){		
			// The adapter gets this handler so its row buttons can post message 10000501 with the
			// row position.
			fontadatper = new FontAdapter(ctx,lv_fontlist, callback);
			fontadatper.SetDataList(list);
			lv_fontlist.setAdapter(fontadatper);
		}
		else{
			fontadatper.SetDataList(list);
			fontadatper.notifyDataSetChanged();
		}			
	}
	
	//更新下载状态
	private void UpdateDownloadProgress(int pos,int status,int progress){
		if(null==fontadatper)
		{
			CustomToAst.ShowToast(ctx, "尚未设置数据，请稍后");
			return ;
		}
		FontItem item = (FontItem) fontadatper.getItem(pos);
		if(item==null){
			CustomToAst.ShowToast(ctx, "数据出错，请稍后再试");
			return ;
		}
		// The ViewHolder is used without a null check.
		FontAdapter.ViewHolder holder = fontadatper.getItemViewHolder(pos);
		holder.fontactionbtn.setBackgroundResource(R.drawable.clickbtn_style1_selector);
		switch (status) {
		case 10000404:// 下载完成
			item.setHasDown(true);
			holder.fontactionbtn.setText("点击使用");
			break;
		case 10000403:// 下载失败
			item.setHasDown(false);
			holder.fontactionbtn.setText("开始下载");
			break;
		case 10000401:// 下载进度更新
			item.setHasDown(false);
			holder.fontactionbtn.setText("正在下载 "+String.valueOf(progress)+"%");
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);		
	}
	
	/**
	 * Created with the no-argument constructor, so messages run on the thread that builds the
	 * activity, which is the main thread.
	 */
	public Handler callback = new Handler(){
	    public void handleMessage(Message msg) { 
	    	switch(msg.what){
			    case 10000019:
			    	DisplayUI((List<FontItem>) msg.obj);
			    	break; 
			    case 10000501:{
			    		int pos = (Integer)msg.obj;
			    		FontButtonClick(pos);
			    	}
			    	break;
			}
	    }
	};
	
	/**
	 * Does nothing when the tapped font is already in use. A downloaded font becomes the single
	 * in-use row. A missing font starts a download only if no other download is running and the
	 * network is available.
	 */
	private void FontButtonClick(int pos)
	{
		if(null==fontadatper)
		{
			CustomToAst.ShowToast(ctx, "尚未设置数据，请稍后");
			return ;
		}
		FontItem item = (FontItem) fontadatper.getItem(pos);
		if(item==null){
			CustomToAst.ShowToast(ctx, "数据出错，请稍后再试");
			return ;
		}
		
		//是不是正在使用
		if(!item.getIsInUse())
		{
			// 是不是已经下载好
			if (item.getHasDown() ) {
				//设置为正在使用
				List<FontItem> list = fontadatper.GetDataList();
				// Clears every in-use row, not just the first, before marking the tapped one. This
				// keeps at most one row in use.
				for(int i = 0;i<list.size();i++){
					if(list.get(i).getIsInUse()){
						list.get(i).setIsInUse(false);
						FontAdapter.ViewHolder holder = fontadatper.getItemViewHolder(i);
						holder.fontactionbtn.setText("已经下载");
						holder.fontactionbtn.setBackgroundResource(R.drawable.clickbtn_style1_selector);						
					}					
				}
				item.setIsInUse(true);
				FontAdapter.ViewHolder holder = fontadatper.getItemViewHolder(pos);				
				holder.fontactionbtn.setText("正在使用");
				holder.fontactionbtn.setBackgroundResource(R.drawable.clickbtn_style4_selector);
			} else {
				if(isbusydownload)
				{
					CustomToAst.ShowToast(ctx, "正在下载中，请稍后再操作");
				}
				else{
					//网络状态
					if (!NetStatus.isNetworkAvailable(ctx)) {
						CustomToAst.ShowToast(ctx, "没有连接到网络或者网络信号不好，请稍后再试");
						return;
					}
					isbusydownload = true;
					currentdownloadpos = pos;
					//开始下载
					Uri downloadUri = Uri.parse(item.getFontUrl());
			        // The download is written as the archive's own file name in the font folder.
			        // Completion later looks for the same name with ".zip" replaced by ".ttf".
			        final Uri destinationUri = Uri.parse(LeDuUtil.GetAppFold(ctx)+"font/"+LeDuUtil.getURLFileName2(item.getFontUrl()));
			        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
			                .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
			                .setRetryAttempts(2)
			                .setRetryWaitInterval(TimeUnit.SECONDS.toMillis(5))
			                .setDownloadListener(new DownloadStatusListener() {
			                    @Override
			                    public void onDownloadComplete(int id, String guid ,String localpath) {
			                    	//下载完成     先解压
			                    	File zipfile;
									try {
										zipfile = new File(destinationUri.getPath());
										// The archive is deleted only if unzipping throws nothing.
										// After a ZipException or IOException the zip stays on
										// disk and the .ttf check below decides the result.
										ZipUtils.upZipFile(zipfile, LeDuUtil.GetAppFold(ctx)+"font/");
										// 删除zip包
										File zip = new File( destinationUri.getPath());
									    zip.delete();
									} catch (ZipException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
			                    	File f = new File(destinationUri.getPath().replace(".zip", ".ttf"));    	
			                    	if(f.exists())
			                    	{
			                    		UpdateDownloadProgress(currentdownloadpos, 10000404, 0);
			                    		isbusydownload = false;
			                    		CustomToAst.ShowToast(ctx, "下载字体完成，可以设置字体");
			                    	}else{
			                    		UpdateDownloadProgress(currentdownloadpos, 10000403, 0);
			                    		isbusydownload = false;
			                    		CustomToAst.ShowToast(ctx, "下载字体失败了，请稍后再试");
			                    	}
			                    }

			                    @Override
			                    public void onDownloadFailed(int id, String guid, int errorCode,
			                            String errorMessage) {
			                    	UpdateDownloadProgress(currentdownloadpos, 10000403, 0);
			                    	isbusydownload = false;
			                    	CustomToAst.ShowToast(ctx, "下载字体失败了，请稍后再试");
			                    }

			                    @Override
			                    public void onProgress(int id, String guid, long totalBytes,
			                            long downlaodedBytes, int progress) {
			                    	//每次进度更新都会进入这个函数，开始更新界面
			                    	UpdateDownloadProgress(currentdownloadpos, 10000401, progress);
			                    }
			                });
			        ThinDownloadManager downloadManager = new  ThinDownloadManager();
			        // Each click makes a new manager and cancels all of its requests before adding
			        // the new one. An add result of zero or less means the request was not
			        // accepted, so the busy flag is released.
			        downloadManager.cancelAll();
			        if(downloadManager.add(downloadRequest) > 0){
			        	CustomToAst.ShowToast(ctx, "开始下载字体，请稍后");
			        }
			        else{
			        	CustomToAst.ShowToast(ctx, "无法开始下载字体，请等待");
			        	isbusydownload = false;
			        }			
				}	
			}
		}
	}
}
