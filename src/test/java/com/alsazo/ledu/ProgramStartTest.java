package com.alsazo.ledu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsazo.ledu.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Supplier;

import apiserver.ApiServer;

/**
 * The program as a user starts it (README's start command): the stand-in API server, then the
 * launcher, following the app's own flow from SplashActivity to MainTabActivity; prints what each
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(ApiServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launcherReachesMainTabsWithStoreIndexFromServer() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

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
        waitFor(() -> null, 2);
        print("MainTabActivity: bookshelf", main);
        main.getTabHost().setCurrentTab(2);
        waitFor(() -> null, 3);
        print("MainTabActivity: user", main);
    }

    /**
     * A fresh install for the next test: LocalData and read.Config keep the first application's
     * preferences (and login) in statics.
     */
    public static void clearAppStatics() {
        try {
            for (java.lang.reflect.Field f : new java.lang.reflect.Field[]{
                    com.ralbezo.core.booklib.db.LocalData.class.getDeclaredField("accessor"),
                    com.ralbezo.core.booklib.read.Config.class.getDeclaredField("config")}) {
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and its clock) until the supplier gives a value, for at most the given seconds. */
    public static <T> T waitFor(Supplier<T> until, int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = until.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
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
        if (!view.isShown()) {
            return;
        }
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
