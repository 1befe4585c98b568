/*
 * Click action for Snooze: it stops ringing through the activity, schedules a new alarm five
 * minutes ahead, and closes the ring screen's task.
 */
package com.garmedex.app;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SnoozeAction extends Lambda<Unit> implements Function0<Unit> {
    public final GetsRingActivity activity;
    public final String label;

    @Override
    public Unit invoke() {
        GetsRingActivity activity = this.activity;
        activity.stopRinging();
        // Five minutes is 300,000 ms from now; the same label is passed so the next ring shows the
        // same title.
        GetsAlarms.scheduleAlarm(activity, System.currentTimeMillis() + 5L * 60L * 1000L, label);
        activity.finishAndRemoveTask();
        return Unit.INSTANCE;
    }

    public SnoozeAction(GetsRingActivity activity, String label) {
        super(0);
        this.activity = activity;
        this.label = label;
    }
}
