/*
 * Applies a boolean window setting to the activity, with the constructor's argument order
 * selecting the job. (activity, enabled) sets mode 1, which switches status and navigation bar
 * icons between light-background and dark-background appearance; (enabled, activity) sets mode 0,
 * which adds or clears the keep-screen-on flag.
 */
package com.garmedex.app;

import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowInsetsControllerCompat;

public final class WindowFlagTask implements Runnable {
    public final MainActivity activity;
    public final int mode;
    public final boolean enabled;

    public WindowFlagTask(MainActivity mainActivity, boolean enabled) {
        this.mode = 1;
        this.activity = mainActivity;
        this.enabled = enabled;
    }

    public WindowFlagTask(boolean enabled, MainActivity mainActivity) {
        this.mode = 0;
        this.enabled = enabled;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                // With the flag set, the screen stays on only while this window is visible.
                if (this.enabled) {
                    mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                return;
            default:
                Window window = mainActivity.getWindow();
                WindowInsetsControllerCompat insetsController =
                        new WindowInsetsControllerCompat(window, window.getDecorView());
                // true requests dark bar icons suited to a light bar colour; false restores light
                // icons.
                boolean light = this.enabled;
                        insetsController.setAppearanceLightStatusBars(light);
                insetsController.setAppearanceLightNavigationBars(light);
                return;
        }
    }
}
