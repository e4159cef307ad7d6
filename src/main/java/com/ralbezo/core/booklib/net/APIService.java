/*
 * Declares the Retrofit HTTP endpoints the app calls, each returning an RxJava Flowable that makes
 * the request when subscribed and yields the body parsed into a BaseObjectBean or BaseArrayBean
 * wrapper. Apart from the form-encoded login POST, every method is a GET whose URL is a fixed
 * prefix (user/, book/, sc/, bookfeed/ or ad/) followed by caller-built segments. The caller
 * therefore chooses the exact endpoint and its query, while the method chosen fixes only the
 * prefix and the response type. Relative paths resolve against the base URL of whichever Retrofit
 * instance builds this interface.
 */
package com.ralbezo.core.booklib.net;

import com.ralbezo.core.booklib.bean.AppFaceToFaceInfoBean;
import com.ralbezo.core.booklib.bean.AppKeFuInfo;
import com.ralbezo.core.booklib.bean.AppSettingBean;
import com.ralbezo.core.booklib.bean.AppUpdateInfo;
import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BindInviteCodeInfo;
import com.ralbezo.core.booklib.bean.BookClassBean;
import com.ralbezo.core.booklib.bean.BookClassDataBean;
import com.ralbezo.core.booklib.bean.BookDownDataBean;
import com.ralbezo.core.booklib.bean.BookFeedsInfo;
import com.ralbezo.core.booklib.bean.BookPageInfo;
import com.ralbezo.core.booklib.bean.BookSearchBean;
import com.ralbezo.core.booklib.bean.BookShelfTopDataBean;
import com.ralbezo.core.booklib.bean.CapitalMoneyLogBean;
import com.ralbezo.core.booklib.bean.CapitalMoneyWithDrawDataBean;
import com.ralbezo.core.booklib.bean.CapitalMoneyWithDrawInfo;
import com.ralbezo.core.booklib.bean.CategoryBean;
import com.ralbezo.core.booklib.bean.CategoryListInfo;
import com.ralbezo.core.booklib.bean.DaiBiLogBean;
import com.ralbezo.core.booklib.bean.DaiBiMoneyExchangeInfoBean;
import com.ralbezo.core.booklib.bean.ExitAdInfo;
import com.ralbezo.core.booklib.bean.FuLiIndexBean;
import com.ralbezo.core.booklib.bean.GzhSubScribeInfo;
import com.ralbezo.core.booklib.bean.InviteIndexBean;
import com.ralbezo.core.booklib.bean.InviteRecordBean;
import com.ralbezo.core.booklib.bean.LoginBean;
import com.ralbezo.core.booklib.bean.PageData;
import com.ralbezo.core.booklib.bean.RefererUserGiftLog;
import com.ralbezo.core.booklib.bean.RefererUserLogInfo;
import com.ralbezo.core.booklib.bean.ReportActionInfo;
import com.ralbezo.core.booklib.bean.TagBookListInfo;
import com.ralbezo.core.booklib.bean.TagBooksInfo;
import com.ralbezo.core.booklib.bean.TagIndexInfo;
import com.ralbezo.core.booklib.bean.UserAccountCancelInfo;
import com.ralbezo.core.booklib.bean.UserCenterDataBean;
import com.ralbezo.core.booklib.bean.UserGzhTaskInfo;
import com.ralbezo.core.booklib.bean.UserInfo;
import com.ralbezo.core.booklib.bean.UserJackPotInfo;
import com.ralbezo.core.booklib.bean.UserLoginBean;
import com.ralbezo.core.booklib.bean.UserQianDaoInfo;
import com.ralbezo.core.booklib.bean.UserRecommendBookInfo;
import com.ralbezo.core.booklib.bean.book.BookChapter;
import com.ralbezo.core.booklib.bean.book.BookChapterList;
import com.ralbezo.core.booklib.bean.store.BookRankBean;
import com.ralbezo.core.booklib.bean.store.BookRankDataBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Many methods share one URL template and differ only in response type, so two methods given the
 * same path send the same request but parse the body differently; the method picked must match
 * what the endpoint named by the path returns.
 */
public interface APIService {
    @FormUrlEncoded
    @POST("user/login") Flowable<BaseObjectBean<LoginBean>> login(
            @Field("username") String username, @Field("password") String password);

    /**
     * encoded = true inserts path as given, so its slashes stay segment separators: path
     * "recommend/5" requests book/recommend/5, whereas an unencoded path would send the slash as
     * %2F. Callers must escape reserved characters themselves.
     */
    @GET("book/{params}") Flowable<BaseArrayBean<UserRecommendBookInfo>> getuserrecommendbook(
            @Path(value="params",encoded = true) String path);

    @GET("sc/{params}") Flowable<BaseObjectBean<UserCenterDataBean>> getusercenterdata(
            @Path(value="params",encoded = true) String path);

    /**
     * Same book/ template as getuserrecommendbook and getbookchapterdowninfo; only the path
     * decides which endpoint answers.
     */
    @GET("book/{params}") Flowable<BaseObjectBean<BookDownDataBean>> getbookdowndata(
            @Path(value="params",encoded = true) String path);


    /**
     * Two encoded segments are filled in order: bookid "12" with path "chapters" requests
     * book/12/chapters. Retrofit rejects a null value for either path parameter with an
     * IllegalArgumentException.
     */
    @GET("book/{bookid}/{params}") Flowable<BaseObjectBean<BookChapterList>> getbookchapterlist(
            @Path(value="bookid",encoded = true) String bookid, @Path(value="params",encoded = true) String path);


    /**
     * Same book/{bookid}/{params} template as getbookchapterlist, but the body is parsed as a
     * BaseArrayBean of TagBooksInfo.
     */
    @GET("book/{bookid}/{params}") Flowable<BaseArrayBean<TagBooksInfo>> getbookshelfdata(
            @Path(value="bookid",encoded = true)  String bookid,@Path(value="params",encoded = true) String path);

    /**
     * The parameter is named params instead of path, yet it binds the same "params" placeholder as
     * every other single-segment method.
     */
    @GET("sc/{params}") Flowable<BaseObjectBean<BookClassDataBean>> getbookclassdata(
            @Path(value="params",encoded = true) String params);


    @GET("sc/{params}") Flowable<BaseObjectBean<BookShelfTopDataBean>> getbookshelftopdata(
            @Path(value="params",encoded = true) String path);

    /**
     * Returns BookChapter like getbookchapterdowninfo; this variant takes the book id as its own
     * segment, the other expects it inside path.
     */
    @GET("book/{bookid}/{params}") Flowable<BaseObjectBean<BookChapter>> getbookchapterinfo(
            @Path(value="bookid",encoded = true)  String bookid, @Path(value="params",encoded = true) String path);

    @GET("book/{params}") Flowable<BaseObjectBean<BookChapter>> getbookchapterdowninfo(
            @Path(value="params",encoded = true) String path);


    /**
     * Unlike the other user/ methods, this one takes a leading bookid segment: bookid "7" with
     * path "x" requests user/7/x.
     */
    @GET("user/{bookid}/{params}") Flowable<BaseObjectBean<UserQianDaoInfo>> getuserqiandaodata(
            @Path(value="bookid",encoded = true)  String bookid, @Path(value="params",encoded = true) String path);


    /**
     * Shares its template and ReportActionInfo type with reportaction, so for the same path the
     * two calls behave identically.
     */
    @GET("user/{params}") Flowable<BaseObjectBean<ReportActionInfo>> getuserqiandaoresult(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<ReportActionInfo>> reportaction(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<UserGzhTaskInfo>> getusergzhtask(
            @Path(value="params",encoded = true) String path);


    @GET("user/{params}") Flowable<BaseObjectBean<CapitalMoneyWithDrawInfo>> getcapitalmoneywithdrawinfo(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<InviteIndexBean>> getinviteindex(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<RefererUserLogInfo>> getrefereruserlog(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<DaiBiMoneyExchangeInfoBean>> getdaibimoneyexchangeinfo(
            @Path(value="params",encoded = true) String path);

    /**
     * BaseObjectBean<String> means the wrapped payload is read as a plain string;
     * userbindbankinfo, userfeedback and reportadclick do the same.
     */
    @GET("user/{params}") Flowable<BaseObjectBean<String>>  getphoneverifycode(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<BindInviteCodeInfo>> getbindinvitecodeinfo(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}")  Flowable<BaseObjectBean<String>>  userbindbankinfo(
        @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<CapitalMoneyWithDrawDataBean>> getcapitalmoneywithdrawdata(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseArrayBean<InviteRecordBean>> getinviterecord(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<UserInfo>> userupdateinfo(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}")  Flowable<BaseObjectBean<String>>  userfeedback(
            @Path(value="params",encoded = true) String path);

    /**
     * userlogin and userautologin share template and UserLoginBean type; the path alone separates
     * a normal login from an automatic one.
     */
    @GET("user/{params}") Flowable<BaseObjectBean<UserLoginBean>> userlogin(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<UserLoginBean>> userautologin(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<GzhSubScribeInfo>> getgzhsubscribeinfo(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<CapitalMoneyWithDrawDataBean>> getcapitalmoneywithdrawcoderesult(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<UserInfo>> getuserupdateinfo(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<DaiBiMoneyExchangeInfoBean>> userdaibiexchange(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<AppUpdateInfo>> getappupdateinfo(
            @Path(value="params",encoded = true) String path);

    @GET("sc/{params}") Flowable<BaseObjectBean<BookSearchBean>> getbooksearch(
            @Path(value="params",encoded = true) String path);

    @GET("sc/{params}") Flowable<BaseObjectBean<BookSearchBean>> getbooksearchresult(
            @Path(value="params",encoded = true) String path);

    /**
     * Only method under the bookfeed/ prefix; its body is parsed as an array wrapper of
     * BookFeedsInfo.
     */
    @GET("bookfeed/{params}") Flowable<BaseArrayBean<BookFeedsInfo>> getbookfeeds(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<UserJackPotInfo>> getuserjackpotinfo(
            @Path(value="params",encoded = true) String path);

    @GET("sc/{params}") Flowable<BaseObjectBean<CategoryListInfo>> getcategory(
            @Path(value="params",encoded = true) String path);

    @GET("sc/{params}") Flowable<BaseObjectBean<BookPageInfo>> getbookpage(
            @Path(value="params",encoded = true) String path);

    @GET("sc/{params}") Flowable<BaseObjectBean<BookRankDataBean>> getbookrankdata(
            @Path(value="params",encoded = true) String path);

    @GET("sc/{params}") Flowable<BaseObjectBean<FuLiIndexBean>> getfuliindex(
            @Path(value="params",encoded = true) String path);

    @GET("sc/{params}") Flowable<BaseObjectBean<BookClassBean>> getbookclass(
            @Path(value="params",encoded = true) String path);

    @GET("sc/{params}") Flowable<BaseObjectBean<BookRankBean>> getbookrank(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<UserAccountCancelInfo>> getuseraccountcancelinfo(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<AppFaceToFaceInfoBean>> getuseraccountcancel(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<AppFaceToFaceInfoBean>> getappfacetofaceinfo(
            @Path(value="params",encoded = true) String path);


    /**
     * Called by NavModel; the sc/ response is parsed as a BaseArrayBean of CategoryBean rather
     * than a single object.
     */
    @GET("sc/{params}") Flowable<BaseArrayBean<CategoryBean>> getnav(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseArrayBean<DaiBiLogBean>> getdaibilog(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseArrayBean<CapitalMoneyLogBean>> getcapitalmoneylog(
            @Path(value="params",encoded = true) String path);

    /**
     * The ad/ prefix is shared with reportadclick, which returns only a string payload.
     */
    @GET("ad/{params}") Flowable<BaseObjectBean<ExitAdInfo>> getexitadinfo(
            @Path(value="params",encoded = true) String path);

    @GET("ad/{params}") Flowable<BaseObjectBean<String>> reportadclick(
            @Path(value="params",encoded = true) String path);

    @GET("sc/{params}") Flowable<BaseObjectBean<TagBookListInfo>> gettagbooklist(
            @Path(value="params",encoded = true) String path);

    @GET("sc/{params}") Flowable<BaseObjectBean<TagIndexInfo>> gettagindex(
            @Path(value="params",encoded = true) String path);

    @GET("sc/{params}") Flowable<BaseObjectBean<PageData>> getpagedata(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseArrayBean<RefererUserGiftLog>> getrefererusergiftlog(
            @Path(value="params",encoded = true) String path);

    /**
     * Called by AppSettingModel; like getappfacetofaceinfo, it sits under the user/ prefix with
     * the whole remainder supplied by the caller.
     */
    @GET("user/{params}") Flowable<BaseObjectBean<AppSettingBean>> getappsetting(
            @Path(value="params",encoded = true) String path);

    @GET("user/{params}") Flowable<BaseObjectBean<AppKeFuInfo>> getappkefuinfo(
            @Path(value="params",encoded = true) String path);
}
