/*
 * Resume state for SuspendingOwner.handleYield. Its p keeps the incoming value in result, sets the
 * top bit of label and passes only this to handleYield.
 */
package app.amf;

public final class SuspendingYieldContinuation extends q3.c_2 {
    public int label;
    public final SuspendingOwner owner;
    public Object result;

    public SuspendingYieldContinuation(SuspendingOwner suspendingOwner, q3.c_2 continuation) {
        super(continuation);
        this.owner = suspendingOwner;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleYield(this);
    }
}
