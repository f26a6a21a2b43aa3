package app.broadcast

import app.capture.CaptureSession
import app.session.MediaSession
import app.tls.BroadcastMethodHandler

/**
 * يركّب خطّ البثّ على الجلسة والمضيف بالإعداد المعطى.
 */
internal suspend fun BroadcastMethodHandler.startStream(
    session: MediaSession,
    host: CaptureSession,
    config: StreamConfig,
) {
    // Returns no value; failures from configurePipeline reach the caller.
    BroadcastEngine.configurePipeline(session, host, config)
}
