/*
 * Handles a live bitrate change. It checks the argument and records the value on BroadcastEngine,
 * then pushes it to the running session's video encoder. If that push fails, it logs instead of
 * throwing.
 */
package app.broadcast

import android.util.Log
import app.tls.BroadcastMethodHandler
import broadcast.BroadcastEngine
import io.flutter.plugin.common.MethodCall

/**
 * تعديل "معدّل البت" **أثناء البث** حيّاً على مُشفّر الجلسة الجارية.
 *
 * نُحدّث أيضاً [StreamConfig.videoBitrate] في [BroadcastEngine.lastConfig].
 * إن لم تكن هناك جلسة جارية لا نحفظ شيئاً.
 */
internal fun BroadcastMethodHandler.setVideoBitrate(settings: MethodCall): Any? {
    // A missing bitrate becomes 0; zero or negative values change nothing.
    val bitrate = settings.argument<Number>("bitrate")?.toInt() ?: 0
    // toInt truncates a Double argument, so 2500000.9 becomes 2500000; 0 or -1 returns here.
    if (bitrate <= 0) return null

    // لا جلسة: لا مشفّر يُعدَّل.
    val session = BroadcastEngine.currentSession() ?: return null

    // Saved before the encoder call, so the value stays even if that call throws.
    BroadcastEngine.targetVideoBitrate = bitrate
    // Every StreamConfig field is copied except the bitrate; a null lastConfig stays null.
    BroadcastEngine.lastConfig = BroadcastEngine.lastConfig?.let { StreamConfig(it.url, it.protocol, it.videoMimeType, it.width, it.height, it.fps, bitrate, it.audioBitrate, it.audioSampleRate, it.stereo, it.adaptiveBitrate, it.minVideoBitrate, it.recordLocally) }
    try {
        // With no video encoder the set is skipped, yet the log line below still runs.
        session.pipeline.output.videoEncoder?.bitrate = bitrate
        // For example, 2500000 is logged as 2500 kb/s.
        Log.i("BroadcastEngine", "معدل البت → ${bitrate / 1000} kb/s (حيّاً)")
    } catch (e: Throwable) {
        Log.w("BroadcastEngine", "تعذّر تغيير معدل البت حيّاً", e)
    }
    return null
}
