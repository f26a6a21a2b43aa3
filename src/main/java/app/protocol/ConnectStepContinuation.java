/*
 * Keeps ProtocolSteps.connect's suspended state, including proto, in public fields the re-entered
 * method can reach.
 */
package app.protocol;

public final class ConnectStepContinuation extends q3.c_2 {
    public int label;
    public S3.c_2 proto;
    public Object result;
    public final ProtocolSteps steps;

    public ConnectStepContinuation(ProtocolSteps protocolSteps, q3.c_2 continuation) {
        super(continuation);
        this.steps = protocolSteps;
    }

    /**
     * Saves the resumed value, marks label's top bit, and calls connect again with this object.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.steps.connect(this);
    }
}
