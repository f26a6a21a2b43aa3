/*
 * Static entry points that let Java call top-level kotlinx.coroutines functions: a
 * CompletableDeferred without a parent, a scope built from a context, supervisor jobs without a
 * parent, and launch. Each method forwards its arguments unchanged except w, which first swaps the
 * masked arguments for their defaults.
 */
package J3;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

/**
 * kotlinx.coroutines' builder and scope functions under their shrunk names. w is launch with defaults: its mask's
 * bit 1 stands for the default context, bit 2 for the default start (Java cannot call launch$default).
 */
public final class C_2 {
    private C_2() {
    }

    /**
     * The null parent means the deferred is tied to no job and completes only when someone
     * completes it.
     */
    public static CompletableDeferred b() {
        return CompletableDeferredKt.CompletableDeferred(null);
    }

    public static CoroutineScope c(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    public static CompletableJob d() {
        // The null parent makes this a root job, and the failure of one child does not cancel its
        // other children.
        return SupervisorKt.SupervisorJob(null);
    }

    public static CompletableJob e() {
        return SupervisorKt.SupervisorJob(null);
    }

    /**
     * Example: mask 3 ignores both context and start and launches with EmptyCoroutineContext and
     * CoroutineStart.DEFAULT; mask 0 uses both as given.
     */
    public static Job w(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return BuildersKt.launch(scope, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context,
                (mask & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
    }
}
