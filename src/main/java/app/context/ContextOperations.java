/*
 * Static helpers that give a single keyed element the plus, minusKey and get behaviour, comparing
 * keys by reference.
 */
package app.context;

import app.coroutine.ContextElement;
import app.coroutine.CoroutineKey;
import app.coroutine.EmptyContext;
import app.coroutine.KeyedContextElement;

/**
 * Lookup, combining and removal for a context that is one keyed element (CoroutineContext.Element's defaults).
 * A context here holds at most one element (minusKey answers a KeyedContextElement, EmptyContext's answers null),
 * so adding a context keeps the added one unless it is empty.
 */
public final class ContextOperations {
    private ContextOperations() {
    }

    public static ContextElement plus(KeyedContextElement element, ContextElement context) {
        return context == EmptyContext.INSTANCE ? element : context;
    }

    public static KeyedContextElement minusKey(KeyedContextElement element, CoroutineKey key) {
        // Removing the element's own key leaves null, which stands for no element; any other key
        // leaves the element as it is.
        return element.getKey() == key ? null : element;
    }

    public static ContextElement get(KeyedContextElement element, CoroutineKey key) {
        // The comparison is by identity, so an equal but distinct key object finds nothing.
        return element.getKey() == key ? element : null;
    }
}
