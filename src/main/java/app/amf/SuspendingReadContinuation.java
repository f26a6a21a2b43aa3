/*
 * Resume state for SuspendingOwner.handleRead. Its p saves the incoming value in result, marks
 * label with its sign bit and calls handleRead, passing null and this.
 */
package app.amf;

public final class SuspendingReadContinuation extends q3.c_2 {
    public int label;
    public final SuspendingOwner owner;
    public Object result;

    public SuspendingReadContinuation(SuspendingOwner suspendingOwner, q3.c_2 continuation) {
        super(continuation);
        this.owner = suspendingOwner;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleRead(null, this);
    }
}
