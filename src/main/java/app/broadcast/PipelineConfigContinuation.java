/*
 * Keeps the config and session of a suspended BroadcastEngine.reconfigure call. p stores the
 * resumed value, sets the sign bit of state and calls reconfigure again with a null config and
 * this object.
 */
package app.broadcast;

import broadcast.BroadcastEngine;
import app.session.MediaSession;

public final class PipelineConfigContinuation extends q3.c_2 {
    public StreamConfig config;
    public MediaSession track;
    public Object result;
    public int state;
    public final BroadcastEngine owner;

    public PipelineConfigContinuation(final BroadcastEngine owner, final q3.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object p(final Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.reconfigure(null, this);
    }
}
