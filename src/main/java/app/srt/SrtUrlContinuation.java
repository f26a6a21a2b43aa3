/*
 * Keeps the socket and SRT URL across a suspension of the static SrtConnectKt.connectSrt. p
 * records the resumed value, sets the sign bit of state and re-enters connectSrt with a null
 * socket and URL.
 */
package app.srt;

import io.github.thibaultbee.srtdroid.core.models.SrtUrl;

public final class SrtUrlContinuation extends q3.c_2 {
    public CoroutineSrtSocket owner;
    public SrtUrl url;
    public Object result;
    public int state;

    public SrtUrlContinuation(final kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object p(final Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return SrtConnectKt.connectSrt((CoroutineSrtSocket)null, (SrtUrl)null, this);
    }
}
