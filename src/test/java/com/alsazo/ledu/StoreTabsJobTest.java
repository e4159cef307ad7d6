/*
 * Runs the store tab as a user would, from the program's start, under Robolectric. startStore goes
 * from the splash to the main screen and returns the "bookstore" activity group once its index
 * shows a server book. Tests then click tab buttons, send pull-up gestures or tap visible texts.
 * They poll the drawn views through waitFor with textsOr, which returns the visible text only once
 * an expected title appears, so null means "not yet". The drawn helpers skip the activities: they
 * pass hand-built IndexData to IndexDataHandleHelper on a blank activity and check how one block
 * is drawn.
 */
package com.alsazo.ledu;

import static com.alsazo.ledu.ProgramStartTest.visibleTexts;
import static com.alsazo.ledu.ProgramStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.alsazo.ledu.splash.SplashActivity;
import com.ralbezo.core.booklib.activity.CommonPageActivity;
import com.ralbezo.core.booklib.adapter.TabListGuidePagerAdapter;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.sc.BooksInfo;
import com.ralbezo.core.booklib.entity.sc.IndexData;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.entity.sc.TagLinksInfo;
import com.ralbezo.core.booklib.handleindexdata.IndexDataHandleHelper;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * The store tab as a user runs it from the program's start: the rank, class, end and girl tabs,
 * the index page's tab list with pull-up paging, and a block's "更多".
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTabsJobTest extends ServerJobTest {
    @Test
    public void storeTabsShowTheServersPages() {
        ActivityGroup store = startStore();
        // The parent of the rb_index button is the row holding all the tab buttons, so its visible
        // text covers every tab label.
        String labels = visibleTexts((View) store.findViewById(R.id.rb_index).getParent());
        assertTrue("the index and girl tabs have labels", labels.contains("男生") && labels.contains("女生"));

        // showTab clicks the button, fetches the embedded activity registered under the tab id,
        // waits for the expected heading and checks that every list row fits.
        String rank = showTab(store, R.id.rb_rank, BookStoreActivity.TAB_Rank, "人气总榜");
        // Only the relative order is checked, so other text may appear between these titles.
        assertInOrder(rank, "大荒纪", "春风不及你", "剑出青山", "宫墙柳", "星河守夜人", "都市灵医", "猫咪侦探社");
        String classes = showTab(store, R.id.rb_class, BookStoreActivity.TAB_Class, "玄幻（1）");
        assertTrue(classes.contains("言情（1）") && classes.contains("悬疑（1）"));
        String end = showTab(store, R.id.rb_endbook, BookStoreActivity.TAB_EndBook, "完本佳作");
        assertInOrder(end, "大荒纪", "春风不及你", "星河守夜人");
        assertFalse("a serial book is not in the end list", end.contains("剑出青山"));
        String girl = showTab(store, R.id.rb_girl, BookStoreActivity.TAB_Girl, "主编力推");
        assertInOrder(girl, "春风不及你", "宫墙柳", "猫咪侦探社");
        assertFalse("the girl index lists the female audience's books", girl.contains("大荒纪"));
    }

    @Test
    public void indexTabListSwitchesAndPullUpLoadsTheNextPage() {
        // The index tab is the store's embedded activity under TAB_Index; startStore has already
        // waited for it to show a server book.
        Activity index = startStore().getLocalActivityManager().getActivity(BookStoreActivity.TAB_Index);
        ViewPager pager = index.findViewById(com.ralbezo.core.R.id.tablist_guidePages);
        TabListGuidePagerAdapter pages = (TabListGuidePagerAdapter) pager.getAdapter();
        // 人气: the first page (3 a page) of the male audience's books by views
        String hot = waitFor(() -> textsOr(pages.getViews().get(0), "大荒纪"), 10);
        assertNotNull(hot);
        assertInOrder(hot, "大荒纪", "剑出青山", "星河守夜人");
        // With three books a page, a fourth book on the first page would mean paging did not limit
        // the list.
        assertFalse(hot.contains("都市灵医"));

        pullUp(index.findViewById(com.ralbezo.core.R.id.scrollview));
        hot = waitFor(() -> textsOr(pages.getViews().get(0), "都市灵医"), 10);
        assertNotNull("pull-up appends page 2 of the tab", hot);
        // The first page's last book still comes before the new one, so page 2 was appended rather
        // than replacing page 1.
        assertInOrder(hot, "星河守夜人", "都市灵医");
        pullUp(index.findViewById(com.ralbezo.core.R.id.scrollview));
        // The empty string only makes waitFor's result non-null once the end-of-data toast is the
        // latest one.
        assertNotNull(waitFor(() -> "已经到头了，没有更多数据加载了".equals(ShadowToast.getTextOfLatestToast()) ? "" : null, 10));

        // Tapping the tab label moves the pager to page 1, whose view loads its own list, separate
        // from page 0's.
        clickText(index.getWindow().getDecorView(), "连载");
        String serial = waitFor(() -> textsOr(pages.getViews().get(1), "都市灵医"), 10);
        assertNotNull("连载 loads its own list", serial);
        assertEquals(1, pager.getCurrentItem());
        assertInOrder(serial, "剑出青山", "都市灵医");
        assertFalse(serial.contains("大荒纪"));
    }

    @Test
    public void pullUpWhileOfflineLetsTheNextPullUpLoad() {
        Activity index = startStore().getLocalActivityManager().getActivity(BookStoreActivity.TAB_Index);
        ViewPager pager = index.findViewById(com.ralbezo.core.R.id.tablist_guidePages);
        TabListGuidePagerAdapter pages = (TabListGuidePagerAdapter) pager.getAdapter();
        assertNotNull(waitFor(() -> textsOr(pages.getViews().get(0), "大荒纪"), 10));
        // The current network info is saved so it can be restored after the offline pull-up.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) index.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app's connectivity check fails, and the pull-up should only
        // show the toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        pullUp(index.findViewById(com.ralbezo.core.R.id.scrollview));
        assertEquals("没有连接到网络或者网络信号不好，请稍后再试", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        // This second pull-up only loads if the failed one did not leave the list marked as busy.
        pullUp(index.findViewById(com.ralbezo.core.R.id.scrollview));
        assertNotNull("back online, pull-up appends page 2 of the tab",
                waitFor(() -> textsOr(pages.getViews().get(0), "都市灵医"), 10));
    }

    @Test
    public void moreOpensTheBlocksPage() {
        // The application shadow records every intent passed to startActivity, which startedOf
        // later reads.
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        Activity index = startStore().getLocalActivityManager().getActivity(BookStoreActivity.TAB_Index);
        clickText(index.getWindow().getDecorView(), "更多");
        // startedOf drains the recorded intents until it finds one for CommonPageActivity, and
        // returns null otherwise, so waitFor keeps polling.
        Intent more = waitFor(() -> startedOf(shadowApp, CommonPageActivity.class), 5);
        assertNotNull("更多 opens a page", more);
        // The block's more-op passes its parameter string unchanged as the "oppara" extra.
        assertEquals("listtype=v4.end&readsex=1", more.getStringExtra("oppara"));
        // The page is built from the captured intent, so it reads the same oppara that the index
        // block sent.
        CommonPageActivity page = Robolectric.buildActivity(CommonPageActivity.class, more).setup().windowFocusChanged(true).get();
        String shown = waitFor(() -> textsOr(page.getWindow().getDecorView(), "完本佳作"), 10);
        assertNotNull(shown);
        assertInOrder(shown, "大荒纪", "星河守夜人", "春风不及你");
    }

    /** A server page's book block that names no display module is drawn in the image-book style. */
    @Test
    public void bookBlockWithoutModuleIsDrawnAsImageBooks() {
        TagBooksInfo book = new TagBooksInfo();
        book.setBookTitle("大荒纪");
        BooksInfo block = new BooksInfo();
        block.setTagName("编辑推荐");
        // No display module is set on this block, which is the case the test covers.
        block.setTagImage("");
        block.setDisplayOrder(1);
        block.setTagBooks(Collections.singletonList(book));
        IndexData data = new IndexData();
        data.setBooks(Collections.singletonList(block));
        ViewGroup root = drawn(data);
        GridView books = root.findViewById(com.ralbezo.core.R.id.booklist);
        assertNotNull("ImageBookHandler drew the block", books);
        assertEquals("编辑推荐", ((TextView) root.findViewById(com.ralbezo.core.R.id.imagebook_toptext)).getText().toString());
        // One book in the block gives exactly one grid cell.
        assertEquals(1, books.getAdapter().getCount());
    }

    /** A text-link block's 更多 runs the block's more-op. */
    @Test
    public void textLinkBlocksMoreRunsItsOp() {
        BookShelfTopRecom more = new BookShelfTopRecom();
        more.setRecomText("更多");
        more.setRecomOp("commonpage");
        more.setOpPara("listtype=v4.end&readsex=1");
        // The block has no links, so only its header and the more-op entry are drawn.
        ViewGroup root = drawnLinks("v4.textlink", new ArrayList<TagLinksInfo>(), more);
        TextView topmore = root.findViewById(com.ralbezo.core.R.id.sc_topmore);
        assertEquals("更多", topmore.getText().toString());
        topmore.performClick();
        Intent opened = waitFor(() -> startedOf(shadowOf(RuntimeEnvironment.getApplication()), CommonPageActivity.class), 5);
        assertNotNull("更多 opens the block's page", opened);
        assertEquals("listtype=v4.end&readsex=1", opened.getStringExtra("oppara"));
    }

    /** A box link whose colours name only the title colour still draws, in that colour. */
    @Test
    public void boxLinkWithOnlyTitleColourIsDrawn() {
        TagLinksInfo link = new TagLinksInfo();
        link.setLinkTitle("阅读币");
        link.setLinkIntro("120");
        // The colour string has only the titlecolor key, and drawing must not depend on any other
        // key.
        link.setLinkColor("titlecolor=#333333");
        GridView box = drawnLinks("v4.verticalbox", Collections.singletonList(link), null).findViewById(com.ralbezo.core.R.id.gridview);
        // The adapter's getView builds the first cell directly, without waiting for layout; the
        // title view in that cell shows the link's intro "120".
        TextView title = box.getAdapter().getView(0, null, box).findViewById(com.ralbezo.core.R.id.payrecordslist_account_title);
        assertEquals("120", title.getText().toString());
        assertEquals(Color.parseColor("#333333"), title.getCurrentTextColor());
    }

    /** A page of one link block in the given display module, drawn as {@link #drawn} draws it. */
    private static ViewGroup drawnLinks(String module, List<TagLinksInfo> links, BookShelfTopRecom more) {
        // The tag image is an empty string and the display order is 1, as in the book-block test,
        // so only the module and links differ between cases.
        LinksInfo block = new LinksInfo();
        block.setTagName("热门");
        block.setTagImage("");
        block.setTagLinks(links);
        block.setMoreOP(more);
        block.setDisplayModule(module);
        block.setDisplayOrder(1);
        IndexData data = new IndexData();
        data.setLinks(Collections.singletonList(block));
        return drawn(data);
    }

    /** A server page's blocks drawn by the program's handlers into a page root, as the store's pages draw them. */
    private static ViewGroup drawn(IndexData data) {
        // The blank activity only supplies a context and a layout inflater for the handlers.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The root is inflated with no parent, so the handlers add their views into a detached
        // tree that the tests search directly.
        ViewGroup root = (ViewGroup) page.getLayoutInflater().inflate(com.ralbezo.core.R.layout.part_sc_part_rootview, null);
        // A single main-looper handler is given both to CommandHelper and to the drawing call.
        Handler callback = new Handler(Looper.getMainLooper());
        new IndexDataHandleHelper().HandleView(page, new CommandHelper(page, callback), root, data, callback);
        return root;
    }

    /** Launcher → splash → main screen, until the store's index shows the server's books; returns the store. */
    static ActivityGroup startStore() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's next started activity is the intent for the main screen, which is then
        // built with that intent.
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity(), 15);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        assertNotNull("the store index lists the server's books",
                waitFor(() -> textsOr(main.getWindow().getDecorView(), "大荒纪"), 15));
        // The supplier never yields a value, so this call only waits out its limit, letting
        // pending startup work settle.
        waitFor(() -> null, 2);
        // Clearing the recorded intents means later lookups see only screens opened by the test's
        // own taps.
        shadowOf(app).clearNextStartedActivities();
        return (ActivityGroup) main.getLocalActivityManager().getActivity("bookstore");
    }

    private static String showTab(ActivityGroup store, int button, String tab, String expect) {
        store.findViewById(button).performClick();
        Activity page = store.getLocalActivityManager().getActivity(tab);
        assertNotNull(tab + " opens", page);
        String shown = waitFor(() -> textsOr(page.getWindow().getDecorView(), expect), 10);
        assertNotNull(tab + " shows " + expect, shown);
        assertAllRowsShown(page.getWindow().getDecorView());
        return shown;
    }

    /** Each list inside the page lays out every row of its adapter within its own height. */
    static void assertAllRowsShown(View view) {
        // Only shown lists that have an adapter are checked; any other view group is searched for
        // lists among its children.
        if (view instanceof AbsListView && view.isShown() && ((AbsListView) view).getAdapter() != null) {
            AbsListView list = (AbsListView) view;
            // A list lays out only the rows that fit, so a child count below the adapter's count
            // means rows were cut off, for example 7 rows with 5 children fails.
            assertEquals("rows laid out", list.getAdapter().getCount(), list.getChildCount());
            // A list with no children passes; otherwise the bottom of the last row must lie within
            // the list's height.
            assertTrue("the last row fits", list.getChildCount() == 0 || list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertAllRowsShown(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static String textsOr(View view, String expect) {
        String texts = visibleTexts(view);
        return texts.contains(expect) ? texts : null;
    }

    /**
     * Each title is searched from one character past the previous match, for example "A B C" with
     * titles A then C finds 0 and then 4; a missing title gives -1, which is not greater than the
     * last position, so the check fails.
     */
    static void assertInOrder(String texts, String... titles) {
        int at = -1;
        for (String title : titles) {
            int next = texts.indexOf(title, at + 1);
            assertTrue(title + " after the one before in:\n" + texts, next > at);
            at = next;
        }
    }

    /** A finger drags the page up from near its bottom edge and lets go. */
    private static void pullUp(PullToRefreshScrollView view) {
        // The inner scrolling view is scrolled to a very large offset, so the pull starts from the
        // end of its content.
        view.getRefreshableView().scrollTo(0, Integer.MAX_VALUE / 2);
        // The finger starts 10 pixels above the view's bottom edge.
        int y = view.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        // Down, a 30-pixel move, then a 260-pixel move and release, each 20 ms apart, with all
        // points in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y - 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, y - 260, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y - 260, 0));
    }

    /** Taps the text's nearest clickable container. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text + " is shown", view);
        // The walk stops at the root when no ancestor is clickable, and the root is clicked
        // instead.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View findText(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text matches without
        // calling toString.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Intent startedOf(ShadowApplication shadowApp, Class<?> screen) {
        Intent intent;
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            // Intents with no component, and intents for other screens, are consumed and dropped
            // while searching.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }
}
