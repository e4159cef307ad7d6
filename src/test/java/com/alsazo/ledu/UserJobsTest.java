/*
 * Runs the user tab's account jobs from the program's start under Robolectric. startMain goes from
 * the splash to the main screen; clicking Tab_User exposes the embedded "user" centre and records
 * any screen it opens. Each screen opened is taken with nextStarted and built by start, which
 * checks that the intent names the expected class. Input is set with type and the tests tap
 * buttons. Results are polled through waitFor from toasts, finishing state, the application's
 * stored user info or visible texts. Verification codes are read from the toast that answers the
 * send-code tap.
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
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsazo.ledu.splash.SplashActivity;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.activity.AboutUsActivity;
import com.ralbezo.core.booklib.activity.AppSettingActivity;
import com.ralbezo.core.booklib.activity.FeedBackActivity;
import com.ralbezo.core.booklib.activity.RecoverBooksActivity;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.read.ReadActivity;
import com.ralbezo.core.booklib.user.UserBindPhoneActivity;
import com.ralbezo.core.booklib.user.UserForgetPswActivity;
import com.ralbezo.core.booklib.user.UserLoginActivity;
import com.ralbezo.core.booklib.user.UserRegisterActivity;
import com.ralbezo.core.booklib.user.UserUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/**
 * The user tab's jobs as a user runs them from the program's start: logging in on the user tab,
 * registering and resetting a password with the server's SMS codes, editing the profile and binding
 * a phone, and the user centre's action list (recover books, feedback, settings, about).
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest extends ServerJobTest {
    @Test
    public void userTabLogsInByNicknameAndTheCentreShowsTheUser() {
        ActivityController<MainTabActivity> main = startMain();
        main.get().findViewById(com.alsazo.ledu.R.id.Tab_User).performClick();
        Activity centre = main.get().getLocalActivityManager().getActivity("user");
        // While no one is logged in, the user tab opens the login screen, which shows up here as
        // the next started intent.
        Intent intent = nextStarted();
        assertEquals(UserLoginActivity.class.getName(), intent.getComponent().getClassName());
        main.pause(); // the login screen covers the main screen, which resumes when it closes
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        type(login, R.id.user_account, "13800000001");
        type(login, R.id.user_pwd, "654321");
        login.findViewById(R.id.user_login).performClick();
        assertEquals("账号或密码错误", waitFor(ShadowToast::getTextOfLatestToast, 10));
        // After a refused password the login screen stays open, so the same screen is reused for
        // the second attempt.
        assertFalse("a wrong password is refused", login.isFinishing());
        TextView other = login.findViewById(R.id.user_old_account);
        other.performClick(); // 昵称或者邮箱登录
        // After switching to nickname login, the same link offers phone login back.
        assertEquals("手机号登录", other.getText().toString());
        type(login, R.id.user_account, "书友小舟");
        type(login, R.id.user_pwd, "123456");
        login.findViewById(R.id.user_login).performClick();
        assertNotNull(waitFor(() -> login.isFinishing() ? true : null, 10));
        main.resume();
        // The centre shows the coin count on the line above its label, as visibleTexts joins the
        // texts with newlines.
        String shown = waitFor(() -> texts(centre, "书友小舟"), 10);
        assertNotNull("the centre shows the user", shown);
        assertTrue(shown, shown.contains("120\n阅读币"));
    }

    @Test
    public void registerWithTheServersCodeFromTheUserTabThenResetThePassword() {
        ActivityController<MainTabActivity> main = startMain();
        main.get().findViewById(com.alsazo.ledu.R.id.Tab_User).performClick();
        Activity centre = main.get().getLocalActivityManager().getActivity("user");
        // The embedded centre is given window focus by hand before its logged-out text is read.
        centre.onWindowFocusChanged(true);
        assertNotNull("the logged-out centre", waitFor(() -> texts(centre, "未登录"), 10));
        Intent open = nextStarted();
        main.pause();
        UserLoginActivity login = start(UserLoginActivity.class, open);
        login.findViewById(R.id.user_register).performClick();
        UserRegisterActivity reg = start(UserRegisterActivity.class, nextStarted());
        type(reg, R.id.user_phonenum, "13900000009");
        // A placeholder code fills the field until sendCodeByTwoTouches returns the code actually
        // issued.
        type(reg, R.id.user_verifycode, "000000");
        type(reg, R.id.user_pwd, "abcdef");
        String code = sendCodeByTwoTouches(reg);
        type(reg, R.id.user_verifycode, code);
        reg.findViewById(R.id.user_register).performClick();
        assertNotNull(waitFor(() -> reg.isFinishing() ? true : null, 10));
        // The new user's nickname ends with the last four digits of the phone number: 13900000009
        // gives 书友0009.
        assertEquals("书友0009", ((CustumApplication) reg.getApplication()).GetUserInfo(reg).getNickName());
        main.resume();
        assertNotNull("the centre shows the new user", waitFor(() -> texts(centre, "书友0009"), 10));
        assertTrue("registering closed the login screen", login.isFinishing());

        // A null intent skips start's class check and builds the login screen on its own.
        UserLoginActivity again = start(UserLoginActivity.class, null);
        again.findViewById(R.id.user_forget_pwd).performClick();
        UserForgetPswActivity reset = start(UserForgetPswActivity.class, nextStarted());
        type(reset, R.id.input_phonenum, "13900000009");
        // A code of "1" was never issued for this phone, so the server refuses it before any code
        // is sent.
        type(reset, R.id.input_verifycode, "1");
        type(reset, R.id.input_password, "newpass");
        type(reset, R.id.input_verify_password, "newpass");
        reset.findViewById(R.id.submit_layout).performClick();
        assertEquals("a code not issued is refused", "验证码错误", waitFor(ShadowToast::getTextOfLatestToast, 10));
        type(reset, R.id.input_verifycode, sendCode(reset));
        reset.findViewById(R.id.submit_layout).performClick();
        assertNotNull(waitFor(() -> reset.isFinishing() ? true : null, 10));
        type(again, R.id.user_account, "13900000009");
        type(again, R.id.user_pwd, "newpass");
        again.findViewById(R.id.user_login).performClick();
        assertNotNull("the new password logs in", waitFor(() -> again.isFinishing() ? true : null, 10));
    }

    @Test
    public void editProfileAndBindPhone() {
        ReadBookJobTest.logIn(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class), "13800000002");
        UserUpdateActivity update = start(UserUpdateActivity.class, null);
        EditText nickname = update.findViewById(R.id.user_nickname);
        // The nickname field is filled only after the server's profile reply comes back, so it is
        // polled.
        assertNotNull("the server's profile", waitFor(() -> "晚风".equals(nickname.getText().toString()) ? true : null, 10));
        assertEquals("13800000002", ((EditText) update.findViewById(R.id.user_phone)).getText().toString());
        type(update, R.id.user_nickname, "晚风徐来");
        // Submitting profile changes needs a fresh code for the logged-in phone.
        type(update, R.id.user_verifycode, sendCode(update));
        update.findViewById(R.id.btn_submit).performClick();
        assertNotNull(waitFor(() -> "晚风徐来".equals(((CustumApplication) update.getApplication()).GetUserInfo(update).getNickName()) ? true : null, 10));
        // The confirmation is a popup window, not a toast, so it is read from the application
        // shadow's latest popup.
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("您的资料已经更新，请记住新的资料信息。", ((TextView) notice.getContentView().findViewById(R.id.alertdialog_intro)).getText().toString());
        notice.getContentView().findViewById(R.id.alertdialog_btn_submit).performClick();
        assertTrue("the notice's OK closes the page", update.isFinishing());

        UserBindPhoneActivity bind = start(UserBindPhoneActivity.class, null);
        type(bind, R.id.user_phone, "13700000002");
        type(bind, R.id.user_verifycode, sendCode(bind));
        bind.findViewById(R.id.btn_submit).performClick();
        assertNotNull(waitFor(() -> bind.isFinishing() ? true : null, 10));
        UserUpdateActivity again = start(UserUpdateActivity.class, null);
        assertNotNull("the bound phone", waitFor(() -> "13700000002".equals(((EditText) again.findViewById(R.id.user_phone)).getText().toString()) ? true : null, 10));
    }

    @Test
    public void actionListRecoversBooksSendsFeedbackSetsTheOpeningTabAndOpensAbout() {
        // The logged-in account's nickname is 书友小舟, which the centre shows further down.
        ReadBookJobTest.logIn(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class), "13800000001");
        // the reader draws the battery level from the sticky battery broadcast
        ReadActivity read = ReadBookJobTest.openFromShelf("大荒纪");
        ReadBookJobTest.tapRight(read);
        ReadBookJobTest.tapRight(read); // chapter 2, reported read to the server
        // Two right taps turn the pages into chapter 2, and the test waits until the reader
        // reports that chapter.
        assertNotNull(waitFor(() -> "2".equals(ReadBookJobTest.chapter(read).getChapterID()) ? true : null, 15));
        ActivityController<MainTabActivity> main = startMain();
        main.get().findViewById(com.alsazo.ledu.R.id.Tab_User).performClick();
        Activity centre = main.get().getLocalActivityManager().getActivity("user");
        centre.onWindowFocusChanged(true);
        assertNotNull(waitFor(() -> texts(centre, "书友小舟"), 10));

        // Each action-list entry opens its own screen; the centre stays in place, so later taps
        // use it again.
        tap(centre, "找回书籍");
        RecoverBooksActivity recover = start(RecoverBooksActivity.class, nextStarted());
        assertNotNull("the server's reading record", waitFor(() -> texts(recover, "大荒纪"), 10));

        tap(centre, "意见反馈");
        FeedBackActivity feedback = start(FeedBackActivity.class, nextStarted());
        type(feedback, R.id.feedback_content, "字体再大一点");
        type(feedback, R.id.feedback_weixin, "xiaozhou");
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertNotNull(waitFor(() -> feedback.isFinishing() ? true : null, 10));
        // The thank-you toast is read only after the feedback screen closes.
        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());

        tap(centre, "设置");
        AppSettingActivity setting = start(AppSettingActivity.class, nextStarted());
        waitFor(() -> null, 1); // not within the double-tap guard of the feedback tap
        setting.findViewById(R.id.setting_checkupdate).performClick();
        assertNotNull(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("当前已是最新版本") ? true : null, 10));
        waitFor(() -> null, 1);
        setting.findViewById(R.id.rb_tab1).performClick(); // open on 书架

        tap(centre, "关于我们");
        AboutUsActivity about = start(AboutUsActivity.class, nextStarted());
        assertNotNull("about shows the version and the user", texts(about, "版本号：2.0"));
        assertTrue(texts(about, "用户ID：1001") != null);
        // A fresh main screen reads the opening-tab setting chosen above, and index 0 is the
        // shelf.
        assertEquals("the next start opens on the shelf", 0, startMain().get().getTabHost().getCurrentTab());
    }

    /** Taps send-code; the stand-in server's reply (no SMS gateway) carries the code it issued. */
    private static String sendCode(Activity page) {
        // Clearing toasts first ensures that the latest toast read later is this reply.
        ShadowToast.reset();
        waitFor(() -> null, 1); // not within the screens' double-tap guard of an earlier tap
        page.findViewById(R.id.btn_send_verifycode).performClick();
        return sentCode();
    }

    /** The code in the toast of the server's answer. */
    private static String sentCode() {
        // The code follows the fixed prefix; for example a toast of the prefix followed by 482913
        // returns "482913".
        String toast = waitFor(ShadowToast::getTextOfLatestToast, 10);
        assertNotNull(toast);
        assertTrue(toast, toast.startsWith("验证码已发送："));
        ShadowToast.reset();
        return toast.substring("验证码已发送：".length());
    }

    /**
     * Touches the send button twice while the first request still waits for a slow network (the
     * app's background queue is held): one code is sent, and its code is returned.
     */
    private static String sendCodeByTwoTouches(Activity page) {
        ShadowToast.reset();
        CountDownLatch slowNetwork = new CountDownLatch(1);
        // This task waits on the latch and holds the serial executor, so any request queued after
        // it waits too, and both touches land while the first request is pending.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                slowNetwork.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the executor thread still sees the
                // interruption.
                Thread.currentThread().interrupt();
            }
        });
        View send = page.findViewById(R.id.btn_send_verifycode);
        int[] at = new int[2];
        try {
            for (int i = 0; i < 2; i++) {
                send.getLocationInWindow(at); // the button moves down when the phone's tick shows
                // The touch lands on the button's centre, using window coordinates read afresh for
                // each touch.
                ScreenWalkTest.touch(send.getRootView(), at[0] + send.getWidth() / 2f, at[1] + send.getHeight() / 2f, () -> { });
            }
        } finally {
            // Releasing in finally frees the serial executor even if a touch throws, so later
            // background work is not blocked.
            slowNetwork.countDown();
        }
        assertNotNull(waitFor(ShadowToast::getTextOfLatestToast, 10));
        waitFor(() -> null, 2); // a second request's answer would come meanwhile
        // Exactly one toast shown means the second touch sent no second request.
        assertEquals("two quick touches send one code", 1, ShadowToast.shownToastCount());
        return sentCode();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        if (intent != null) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        // setup runs the create, start and resume steps; focus is then given so that screens which
        // act on focus can draw.
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    private static Intent nextStarted() {
        // Polled because screens are opened from replies that arrive asynchronously.
        Intent next = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 10);
        assertNotNull("a screen opens", next);
        return next;
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static String texts(Activity page, String expect) {
        String texts = visibleTexts(page.getWindow().getDecorView());
        return texts.contains(expect) ? texts : null;
    }

    /** Taps the entry showing this text (its clickable row). */
    private static void tap(Activity page, String text) {
        View v = find(page.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // The walk climbs parents until one is clickable, the row that handles the tap.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        // Only shown views are matched, and the text must equal the whole string.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Launcher → splash → main screen. */
    private static ActivityController<MainTabActivity> startMain() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity(), 15);
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, next).setup();
        // The supplier never returns a value, so this only waits out its limit before the recorded
        // intents are cleared, leaving only intents from the test's own taps.
        waitFor(() -> null, 2);
        shadowOf(app).clearNextStartedActivities();
        return main;
    }
}
