/*
 * Keeps the suspended state of CameraController.configure, holding a CameraSessionController and
 * one other object across the suspension. On resumption it stores the result, sets the sign bit of
 * stateBits and calls configure again.
 */
package app.camera2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigureContinuation extends ContinuationImpl
{
    public Object value;

    public int stateBits;
    public final CameraController owner;

    public CameraSessionController session;
    public Object frame;

    public ConfigureContinuation(CameraController owner, ContinuationImpl completion)
    {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.value = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.configure(null, this);
    }
}
