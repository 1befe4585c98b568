package com.garmedex.app;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Every index runs the same invoke() callback. The constructor argument must also be a Lambda, or the
 * cast fails.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int index;
    public final Lambda<?> onBubbleAppTap;

    public ClickDispatcher(Function0<?> onBubbleAppTap, int index) {
        this.onBubbleAppTap = (Lambda<?>) onBubbleAppTap;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 0:
                ((Function0<?>) onBubbleAppTap).invoke();
                break;
            default:
                ((Function0<?>) onBubbleAppTap).invoke();
                break;
        }
    }
}
