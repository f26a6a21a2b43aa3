/*
 * Feeds ResultContinuation a failure and then a success, and inspects what reaches a completion
 * that only records its argument.
 */
package app.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;
import util.core.ResultKt;

public class FrameResumeTest {
    /**
     * A one-slot array lets the anonymous continuation store the last result it got.
     */
    private final Object[] outcome = new Object[1];
    private final Continuation<Object> completion = new Continuation<Object>() {
        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            outcome[0] = result;
        }
    };

    @Test
    public void aFailedResumeIsThrownOnNotPassedOnAsAValue() {
        IOException error = new IOException("socket closed");
        // createFailure wraps the exception in Kotlin's boxed failure; the same IOException
        // instance must come out, not a wrapper.
        new ResultContinuation(completion, EmptyCoroutineContext.INSTANCE).resumeWith(kotlin.ResultKt.createFailure(error));
        assertSame(error, ResultKt.exceptionOrNull(outcome[0]));

        // A plain value passes through unchanged and carries no exception.
        new ResultContinuation(completion, EmptyCoroutineContext.INSTANCE).resumeWith("frame");
        assertEquals("frame", outcome[0]);
        assertNull(ResultKt.exceptionOrNull(outcome[0]));
    }
}
