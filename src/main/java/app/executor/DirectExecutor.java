/*
 * Executor that runs each command synchronously on the calling thread, so execute returns only
 * after the runnable finishes.
 */
package app.executor;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public final class DirectExecutor implements Executor {
    public static volatile DirectExecutor INSTANCE;

    @Override
    public final void execute(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "command");
        // Any exception thrown by the runnable propagates straight to the caller of execute.
        runnable.run();
    }
}
