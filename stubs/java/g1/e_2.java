// Stand-in for a library's soft keyboard controller, which holds the view it serves.
package g1;

import android.view.View;

public final class e_2 {
    public final View view;

    public e_2(View view) {
        this.view = view;
    }
}
