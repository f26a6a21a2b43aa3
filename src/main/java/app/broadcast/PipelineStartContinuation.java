/*
 * Saved state for a suspended BroadcastEngine.startStream call: an engine, config, session and
 * mutex. p records the resumed value, sets the sign bit of state and re-enters startStream with a
 * null config and this object.
 */
package app.broadcast;

import broadcast.BroadcastEngine;
import app.session.MediaSession;

public final class PipelineStartContinuation extends q3.c_2 {
    public BroadcastEngine pipeline;
    public StreamConfig config;
    public MediaSession track;
    public Object result;
    public int state;
    public kotlinx.coroutines.sync.Mutex sink;
    public final BroadcastEngine owner;

    public PipelineStartContinuation(final BroadcastEngine owner, final q3.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object p(final Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.startStream(null, this);
    }
}
