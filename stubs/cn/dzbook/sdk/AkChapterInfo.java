// Stand-in for the DianZhong book-content SDK (a vendor service, not served by any registry): no content; calls end in onFail.
package cn.dzbook.sdk;

public class AkChapterInfo {
    public String chapterId;
    public String chapterName;
    public int payStatus;
}
