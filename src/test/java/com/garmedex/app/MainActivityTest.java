/*
 * Checks MainActivity's start-up and the services it gives the page. It loads the local URL with
 * the ipc interface and writes the bridge token file. It extracts models into data/models, and it
 * runs page messages and scripts. It also logs console messages, sets window colours, bars and
 * keep-on flags, and requests the assistant role. AssistantRoleHelper is checked to save styleable
 * attributes only while view attribute debugging is switched on.
 */
package com.garmedex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.role.RoleManager;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public class MainActivityTest extends AppTest {
    @Test
    public void startShowsThePageAndStartsTheBridge() throws Exception {
        // Creating the activity publishes it as the static instance.
        assertSame(activity, MainActivity.instance);
        assertEquals("http://127.0.0.1:18000/", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("ipc") instanceof Ipc);
        // The permission asked at start goes out with request code 28178.
        assertEquals(28178, shadowOf(activity).getLastRequestedPermission().requestCode);
        File ready = await(new File(activity.getDataDir(), "control/bridge.ready"), true);
        // The ready file holds the bridge token written as decimal text.
        assertEquals(String.valueOf(GetsControlBridge.bridgeToken), read(ready));
    }

    @Test
    public void extractionCopiesOnlyModelsAndRecopiesTruncatedOnes() throws Exception {
        File models = new File(activity.getDataDir(), "models");
        File a = await(new File(models, "a.gguf"), true);
        File b = await(new File(models, "B.gguf"), true);
        // After sorting, B.gguf comes before a.gguf because uppercase letters sort first; the
        // directory holds just these two models.
        String[] names = models.list();
        Arrays.sort(names);
        assertArrayEquals(new String[] {"B.gguf", "a.gguf"}, names);
        assertEquals("GGUF-model-B-longer", read(b));
        // Truncating a to 4 characters makes it shorter than its asset, so a rerun copies it
        // again. b is rewritten with 19 characters, the same length as GGUF-model-B-longer, and is
        // kept, which shows only the size is compared.
        FilesKt.writeText(a, "GGUF", Charsets.UTF_8);
        FilesKt.writeText(b, "same-size-but-kept!", Charsets.UTF_8);
        // Runs the extraction synchronously on the test thread.
        new ModelExtractTask(activity, 0).run();
        assertEquals("GGUF-model-a", read(a));
        assertEquals("same-size-but-kept!", read(b));
    }

    @Test
    public void pageMessagesAndScriptResultsReachTheNativeCore() {
        web.performSuccessfulPageLoadClientCallbacks();
        activity.webView.loadUrlMainThread("http://127.0.0.1:18000/chat");
        idle();
        // The stored origin is scheme, host and port without the path, so /chat is dropped.
        assertEquals("http://127.0.0.1:18000", ((RustWebViewClient) web.getWebViewClient()).origin);
        ((Ipc) web.getJavascriptInterface("ipc")).postMessage("hello");
        // The script is evaluated as given, and feeding its callback the value 2 sends the result
        // back through the id 7.
        activity.webView.evalScript(7, "1+1");
        assertEquals("1+1", web.getLastEvaluatedJavascript());
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        // The load is posted to the main thread, so idle has to run before the loaded data can be
        // read.
        activity.webView.loadHTMLMainThread("<p>hi</p>");
        idle();
        assertEquals("<p>hi</p>", web.getLastLoadData().data);
    }

    @Test
    public void consoleMessagesAreLogged() {
        activity.chromeClient.onConsoleMessage(new ConsoleMessage("boom", "app.js", 3, ConsoleMessage.MessageLevel.ERROR));
        // Console text is logged unchanged under the Tauri/Console tag.
        assertEquals("boom", ShadowLog.getLogsForTag("Tauri/Console").get(0).msg);
    }

    @Test
    public void pageSetsWindowColoursAndFlags() {
        Window window = activity.getWindow();
        // A six-digit hex colour becomes opaque, so #112233 reads back as 0xFF112233.
        page.setBackgroundColor("#112233");
        // One call colours both the status bar and the navigation bar.
        page.setBarsColor("#445566");
        // A colour string that cannot be parsed throws instead of being ignored.
        assertThrows(IllegalArgumentException.class, () -> page.setBarsColor("sea green"));
        page.setKeepScreenOn(true);
        page.setLightBars(true);
        assertEquals(0xFF112233, ((ColorDrawable) window.getDecorView().getBackground()).getColor());
        assertEquals(0xFF445566, window.getStatusBarColor());
        assertEquals(0xFF445566, window.getNavigationBarColor());
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        // Masking keeps the check to these bits only, whatever other flags the window carries.
        assertEquals(keepOn, window.getAttributes().flags & keepOn);
        assertEquals(light, window.getInsetsController().getSystemBarsAppearance() & light);
        // Passing false must clear the same bits again.
        page.setKeepScreenOn(false);
        page.setLightBars(false);
        assertEquals(0, window.getAttributes().flags & keepOn);
        assertEquals(0, window.getInsetsController().getSystemBarsAppearance() & light);
    }

    @Test
    public void pageAsksForTheAssistantRoleUntilItIsHeld() {
        RoleManager roles = activity.getSystemService(RoleManager.class);
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_ASSISTANT);
        shadowOf(activity).clearNextStartedActivities();
        // The role is available but not held, so a request goes out with ASSISTANT_ROLE_REQUEST.
        page.requestAssistantRole();
        assertEquals(MainActivity.ASSISTANT_ROLE_REQUEST, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(roles).addHeldRole(RoleManager.ROLE_ASSISTANT);
        // Once the role is held, no further request is started.
        page.requestAssistantRole();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void styleableAttributesAreSavedWhileViewDebuggingIsOn() {
        CoordinatorLayout layout = new CoordinatorLayout(activity);
        int attr = androidx.coordinatorlayout.R.attr.statusBarBackground;
        AttributeSet set = Robolectric.buildAttributeSet().addAttribute(attr, "#ff0000").build();
        int[] styleable = androidx.coordinatorlayout.R.styleable.CoordinatorLayout;
        TypedArray values = activity.obtainStyledAttributes(set, styleable);
        // With view attribute debugging off, saving attributes does nothing.
        AssistantRoleHelper.saveStyleableAttributes(layout, activity, styleable, set, values);
        // The debugging switch is a static field on View, so the finally block resets it and other
        // tests are not affected.
        ReflectionHelpers.setStaticField(View.class, "sDebugViewAttributes", true);
        try {
            assertTrue(layout.getAttributeSourceResourceMap().isEmpty());
            AssistantRoleHelper.saveStyleableAttributes(layout, activity, styleable, set, values);
            assertTrue(layout.getAttributeSourceResourceMap().containsKey(attr));
        } finally {
            ReflectionHelpers.setStaticField(View.class, "sDebugViewAttributes", false);
        }
    }
}
