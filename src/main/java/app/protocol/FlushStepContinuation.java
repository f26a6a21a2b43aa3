/*
 * Suspension state for ProtocolSteps.sendMessage: the descriptor being sent, the mutex field, a
 * state int and the resume label.
 */
package app.protocol;

import app.media3.MediaDescriptor;

public final class FlushStepContinuation extends q3.c_2 {
    public int label;
    public MediaDescriptor mediaDescriptor;
    public S3.a_2 mutex;
    public int state;
    public Object result;
    public final ProtocolSteps steps;

    public FlushStepContinuation(ProtocolSteps protocolSteps, q3.c_2 continuation) {
        super(continuation);
        this.steps = protocolSteps;
    }

    /**
     * After saving the value and setting label's top bit, passes null as the descriptor and this
     * object as the continuation.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.steps.sendMessage(null, this);
    }
}
