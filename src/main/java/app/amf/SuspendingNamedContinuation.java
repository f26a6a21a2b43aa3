/*
 * Resume state for SuspendingOwner.handleNamed, with one savedValue slot. Its p stores the
 * incoming value, sets the high bit of label and calls handleNamed with two nulls and this.
 */
package app.amf;

public final class SuspendingNamedContinuation extends q3.c_2 {
    public Object savedValue;
    public int label;
    public final SuspendingOwner owner;
    public Object result;

    public SuspendingNamedContinuation(SuspendingOwner suspendingOwner, q3.c_2 continuation) {
        super(continuation);
        this.owner = suspendingOwner;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleNamed(null, null, this);
    }
}
