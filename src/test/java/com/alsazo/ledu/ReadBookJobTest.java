/*
 * Exercises reading a book against the test server. openFromShelf runs the splash, waits until the
 * shelf holds books, builds the bookshelf and clicks the matching cover, then builds the reader
 * from the intent the shelf started. chapter reads the reader's current chapter through its
 * private page factory, and tapRight sends a down and up at the right of the page to turn forward.
 * logIn fills and submits the login screen and waits for it to finish. The tests chain these
 * steps: turning past a chapter's end loads the next chapter from the server, and the VIP chapter
 * 3 leads through login to the pay or chapter-buy screens depending on the user's coins.
 */
package com.alsazo.ledu;

import static com.alsazo.ledu.ProgramStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alsazo.ledu.splash.SplashActivity;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.activity.BookDeskActivity;
import com.ralbezo.core.booklib.activity.ChapterBuyActivity;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.book.BookChapter;
import com.ralbezo.core.booklib.pay.PayActivity;
import com.ralbezo.core.booklib.popup.BookBuyPopUp2;
import com.ralbezo.core.booklib.read.BookChapterUtil;
import com.ralbezo.core.booklib.read.PageFactory;
import com.ralbezo.core.booklib.read.ReadActivity;
import com.ralbezo.core.booklib.read.TRPage;
import com.ralbezo.core.booklib.user.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The reading job: the shelf the splash seeds from the server, a tap on a book, the reader loading
 * its chapters from the server and turning pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadBookJobTest extends ServerJobTest {
    @Test
    public void shelfBookOpensAndTurnsThroughServerChapters() {
        ReadActivity read = openFromShelf("大荒纪");
        BookChapter first = chapter(read);
        assertEquals("第一章 祭火", first.getChapterTitle());
        assertTrue(first.getChapterContent().contains("部落的祭火燃了三天三夜"));

        tapRight(read); // the cover -> chapter 1's text, one page: the chapter's last
        // The page factory's private fields are read through ReaderToolsJobTest.field, so the
        // page's end offset can be compared with the chapter text's length.
        PageFactory pages = ReaderToolsJobTest.field(read, "pageFactory");
        TRPage last = ReaderToolsJobTest.field(pages, "currentPage");
        BookChapterUtil text = ReaderToolsJobTest.field(pages, "mBookChapterUtil");
        assertEquals("the last page ends at the chapter's end", (long) text.getChapterLen(), last.getEnd());
        // A NUL character in the joined lines would mean the page took characters from past the
        // chapter's text.
        assertFalse("no character past the text", String.join("", last.getLines()).contains("\0"));
        tapRight(read); // end of chapter 1 -> chapter 2 from the server
        // The next chapter arrives from the server in the background, so the current display is
        // polled until its chapter ID is "2".
        BookChapter second = waitFor(() -> "2".equals(chapter(read).getChapterID()) ? chapter(read) : null, 15);
        assertNotNull("turned to chapter 2", second);
        assertEquals("第二章 金焰", second.getChapterTitle());
        assertTrue(second.getChapterContent().contains("金色的火焰已经有一千年没有出现过"));
    }

    @Test
    public void vipChapterWithoutCoinsLogsInThenGoesToPay() {
        ReadActivity read = openFromShelf("大荒纪");
        tapRight(read);
        tapRight(read); // chapter 2
        // The ternary turns a match into a non-null value, which is what waitFor waits for.
        assertNotNull(waitFor(() -> "2".equals(chapter(read).getChapterID()) ? true : null, 15));
        tapRight(read); // chapter 3 is VIP and not bought: logged out, so the login screen comes first
        // No user is logged in, so the reader starts the login screen instead of a purchase.
        Intent login = waitFor(() -> shadowOf(read).getNextStartedActivity(), 15);
        assertNotNull(login);
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is built from the reader's own intent, so it runs as the reader started
        // it.
        logIn(login, "13800000002"); // 晚风, 0 coins

        // after the login the reader resumes the purchase: the whole-book offer from the server
        Intent offer = waitFor(() -> shadowOf(read).getNextStartedActivity(), 15);
        assertNotNull(offer);
        assertEquals(BookBuyPopUp2.class.getName(), offer.getComponent().getClassName());
        // The offer is a screen in its own right and Robolectric only records its start, so it is
        // built by hand from the recorded intent.
        BookBuyPopUp2 popup = Robolectric.buildActivity(BookBuyPopUp2.class, offer).setup().get();
        assertEquals("您的阅读币余额：0阅读币", ((TextView) popup.findViewById(R.id.bookbuy_usermoney)).getText().toString());
        popup.findViewById(R.id.bookbuy_buybtn).performClick();
        // the server answers 888 with the pay op
        Intent pay = waitFor(() -> shadowOf(popup).getNextStartedActivity(), 15);
        assertNotNull(pay);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("payscene=chapterbuy&bookid=1004", pay.getStringExtra("paypara"));
        // The server's message about too few coins is shown as a toast alongside the pay screen.
        assertEquals("阅读币余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        // Neither the login nor the refused purchase moves the reader off chapter 2.
        assertEquals("the reader stays on chapter 2", "2", chapter(read).getChapterID());
    }

    @Test
    public void readPassLogsInThenGoesToPay() {
        ReadActivity read = openFromShelf("大荒纪");
        waitFor(() -> null, 1); // past the shelf tap's double-click window
        read.findViewById(R.id.setting_changdu).performClick(); // 畅读, logged out: the login screen first
        Intent login = waitFor(() -> shadowOf(read).getNextStartedActivity(), 15);
        assertNotNull(login);
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        logIn(login, "13800000002");
        // After the login the reader carries on with the read-pass purchase itself, so the pay
        // screen comes next with the readsetting scene in its parameters.
        Intent pay = waitFor(() -> shadowOf(read).getNextStartedActivity(), 15);
        assertNotNull("after the login the reader goes on to pay", pay);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("payscene=readsetting&bookid=1004", pay.getStringExtra("paypara"));
    }

    @Test
    public void vipChapterWithCoinsIsBoughtAndShown() {
        // The user logs in before the reader opens, so the VIP chapter goes straight to the
        // chapter offers with no login screen.
        Intent login = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class);
        logIn(login, "13800000001"); // 书友小舟, 120 coins
        ReadActivity read = openFromShelf("大荒纪");
        tapRight(read);
        tapRight(read);
        assertNotNull(waitFor(() -> "2".equals(chapter(read).getChapterID()) ? true : null, 15));
        tapRight(read); // chapter 3 is VIP: the chapter offers from the server
        Intent offer = waitFor(() -> shadowOf(read).getNextStartedActivity(), 15);
        assertNotNull(offer);
        assertEquals(ChapterBuyActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("2", chapter(read).getChapterID());
        // The offer screen is built by hand from the intent the reader started.
        ChapterBuyActivity buy = Robolectric.buildActivity(ChapterBuyActivity.class, offer).setup().get();
        Button button = buy.findViewById(R.id.chapterbuy_btn);
        assertEquals("订阅", button.getText().toString());
        button.performClick(); // the preselected offer: both VIP chapters
        // The buy screen finishes once the server confirms the purchase; the toast then reports 2
        // chapters costing 20 coins, which leaves 120 - 20 = 100.
        assertNotNull(waitFor(() -> buy.isFinishing() ? true : null, 15));
        assertEquals("订阅成功，共2章，花费20阅读币，余额100阅读币", ShadowToast.getTextOfLatestToast());

        // With the chapter bought, the next forward turn opens chapter 3 itself, and a hasBuy
        // value of "1" marks it as owned.
        tapRight(read);
        BookChapter third = waitFor(() -> "3".equals(chapter(read).getChapterID()) ? chapter(read) : null, 15);
        assertNotNull("turned to the bought chapter", third);
        assertEquals("1", third.getHasBuy());
        assertTrue(third.getChapterContent().contains("风从山口吹来"));
    }

    /** Logs in on the program's login screen with the users data's password. */
    static void logIn(Intent intent, String phone) {
        // The caller's intent decides whether this is a login the test starts itself or one the
        // reader started.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.user_account)).setText(phone);
        ((EditText) login.findViewById(R.id.user_pwd)).setText("123456");
        login.findViewById(R.id.user_login).performClick();
        // The login screen finishes only on success; if the server refuses, waitFor gives up after
        // 15 seconds with null and the assertion fails.
        assertNotNull("logged in", waitFor(() -> login.isFinishing() ? true : null, 15));
    }

    /** Runs the splash (which seeds an empty shelf from the server), shows the shelf and taps the book. */
    static ReadActivity openFromShelf(String title) {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's start of its successor marks the end of startup, but the shelf is seeded in
        // the background, so GetBookInfoList is polled until it returns a book.
        assertNotNull(waitFor(() -> shadowOf(splash).getNextStartedActivity(), 15));
        assertNotNull("shelf seeded", waitFor(() -> TagBooksInfo.GetBookInfoList(app, 0).size() > 0 ? true : null, 15));

        BookDeskActivity desk = Robolectric.buildActivity(BookDeskActivity.class).setup().get();
        // Robolectric's setup does not deliver window focus, so it is given by hand.
        desk.onWindowFocusChanged(true);
        GridView grid = desk.findViewById(R.id.bookShelf);
        // The adapter may be unset or empty at first; each poll builds every cell afresh with
        // getView and returns the first cell whose label equals the title.
        View cell = waitFor(() -> {
            if (grid.getAdapter() == null) {
                return null;
            }
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View v = grid.getAdapter().getView(i, null, grid);
                if (title.equals(((TextView) v.findViewById(R.id.booklistitem_text)).getText().toString())) {
                    return v;
                }
            }
            return null;
        }, 15);
        assertNotNull("the shelf shows " + title, cell);
        // The click goes to the cover image inside the cell.
        cell.findViewById(R.id.booklistitem_img).performClick();
        Intent next = waitFor(() -> shadowOf(desk).getNextStartedActivity(), 5);
        assertNotNull(next);
        assertEquals(ReadActivity.class.getName(), next.getComponent().getClassName());

        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, next).setup().get();
        // The reader loads its chapter in the background, so chapter is polled until it returns
        // one.
        assertNotNull("the reader loaded a chapter", waitFor(() -> chapter(read), 15));
        return read;
    }

    /**
     * Reads the reader's private pageFactory by reflection; a missing field is rethrown as an
     * AssertionError so the test fails with the cause.
     */
    static BookChapter chapter(ReadActivity read) {
        try {
            Field f = ReadActivity.class.getDeclaredField("pageFactory");
            f.setAccessible(true);
            return ((PageFactory) f.get(read)).GetCurrentDisplay();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap on the right side of the page turns forward. */
    static void tapRight(ReadActivity read) {
        View page = read.findViewById(R.id.bookpage);
        // Before layout the page may have no size, and then a fixed point of (400, 400) is used;
        // otherwise the tap lands 90% across and halfway down, in the right-hand area that turns
        // forward, e.g. (972, 960) on a 1080 by 1920 page.
        float x = page.getWidth() > 0 ? page.getWidth() * 0.9f : 400, y = page.getHeight() > 0 ? page.getHeight() * 0.5f : 400;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, so the pair reads as a tap rather
        // than a drag or a long press.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A one-second pause lets the turn, and any chapter load it starts, get going before the
        // caller checks.
        waitFor(() -> null, 1);
    }
}
