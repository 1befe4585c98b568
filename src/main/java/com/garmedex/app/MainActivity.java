/*
 * Hosts the app's page. onCreate builds a RustWebView with its client and chrome client, exposes
 * the "ipc" and "GetsNative" JavaScript interfaces and loads the local server URL. It also starts
 * model extraction and the control bridge. Permission and file-chooser results arrive in the
 * activity callbacks and are forwarded to the chrome client, which is why it is kept in a field.
 * GetsNativeBridge methods are called on a WebView background thread, so window changes go through
 * runOnUiThread.
 */
package com.garmedex.app;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import androidx.activity.result.ActivityResult;

import java.util.LinkedHashMap;
import java.util.Map;

/** Launcher activity: the app's page in a RustWebView, served by the native core. */
public final class MainActivity extends Activity {
    /**
     * Distinct from the chrome client's 28180 and 28181, so the three kinds of result can be told
     * apart.
     */
    public static final int ASSISTANT_ROLE_REQUEST = 28179;
    /**
     * Points at the latest created activity. onDestroy clears it only if it still points at this
     * one, so a newer activity is not dropped.
     */
    public static MainActivity instance;
    public RustWebView webView;
    public RustWebChromeClient chromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        webView = new RustWebView(this);
        RustWebViewClient client = new RustWebViewClient();
        webView.setWebViewClient(client);
        chromeClient = new RustWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        // The interfaces are added before the first load, so the page can use them from its first
        // script.
        webView.addJavascriptInterface(new Ipc(client), "ipc");
        webView.addJavascriptInterface(new GetsNativeBridge(), "GetsNative");
        setContentView(webView);
        // loadUrlMainThread posts the load to the view, so it runs after onCreate returns.
        webView.loadUrlMainThread("http://127.0.0.1:18000/");
        extractBundledModels();
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Only then, and only when it
        // is not granted, a ModelExtractTask in mode 1 is queued on the UI thread.
        if (Build.VERSION.SDK_INT >= 33
                && checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            runOnUiThread(new ModelExtractTask(this, 1));
        }
        // Returns at once if the bridge already runs in this process, so recreating the activity
        // does not start a second thread.
        GetsControlBridge.start(this);
    }

    /** Copies the bundled models into the data directory on a background thread. */
    public void extractBundledModels() {
        new Thread(new ModelExtractTask(this, 0), "extractBundledModels").start();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results of the chrome client's media permission request are handled.
        if (requestCode != RustWebChromeClient.PERMISSION_REQUEST) return;
        Map<String, Boolean> granted = new LinkedHashMap<>();
        // Maps each permission to whether it was granted, in request order. The empty arrays of a
        // cancelled request give an empty map.
        for (int i = 0; i < permissions.length; i++)
            granted.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        chromeClient.permissionCallback.onActivityResult(granted);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, the assistant role included, are ignored.
        if (requestCode == RustWebChromeClient.FILE_CHOOSER_REQUEST)
            chromeClient.fileChooserCallback.onActivityResult(new ActivityResult(resultCode, data));
    }

    /** The page's "GetsNative" JavaScript interface. */
    public final class GetsNativeBridge {
        @JavascriptInterface
        public void setBackgroundColor(String color) {
            // parseColor runs on the calling thread, so a malformed color throws before any task
            // is queued. It accepts #RRGGBB, #AARRGGBB or a color name.
            runOnUiThread(new WindowColorTask(MainActivity.this, Color.parseColor(color), 0));
        }

        @JavascriptInterface
        public void setBarsColor(String color) {
            runOnUiThread(new WindowColorTask(MainActivity.this, Color.parseColor(color), 1));
        }

        @JavascriptInterface
        public void setKeepScreenOn(boolean on) {
            // Argument order picks the WindowFlagTask constructor: the boolean comes first here
            // and the activity first in setLightBars.
            runOnUiThread(new WindowFlagTask(on, MainActivity.this));
        }

        @JavascriptInterface
        public void setLightBars(boolean light) {
            runOnUiThread(new WindowFlagTask(MainActivity.this, light));
        }

        @JavascriptInterface
        public void requestAssistantRole() {
            // RoleManager exists only from API 29; on older devices the call does nothing.
            if (Build.VERSION.SDK_INT < 29) return;
            RoleManager roleManager = getSystemService(RoleManager.class);
            // The dialog is shown only when the role is available and not yet held, so calls after
            // it is granted do nothing.
            if (AssistantRoleHelper.isAssistantRoleAvailable(roleManager)
                    && !roleManager.isRoleHeld(RoleManager.ROLE_ASSISTANT)) {
                startActivityForResult(AssistantRoleHelper.createAssistantRoleIntent(roleManager),
                        ASSISTANT_ROLE_REQUEST);
            }
        }

        @JavascriptInterface
        public void showBubble(long conversationId) {
            // Without overlay permission the bubble is not started. The user is sent to this app's
            // overlay settings, and the page has to call again after granting.
            if (Settings.canDrawOverlays(MainActivity.this)) {
                startService(new Intent(MainActivity.this, GetsBubbleService.class)
                        .putExtra("conv", conversationId));
            } else {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())));
            }
        }

        @JavascriptInterface
        public void hideBubble() {
            // Stopping the service runs its onDestroy, which removes the overlay window if it was
            // built.
            stopService(new Intent(MainActivity.this, GetsBubbleService.class));
        }
    }
}
