/*
 * A single shared completion with an empty context. Its resumeWith drops every result, successes
 * and failures alike, so a failure handed to it goes nowhere.
 */
package suspension;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/** A completion that ignores its result: what a frame run for its own sake hands its superclass. */
public final class NoCallback implements Continuation<Object> {
    public static final NoCallback INSTANCE = new NoCallback();

    private NoCallback() {
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
    }
}
