/*
 * Suspension state for ProtocolSteps.sendMessages, holding the message list and a protocol
 * reference between re-entries.
 */
package app.protocol;

import java.util.List;

public final class ListStepContinuation extends q3.c_2 {
    public int label;
    public List messages;
    public S3.c_2 protocol;
    public Object result;
    public final ProtocolSteps steps;

    public ListStepContinuation(ProtocolSteps protocolSteps, q3.c_2 continuation) {
        super(continuation);
        this.steps = protocolSteps;
    }

    /**
     * Once the value is stored and label's top bit is set, calls sendMessages again with a null
     * list and this object.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.steps.sendMessages(null, this);
    }
}
