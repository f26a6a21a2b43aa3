/*
 * Adds to ContextElement the key that ContextOperations' lookups compare against.
 */
package app.coroutine;

/**
 * A context element that is found under its key.
 */
public interface KeyedContextElement extends ContextElement {
    CoroutineKey getKey();
}
