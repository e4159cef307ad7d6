package com.alsazo.ledu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * What every job test starts from: the stand-in API server for the class, and each test a fresh
 * install (LocalData keeps the first application's preferences, and login, in a static) on a device
 * that granted the app's permissions and has a battery level for the reader to draw.
 */
public abstract class ServerJobTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(ApiServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void device() {
        clearAppStatics();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
    }

    @After
    public void freshInstall() {
        clearAppStatics();
    }

    /**
     * A fresh install for the next test: LocalData and read.Config keep the first application's
     * preferences (and login) in statics.
     */
    private static void clearAppStatics() {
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
}
