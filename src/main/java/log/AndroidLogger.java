/*
 * Logger that null-checks tag and message, then passes both, with an optional throwable, to
 * Android's Log at info or warning level.
 */
package log;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class AndroidLogger implements Logger {
    public final void logInfo(String tag, String msg, Throwable ex) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "message");
        Log.i(tag, msg, ex);
    }

    public final void logWarning(String tag, String msg, Throwable ex) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "message");
        Log.w(tag, msg, ex);
    }
}
