/*
 * Click action for Stop: it stops ringing through the activity, then finishes and removes its
 * task, scheduling no further alarm.
 */
package com.garmedex.app;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StopAction extends Lambda<Unit> implements Function0<Unit> {
    public final GetsRingActivity activity;

    @Override
    public Unit invoke() {
        GetsRingActivity activity = this.activity;
        activity.stopRinging();
        activity.finishAndRemoveTask();
        return Unit.INSTANCE;
    }

    public StopAction(GetsRingActivity activity) {
        super(0);
        this.activity = activity;
    }
}
