package app.coroutine;

/**
 * Identifies a kind of context element; keys are compared by identity.
 */
public interface CoroutineKey {
}
