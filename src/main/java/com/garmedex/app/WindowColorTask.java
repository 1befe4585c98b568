/*
 * Applies the stored colour int to the activity's window. Mode 0 paints the window background,
 * both as its drawable and on the decor view; any other mode colours the status and navigation
 * bars.
 */
package com.garmedex.app;

import android.graphics.drawable.ColorDrawable;

public final class WindowColorTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final int color;

    public WindowColorTask(MainActivity mainActivity, int color, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.color = color;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                mainActivity.getWindow().setBackgroundDrawable(new ColorDrawable(this.color));
                mainActivity.getWindow().getDecorView().setBackgroundColor(this.color);
                return;
            default:
                // The value is an ARGB int, so an alpha of 0 leaves both bars transparent.
                mainActivity.getWindow().setStatusBarColor(this.color);
                mainActivity.getWindow().setNavigationBarColor(this.color);
                return;
        }
    }
}
