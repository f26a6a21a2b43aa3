/*
 * Runs one platform-channel call's suspend block between log lines and answers result with either
 * a success value or an error code.
 */
package app.broadcast

import android.util.Log
import app.tls.BroadcastMethodHandler
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * يغلّف تنفيذ [block] بقائمة أخطاء منظّمة إلى [result]:
 *   [BroadcastException] → مفاتيحها؛ أي [Throwable] غير متوقّع → "native_error".
 */
internal suspend fun BroadcastMethodHandler.bridgeCall(
    tag: String,
    result: MethodChannel.Result,
    block: suspend () -> Any?,
) {
    Log.i("BroadcastBridge", "→ $tag")
    try {
        val value = block()
        Log.i("BroadcastBridge", "← $tag نجح")
        // A block that returns Unit is reported as a null success.
        result.success(if (value == Unit) null else value)
    } catch (throwable: BroadcastException) {
        // Caught before Throwable, so the exception's own code survives instead of becoming
        // native_error.
        Log.w("BroadcastBridge", "← $tag فشل: ${throwable.message}")
        // The exception's details field is the error code.
        result.error(throwable.details, throwable.message, null)
    } catch (throwable: Throwable) {
        // A cancelled caller stops here: only failures of a live call are replied.
        currentCoroutineContext().ensureActive()
        // A withTimeout expiry inside block, while this caller is still active, passes
        // ensureActive and is replied as native_error.
        Log.e("BroadcastBridge", "← $tag خطأ غير متوقع", throwable)
        // A null message falls back to the class name.
        result.error("native_error", throwable.message ?: throwable.javaClass.simpleName, null)
    }
}
