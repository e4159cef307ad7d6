/*
 * Drives the app through Robolectric from login and launch to screens reached from the reader and
 * the user centre, and checks the texts, toasts and pages the server answers with. fromUserCentre
 * logs in, follows the splash into MainTabActivity and keeps the user tab's activity in the static
 * centre. tapTo then finds a row by its text, clicks it and uses started to pull the matching
 * intent from the application's queue, and open builds the screen with window focus. Later
 * tapTo(centre, …) calls depend on a fromUserCentre call earlier in the same test.
 * BookAndShelfServerJobsTest reuses these helpers as well.
 */
package com.alsazo.ledu;

import static com.alsazo.ledu.ProgramStartTest.visibleTexts;
import static com.alsazo.ledu.ProgramStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alsazo.ledu.splash.SplashActivity;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.activity.AboutUsActivity;
import com.ralbezo.core.booklib.activity.AccountCancelActivity;
import com.ralbezo.core.booklib.activity.CommonPageActivity;
import com.ralbezo.core.booklib.activity.DiscoverWebActivity;
import com.ralbezo.core.booklib.pay.PayActivity;
import com.ralbezo.core.booklib.popup.AccountCancelPopUp;
import com.ralbezo.core.booklib.popup.KeFuPopUp;
import com.ralbezo.core.booklib.read.ReadActivity;
import com.ralbezo.core.booklib.user.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The user's service jobs from the program's start: customer-service contacts from the reader, a
 * coupon by its code, the records pages, the agreement pages and the account cancel of the about
 * screen, each answered by the stand-in server from its data.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceJobsTest extends ServerJobTest {
    @Test
    public void readerCustomerServiceShowsTheServersContacts() {
        ReadActivity read = ReadBookJobTest.openFromShelf("大荒纪");
        // A supplier that always returns null makes waitFor run its full second: ten rounds of 100
        // ms.
        waitFor(() -> null, 1); // the reader drops a tap within 800 ms of the last one
        read.findViewById(R.id.rl_kefu).performClick();
        // The popup's static instance is null until it opens, so the poll checks for it before
        // reading the contacts.
        String shown = waitFor(() -> KeFuPopUp.instance == null ? null : shows(KeFuPopUp.instance.getContentView(), "ledu_kefu"), 10);
        assertNotNull("the popup shows the contacts", shown);
        assertTrue(shown, shown.contains("客服电话：400-000-0000") && shown.contains("客服微信：ledu_kefu"));
    }

    @Test
    public void couponByCodeAddsCoinsOnce() {
        Activity page = open(CommonPageActivity.class, fromUserCentre("13800000001", "书币券兑换", CommonPageActivity.class));
        EditText code = waitFor(() -> page.findViewById(R.id.getshubiquan_et), 10);
        assertNotNull("the page has the code entry", code);
        code.setText("SHUYOU30");
        page.findViewById(R.id.getshubiquan_btn).performClick();
        // Returns the first non-null latest toast, so the previous toast must not still be around.
        String toast = waitFor(ShadowToast::getTextOfLatestToast, 10);
        assertTrue(toast, toast.startsWith("激活成功，30阅读币已存入账户"));
        // Without this reset, the second wait would return the first success toast at once.
        ShadowToast.reset();
        page.findViewById(R.id.getshubiquan_btn).performClick();
        // The same code submitted again must be refused.
        assertEquals("该书币券已使用", waitFor(ShadowToast::getTextOfLatestToast, 10));
    }

    @Test
    public void recordsPagesListTheUsersOrderAndBills() {
        PayActivity pay = open(PayActivity.class, fromUserCentre("13800000002", "充值", PayActivity.class));
        // The tile is in the layout before it is shown, so the poll waits for isShown rather than
        // for findViewById alone.
        View tile = waitFor(() -> {
            View t = pay.findViewById(R.id.pay_weixin_30);
            return t != null && t.isShown() ? t : null;
        }, 15);
        assertNotNull(tile);
        tile.performClick(); // the order reaches the server and stays unpaid
        // The ternary turns the condition into waitFor's rule, where a non-null value ends the
        // wait.
        assertNotNull(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()) ? true : null, 15));

        // centre was set by the fromUserCentre call above.
        Activity recharges = open(CommonPageActivity.class, tapTo(centre, "充值记录", CommonPageActivity.class));
        String orders = waitFor(() -> shows(recharges.getWindow().getDecorView(), "微信支付"), 10);
        assertNotNull("the order is listed", orders);
        assertTrue(orders, orders.contains("30元") && orders.contains("未支付"));
        Activity bills = open(CommonPageActivity.class, tapTo(centre, "消费记录", CommonPageActivity.class));
        String listed = waitFor(() -> shows(bills.getWindow().getDecorView(), "畅读包"), 10);
        assertNotNull("the user's VIP-reading days are billed", listed);
        assertTrue(listed, listed.contains("7天"));
    }

    @Test
    public void aboutOpensTheAgreementPagesFromTheServer() throws Exception {
        AboutUsActivity about = open(AboutUsActivity.class, fromUserCentre("13800000001", "关于我们", AboutUsActivity.class));
        // Each row is checked against its own heading inside the same loop.
        for (int id : new int[]{R.id.aboutus_useragreement, R.id.aboutus_userprivate}) {
            waitFor(() -> null, 1); // taps further apart than the screen's double-tap guard
            about.findViewById(id).performClick();
            DiscoverWebActivity web = open(DiscoverWebActivity.class, waitFor(() -> started(DiscoverWebActivity.class), 5));
            // The shadow records the URL the screen loaded, and the page is then fetched over the
            // network to check its content.
            String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
            try (InputStream in = new URL(url).openStream()) {
                String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(page, page.contains(id == R.id.aboutus_useragreement ? "<h3>用户协议</h3>" : "<h3>隐私政策</h3>"));
            }
        }
    }

    @Test
    public void aboutToolbarComesBackAfterSplitScreen() {
        AboutUsActivity about = open(AboutUsActivity.class, fromUserCentre("13800000001", "关于我们", AboutUsActivity.class));
        View toolbar = about.findViewById(R.id.toolbar);
        // Entering and leaving multi-window mode must leave the toolbar's top margin at 0.
        about.onMultiWindowModeChanged(true);
        about.onMultiWindowModeChanged(false);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin);
    }

    @Test
    public void accountCancelIsRequestedThenUnderReview() {
        AboutUsActivity about = open(AboutUsActivity.class, fromUserCentre("13800000002", "关于我们", AboutUsActivity.class));
        about.findViewById(R.id.aboutus_useraccountcancel).performClick();
        Intent intent = waitFor(() -> started(AccountCancelActivity.class), 5);
        AccountCancelActivity cancel = open(AccountCancelActivity.class, intent);
        View button = waitFor(() -> cancel.findViewById(R.id.tv_accountcancel), 10);
        assertNotNull("the server's status: not cancelled", button);
        assertEquals("注销账号", ((TextView) button).getText().toString());
        button.performClick();
        // The confirm button is clicked straight away, with no wait, on the popup's static
        // instance.
        AccountCancelPopUp.instance.getContentView().findViewById(R.id.tv_ok).performClick();
        assertNotNull(waitFor(() -> shows(cancel.getWindow().getDecorView(), "注销申请审核中"), 10));
        // A new screen built from the same intent asks the server for the status again.
        AccountCancelActivity again = open(AccountCancelActivity.class, intent);
        assertNotNull("the request stays under review", waitFor(() -> shows(again.getWindow().getDecorView(), "注销申请审核中"), 10));
    }

    /**
     * Written by fromUserCentre and read by tests that tap further rows of the user centre.
     */
    private static Activity centre;

    /** Logs in with this phone, starts the program on its user tab and taps the centre's entry. */
    static Intent fromUserCentre(String phone, String entry, Class<?> screen) {
        // Signs in before the launch, so the user centre opens for this account.
        ReadBookJobTest.logIn(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class), phone);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash moves on by starting the main screen; its intent builds MainTabActivity.
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity(), 15);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        // Tab index 2 is the user tab.
        main.getTabHost().setCurrentTab(2);
        centre = main.getCurrentActivity();
        return tapTo(centre, entry, screen);
    }

    /** Taps the clickable row showing this text and returns the screen it starts. */
    static Intent tapTo(Activity page, String text, Class<?> screen) {
        View item = waitFor(() -> find(page.getWindow().getDecorView(), text), 15);
        assertNotNull(text + " is shown", item);
        // The text is often a child of the clickable row, so the walk climbs until it reaches a
        // view with a click listener.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        waitFor(() -> null, 1); // taps further apart than the screens' double-tap guard
        // Drains every started activity left in the queue, so the intent found below is the one
        // this tap started.
        started(Activity.class);
        item.performClick();
        Intent open = waitFor(() -> started(screen), 5);
        assertNotNull(text + " opens " + screen.getSimpleName(), open);
        return open;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Also gives the screen window focus, which some screens, such as the catalogue, wait for
        // before they load.
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    /** The next started screen of this type, dropping the others; null when none. */
    static Intent started(Class<?> screen) {
        Intent intent;
        // Each intent read is taken off the queue, so intents for other screens are dropped for
        // good.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Activity.class matches any intent; otherwise the component's class name must equal
            // the screen's, and intents without a component are skipped.
            if (screen == Activity.class || intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** The visible texts of the view when they include this one, else null. */
    static String shows(View view, String text) {
        String texts = visibleTexts(view);
        // Returns the whole text so a caller can check further words in it.
        return texts.contains(text) ? texts : null;
    }

    /** The first visible TextView showing exactly this text. */
    static View find(View v, String text) {
        // isShown is false when this view or any ancestor is hidden, so the whole subtree is
        // pruned.
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof check in the loop condition keeps the loop from running on views that
        // aren't groups; the search is depth-first and returns the first match.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
