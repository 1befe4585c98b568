package com.garmedex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

/** Starts MainActivity as the app does, and stops its control bridge after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    MainActivity activity;
    ShadowWebView web;
    MainActivity.GetsNativeBridge page;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        web = shadowOf(activity.webView);
        page = (MainActivity.GetsNativeBridge) web.getJavascriptInterface("GetsNative");
    }

    @After
    public void stopBridge() {
        GetsControlBridge.outerRunning = false;
    }

    /** Waits up to five seconds for file to come into being, or to go when exists is false. */
    static File await(File file, boolean exists) throws InterruptedException {
        for (int i = 0; i < 200 && file.exists() != exists; i++) Thread.sleep(25);
        return file;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
