/*
 * A FrameSession backed by a FramePullPush, which is built from the frame reader, the holder's
 * frame callback, an object pool and the dispatcher named "preprocessing". start launches a
 * PumpContinuation in the session scope only when the session is neither released nor already
 * running. readFrame and writeFrame delegate to pull and push. release stops the session and then
 * tears it down a single time.
 */
package app.video;

import pump.FramePullPush;

import pump.PumpContinuation;

import reader.FrameReader;

import pipeline.DispatcherProvider;

import app.media2.ObjectPool;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutines.CoroutineBuilders;

import config.ConfigBlock;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

public final class DefaultFrameSession implements FrameSession {

    public final FramePullPush session;

    public DefaultFrameSession(FrameReader frameReader, SessionHolder sessionHolder, ObjectPool objectPool, DispatcherProvider dispatcherProvider) {
        Intrinsics.checkNotNullParameter(dispatcherProvider, "dispatcherProvider");
        // frameCallback is stored as Object, so it is cast back to Function2 here.
        this.session = new FramePullPush(frameReader, (Function2) sessionHolder.frameCallback, objectPool, dispatcherProvider.provide("preprocessing"));
    }

    @Override
    public void start() {
        FramePullPush session = this.session;
        if (session.released.get()) {
            Log.w("FramePullPush", "Already released", null);
            return;
        }
        // A non-null job means an earlier start already launched the pump, so a second call only
        // logs.
        if (session.job != null) {
            Log.w("FramePullPush", "Already running", null);
            return;
        }
        PumpContinuation pump = new PumpContinuation(session, null);
        session.job = CoroutineBuilders.launch(session.scope, null, null, pump, 3);
    }

    @Override
    public void stop() {
        this.session.stop();
    }

    @Override
    public Object readFrame(Continuation continuation) {
        Object obj = this.session.pull((ContinuationImpl) continuation);
        // Any non-suspended result from pull is replaced by Unit, so callers see either the
        // suspended marker or Unit.
        return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE;
    }

    @Override
    public Object writeFrame(ConfigBlock configBlock, Continuation continuation) {
        Object obj = this.session.push(configBlock, (ContinuationImpl) continuation);
        return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE;
    }

    @Override
    public void release() {
        FramePullPush session = this.session;
        // stop runs before the released check, so every release call stops the session, including
        // repeated ones.
        session.stop();
        // getAndSet makes the cleanup below run for the first caller only; any later release only
        // logs a warning.
        if (session.released.getAndSet(true)) {
            Log.w("FramePullPush", "Already released", null);
            return;
        }
        CoroutineBuilders.cancel(session.scope, null);
        session.objectPool.close();
        session.frameReader.close();
    }
}
