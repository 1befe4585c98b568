// Stand-in for a library's insets controller from API 30, over WindowInsetsController.
package I;

import android.view.Window;
import android.view.WindowInsetsController;

public final class B0_2 extends C1.a_2 {
    public final WindowInsetsController controller;
    public final g1.e_2 keyboard;
    public Window e;

    public B0_2(WindowInsetsController controller, g1.e_2 keyboard) {
        this.controller = controller;
        this.keyboard = keyboard;
    }

    @Override
    public void G(boolean light) {
        int bit = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        controller.setSystemBarsAppearance(light ? bit : 0, bit);
    }

    @Override
    public void F(boolean light) {
        int bit = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        controller.setSystemBarsAppearance(light ? bit : 0, bit);
    }
}
