/*
 * Hands each status map to the Flutter event sink through a Handler post. success therefore runs
 * later on that handler's thread, in the order the maps were sent, and receives the map itself
 * rather than a copy.
 */
package events

import android.os.Handler
import io.flutter.plugin.common.EventChannel

/** Sends status maps to the Dart side's event sink, always on the main thread (status() may run on others). */
class StatusEventSink(private val sink: EventChannel.EventSink, private val mainHandler: Handler) {
    fun send(status: Map<String, Any?>) {
        mainHandler.post { sink.success(status) }
    }
}
