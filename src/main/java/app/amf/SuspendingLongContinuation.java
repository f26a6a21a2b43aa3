/*
 * Resume state for SuspendingOwner.handleLong, with a savedLong slot. Its p records the incoming
 * value, sets the sign bit of label and re-enters handleLong with two null arguments.
 */
package app.amf;

public final class SuspendingLongContinuation extends q3.c_2 {
    public Long savedLong;
    public int label;
    public final SuspendingOwner owner;
    public Object result;

    public SuspendingLongContinuation(SuspendingOwner suspendingOwner, q3.c_2 continuation) {
        super(continuation);
        this.owner = suspendingOwner;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleLong(null, null, this);
    }
}
