/*
 * Walks the program's screens by touch under native graphics and checks each one as it appears.
 * tap finds a view's centre on the screen, asserts that the view has a size and lies inside the
 * display, then sends a down and up through the window's root and checks during the press that
 * this very view is pressed. opened builds the screen that a tap started, since Robolectric only
 * records its intent. assertUsable draws the window into a bitmap and walks the view tree with
 * check, collecting texts, clickable controls and faults. It then tests every pair of texts for
 * overlap and every text against every control drawn after it, and reports all faults together in
 * one failure named after the screen.
 */
package com.alsazo.ledu;

import static com.alsazo.ledu.ProgramStartTest.waitFor;
import static com.alsazo.ledu.StoreTabsJobTest.findText;
import static com.alsazo.ledu.StoreTabsJobTest.startedOf;
import static com.alsazo.ledu.StoreTabsJobTest.textsOr;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Layout;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.ledu.splash.SplashActivity;
import com.ralbezo.core.booklib.activity.BookPageActivity;
import com.ralbezo.core.booklib.activity.CommonPageActivity;
import com.ralbezo.core.booklib.read.ReadActivity;
import com.ralbezo.core.booklib.user.UserForgetPswActivity;
import com.ralbezo.core.booklib.user.UserLoginActivity;
import com.ralbezo.core.booklib.user.UserRegisterActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

/**
 * The screens within three touches of the start, on a phone of 360 by 740 dp drawn with native
 * graphics, followed by touch from the launcher: every text and control a screen shows has a size,
 * lies on the screen (or in a view that scrolls), can be seen, and each tap reaches its control.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends ServerJobTest {
    @Test
    public void screensWithinThreeTouchesOfTheStartAreUsable() {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView countdown = splash.findViewById(R.id.countdown_tv);
        // The splash is checked only once its countdown text has appeared; the empty string is the
        // non-null value that ends the wait.
        assertNotNull("the splash counts down", waitFor(() -> countdown.getText().length() > 0 ? "" : null, 10));
        assertUsable("splash", splash);
        // The countdown area is the skip control, and tapping it must start the main screen.
        tap(splash.findViewById(R.id.countdown_ll));
        ActivityController<MainTabActivity> mainScreen = opened(shadowApp, MainTabActivity.class, "跳过 opens the main screen");
        MainTabActivity main = mainScreen.get();
        assertNotNull(waitFor(() -> textsOr(main.getWindow().getDecorView(), "大荒纪"), 15));
        // A two-second pause lets the store index settle before it is drawn and checked.
        waitFor(() -> null, 2);
        assertUsable("store index", main);
        // The store tab is an activity group held by the main screen's local activity manager
        // under the key "bookstore", and its tab buttons live in that group.
        ActivityGroup store = (ActivityGroup) main.getLocalActivityManager().getActivity("bookstore");
        // tabs and shows run in step: tapping tabs[i] must bring up the text shows[i].
        int[] tabs = {R.id.rb_rank, R.id.rb_class, R.id.rb_endbook, R.id.rb_girl};
        String[] shows = {"人气总榜", "玄幻（1）", "完本佳作", "宫墙柳"};
        for (int i = 0; i < tabs.length; i++) {
            tap(store.findViewById(tabs[i]));
            String expect = shows[i];
            assertNotNull(expect, waitFor(() -> textsOr(main.getWindow().getDecorView(), expect), 10));
            assertUsable("store tab " + expect, main);
        }
        // Returns to the index tab, so the later cover tap finds the index's covers.
        tap(store.findViewById(R.id.rb_index));

        tap(store.findViewById(R.id.sc_search));
        // The search page is given window focus by hand, since setup does not deliver it.
        ActivityController<CommonPageActivity> searchPage = opened(shadowApp, CommonPageActivity.class, "the search bar opens the search page").windowFocusChanged(true);
        assertNotNull(waitFor(() -> textsOr(searchPage.get().getWindow().getDecorView(), "热门搜索"), 10));
        assertUsable("search", searchPage.get());
        // Each secondary screen is paused, stopped and destroyed after its check, so the main
        // screen is the one the next tap reaches.
        searchPage.pause().stop().destroy();

        // The index is a child screen of the store group, found by its tab key; findViewById
        // returns the first cover in it.
        Activity index = store.getLocalActivityManager().getActivity(BookStoreActivity.TAB_Index);
        tap(index.findViewById(com.ralbezo.core.R.id.booklistitem_img));
        ActivityController<BookPageActivity> bookPage = opened(shadowApp, BookPageActivity.class, "a cover opens the book's page");
        assertNotNull(waitFor(() -> textsOr(bookPage.get().getWindow().getDecorView(), "孟长歌"), 10));
        assertUsable("book page", bookPage.get());
        bookPage.pause().stop().destroy();

        tap(main.findViewById(R.id.Tab_BookShelf));
        assertNotNull(waitFor(() -> textsOr(main.getWindow().getDecorView(), "春风不及你"), 10));
        assertUsable("bookshelf", main);
        // The shelf tab holds an activity group too; its current child is the desk that holds the
        // covers.
        Activity desk = ((ActivityGroup) main.getCurrentActivity()).getCurrentActivity();
        tap(desk.findViewById(com.ralbezo.core.R.id.booklistitem_img));
        ActivityController<ReadActivity> reader = opened(shadowApp, ReadActivity.class, "a shelf book opens the reader");
        // A first read shows a guide in a separate window above the reader, so the text is looked
        // for in the topmost window.
        View guide = waitFor(() -> findText(topWindow(), "下一步"), 10);
        assertNotNull("a first read shows the guide", guide);
        assertUsable("reading guide", guide.getRootView());
        // The guide's second button is tapped to get past the guide.
        tap(guide.getRootView().findViewById(com.ralbezo.core.R.id.guide_map_btn2));
        View page = reader.get().getWindow().getDecorView();
        // The middle of the page is not a single control that shows a press, so touch is used with
        // nothing to check during the press.
        touch(page, page.getWidth() / 2f, page.getHeight() / 2f, () -> { });
        View menu = reader.get().findViewById(com.ralbezo.core.R.id.rl_top);
        assertNotNull("a tap on the page's middle shows the menu", waitFor(() -> menu.isShown() ? true : null, 5));
        assertUsable("reader menu", reader.get());
        reader.pause().stop().destroy();
        // The tab screen's second radio tab is tapped next.
        tap(main.getCurrentActivity().findViewById(com.ralbezo.core.R.id.radiogroup_tab2));
        assertNotNull(waitFor(() -> textsOr(main.getWindow().getDecorView(), "换一换"), 10));
        assertUsable("recommendations", main);

        // Two back key-downs are sent straight to the main screen; idling the looper then runs the
        // posted work, so the exit dialog is attached before the topmost window is searched.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        View exit = findText(topWindow(), "确认退出");
        assertNotNull("back twice asks to exit", exit);
        assertUsable("exit dialog", exit.getRootView());
        tap(exit.getRootView().findViewById(com.ralbezo.core.R.id.alertdialog_btn_cancel));
        // After the cancel tap the dialog's views are no longer attached to a window.
        assertFalse("取消 closes the dialog", exit.isAttachedToWindow());

        tap(main.findViewById(R.id.Tab_User));
        Intent login = waitFor(() -> startedOf(shadowApp, UserLoginActivity.class), 5);
        assertNotNull("the user tab asks a logged-out user to log in", login);
        // The main screen is paused while the login screen is in front and resumed after the
        // login, so that the user tab then shows the logged-in name.
        mainScreen.pause();
        ActivityController<UserLoginActivity> loginPage = Robolectric.buildActivity(UserLoginActivity.class, login).setup();
        assertUsable("login", loginPage.get());
        tap(loginPage.get().findViewById(com.ralbezo.core.R.id.user_register));
        ActivityController<UserRegisterActivity> registerPage = opened(shadowApp, UserRegisterActivity.class, "注册 opens the register screen");
        assertUsable("register", registerPage.get());
        registerPage.pause().stop().destroy();
        tap(loginPage.get().findViewById(com.ralbezo.core.R.id.user_forget_pwd));
        ActivityController<UserForgetPswActivity> forgetPage = opened(shadowApp, UserForgetPswActivity.class, "忘记密码 opens its screen");
        assertUsable("forgotten password", forgetPage.get());
        forgetPage.pause().stop().destroy();

        // The old-account control is tapped first, and then the account field gets a user name
        // instead of a phone number.
        tap(loginPage.get().findViewById(com.ralbezo.core.R.id.user_old_account));
        ((EditText) loginPage.get().findViewById(com.ralbezo.core.R.id.user_account)).setText("书友小舟");
        ((EditText) loginPage.get().findViewById(com.ralbezo.core.R.id.user_pwd)).setText("123456");
        tap(loginPage.get().findViewById(com.ralbezo.core.R.id.user_login));
        assertNotNull("the user logs in", waitFor(() -> loginPage.get().isFinishing() ? true : null, 10));
        loginPage.pause().stop().destroy();
        mainScreen.resume();
        assertNotNull(waitFor(() -> textsOr(main.getWindow().getDecorView(), "书友小舟"), 10));
        assertUsable("user centre", main);
    }

    /** The topmost window on the screen. */
    /** The screen that a touch started, set up; the walk fails with {@code message} if none started. */
    private static <T extends Activity> ActivityController<T> opened(ShadowApplication shadowApp, Class<T> screen, String message) {
        // Waits up to 5 seconds for startedOf to find an intent for the screen class, then builds
        // the screen and runs setup on it.
        Intent intent = waitFor(() -> startedOf(shadowApp, screen), 5);
        assertNotNull(message, intent);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static View topWindow() {
        // Window views are taken in the order they were added, the last being the one on top.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    /** A finger taps the middle of the view: it has a size, lies on the screen and is what the touch presses. */
    private static void tap(View view) {
        assertNotNull(view);
        String name = describe(view);
        assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The centre is the on-screen top-left plus half the size, e.g. a view at (100, 200) that
        // is 80 by 40 is tapped at (140, 220).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        // The comparisons are strict, so a centre on the display's edge counts as off the screen.
        assertTrue(name + " lies on the screen", x > 0 && y > 0 && x < screen.widthPixels && y < screen.heightPixels);
        View root = view.getRootView();
        int[] rootAt = new int[2];
        // dispatchTouchEvent takes coordinates relative to the view it is called on, so the root's
        // own screen offset is subtracted, e.g. with the root at (0, 48) the tap above is sent at
        // (140, 172).
        root.getLocationOnScreen(rootAt);
        // The pressed state is checked while the finger is still down; this proves the touch
        // reached this view and not one drawn over it.
        touch(root, x - rootAt[0], y - rootAt[1], () -> assertTrue(name + " is reached by the touch", view.isPressed()));
    }

    /** A finger down at the window's point and up a moment later. */
    static void touch(View window, float x, float y, Runnable whileDown) {
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Views in a scrolling parent are pressed only after the tap timeout, so the looper runs
        // 10 ms past that timeout before whileDown checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
        whileDown.run();
        // The up comes 150 ms after the down, so it is a tap and not a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click that the up posts, so the tap's effects have happened when touch
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertUsable(String screen, Activity activity) {
        assertUsable(screen, activity.getWindow().getDecorView());
    }

    /**
     * Every text and control in the window has a size and lies on the screen or in a view that
     * scrolls; a text can be seen and lies on no other text.
     */
    private static void assertUsable(String screen, View window) {
        // Native graphics mode makes drawing produce real pixels, and allOneColour reads these
        // pixels to decide whether a text shows.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        List<View> texts = new ArrayList<>();
        List<View> controls = new ArrayList<>();
        List<String> faults = new ArrayList<>();
        // check fills the three lists; the overlap tests below use only what it kept.
        check(window, window, picture, texts, controls, faults);
        for (int i = 0; i < texts.size(); i++) {
            // subList(i + 1) visits each pair of texts once.
            for (View other : texts.subList(i + 1, texts.size())) {
                if (overlap(texts.get(i), other)) {
                    faults.add(describe(texts.get(i)) + " and " + describe(other) + " lie on each other");
                }
            }
            for (View control : controls) {
                // A text counts as covered only when a control overlaps it and is also drawn after
                // it.
                if (overlap(texts.get(i), control) && drawnOver(control, texts.get(i))) {
                    faults.add(describe(texts.get(i)) + " lies under " + describe(control));
                }
            }
        }
        assertTrue(screen + ":\n" + String.join("\n", faults), faults.isEmpty());
    }

    private static void check(View window, View view, Bitmap picture, List<View> texts, List<View> controls, List<String> faults) {
        // A view that is invisible or gone is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView counts as text only when it has text; a text with a click listener is checked
        // as a text, not as a control.
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (text || view.hasOnClickListeners()) {
            Rect shown = new Rect();
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(describe(view) + " has no size");
            } else if (!placed(view, window)) {
                faults.add(describe(view) + " lies off the screen or outside its parent");
            } else if (!text) {
                controls.add(view);
            } else if (cut((TextView) view)) {
                faults.add(describe(view) + " is cut off");
            } else if (view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight()) {
                // If the text's whole area is a single colour, nothing of it stands out from its
                // background.
                if (allOneColour(picture, shown)) {
                    faults.add(describe(view) + " can't be seen");
                }
                texts.add(view);
            }
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A child sized 0 in either dimension hides its subtree, which is then not walked; a
        // LinearLayout child with a weight uses 0 as size-by-weight and is still walked.
        boolean hiddenBySize = params != null && (params.height == 0 || params.width == 0)
                && !(params instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) params).weight > 0);
        if (view instanceof ViewGroup && !hiddenBySize) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(window, group.getChildAt(i), picture, texts, controls, faults);
            }
        }
    }

    /**
     * Whether the view lies within each parent up to one that scrolls, or up to the window and the
     * window on the screen.
     */
    private static boolean placed(View view, View window) {
        // place starts as the view's own rectangle and is moved into each parent's coordinates in
        // turn.
        Rect place = new Rect(0, 0, view.getWidth(), view.getHeight());
        View child = view;
        while (child != window) {
            View parent = (View) child.getParent();
            // The child's position minus the parent's scroll gives its place in the parent, e.g. a
            // child at top 300 in a parent scrolled by 100 sits at 200.
            place.offset(child.getLeft() - parent.getScrollX(), child.getTop() - parent.getScrollY());
            // Once a parent can scroll, content beyond its bounds can be brought in, so the view
            // counts as placed.
            if (scrolls(parent)) {
                return true;
            }
            // The view is off its place as soon as the rectangle leaves a parent that does not
            // scroll.
            if (!new Rect(0, 0, parent.getWidth(), parent.getHeight()).contains(place)) {
                return false;
            }
            child = parent;
        }
        int[] at = new int[2];
        window.getLocationOnScreen(at);
        DisplayMetrics screen = window.getResources().getDisplayMetrics();
        // Having stayed inside every parent, the view is placed only if the whole window lies
        // within the display.
        return new Rect(0, 0, screen.widthPixels, screen.heightPixels)
                .contains(new Rect(at[0], at[1], at[0] + window.getWidth(), at[1] + window.getHeight()));
    }

    /** Whether the two views share some of the screen, neither holding the other. */
    private static boolean overlap(View one, View other) {
        // The walk goes up from one only; if other is one of its ancestors, the pair does not
        // count as overlapping.
        for (View v = one; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() == other) {
                return false;
            }
        }
        Rect a = new Rect();
        Rect b = new Rect();
        // A view with no visible area on screen overlaps nothing.
        return one.getGlobalVisibleRect(a) && other.getGlobalVisibleRect(b) && Rect.intersects(a, b);
    }

    /** Whether the first view is drawn after the second, so over it where they meet. */
    private static boolean drawnOver(View top, View below) {
        // belowLine holds below's ancestors, from the root down to below itself.
        List<View> belowLine = new ArrayList<>();
        for (View v = below; v instanceof View; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            belowLine.add(0, v);
        }
        View branch = top;
        // Climbs from top until its parent is on below's line; that parent is the nearest common
        // ancestor, and branch is its child on top's side.
        while (!belowLine.contains((View) branch.getParent())) {
            branch = (View) branch.getParent();
        }
        ViewGroup common = (ViewGroup) branch.getParent();
        // A later child draws over an earlier one, e.g. if branch is child 3 and below's branch is
        // child 1, top is drawn over below.
        return common.indexOfChild(branch) > common.indexOfChild(belowLine.get(belowLine.indexOf(common) + 1));
    }

    /** Whether the text's lines, as many as it may show, are taller than the view. */
    private static boolean cut(TextView view) {
        Layout layout = view.getLayout();
        // Only lines up to maxLines are counted, e.g. with 5 laid-out lines and maxLines 2, the
        // bottom of line index 1 is compared with the height inside the compound padding.
        int lines = Math.min(layout.getLineCount(), view.getMaxLines());
        return layout.getLineBottom(lines - 1) > view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
    }

    /** A list as tall as its rows shows them all; other views that can scroll bring their content in. */
    private static boolean scrolls(View view) {
        if (view instanceof AbsListView && view.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return false;
        }
        // A scroll in any direction, forwards or backwards, vertical or horizontal, counts.
        return view.canScrollVertically(1) || view.canScrollVertically(-1)
                || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1);
    }

    private static boolean allOneColour(Bitmap picture, Rect area) {
        // The top-left pixel is the reference, and the first pixel that differs ends the scan.
        int first = picture.getPixel(area.left, area.top);
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                if (picture.getPixel(x, y) != first) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds the name used in fault messages: the class's simple name, the resource id name if
     * there is one, and any text in quotes.
     */
    private static String describe(View view) {
        String id = "";
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            // no id, or one the code made
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + " " + id + text;
    }
}
