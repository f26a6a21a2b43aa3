/*
 * Logger type whose static info method writes a message to Android's info log with no throwable.
 */
package log;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public interface Logger {
    public static void info(String tag, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        Log.i(tag, message, (Throwable) null);
    }
}
