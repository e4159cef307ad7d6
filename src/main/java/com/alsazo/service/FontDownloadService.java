/*
 * Runs the app's background start-up downloads: each onStart call goes through DataService, which
 * starts separate threads that fetch the default font, online settings, the splash page, listed
 * pictures and the default banner list. The threads share the service context ctx, set in
 * onCreate, and the application object. The font thread sets fontfold before it starts
 * DownloadThread, which reads that field. Pictures go through PicDownloadThread, which uses
 * isInsideFold to keep each target file inside the app folder. Results go to LocalData,
 * application setters and an IndexDataCache, and most failures are caught inside the threads.
 */
package com.alsazo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.alsazo.base.CustumApplication;
import com.alsazo.cache.IndexDataCache;
import com.alsazo.db.LocalData;
import com.alsazo.entity.AppItemInfo;
import com.alsazo.entity.DownloadPicInfo;
import com.alsazo.entity.OnLineSetting;
import com.alsazo.entity.SplashInfo;
import com.alsazo.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.download.SimpleDownload;
import com.ralbezo.core.booklib.utility.file.ZipUtils;
import com.alsazo.webservice.PushDataService;
import com.alsazo.webservice.UserDataService;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipException;

// 服务下载字体/////////////////////////////////////////////////////////////////////////
public class FontDownloadService extends Service {
	private Context ctx;
	private Boolean netstatus=false;
	private String fontfold="";
	/**
	 * Name of the font file whose presence in fontfold decides whether the font zip is downloaded.
	 */
	private String defaultfont="ycqh.ttf";
	private CustumApplication application=null;
	@Override
	public void onCreate() {

		super.onCreate();
		ctx=this;
		application=(CustumApplication) getApplicationContext();

	}

	@Override
	public IBinder onBind(Intent arg0) {

		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Every start runs DataService again, so each start launches the whole set of download
		// threads anew.
		application=(CustumApplication) getApplicationContext();

		DataService();
	}

	// 下载数据
	private void DataService() {

		try {
			Thread dataThread = new Thread(new Runnable() {
				public void run() {
					// The font check needs mounted external storage; otherwise no folder is
					// created and nothing is downloaded.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// 下载字体
						fontfold=LeDuUtil.GetAppFold(ctx)+"font/";
						File f=new File(fontfold);
						if(!f.exists())
						{
							f.mkdirs();
						}
						
						String defaultfontfile=fontfold+defaultfont;
						File fontfile=new File(defaultfontfile);
						// Only a missing ttf triggers the download, so once ycqh.ttf exists in
						// fontfold later starts skip it.
						if(!fontfile.exists())
						{
							
							// This runs after fontfold is assigned above, because DownloadThread
							// builds its download and unzip paths from that field.
							new DownloadThread().start();
						}
						
						
					}
				}
			});
			dataThread.start();//下载字体
			

			//缓存配置信息
			Thread onlinesettingThread = new Thread(new Runnable() {

				public void run() {
					try {
						if (NetStatus.isNetworkAvailable(ctx)) {
							List<OnLineSetting> setlist=UserDataService.getOnLineSettings(ctx);
							// A null or empty settings list leaves every stored setting unchanged.
							if(setlist!=null&&setlist.size()!=0)
							{
								//发现显示
								String showdis=OnLineSetting.GetOnLineSettingValue(setlist,"showdiscover");
								// showdiscover is only overwritten when its value is non-empty;
								// the other keys below are written even when their value is empty.
								if(!showdis.equalsIgnoreCase(""))
								{
									LocalData.getInstance(ctx).setShowDiscover(LeDuUtil.getBoolValue(showdis, false));
								}
								//取消顺序阅读确认
								application.setPaycancelconfirm(LeDuUtil.getBoolValue(OnLineSetting.GetOnLineSettingValue(setlist,"paycancelconfirm"),true));
								
								//顺序阅读
								application.setChangdutext(OnLineSetting.GetOnLineSettingValue(setlist,"changdutext"));
								
								application.setGiftpaytext(OnLineSetting.GetOnLineSettingValue(setlist,"giftpaytext"));
								application.setNewUserGiftText(OnLineSetting.GetOnLineSettingValue(setlist,"newusergifttext"));
								// A missing or non-numeric value leaves the push chapter as it is.
								application.setPushCPChapter(OnLineSetting.GetOnLineSettingValue(setlist,"pushcpchapter",application.getPushCPChapter()));
								application.setBookshelfTab2Text(OnLineSetting.GetOnLineSettingValue(setlist,"bookshelftab2"));
								//tab页
								LocalData.getInstance(ctx).SetStringData("tabstr",OnLineSetting.GetOnLineSettingValue(setlist,"tabstr"));
								
								LocalData.getInstance(ctx).SetStringData("discovertype",OnLineSetting.GetOnLineSettingValue(setlist,"discovertype"));
								// The three-argument form takes a typed default, here 0 for
								// bannerchangetype, false for showbanner and 2 for commonpaytype.
								application.GetSettingInt().SetSettingValue(ctx, "bannerchangetype", OnLineSetting.GetOnLineSettingValue(setlist,"bannerchangetype",0)); 
								application.GetSettingBool().SetSettingValue(ctx, "showbanner", OnLineSetting.GetOnLineSettingValue(setlist,"showbanner",false));
								//充值方式
								application.GetSettingInt().SetSettingValue(ctx, "commonpaytype", OnLineSetting.GetOnLineSettingValue(setlist,"commonpaytype",2));
							}
						}
					} catch (Exception e) {

						e.printStackTrace();

					}
				}

			});
			onlinesettingThread.start();//下载在线配置信息
			
			try {
			Thread splashThread = new Thread(new Runnable() {

				public void run() {
					
						if (NetStatus.isNetworkAvailable(ctx)) {
							// Splash info is stored only when the service returns one, so the
							// previously stored splash stays otherwise.
							SplashInfo splash=UserDataService.GetSplashInfo(ctx);
							if(splash!=null)
							{
								
								LocalData.getInstance(ctx).SetSplashInfo(splash);
							}
						}
					

				}
			});
			splashThread.start();//下载启动页
			} 
			catch (Exception ex) {

				ex.printStackTrace();

			}
			
			try {
			Thread downpicThread = new Thread(new Runnable() {

				public void run() {
					if (NetStatus.isNetworkAvailable(ctx)) {
						List<DownloadPicInfo> list=UserDataService.GetUserDownloadPicInfo(ctx);
						if(list!=null&&list.size()!=0)
						{
							for(DownloadPicInfo item:list)
							{
								try
								{
									// Must-download items start at once on any network; the rest
									// need both an active WiFi connection and the
									// downloadpiconwifi setting.
									if(item.getMustdown())//必须要下载的
									{
										new PicDownloadThread(item).start();																		
									}
									else{									
										if(NetStatus.isWiFiActive(ctx))
										{
											//需要WIFI才下载
											if(application.getDownloadpiconwifi())
											{
												new PicDownloadThread(item).start();
												
											}
										}
											
									}
								}
								catch(Exception ex)
								{
									// A failure on one item moves on to the next, so one bad entry
									// does not stop the others.
									continue;
								}
							}
						}
					}
				}
			});
			downpicThread.start();//下载图片
			}
			catch (Exception ex) {

				ex.printStackTrace();

			}
			
		} catch (Exception e) {
			// Returning here skips the banner thread below, so it only starts when the setup above
			// did not throw.
			e.printStackTrace();
			return;
		}
		
		try
		{
			Thread fixedPushBookThread = new Thread(new Runnable() {

				public void run() {
					
					 // Unlike the other threads this one checks no network state; a null result
					 // leaves the cached banner list unchanged.
					 List<AppItemInfo> froceBookList=PushDataService.GetBannerDefaultList(ctx);
					 if(froceBookList!=null)
					  {//存入本地
						 IndexDataCache<List<AppItemInfo>> pushlistcache=new IndexDataCache<List<AppItemInfo>>(ctx,"push");
						 pushlistcache.CacheIndexData("banner", "bannerdefault", froceBookList, true);
					  }
				}
			});
			fixedPushBookThread.start();//获取默认横幅列表
		}
		catch (Exception ex) {
			
		}

	}
	//下载默认字体
	public class DownloadThread extends Thread
	{
	   public void run()
	   {
		   if(NetStatus.isNetworkAvailable(ctx))
		   {
				SimpleDownload down=new SimpleDownload();
			    Boolean isok=false;
			   try
			   {
				   // The zip is saved into fontfold as ycqh.zip; if downFile throws, isok stays
				   // false and unzipping is skipped.
				   isok=down.downFile(application.GetDefaultFontUrl(), fontfold, "ycqh.zip");
			   }
			   catch(Exception ex)
			   {
				   ex.printStackTrace();
			   }
			   // The archive is extracted into the same fontfold only when the download reported
			   // success and the zip file exists.
			   if(isok&&new File(fontfold+"ycqh.zip").exists())
			   {
				   try {
					ZipUtils.upZipFile(new File(fontfold+"ycqh.zip"), fontfold);
				} catch (ZipException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			   }		   		   
		   }
	   }
	}
	
	/**
	 * Returns true only when the resolved path of file lies below the resolved path of fold, with
	 * ".." and links already resolved by getCanonicalPath.
	 */
	private boolean isInsideFold(String fold, File file) throws IOException
	{
		String base=new File(fold).getCanonicalPath();
		String target=file.getCanonicalPath();
		// Appending the separator stops a sibling folder from matching: base /sd/app becomes
		// /sd/app/, so /sd/app2/x.jpg fails the check.
		String prefix=base.endsWith(File.separator)?base:base+File.separator;
		return target.startsWith(prefix);
	}
	
	private class PicDownloadThread extends Thread
	{
		private  DownloadPicInfo item=null;
		public PicDownloadThread(DownloadPicInfo mitem)
		{
			item=mitem;
		}
		public void run()
		{
			try
			{
				String appfold=LeDuUtil.GetAppFold(ctx);
				// The picture goes to appfold/picfold/filename, where both the folder and the file
				// name come from the item.
				String bizhifold=appfold+"/"+item.getPicfold()+"/";
				String path=bizhifold+LeDuUtil.getURLFileName2(item.getPicurl());
				File bizhifile=new File(path);
				// A picfold such as ../other resolves outside appfold, so the thread returns
				// without downloading.
				if(!isInsideFold(appfold, bizhifile))
				{
					return;
				}
				// An existing file is not fetched again, so each picture path is downloaded at
				// most once across starts.
				if(!bizhifile.exists())
				{
					SimpleDownload down=new SimpleDownload();
					File bizhidir=new File(bizhifold);
					bizhidir.mkdirs();
					down.downFile(item.getPicurl(),bizhifold,LeDuUtil.getURLFileName2(item.getPicurl()));
				}
			}
			catch(Exception ex)
			{
			}
		}
	}
}
