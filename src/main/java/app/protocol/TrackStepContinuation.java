/*
 * Suspension state for the static AutoFocusController.track. It holds the target, current
 * descriptor, mutex field, protocol client, a state int and an index, beside the resumed value and
 * label.
 */
package app.protocol;

import app.media3.MediaDescriptor;

public final class TrackStepContinuation extends q3.c_2 {
    public AutoFocusController target;
    public MediaDescriptor mediaDescriptor;
    public S3.a_2 mutex;
    public ProtocolClient protocolClient;
    public int state;
    public int index;
    public Object result;
    public int label;
    public final AutoFocusController controller;

    public TrackStepContinuation(AutoFocusController autoFocusController, q3.c_2 continuation) {
        super(continuation);
        this.controller = autoFocusController;
    }

    /**
     * After saving the value and setting label's top bit, calls track with the controller, null
     * and itself.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AutoFocusController.track(this.controller, null, this);
    }
}
