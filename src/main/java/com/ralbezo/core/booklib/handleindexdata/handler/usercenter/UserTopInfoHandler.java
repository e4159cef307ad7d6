/*
 * Builds the "my" page header from a LinksInfo item: avatar, nickname, intro, degree icon, three
 * text pairs drawn from the first three links, and a settings button. It first configures the
 * shared Universal Image Loader singleton and the avatar display options. It then inflates the
 * layout, fills each part only when its source value is present, and forwards settings clicks to
 * the command helper.
 */
package com.ralbezo.core.booklib.handleindexdata.handler.usercenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.file.FileUtils;
import com.ralbezo.core.booklib.utility.imageloader.AuthImageDownloader;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.ralbezo.core.booklib.widget.imageview.RoundedImageView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.HashMap;

/**
 * 我的 - 顶部区域 - 展示头像、用户名、简介介绍、等级图标、以及三项数据
 *
 */
public class UserTopInfoHandler implements IHandleIndexData {

	//图片显示选项
	private DisplayImageOptions options;
	@Override
	public String HandlerName() {
		
		return "v4.userinfotopinfo";
	}

	@Override
	public View HandleIndexData(Context ctx, final CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
		
		// The cast is unchecked; callers must pass a LinksInfo, or a ClassCastException is thrown.
		LinksInfo items = (LinksInfo)dataitem;
		
		//配置图片加载
		ConfigImageLoader(ctx);
		// ConfigImageLoader must run before this point because it fills options, which the avatar
		// load below depends on.
		ImageLoader loader = new ImageLoader(ctx,true);
		View view  = inflater.inflate(R.layout.part_user_topinfo, null);
		
		//头像
		RoundedImageView head = (RoundedImageView) view.findViewById(R.id.user_center_head);
		//昵称
		TextView nickname = (TextView)view.findViewById(R.id.user_center_nickname);
		//等级图标
		ImageView degreeicon = (ImageView)view.findViewById(R.id.user_center_degreeicon);
		//简介
		TextView info = (TextView)view.findViewById(R.id.user_center_userinfo);
		
		//数据1
		TextView data1_text1 =(TextView) view.findViewById(R.id.user_center_data1_text1);
		TextView data1_text2 =(TextView) view.findViewById(R.id.user_center_data1_text2);
		
		//数据2
		TextView data2_text1 =(TextView) view.findViewById(R.id.user_center_data2_text1);
		TextView data2_text2 =(TextView) view.findViewById(R.id.user_center_data2_text2);
		
		//数据3
		TextView data3_text1 =(TextView) view.findViewById(R.id.user_center_data3_text1);
		TextView data3_text2 =(TextView) view.findViewById(R.id.user_center_data3_text2);
		
		
		//设置
		LinearLayout setting = (LinearLayout)view.findViewById(R.id.user_center_setting);
		
		//昵称
		if(StringUtils.isNotNull(items.getTagName())){
			nickname.setText(items.getTagName());
		}
		
		//头像
		if(StringUtils.isNotNull(items.getTagImage())){
			// With these options, loading, an empty URI and a failed load all show the default
			// avatar drawable.
			loader.loadImage(items.getTagImage(), head,options);
		}
		
		//等级
		if(StringUtils.isNotNull(items.getTagPlusData())){
			// Plus data is parsed as "&"-separated key/value pairs; a missing "degreeimg" key
			// yields "" and the icon is left untouched.
			HashMap<String, String> paras = LeDuUtil.GetPara(items.getTagPlusData(), "&");
			String degreeimg = LeDuUtil.GetParaValue(paras, "degreeimg", "");
			if(StringUtils.isNotNull(degreeimg)){
				loader.loadImage(degreeimg,degreeicon);
			}
		}
		
		//简介内容
		if(StringUtils.isNotNull(items.getTagIntro())){
			info.setText(items.getTagIntro());
		}
		
		//填充数据
		if(items.getTagLinks()!=null && items.getTagLinks().size()>=3){
			data1_text1.setText(items.getTagLinks().get(0).getLinkIntro());
			data1_text2.setText(items.getTagLinks().get(0).getLinkTitle());
			
			data2_text1.setText(items.getTagLinks().get(1).getLinkIntro());
			data2_text2.setText(items.getTagLinks().get(1).getLinkTitle());
			
			data3_text1.setText(items.getTagLinks().get(2).getLinkIntro());
			data3_text2.setText(items.getTagLinks().get(2).getLinkTitle());
		}
		
		//设置跳转动作
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click is forwarded as a BookShelfTopRecom carrying "tosetting", and the
				// helper's HandleOp decides what that operation does.
				helper.HandleOp(new BookShelfTopRecom("tosetting"));
			}
		});
		
		return view;
	}
	
	/**
	 * 配置图片加载器
	 * @param ctx
	 */
	private void ConfigImageLoader(Context ctx) {
		// 创建默认的ImageLoader配置参数
		String imagecache = FileUtils.GetAppFold(ctx)
				+ "imagecache";
		// Creates the cache folder before the disk cache is pointed at it.
		if (!new File(imagecache).exists()) {
			new File(imagecache).mkdirs();
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.user_login_defaultavatar)
				.showImageForEmptyUri(R.mipmap.user_login_defaultavatar)
				.showImageOnFail(R.mipmap.user_login_defaultavatar)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

		ImageLoaderConfiguration loaderconfig = new ImageLoaderConfiguration.Builder(
				ctx)
				.diskCache(new UnlimitedDiscCache(new File(imagecache)))
				.imageDownloader(
						new AuthImageDownloader(ctx))
				.defaultDisplayImageOptions(options).build();
		// Re-initialises the library singleton on every call, with these options as defaults and
		// AuthImageDownloader fetching the images.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(loaderconfig);
	}

}
