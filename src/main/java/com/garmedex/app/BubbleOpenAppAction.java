/*
 * Click action for the bubble panel's "Open app" button, installed through a ClickDispatcher by
 * GetsBubbleService. Each call starts MainActivity from the service's context, then collapses the
 * panel.
 */
package com.garmedex.app;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** The bubble panel's "Open app": brings MainActivity to the front and collapses the panel. */
final class BubbleOpenAppAction extends Lambda<Unit> implements Function0<Unit> {
    public final GetsBubbleService service;

    @Override
    public Unit invoke() {
        GetsBubbleService service = this.service;
        // A Service has no task of its own, so NEW_TASK is required. REORDER_TO_FRONT brings an
        // existing MainActivity forward instead of stacking a new one.
        service.startActivity(new Intent(service, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        service.collapse();
        return Unit.INSTANCE;
    }

    public BubbleOpenAppAction(GetsBubbleService service) {
        super(0);
        this.service = service;
    }
}
