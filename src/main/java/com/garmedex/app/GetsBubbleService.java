/*
 * Shows a draggable overlay window holding a round bubble and a hidden panel with two buttons and
 * a JavaScript-enabled WebView. onStartCommand builds this view tree once, keeps its parts in
 * fields and adds it to the WindowManager at bubbleX, bubbleY; later starts only update
 * conversationId. BubbleTouchListener gets the same LayoutParams object the window was added with,
 * together with this service. The panel buttons route through ClickDispatcher to
 * BubbleOpenAppAction and BubbleCollapseAction, and collapse() puts the window back at the stored
 * coordinates.
 */
package com.garmedex.app;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;

/** The floating chat bubble, an overlay window that expands into a mini panel with the page. */
public final class GetsBubbleService extends Service {
    /**
     * Bubble position in pixels from the top-start corner. bubbleParams, and so collapse, place
     * the window at these values.
     */
    public int bubbleX;
    public int bubbleY;
    public WindowManager windowManager;
    public View rootLayout;
    public boolean expanded;
    public WebView webView;
    /**
     * Read from the "conv" extra on every start, and 0 when the extra is absent.
     */
    public long conversationId;
    /** Set once the page interface has been added to webView. */
    public boolean paused;
    public View bubbleView;
    public View panelLayout;

    /**
     * Converts dp to pixels, truncating: 56 at density 2.75 gives 154.
     */
    public int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** An overlay window of its content's size at the screen's top left, which takes no focus. */
    public static WindowManager.LayoutParams createLayoutParams() {
        // Uses TYPE_APPLICATION_OVERLAY from API 26 and TYPE_PHONE before that. FLAG_NOT_FOCUSABLE
        // leaves key input with the app beneath. TRANSLUCENT lets the bubble's round corners show
        // what is behind.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-start gravity makes params.x and params.y offsets from the top-left corner, the
        // frame bubbleX and bubbleY use.
        params.gravity = Gravity.TOP | Gravity.START;
        return params;
    }

    /**
     * Builds fresh params on each call, positioned at the stored bubble coordinates.
     */
    private WindowManager.LayoutParams bubbleParams() {
        WindowManager.LayoutParams params = createLayoutParams();
        params.x = bubbleX;
        params.y = bubbleY;
        return params;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read before the guard, so a repeat start with the bubble already showing still switches
        // the conversation.
        conversationId = intent.getLongExtra("conv", 0L);
        // A non-null rootLayout means the overlay was already added; building again would add a
        // second window.
        if (rootLayout != null) return START_NOT_STICKY;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        FrameLayout root = new FrameLayout(this);

        TextView bubble = new TextView(this);
        bubble.setText("Gets");
        bubble.setTextColor(Color.WHITE);
        bubble.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#1F6FEB"));
        bubble.setBackground(circle);
        // A 56 dp square; the oval drawable makes it a circle.
        root.addView(bubble, new FrameLayout.LayoutParams(dp(56), dp(56)));

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.parseColor("#0D0D10"));
        // The panel starts GONE, so only the bubble shows at first.
        panel.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(this);
        Button open = new Button(this);
        open.setText("Open app");
        open.setOnClickListener(new ClickDispatcher(new BubbleOpenAppAction(this), 0));
        buttons.addView(open);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new ClickDispatcher(new BubbleCollapseAction(this), 1));
        buttons.addView(close);
        panel.addView(buttons);
        WebView page = new WebView(this);
        page.getSettings().setJavaScriptEnabled(true);
        // The WebView fills whatever height the button row leaves in the panel.
        panel.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The fields are set before the listener and window exist, so collapse and onDestroy can
        // find every part.
        bubbleView = bubble;
        panelLayout = panel;
        webView = page;
        rootLayout = root;
        // This single params object is passed to the touch listener and to addView, so the
        // listener works on this window's own layout parameters.
        WindowManager.LayoutParams params = bubbleParams();
        // The Ref holders give the listener mutable float, int and boolean state of its own.
        bubble.setOnTouchListener(new BubbleTouchListener(new Ref.FloatRef(), new Ref.FloatRef(),
                new Ref.IntRef(), params, new Ref.IntRef(), new Ref.BooleanRef(), this));
        windowManager.addView(root, params);
        // With START_NOT_STICKY the system does not restart the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    /** Back from the panel to the bubble where it was. */
    public void collapse() {
        expanded = false;
        panelLayout.setVisibility(View.GONE);
        bubbleView.setVisibility(View.VISIBLE);
        // A new params object from bubbleX and bubbleY, so the window shrinks to the bubble at its
        // stored position.
        windowManager.updateViewLayout(rootLayout, bubbleParams());
    }

    @Override
    public void onDestroy() {
        // rootLayout is null if the service stops before any start built the window; then there is
        // nothing to remove.
        if (rootLayout != null) {
            windowManager.removeView(rootLayout);
            // The WebView is destroyed only after its window has been removed.
            webView.destroy();
        }
        super.onDestroy();
    }
}
