// Stand-in for a library's insets controller on API 26 to 29, over the decor view's system UI flags.
package I;

import android.view.View;
import android.view.Window;

public class A0_2 extends z0_2 {
    public A0_2(Window window, g1.e_2 keyboard) {
        super(window, keyboard);
    }

    @Override
    public void F(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
