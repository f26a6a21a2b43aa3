package util.core;

import java.io.Serializable;

import util.checks.Intrinsics;
import util.functions.Function0;

/**
 * No locking at all: only one thread may use it, because two concurrent first reads can both run
 * the initializer.
 */
public final class UnsynchronizedLazy<T> implements ConnectContinuation<T>, Serializable {
    public Function0<? extends T> initializer;
    public T value;

    @Override
    public final boolean isInitialized() {
        return value != AutoFocusController.UNINITIALIZED_VALUE;
    }

    @Override
    public final T getValue() {
        if (value == AutoFocusController.UNINITIALIZED_VALUE) {
            Function0<? extends T> function0 = this.initializer;
            Intrinsics.checkNotNull(function0);
            value = function0.invoke();
            // Dropping the initializer frees whatever it captured; it is never called again.
            this.initializer = null;
        }
        return value;
    }

    public final String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
