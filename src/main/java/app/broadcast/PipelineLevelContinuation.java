/*
 * Saved state for a suspended BroadcastEngine.setManualFocus call, holding a camera source and a
 * float level. p records the resumed value, sets the sign bit of state and calls setManualFocus
 * with a 0.0f level and this object.
 */
package app.broadcast;

import broadcast.BroadcastEngine;
import camera.CameraSource;

public final class PipelineLevelContinuation extends q3.c_2 {
    public CameraSource session;
    public float level;
    public Object result;
    public int state;
    public final BroadcastEngine owner;

    public PipelineLevelContinuation(final BroadcastEngine continuation, final q3.c_2 completion) {
        super(completion);
        this.owner = continuation;
    }

    @Override
    public final Object p(final Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.setManualFocus(0.0f, this);
    }
}
