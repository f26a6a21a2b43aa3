/*
 * One abstract suspend step taking a value and the caller's Continuation.
 */
package app.protocol;

import kotlin.coroutines.Continuation;

/** Owner of PublishStepContinuation: the publish step of a protocol client. No class of this build extends it yet. */
public abstract class PublishSteps {
    public abstract Object publish(Object value, Continuation continuation);
}
