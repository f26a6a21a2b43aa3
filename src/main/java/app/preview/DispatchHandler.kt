/*
 * writeModExs writes nothing for an empty set. For any other set it throws
 * UnsupportedOperationException naming the first entry, so only tags without ModEx entries pass.
 */
package app.preview

import kotlinx.io.Sink

/**
 * The enhanced-RTMP ModEx codec of a tag kind (TagConstants' audio header is kind 25): it writes a tag's ModEx
 * entries ahead of its FourCC. The tree makes no ModEx entry, so only the empty set is written (as nothing).
 */
class DispatchHandler(kind: Int) {
    companion object {
        @JvmStatic
        fun writeModExs(output: Sink, modExs: Set<*>) {
            for (modEx in modExs) throw UnsupportedOperationException("No ModEx encoding for $modEx")
        }
    }
}
