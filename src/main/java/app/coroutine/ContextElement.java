/*
 * Contract for a composable context: lookup by key, folding over its elements, combining with
 * another context, and removing a key.
 */
package app.coroutine;

import kotlin.jvm.functions.Function2;

public interface ContextElement {
    ContextElement get(CoroutineKey key);

    Object fold(Object initial, Function2 operation);

    ContextElement plus(ContextElement context);

    KeyedContextElement minusKey(CoroutineKey key);
}
