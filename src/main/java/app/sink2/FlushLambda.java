/*
 * A two-argument suspend lambda that flushes the codec of the owning factory's current output.
 * Each invocation builds a fresh copy through create and runs it straight away with the unit
 * value.
 */
package app.sink2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import functions.Function2;

import output.OutputHandle;

import results.JobsKt;

import suspension.LambdaContinuation;

import util.core.UnitValue;

public final class FlushLambda extends LambdaContinuation implements Function2 {
    public final SinkFactory owner;

    public FlushLambda(SinkFactory owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the fresh copy synchronously and returns whatever invokeSuspend gives back.
        return ((FlushLambda) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        // The scope argument is not stored; the copy shares only the owner.
        return new FlushLambda(owner, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any flush happens.
        JobsKt.throwOnFailure(result);
        OutputHandle output = owner.output;
        if (output != null) {
            output.codec.flush();
            return UnitValue.INSTANCE;
        }
        // With no output open, nothing is flushed and null is returned instead of the unit value.
        return null;
    }
}
