package com.garmedex.app;

public final class WebViewLoadTask implements Runnable {
    public final String $html;
    public final RustWebView this$0;
    public final int mode;

    /**
     * content holds HTML for mode 0 and a URL for any other mode.
     */
    public WebViewLoadTask(int mode, RustWebView rustWebView, String content) {
        this.mode = mode;
        this.this$0 = rustWebView;
        this.$html = content;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 loads the string as HTML, any other mode loads it as a URL
        String str = this.$html;
        RustWebView rustWebView = this.this$0;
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
