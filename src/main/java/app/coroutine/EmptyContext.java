/*
 * Context with no elements. It is the identity for plus, finds nothing on get, and returns fold's
 * initial value without calling the operation.
 */
package app.coroutine;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyContext implements ContextElement, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final ContextElement plus(ContextElement context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Adding any context to the empty one yields that context itself.
        return context;
    }

    @Override
    public final KeyedContextElement minusKey(CoroutineKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Returns null rather than this, so callers of minusKey must handle a null result.
        return null;
    }

    @Override
    public final int hashCode() {
        // A constant hash, since the empty context carries no state to mix in.
        return 0;
    }

    @Override
    public final ContextElement get(CoroutineKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return initial;
    }
}
