/*
 * Each public method sends one named SOAP operation through Call with op and oppara, then converts
 * the response. GetIndexData loads it into an IndexData, while GetBookList and GetLinkList load
 * each child property into a new item. Call builds the request with Token.BuildRequest, posts it
 * to the BookAPI URL with the namespace-prefixed SOAP action, and returns null when there is no
 * network or any exception occurs; every public method passes that null on.
 */
package com.alsazo.webservice;

import android.content.Context;

import com.alsazo.entity.BookInfo;
import com.alsazo.entity.sc.IndexData;
import com.alsazo.entity.sc.LinkInfo;
import com.alsazo.interfaces.ISoapObjectElement;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.utility.Token;
import com.ishugui.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 书城页面数据的 SOAP 接口(R.string.BookAPI)：页面(GetIndexData)、翻页的书籍列表(GetBookList)
 * 和链接列表(GetLinkList)。参数 op 是页面类型(commonpage、booktablist …)，oppara 是页面参数
 * (listtype=index&amp;pageindex=2 …)。网络不通或出错时返回 null。
 */
public class SCDataService {

	public static IndexData GetIndexData(Context context, String op, String oppara) {
		SoapObject so = Call(context, "GetIndexData", op, oppara);
		if (so == null) {
			return null;
		}
		IndexData data = new IndexData();
		// A load that reports failure is treated like no response.
		return data.LoadElement(so) ? data : null;
	}

	public static List<BookInfo> GetBookList(Context context, String op, String oppara) {
		SoapObject so = Call(context, "GetBookList", op, oppara);
		if (so == null) {
			return null;
		}
		List<BookInfo> list = new ArrayList<BookInfo>();
		for (int i = 0; i < so.getPropertyCount(); i++) {
			// A child that is not a SoapObject still adds an empty item, so the list length always
			// equals the property count.
			list.add(Load(new BookInfo(), so.getProperty(i)));
		}
		return list;
	}

	public static List<LinkInfo> GetLinkList(Context context, String op, String oppara) {
		SoapObject so = Call(context, "GetLinkList", op, oppara);
		if (so == null) {
			return null;
		}
		List<LinkInfo> list = new ArrayList<LinkInfo>();
		for (int i = 0; i < so.getPropertyCount(); i++) {
			list.add(Load(new LinkInfo(), so.getProperty(i)));
		}
		return list;
	}

	private static <T extends ISoapObjectElement> T Load(T item, Object obj) {
		if (obj instanceof SoapObject) {
			item.LoadElement((SoapObject) obj);
		}
		return item;
	}

	private static SoapObject Call(Context context, String opname, String op, String oppara) {
		try {
			if (!NetStatus.isNetworkAvailable(context)) {
				return null;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			// Null op or oppara are sent as empty strings.
			map.put("op", op == null ? "" : op);
			map.put("oppara", oppara == null ? "" : oppara);
			SoapObject request = Token.BuildRequest(context, opname, false, map);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context, context.getString(R.string.BookAPI));
			ht.call(context.getString(R.string.namespace) + opname, envelope);
			// A response that is not a SoapObject throws ClassCastException here, and the catch
			// below turns it into null.
			return (SoapObject) envelope.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
