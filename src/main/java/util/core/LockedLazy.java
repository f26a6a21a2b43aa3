/*
 * Computes a lazy value once, using double-checked locking around the UNINITIALIZED_VALUE sentinel
 * held in a volatile field. Readers that find a value skip the lock. After a successful run the
 * initializer is cleared so the objects it captured can be collected. If the initializer throws,
 * the sentinel stays in place and the next call tries again. toString never triggers the
 * computation.
 */
package util.core;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class LockedLazy<T> implements kotlin.Lazy<T>, Serializable {
    public Function0<? extends T> initializer;
    public volatile Object value;

    public LockedLazy(Function0<? extends T> initializer) {
        this.initializer = initializer;
        this.value = kotlin.UNINITIALIZED_VALUE.INSTANCE;
        // The lock is the instance itself, so outside code that synchronizes on this object
        // contends with initialization.
        this.lock = this;
    }

    public final Object lock;

    @Override
    public final boolean isInitialized() {
        return value != kotlin.UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public final T getValue() {
        T t;
        Object obj = this.value;
        Object autoFocusController = kotlin.UNINITIALIZED_VALUE.INSTANCE;

        if (obj == autoFocusController) {
            synchronized (lock) {
                // The value is read again under the lock because another thread may have finished
                // initializing between the unlocked read and acquiring the lock.
                t = (T) this.value;
                if (t == autoFocusController) {
                    Function0<? extends T> function0 = this.initializer;
                    Intrinsics.checkNotNull(function0);

                    t = function0.invoke();
                    this.value = t;
                    this.initializer = null;
                }
            }
        } else {
            t = (T) obj;
        }
        return t;
    }

    public final String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
