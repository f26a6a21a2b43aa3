/*
 * Resume state for SuspendingOwner.handleMap, with savedValue and savedInt slots. Its p stores the
 * incoming value in result, sets the top bit of label and calls handleMap with only this.
 */
package app.amf;

public final class SuspendingMapContinuation extends q3.c_2 {
    public Object savedValue;
    public int savedInt;
    public int label;
    public final SuspendingOwner owner;
    public Object result;

    public SuspendingMapContinuation(SuspendingOwner suspendingOwner, q3.c_2 continuation) {
        super(continuation);
        this.owner = suspendingOwner;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleMap(this);
    }
}
