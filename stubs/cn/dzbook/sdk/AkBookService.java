// Stand-in for the DianZhong book-content SDK (a vendor service, not served by any registry): no content; calls end in onFail.
package cn.dzbook.sdk;

import android.content.Context;

public class AkBookService {
    private static final String NOT_AVAILABLE = "book content service not available";

    public AkBookService(Context context) {
    }

    public void bind(AkListenerCall listener) {
        listener.onFail(0, NOT_AVAILABLE);
    }

    public void bookBodyGet(String bookId, String chapterId, int action, AkListenerCall listener) {
        listener.onFail(action, NOT_AVAILABLE);
    }

    public void bookBodyPrepare(String bookId, String chapterId, int action) {
    }

    public boolean catelogIsFirst(String bookId, String chapterId) {
        return false;
    }

    public static AkChapterInfo[] chapterListGet(Context context, String bookId, int action) {
        return new AkChapterInfo[0];
    }
}
