/*
 * Base for a context element identified by one key. plus, minusKey and get are delegated to
 * ContextOperations, while fold treats the element as a collection of exactly one item.
 */
package app.coroutine;

import app.context.ContextOperations;

import kotlin.jvm.functions.Function2;

public abstract class AbstractCoroutineContext implements KeyedContextElement {
    public final CoroutineKey key;

    public AbstractCoroutineContext(CoroutineKey key) {
        this.key = key;
    }

    @Override
    public final ContextElement plus(ContextElement context) {
        return ContextOperations.plus(this, context);
    }

    @Override
    public KeyedContextElement minusKey(CoroutineKey key) {
        return ContextOperations.minusKey(this, key);
    }

    @Override
    public final CoroutineKey getKey() {
        return this.key;
    }

    @Override
    public ContextElement get(CoroutineKey key) {
        return ContextOperations.get(this, key);
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        // A single element has nothing else to fold over, so operation is applied exactly once, to
        // the initial value and this element.
        return operation.invoke(initial, this);
    }
}
