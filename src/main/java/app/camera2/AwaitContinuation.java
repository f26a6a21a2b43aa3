/*
 * Keeps the suspended state of CameraController.await: when resumed, invokeSuspend stores the
 * result, sets the sign bit of stateBits and calls await again with this continuation.
 */
package app.camera2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AwaitContinuation extends ContinuationImpl
{
    public Object value;

    public int stateBits;
    public final CameraController owner;

    public AwaitContinuation(CameraController owner, ContinuationImpl completion)
    {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.value = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.await(this);
    }
}
