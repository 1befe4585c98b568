package com.garmedex.app;

import android.view.View;

/**
 * Every index runs the same a() callback. The constructor argument must also be a u1.d_2, or the
 * cast fails.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int index;
    public final u1.d_2 onBubbleAppTap;

    public ClickDispatcher(t1.a_2 onBubbleAppTap, int index) {
        this.onBubbleAppTap = (u1.d_2) onBubbleAppTap;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 0:
                ((t1.a_2) onBubbleAppTap).a();
                break;
            default:
                ((t1.a_2) onBubbleAppTap).a();
                break;
        }
    }
}
