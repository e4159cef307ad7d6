/*
 * Builds signed request URLs for the app's API by joining slash-separated segments onto a base
 * URL. User ID, app key and secret come from CustumApplication; version and media code come from
 * LeDuUtil. Operation parameters always pass through Getencodeoppara, and tokens are MD5Utils
 * digests over concatenated fields; the timestamp-based ones subtract 2 from the seconds value
 * before hashing. GetOpenUserWebUrl and CheckUserWebUrl handle tokens carried as query parameters,
 * and GetSignStr joins a map into an encoded key=value string.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;

import com.ralbezo.core.booklib.base.CustumApplication;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 生成签名工具类
 */
public class SignUtils {
    public static String GetRequestUrl(Context ctx, Boolean isdynamicapi, String url, String opname,String oppara) {
        //获取application
        CustumApplication application = (CustumApplication) ctx.getApplicationContext();
        String versionid = LeDuUtil.getVersionName(ctx);
        String mediacode = LeDuUtil.getMediaCode(ctx);
        //获取userid
        String userid = String.valueOf(application.GetUserInfo(ctx).getUserID());
        //获取appkey
        String appkey = application.GetWWYAppKey(ctx);
        //获取秘匙
        String appSecret=  application.GetWWYAppSecret(ctx);

        //获取时间戳
        Long timestamp = System.currentTimeMillis() / 1000;

        String encodeoppara;
        // A null, blank or "null" oppara is replaced by the literal "blank", so this segment is
        // never empty.
        if(StringUtils.isNotNull(oppara)){
             encodeoppara = Getencodeoppara(oppara);
        }else{
             encodeoppara = Getencodeoppara("blank");
        }
        String params;
        // Dynamic calls append user ID, app key, timestamp and token, giving eight segments;
        // static calls stop after the four shared ones.
        if(isdynamicapi)
        {
          //获取token 参数
            String token = Gettoken(LeDuUtil.getMediaCode(ctx), opname, encodeoppara, versionid, timestamp, appSecret);
            params = versionid+ "/" + mediacode + "/" + opname + "/" + encodeoppara + "/" + userid + "/" + appkey + "/" + timestamp.toString() + "/" + token;
        }
        else
        {
            params = versionid+ "/" + mediacode + "/" + opname + "/" + encodeoppara;
        }
        return  GetgetUrl(url,params);
    }


    public static String GetVipRequestUrl(Context ctx, String url, String opname,String oppara) {
        String versionid = LeDuUtil.getVersionName(ctx);
        String mediacode = LeDuUtil.getMediaCode(ctx);
        String encodeoppara = "";
        // The book ID is read from the oppara query string via LeDuUtil and becomes a path
        // segment.
        String bookid=LeDuUtil.GetParaValue(LeDuUtil.GetPara(oppara,"&"),"bookid","");
        try {
            encodeoppara = Getencodeoppara(oppara);
        } catch (Exception e) {

        }
        String PrivateKey="YOUR_PRIVATE_KEY";

        String AliTime= DateUtils.getCurrentDateTimeyyyyMMddHHmm();

        // FileName equals the path appended after the time and token segments below, so the token
        // signs that request path. The token is the md5 of the private key, the minute-precision
        // time string from DateUtils and the path.
        String FileName="/api/book/"+bookid+"/"+versionid+"/"+LeDuUtil.getMediaCode(ctx)+"/"+opname+"/"+encodeoppara;

        String AliToken=MD5Utils.md5_32_lower(PrivateKey+AliTime+FileName);

        String cndurl=url+"/"+AliTime+"/"+AliToken+"/api/book/"+bookid+"/";

        String params = versionid + "/" + mediacode + "/" + opname + "/" + encodeoppara;

        return  GetgetUrl(cndurl,params);
    }




    //sign
    public static String GetgetUrl(String path, String parms) {
        return  path + parms;
    }



    /**
     * Encodes twice, so a percent sign from the first pass is itself encoded: "a=1" becomes
     * "a%3D1" and then "a%253D1". Any exception returns an empty string.
     */
    public static String Getencodeoppara(String oppara){
        String encodeoppara = "";
        try {
            encodeoppara = URLEncoder.encode(URLEncoder.encode(oppara,"UTF-8"),"UTF-8");
        } catch (Exception e) {

        }
       return encodeoppara;
    }

    public static String Gettoken(String mediacode,String opname,String oppara,String versionid,long timespan,String appSecret){
        String token="";
        try {
            // The first inner digest binds media code, operation, encoded parameters and version;
            // the second binds the timestamp minus 2. Both are wrapped with the media code and the
            // secret and hashed again. Any exception yields an empty token.
            token =MD5Utils.md5_32_lower(mediacode + MD5Utils.md5_32_lower(mediacode + opname + oppara + versionid) + MD5Utils.md5_32_lower(String.valueOf(timespan - 2)) + appSecret);
        } catch (Exception e) {

        }
        return token;
    }

    //自动登录  url跳转
    public static String GetOpenUserWebUrl(Context context, String url){
        String requestirl = "";
        try {
            CustumApplication application = (CustumApplication) context.getApplicationContext();
            String userid = String.valueOf(application.GetUserInfo(context).getUserID());
            String mediacode = LeDuUtil.getMediaCode(context);
            String versionid = LeDuUtil.getVersionName(context);
            Long timestamp = System.currentTimeMillis() / 1000;
            // The shifted timestamp and the secret are appended after the first digest rather than
            // inside it, and the whole string is hashed again for the token.
            String md5 = MD5Utils.md5_32_lower(mediacode + userid + versionid + application.GetWWYAppKey(context)) + String.valueOf(timestamp - 2) + application.GetWWYAppSecret(context);
            String token = MD5Utils.md5_32_lower(md5);
            // An existing "?" means the URL already has a query, so the parameters join with "&":
            // "page?a=1" gets "&userid=...", while "page" gets "?userid=...". Any exception
            // returns an empty string.
            if (url.contains("?")) {
                requestirl = url + "&userid=" + userid + "&mediacode=" + mediacode + "&versionid=" + versionid + "&timestamp=" + timestamp + "&wwyappkey=" + application.GetWWYAppKey(context) + "&token=" + token;
            } else {
                requestirl = url + "?userid=" + userid + "&mediacode=" + mediacode + "&versionid=" + versionid + "&timestamp=" + timestamp + "&wwyappkey=" + application.GetWWYAppKey(context) + "&token=" + token;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return  requestirl;
    }


    /// <summary>
    /// 验证自动登录 验证
    /// </summary>
    /// <param name="token"></param>
    /// <param name="timestamp"></param>
    /// <returns></returns>
    public static Boolean CheckUserWebUrl(Context context,String token,String timestamp){
        boolean isequals=false;
        try {
            CustumApplication application = (CustumApplication) context.getApplicationContext();
            // Recomputes the md5 of app key, secret and timestamp minus 2, then compares it
            // case-insensitively. A non-numeric or out-of-int-range timestamp throws in parseInt,
            // and the result is false.
            String checktoken = MD5Utils.md5_32_lower(application.GetWWYAppKey(context) + application.GetWWYAppSecret(context) + String.valueOf(Integer.parseInt(timestamp)- 2));
            if (checktoken.equalsIgnoreCase(token))
            {
                isequals=true;
            }

        } catch (Exception e) {

        }
        return  isequals;
    }

    public static String GetSignStr(Map<String, String> map){
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                stringBuffer.append(entry.getKey());
                stringBuffer.append('=');
                // Only values are URL-encoded; keys are appended as given, in the map's own
                // iteration order.
                stringBuffer.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                stringBuffer.append('&');
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        // Drops the trailing "&"; an empty map leaves nothing to drop, so the call needs at least
        // one entry.
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return stringBuffer.toString();
    }

}
