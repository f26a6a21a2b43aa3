/*
 * Holds the state of ProtocolSteps.close while close is suspended, and re-enters close when
 * resumed.
 */
package app.protocol;

public final class ClosingStepContinuation extends q3.c_2 {
    public int label;
    public Object result;
    public final ProtocolSteps steps;

    public ClosingStepContinuation(ProtocolSteps protocolSteps, q3.c_2 continuation) {
        super(continuation);
        this.steps = protocolSteps;
    }

    /**
     * Records the resumed value, sets label's top bit, then calls close again with itself.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.steps.close(this);
    }
}
