// Stand-in for the DianZhong book-content SDK (a vendor service, not served by any registry): no content; calls end in onFail.
package cn.dzbook.sdk;

public class AkBookInfo {
    public String bookId;
    public String bookName;
    public String cId;
    public String cName;
    public String cContent;
}
