package com.ralbezo.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.ralbezo.core.booklib.activity.AppUpdateActivity;
import com.ralbezo.core.booklib.activity.DiscoverWebActivity;
import com.ralbezo.core.booklib.activity.FeedBackActivity;
import com.ralbezo.core.booklib.activity.GoldDetailsActivity;
import com.ralbezo.core.booklib.activity.RankActivity;
import com.ralbezo.core.booklib.activity.ReadMoreSettingActivity;
import com.ralbezo.core.booklib.activity.SearchActivity;
import com.ralbezo.core.booklib.bean.AppUpdateInfo;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.bean.ExitAdInfo;
import com.ralbezo.core.booklib.bean.ReportActionInfo;
import com.ralbezo.core.booklib.bean.book.BookChapterList;
import com.ralbezo.core.booklib.entity.AppNotifyInfo;
import com.ralbezo.core.booklib.entity.WebUrlPara;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.popup.ExitPopUp;
import com.ralbezo.core.booklib.utility.TurnToActivityUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The op dispatcher of com.ralbezo.core.booklib.base.CommandHelper, with the calls of the MVP
 * screens on top. Each of them runs the program's own op or screen where it has one.
 */
public class CommandHelper extends com.ralbezo.core.booklib.base.CommandHelper {

    private Context ctx;
    private Handler handler;

    public CommandHelper(Context ctx, Handler handler) {
        super(ctx, handler);
        this.ctx = ctx;
        this.handler = handler;
    }

    /**
     * Runs an op given as a bean. "downapp" opens its URL for download, like the update op; every
     * other op goes to the program's HandleOp. A null recom is ignored.
     */
    public void HandleOp(BookShelfTopRecom recom) {
        if (recom == null) {
            return;
        }
        if ("downapp".equalsIgnoreCase(recom.getRecomOp())) {
            ToUpdate(recom.getOpPara());
            return;
        }
        com.ralbezo.core.booklib.entity.BookShelfTopRecom op = new com.ralbezo.core.booklib.entity.BookShelfTopRecom(recom.getRecomOp(), recom.getOpPara());
        op.setRecomText(recom.getRecomText());
        HandleOp(op);
    }

    /**
     * Puts the book on the shelf, or moves a shelved book to chapterid unless it is "0". Returns
     * false only when the book could not be stored.
     */
    public Boolean AddBookToBookShelf(String booktype, String bookid, String bookname, String bookimg, String chapterid) {
        TagBooksInfo bInfo = TagBooksInfo.GetBookInfoByBookID(ctx, bookid);
        if (bInfo == null) {
            bInfo = new TagBooksInfo();
            bInfo.setBookID(bookid);
            bInfo.setBookImg(bookimg);
            bInfo.setBookTitle(bookname);
            bInfo.setLastReadChapterID(chapterid);
            bInfo.setBookType(Integer.parseInt(booktype));
            bInfo.SaveToDB(ctx);
            if (TagBooksInfo.GetBookInfoByBookID(ctx, bookid) == null) {
                return false;
            }
        } else if (!"0".equals(chapterid)) {
            bInfo.setLastReadChapterID(chapterid);
            bInfo.UpdateElement(ctx);
        }
        ((com.ralbezo.core.booklib.base.CustumApplication) ctx.getApplicationContext()).setBookshelfneedrefresh(true);
        return true;
    }

    /**
     * Opens the book's catalogue through the program's chapter-list op, which loads the list by
     * book ID.
     */
    public void ChapterListStyle2Activity(String booktype, String bookid, String bookname, String bookimg, BookChapterList chapterlist) {
        HandleOp(new com.ralbezo.core.booklib.entity.BookShelfTopRecom("openscchapterlist", "bookid=" + bookid));
    }

    public void ToAppUpdateActivity(AppUpdateInfo info) {
        Intent intent = new Intent(ctx, AppUpdateActivity.class);
        intent.putExtra("info", info);
        ctx.startActivity(intent);
    }

    public void ToUserUpdateActivity() {
        ShowUserUpdateActivity();
    }

    /**
     * A null bookid opens the form without one.
     */
    public void ToFeedBackActivity(String bookid) {
        Intent intent = new Intent();
        if (bookid != null) {
            intent.putExtra("bookid", bookid);
        }
        TurnToActivityUtils.turnToActivty((Activity) ctx, intent, FeedBackActivity.class);
    }

    /**
     * Opens the reward screen with the report's answer as "info". It is named, not linked: the
     * screen is reached only after a finished rewarded video.
     */
    public void ToRewardActivity(ReportActionInfo info) {
        Intent intent = new Intent();
        intent.setClassName(ctx, "com.ralbezo.core.booklib.activity.RewardActivity");
        intent.putExtra("info", info);
        ctx.startActivity(intent);
    }

    /**
     * Opens a page (the user agreement, the privacy policy ...) in the program's web screen; unlike
     * OpenBlankWeb it needs no login.
     */
    public void OpenWeb(String url) {
        WebUrlPara para = new WebUrlPara();
        para.setUrl(url);
        Intent intent = new Intent(ctx, DiscoverWebActivity.class);
        intent.putExtra("para", para);
        ctx.startActivity(intent);
    }

    public void ToShareActivity(String sharelink) {
        ShowShare(sharelink);
    }

    /**
     * Rewarded video. The program has no video-ad layer of its own (ad.type.VideoAd works on the
     * MVP application) and its ad SDKs are stand-ins that show no ads, so no video plays and
     * 10000012 (video finished) is never posted to the handler.
     */
    public void OpenVideo() {
    }

    /**
     * A pushed notice goes to the screen in front, which shows it by its type
     * (BasePushActivity.HandleNotification).
     */
    public void HandleNotification(AppNotifyInfo notifyInfo) {
        EventBus.getDefault().post(notifyInfo);
    }

    /**
     * The exit prompt, with what getexitadinfo answered (null: the plain prompt). Its buttons
     * answer by the broadcasts "android.intent.action.exitapp" and "unexitapp".
     */
    public void ToExitActivity(ExitAdInfo info) {
        new ExitPopUp(ctx, handler, info).ShowPopupFromCenter(ctx);
    }

    public boolean joinQQGroup(String key) {
        return joinQQGroup(ctx, key);
    }

    public void ToBookPageActivity(String bookid) {
        OpenBookPage(bookid);
    }

    public void ToSearchActivity(String readsex) {
        Intent intent = new Intent(ctx, SearchActivity.class);
        intent.putExtra("readsex", readsex);
        ctx.startActivity(intent);
    }

    /**
     * The rank screen, on the given rank type when there is one.
     */
    public void ToRankActivity(String ranktype, String readsex) {
        Intent intent = new Intent(ctx, RankActivity.class);
        if (ranktype != null) {
            intent.putExtra("ranktype", ranktype);
        }
        if (readsex != null) {
            intent.putExtra("readsex", readsex);
        }
        ctx.startActivity(intent);
    }

    public void ToGoldDetailsActivity() {
        ctx.startActivity(new Intent(ctx, GoldDetailsActivity.class));
    }

    /**
     * Cash details. No version of the app here has that screen, so nothing opens.
     */
    public void ToMoneyDetailsActivity() {
    }

    /**
     * Cash withdrawal. No version of the app here has that screen, so nothing opens.
     */
    public void ToWithDrawActivity() {
    }

    /**
     * The welfare page. The program has none, so nothing opens.
     */
    public void ToFuLiActivity() {
    }

    public void ToReadSettingsActivity() {
        ctx.startActivity(new Intent(ctx, ReadMoreSettingActivity.class));
    }

    /**
     * The book's catalogue through the program's chapter-list op, which loads the list by book ID.
     */
    public void ToChapterListStyle1Activity(com.ralbezo.core.booklib.bean.TagBooksInfo bookinfo, BookChapterList chapterlist, String chapterid) {
        HandleOp(new com.ralbezo.core.booklib.entity.BookShelfTopRecom("openscchapterlist", "bookid=" + bookinfo.getBookID()));
    }

    /**
     * Shares through the system's share sheet: the title as subject, the description and link as
     * text. The image and the two leading kinds are for share SDKs, which the program has none of.
     */
    public void ToShare(int sharetype, int sharescene, Bitmap sharebitmap, String sharefile, String sharetitle, String sharedesc, String shareimage, String shareurl) {
        ShowShare(sharetitle, sharedesc + " " + shareurl);
    }
}
