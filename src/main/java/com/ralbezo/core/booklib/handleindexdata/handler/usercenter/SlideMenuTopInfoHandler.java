/*
 * Builds the slide-menu user header from a LinksInfo item: nickname, guidance text, avatar, and an
 * optional degree icon from the "degreeimg" plus-data key. Each call first configures the shared
 * Universal Image Loader singleton and fills the avatar display options, then inflates and fills
 * the view. The header area and the nickname area share one click rule. With no network a toast is
 * shown; otherwise a user whose ID is "0" is sent to login and anyone else to the profile-update
 * screen.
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
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.utility.file.FileUtils;
import com.ralbezo.core.booklib.utility.imageloader.AuthImageDownloader;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

public class SlideMenuTopInfoHandler implements IHandleIndexData  {
	/**
	 * Set on every call from the context's application object, and read later by the click
	 * listeners to fetch the current user info.
	 */
	private CustumApplication application = null;
	/**
	 * Filled by ConfigImageLoader and null until that has run, so that call must come before the
	 * avatar load.
	 */
	private DisplayImageOptions options;
	@Override
	public String HandlerName() {

		return "v4.slidemenutopinfo";
	}

	@Override
	public View HandleIndexData(final Context ctx, final CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
		LinksInfo items = (LinksInfo)dataitem;
		// The application context must be a CustumApplication, or this cast throws
		// ClassCastException.
		this.application = (CustumApplication) ctx.getApplicationContext();
		//配置图片加载
		ConfigImageLoader(ctx);
		ImageLoader loader =new ImageLoader(ctx,true);
		View view = inflater.inflate(R.layout.part_user_androidv3centertop, null);
		ImageView user_center_head = (ImageView)view.findViewById(R.id.user_center_head);
		TextView user_center_nickname = (TextView)view.findViewById(R.id.user_center_nickname);
		TextView user_center_userinfo = (TextView)view.findViewById(R.id.user_center_userinfo);
		ImageView user_center_degreeicon= (ImageView)view.findViewById(R.id.user_center_degreeicon);
		LinearLayout head_ll = (LinearLayout) view.findViewById(R.id.head_ll);
		LinearLayout user_center_nickname_ll = (LinearLayout) view
				.findViewById(R.id.user_center_nickname_ll);
		
		//昵称
		if(StringUtils.isNotNull(items.getTagName())){
			user_center_nickname.setText(items.getTagName());
		}
		
		//头像
		if(StringUtils.isNotNull(items.getTagImage())){
			// The avatar uses the options built above, so loading, an empty URI and a failed load
			// all show the default avatar drawable.
			loader.loadImage(items.getTagImage(), user_center_head, options);
		}
		
		//引导话术
		if(StringUtils.isNotNull(items.getTagIntro())){
			user_center_userinfo.setText(items.getTagIntro());
		}
		
		//等级
		if(!items.getTagPlusData().equalsIgnoreCase("")){
			String degreeimg = LeDuUtil.GetParaValue(LeDuUtil.GetPara(items.getTagPlusData(), "&"), "degreeimg", "");
			if(!degreeimg.equalsIgnoreCase("")){
				// The degree icon is loaded without the avatar options, so it gets no
				// default-avatar placeholder.
				loader.loadImage(degreeimg, user_center_degreeicon);
			}
		}
		head_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetStatus.isNetworkAvailable(ctx)) {
					CustomToAst
							.ShowToast(
									ctx,
									"\u6ca1\u6709\u8fde\u63a5\u5230\u7f51\u7edc\u6216\u8005\u7f51\u7edc\u4fe1\u53f7\u4e0d\u597d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
					return;
				}

				// GetUserInfo is called twice. When it returns null the else branch runs, so a
				// missing user also opens the update screen rather than login.
				if (application.GetUserInfo(ctx) != null
						&& application.GetUserInfo(ctx).getUserID()
								.equalsIgnoreCase("0")) {
					helper.ShowUserLoginActivity();
				} else {
					helper.ShowUserUpdateActivity();
				}
			}
		});
		// Same network check and navigation as the header click, so tapping the nickname row
		// behaves the same way.
		user_center_nickname_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetStatus.isNetworkAvailable(ctx)) {
					CustomToAst
							.ShowToast(
									ctx,
									"\u6ca1\u6709\u8fde\u63a5\u5230\u7f51\u7edc\u6216\u8005\u7f51\u7edc\u4fe1\u53f7\u4e0d\u597d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
					return;
				}

				if (application.GetUserInfo(ctx) != null
						&& application.GetUserInfo(ctx).getUserID()
								.equalsIgnoreCase("0")) {
					helper.ShowUserLoginActivity();
				} else {
					helper.ShowUserUpdateActivity();
				}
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
		// The cache folder is created before UnlimitedDiscCache is built on it, so the disk cache
		// has a directory to write to.
		if (!new File(imagecache).exists()) {
			new File(imagecache).mkdirs();
		}
		// RGB_565 stores two bytes per pixel, half of ARGB_8888, trading alpha and colour depth
		// for memory.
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
		// Initialises the library singleton with these options as defaults and AuthImageDownloader
		// as its downloader; this runs on every HandleIndexData call.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(loaderconfig);
	}
}
