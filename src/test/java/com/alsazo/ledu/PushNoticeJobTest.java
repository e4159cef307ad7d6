/*
 * Drives a pushed notice through the program under Robolectric. The splash runs until it starts
 * the tab screen, the screen in front is found by unwrapping any activity group, and a
 * pass-through message carrying a JSON notice is handed straight to the push receiver. The first
 * test waits for the notice popup and checks that it sits on that front screen with the notice's
 * texts. It then clicks the popup's button and checks that the op starts the book page with its
 * parameter. The second test starts the splash with an op extra but no parameter and checks that
 * the splash still goes on to the main screen.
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
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;

import com.alsazo.ledu.splash.SplashActivity;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.activity.BookPageActivity;
import com.ralbezo.core.booklib.popup.NotifyPopUp;
import com.ralbezo.core.booklib.receiver.MiPushReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A notice pushed while the program runs: the push SDK hands a pass-through message to the app's
 * receiver, the screen in front shows it, and its button runs the notice's op.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeJobTest extends ServerJobTest {
    @Test
    public void pushedNoticeShowsOnScreenInFrontAndRunsItsOp() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts its successor only after its own delay, so the started intent is
        // polled for up to 15 seconds.
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity(), 15);
        assertNotNull(next);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        // The supplier never answers, so the call only lets its one-second limit run out and gives
        // the tab screen time to load before the front screen is read.
        waitFor(() -> null, 1);
        Activity front = main.getCurrentActivity();
        // The tab host's current screen may itself be an activity group; its current child is the
        // screen the notice must attach to, so one more level is unwrapped.
        if (front instanceof ActivityGroup) {
            front = ((ActivityGroup) front).getCurrentActivity();
        }

        MiPushMessage message = new MiPushMessage();
        // NotifyType selects the footer notice and NotifyRecom carries what its button runs:
        // RecomOp names the book page and OpPara passes bookid=1004, which the last assertion
        // reads back as an extra.
        message.setContent("{\"NotifyNO\":\"n7\",\"NotifyType\":\"footnotify\",\"NotifyTitle\":\"新章节\","
                + "\"NotifyContent\":\"大荒纪 更新了\",\"NotifyRecom\":{\"RecomOp\":\"bookpage\","
                + "\"OpPara\":\"bookid=1004\",\"RecomText\":\"去看看\"}}");
        new MiPushReceiver().onReceivePassThroughMessage(app, message);

        // The popup is reached through its static instance and counts only once it is showing.
        NotifyPopUp notice = waitFor(() -> NotifyPopUp.instance != null && NotifyPopUp.instance.isShowing() ? NotifyPopUp.instance : null, 5);
        assertNotNull("the pushed notice shows", notice);
        assertSame("on the screen in front", front, notice.getContentView().getContext());
        String texts = visibleTexts(notice.getContentView());
        assertTrue(texts, texts.contains("新章节") && texts.contains("大荒纪 更新了") && texts.contains("去看看"));

        // Drops the intents started so far, so the next one read from the application is the one
        // the button starts.
        shadowOf(app).clearNextStartedActivities();
        notice.getContentView().findViewById(R.id.footnotify_ok).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull("tapping it runs its op", open);
        assertEquals(BookPageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1004", open.getStringExtra("bookid"));
    }

    @Test
    public void launchFromANoticeWithAnOpButNoParaStillReachesTheMainScreen() {
        // Only op is set, with no parameter extra, as a notice tap would launch the program.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("op", "bookpage");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity(), 15);
        assertNotNull("splash opens the main screen", next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
    }
}
