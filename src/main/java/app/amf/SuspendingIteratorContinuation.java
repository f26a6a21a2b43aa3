/*
 * Resume state for SuspendingOwner.handleIterator, with savedIterator and savedInt slots beside
 * label and result.
 */
package app.amf;

import java.util.Iterator;

public final class SuspendingIteratorContinuation extends q3.c_2 {
    public Iterator savedIterator;
    public int savedInt;
    public int label;
    public final SuspendingOwner owner;
    public Object result;

    public SuspendingIteratorContinuation(SuspendingOwner suspendingOwner, q3.c_2 continuation) {
        super(continuation);
        this.owner = suspendingOwner;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // Only bit 31 is set, so a label of 3 becomes 0x80000003 and keeps its low bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleIterator(null, this);
    }
}
