/*
 * Holds ProtocolSteps.start's protocol reference, label and resumed value while start is
 * suspended.
 */
package app.protocol;

public final class StartStepContinuation extends q3.c_2 {
    public int label;
    public S3.c_2 protocol;
    public Object result;
    public final ProtocolSteps steps;

    public StartStepContinuation(ProtocolSteps protocolSteps, q3.c_2 continuation) {
        super(continuation);
        this.steps = protocolSteps;
    }

    /**
     * Stores the value, sets label's top bit, and calls start again with this object.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.steps.start(this);
    }
}
