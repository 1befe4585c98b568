package com.garmedex.app;

import android.content.Context;
import android.webkit.WebView;

/** The page's WebView; the native core loads pages and runs scripts through it. */
public class RustWebView extends WebView {
    static {
        System.loadLibrary("garmedex_desktop_lib");
    }

    public RustWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public void loadUrlMainThread(String url) {
        post(new WebViewLoadTask(1, this, url));
    }

    public void loadHTMLMainThread(String html) {
        post(new WebViewLoadTask(0, this, html));
    }

    /** Runs script in the page; its result goes back to the native core under id. */
    public void evalScript(int id, String script) {
        evaluateJavascript(script, new WebViewValueCallback(this, id));
    }

    public static void handleJavascriptResult(int id, RustWebView view, String result) {
        onEvalResult(id, result);
    }

    private static native void onEvalResult(int id, String result);
}
