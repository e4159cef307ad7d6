package com.alsazo.ledu;

import static com.alsazo.ledu.ProgramStartTest.visibleTexts;
import static com.alsazo.ledu.ProgramStartTest.waitFor;
import static com.alsazo.ledu.StoreTabsJobTest.startedOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsazo.ledu.splash.SplashActivity;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.activity.BookPageActivity;
import com.ralbezo.core.booklib.activity.ChapterListBookMarkActivity;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.user.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * A user taps a book in the store index and gets its book page, then uses its buttons: add to
 * shelf, catalogue, start reading.
 */
@RunWith(RobolectricTestRunner.class)
public class BookPageJobTest extends ServerJobTest {
    @Test
    public void tappedStoreBookOpensItsPageFromServer() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity(), 15);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        View decor = main.getWindow().getDecorView();
        TextView title = waitFor(() -> findText(decor, "都市灵医"), 15);
        assertNotNull("the store index lists the server's books", title);

        View card = title;
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent open = waitFor(() -> startedOf(shadowApp, BookPageActivity.class), 5);
        assertNotNull("the tap opens the book page", open);
        assertEquals("1003", open.getStringExtra("bookid"));

        BookPageActivity page = Robolectric.buildActivity(BookPageActivity.class, open).setup().get();
        String shown = waitFor(() -> {
            String texts = visibleTexts(page.getWindow().getDecorView());
            return texts.contains("苏木") ? texts : null;
        }, 15);
        ProgramStartTest.print("BookPageActivity", page);
        assertNotNull("the page shows the book from the server", shown);
        assertTrue(shown.contains("都市灵医"));
        assertTrue(shown.contains("医学院实习生意外继承祖传医术"));
        assertTrue(shown.contains("第一章 急诊"));
        assertTrue("related books of the same audience", shown.contains("大荒纪"));

        // Add to shelf: the first start shelved the server's three most read books, not this one,
        // so the button is live; it stores the book on the program's shelf.
        View add = page.findViewById(R.id.rl_add);
        assertTrue(add.isEnabled());
        assertNull(TagBooksInfo.GetBookInfoByBookID(page, "1003"));
        pause();
        add.performClick();
        assertNotNull(TagBooksInfo.GetBookInfoByBookID(page, "1003"));
        assertFalse(add.isEnabled());
        assertTrue(visibleTexts(page.getWindow().getDecorView()).contains("已在书架"));

        // Catalogue: loads the chapter list from the server, then opens the program's catalogue.
        pause();
        page.findViewById(R.id.rl_bookpage_catalogue).performClick();
        Intent catalogue = waitFor(() -> startedOf(shadowApp, ChapterListBookMarkActivity.class), 10);
        assertNotNull("the catalogue opens", catalogue);
        assertEquals("1003", catalogue.getStringExtra("BookID"));
        ChapterListBookMarkActivity list = Robolectric.buildActivity(ChapterListBookMarkActivity.class, catalogue).setup().get();
        list.onWindowFocusChanged(true); // the screen loads on its first window focus
        assertNotNull("the catalogue lists the server's chapters", waitFor(() ->
                visibleTexts(list.getWindow().getDecorView()).contains("第二章 银针") ? true : null, 15));

        // Start reading: reading needs a signed-in user; nobody is signed in, so login opens.
        pause();
        page.findViewById(R.id.bookpage_read).performClick();
        assertNotNull(waitFor(() -> startedOf(shadowApp, UserLoginActivity.class), 5));
    }

    /** A user's taps come further apart than the screens' double-tap guard (800 ms). */
    private static void pause() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
