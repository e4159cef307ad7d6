/*
 * Builds signed SOAP requests: BuildRequest adds the operation's parameters, the optional password
 * and client fields, then AddToken adds the user id, a timestamp and a token. The token covers
 * each property present before timespan is added, so properties added after AddToken are not
 * covered.
 */
package com.alsazo.utility;

import android.content.Context;

import com.alsazo.base.CustumApplication;
import com.alsazo.entity.UserInfo;
import com.ishugui.R;

import org.ksoap2.serialization.SoapObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * SOAP 请求的生成：操作参数加上用户、客户端信息、时间戳和校验串(token)
 */
public class Token {

	/**
	 * 生成操作 opname 的请求
	 *
	 * @param withpwd 需要验证用户的操作（购买、充值、评论等）同时带上用户密码
	 * @param map     操作参数，可为 null
	 */
	public static SoapObject BuildRequest(Context context, String opname, boolean withpwd, Map<String, Object> map) {
		SoapObject request = new SoapObject(context.getString(R.string.namespace), opname);
		if (map != null) {
			for (Map.Entry<String, Object> item : map.entrySet()) {
				// Null values are sent as empty strings, in the map's iteration order.
				request.addProperty(item.getKey(), item.getValue() == null ? "" : item.getValue());
			}
		}
		if (withpwd) {
			UserInfo user = GetUser(context);
			request.addProperty("pwd", user == null || user.getPwd() == null ? "" : user.getPwd());
		}
		request.addProperty("versionid", LeDuUtil.getVersionName(context));
		request.addProperty("imei", LeDuUtil.GetIMEI(context));
		request.addProperty("mediacode", LeDuUtil.getMediaCode(context));
		return AddToken(context, request);
	}

	/**
	 * 给请求加上用户ID、时间戳和按请求参数算出的 token
	 */
	public static SoapObject AddToken(Context context, SoapObject request) {
		UserInfo user = GetUser(context);
		// A userid set by the caller is kept; otherwise the logged-in user's id is used, or 0
		// without a user.
		if (!request.hasProperty("userid")) {
			request.addProperty("userid", user == null || user.getUserID() == null ? "0" : user.getUserID());
		}
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < request.getPropertyCount(); i++) {
			// The snapshot is taken before timespan and token are added, so neither is part of the
			// signed text; the timestamp enters separately as ts.
			map.put(request.getPropertyName(i), String.valueOf(request.getProperty(i)));
		}
		Long ts = System.currentTimeMillis();
		request.addProperty("timespan", ts.toString());
		request.addProperty("token", GenToken(context, LeDuUtil.getMediaCode(context), ts, map));
		return request;
	}

	/**
	 * token = MD5(mediacode + 按参数名排序的 key=value 串 + 时间戳)
	 */
	public static String GenToken(Context context, String mediacode, Long ts, HashMap<String, String> map) {
		StringBuilder sb = new StringBuilder(mediacode == null ? "" : mediacode);
		// TreeMap sorts by name, so the signed text does not depend on the order properties were
		// added: with a=1 and b=2 it is mediacode, then a=1&b=2&, then the timestamp.
		for (Map.Entry<String, String> item : new TreeMap<String, String>(map).entrySet()) {
			sb.append(item.getKey()).append("=").append(item.getValue()).append("&");
		}
		sb.append(ts);
		return LeDuUtil.getMD5Str(sb.toString());
	}

	private static UserInfo GetUser(Context context) {
		// Returns null when the application object is not a CustumApplication.
		if (context.getApplicationContext() instanceof CustumApplication) {
			return ((CustumApplication) context.getApplicationContext()).GetUserInfo(context);
		}
		return null;
	}
}
