/*
 * Keeps the suspended state of CameraController.collectItems. The iterator, current element, list,
 * collection, RequestFactory and the count, index and total counters carry its loop across
 * suspensions. invokeSuspend stores the resumed result, sets the sign bit of stateBits and calls
 * collectItems again.
 */
package app.camera2;

import app.camera3.RequestFactory;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListCollectContinuation extends ContinuationImpl
{
    public int count;

    public int index;

    public int total;

    public Object value;

    public int stateBits;
    public final CameraController owner;

    public Object current;
    public Iterator iterator;
    public RequestFactory frame;
    public List items;
    public Collection collection;

    public ListCollectContinuation(CameraController owner, ContinuationImpl completion)
    {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.value = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.collectItems(null, this);
    }
}
