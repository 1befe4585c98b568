/*
 * Casts the value a WebView callback delivers to String and hands it, with the stored mode, to
 * RustWebView.handleJavascriptResult; a non-String value makes the cast throw.
 */
package com.garmedex.app;

import android.webkit.ValueCallback;

public final class WebViewValueCallback implements ValueCallback {
    public final RustWebView webView;
    public final int mode;

    public WebViewValueCallback(RustWebView rustWebView, int mode) {
        this.webView = rustWebView;
        this.mode = mode;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        int mode = this.mode;
        String str = (String) obj;
        RustWebView.handleJavascriptResult(mode, this.webView, str);
    }
}
