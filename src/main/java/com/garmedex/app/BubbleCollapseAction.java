package com.garmedex.app;

/** The bubble panel's "Close": collapses the panel back into the bubble. */
final class BubbleCollapseAction extends u1.d_2 implements t1.a_2 {
    public final GetsBubbleService service;

    @Override
    public Object a() {
        service.collapse();
        return m1.d_2.c;
    }

    public BubbleCollapseAction(GetsBubbleService service) {
        super(0);
        this.service = service;
    }
}
