package com.garmedex.app;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Every index runs the same action.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int index;
    public final Function0<?> action;

    public ClickDispatcher(Function0<?> action, int index) {
        this.action = action;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 0:
                action.invoke();
                break;
            default:
                action.invoke();
                break;
        }
    }
}
