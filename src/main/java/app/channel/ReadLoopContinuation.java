/*
 * Fills a ChannelSession's buffer from its RawSource until the buffer holds at least minSize
 * bytes, and shuts the session down once the source reports end of data. invoke builds a fresh
 * copy through create and runs invokeSuspend at once. No step here suspends, so the body runs to
 * completion on each call. At end of data it closes the source, completes the session job and
 * stores a new CloseToken as closedToken.
 */
package app.channel;

import kotlin.ResultKt;

import io.ktor.utils.io.CloseToken;

import java.io.EOFException;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;


import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.io.RawSource;

public final class ReadLoopContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $minSize;

    public final ChannelSession this$0;

    /**
     * Arity 2 matches the two-argument invoke below.
     */
    public ReadLoopContinuation(ChannelSession channelSession, int minSize, Continuation continuation) {
        super(2, continuation);
        this.this$0 = channelSession;
        this.$minSize = minSize;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // A new instance is made per call, so the captured session and minSize are reused while
        // the parent continuation is the one passed in.
        ReadLoopContinuation readLoop = (ReadLoopContinuation) create(obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        readLoop.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReadLoopContinuation(this.this$0, this.$minSize, continuation);
    }

    // Reads until at least minSize bytes are buffered; closes the channel once the source is exhausted.
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        long readCount = 0L;
        ChannelSession channelSession;
        RawSource source;
        // The loop stops on either of two conditions: enough bytes are buffered, or the last read
        // returned a negative count. For example, with minSize 8 and 3 bytes buffered, a read of 5
        // brings the size to 8 and the loop ends with readCount 5.
        while (true) {
            channelSession = this.this$0;
            long remaining = channelSession.buffer.getSize();
            long minSize = this.$minSize;
            source = channelSession.source;
            if (remaining >= minSize || readCount < 0L) {
                break;
            }
            // readCount is preset to -1 so that an EOFException caught below leaves it at -1,
            // which ends the loop and is handled the same as an end-of-data return value.
            readCount = -1L;
            try {
                // readAtMostTo throws EOFException without declaring it
                if (false) {
                    throw new EOFException();
                }
                readCount = source.readAtMostTo(channelSession.buffer, Long.MAX_VALUE);
            } catch (EOFException unused) {
            }
        }
        // Only the end-of-data value -1 tears the session down; a loop that ends because the
        // buffer is full leaves the source open.
        if (readCount == -1L) {
            source.close();
            channelSession.job.complete();
            channelSession.closedToken = new CloseToken(null);
        }
        return Unit.INSTANCE;
    }
}
