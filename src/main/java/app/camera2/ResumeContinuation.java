/*
 * Keeps the suspended state of CameraController.resume. invokeSuspend stores the resumed result,
 * sets the sign bit of stateBits and calls the static resume with the owner and this continuation.
 */
package app.camera2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl
{
    public Object value;

    public int stateBits;
    public final CameraController owner;

    public ResumeContinuation(CameraController owner, ContinuationImpl completion)
    {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.value = result;
        this.stateBits |= Integer.MIN_VALUE;
        return CameraController.resume(this.owner, this);
    }
}
