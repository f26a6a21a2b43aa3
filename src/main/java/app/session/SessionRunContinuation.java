/*
 * Suspended state for PlatformUtilsKt.openCamera. It keeps an AudioSourceFactory, a MediaSession
 * and an int across suspension, plus the resumed result and the state label.
 */
package app.session;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import audio.AudioSourceFactory;

import app.util.PlatformUtilsKt;

public final class SessionRunContinuation extends ContinuationImpl {
    public AudioSourceFactory L$0;
    public MediaSession L$1;
    public int I$0;
    public Object result;
    public int label;

    public SessionRunContinuation(Continuation resumableContext) {
        super(resumableContext);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit flags a resumed call
        this.label |= Integer.MIN_VALUE;
        // Every argument except this continuation is a placeholder. The resumed call restores its
        // values from the fields above.
        return PlatformUtilsKt.openCamera(null, null, null, null, null, 0, null, null, this);
    }
}
