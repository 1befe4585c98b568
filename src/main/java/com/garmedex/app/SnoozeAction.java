package com.garmedex.app;

final class SnoozeAction extends u1.d_2 implements t1.a_2 {
    public final GetsRingActivity activity;
    public final String label;

    @Override
    public Object a() {
        GetsRingActivity activity = this.activity;
        activity.stopRinging();
        // Five minutes from now is 5 × 60 × 1000 = 300000 ms. Ringing is stopped before the new
        // alarm is scheduled.
        GetsAlarms.scheduleAlarm(activity, System.currentTimeMillis() + 5L * 60L * 1000L, label);
        activity.finishAndRemoveTask();
        return m1.d_2.c;
    }

    public SnoozeAction(GetsRingActivity activity, String label) {
        super(0);
        this.activity = activity;
        this.label = label;
    }
}
