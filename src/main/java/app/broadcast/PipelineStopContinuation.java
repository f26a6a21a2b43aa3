/*
 * Resumption holder for BroadcastEngine.restoreAutoFocus. p records the resumed value, sets the
 * sign bit of state and calls restoreAutoFocus again with this object.
 */
package app.broadcast;

import broadcast.BroadcastEngine;
public final class PipelineStopContinuation extends q3.c_2 {
    public Object result;
    public int state;
    public final BroadcastEngine owner;

    public PipelineStopContinuation(final BroadcastEngine owner, final q3.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object p(final Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.restoreAutoFocus(this);
    }
}
