/*
 * Wraps calls to a SOAP book web service and maps the replies onto the app's entity classes. Each
 * method puts its request fields into a map and passes the map, with an operation name, to
 * Token.BuildRequest. It wraps the request in a SOAP 1.1 envelope with dotNet set and sends it
 * through the transport that HttpUtil.getHttpTransportSE returns for the BookAPI string resource,
 * using a SOAPAction of namespace plus operation name. It then reads either envelope.getResponse()
 * or the first property of bodyIn, and the matching entity's LoadElement parses it, except for the
 * chapter title lists, which are parsed as JSON. Failure handling differs by method: some return
 * null, some return an empty list or a blank or partly loaded object, and several check NetStatus
 * before sending.
 */
package com.alsazo.webservice;

import android.content.Context;

import com.alsazo.base.CustumApplication;
import com.alsazo.entity.ActionResult;
import com.alsazo.entity.BookBuyPriceInfo;
import com.alsazo.entity.BookBuyResult;
import com.alsazo.entity.BookDownloadInfo;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.entity.Chapter;
import com.alsazo.entity.ChapterBatchBuyResult;
import com.alsazo.entity.ChapterBuyPriceInfo;
import com.alsazo.entity.FontItem;
import com.alsazo.entity.SearchKeyWords;
import com.alsazo.entity.SearchResult;
import com.alsazo.entity.UserLuckInfo;
import com.alsazo.entity.UserLuckResult;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.utility.SettingValue;
import com.alsazo.utility.Token;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * No fields are declared, so the static methods share no state. Each call builds its own request,
 * envelope and transport, and calls can be made in any order.
 */
public class BookDataService {
	/**
	 * 接口-获取用户相关推荐.
	 * @param context
	 * @param cnt
	 * @return
	 */
	@SuppressWarnings("unused")
	public static List<BookInfo> getUserRecommendBookList(Context context,String cnt) {
		// The cnt string is sent unchanged as the "cnt" field, and each child object of the reply
		// becomes one BookInfo, in reply order. Any failure, even one partway through the loop,
		// returns null rather than a partial list, because the catch reassigns the variable.
		List<BookInfo> newestLilst;
		try {
			Map<String, Object> propertys = new HashMap<String, Object>();
			propertys.put("cnt", cnt);
			SoapObject request = Token.BuildRequest(context,"GetUserRecommendBook",false,propertys);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));
			// Here and in getHotSearch the SOAPAction prefix comes from
			// CustumApplication.GetNameSpace() rather than the namespace string resource. The
			// context's application object must therefore be a CustumApplication, or the cast
			// throws and the method returns null.
			CustumApplication application=(CustumApplication)context.getApplicationContext();
			ht.call(application.GetNameSpace()+"GetUserRecommendBook", envelope);
			// The cast requires the reply content to be a SoapObject; if it is not, the
			// ClassCastException is caught and the method returns null. A reply with zero children
			// gives an empty list, not null.
			SoapObject so = (SoapObject) envelope.getResponse();
			int size=so.getPropertyCount();  		
			newestLilst = new ArrayList<BookInfo>();		
			for (int i = 0; i < size; i++) {
				SoapObject obj = (SoapObject) so.getProperty(i);
				BookInfo book = new BookInfo();
				book.LoadElement(obj);				
				newestLilst.add(book);
			}
		} catch (Exception e) {
			e.printStackTrace();
			newestLilst = null;
		}

		return newestLilst;
	}
	
	/**
	 * 获取搜索关键词接口
	 * @param context
	 * @return
	 */
	public static SearchKeyWords getHotSearch(Context context) {
		// Sends GetHotSearch with a null field map and loads the whole response into a single
		// SearchKeyWords, not one object per child. Any exception returns null.
		SearchKeyWords skw;
		try {
			SoapObject request = Token.BuildRequest(context,"GetHotSearch",false,null);
				
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));
			CustumApplication application=(CustumApplication)context.getApplicationContext();
			ht.call(application.GetNameSpace()+"GetHotSearch", envelope);
			SoapObject so = (SoapObject) envelope.getResponse();
			skw=new SearchKeyWords();
			skw.LoadElement(so);
		} catch (Exception e) {
			e.printStackTrace();
			skw = null;
		}

		return skw;
	}
	
	/**
	 * 搜索书籍
	 * @param context
	 * @param keyWorlds
	 * @param pageindex
	 * @param pagesize
	 * @return
	 */
	public static SearchResult getSearch(Context context,String keyWorlds, int pageindex, int pagesize) {
		// keyWorlds must be non-null, because trim() and the request and transport setup run
		// outside the try. An exception there reaches the caller instead of becoming null. The
		// keyword is trimmed, so "  novel " is sent as "novel", while pageindex and pagesize pass
		// through unchanged.
		Map<String, Object> propertys = new HashMap<String, Object>();
		propertys.put("keyword", keyWorlds.trim());
		propertys.put("pageindex", pageindex);
		propertys.put("pagesize", pagesize);
		
		SoapObject request = Token.BuildRequest(context,"GetBookSearch",false,propertys);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));

		SearchResult result;
		
		try {
			// From this point on, a transport or parse failure returns null.
			ht.call(context.getString((R.string.namespace)) + "GetBookSearch", envelope);
			SoapObject so = (SoapObject) envelope.getResponse();
			result =new SearchResult();
			result.LoadElement(so);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	
	}
	
	/**
	 * 接口-获取章节阅读信息.
	 * @param context
	 * @param bookid
	 * @param chapterid
	 * @return
	 */
	@SuppressWarnings("unused")
	public static Chapter getBookChapterInfo(Context context,String bookid,String chapterid,int mode) {
		// When NetStatus reports no network, the method returns null before building a request, so
		// offline and a failed call give the same result.
		if(!NetStatus.isNetworkAvailable(context))
		{
			return null;
		}
		Chapter chapter;
		Map<String, Object> propertys = new HashMap<String, Object>();
		propertys.put("bookid", bookid);
		propertys.put("chapterid", chapterid);
		// mode is sent as an int, while both ids are sent as the strings given.
		propertys.put("mode",mode);
		SoapObject request = Token.BuildRequest(context,"GetBookChapterInfo",false,propertys);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));
		
		try {
			ht.call(
					context.getString((R.string.namespace))
							+ "GetBookChapterInfo", envelope);
			SoapObject so = (SoapObject) envelope.getResponse();
			int Property = so.getPropertyCount();
			chapter=new Chapter();
			chapter.LoadElement(so);
			// This runs after LoadElement, so the requested bookid replaces any book id that
			// LoadElement set.
			chapter.setBookid(bookid);
		} catch (Exception e) {
			e.printStackTrace();
			chapter = null;
		}

		return chapter;
	}
	
	/**
	 * 接口-提交用户阅读书籍信息.
	 * @param context
	 * @param booktype
	 * @param bookid
	 * @param chapterid
	 * @return
	 */
	public static ActionResult ReportBookChapterRead(Context context, int booktype, String bookid, String chapterid) {
		// The ActionResult is created before the try, so any failure returns that blank object, or
		// one LoadElement only partly filled. The method never returns null, and exceptions are
		// discarded without logging.
		ActionResult aResult = new ActionResult();
		try
		{
			Map<String, Object> propertys = new HashMap<String, Object>();
			propertys.put("booktype", booktype);
			propertys.put("bookid", bookid);
			propertys.put("chapterid", chapterid);
			SoapObject request = Token.BuildRequest(context,"ReportBookChapterRead2",false,propertys);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));	
			ht.call(context.getString((R.string.namespace))+ "ReportBookChapterRead2", envelope);
			// Reads the first property of the raw bodyIn object instead of calling getResponse().
			// A reply with no properties throws here, and the empty catch absorbs it.
			SoapObject so1 = (SoapObject)((SoapObject) envelope.bodyIn).getProperty(0);
			aResult.LoadElement(so1);
		}
		catch(Exception e)
		{
			
		}
		return aResult;
	}
	
	/**
	 * 接口-获取用户购买书籍的下载信息.
	 * @param context
	 * @param bookid
	 * @param buytype
	 * @return
	 */
	public static ActionResult  GetUserBuyBookDownload(Context context, String bookid, String buytype) {
		// Follows the same pattern as ReportBookChapterRead: buytype is sent as the given string,
		// and a failure leaves the caller with the blank or partly loaded ActionResult created
		// here.
		ActionResult aResult = new ActionResult();
		try
		{
			Map<String, Object> propertys = new HashMap<String, Object>();
			propertys.put("bookid", bookid);
			propertys.put("buytype", buytype);
			
			SoapObject request = Token.BuildRequest(context,"GetUserBuyBookDownload",false,propertys);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));	
			ht.call(context.getString((R.string.namespace))+ "GetUserBuyBookDownload", envelope);
			SoapObject so1 = (SoapObject)((SoapObject) envelope.bodyIn).getProperty(0);
			aResult.LoadElement(so1);
		}
		catch(Exception e)
		{
			
		}
		return aResult;
	}
	
	/**
	 * 接口-获取书籍下载信息
	 * @param context
	 * @param bookid
	 * @return
	 */
	public static BookDownloadInfo GetBookDownloadInfo(Context context, String bookid) {
		// Unlike the two methods above, a failure replaces the pre-built object with null. A
		// non-null return therefore means LoadElement completed.
		BookDownloadInfo bdi = new BookDownloadInfo();
		try {
			
			Map<String, Object> propertys = new HashMap<String, Object>();
			propertys.put("bookid", bookid);
			SoapObject request = Token.BuildRequest(context,"GetBookDownloadInfo",false,propertys);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));	
			ht.call(context.getString((R.string.namespace))+ "GetBookDownloadInfo", envelope);
			SoapObject so1 = (SoapObject)((SoapObject) envelope.bodyIn).getProperty(0);
			bdi.LoadElement(so1);
		}
		catch(Exception e)
		{
			bdi = null;
		}
		return bdi;
		
	}
	
	
	/**
	 * 接口-获取收费书籍章节信息.
	 * @param context
	 * @param bookid
	 * @return
	 */
	public static List<Chapter> getBookBuyChapterTitleList(Context context,String bookid) {
		// Calls GetUserTodayBuyBookChapterTitleList and returns null when offline, before any
		// request is built. The request and transport setup sit outside the try, so their
		// exceptions reach the caller.
		if(!NetStatus.isNetworkAvailable(context))
		{
			return null;
		}
		Map<String, Object> propertys = new HashMap<String, Object>();
		propertys.put("bookid", bookid);
		SoapObject request =Token.BuildRequest(context,"GetUserTodayBuyBookChapterTitleList",false,propertys);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));	
		
		List<Chapter> result;

		try {

			ht.call(context.getString((R.string.namespace)) + "GetUserTodayBuyBookChapterTitleList",envelope);
			
			//加载网络上的XML数据成功 

			String result2=envelope.getResponse().toString();

			result = new ArrayList<Chapter>();
		
			//得到 chapters对象数组	

			JSONObject jsonObject = new JSONObject(result2);

			// An empty "chapters" array gives an empty list. A missing key throws, and the method
			// returns null.
			JSONArray jsonArray = jsonObject.getJSONArray("chapters");	
			
			//复制数据给List
			for(int i=0;i<jsonArray.length();i++)
			{
								
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				
				Chapter bc = new Chapter();
				
				// getString throws when cid, chaptertitle or isvip is absent, and the catch then
				// discards every chapter already read and returns null.
				bc.setChapterID(jsonObject2.getString("cid"));

				bc.setChapterTitle(jsonObject2.getString("chaptertitle"));
				
				Boolean isvip=false;
				
				// Only the value "1", compared case-insensitively, marks a chapter as VIP; "0",
				// "true" or any other text leaves it false.
				if(jsonObject2.getString("isvip").equalsIgnoreCase("1"))
				{				
				     isvip=true;					
				}				
				bc.setVip(isvip);				
				result.add(bc);								
			
			}

		} 

		catch (Exception e) {
			e.printStackTrace();
			result = null;
		} 
		
		return result;

	}
	
	/**
	 * 接口-获取书籍章节信息.
	 * @param context
	 * @param bookid
	 * @return
	 */
	public static List<Chapter> getBookChapterTitleList(Context context,String bookid) {
		// Parses exactly as getBookBuyChapterTitleList does but calls the GetBookChapterTitleList
		// operation. It has the same offline null return and the same request setup outside the
		// try.
		if(!NetStatus.isNetworkAvailable(context))
		{
			return null;
		}
		Map<String, Object> propertys = new HashMap<String, Object>();
		propertys.put("bookid", bookid);
		SoapObject request =Token.BuildRequest(context,"GetBookChapterTitleList",false,propertys);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));	
		
		List<Chapter> result;

		try {

			ht.call(context.getString((R.string.namespace)) + "GetBookChapterTitleList",envelope);
			//加载网络上的XML数据成功 

			String result2=envelope.getResponse().toString();

			result = new ArrayList<Chapter>();
			
			//得到 chapters对象数组	

			JSONObject jsonObject = new JSONObject(result2);

			JSONArray jsonArray = jsonObject.getJSONArray("chapters");	
			
			//复制数据给List
			for(int i=0;i<jsonArray.length();i++)
			{
								
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				
				Chapter bc = new Chapter();
				
				bc.setChapterID(jsonObject2.getString("cid"));

				bc.setChapterTitle(jsonObject2.getString("chaptertitle"));
				
				Boolean isvip=false;
				
				if(jsonObject2.getString("isvip").equalsIgnoreCase("1"))
				{				
				     isvip=true;					
				}				
				bc.setVip(isvip);	
				
			
				result.add(bc);								
			
			}

		} 

		catch (Exception e) {
			e.printStackTrace();
			result = null;
		} 

		return result;

	}
	
	/**
	 * Fetches one chapter through GetDownloadChapterInfo with an extra orderno field. It makes no
	 * network check and, unlike getBookChapterInfo, keeps whatever book id LoadElement set.
	 * Request and transport setup run outside the try, and failures after the call return null.
	 */
	@SuppressWarnings("unused")
	public static Chapter getDownloadBookChapterInfo(Context context,String bookid,String chapterid,String orderno )
	{	

		Map<String, Object> propertys = new HashMap<String, Object>();
		propertys.put("bookid", bookid);
		propertys.put("chapterid", chapterid);
		propertys.put("orderno", orderno);
		SoapObject request = Token.BuildRequest(context,"GetDownloadChapterInfo",false,propertys);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));
		
		Chapter chapter;

		try {
			ht.call(context.getString((R.string.namespace)) + "GetDownloadChapterInfo", envelope);
			
			SoapObject so = (SoapObject) envelope.getResponse();
			int Property = so.getPropertyCount();
			
			chapter=new Chapter();
			chapter.LoadElement(so);
		} catch (Exception e) {
			e.printStackTrace();
			chapter = null;
		}
	    
		return chapter;
		
	}
		
	/**
	 * 接口-用户购买书籍.
	 * @param context
	 * @param bookID
	 * @return
	 */

	public static BookBuyResult userBuyBook(Context context, String bookID) {

		// Passes true as BuildRequest's third argument; among these methods only
		// getChapterBatchBuyResult and AddBookComment do the same. The reply is read from bodyIn's
		// first property, and any transport or parse failure returns null.
		Map<String, Object> propertys = new HashMap<String, Object>();

		propertys.put("bookid", bookID);	
		
		SoapObject request = Token.BuildRequest(context,"UserBuyBook",true,propertys);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = request;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context, context.getString(R.string.BookAPI));	
		
		BookBuyResult result;

		try {

			ht.call(context.getString((R.string.namespace)) + "UserBuyBook",envelope);
			

			SoapObject so1 = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty(0);
			
			result = new BookBuyResult();

			result.LoadElement(so1);

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} 

		return result;

	}
	
	/**
	 * 接口-获取书籍购买介绍
	 * @param context
	 * @param bookid
	 * @return
	 */
	public static BookBuyPriceInfo getUserBookBuyPriceInfo(Context context,String bookid) {
		// cbi is assigned before LoadElement runs. A failure inside LoadElement therefore returns
		// a partly loaded object, while an earlier failure (transport, cast) returns null.
		BookBuyPriceInfo cbi=null;
		try
		{
			Map<String, Object> propertys = new HashMap<String, Object>();
			propertys.put("bookid", bookid);
			SoapObject request = Token.BuildRequest(context,"GetBookBuyPriceInfo",false,propertys);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

		    ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));
		    ht.call(context.getString((R.string.namespace)) + "GetBookBuyPriceInfo", envelope);
			SoapObject so = (SoapObject) envelope.getResponse();
			cbi = new BookBuyPriceInfo();
			cbi.LoadElement(so);
		
		}
		catch(Exception e)
		{
			
		}
		return cbi;
	}
	
	/**
	 * 获取收费章节介绍信息
	 * @param context
	 * @param bookid
	 * @return
	 */
	public static ChapterBuyPriceInfo getUserChapterBuyInfo(Context context,String bookid,String chapterid) {
		// Uses the same null-or-partial return rule as getUserBookBuyPriceInfo, with chapterid
		// added to the request.
		ChapterBuyPriceInfo cbi= null;
		try
		{
			Map<String, Object> propertys = new HashMap<String, Object>();
			propertys.put("bookid", bookid);
			propertys.put("chapterid", chapterid);
			SoapObject request = Token.BuildRequest(context,"GetChapterBuyPriceInfo",false,propertys);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

		    ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context, context.getString(R.string.BookAPI));
		    ht.call(  context.getString((R.string.namespace)) + "GetChapterBuyPriceInfo", envelope);
			SoapObject so = (SoapObject) envelope.getResponse();
			cbi = new ChapterBuyPriceInfo();
			cbi.LoadElement(so);
	
		}
		catch(Exception e)
		{
			
		}
		return cbi;
	}
	
	/**
	 * 接口-购买后续章节.
	 * @param context
	 * @param bookid
	 * @param chapterid
	 * @param batchbuytype
	 * @return
	 */
	public static ChapterBatchBuyResult getChapterBatchBuyResult(Context context,String bookid,String chapterid,int batchbuytype,int autobuy) {
		// Returns null when the call or cast fails and a partly loaded result when LoadElement
		// itself throws, as the price methods above do.
		ChapterBatchBuyResult result=null;
		try
		{
		Map<String, Object> propertys = new HashMap<String, Object>();
		propertys.put("bookid", bookid);
		propertys.put("chapterid", chapterid);
		// batchbuytype is sent as its decimal string (2 becomes "2"), while autobuy is sent as an
		// int, so the two values enter the map with different types.
		propertys.put("batchbuytype", String.valueOf(batchbuytype));
		propertys.put("autobuy", autobuy);		
		SoapObject request = Token.BuildRequest(context,"GetChapterBatchBuyResult",true,propertys);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

	    ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));
	    ht.call( context.getString((R.string.namespace)) + "GetChapterBatchBuyResult", envelope);
		SoapObject so = (SoapObject) envelope.getResponse();
		result = new ChapterBatchBuyResult();
		result.LoadElement(so);

		}
		catch(Exception e)
		{
			
		}
		return result;
	}

	/**
	 * 接口-书架上初始化推荐书籍
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unused")
	public static List<BookInfo> GetBookShelfInitBook(Context context) {
		// Never returns null. When offline the list is empty, and a failure partway keeps the
		// books already added: if the third child fails to load, the caller gets the first two.
		List<BookInfo> list = new ArrayList<BookInfo>();

		try {
			if (NetStatus.isNetworkAvailable(context)) {

				Map<String, Object> propertys = new HashMap<String, Object>();
				// Client type and client parameter come from SettingValue fields, not from
				// arguments, and the operation called is GetBookShelfInitBookV2.
				propertys.put("clienttype", SettingValue.clienttype);
				propertys.put("clientpara", SettingValue.clientpara);
				SoapObject request = Token.BuildRequest(context,"GetBookShelfInitBookV2",false,propertys);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				
				ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));
				
				ht.call( context.getString((R.string.namespace)) + "GetBookShelfInitBookV2", envelope);
				
				SoapObject so = (SoapObject) envelope.getResponse();
				int recmdSize = so.getPropertyCount();
				for (int i = 0; i < recmdSize; i++) {
					SoapObject obj = (SoapObject) so.getProperty(i);
					BookInfo book = new BookInfo();
					book.LoadElement(obj);
					list.add(book);
				}

			} 
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 接口-获取用户抽奖信息.
	 * @param context 
	 * @param lucktype
	 * @param bookid
	 * @return
	 */
	@SuppressWarnings("unused")
	public static UserLuckInfo GetUserLuckInfo(Context context,Integer lucktype,Integer bookid,Integer chapterid) {
		// Offline, a transport failure and a LoadElement failure all return null; a UserLuckInfo
		// is returned only when LoadElement finished. The three boxed Integers go into the map as
		// given.
		try {
			if (!NetStatus.isNetworkAvailable(context)) {
				return null;
			}
			Map<String, Object> propertys = new HashMap<String, Object>();
			propertys.put("lucktype", lucktype);
			propertys.put("bookid", bookid);
			propertys.put("chapterid", chapterid);
			SoapObject request = Token.BuildRequest(context,"GetUserLuckInfo",false,propertys);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));	
			ht.call( context.getString((R.string.namespace)) + "GetUserLuckInfo", envelope);
			SoapObject so = (SoapObject) envelope.getResponse();

			UserLuckInfo uli = new UserLuckInfo();
			try {
				uli.LoadElement(so);
				return uli;
			} catch (Exception e) {
			}
		} catch (Exception e) {

		}
		return null;
	}
	
	/**
	 * 接口-执行用户抽奖并获取抽奖结果
	 * @param context
	 * @param lucktype
	 * @return
	 */
	@SuppressWarnings("unused")
	public static UserLuckResult GetUserLuckResult(Context context, Integer lucktype,Integer bookid,Integer chapterid) {
		// Mirrors GetUserLuckInfo for the GetUserLuckResult operation, with the same three fields
		// and the same rule that anything short of a complete LoadElement returns null.
		try {
			if (!NetStatus.isNetworkAvailable(context)) {
				return null;
			}
			Map<String, Object> propertys = new HashMap<String, Object>();
			propertys.put("lucktype", lucktype);
			propertys.put("bookid", bookid);
			propertys.put("chapterid", chapterid);
			SoapObject request = Token.BuildRequest(context,"GetUserLuckResult",false,propertys);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));	
			ht.call(context.getString((R.string.namespace)) + "GetUserLuckResult", envelope);
			SoapObject so = (SoapObject) envelope.getResponse();

			UserLuckResult uli = new UserLuckResult();
			try {
				uli.LoadElement(so);
				return uli;
			} catch (Exception e) {
			}
		} catch (Exception e) {

		}
		return null;
	}
	
	/**
	 * 接口-获取书籍(正文)章节更新信息
	 * @param context
	 * @return
	 */
	public static  String getBookChapterUpdateInfo(Context context){
	
		// Returns the raw response text, or "" when there are no book ids to send or the call
		// fails.
		String updatebook="";
		String booksinfo="";		
		try
		{
		    // Builds booksinfo by appending each id followed by a semicolon, so ids 101 and 205
		    // give "101;205;". If the lookup or loop throws, the ids appended so far are kept, and
		    // a null list leaves booksinfo empty.
		    List<BookInfo> blist=BookInfo.GetBookInfoList(context, 2);
		    
		    for(int i=0;i<blist.size();i++)
		    {
		    	booksinfo=booksinfo+blist.get(i).getBookID()+";";
		    }
		    
		}catch (Exception e) {
			
		}
		// With no ids, no request is sent at all.
		if(booksinfo.equalsIgnoreCase(""))
		{
			updatebook="";
		}
		else
		{
			// Request and transport setup here are outside a try, so their exceptions reach the
			// caller; only the call and the read are guarded.
			Map<String, Object> propertys = new HashMap<String, Object>();
			propertys.put("booksinfo", booksinfo);
			SoapObject request =Token.BuildRequest(context,"GetBookChapterUpdate",false,propertys);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));	
			
			
			try {
				
				ht.call(context.getString((R.string.namespace)) + "GetBookChapterUpdate",envelope);			
				// The response's toString() is returned without parsing.
				updatebook=envelope.getResponse().toString();			
			} catch (Exception e) {
				
			}

		}
		
		return updatebook;
	}
	
	/**
	 * 接口-获取书架置顶推荐
	 * @param context
	 * @return
	 */
	public static List<BookShelfTopRecom> GetBookShelfTopRecomList(Context context) {
		// Sends an empty field map. Like GetBookShelfInitBook, it never returns null and keeps
		// entries loaded before a failure, though here the exception is printed.
		List<BookShelfTopRecom> list = new ArrayList<BookShelfTopRecom>();
		try {
			if (NetStatus.isNetworkAvailable(context)) {

				Map<String, Object> propertys = new HashMap<String, Object>();
				SoapObject request = Token.BuildRequest(context,"GetBookShelfTopRecom",false,propertys);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.bodyOut = request;
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				
				ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));		
				
				ht.call( context.getString((R.string.namespace)) + "GetBookShelfTopRecom", envelope);
				
				SoapObject so = (SoapObject) envelope.getResponse();
				int recmdSize = so.getPropertyCount();
				for (int i = 0; i < recmdSize; i++) {
					SoapObject obj = (SoapObject) so.getProperty(i);
					BookShelfTopRecom recom = new BookShelfTopRecom();
					recom.LoadElement(obj);
					list.add(recom);
				}

			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 接口-获取字体列表.
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unused")
	public static List<FontItem> GetFontList(Context context) {
		// Returns null when offline or when a failure happens before the list is created. Once
		// created, the list is returned even if it is empty.
		List<FontItem> list = null;
		try {
			if (!NetStatus.isNetworkAvailable(context)) {
				return list;
			}
			Map<String, Object> propertys = new HashMap<String, Object>();
			SoapObject request = Token.BuildRequest(context,"GetFontList",false,propertys);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context, context.getString(R.string.BookAPI));	
			ht.call(context.getString((R.string.namespace)) + "GetFontList", envelope);
			SoapObject so = (SoapObject) envelope.getResponse();
			int recmdSize = so.getPropertyCount();
			list = new ArrayList<FontItem>();
			for (int i = 0; i < recmdSize; i++) {
			// The per-item try ends the loop at the first child that fails, so later children are
			// never tried even if well formed.
			try {
				SoapObject obj = (SoapObject) so.getProperty(i);
				FontItem recom = new FontItem();
				recom.LoadElement(obj);
				list.add(recom);
			} catch (Exception e) {
				// 解析失败时保留已读取的字体
				break;
			}
			}
		} catch (Exception e) {

		}
		return list;
	
	}
	/**
	 * 接口-增加书籍评论
	 * @param context
	 * @param bookid
	 * @param parentid
	 * @param commentcontent
	 * @return
	 */
	public static ActionResult AddBookComment(Context context,String bookid,String parentid,String commentcontent) {
		// The parent id is sent under the key "parentcommentid". Offline, transport failure and
		// cast failure all return null.
		try {
			ActionResult result = null;
			if (!NetStatus.isNetworkAvailable(context)) {
				return result;
			}
			Map<String, Object> propertys = new HashMap<String, Object>();
			propertys.put("bookid", bookid);
			propertys.put("parentcommentid", parentid);
			propertys.put("commentcontent", commentcontent);
			SoapObject request = Token.BuildRequest(context,"AddBookComment",true,propertys);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));	
			ht.call(context.getString((R.string.namespace)) + "AddBookComment", envelope);
			SoapObject so = (SoapObject) envelope.getResponse();

			ActionResult ar = new ActionResult();
			// A LoadElement failure is ignored here, so the ActionResult is still returned,
			// possibly partly filled; UserReportReadTime instead returns null in that case.
			try {
				ar.LoadElement(so);
			} catch (Exception e) {
			}
			result = ar;
			return result;
		
		} catch (Exception e) {

		}	
		return null;
	}
	
	/**
	 * 接口-提交用户阅读秒数.
	 * @param context
	 * @param bookid
	 * @param readtime
	 * @return
	 */
	public static ActionResult UserReportReadTime(Context context,String bookid,int readtime) {
		// Sends readtime as an int to ReportUserReadTime and returns null when offline.
		try {
			ActionResult aResult = null;
			if (!NetStatus.isNetworkAvailable(context)) {
				return aResult;
			}
			Map<String, Object> propertys = new HashMap<String, Object>();
			propertys.put("bookid", bookid);
			propertys.put("readtime", readtime);
			SoapObject request = Token.BuildRequest(context,"ReportUserReadTime",false,propertys);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			ExtentHttpTransport ht = HttpUtil.getHttpTransportSE(context,context.getString(R.string.BookAPI));	
			ht.call(context.getString((R.string.namespace)) + "ReportUserReadTime", envelope);
			SoapObject so = (SoapObject) envelope.getResponse();

			ActionResult ar = new ActionResult();
			try {
				// aResult is set only after LoadElement succeeds. If LoadElement throws, control
				// falls through to the final null return.
				ar.LoadElement(so);
			    aResult = ar;
			    return aResult;
			} catch (Exception e) {
			}
			
		} catch (Exception e) {

		}	
		return null;
	}
	

	
}
