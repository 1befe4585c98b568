package com.garmedex.app;

import android.content.Intent;

/** The bubble panel's "Open app": brings MainActivity to the front and collapses the panel. */
final class BubbleOpenAppAction extends u1.d_2 implements t1.a_2 {
    public final GetsBubbleService service;

    @Override
    public Object a() {
        GetsBubbleService service = this.service;
        service.startActivity(new Intent(service, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        service.collapse();
        return m1.d_2.c;
    }

    public BubbleOpenAppAction(GetsBubbleService service) {
        super(0);
        this.service = service;
    }
}
