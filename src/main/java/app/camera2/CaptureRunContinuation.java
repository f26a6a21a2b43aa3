/*
 * Keeps the suspended state of SessionFactory.createSession. The timer, session, request, frame
 * and config fields hold a state flow, an OpenedCamera, a callback, a sender and a dispatcher
 * while the call is suspended. On resumption invokeSuspend stores the result, sets the sign bit of
 * stateBits and re-enters createSession with null and 0L arguments plus this continuation.
 */
package app.camera2;

import kotlinx.coroutines.CoroutineDispatcher;
import app.camera3.SessionCallback;
import app.capture.RequestSender;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CaptureRunContinuation extends ContinuationImpl
{
    public Object value;

    public int stateBits;
    public final SessionFactory owner;

    public kotlinx.coroutines.flow.MutableStateFlow timer;
    public OpenedCamera session;
    public SessionCallback request;
    public RequestSender frame;
    public CoroutineDispatcher config;

    public CaptureRunContinuation(SessionFactory owner, ContinuationImpl completion)
    {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.value = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.createSession(null, null, null, null, 0L, null, this);
    }
}
