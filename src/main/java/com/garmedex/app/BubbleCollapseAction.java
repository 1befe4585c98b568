package com.garmedex.app;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** The bubble panel's "Close": collapses the panel back into the bubble. */
final class BubbleCollapseAction extends Lambda<Unit> implements Function0<Unit> {
    public final GetsBubbleService service;

    @Override
    public Unit invoke() {
        service.collapse();
        return Unit.INSTANCE;
    }

    public BubbleCollapseAction(GetsBubbleService service) {
        super(0);
        this.service = service;
    }
}
