/*
 * Mutable pair filled in by whoever finds the library; both fields stay null until set.
 */
package app.plugin

import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/** A native library found in an APK: the open APK and the library's entry (rtmp.RtmpSession.findNativeLibrary). */
class ApkEntry {
    @JvmField
    var zipFile: ZipFile? = null

    @JvmField
    var entry: ZipEntry? = null
}
