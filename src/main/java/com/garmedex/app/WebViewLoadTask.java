package com.garmedex.app;

public final class WebViewLoadTask implements Runnable {
    public final String content;
    public final RustWebView webView;
    public final int mode;

    /**
     * content holds HTML for mode 0 and a URL for any other mode.
     */
    public WebViewLoadTask(int mode, RustWebView rustWebView, String content) {
        this.mode = mode;
        this.webView = rustWebView;
        this.content = content;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 loads the string as HTML, any other mode loads it as a URL
        String str = this.content;
        RustWebView rustWebView = this.webView;
        switch (this.mode) {
            case 0:
                rustWebView.loadData(str, "text/html", null);
                break;
            default:
                rustWebView.loadUrl(str);
                break;
        }
    }
}
