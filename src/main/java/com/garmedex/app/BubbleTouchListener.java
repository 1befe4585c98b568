package com.garmedex.app;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.webkit.WebView;

import kotlin.jvm.internal.Ref;

/** Drags the floating bubble and, on a plain tap, expands it into the mini panel. */
public final class BubbleTouchListener implements View.OnTouchListener {
    public final Ref.FloatRef downX;
    public final Ref.FloatRef downY;
    public final Ref.IntRef startX;
    public final Ref.IntRef startY;
    public final Ref.BooleanRef moved;
    public final WindowManager.LayoutParams params;
    public final GetsBubbleService service;

    public BubbleTouchListener(Ref.FloatRef downX, Ref.FloatRef downY, Ref.IntRef startX,
                               WindowManager.LayoutParams params, Ref.IntRef startY,
                               Ref.BooleanRef moved, GetsBubbleService service) {
        this.downX = downX;
        this.downY = downY;
        this.startX = startX;
        this.startY = startY;
        this.moved = moved;
        this.params = params;
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX.element = e.getRawX();
                downY.element = e.getRawY();
                startX.element = params.x;
                startY.element = params.y;
                moved.element = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Offsets are taken from the screen position at the press and added to the window
                // position saved then, so the bubble keeps its grab point under the finger.
                int dx = (int) (e.getRawX() - downX.element);
                int dy = (int) (e.getRawY() - downY.element);
                // Only motion beyond dp(6) on either axis counts as a drag, and smaller jitter
                // still ends as a tap. Once set, moved stays true until the next press.
                if (Math.abs(dx) > service.dp(6) || Math.abs(dy) > service.dp(6))
                    moved.element = true;
                params.x = startX.element + dx;
                params.y = startY.element + dy;
                service.bubbleX = params.x;
                service.bubbleY = params.y;
                try {
                    ViewManager wm = service.windowManager;
                    if (wm != null)
                        wm.updateViewLayout(service.rootLayout, params);
                } catch (Throwable ignored) {}
                return true;
            case MotionEvent.ACTION_UP:
                // Expands only on a release with no drag while collapsed. Setting expanded first
                // makes later taps skip this block.
                if (!moved.element && !service.expanded) {
                    service.expanded = true;
                    WebView wv = service.webView;
                    if (wv != null) {
                        // A conversation parameter is added only for a positive id. For example,
                        // 42 gives "?mini=1&conv=42", and 0 gives none.
                        String convId = (service.conversationId > 0L) ? ("&conv=" +
                                service.conversationId) : "";
                        String url = "http://127.0.0.1:18000/?mini=1" + convId;
                        try {
                            // paused is set only after the interface is added, so it is added at
                            // most once. While MainActivity.instance is null, a later expansion
                            // retries.
                            if (!service.paused) {
                                MainActivity a = MainActivity.instance;
                                if (a != null) {
                                    wv.addJavascriptInterface(a.new GetsNativeBridge(),
                                            "GetsNative");
                                    service.paused = true;
                                }
                            }
                        } catch (Throwable ignored) {}
                        try {
                            // Loads only into a WebView with no page yet, so later expansions keep
                            // the current page.
                            if (wv.getUrl() == null) wv.loadUrl(url);
                        } catch (Throwable ignored) {}
                        View bubbleView = service.bubbleView;
                        if (bubbleView != null) bubbleView.setVisibility(View.GONE);
                        View pl = service.panelLayout;
                        if (pl != null) pl.setVisibility(View.VISIBLE);
                        DisplayMetrics dm = service.getResources().getDisplayMetrics();
                        WindowManager.LayoutParams lp =
                                GetsBubbleService.createLayoutParams();
                        // Assignment replaces every flag createLayoutParams set, rather than
                        // adding to them.
                        lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                        // Width is the smaller of dp(380) and 94% of the screen width. Height is
                        // 62% of the screen height. For example, a 1080x2400 screen gives h =
                        // 1488, and w is at most 1015.
                        int w = Math.min(service.dp(380), (int) (dm.widthPixels * 0.94f));
                        int h = (int) (dm.heightPixels * 0.62f);
                        lp.width = w;
                        lp.height = h;
                        // Centers the panel horizontally and leaves dp(48) below it. For example,
                        // w = 1015 gives x = 32, and y = 2400 - 1488 - dp(48).
                        lp.x = (dm.widthPixels - w) / 2;
                        lp.y = dm.heightPixels - h - service.dp(48);
                        try {
                            ViewManager wm = service.windowManager;
                            if (wm != null)
                                wm.updateViewLayout(service.rootLayout, lp);
                        } catch (Throwable ignored) {}
                    }
                }
                return true;
        }
        // Other actions, such as ACTION_CANCEL, are not consumed and leave moved unchanged.
        return false;
    }
}
