/*
 * Saved state for a suspended SinkFactory.stop call. Each resume stores the result, flags label
 * and calls stop again with this object and no other arguments.
 */
package app.sink2;

import suspension.ContinuationImpl;

import sync.MutexHolder;

public final class SinkStepContinuation extends ContinuationImpl {
    public SinkFactory factory;
    public Object value;
    public MutexHolder holder;
    public int step;
    public Object result;
    public int label;
    public final SinkFactory owner;

    public SinkStepContinuation(SinkFactory owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the top bit of label is set; the lower bits keep the recorded step.
        this.label |= Integer.MIN_VALUE;
        return SinkFactory.stop(owner, this);
    }
}
