package R1;

import kotlin.ResultKt;

/** kotlin.ResultKt under its shrunk name: y is throwOnFailure. */
public final class k {
    private k() {
    }

    public static void y(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
