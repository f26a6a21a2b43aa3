/*
 * Suspension state for RtmpEndpoint.writeFrame: the frame buffer, a state int, the label and the
 * resumed value.
 */
package app.rtmp2;

import app.media2.MutableFrame;

public final class HandshakeResultContinuation extends q3.c_2 {
    public MutableFrame buffer;
    public int label;
    public Object result;
    public int state;
    public final RtmpEndpoint rtmpEndpoint;

    public HandshakeResultContinuation(RtmpEndpoint rtmpEndpoint, q3.c_2 continuation) {
        super(continuation);
        this.rtmpEndpoint = rtmpEndpoint;
    }

    /**
     * After storing the value and setting label's top bit, re-enters writeFrame with a null frame,
     * 0 and this object.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.rtmpEndpoint.writeFrame(null, 0, this);
    }
}
