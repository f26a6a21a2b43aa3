/*
 * Keeps the suspended state of OpenedCamera.loadFrame, holding a Mutex and an int index while
 * suspended. On resumption it stores the result, sets the sign bit of stateBits and calls
 * loadFrame again.
 */
package app.camera2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FrameContinuation extends ContinuationImpl
{
    public Object value;

    public int stateBits;
    public final OpenedCamera owner;

    public kotlinx.coroutines.sync.Mutex mutex;
    public int index;

    public FrameContinuation(OpenedCamera owner, ContinuationImpl completion)
    {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.value = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.loadFrame(this);
    }
}
