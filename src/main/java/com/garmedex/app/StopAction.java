package com.garmedex.app;

final class StopAction extends u1.d_2 implements t1.a_2 {
    public final GetsRingActivity activity;

    /**
     * Stop handler: silences ringing first, then closes the screen and removes its task.
     */
    @Override
    public Object a() {
        GetsRingActivity activity = this.activity;
        activity.stopRinging();
        activity.finishAndRemoveTask();
        return m1.d_2.c;
    }

    public StopAction(GetsRingActivity activity) {
        super(0);
        this.activity = activity;
    }
}
