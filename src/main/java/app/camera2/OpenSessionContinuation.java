/*
 * Keeps the suspended state of CameraSessionController.submitRequest, holding a RequestFactory in
 * frame. On resumption it stores the result, sets the sign bit of stateBits and calls
 * submitRequest again with a null argument.
 */
package app.camera2;

import app.camera3.RequestFactory;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OpenSessionContinuation extends ContinuationImpl
{
    public Object value;

    public int stateBits;
    public final CameraSessionController owner;

    public RequestFactory frame;

    public OpenSessionContinuation(CameraSessionController owner, ContinuationImpl completion)
    {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.value = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.submitRequest(null, this);
    }
}
