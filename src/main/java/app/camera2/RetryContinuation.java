/*
 * Keeps the suspended state of CameraController.retry, holding one object in frame. On resumption
 * it stores the result, sets the sign bit of stateBits and calls the static retry with the owner
 * and this continuation.
 */
package app.camera2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl
{
    public Object value;

    public int stateBits;
    public final CameraController owner;

    public Object frame;

    public RetryContinuation(CameraController owner, ContinuationImpl completion)
    {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.value = result;
        this.stateBits |= Integer.MIN_VALUE;
        return CameraController.retry(this.owner, this);
    }
}
