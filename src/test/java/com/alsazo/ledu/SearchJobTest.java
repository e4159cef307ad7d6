/*
 * Drives the store's search the way a user would, against the API server the base class starts.
 * The store's search bar must start a CommonPageActivity whose "oppara" asks for the search list.
 * A tapped hot word must start a second one for that word's results. A keyword typed into the
 * first page must bring the server's matching books onto that same page. Each page is built by
 * Robolectric from the very intent the app started, so the test checks both what the app asks for
 * and what the server answers.
 */
package com.alsazo.ledu;

import static com.alsazo.ledu.StoreTabsJobTest.clickText;
import static com.alsazo.ledu.StoreTabsJobTest.startedOf;
import static com.alsazo.ledu.StoreTabsJobTest.textsOr;
import static com.alsazo.ledu.ProgramStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.EditText;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.activity.CommonPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Search as a user runs it from the store: the search bar opens the search page; a hot-search word
 * opens its results; a typed keyword shows the server's matching books on the same page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest extends ServerJobTest {
    @Test
    public void searchBarHotWordAndKeywordShowMatchingBooks() {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        ActivityGroup store = StoreTabsJobTest.startStore();
        store.findViewById(com.alsazo.ledu.R.id.sc_search).performClick();
        Intent open = waitFor(() -> startedOf(shadowApp, CommonPageActivity.class), 5);
        assertNotNull("the search bar opens the search page", open);
        // Only the prefix is checked; the value after readsex= is left to the app.
        assertTrue(open.getStringExtra("oppara").startsWith("listtype=v4.search&readsex="));
        CommonPageActivity search = Robolectric.buildActivity(CommonPageActivity.class, open).setup().windowFocusChanged(true).get();
        // The hot words come from the server, so the test polls with a timeout of 10 before any of
        // them can be tapped.
        assertNotNull("the search page shows the hot words", waitFor(() -> textsOr(search.getWindow().getDecorView(), "热门搜索"), 10));

        clickText(search.getWindow().getDecorView(), "宫墙柳");
        Intent hot = waitFor(() -> startedOf(shadowApp, CommonPageActivity.class), 5);
        assertNotNull("a hot word opens its results", hot);
        // The whole oppara must match, with the hot word placed in the keyword parameter as plain
        // text.
        assertEquals("listtype=v4.searchresult&keyword=宫墙柳", hot.getStringExtra("oppara"));
        CommonPageActivity hotpage = Robolectric.buildActivity(CommonPageActivity.class, hot).setup().windowFocusChanged(true).get();
        String found = waitFor(() -> textsOr(hotpage.getWindow().getDecorView(), "找到1本相关书籍"), 10);
        assertNotNull(found);
        assertTrue(found.contains("搜索结果") && found.contains("沈青禾"));
        StoreTabsJobTest.assertAllRowsShown(hotpage.getWindow().getDecorView());

        ((EditText) search.findViewById(R.id.searchedit)).setText("灵医");
        // The results are looked for in the search page's own views, not in a newly built
        // activity.
        search.findViewById(R.id.btn_search).performClick();
        String results = waitFor(() -> textsOr(search.getWindow().getDecorView(), "找到1本相关书籍"), 10);
        assertNotNull("the keyword's results replace the search page", results);
        assertTrue(results.contains("都市灵医") && results.contains("苏木"));
        // The server holds other books, so this guards against a result list that ignores the
        // keyword.
        assertFalse("a non-matching book is not listed", results.contains("大荒纪"));
    }
}
