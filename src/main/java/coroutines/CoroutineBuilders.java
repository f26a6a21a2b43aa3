/*
 * Static wrappers that let Java code start, cancel and report failures of kotlinx coroutines
 * without Kotlin's extension and default-argument syntax. launch passes its five arguments
 * unchanged to J3.C_2.w, and the cancel overloads act on either one Job or a whole scope.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** kotlinx.coroutines' launch (with defaults, as J3.C_2.w), cancel and uncaught-exception handling for Java callers. */
public final class CoroutineBuilders {
    private CoroutineBuilders() {
    }

    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return J3.C_2.w(scope, context, start, block, mask);
    }

    public static void cancel(Job job, java.util.concurrent.CancellationException cause) {
        job.cancel(cause);
    }

    /**
     * The scope form cancels the scope's Job with the cause, and throws IllegalStateException if
     * the scope's context holds no Job.
     */
    public static void cancel(CoroutineScope scope, java.util.concurrent.CancellationException cause) {
        CoroutineScopeKt.cancel(scope, cause);
    }

    public static void handleUncaught(Throwable exception, CoroutineContext context) {
        CoroutineExceptionHandlerKt.handleCoroutineException(context, exception);
    }
}
