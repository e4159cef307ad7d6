/*
 * Runs server-backed jobs on the book page, the comments and the shelf through Robolectric,
 * reusing the helpers of AccountServiceJobsTest and ProgramStartTest. bookPage follows the splash
 * to the store index and opens a tapped book. shelfBanner starts by hand the background service
 * the splash queued, then builds the shelf and clicks its banner, so the caller can collect the
 * screen that click started. The update-check test starts its service through a boot broadcast and
 * runs the service's check at once through its handler, without waiting for the timer.
 */
package com.alsazo.ledu;

import static com.alsazo.ledu.AccountServiceJobsTest.open;
import static com.alsazo.ledu.AccountServiceJobsTest.shows;
import static com.alsazo.ledu.AccountServiceJobsTest.started;
import static com.alsazo.ledu.AccountServiceJobsTest.tapTo;
import static com.alsazo.ledu.ProgramStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alsazo.ledu.splash.SplashActivity;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.activity.AppUpdateActivity;
import com.ralbezo.core.booklib.activity.BookCommentActivity;
import com.ralbezo.core.booklib.activity.BookDeskActivity;
import com.ralbezo.core.booklib.activity.BookPageActivity;
import com.ralbezo.core.booklib.activity.CommonPageActivity;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.service.BackGroundDataService;
import com.ralbezo.core.booklib.service.BookUpdateCheckService;
import com.ralbezo.core.booklib.user.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Timer;

/**
 * From the program's start on the stand-in server: a book's comments (posted, then listed), the
 * book page's author tag searching, the shelf's top banner that the background service loads
 * (and an update it offers to an older app), and the update check flagging a shelf book.
 */
@RunWith(RobolectricTestRunner.class)
public class BookAndShelfServerJobsTest extends ServerJobTest {
    @Test
    public void commentIsPostedOnTheBookPageAndListed() {
        // Signs in first, so the comment is posted under this account, whose nickname is checked
        // at the end.
        ReadBookJobTest.logIn(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class), "13800000001");
        // A book with no comments shows this prompt row, and tapping it opens the comment list.
        Intent comments = tapTo(bookPage("都市灵医"), "还没有书友评论，快来抢沙发", CommonPageActivity.class);
        Activity list = open(CommonPageActivity.class, comments);
        BookCommentActivity post = open(BookCommentActivity.class, tapTo(list, "我来第一个评论", BookCommentActivity.class));
        String prompt = "评论发送成功，感谢您的参与!";
        // Before submitting, only the form is shown and the success prompt is absent.
        assertNull("the form first", shows(post.getWindow().getDecorView(), prompt));
        ((EditText) post.findViewById(R.id.comment_text)).setText("银针救人那一段写得真好");
        post.findViewById(R.id.btn_submit).performClick();
        assertNotNull("the form gives way to the prompt", waitFor(() -> shows(post.getWindow().getDecorView(), prompt), 10));
        // After a successful post the submit button is hidden.
        assertFalse(post.findViewById(R.id.btn_submit).isShown());

        // The list is built again from the same intent, so it reloads from the server and now
        // holds one comment.
        Activity again = open(CommonPageActivity.class, comments);
        String listed = waitFor(() -> shows(again.getWindow().getDecorView(), "银针救人那一段写得真好"), 10);
        assertNotNull("the comment is listed", listed);
        assertTrue(listed, listed.contains("书友小舟") && listed.contains("书友评论（1）"));
    }

    @Test
    public void authorTagSearchesTheAuthorsBooks() {
        Intent search = tapTo(bookPage("都市灵医"), "苏木作品", CommonPageActivity.class);
        // The tag tap passes the search as a single string extra, with the author's name as the
        // key.
        assertEquals("listtype=searchtext&hideheader=true&key=苏木", search.getStringExtra("oppara"));
        Activity results = open(CommonPageActivity.class, search);
        String found = waitFor(() -> shows(results.getWindow().getDecorView(), "找到1本相关书籍"), 10);
        assertNotNull("the server's results", found);
        assertTrue(found, found.contains("都市灵医"));
    }

    @Test
    public void shelfBannerShowsTheServersRecommendation() {
        assertEquals("新书推荐：《猫咪侦探社》", shelfBanner());
        // shelfBanner has already clicked the banner, so the book page intent is waiting in the
        // queue.
        Intent page = waitFor(() -> started(BookPageActivity.class), 5);
        assertNotNull("the tap opens the book page", page);
        assertEquals("1007", page.getStringExtra("bookid"));
    }

    @Test
    public void olderAppIsOfferedTheServersNewerVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // Lowers the installed versionName to 1.9 so the server's 2.0 is newer; the banner then
        // offers the update instead of a book.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        assertEquals("发现新版本2.0，点击更新", shelfBanner());
        AppUpdateActivity update = open(AppUpdateActivity.class, waitFor(() -> started(AppUpdateActivity.class), 5));
        String shown = shows(update.getWindow().getDecorView(), "最新版本：2.0");
        assertNotNull("the prompt shows the version", shown);
        assertTrue(shown, shown.contains("2.0版：书页可以发表和查看书友评论"));
    }

    @Test
    public void updateCheckFlagsTheShelfBookWithNewerChapters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReadBookJobTest.openFromShelf("大荒纪"); // the reader gets the first chapters of four
        // The boot broadcast is what queues the start of the update check service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = waitFor(() -> startedService(BookUpdateCheckService.class), 5);
        assertNotNull("the boot starts the update check", start);
        // Creates the service and delivers one start command (flags 0, start id 1).
        BookUpdateCheckService service = Robolectric.buildService(BookUpdateCheckService.class, start).create().startCommand(0, 1).get();
        ((Timer) ReaderToolsJobTest.field(service, "checktimer")).cancel();
        ((Handler) ReaderToolsJobTest.field(service, "handle")).sendEmptyMessage(2); // the timer's check, now
        // The check marks the book as updated in the stored shelf data (isUpdate 1).
        assertNotNull(waitFor(() -> TagBooksInfo.GetBookInfoByBookID(app, "1004").getIsUpdate() == 1 ? true : null, 15));

        BookDeskActivity desk = Robolectric.buildActivity(BookDeskActivity.class).setup().get();
        // The shelf fills its grid once it gets window focus.
        desk.onWindowFocusChanged(true);
        GridView grid = desk.findViewById(R.id.bookShelf);
        assertNotNull("大荒纪 is flagged on the shelf", waitFor(() -> "有更新".equals(cell(grid, "大荒纪")) ? true : null, 15));
        // An empty mark means the book is on the shelf without an update; null would mean it isn't
        // shown at all.
        assertEquals("a book not read is not", "", cell(grid, "剑出青山"));
    }

    /** The store index's book tapped: its book page. */
    private static Activity bookPage(String title) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's started intent builds MainTabActivity, whose store index lists the book to
        // tap.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, waitFor(() -> shadowOf(splash).getNextStartedActivity(), 15)).setup().get();
        return open(BookPageActivity.class, tapTo(main, title, BookPageActivity.class));
    }

    /**
     * The launcher's start with the background service the splash starts, then the shelf: the
     * banner's first text, tapped at once (it turns to the next every 5 s).
     */
    private static String shelfBanner() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(waitFor(() -> shadowOf(splash).getNextStartedActivity(), 15));
        // Services are not started automatically here, so the service is built from the intent the
        // splash queued.
        Robolectric.buildService(BackGroundDataService.class, startedService(BackGroundDataService.class)).create().startCommand(0, 1);
        // Waits until the service has stored the recommendations on the application, which the
        // shelf reads.
        assertNotNull("the service stores the server's recommendations", waitFor(() -> ((CustumApplication) app).getBookShelfTopRecoms(), 15));
        BookDeskActivity desk = Robolectric.buildActivity(BookDeskActivity.class).setup().get();
        desk.onWindowFocusChanged(true);
        TextView banner = desk.findViewById(R.id.bookshelf_toprecom_text);
        // Waits until the banner has its first non-empty text.
        String text = waitFor(() -> banner.getText().length() > 0 ? banner.getText().toString() : null, 5);
        // Drains the queue so the banner tap's intent is the next one the caller finds.
        started(Activity.class);
        desk.findViewById(R.id.bookshelf_toprecom).performClick();
        return text;
    }

    private static Intent startedService(Class<?> service) {
        Intent intent;
        // Takes service intents off the queue until one names this service; the ones before it are
        // dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** The update mark of the book's cell on the shelf; null while the book isn't shown. */
    private static String cell(GridView grid, String title) {
        // With no adapter the loop doesn't run, and the method returns null.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh cell for each position.
            android.view.View v = grid.getAdapter().getView(i, null, grid);
            if (title.contentEquals(((TextView) v.findViewById(R.id.booklistitem_text)).getText())) {
                return ((TextView) v.findViewById(R.id.booklistitem_updateimg)).getText().toString();
            }
        }
        return null;
    }
}
