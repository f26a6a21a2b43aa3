/*
 * Keeps the suspended state of CameraController.close, holding one object in frame. invokeSuspend
 * stores the resumed result, sets the sign bit of stateBits and calls close again.
 */
package app.camera2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CloseContinuation extends ContinuationImpl
{
    public Object value;

    public int stateBits;
    public final CameraController owner;

    public Object frame;

    public CloseContinuation(CameraController owner, ContinuationImpl completion)
    {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.value = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.close(this);
    }
}
