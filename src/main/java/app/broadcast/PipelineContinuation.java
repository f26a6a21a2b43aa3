/*
 * Keeps the mutex of a suspended BroadcastEngine.applyConfig call. p writes the resumed value into
 * value, not result, sets the sign bit of state and re-enters applyConfig with a null argument.
 */
package app.broadcast;

import broadcast.BroadcastEngine;
public final class PipelineContinuation extends q3.c_2 {
    public kotlinx.coroutines.sync.Mutex sink;
    public Object result;
    public int state;
    public Object value;
    public final BroadcastEngine owner;

    public PipelineContinuation(final BroadcastEngine owner, final q3.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object p(final Object value) {
        this.value = value;
        this.state |= Integer.MIN_VALUE;
        return this.owner.applyConfig(null, this);
    }
}
