// Stand-in for the DianZhong book-content SDK (a vendor service, not served by any registry): no content; calls end in onFail.
package cn.dzbook.sdk;

public interface AkListenerCall {
    void onFail(int flag, String err);

    void onComplete(int flag, int status, Object obj);
}
