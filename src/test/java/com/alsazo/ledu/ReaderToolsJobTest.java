/*
 * Tests the reader's tools, each reached from the reader that ReadBookJobTest.openFromShelf opens:
 * the chapter list and bookmark tabs, the settings dialog, font management, the splash's font
 * service and the whole-book download. Screens the reader starts for a result are built by hand,
 * and their result is fed back into the reader through its Robolectric shadow; that is how the
 * reader receives a jump target. Private fields are read through field, which fails the test if a
 * name is missing. After each step the tests check where the screens keep their choices: Config's
 * shared instance, the book's record and the cache under the app folder.
 */
package com.alsazo.ledu;

import static com.alsazo.ledu.ProgramStartTest.waitFor;
import static com.alsazo.ledu.ReadBookJobTest.chapter;
import static com.alsazo.ledu.ReadBookJobTest.openFromShelf;
import static com.alsazo.ledu.ReadBookJobTest.tapRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.alsazo.entity.BookMark;
import com.alsazo.ledu.splash.SplashActivity;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.activity.BookDownloadActivity;
import com.ralbezo.core.booklib.activity.BookDownloadBuyActivity;
import com.ralbezo.core.booklib.activity.ChapterListBookMarkActivity;
import com.ralbezo.core.booklib.activity.FontManageActivity;
import com.ralbezo.core.booklib.activity.ReadMoreSettingActivity;
import com.ralbezo.core.booklib.cache.IndexDataCache;
import com.ralbezo.core.booklib.dialog.ReadSettingDialog;
import com.ralbezo.core.booklib.entity.ChapterListItem;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.book.BookChapter;
import com.ralbezo.core.booklib.entity.book.BookChapterList;
import com.ralbezo.core.booklib.entity.user.FontItem;
import com.ralbezo.core.booklib.popup.BookMarkActionPopUp;
import com.ralbezo.core.booklib.read.Config;
import com.ralbezo.core.booklib.read.PageFactory;
import com.ralbezo.core.booklib.read.ReadActivity;
import com.ralbezo.core.booklib.read.TRPage;
import com.ralbezo.core.booklib.service.BookDownloadService;
import com.ralbezo.core.booklib.service.FontDownloadService;
import com.ralbezo.core.booklib.user.UserLoginActivity;
import com.ralbezo.core.booklib.utility.MD5Utils;
import com.ralbezo.core.booklib.utility.file.FileUtils;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/** The reader's tools: chapter list and bookmarks, reading settings, fonts, whole-book download. */
@RunWith(RobolectricTestRunner.class)
public class ReaderToolsJobTest extends ServerJobTest {
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h140dp") // a small screen: chapter 1 takes two pages
    public void chapterListJumpsAndBookmarkOpensItsPageAndIsDeleted() {
        ReadActivity read = openFromShelf("大荒纪");
        tapRight(read); // chapter 1's text
        tapRight(read); // its second page
        // The lines of chapter 1's second page are kept to check later that the bookmark reopens
        // exactly this page.
        List<String> marked = lines(read);
        // This click sets the bookmark on the page shown; the pause after it gives the mark time
        // to be stored.
        read.findViewById(R.id.rl_bookmark).performClick();
        waitFor(() -> null, 1);

        ChapterListBookMarkActivity list = openChapterList(read);
        // the chapter tab: the server's chapters; a tap on chapter 2 returns it to the reader
        ListView chapters = ((PullToRefreshListView) field(list, "refresh_listview")).getRefreshableView();
        // The list is polled until it holds at least the server's four chapters.
        assertNotNull(waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() >= 4 ? true : null, 15));
        waitFor(() -> null, 1);
        BaseAdapter rows = field(list, "chapterlistadapter");
        int row = 0;
        // The row is found by its chapter ID, so the click does not depend on where chapter 2 sits
        // in the list.
        while (!"2".equals(((ChapterListItem) rows.getItem(row)).getChapterID())) {
            row++;
        }
        // No row view is passed; the row index serves as both position and id.
        chapters.performItemClick(null, row, row);
        Intent back = waitFor(() -> list.isFinishing() ? shadowOf(list).getResultIntent() : null, 15);
        assertNotNull(back);
        assertEquals(40005, shadowOf(list).getResultCode());
        assertEquals("2", ((BookMark) back.getSerializableExtra("BookMark")).getChapterID());
        // Robolectric does not deliver results between hand-built screens, so the reader's pending
        // request is answered with the list's result code and intent, and that drives the jump.
        shadowOf(read).receiveResult(shadowOf(read).getNextStartedActivityForResult().intent, 40005, back);
        assertNotNull("jumped to chapter 2", waitFor(() -> "2".equals(chapter(read).getChapterID()) ? true : null, 15));

        // the bookmark tab lists the mark set on chapter 1
        ChapterListBookMarkActivity marks = openChapterList(read);
        // The bookmark tab is chosen by clicking its radio control.
        marks.findViewById(R.id.radiogroup_bookmark).performClick();
        ListView lv = field(marks, "lv_bookmarklist");
        // Exactly one bookmark is expected: the one set above.
        BookMark mark = waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 ? (BookMark) lv.getAdapter().getItem(0) : null, 15);
        assertNotNull("the bookmark is listed", mark);
        assertEquals("1", mark.getChapterID());
        lv.performItemClick(null, 0, 0); // opens the page where it was made
        Intent opened = waitFor(() -> marks.isFinishing() ? shadowOf(marks).getResultIntent() : null, 15);
        shadowOf(read).receiveResult(shadowOf(read).getNextStartedActivityForResult().intent, shadowOf(marks).getResultCode(), opened);
        // Opening the mark must land on chapter 1 and show the same lines as when it was set,
        // which means the second page and not the chapter's start.
        assertNotNull(waitFor(() -> "1".equals(chapter(read).getChapterID()) && marked.equals(lines(read)) ? true : null, 15));

        // long press -> delete
        ChapterListBookMarkActivity again = openChapterList(read);
        again.findViewById(R.id.radiogroup_bookmark).performClick();
        ListView lv2 = field(again, "lv_bookmarklist");
        assertNotNull(waitFor(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 1 ? true : null, 15));
        // The long-click listener is called directly with no view; the action popup it opens is
        // reached through its static instance.
        lv2.getOnItemLongClickListener().onItemLongClick(lv2, null, 0, 0);
        BookMarkActionPopUp.instance.getContentView().findViewById(R.id.bookmark_action_delete).performClick();
        // The delete shows in the list's adapter, whose count falls to zero.
        assertNotNull("deleted", waitFor(() -> lv2.getAdapter().getCount() == 0 ? true : null, 15));
    }

    /** The lines of the reader's current page. */
    private static List<String> lines(ReadActivity read) {
        // Reads the current page through two private fields: the reader's pageFactory, then that
        // factory's currentPage.
        PageFactory page = field(read, "pageFactory");
        return ((TRPage) field(page, "currentPage")).getLines();
    }

    @Test
    public void settingsChangeTheSavedConfigAndThePage() {
        ReadActivity read = openFromShelf("大荒纪");
        tapRight(read);
        // The page factory is kept so its font size and text colour can be checked beside the
        // saved Config.
        PageFactory page = field(read, "pageFactory");
        read.findViewById(R.id.setting_setting).performClick();
        // The settings button opens a dialog, not a screen, so the dialog is taken as
        // Robolectric's latest one.
        ReadSettingDialog dialog = (ReadSettingDialog) ShadowDialog.getLatestDialog();
        // The size is read before the click, so the check holds whatever size was saved, e.g. 20
        // must become 21 in both the config and the page.
        int size = (int) Config.getInstance().getFontSize();
        dialog.findViewById(R.id.settingfontsize_big).performClick();
        assertEquals(size + 1, (int) Config.getInstance().getFontSize());
        assertEquals(size + 1, (int) page.getFontSize());
        dialog.findViewById(R.id.readtheme6).performClick();
        assertEquals(6, Config.getInstance().getBookBgType());
        // Theme 6 must be saved and must also recolour the page's text with read_font_6.
        assertEquals(read.getResources().getColor(R.color.read_font_6), page.getTextColor());
        dialog.findViewById(R.id.readturntype2).performClick();
        // The second turn-type button saves page mode 1.
        assertEquals(1, Config.getInstance().getPageMode());
        dialog.findViewById(R.id.moresetting).performClick();
        Intent more = waitFor(() -> shadowOf(read).getNextStartedActivity(), 5);
        assertEquals(ReadMoreSettingActivity.class.getName(), more.getComponent().getClassName());
    }

    @Test
    public void fontIsDownloadedFromTheServerAndSelected() {
        Application app = RuntimeEnvironment.getApplication();
        ReadActivity read = openFromShelf("大荒纪");
        // As in ReadBookJobTest, the pause keeps the settings click apart from the shelf tap.
        waitFor(() -> null, 1);
        read.findViewById(R.id.setting_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.readfont_setfont).performClick();
        Intent open = waitFor(() -> shadowOf(read).getNextStartedActivity(), 5);
        assertEquals(FontManageActivity.class.getName(), open.getComponent().getClassName());
        // The controller is kept so the screen can later be paused, stopped and destroyed, which
        // is when the choice is saved.
        ActivityController<FontManageActivity> controller = Robolectric.buildActivity(FontManageActivity.class, open).setup();
        FontManageActivity fonts = controller.get();
        fonts.onWindowFocusChanged(true);
        ListView lv = field(fonts, "lv_fontlist");
        assertNotNull("system default + the server's two fonts",
                waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3 ? true : null, 15));
        // The system default is row 0, so row 2 is the second of the server's fonts.
        FontItem kaiti = (FontItem) lv.getAdapter().getItem(2);
        assertEquals("楷体", kaiti.getDisplayName());
        View row = lv.getAdapter().getView(2, null, lv);
        row.findViewById(R.id.font_actionbtn).performClick(); // download
        File ttf = new File(FileUtils.GetAppFold(app) + "font/kaiti.ttf");
        // The download and the unzip run in the background, so the test waits up to 30 seconds for
        // both the item's downloaded flag and a non-empty file.
        assertNotNull("downloaded and unzipped", waitFor(() -> kaiti.getHasDown() && ttf.length() > 0 ? true : null, 30));
        // Once the font is downloaded, the same button makes it the font in use.
        row.findViewById(R.id.font_actionbtn).performClick(); // use it
        waitFor(() -> null, 1);
        assertTrue(kaiti.getInUse());
        controller.pause().stop().destroy(); // leaving the screen saves the choice
        // The saved path is the file name alone, not the full path.
        assertEquals("kaiti.ttf", Config.getInstance().getTypefacePath());

        // back to the system font, the list's first row
        controller = Robolectric.buildActivity(FontManageActivity.class, open).setup();
        ListView again = field(controller.get(), "lv_fontlist");
        controller.get().onWindowFocusChanged(true);
        assertNotNull(waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 3 ? true : null, 15));
        again.getAdapter().getView(0, null, again).findViewById(R.id.font_actionbtn).performClick();
        waitFor(() -> null, 1);
        assertTrue("the system font is in use", ((FontItem) again.getAdapter().getItem(0)).getInUse());
        controller.pause().stop().destroy();
        // Choosing the system font saves the value mobiledefault instead of a file name.
        assertEquals("mobiledefault", Config.getInstance().getTypefacePath());
    }

    @Test
    public void splashServiceFetchesTheDefaultFont() {
        Application app = RuntimeEnvironment.getApplication();
        // External storage is reported as mounted before the splash runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Started services are drained in order until the font service's intent turns up; if the
        // queue runs out, started is null and the assertion below fails.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !FontDownloadService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the splash starts the font service", started);
        // Robolectric only records the start, so the service is created and its start command is
        // run by hand with flags 0 and start id 1.
        Robolectric.buildService(FontDownloadService.class, started).create().startCommand(0, 1);
        File ttf = new File(FileUtils.GetAppFold(app) + "font/yuanti.ttf");
        // The test waits up to 30 seconds until both the unzipped file and the saved typeface path
        // are there.
        assertNotNull("unzipped", waitFor(() -> ttf.length() > 0 && "yuanti.ttf".equals(Config.createConfig(app).getTypefacePath()) ? true : null, 30));
        assertNotNull(splash);
    }

    @Test
    public void wholeBookIsBoughtDownloadedAndCachedForOfflineReading() {
        Application app = RuntimeEnvironment.getApplication();
        ReadBookJobTest.logIn(new Intent(app, UserLoginActivity.class), "13800000001"); // 120 coins
        // The download service is created before anything else and destroyed in the finally block,
        // so a failing assertion still tears it down.
        ServiceController<BookDownloadService> service = Robolectric.buildService(BookDownloadService.class).create();
        try {
            ReadActivity read = openFromShelf("大荒纪");
            waitFor(() -> null, 1); // the reader drops a tap within 800 ms of the last one
            // drop the chapter list the reader cached from the server: offline, it comes from the book's zip
            String dir = FileUtils.GetAppFold(app) + "cache/book/";
            // The cache file's name is the 32-character lower-case MD5 of the directory plus
            // "1004/bookchapterlist.dat". The delete must succeed, so the file existed, and the
            // chapter list checked at the end can only come from the download.
            assertTrue(new File(dir, MD5Utils.md5_32_lower(dir + "1004/bookchapterlist.dat")).delete());
            read.findViewById(R.id.setting_download).performClick();
            Intent buyIntent = waitFor(() -> shadowOf(read).getNextStartedActivity(), 15);
            assertNotNull(buyIntent);
            assertEquals(BookDownloadBuyActivity.class.getName(), buyIntent.getComponent().getClassName());
            // back while the download info loads: the screen left does nothing with the answer
            BookDownloadBuyActivity left = Robolectric.buildActivity(BookDownloadBuyActivity.class, buyIntent).setup().get();
            left.onWindowFocusChanged(true);
            left.onBackPressed();
            // The left screen's private info is still filled when the answer arrives, so the
            // request completed.
            assertNotNull(waitFor(() -> field(left, "info"), 15));
            // No buy button shows up within 2 seconds, so the answer is not laid out on the screen
            // that was left.
            assertNull(waitFor(() -> left.findViewById(R.id.chapterbuy_btn), 2));
            // A second screen built from the same intent is the one the purchase goes through.
            BookDownloadBuyActivity buy = Robolectric.buildActivity(BookDownloadBuyActivity.class, buyIntent).setup().get();
            buy.onWindowFocusChanged(true);
            // two VIP chapters not bought: the chapter offers, the whole rest preselected
            Button button = waitFor(() -> {
                Button b = buy.findViewById(R.id.chapterbuy_btn);
                // The button's text is polled until it shows the confirm-download label, and only
                // then is it returned for the click.
                return b != null && "确定下载".contentEquals(b.getText()) ? b : null;
            }, 15);
            assertNotNull(button);
            button.performClick();
            Intent downIntent = waitFor(() -> shadowOf(buy).getNextStartedActivity(), 15);
            assertNotNull(downIntent);
            assertEquals(BookDownloadActivity.class.getName(), downIntent.getComponent().getClassName());
            BookDownloadActivity down = Robolectric.buildActivity(BookDownloadActivity.class, downIntent).setup().get();
            down.onWindowFocusChanged(true);
            // A download status of 1 on the book's record marks the whole book as downloaded.
            assertNotNull("downloaded", waitFor(() -> TagBooksInfo.GetBookInfoByBookID(app, "1004").getDownstatus() == 1 ? true : null, 30));

            // The cache named "book" holds chapters keyed by book ID and chapter ID; chapter 4 is
            // the last VIP chapter.
            IndexDataCache<BookChapter> cache = new IndexDataCache<BookChapter>(app, "book");
            BookChapter vip = waitFor(() -> cache.GetCacheData("1004", "4"), 5);
            assertNotNull("the last VIP chapter is on the device", vip);
            assertEquals("1", vip.getHasBuy());
            assertEquals("第四章", vip.getChapterTitle().substring(0, 3));
            // The reader's copy of the chapter list was deleted above, so a four-chapter list here
            // was written by the download.
            assertEquals("and the chapter list", 4, BookChapterList.GetBookChapterListFromCache(app, "1004").getChapterList().size());
        } finally {
            service.destroy();
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static ChapterListBookMarkActivity openChapterList(ReadActivity read) {
        // The pause keeps this click apart from the previous tap or click.
        waitFor(() -> null, 1);
        read.findViewById(R.id.setting_chapterlist).performClick();
        // peek leaves the request queued, so the test can later take it with
        // getNextStartedActivityForResult and answer it.
        Intent open = waitFor(() -> shadowOf(read).peekNextStartedActivityForResult() != null ? shadowOf(read).peekNextStartedActivityForResult().intent : null, 5);
        assertNotNull(open);
        assertEquals(ChapterListBookMarkActivity.class.getName(), open.getComponent().getClassName());
        ChapterListBookMarkActivity list = Robolectric.buildActivity(ChapterListBookMarkActivity.class, open).setup().get();
        // Setup does not deliver window focus, so it is given by hand before the list is used.
        list.onWindowFocusChanged(true);
        return list;
    }
}
