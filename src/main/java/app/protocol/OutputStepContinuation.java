/*
 * Keeps ProtocolSteps.output's mutex field, state int, label and resumed value while output is
 * suspended.
 */
package app.protocol;

public final class OutputStepContinuation extends q3.c_2 {
    public S3.a_2 mutex;
    public int state;
    public int label;
    public Object result;
    public final ProtocolSteps steps;

    public OutputStepContinuation(ProtocolSteps protocolSteps, q3.c_2 continuation) {
        super(continuation);
        this.steps = protocolSteps;
    }

    /**
     * Re-enters output with itself after saving the value and setting label's top bit.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.steps.output(this);
    }
}
