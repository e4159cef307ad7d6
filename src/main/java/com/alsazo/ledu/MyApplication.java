/*
 * Supplies the base application with this app's settings: endpoints, keys and names read from
 * string resources, the main and splash activity classes, the header handler class and fixed
 * flags. The book id and the single-book flag come from the manifest's application meta-data and
 * are re-read on every call. The third-party login, quick-login and app-id getters return null.
 * The read-page provider has no cases, so it returns null as well.
 */
package com.alsazo.ledu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alsazo.ledu.splash.SplashActivity;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.interfaces.IAppHeaderHandler;

import java.util.List;

public class MyApplication extends CustumApplication {

	/**
	 * Never reassigned here, so GetReadSex always returns "0".
	 */
	private  String readsex = "0";

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public String GetMediaCode(Context ctx) {
		return ctx.getResources().getString(R.string.mediacode);
	}

	@Override
	public Class<?> GetMainActivity(Context ctx) {
		return MainTabActivity.class;
	}
	
	@Override
	public Class<?> GetSplashActivity(Context ctx) {
		return SplashActivity.class;
	}

	/**
	 * No booktype has a case, so every call falls to default and returns null.
	 */
	@Override
	public Class<?> GetThirdReadPageProvider(Context ctx,Integer booktype) {

		Class<?> c = null;
		switch (booktype)
		{

			default:
				break;
		}
		return c;
	}

	@Override
	public Class<?> GetThirdLoginProvider(Context ctx) {
		return null;
	}

	@Override
	public void OnThirdReadActivityInit(Context ctx) {
	}


	@Override
	public String GetAppAgreement(Context ctx) {
		return getResources().getString(R.string.user_agreement);
	}


	@Override
	public String GetAppPrivate(Context ctx) {
		return ctx.getResources().getString(R.string.user_private);
	}

	@Override
	public String GetBaseUrl(Context ctx) {
		return ctx.getResources().getString(R.string.base_url);
	}

	@Override
	public boolean isopenagreement(Context ctx) {
		return true;
	}

	/**
	 * Minutes after its close mark before the floating button is offered again.
	 */
	@Override
	public int GetDragfloatMinutes(Context ctx) {
		return 5;
	}

	@Override
	public String GetReadSex(Context ctx) {
		return readsex;
	}


	@Override
	public String GetUmengKey(Context ctx) {
		return ctx.getResources().getString(R.string.umengkey);

	}

	@Override
	public String GetWWYAppKey(Context context) {
		return context.getResources().getString(R.string.wwy_appkey);
	}

	@Override
	public String GetWWYAppSecret(Context context) {
		return context.getResources().getString(R.string.wwy_appsecret);
	}

	@Override
	public String GetWWYAppPayVersion(Context context) {
		return context.getResources().getString(R.string.wwy_apppayversion);
	}

	@Override
	public Class<? extends  IAppHeaderHandler> GetAppHeaderHandler(Context ctx){
		return HeadHelp.class;
	}

	@Override
	public String GetBookId(Context ctx) {
		return getBookId(ctx);
	}
	/**
	 * MainTabActivity uses this result to choose which stored shelf-first preference to read.
	 */
	@Override
	public Boolean IsSingleBook(Context context){return isSingleBook(context);}

	@Override
	public String GetPublisher(Context context) {
		return context.getResources().getString(R.string.app_name);
	}

	@Override
	public String GetBookAPi(Context ctx) {
		return ctx.getResources().getString(R.string.BookApi);
	}

	@Override
	public String GetUserApi(Context ctx) {
		return ctx.getResources().getString(R.string.UserApi);
	}

	@Override
	public String GetSCApi(Context ctx) {
		return ctx.getResources().getString(R.string.SCApi);
	}



	@Override
	public String GetAdApi(Context ctx) {
		return ctx.getResources().getString(R.string.AdApi);
	}

	@Override
	public String GetMiPushAppId(Context ctx) {
		return ctx.getResources().getString(R.string.mipush_appid);
	}

	@Override
	public String GetMiPushKey(Context ctx) {
		return ctx.getResources().getString(R.string.mipush_appkey);
	}

	/**
	 * Returning null rather than an empty list, like the app-id getters below, leaves handling to
	 * callers in the base application.
	 */
	@Override
	public List<String> GetQuickLoginList(Context ctx) {
		return null;
	}

	@Override
	public String GetWXAppId(Context ctx) { return null; }

	@Override
	public String GetQQAppId(Context ctx) {
		return null;
	}

	@Override
	public String GetWBAppId(Context ctx) {
		return null;
	}

	@Override
	public String GetWBRedirectUrl(Context ctx) {
		return null;
	}

	@Override
	public String GetBDAppId(Context ctx) {return null; }

	@Override
	public Boolean IsSliding(Context context) {
		return false;
	}

	@Override
	public String GetPushType(Context ctx) {
		return ctx.getResources().getString(R.string.pushtype);
	}

	@Override
	public boolean HasNicknameLogin(Context ctx) {
		return true;
	}

	@Override
	public String GetAutoLoginOpenSite(Context ctx){
		return ctx.getResources().getString(R.string.autologin_opensite);
	}

	/**
	 * Reads the BOOKID meta-data entry. Any exception, such as a missing meta-data bundle, leaves
	 * the default "0". A present bundle without the key makes getString return null, and the
	 * appended empty string turns that into the text "null", so the result is never null.
	 */
	private String getBookId(Context ctx){
		String bookid = "0";
		try {
			ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			bookid = applicationInfo.metaData.getString("BOOKID");
			bookid = bookid + "";
		}
		catch (Exception e){
		}
		return bookid;
	}

	/**
	 * getBoolean yields false for a missing key. A missing meta-data bundle throws, which is
	 * caught, so the result is also false.
	 */
	private boolean isSingleBook(Context ctx){
		boolean IsSingleBook = false;

		try {
			ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			IsSingleBook = applicationInfo.metaData.getBoolean("IsSingleBook");
		}
		catch (Exception e){
		}

		return  IsSingleBook;
	}


}
