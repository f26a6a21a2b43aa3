/*
 * Keeps the suspended state of CameraSessionController.updateRepeatingRequest, holding a
 * RequestFactory in frame. On resumption it stores the result, sets the sign bit of stateBits and
 * calls the method again with a null argument and this continuation.
 */
package app.camera2;

import app.camera3.RequestFactory;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CaptureSessionContinuation extends ContinuationImpl
{
    public Object value;

    public int stateBits;
    public final CameraSessionController owner;

    public RequestFactory frame;

    public CaptureSessionContinuation(CameraSessionController owner, ContinuationImpl completion)
    {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.value = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.updateRepeatingRequest(null, this);
    }
}
