package com.garmedex.app;

import I.A0_2;
import I.B0_2;
import I.z0_2;

import android.os.Build;
import android.view.Window;

/**
 * Constructor argument order picks the mode: (boolean, activity) toggles keep-screen-on,
 * (activity, boolean) passes the flag to the system-bar insets controller.
 */
public final class WindowFlagTask implements Runnable {
    public final MainActivity activity;
    public final int mode;
    public final boolean keepScreenOn;

    public WindowFlagTask(MainActivity mainActivity, boolean enabled) {
        this.mode = 1;
        this.activity = mainActivity;
        this.keepScreenOn = enabled;
    }

    public WindowFlagTask(boolean enabled, MainActivity mainActivity) {
        this.mode = 0;
        this.keepScreenOn = enabled;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                if (this.keepScreenOn) {
                    mainActivity.getWindow().addFlags(128);
                } else {
                    mainActivity.getWindow().clearFlags(128);
                }
                return;
            default:
                Window window = mainActivity.getWindow();
                g1.e_2 decorViewHelper = new g1.e_2(mainActivity.getWindow().getDecorView());
                // The controller depends on API level: 30 and up wraps the window's own insets
                // controller, 26 to 29 and older each use another implementation.
                int sdkInt = Build.VERSION.SDK_INT;
                C1.a_2 insetsController;
                if (sdkInt >= 30) {
                    B0_2 controller30 = new B0_2(window.getInsetsController(), decorViewHelper);
                    insetsController = controller30;
                    controller30.e = window;
                } else if (sdkInt >= 26) {
                    insetsController = new A0_2(window, decorViewHelper);
                } else {
                    insetsController = new z0_2(window, decorViewHelper);
                }
                boolean light = this.keepScreenOn;
                // keepScreenOn is reused here as the flag for both calls.
                insetsController.G(light);
                insetsController.F(light);
                return;
        }
    }
}
