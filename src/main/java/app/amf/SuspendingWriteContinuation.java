/*
 * Resume state for the static SuspendingOwner.handleWrite. Its p saves the incoming value in
 * result, sets the sign bit of label, then calls handleWrite with the stored owner.
 */
package app.amf;

public final class SuspendingWriteContinuation extends q3.c_2 {
    public int label;
    public final SuspendingOwner owner;
    public Object result;

    public SuspendingWriteContinuation(SuspendingOwner suspendingOwner, q3.c_2 continuation) {
        super(continuation);
        this.owner = suspendingOwner;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SuspendingOwner.handleWrite(this.owner, this);
    }
}
