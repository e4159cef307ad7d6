/*
 * Installs one process-wide handler for uncaught exceptions. It logs each exception, writes it
 * with thread and device details to a timestamped file in the crash/ folder under the app folder,
 * and then passes it on to the handler that was installed before. init must run first, because it
 * both registers the handler and supplies the context that the file path needs.
 */
package com.ralbezo.core.booklib.utility.error;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ralbezo.core.booklib.utility.DateUtils;
import com.ralbezo.core.booklib.utility.file.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 全局异常处理：未捕获的异常写入应用目录下 crash/ 的日志文件，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Created lazily by the synchronized getInstance, so every caller shares one handler.
     */
    private static CrashHandler instance = null;
    private Thread.UncaughtExceptionHandler defaulthandler;
    private Context ctx;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Registers this handler for every thread. Calling it again keeps the first default handler,
     * so the chain never points back at itself.
     */
    public void init(Context context) {
        // Keeps the application context so the singleton does not hold on to an activity.
        ctx = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaulthandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        // Saved before chaining, because the handler it passes to may end the process.
        SaveCrashInfo(thread, ex);
        // With no earlier handler, the exception is only logged and saved.
        if (defaulthandler != null) {
            defaulthandler.uncaughtException(thread, ex);
        }
    }

    private void SaveCrashInfo(Thread thread, Throwable ex) {
        try {
            File fold = new File(FileUtils.GetAppFold(ctx) + "crash/");
            if (!fold.exists()) {
                fold.mkdirs();
            }
            Date now = new Date();
            File logfile = new File(fold, "crash_" + DateUtils.yyyyMMddHHmmss.format(now) + ".log");
            PrintWriter writer = new PrintWriter(new FileWriter(logfile));
            writer.println("time=" + DateUtils.yyyy_MM_dd_HHmmss.format(now));
            writer.println("thread=" + thread.getName());
            writer.println("device=" + Build.MANUFACTURER + " " + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            Log.e(TAG, "save crash info failed", e);
        }
    }
}
