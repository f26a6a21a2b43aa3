/*
 * A two-argument suspend lambda that sends one packet envelope through an output handle. create
 * binds the handle to a fresh copy, and invoke runs that copy at once.
 */
package app.sink2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import flv.PacketEnvelope;

import functions.Function2;

import output.OutputHandle;

import results.JobsKt;

import suspension.LambdaContinuation;

import util.core.UnitValue;

public final class SendLambda extends LambdaContinuation implements Function2 {
    public Object handle;
    /**
     * The envelope is fixed at construction and reused by every copy made through create.
     */
    public final PacketEnvelope sink;

    public SendLambda(PacketEnvelope sink, Continuation completion) {
        super(2, completion);
        this.sink = sink;
    }

    @Override
    public final Object invoke(Object handle, Object completion) {
        SendLambda lambda = (SendLambda) create((OutputHandle) handle, (Continuation) completion);
        UnitValue unit = UnitValue.INSTANCE;
        // The return value of invokeSuspend is ignored; invoke always answers with the unit value.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object handle, Continuation completion) {
        SendLambda lambda = new SendLambda(sink, completion);
        // The handle is kept as Object and cast to OutputHandle only when invokeSuspend runs.
        lambda.handle = handle;
        return lambda;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        OutputHandle handle = (OutputHandle) this.handle;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown first, so a failed resume never sends the envelope.
        JobsKt.throwOnFailure(result);
        handle.send(sink);
        return UnitValue.INSTANCE;
    }
}
