/*
 * Saved state for a suspended SinkFactory.start call. It holds the factory, descriptor, mutex,
 * nested factory and loop counters between suspensions, and each resume re-enters start with this
 * object.
 */
package app.sink2;

import app.media3.MediaDescriptor;

import suspension.ContinuationImpl;

import sync.Mutex;

public final class ReadStepContinuation extends ContinuationImpl {
    public SinkFactory factory;
    public MediaDescriptor descriptor;
    public Mutex mutex;
    public SinkFactory nested;
    public int step;
    public int index;
    public Object result;
    public int label;
    public final SinkFactory owner;

    public ReadStepContinuation(SinkFactory owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label; the low bits still name the suspension point to continue
        // from.
        this.label |= Integer.MIN_VALUE;
        return SinkFactory.start(owner, null, this);
    }
}
