/*
 * Starts the launcher as a user would and follows its own flow: the splash's started intent builds
 * MainTabActivity, the test waits for the store index to show the server's books, then switches
 * tabs and prints each screen's texts. waitFor, print and visibleTexts are static helpers that the
 * other job tests share. waitFor moves the main looper's clock on 100 ms and sleeps 100 ms of real
 * time between polls, so posted messages come due and worker threads get time to finish.
 */
package com.alsazo.ledu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsazo.ledu.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.Supplier;

/**
 * The program as a user starts it (README's start command): the stand-in API server, then the
 * launcher, following the app's own flow from SplashActivity to MainTabActivity; prints what each
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest extends ServerJobTest {
    @Test
    public void launcherReachesMainTabsWithStoreIndexFromServer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity(), 15);
        print("SplashActivity", splash);
        assertNotNull("splash opens the main screen", next);

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        String shown = waitFor(() -> {
            String texts = visibleTexts(main.getWindow().getDecorView());
            return texts.contains("大荒纪") ? texts : null;
        }, 15);
        print("MainTabActivity: store", main);
        assertNotNull("the store index lists the server's books", shown);
        assertTrue(shown.contains("剑出青山"));

        main.getTabHost().setCurrentTab(0);
        // A null supplier makes waitFor run its full 2 s, letting the bookshelf tab load.
        waitFor(() -> null, 2);
        print("MainTabActivity: bookshelf", main);
        main.getTabHost().setCurrentTab(2);
        waitFor(() -> null, 3);
        print("MainTabActivity: user", main);
    }

    /** Runs the main looper (and its clock) until the supplier gives a value, for at most the given seconds. */
    public static <T> T waitFor(Supplier<T> until, int seconds) {
        // Polls ten times a second: seconds = 15 gives 150 rounds, about 15 s of looper time and
        // 15 s of real sleep.
        for (int i = 0; i < seconds * 10; i++) {
            // Runs the messages that come due while the paused main looper's clock moves on 100
            // ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = until.get();
            if (value != null) {
                return value;
            }
            try {
                // Real time passes as well, because work on other threads does not follow the
                // looper's clock.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with null, just like a timeout.
                return null;
            }
        }
        return null;
    }

    public static void print(String screen, Activity activity) {
        System.out.println("=== " + screen + " ===");
        System.out.println(visibleTexts(activity.getWindow().getDecorView()));
    }

    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden views and their whole subtrees add nothing.
        if (!view.isShown()) {
            return;
        }
        // Non-empty texts are trimmed and added one per line, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText().toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
