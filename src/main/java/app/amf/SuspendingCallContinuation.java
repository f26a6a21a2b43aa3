/*
 * Resume state for SuspendingOwner.handleCall. Its p saves the incoming value in result, sets the
 * sign bit of label and calls handleCall again, passing null and this.
 */
package app.amf;

public final class SuspendingCallContinuation extends q3.c_2 {
    public int label;
    public final SuspendingOwner owner;
    public Object result;

    public SuspendingCallContinuation(SuspendingOwner suspendingOwner, q3.c_2 continuation) {
        super(continuation);
        this.owner = suspendingOwner;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleCall(null, this);
    }
}
