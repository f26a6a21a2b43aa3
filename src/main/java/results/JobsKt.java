/*
 * Forwards to the standard throwOnFailure: a failed Result rethrows its exception, and a success
 * returns quietly.
 */
package results;

/** kotlin.ResultKt's throwOnFailure under another name (Java may call it; Kotlin source may not). */
public final class JobsKt {
    private JobsKt() {
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
