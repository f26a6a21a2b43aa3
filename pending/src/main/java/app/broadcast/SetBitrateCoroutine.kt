package app.broadcast

import android.util.Log
import app.bridge.BroadcastSettings
import app.encode.release.ReleaseEngine
import app.tls.BroadcastMethodHandler

/**
 * تعديل "معدّل البت" **أثناء البث** حيّاً على مُشفّر الجلسة الجارية.
 *
 * نُحدّث أيضاً [StreamConfig.videoBitrate] في [BroadcastEngine.lastConfig].
 * إن لم تكن هناك جلسة جارية لا نحفظ شيئاً.
 */
internal fun BroadcastMethodHandler.setBitrate(settings: BroadcastSettings): Any? {
    // A missing bitrate becomes 0; zero or negative values change nothing.
    val bitrate = (settings["bitrate"] as Number?)?.toInt() ?: 0
    if (bitrate <= 0) return null

    // لا جلسة: لا مشفّر يُعدَّل.
    val engine = BroadcastEngine.currentSession() ?: return null

    // Saved before the encoder call, so the value stays even if that call throws.
    BroadcastEngine.bitrate = bitrate
    BroadcastEngine.lastConfig = BroadcastEngine.lastConfig?.copy(videoBitrate = bitrate)
    try {
        (engine.engine.releaseState as ReleaseEngine).encoder?.setBitrate(bitrate)
        // For example, 2500000 is logged as 2500 kb/s.
        Log.i("BroadcastEngine", "معدل البت → ${bitrate / 1000} kb/s (حيّاً)")
    } catch (e: Throwable) {
        Log.w("BroadcastEngine", "تعذّر تغيير معدل البت حيّاً", e)
    }
    return null
}
