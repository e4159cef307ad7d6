/*
 * Defines what the reading view asks of a page provider. ReadBook hands over the page size and the
 * Handler that receives the provider's messages; the other methods cover page turning, chapter
 * bookmarks, buying, relayout after setting changes and page-display events.
 * ChapterReadPageProvider supplies chapter-level parts of it, such as bookmarks, buy status and
 * the next-page fallback.
 */
package com.alsazo.read;

import android.os.Handler;

import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookMark;
import com.alsazo.interfaces.IASKListener;

public interface IPageProvider {

    /**
     * 开始加载书籍，首章等
     */
    public abstract void ReadBook(Integer pagewidth, Integer pageheight, Handler readviewcallback);

    /**
     * 走向上一页,之后会看能否到上一章
     */
    public abstract void TurnToPrePage();
    
    public abstract boolean HasPrePage();
    
    public abstract boolean HasNextPage();

    /**
     * 显示界面功能设置的界面
     */
    public abstract void ShowSettingView();// 换为弹出框
    
    public abstract Object GetCurrentDisplay();

	public abstract BookInfo GetCurrentBookInfo();

    public abstract void ShowChapterBookMarkList();

    /**
     * 跳转到书签位置
     * 
     * @param bm
     */
    public abstract void JumpToBookMark(BookMark bm);

    /**
     * 购买
     */
    public abstract void ShowBookBuy();

    /**
     * In ChapterReadPageProvider a negative usermoney keeps the stored balance, and isbatchbuy
     * decides whether the prefetched chapter of a priceType 1 book is also marked bought.
     */
    public abstract void UpdateBuyStatus(int usermoney, Boolean isbatchbuy);

    public abstract void Alert_NoPrePage();

    public abstract void Alert_NoNextPage();

    /**
     * 书签制作
     */
    public void MakeBookMark();

    /**
     * 阅读界面内容更改了（如换页等情况）
     */
    public void updatePage(ReadPage page, int width, int height, int prenextmode, Boolean isnew);

    /**
     * 更改了行数（一般表示阅读设置显示上出现更改）
     */
    public void UpdateCurrentLines();
    
    /**
     * 当到下一页,但发现NextPage未准备时,这时的返回值需要特殊处理
     */
    public Boolean CheckGetNextPageWhenNextpageNotPrepare();

    /**
     * ChapterReadPageProvider uses this call to report reading and queue chapter caching.
     */
    public void OnBookPageDisplay(); // 页面显示时会触发的事件

    /**
     * 根据第三方处理方式,从第三方来源取到的书籍章节内容 用在第三方在线阅览等方面
     */
    public void GetThirdProviderBookChapters(String bookid, final IASKListener callback);

}
