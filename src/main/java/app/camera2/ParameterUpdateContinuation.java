/*
 * Keeps the suspended state of CameraController.updateParameter, holding a CaptureRequest.Key and
 * one other object while suspended. invokeSuspend stores the result, sets the sign bit of
 * stateBits and calls updateParameter again with two null arguments.
 */
package app.camera2;

import android.hardware.camera2.CaptureRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ParameterUpdateContinuation extends ContinuationImpl
{
    public Object value;

    public int stateBits;
    public final CameraController owner;

    public CaptureRequest.Key key;
    public Object frame;

    public ParameterUpdateContinuation(CameraController owner, ContinuationImpl completion)
    {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.value = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.updateParameter(null, null, this);
    }
}
