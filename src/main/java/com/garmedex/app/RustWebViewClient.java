package com.garmedex.app;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the origin of the page being loaded, which Ipc hands to the native core. */
public class RustWebViewClient extends WebViewClient {
    public String origin;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Uri uri = Uri.parse(url);
        origin = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
        super.onPageStarted(view, url, favicon);
    }
}
