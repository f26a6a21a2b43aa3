/*
 * Resumption holder for BroadcastEngine.stopStream that saves an engine and a session. The mutable
 * owner field is separate from owner2. Only owner2 is used by p, which calls stopStream again
 * after recording the value and setting the sign bit.
 */
package app.broadcast;

import broadcast.BroadcastEngine;
import app.session.MediaSession;

public final class PipelineTrackContinuation extends q3.c_2 {
    public BroadcastEngine owner;
    public MediaSession track;
    public Object result;
    public int state;
    public final BroadcastEngine owner2;

    public PipelineTrackContinuation(final BroadcastEngine owner, final q3.c_2 continuation) {
        super(continuation);
        this.owner2 = owner;
    }

    @Override
    public final Object p(final Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner2.stopStream(this);
    }
}
