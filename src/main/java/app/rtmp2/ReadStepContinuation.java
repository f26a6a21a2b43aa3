/*
 * Keeps RtmpEndpoint.read's block, RTMP session, mutex field and state int across suspension, with
 * the resumed value and label.
 */
package app.rtmp2;

import app.rtmp.RtmpSession;

public final class ReadStepContinuation extends q3.c_2 {
    public y3.p_2 block;
    public RtmpSession session;
    public S3.a_2 mutex;
    public int label;
    public Object result;
    public int state;
    public final RtmpEndpoint rtmpEndpoint;

    public ReadStepContinuation(RtmpEndpoint rtmpEndpoint, q3.c_2 continuation) {
        super(continuation);
        this.rtmpEndpoint = rtmpEndpoint;
    }

    /**
     * After saving the value and setting label's top bit, calls read again with null and itself.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.rtmpEndpoint.read(null, this);
    }
}
