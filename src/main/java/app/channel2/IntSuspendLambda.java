/*
 * Forwards an int argument to consumer.accept as a suspend function and returns whatever accept
 * returns. invoke goes through create, which copies the int into a fresh instance. invokeSuspend
 * then boxes that int and passes it on.
 */
package app.channel2;

import app.http.UrlConnectContinuation;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class IntSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UrlConnectContinuation consumer;
    public int value;

    public IntSuspendLambda(UrlConnectContinuation consumer, Continuation continuation) {
        super(2, continuation);
        this.consumer = consumer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The argument must be a Number, or the cast throws. A long or double is truncated by
        // intValue.
        int intValue = ((Number) obj).intValue();
        Continuation continuation = (Continuation) obj2;
        return ((IntSuspendLambda) create(intValue, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        IntSuspendLambda intSuspendLambda = new IntSuspendLambda(this.consumer, continuation);
        intSuspendLambda.value = ((Number) obj).intValue();
        return intSuspendLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int currentValue = this.value;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The consumer's result is returned unchanged, so a suspension marker from it passes
        // through to the caller.
        return this.consumer.accept(new Integer(currentValue));
    }
}
