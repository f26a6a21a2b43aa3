/*
 * Keeps the epoll across a suspension of CoroutineSrtSocket.waitForEpoll. p records the resumed
 * value, sets the sign bit of state and calls waitForEpoll again with four null arguments and this
 * object.
 */
package app.srt;

import io.github.thibaultbee.srtdroid.core.models.Epoll;

public final class SrtEpollContinuation extends q3.c_2 {
    public Epoll epoll;
    public Object result;
    public int state;
    public final CoroutineSrtSocket owner;

    public SrtEpollContinuation(final CoroutineSrtSocket owner, final q3.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object p(final Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.waitForEpoll(null, null, null, null, this);
    }
}
