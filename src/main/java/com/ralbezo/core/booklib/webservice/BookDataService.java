/*
 * Static wrappers for the book endpoints. Each call builds a query string, then signs a URL from
 * the application's book API base (usually followed by the book id and "/"). It fetches the URL
 * and loads the JSON into a parser, which is empty when offline and null on any exception.
 * GetBookChapterInfo also shares state through the application object. VIP chapter responses store
 * a long-read URL and an expiry time, and later dynamic chapter requests made before that expiry
 * go through SignUtils.GetVipRequestUrl instead. The boolean given to GetRequestUrl is true for
 * the calls the comments name dynamic and false for those named 智能.
 */
package com.ralbezo.core.booklib.webservice;

import android.content.Context;

import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.book.BookChapter;
import com.ralbezo.core.booklib.entity.book.BookChapterList;
import com.ralbezo.core.booklib.entity.book.BookDownDataInfo;
import com.ralbezo.core.booklib.entity.book.BookDownInfo;
import com.ralbezo.core.booklib.entity.book.BookPriceInfo;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ListObjectParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.SignUtils;
import com.ralbezo.core.booklib.utility.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class BookDataService {

    /*
    接口名称：getbookpriceinfo
    功能说明：获取书籍价格信息
    参数名称：bookid    说明：书籍id
            chapterid 说明：章节id
            scene     说明：接口调用的场景
     */
    public static ObjectParsing<BookPriceInfo> GetBookPriceInfo(Context ctx, String bookid, String chapterid,String scene)
    {
        ObjectParsing<BookPriceInfo> result = new ObjectParsing<BookPriceInfo>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx))
            {
                CustumApplication appcontext = (CustumApplication) ctx.getApplicationContext();
                // All three values are concatenated as-is into the query string.
                String oppara = "bookid=" + bookid + "&chapterid="+chapterid+"&scene="+scene;
                // The base path is the book API root followed by the book id and a slash. For
                // example, bookid "123" appends "123/".
                String requesturl = SignUtils.GetRequestUrl(ctx, true, appcontext.GetBookAPi(ctx) + bookid + "/", "getbookpriceinfo", oppara);
                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, BookPriceInfo.class);
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }

    /*
     接口名称：userbuybook
     功能说明：用户购买书籍内容
      参数名称：bookid  说明：书籍id
                chapterid 说明：章节id
                buytype   说明：购买类型
      */
    public static ObjectParsing<BaseParsing> UserBuyBook(Context ctx, String bookid, String usertoken, String paytype)
    {
        ObjectParsing<BaseParsing> result = new ObjectParsing<BaseParsing>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx))
            {
                CustumApplication appcontext = (CustumApplication)ctx.getApplicationContext();
                // The query keys follow the header comment: usertoken fills chapterid and paytype
                // fills buytype.
                String oppara = "bookid=" + bookid +"&chapterid="+usertoken +"&buytype="+paytype;
                String requesturl = SignUtils.GetRequestUrl(ctx, true, appcontext.GetBookAPi(ctx) + bookid + "/", "userbuybook", oppara);
                String json = HttpUtil.request_get(requesturl);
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
     接口名称：getbookchapterinfo
     功能说明：获取章节内容
      参数名称：bookid  说明：书籍id
                chapterid 说明：章节id
                chapterurl 说明：章节地址，不为空时直接使用
      */
    public static ObjectParsing<BookChapter> GetBookChapterInfo(Context ctx, String bookid, String chapterid, String chapterurl)
    {
        ObjectParsing<BookChapter> result = new ObjectParsing<BookChapter>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx))
            {
                CustumApplication appcontext = (CustumApplication)ctx.getApplicationContext();
                String oppara = "bookid=" + bookid + "&chapterid=" + chapterid;
                // The URL is chosen in priority order. A chapterid of "0" uses the false-flag
                // request. Otherwise, a non-empty chapterurl is used verbatim and unsigned.
                // Otherwise, the true-flag request is built, and it is replaced by the long-read
                // request while the stored expiry is later than now and a stored URL exists. A
                // null chapterid throws at the first comparison, and the method returns null.
                String requesturl;

                /*
                 长读：vip章节的接口返回长读地址和有效期，并存储在全局变量中，
                 有效期内再获取章节时走长读的地址
                 */
                if (chapterid.equalsIgnoreCase("0")) {
                    //章节id为0时走智能接口
                    requesturl = SignUtils.GetRequestUrl(ctx, false, appcontext.GetBookAPi(ctx) + bookid + "/", "getbookchapterinfo", oppara);
                }
                else if(StringUtils.isNotNull(chapterurl))
                {
                    //有章节地址则直接使用
                    requesturl = chapterurl;
                }
                else
                {
                    //走动态接口
                    requesturl = SignUtils.GetRequestUrl(ctx, true, appcontext.GetBookAPi(ctx) + bookid + "/","getbookchapterinfo", oppara);
                    //长读地址在有效期内则走长读的地址
                    if (System.currentTimeMillis() < appcontext.getChangDuEndTime() && StringUtils.isNotNull(appcontext.getChangDuURL()))
                    {
                        // The long-read request names the getbookchapterdowninfo operation, with
                        // the same bookid and chapterid parameters.
                        requesturl = SignUtils.GetVipRequestUrl(ctx, appcontext.getChangDuURL(), "getbookchapterdowninfo", "bookid=" + bookid + "&chapterid="+chapterid);
                    }
                }

                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, BookChapter.class);
                // If getData returns null, the loaded result is returned without updating the
                // changdu address.
                BookChapter chapterinfo = result.getData();
                // Only VIP chapters can refresh the stored long-read window.
                if (chapterinfo != null && chapterinfo.isVip()) {
                    // A positive duration and a non-empty URL are both required. Otherwise, the
                    // previously stored expiry and URL are left untouched.
                    if (chapterinfo.getChangduSeconds() > 0 && StringUtils.isNotNull(chapterinfo.getChangduURL())) {
                        //保存有效期
                        long cdtime = System.currentTimeMillis() + chapterinfo.getChangduSeconds();
                        // Expiry and URL live on the application object, so they outlast this call
                        // and are read by the dynamic branch above on later calls.
                        appcontext.setChangDuEndTime(cdtime);
                        appcontext.setChangDuURL(chapterinfo.getChangduURL());
                    }
                }
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }


    /*
      接口名称：getbookchapterdowninfo
      功能说明：书籍章节内容下载接口
       参数名称：bookid  说明：书籍id
                 chapterid 说明：章节id
      */
    public static ObjectParsing<BookChapter> GetBookChapterDownInfo(Context ctx, String bookid, String chapterid)
    {
        ObjectParsing<BookChapter> result = new ObjectParsing<BookChapter>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx))
            {
                CustumApplication appcontext = (CustumApplication)ctx.getApplicationContext();
                LinkedHashMap<String, String> postparm = new LinkedHashMap<String, String>();
                String oppara = "bookid=" + bookid + "&chapterid="+chapterid;

                //走智能接口
                String requesturl = SignUtils.GetRequestUrl(ctx, false, appcontext.GetBookAPi(ctx) + bookid + "/", "getbookchapterdowninfo", oppara);
                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, BookChapter.class);
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }


    /*
     接口名称：getbookchapterlist
     功能说明：获取书籍章节目录列表
      参数名称：bookid  说明：书籍id
      */
    public static ObjectParsing<BookChapterList> GetBookChapterList(Context ctx, String bookid,Boolean isdynamic)
    {
        ObjectParsing<BookChapterList> result = new ObjectParsing<BookChapterList>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx))
            {
                CustumApplication appcontext = (CustumApplication)ctx.getApplicationContext();
                String oppara = "bookid=" + bookid;
                String requesturl="";
                // isdynamic selects the request flag. A null value throws on unboxing, and the
                // method returns null.
                if(isdynamic)
                {
                    requesturl = SignUtils.GetRequestUrl(ctx, true, appcontext.GetBookAPi(ctx) + bookid + "/","getbookchapterlist", oppara);
                }
                else
                {
                    //不是动态接口则走智能接口
                    requesturl = SignUtils.GetRequestUrl(ctx, false, appcontext.GetBookAPi(ctx) + bookid + "/","getbookchapterlist", oppara);
                }
                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, BookChapterList.class);
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }

    /*
     接口名称：getbookdowninfo
     功能说明：获取书籍下载数据说明
       参数名称：bookid  说明：书籍id
      */
    public static ObjectParsing<BookDownInfo> GetBookDownInfo(Context ctx, String bookid)
    {
        ObjectParsing<BookDownInfo> result = new ObjectParsing<BookDownInfo>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx))
            {
                CustumApplication appcontext = (CustumApplication)ctx.getApplicationContext();
                String oppara = "bookid=" + bookid;
                // The query string and the path both carry the book id.
                String requesturl = SignUtils.GetRequestUrl(ctx, true, appcontext.GetBookAPi(ctx) + bookid + "/", "getbookdowninfo", oppara);
                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, BookDownInfo.class);
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }


    /*
     接口名称：userbuybookdownload
     功能说明：用户下载购买全本接口
      参数名称：bookid  说明：书籍id
                buytype 说明：购买类型
     */
    public static ObjectParsing<BaseParsing> UserBuyBookDownload(Context ctx, String bookid, String buytype)
    {
        ObjectParsing<BaseParsing> result = new ObjectParsing<BaseParsing>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx))
            {
                CustumApplication appcontext = (CustumApplication)ctx.getApplicationContext();
                String oppara = "bookid=" + bookid + "&buytype="+buytype;

                String requesturl = SignUtils.GetRequestUrl(ctx, true, appcontext.GetBookAPi(ctx) + bookid + "/", "userbuybookdownload", oppara);
                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, BookDownInfo.class);
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }

    /*
     接口名称：getbookdowndata
     功能说明：获取书籍打包下载数据
      参数名称：bookid  说明：书籍id
     */
    public static ObjectParsing<BookDownDataInfo> GetBookDownData(Context ctx, String bookid)
    {
        ObjectParsing<BookDownDataInfo> result = new ObjectParsing<BookDownDataInfo>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx))
            {
                CustumApplication appcontext = (CustumApplication)ctx.getApplicationContext();
                String oppara = "bookid=" + bookid;
                String requesturl = SignUtils.GetRequestUrl(ctx, true, appcontext.GetBookAPi(ctx) + bookid + "/", "getbookdowndata", oppara);
                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, BookDownDataInfo.class);
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }

    /*
     接口名称：getuserrecommendbook
     功能说明：获取书籍推荐信息
     recomtype--推荐类型
     recompara---推荐参数，需要根据recomtype参数来传
     cnt--推荐本数
     */
    public static ListObjectParsing<TagBooksInfo> GetUserRecommendBook(Context ctx, String recomtype,  String recompara,String cnt)
    {
        ListObjectParsing<TagBooksInfo> result = new ListObjectParsing<TagBooksInfo>();
        try
        {
            // A fixed "0" fills the book segment of the path, so the URL path ends with "0/".
            String bookid = "0";
            if (NetStatus.isNetworkAvailable(ctx))
            {
                CustumApplication appcontext = (CustumApplication)ctx.getApplicationContext();
                // recompara is expected to match recomtype. All three values are appended as-is.
                String oppara = "recomtype=" + recomtype + "&recompara=" + recompara+"&cnt="+cnt;
                String requesturl = SignUtils.GetRequestUrl(ctx, true, appcontext.GetBookAPi(ctx) + bookid + "/", "getuserrecommendbook", oppara);

                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, TagBooksInfo.class);
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }

    /*
      接口名称：getbookshelfdata
      功能说明：书籍书架信息获取
      参数：bookshelftype--书籍id，去掉dxb后使用，为空时为0
      单本书时clienttype为dxb，否则为readsex
      */
    public static ListObjectParsing<TagBooksInfo> GetBookShelfData(Context ctx, String bookshelftype)
    {
        ListObjectParsing<TagBooksInfo> result = new ListObjectParsing<TagBooksInfo>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx))
            {
                CustumApplication appcontext = (CustumApplication)ctx.getApplicationContext();
                String bookid = "0";
                // Every occurrence of "dxb" is removed, so "dxb123" becomes "123". A null or empty
                // argument keeps "0".
                if(StringUtils.isNotNull(bookshelftype)) {
                    bookid = bookshelftype.replace("dxb", "");
                }
                String clienttype="";
                String clientpara="";
                // A single-book app sends clienttype dxb with the stripped id. Otherwise it sends
                // clienttype readsex with the value from appcontext.getReadsex.
                if(appcontext.IsSingleBook(ctx))
                {
                    clienttype="dxb";
                    clientpara=bookid;
                }
                else
                {
                    clienttype="readsex";
                    clientpara=appcontext.getReadsex(ctx);
                }

                String oppara = "clienttype=" + clienttype + "&clientpara=" + clientpara;

                // The shelf request always uses the false flag, and its path uses the stripped id.
                String requesturl = SignUtils.GetRequestUrl(ctx, false, appcontext.GetBookAPi(ctx) + bookid + "/", "getbookshelfdata", oppara);

                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, TagBooksInfo.class);
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }


    /*
     接口名称：userreportreadchapter
     功能说明：书籍阅读章节上传

      参数：
      bookid---书籍id
      chapterid--本次阅读最后的章节id
      */
    public static ObjectParsing<BaseParsing> ReportBookChapterRead(Context ctx,String bookid, String chapterid)
    {
        ObjectParsing<BaseParsing> result = new ObjectParsing<BaseParsing>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx))
            {
                CustumApplication appcontext = (CustumApplication)ctx.getApplicationContext();
                // chapterid is meant to be the last chapter read in this session.
                String oppara = "bookid="+bookid+"&chapterid=" + chapterid;
                String requesturl = SignUtils.GetRequestUrl(ctx, true, appcontext.GetBookAPi(ctx) + bookid + "/", "userreportreadchapter", oppara);

                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, TagBooksInfo.class);
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }

    /*
     接口名称：userreportreadtime
     功能说明：阅读时长上传

      参数：
      bookid---书籍id
      readtime---阅读时长
      */
    public static ObjectParsing<BaseParsing> UserReportReadTime(Context ctx,String bookid, int time)
    {
        ObjectParsing<BaseParsing> result = new ObjectParsing<BaseParsing>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx))
            {
                CustumApplication appcontext = (CustumApplication)ctx.getApplicationContext();
                // The int time is appended in decimal, e.g. 300 gives "&readtime=300".
                String oppara = "bookid="+bookid+"&readtime=" + time;
                String requesturl = SignUtils.GetRequestUrl(ctx, true, appcontext.GetBookAPi(ctx) + bookid + "/", "userreportreadtime", oppara);
                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, TagBooksInfo.class);
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }

    /*
     接口名称：addbookcomment
     功能说明：评论书籍
      参数：
      bookid---书籍id
      parentid---父级评论id
      bookcomment---评论内容
     */
    public static ObjectParsing<BaseParsing> AddBookComment(Context ctx,String bookid,String parentid,String bookcomment)
    {
        ObjectParsing<BaseParsing> result = new ObjectParsing<BaseParsing>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx)) {

                CustumApplication appcontext = (CustumApplication) ctx.getApplicationContext();
                // bookcomment is appended as-is, with no URL encoding, after bookid and parentid.
                String oppara = "bookid=" + bookid + "&parentid=" + parentid + "&bookcomment=" + bookcomment;
                String requesturl = SignUtils.GetRequestUrl(ctx, true, appcontext.GetBookAPi(ctx) + bookid + "/", "addbookcomment", oppara);

                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, TagBooksInfo.class);
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }

    /*
     接口名称：checkbookchapterupdate
     功能说明：书籍批量更新接口
      参数：
      booksinfo---书籍信息bookid;bookid2,用分号分隔
     */
    public static ObjectParsing<BaseParsing> CheckBookChapterUpdate(Context ctx)
    {
        ObjectParsing<BaseParsing> result = new ObjectParsing<BaseParsing>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx)) {

                CustumApplication appcontext = (CustumApplication) ctx.getApplicationContext();
                String booksinfo = "";
                // There is no single book here, so the path segment is fixed at "0".
                String bookid = "0";

                // A failure while listing books is swallowed. booksinfo keeps whatever was built
                // before the failure.
                try {

                    List<TagBooksInfo> blist = TagBooksInfo.GetBookInfoList(ctx, 2);
                    for (int i = 0; i < blist.size(); i++) {
                        // Each id is followed by a semicolon, so ids 12 and 34 give "12;34;" with
                        // a trailing separator.
                        booksinfo = booksinfo + blist.get(i).getBookID() + ";";
                    }
                } catch (Exception ex) {

                }
                // With no books listed, no request is sent and the empty parser is returned.
                if (!StringUtils.isNullOrEmpty(booksinfo)) {
                    String oppara = "booksinfo=" + booksinfo;
                    String requesturl = SignUtils.GetRequestUrl(ctx, true, appcontext.GetBookAPi(ctx) + bookid + "/", "checkbookchapterupdate", oppara);
                    String json = HttpUtil.request_get(requesturl);
                    result.loadjson(json, null);
                }
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }

    /*
     接口名称：userreportdownbooksuccess
     功能说明： 下载书籍成功后向后台发送统计
      参数：bookid---书籍id
     */
    public static ObjectParsing<BaseParsing> UserReportDownBookSuccess(Context ctx, String bookid)
    {
        ObjectParsing<BaseParsing> result = new ObjectParsing<BaseParsing>();
        try
        {
            if (NetStatus.isNetworkAvailable(ctx))
            {
                CustumApplication appcontext = (CustumApplication)ctx.getApplicationContext();
                String oppara = "bookid=" + bookid;
                // Unlike the other book calls, the path is the book API base with no book id
                // segment.
                String requesturl = SignUtils.GetRequestUrl(ctx, true, appcontext.GetBookAPi(ctx), "userreportdownbooksuccess", oppara);
                String json = HttpUtil.request_get(requesturl);
                result.loadjson(json, BaseParsing.class);
            }
        }
        catch (Exception ex)
        {
            result = null;
        }
        return result;
    }
}
