/*
 * Runs shelf and user-centre jobs end to end from the program's launcher, against the API server
 * set up by ServerJobTest. mainTab starts SplashActivity and waits for the shelf to be seeded and
 * the main screen's intent, then builds MainTabActivity on the requested tab. fromUserCentre uses
 * tab 2 to tap an entry by its text and returns the intent that tap starts. Every helper shares
 * the started-activity queue on shadowApp: startedOf takes intents off it until one names the
 * wanted screen, so an intent consumed once is gone for later polls. Account tests log in first
 * through ReadBookJobTest and read the balance through gold().
 */
package com.alsazo.ledu;

import static com.alsazo.ledu.ProgramStartTest.visibleTexts;
import static com.alsazo.ledu.ProgramStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alsazo.ledu.splash.SplashActivity;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.activity.BookDeskActivity;
import com.ralbezo.core.booklib.activity.BookShelfTabActivity;
import com.ralbezo.core.booklib.activity.LuckActivity;
import com.ralbezo.core.booklib.activity.QuanInfoActivity;
import com.ralbezo.core.booklib.activity.RecommendActivity;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.pay.PayActivity;
import com.ralbezo.core.booklib.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.popup.BookShelfBookLongClickPopUp;
import com.ralbezo.core.booklib.user.UserLoginActivity;
import com.ralbezo.core.booklib.webservice.UserDataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The shelf's recommendations and long-press menu, and the user centre's recharge, lucky draw and
 * coupon, each from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfAndPayJobsTest extends ServerJobTest {
    private ShadowApplication shadowApp;

    @Before
    public void shadowApp() {
        shadowApp = shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void shelfTab2ListsServerRecommendationsAndNextBatch() {
        BookShelfTabActivity shelf = (BookShelfTabActivity) mainTab(0);
        shelf.findViewById(R.id.radiogroup_tab2).performClick();
        RecommendActivity recommend = (RecommendActivity) shelf.getCurrentActivity();
        GridView grid = recommend.findViewById(R.id.bookShelf);
        // titles stays null until the grid has an adapter with a non-empty title, which keeps
        // waitFor polling while the recommendations load.
        String first = waitFor(() -> titles(grid), 15);
        assertNotNull("the server's recommendations are listed", first);
        recommend.findViewById(R.id.btn_change).performClick(); // 换一批
        String second = waitFor(() -> {
            String t = titles(grid);
            // Only a different title list counts as the next batch; an identical list keeps the
            // wait going until the timeout.
            return t != null && !t.equals(first) ? t : null;
        }, 15);
        assertNotNull("换一批 shows the next batch", second);
    }

    @Test
    public void longPressDeletesShelfBook() {
        Application app = RuntimeEnvironment.getApplication();
        BookDeskActivity desk = (BookDeskActivity) ((BookShelfTabActivity) mainTab(0)).getCurrentActivity();
        desk.onWindowFocusChanged(true);
        GridView grid = desk.findViewById(R.id.bookShelf);
        String shown = waitFor(() -> titles(grid), 15);
        assertNotNull(shown);
        assertTrue(shown.contains("大荒纪"));
        // The stored shelf count before the delete; the last assert requires it to drop by exactly
        // one.
        int before = TagBooksInfo.GetBookInfoList(app, 0).size();

        // The title's place in the newline-joined list serves as the adapter position: "A\nB\n"
        // splits to [A, B], so B is position 1. A fresh cell is built so the long press goes
        // through the item's own image view.
        View cell = grid.getAdapter().getView(Arrays.asList(shown.split("\n")).indexOf("大荒纪"), null, grid);
        cell.findViewById(R.id.booklistitem_img).performLongClick();
        // The popup is reached through its static instance field, polled until the long press has
        // set it.
        BookShelfBookLongClickPopUp popup = waitFor(() -> BookShelfBookLongClickPopUp.instance, 5);
        assertNotNull("the long press opens the book menu", popup);
        assertEquals("大荒纪", ((TextView) popup.getContentView().findViewById(R.id.bookinfo_title)).getText().toString());
        popup.getContentView().findViewById(R.id.bookinfo_delete).performClick();

        String after = waitFor(() -> {
            String t = titles(grid);
            return t != null && !t.contains("大荒纪") ? t : null;
        }, 15);
        assertNotNull("the book is gone from the shelf", after);
        assertEquals(before - 1, TagBooksInfo.GetBookInfoList(app, 0).size());
    }

    @Test
    public void rechargeFromUserCentreEndsUnpaidWithBalanceUnchanged() {
        ReadBookJobTest.logIn(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class), "13800000001");
        // Kept as the server's string so it can be compared as-is after the failed payment.
        String gold = gold();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, fromUserCentre("充值", PayActivity.class)).setup().get();
        pay.onWindowFocusChanged(true);
        View tile = waitFor(() -> {
            View t = pay.findViewById(R.id.pay_weixin_30);
            return t != null && t.isShown() ? t : null;
        }, 15);
        assertNotNull("the recharge page after the server's pay info", tile);
        tile.performClick(); // 30元 by WeChat: the order goes to the server, then to the payment service
        // Success here is the latest toast's text; the lambda yields true or null, so waitFor
        // stops only once that exact text appears.
        assertNotNull(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()) ? true : null, 15));
        assertEquals("the balance is unchanged", gold, gold());
    }

    @Test
    public void luckDrawWithoutCoinsGoesToPay() {
        ReadBookJobTest.logIn(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class), "13800000002");
        Intent open = fromUserCentre("抽奖", LuckActivity.class);
        // The draw entry must pass lucktype 6; 0 is only the default when the extra is absent.
        assertEquals(6, open.getIntExtra("lucktype", 0));
        LuckActivity luck = Robolectric.buildActivity(LuckActivity.class, open).setup().get();
        luck.onWindowFocusChanged(true);
        assertNotNull("the draw info from the server", waitFor(() -> visibleTexts(luck.getWindow().getDecorView()).contains("每次抽奖10阅读币") ? true : null, 15));
        luck.findViewById(R.id.read_luck_startBTN).performClick();
        // This class's startedOf drains shadowApp's queue up to the PayActivity intent.
        Intent pay = waitFor(() -> startedOf(PayActivity.class), 15);
        assertNotNull("no coins: the server's 888 op goes to pay", pay);
        assertEquals("payscene=luck", pay.getStringExtra("paypara"));
        assertEquals("阅读币余额不足，请先充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void luckScreenClosedWhileSpinningShowsNoResult() {
        ReadBookJobTest.logIn(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class), "13800000001");
        LuckActivity luck = Robolectric.buildActivity(LuckActivity.class, fromUserCentre("抽奖", LuckActivity.class)).setup().get();
        luck.onWindowFocusChanged(true);
        assertNotNull(waitFor(() -> visibleTexts(luck.getWindow().getDecorView()).contains("每次抽奖10阅读币") ? true : null, 15));
        // The dialog instance from before the spin is kept, so the end can tell whether another
        // one was made.
        AlertDialogPopUp shown = AlertDialogPopUp.instance;
        luck.findViewById(R.id.read_luck_startBTN).performClick();
        // The wheel counts as turning once the first item's background is a different object from
        // this one.
        Drawable unlit = luck.findViewById(R.id.luck_item_1).getBackground();
        assertNotNull("the wheel turns", waitFor(() -> luck.findViewById(R.id.luck_item_1).getBackground() != unlit ? true : null, 15));
        luck.findViewById(R.id.read_luck_close).performClick();
        // The supplier never yields, so this only lets the whole timeout of 12 pass, giving any
        // pending result time to arrive.
        waitFor(() -> null, 12);
        // assertSame compares references: this passes only while the static instance is still the
        // object captured before the spin.
        assertSame("no result popup on the closed screen", shown, AlertDialogPopUp.instance);
    }

    @Test
    public void couponActivatesOnceAndAddsCoins() {
        ReadBookJobTest.logIn(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class), "13800000001");
        // Parsed to int so the expected rise can be computed: a balance of 100 must read 150 after
        // the first activation.
        int gold = Integer.parseInt(gold());
        QuanInfoActivity quan = Robolectric.buildActivity(QuanInfoActivity.class, fromUserCentre("书币券", QuanInfoActivity.class)).setup().get();
        quan.onWindowFocusChanged(true);
        assertNotNull(waitFor(() -> visibleTexts(quan.getWindow().getDecorView()).contains("新手书币券") ? true : null, 15));
        quan.findViewById(R.id.ll_right).performClick();
        assertNotNull(waitFor(() -> Integer.parseInt(gold()) == gold + 50 ? true : null, 15));
        quan.findViewById(R.id.ll_right).performClick();
        // A short wait with a supplier that never yields, giving the second activation time to
        // change the balance.
        waitFor(() -> null, 2);
        assertEquals("a second activation adds nothing", gold + 50, Integer.parseInt(gold()));
    }

    /** Starts the program from its launcher and shows the main screen's tab. */
    private Activity mainTab(int tab) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's next started intent is used unchanged to build MainTabActivity.
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity(), 15);
        assertNotNull(next);
        // Waits until local shelf storage holds at least one book before the main screen is built.
        assertNotNull("shelf seeded", waitFor(() -> TagBooksInfo.GetBookInfoList(splash, 0).size() > 0 ? true : null, 15));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        main.getTabHost().setCurrentTab(tab);
        waitFor(() -> null, 1);
        return main.getCurrentActivity();
    }

    /** Taps the user centre's entry and returns the screen it starts. */
    private Intent fromUserCentre(String entry, Class<?> screen) {
        Activity centre = mainTab(2);
        View item = waitFor(() -> findText(centre.getWindow().getDecorView(), entry), 15);
        assertNotNull("the user centre lists " + entry, item);
        // The matched text view may not take taps itself, so the walk climbs to the first ancestor
        // with a click listener, such as the row holding the text.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        // The result is dropped: polling for plain Activity consumes the intents started on the
        // way here, so the next poll sees only what the tap starts.
        startedOf(Activity.class);
        item.performClick();
        Intent open = waitFor(() -> startedOf(screen), 5);
        assertNotNull(entry + " opens " + screen.getSimpleName(), open);
        return open;
    }

    /** The user's balance as the server's pay info gives it to the app. */
    private static String gold() {
        // Uses the app's own service call with payscene=yuedubipay rather than reading a view, so
        // it gives what the server reports at that moment.
        return UserDataService.GetUserPayGiftInfo(RuntimeEnvironment.getApplication(), "payscene=yuedubipay").getData().getGold();
    }

    /**
     * Pops intents until one's component class name equals screen's. The skipped intents are lost,
     * and null means the queue ran out with no match.
     */
    private Intent startedOf(Class<?> screen) {
        Intent intent;
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** The book titles in the grid, one a line; null while it is empty. */
    private static String titles(GridView grid) {
        if (grid.getAdapter() == null) {
            return null;
        }
        StringBuilder t = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView v = grid.getAdapter().getView(i, null, grid).findViewById(R.id.booklistitem_text);
            // Cells with empty text are left out, so the list can have fewer lines than the
            // adapter has items.
            if (v.getText().length() > 0) {
                t.append(v.getText()).append('\n');
            }
        }
        // A grid whose items all lack text also gives null, the same as having no adapter.
        return t.length() > 0 ? t.toString() : null;
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text with the same characters
        // still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Searches depth-first with children in order, and the first match wins, so a label that
        // appears twice returns the earlier one in the tree.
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
