/*
 * Lazy value with no synchronization, so it is meant for use from one thread. The first getValue
 * runs the initializer, stores its result and drops the initializer. If the initializer throws,
 * the sentinel remains and the next call runs it again. Concurrent first calls could each run the
 * initializer.
 */
package util.core;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class UnsynchronizedLazy<T> implements kotlin.Lazy<T>, Serializable {
    public Function0<? extends T> initializer;
    public T value;

    public UnsynchronizedLazy(Function0<? extends T> initializer) {
        this.initializer = initializer;
        this.value = (T) kotlin.UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public final boolean isInitialized() {
        return value != kotlin.UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public final T getValue() {
        if (value == kotlin.UNINITIALIZED_VALUE.INSTANCE) {
            Function0<? extends T> function0 = this.initializer;
            Intrinsics.checkNotNull(function0);
            value = function0.invoke();
            this.initializer = null;
        }
        return value;
    }

    public final String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
