/*
 * Keeps the mode controller and camera source across a suspension of
 * BroadcastEngine.configureStabilization. p saves the resumed value, sets the sign bit of state
 * and calls configureStabilization again with this object.
 */
package app.broadcast;

import broadcast.BroadcastEngine;
import camera.CameraModeController;
import camera.CameraSource;

public final class PipelineFormatContinuation extends q3.c_2 {
    public CameraModeController format;
    public CameraSource config;
    public Object result;
    public int state;
    public final BroadcastEngine owner;

    public PipelineFormatContinuation(final BroadcastEngine owner, final q3.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object p(final Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.configureStabilization(this);
    }


}
