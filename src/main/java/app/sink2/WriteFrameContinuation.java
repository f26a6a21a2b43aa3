/*
 * Saved state for a suspended SinkFactory.writeFrame call. On resume, writeFrame is called again
 * with null, 0 and this object, and the frame and index are kept in fields.
 */
package app.sink2;

import app.media2.MutableFrame;

import suspension.ContinuationImpl;

public final class WriteFrameContinuation extends ContinuationImpl {
    public SinkFactory factory;
    public MutableFrame frame;
    public int frameIndex;
    public Object result;
    public int label;
    public final SinkFactory owner;

    public WriteFrameContinuation(SinkFactory owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label while the lower bits keep where the call stopped.
        this.label |= Integer.MIN_VALUE;
        return SinkFactory.writeFrame(owner, null, 0, this);
    }
}
