/*
 * Static wrappers for the ad endpoints. Each one checks connectivity and builds a signed URL
 * through SignUtils.GetRequestUrl from the application's ad API base, an operation name and an
 * optional query string. It then fetches the URL with HttpUtil.request_get and loads the JSON into
 * a parser object. When offline, the caller gets a fresh, unloaded parser. When any step throws,
 * the caller gets null, so both cases must be handled.
 */
package com.ralbezo.core.booklib.webservice;

import android.content.Context;

import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.ad.AppAdInfo;
import com.ralbezo.core.booklib.entity.ad.AppSettingAdInfo;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ListObjectParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.SignUtils;

public class AdDataService {
    
    
    /*
    接口名称：getrightfloatad
    功能说明： 获取右侧浮动广告
    */
    public static ObjectParsing<AppAdInfo> GetRightFloatAd(Context ctx) {
        // The parser is created before the network check, so being offline yields an empty parser
        // rather than null.
        ObjectParsing<AppAdInfo> result = new ObjectParsing<AppAdInfo>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx)) {
                CustumApplication appcontext = (CustumApplication) ctx.getApplicationContext();
                // This operation takes no parameters, so null is passed as the query string.
                String requesturl = SignUtils.GetRequestUrl(ctx, true, appcontext.GetAdApi(ctx), "getrightfloatad", null);
                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, AppAdInfo.class);
            }
        }
        catch (Exception ex)
        {
            // Exceptions from signing, fetching or parsing are all swallowed and reported only as
            // a null result.
            result = null;
        }
        return result;
    }


    /*
     接口名称：reportadclick
     功能说明：记录广告点击
      参数名称：adno  说明：广告编码
      */
    public static ListObjectParsing<BaseParsing> ReportAdClick(Context ctx, String adno) {
        ListObjectParsing<BaseParsing> result = new ListObjectParsing<BaseParsing>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx)) {

                CustumApplication appcontext = (CustumApplication)ctx.getApplicationContext();
                // adno is appended as-is, with no URL encoding.
                String oppara = "adno=" + adno;
                String requesturl = SignUtils.GetRequestUrl(ctx, true, appcontext.GetAdApi(ctx), "reportadclick", oppara);
                String json = HttpUtil.request_get(requesturl);
                // The response is loaded into a list parser typed on BaseParsing.
                result.loadjson(json, BaseParsing.class);
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }


    /*
     接口名称：getsettingad
     功能说明：获取设置广告
      参数名称：isnewver  说明：是否是新用户  true,false
      */
    public static ObjectParsing<AppSettingAdInfo> GetSettingAd(Context ctx, Boolean isnewver) {
        ObjectParsing<AppSettingAdInfo> result = new ObjectParsing<AppSettingAdInfo>();
        try {
            if (NetStatus.isNetworkAvailable(ctx)) {

                CustumApplication appcontext = (CustumApplication)ctx.getApplicationContext();
                // The query stays null unless isnewver is true. A null isnewver throws on
                // unboxing, and the method then returns null.
                String oppara = null;
                if (isnewver)
                {
                    oppara = "scene=newuser";
                }
                String requesturl =SignUtils.GetRequestUrl(ctx, true, appcontext.GetAdApi(ctx), "getsettingad", oppara);
                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, AppSettingAdInfo.class);
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }
}
