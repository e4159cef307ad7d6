/*
 * Makes sure the reader's default font is on disk. On each start, a thread asks
 * UserDataService.GetDefaultFont for the font name and URL. If the named file is missing from the
 * app's font folder, DownloadThread downloads a zip and unpacks it there. Once the font file
 * exists or has just been unpacked, a typeface still set to "default" in Config is switched to
 * this font. The lookup thread writes fontfold, FontName, FontNamezip and defaultfonturl before
 * starting DownloadThread, which reads them.
 */
package com.ralbezo.core.booklib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.user.FontItem;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.read.Config;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.ralbezo.core.booklib.utility.download.SimpleDownload;
import com.ralbezo.core.booklib.utility.file.FileUtils;
import com.ralbezo.core.booklib.utility.file.ZipUtils;
import com.ralbezo.core.booklib.webservice.UserDataService;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

/**
 * 默认字体下载
 */
public class FontDownloadService extends Service {

    private Context ctx = null;
    private final int SUCCESS = 1;
    private final int ERROR = 2;
    private Boolean netstatus = false;
    private String fontfold = "";
    /**
     * The fallback name, kept when the server result is missing or rejected; in that case
     * FontNamezip and defaultfonturl stay empty.
     */
    private String FontName = "ycqh.ttf";
    private String FontNamezip = "";
    private CustumApplication application = null;
    private String defaultfonturl = "";

    @Override
    public void onCreate() {
        super.onCreate();
        ctx = this;
        application = (CustumApplication) getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        application = (CustumApplication) getApplicationContext();
        DataService();

    }

    /**
     * 获取默认字体信息，本地不存在时下载
     */
    private void DataService() {
        try {
            new Thread(new Runnable() {
                public void run() {
                    // Nothing is done unless external storage is mounted.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                        // fontfold must be set before isInFontFold runs, because that check
                        // resolves names against it.
                        fontfold = FileUtils.GetAppFold(ctx) + "font/";
                        File fold = new File(fontfold);
                        if (!fold.exists())
                            fold.mkdirs();
                        ObjectParsing<FontItem> mPaser = UserDataService.GetDefaultFont(ctx);
                        if (mPaser != null && mPaser.getCode() == 0 && mPaser.getData() != null
                                && isInFontFold(mPaser.getData().getFontName())) {
                            FontName = mPaser.getData().getFontName();
                            // The zip name swaps ttf or otf for zip at every occurrence, not just
                            // in the extension: ycqh.ttf gives ycqh.zip, but ttfont.ttf gives
                            // zipont.zip.
                            FontNamezip = FontName.replace("ttf", "zip").replace("otf", "zip");
                            defaultfonturl = mPaser.getData().getFontUrl();
                        }

                        String defaultfontfile = fontfold + FontName;
                        File fontfile = new File(defaultfontfile);

                        if (!fontfile.exists()) {
                            new DownloadThread().start();

                        } else {
                            // Only a typeface still set to "default" is changed, so a font the
                            // user picked is kept.
                            if (Config.createConfig(ctx).getTypefacePath().equalsIgnoreCase("default")) {
                                Config.createConfig(ctx).setTypefacePath(FontName);
                            }
                        }
                    }

                }

            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve ".." and links, so a name such as "../x.ttf" lands outside the base
     * and is refused. The separator suffix keeps a sibling folder such as "font2" from matching
     * "font". Null names and I/O errors give false.
     */
    private boolean isInFontFold(String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = new File(fontfold).getCanonicalPath();
            String target = new File(fontfold, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public class DownloadThread extends Thread {

        @Override
        public void run() {
            // Without a network nothing is downloaded, and the next service start tries again.
            if (NetStatus.isNetworkAvailable(ctx)) {

                SimpleDownload downloader = new SimpleDownload();
                Boolean isok = false;
                try {
                    // Saves defaultfonturl into the font folder as FontNamezip; an exception is
                    // logged and leaves isok false.
                    isok = downloader.downFile(defaultfonturl, fontfold, FontNamezip);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isok) {

                    File f = new File(fontfold + FontNamezip);
                    if (f.exists()) {

                        try {
                            // Unpacks the archive into the font folder; a zip or I/O failure is
                            // logged and leaves the typeface setting unchanged.
                            ZipUtils.upZipFile(new File(fontfold
                                    + FontNamezip), fontfold);

                            if (Config.createConfig(ctx).getTypefacePath().equalsIgnoreCase("default")) {
                                Config.createConfig(ctx).setTypefacePath(FontName);
                            }
                        } catch (ZipException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                }

            }
        }

    }

}
