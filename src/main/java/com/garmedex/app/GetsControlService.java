/*
 * Accessibility service that publishes its connected instance in a static field for the control
 * bridge. It clears the field on unbind or shutdown and ignores accessibility events.
 */
package com.garmedex.app;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/** Accessibility service through which the control bridge acts on the device. */
public final class GetsControlService extends AccessibilityService {
    /**
     * Non-null only between connect and unbind or shutdown. The bridge thread reads it without
     * locking.
     */
    public static GetsControlService instance;

    @Override
    protected void onServiceConnected() {
        instance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        return super.onUnbind(intent);
    }

    /**
     * Clears instance first so new requests fail at once, then asks the system to disable the
     * service.
     */
    public void shutdown() {
        instance = null;
        disableSelf();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
