// Stand-in for a library's insets controller before API 26, over the decor view's system UI flags.
package I;

import android.view.View;
import android.view.Window;

public class z0_2 extends C1.a_2 {
    public final Window window;
    public final g1.e_2 keyboard;

    public z0_2(Window window, g1.e_2 keyboard) {
        this.window = window;
        this.keyboard = keyboard;
    }

    protected final void setFlag(int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void G(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    /** Light navigation bars need API 26. */
    @Override
    public void F(boolean light) {
    }
}
