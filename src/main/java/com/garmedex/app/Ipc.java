/*
 * Passes web-page messages to native code: each non-null postMessage call goes to the native ipc
 * method together with the client's origin.
 */
package com.garmedex.app;

import android.webkit.JavascriptInterface;

public final class Ipc {

    public final RustWebViewClient webViewClient;

    private native void ipc(String origin, String message);

    @JavascriptInterface
    public final void postMessage(String message) {
        if (message != null) {
            ipc(this.webViewClient.origin, message);
        }
    }

    public Ipc(RustWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    public static final class Companion {

    }

    static {
        // Loads the native library during class initialization, before any instance exists.
        System.loadLibrary("garmedex_desktop_lib");
    }
}
