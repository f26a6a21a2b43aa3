/*
 * Saved state for a suspended BroadcastEngine.toggleTorch call: an index and the resumed value. p
 * records that value, sets the sign bit of state and calls toggleTorch again.
 */
package app.broadcast;

import broadcast.BroadcastEngine;
public final class PipelineIndexContinuation extends q3.c_2 {
    public int index;
    public Object result;
    public int state;
    public final BroadcastEngine owner;

    public PipelineIndexContinuation(final BroadcastEngine owner, final q3.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object p(final Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.toggleTorch(this);
    }
}
