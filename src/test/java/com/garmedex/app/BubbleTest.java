/*
 * Exercises the floating chat bubble. The page's showBubble starts GetsBubbleService, which the
 * helper then builds from the intent the activity recorded. The tests drive the service's views
 * with synthetic touch events. They then check its window position, its expanded flag, the panel's
 * visibility and the URL its WebView loaded. Overlay permission is granted in the shadow settings
 * before the bubble starts. Without that permission, showBubble opens the system settings screen
 * instead.
 */
package com.garmedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class BubbleTest extends AppTest {
    /**
     * Grants overlay permission, lets the page ask for the bubble, then creates and starts the
     * service from the activity's next started intent, so the service sees the conversation id the
     * page passed. Each call builds a new service instance, so one test can hold several bubbles
     * at once.
     */
    GetsBubbleService showBubble(long conversationId) {
        ShadowSettings.setCanDrawOverlays(true);
        page.showBubble(conversationId);
        // startCommand takes flags 0 and start id 1.
        return Robolectric.buildService(GetsBubbleService.class, shadowOf(activity).getNextStartedService())
                .create().startCommand(0, 1).get();
    }

    /**
     * Builds one MotionEvent with down time, event time and meta state all 0, and hands it
     * straight to the view's dispatchTouchEvent.
     */
    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * The up lands only 2 and 3 pixels from the down, so the bubble must treat it as a tap; the
     * drag test below moves 100 by 50.
     */
    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 7, 8);
    }

    @Test
    public void showBubbleAsksForTheOverlayPermissionFirst() {
        // Without the permission, the first call only opens the manage-overlay settings screen and
        // starts no service.
        ShadowSettings.setCanDrawOverlays(false);
        page.showBubble(42);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        GetsBubbleService service = showBubble(42);
        // The shadow window manager keeps the views added to it, so this proves the service
        // attached its root layout as an overlay.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews().contains(service.rootLayout));
        page.hideBubble();
        assertEquals(GetsBubbleService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void bubbleDragsAndOpensThePanelOnATap() {
        GetsBubbleService service = showBubble(42);
        View bubble = service.bubbleView;
        touch(bubble, MotionEvent.ACTION_DOWN, 10, 10);
        // Dragging from (10,10) to (110,60) is a move of (100,50), and the window's x and y end at
        // exactly that delta.
        touch(bubble, MotionEvent.ACTION_MOVE, 110, 60);
        touch(bubble, MotionEvent.ACTION_UP, 110, 60);
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) service.rootLayout.getLayoutParams();
        assertEquals(100, window.x);
        assertEquals(50, window.y);
        // A drag must not count as a tap, so the panel stays closed.
        assertFalse(service.expanded);
        tap(bubble);
        assertTrue(service.expanded);
        assertEquals(View.VISIBLE, service.panelLayout.getVisibility());
        // The panel page gets mini=1 and the conversation id as conv.
        assertEquals("http://127.0.0.1:18000/?mini=1&conv=42", shadowOf(service.webView).getLastLoadedUrl());
        assertNotNull(shadowOf(service.webView).getJavascriptInterface("GetsNative"));
        // With conversation id 0, the conv parameter is left out of the URL altogether.
        GetsBubbleService noConversation = showBubble(0);
        tap(noConversation.bubbleView);
        assertEquals("http://127.0.0.1:18000/?mini=1", shadowOf(noConversation.webView).getLastLoadedUrl());
    }

    @Test
    public void panelOpensTheAppOrCollapses() {
        GetsBubbleService service = showBubble(42);
        // The panel's first child holds the buttons, indexed here as 0 and 1.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) service.panelLayout).getChildAt(0);
        // Clears earlier starts so that the check below sees only what a button launched.
        shadowOf(service).clearNextStartedActivities();
        // Both buttons collapse the panel back to the bubble; only button 0 also opens
        // MainActivity, so button 1 must leave no started intent.
        for (int button = 0; button < 2; button++) {
            tap(service.bubbleView);
            assertTrue(service.expanded);
            buttons.getChildAt(button).performClick();
            assertFalse(service.expanded);
            assertEquals(View.VISIBLE, service.bubbleView.getVisibility());
            assertEquals(View.GONE, service.panelLayout.getVisibility());
            Intent started = shadowOf(service).getNextStartedActivity();
            assertEquals(button == 0 ? MainActivity.class.getName() : null,
                    started == null ? null : started.getComponent().getClassName());
        }
    }
}
