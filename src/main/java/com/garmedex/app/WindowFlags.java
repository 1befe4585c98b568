package com.garmedex.app;

/** Lets the ring activity show over the lock screen and wake the display. */
public abstract class WindowFlags {

    /**
     * Both are Activity methods added in API level 27.
     */
    public static void enableTurnScreenOn(GetsRingActivity self) {
        self.setTurnScreenOn(true);
    }

    public static void enableShowWhenLocked(GetsRingActivity self) {
        self.setShowWhenLocked(true);
    }
}
