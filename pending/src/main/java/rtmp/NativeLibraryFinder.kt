package rtmp

import B2.HttpRequest
import O2.MediaFormatInfo
import O2.StatusCode
import V0.FrameType
import V0.OutputPacket
import V0.PacketData
import V0.PacketKind
import R0.VideoCodecId
import Y0.ByteBufferSource
import Y1.AvcConfig
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import codec.config.IndexedCallback
import app.media.skipStartCode
import app.media2.MutableFrame
import H2.NativeLog
import app.plugin.ApkEntry
import app.util.IdleResponseHandler
import c4.LogLevel
import c4.Logger
import d1.AbortMessage
import d1.AcknowledgementMessage
import d1.AudioMessage
import d1.BandwidthLimitType
import d1.CommandMessage
import d1.DataMessage
import d1.EncodedPacket
import d1.MessageType
import d1.PeerBandwidthMessage
import d1.SetChunkSize
import d1.UserControlMessage
import d1.UserControlType
import d1.VideoMessage
import d1.WindowAckSize
import e1.BasicHeader
import e1.ChunkHeader
import e1.FullHeader
import e1.MediumHeader
import e1.PayloadChunk
import e1.RepeatHeader
import e1.ShortHeader
import e4.LogLevel as ConnectionLogLevel
import menu.popup.StatusListener
import menu.popup.StatusEvent
import menu.popup.StatusMessage
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.h
import io.ktor.utils.io.k
import io.ktor.utils.io.q
import io.ktor.utils.io.readByte
import io.ktor.utils.io.readInt
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Enumeration
import java.util.HashSet
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import kotlin.math.max
import kotlin.math.min
import r1.ConnectionHandler
import r2.ChunkFilter
import Z0.FrameConverter
import Z0.RtmpLog
import g1.ByteChunk
import g1.FirstChunk
import g1.SizedChunk
import app.net.CompatUtils
import G3.TextCharsets
import G3.TextUtils
import S2.PermissionStatusHelper
import T3.Buffer
import T3.Segment
import T3.BufferBytes
import U3.ByteString

/** Finds a native library inside the APK (moved here from RtmpSession's companion). */
object NativeLibraryFinder {
    /**
     * Searches the base APK and then each split for lib/<abi>/<name>, trying the ABIs in the
     * order given. On a match the ZipFile is left open inside the returned ApkEntry, so the
     * caller owns closing it. Returns null when no APK holds the library.
     */
    @JvmStatic
    fun findNativeLibrary(context: Context, abis: Array<String>, name: String, log: NativeLog): ApkEntry? {
        for (libraryPath in getApkPaths(context)) {
            var zipFile: ZipFile? = null

            // Up to five attempts to open the APK
            for (attempt in 0 until 5) {
                try {
                    zipFile = ZipFile(File(libraryPath), ZipFile.OPEN_READ)
                } catch (ignored: IOException) {
                    continue
                }
                break
            }

            // If all five opens failed, this APK is skipped rather than ending the search.
            val apk = zipFile ?: continue

            repeat(5) {
                abis.forEach { abi ->
                    val libraryFilePath =
                        "${"lib"}${File.separatorChar}${abi}${File.separatorChar}${name}"

                    log.log("Looking for %s in APK %s...", libraryFilePath, libraryPath)

                    val libraryEntry = apk.getEntry(libraryFilePath)
                    if (libraryEntry != null) {
                        val result = ApkEntry(0)
                        result.zipFile = apk
                        result.entry = libraryEntry
                        return result
                    }
                }
            }

            // Only reached when no ABI matched, so an APK that has the library is never closed
            // here.
            closeQuietly(apk)
        }

        return null
    }

    @JvmStatic
    fun listNativeAbis(context: Context, name: String): Array<String> {
        val pattern: Pattern =
            Pattern.compile("${"lib"}${File.separatorChar}([^\\${File.separatorChar}]*)${File.separatorChar}${name}")

        val output = HashSet<String>()

        for (libraryPath in getApkPaths(context)) {
            val zipFile: ZipFile = try {
                ZipFile(File(libraryPath), ZipFile.OPEN_READ)
            } catch (ignored: IOException) {
                continue
            }

            val entries: Enumeration<out ZipEntry> = zipFile.entries()

            while (entries.hasMoreElements()) {
                val matcher: Matcher = pattern.matcher(entries.nextElement().name)

                if (matcher.matches()) {
                    output.add(matcher.group(1)!!)
                }
            }
        }

        return output.toTypedArray()
    }

    @JvmStatic
    fun getApkPaths(context: Context): Array<String> {
        val applicationInfo: ApplicationInfo = context.applicationInfo

        val splitSourceDirs = applicationInfo.splitSourceDirs

        if (splitSourceDirs.isNullOrEmpty()) {
            return arrayOf(applicationInfo.sourceDir)
        }

        return arrayOf(applicationInfo.sourceDir, *splitSourceDirs)
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
            /* do nothing */
        }
    }
}
