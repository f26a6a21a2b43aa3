/*
 * A stateless CoroutineKey exposed through one shared instance.
 */
package app.coroutine;

public final class ContextKey implements CoroutineKey {
    public static final ContextKey INSTANCE = new ContextKey();
}
