/*
 * Static wrappers for two page endpoints on the application's GetSCApi base. Each one forwards the
 * caller's query string unchanged as the operation parameters. It picks the request flag from that
 * string: cache=false (case-insensitive) gives true, anything else gives false. The result is
 * empty when offline and null on any exception, as in the other data services.
 */
package com.ralbezo.core.booklib.webservice;

import android.content.Context;

import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.sc.IndexData;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.SignUtils;

import java.util.HashMap;

public class SCDataService {


    /*
	接口名称： commonpage
	功能说明： 公用静态页

	参数名称：   uri
     */
    public static ObjectParsing<IndexData> GetCommonPage(Context ctx,String uri)
    {
        ObjectParsing<IndexData> result = new ObjectParsing<IndexData>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx)) {
                CustumApplication appcontext = (CustumApplication) ctx.getApplicationContext();
                // The whole uri, including any cache key, is sent as the parameters.
                String oppara=uri;
                String requesturl ="";
                // LeDuUtil.GetPara splits the string on "&". For example, "id=5&cache=false"
                // selects the true flag, while "id=5" or "cache=true" selects false.
                HashMap<String, String> params=LeDuUtil.GetPara(uri,"&");
                if(params.containsKey("cache")&&params.get("cache").equalsIgnoreCase("false"))
                {
                    requesturl =SignUtils.GetRequestUrl(ctx, true, appcontext.GetSCApi(ctx), "commonpage", oppara);
                }
                else
                {
                    requesturl =SignUtils.GetRequestUrl(ctx, false, appcontext.GetSCApi(ctx), "commonpage", oppara);
                }

                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, IndexData.class);
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }
    /*
	接口名称：tablist
	功能说明： 首页tab页面列表获取

	参数名称：  currui
     */
    public static ObjectParsing<IndexData> GetTabList(Context ctx, String currui)
    {
        ObjectParsing<IndexData> result = new ObjectParsing<IndexData>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx))
            {
                CustumApplication appcontext = (CustumApplication) ctx.getApplicationContext();
                // The caller's currui is sent unchanged as the parameters.
                String oppara = currui;
                String requesturl ="";
                // This uses the same cache=false rule as GetCommonPage to choose the flag passed
                // to GetRequestUrl.
                HashMap<String, String> params=LeDuUtil.GetPara(currui,"&");
                if(params.containsKey("cache")&&params.get("cache").equalsIgnoreCase("false"))
                {
                    requesturl =SignUtils.GetRequestUrl(ctx, true, appcontext.GetSCApi(ctx), "tablist", oppara);
                }
                else
                {
                    requesturl =SignUtils.GetRequestUrl(ctx, false, appcontext.GetSCApi(ctx), "tablist", oppara);
                }

                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, IndexData.class);
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }
}
