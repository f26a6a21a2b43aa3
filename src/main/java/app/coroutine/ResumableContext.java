/*
 * Callback contract that pairs a context with resumeWith, which receives the outcome of an
 * operation.
 */
package app.coroutine;

public interface ResumableContext {
    ContextElement getContext();

    void resumeWith(Object result);
}
