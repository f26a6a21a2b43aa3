/*
 * Lazy value without locks: several threads may run the initializer at the same time, but only the
 * first compareAndSet from the sentinel publishes its result. Every other thread returns the
 * published value instead of its own. The initializer is nulled only after a successful publish,
 * so a thread that finds it null can read g directly.
 */
package util.core;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.functions.Function0;

public final class SafeLazy<T> implements kotlin.Lazy<T>, Serializable {
    public static final AtomicReferenceFieldUpdater<SafeLazy, Object> VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "g");
    public volatile Function0<? extends T> initializer;
    // Holds the value; VALUE_UPDATER finds this field by its name "g".
    public volatile T g;

    public SafeLazy(Function0<? extends T> initializer) {
        this.initializer = initializer;
        this.g = (T) kotlin.UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public final boolean isInitialized() {
        return g != kotlin.UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public final T getValue() {
        T t = g;
        Object autoFocusController = kotlin.UNINITIALIZED_VALUE.INSTANCE;
        if (t != autoFocusController) {
            return t;
        }
        Function0<? extends T> function0 = this.initializer;
        // A null initializer means another thread has already published, so the method falls
        // through to return g.
        if (function0 != null) {
            T invoke = function0.invoke();
            AtomicReferenceFieldUpdater<SafeLazy, Object> atomicReferenceFieldUpdater = VALUE_UPDATER;
            do {
                if (atomicReferenceFieldUpdater.compareAndSet(this, autoFocusController, invoke)) {
                    this.initializer = null;
                    return invoke;
                }
            } while (atomicReferenceFieldUpdater.get(this) == autoFocusController);
        }
        return this.g;
    }

    public final String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
