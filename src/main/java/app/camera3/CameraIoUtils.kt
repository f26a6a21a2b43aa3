/*
 * Holds an abstract base class whose integer `kind` switches how instances report identity, plus a
 * companion of stateless helpers used by camera, streaming and text code. `chunkTypeFor` picks the
 * chunk header type that `copyFrames` writes before splitting a packet's payload into chunks of at
 * most `maxChunkSize` bytes. `readTlsRecord` reads a record header through `readTlsVersion` and
 * `readUShort`, then the body. Other helpers write fixed-width integers, decode UTF-8 with
 * replacement characters, build regex text from grammar elements and open camera capture sessions.
 * Only the tooltip helper touches shared state, through `TooltipHandler`'s `pending` and `active`
 * slots.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.io.UnsafeIoApi::class, kotlinx.io.InternalIoApi::class)

package app.camera3

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.params.OutputConfiguration
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import android.view.View
import camera.CameraOperationException
import camera.CameraSourceFactory
import app.codec.VideoProfile
import app.compat.TooltipApi26
import app.grammar.AltElement
import app.grammar.DigitElement
import app.grammar.GrammarElement
import app.grammar.GroupElement
import app.grammar.Literal
import app.grammar.PlusElement
import app.grammar.RangeElement
import app.packet.PacketFormat
import app.packet.PacketHandler
import app.packet.PacketSource
import app.packet.PacketType
import app.packet.PacketDescriptor
import app.queue.PacketQueue
import app.platform.PlatformSdk
import app.reflect.SuppressedMethod
import app.regex.RegexPart
import util.core.Failure
import d1.EncodedPacket
import e1.BasicHeader
import e1.ChunkType
import e1.FullHeader as Type0Header
import e1.MediumHeader as Type1Header
import e1.ShortHeader as Type2Header
import app.state.CodecState
import app.camera2.OpenedCamera
import app.widget.TooltipHandler
import io.ktor.network.tls.TLSRecordType as ContentType
import io.ktor.network.tls.TLSException as TlsException
import app.tls.TlsPacket
import io.ktor.network.tls.TLSVersion as TlsVersion
import io.ktor.http.Url as UrlInfo
import io.ktor.http.Url
import io.ktor.network.sockets.Connection
import io.ktor.network.sockets.Socket
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.InternalAPI
import io.ktor.utils.io.close
import io.ktor.utils.io.flushIfNeeded
import io.ktor.utils.io.readByte
import io.ktor.utils.io.readPacket
import io.ktor.utils.io.writeByte
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.io.Sink
import kotlinx.io.isEmpty
import kotlinx.coroutines.flow.MutableStateFlow
import Z0.RtmpLog
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.channels.ReadableByteChannel
import java.nio.charset.Charset
import java.nio.charset.CharsetEncoder
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlin.experimental.xor

/**
 * Base type whose `kind` changes `hashCode` and `toString`; the open methods are inert defaults
 * that subclasses override, and the companion helpers never read instance state.
 */
@OptIn(InternalAPI::class)
abstract class CameraIoUtils(@JvmField val kind: Int) {

    /**
     * For kind 13 the hash comes from the class's simple name, so every kind-13 instance of one
     * class hashes alike; other kinds keep the identity hash.
     */
    override fun hashCode(): Int = when (kind) {
        13 -> toString().hashCode()
        else -> super.hashCode()
    }

    /**
     * The `!!` throws for an anonymous class, whose simple name is null, but only when kind is 13.
     */
    override fun toString(): String = when (kind) {
        13 -> this::class.simpleName!!
        else -> super.toString()
    }

    /**
     * Default rejects every write with UnsupportedOperationException; only subclasses that
     * override it accept bytes.
     */
    @Throws(IOException::class)
    open fun write(bytes: ByteArray, offset: Int, length: Int): Unit = throw UnsupportedOperationException()

    open fun get(): Any? = null

    /**
     * Default ignores both `name` and `block` and returns the same instance.
     */
    open fun derive(name: String, block: (Any?) -> Any?): CameraIoUtils = this

    companion object {

        @JvmStatic
        fun stringToChars(s: String): CharArray {
            val foo = s.length
            val `val` = CharArray(foo)
            // Copies each char by index; for an empty string the range 0..-1 is empty and an empty
            // array is returned.
            for (i in 0..foo - 1) {
                `val`[i] = s[i]
            }
            return `val`
        }

        @JvmStatic
        fun buildRegexPart(element: GrammarElement, n: Int, insideGroup: Boolean): RegexPart {
            when (element) {
                is Literal -> {
                    // The `Pattern.quote` method is needed to treat this as a literal as some literals in the
                    // input might be regex special characters, like `*`.
                    val regex: String = Pattern.quote(element.value)
                    return RegexPart(regex)
                }
                is DigitElement -> return RegexPart("\\d")
                is GroupElement -> {
                    val definition = StringBuilder()
                    // Children of a nested group start counting one past `n`; at top level they
                    // start at `n` itself.
                    var offset: Int = if (insideGroup) {
                        n + 1
                    } else {
                        n
                    }
                    for ((index, subElement) in element.childElements.withIndex()) {
                        // Every child is built as inside a group, and `offset` then moves past the
                        // child's reported length so the next child starts after it.
                        val part = buildRegexPart(subElement as GrammarElement, offset, insideGroup = true)
                        // The separator goes before every child except the first, so alternatives
                        // a, b, c become a|b|c with no leading or trailing bar.
                        if (index != 0 && element is AltElement) {
                            definition.append("|")
                        }
                        definition.append(part.part)
                        offset += part.length
                    }
                    // The group's length is how far `offset` moved from `n`; inside a group the
                    // one added at the start is taken back off.
                    val length: Int = offset - n
                    return RegexPart(
                        definition.toString(),
                        if (insideGroup) length - 1 else length,
                        insideGroup,
                    )
                }
                is PlusElement -> {
                    val inner: RegexPart = buildRegexPart(
                        element = element.repeatedElement,
                        n = n,
                        insideGroup = true,
                    )
                    // The repeated element keeps its inner length; only the + quantifier is
                    // appended to its text.
                    return RegexPart(inner.part + "+", inner.length)
                }
            }
            // RangeElement is the only case left after the when; any other element type throws
            // here.
            if (element !is RangeElement) {
                throw IllegalStateException("Unsupported grammar element: $element")
            }
            return RegexPart("[" + element.minVal + "-" + element.maxVal + "]")
        }

        @JvmStatic
        suspend fun copyFrames(
            packet: EncodedPacket,
            channelOutput: ByteWriteChannel,
            maxChunkSize: Int,
            headerPage: EncodedPacket?,
        ) {
            // The same chunk type is chosen twice, once for the basic header and once for the
            // message header, so both always agree.
            BasicHeader.writer.writeBasicHeader(chunkTypeFor(packet, headerPage), packet.chunkStreamId, channelOutput)
            when (chunkTypeFor(packet, headerPage)) {
                ChunkType.TYPE_0 -> Type0Header.writer.writeFullHeader(packet, channelOutput)
                // `chunkTypeFor` returns TYPE_1 or TYPE_2 only when the previous packet is
                // non-null, so this `!!` and the next one hold.
                ChunkType.TYPE_1 -> Type1Header.writer.writeHeader(packet, headerPage!!, channelOutput)
                ChunkType.TYPE_2 -> Type2Header.writer.writeHeader(packet, headerPage!!, channelOutput)
                ChunkType.TYPE_3 -> {}
            }
            // Copy the first chunk, then the remaining bytes of the payload.
            var bytesToCopy: Int = minOf(maxChunkSize, packet.length)
            // The first chunk carries at most `maxChunkSize` payload bytes, moved out of
            // `packet.payload` into the channel's write buffer.
            channelOutput.writeBuffer.write(packet.payload, bytesToCopy.toLong())
            channelOutput.flushIfNeeded()
            // Example: a 300-byte payload with `maxChunkSize` 128 sends 128 bytes here, then 128
            // and 44 in the loop, each behind a TYPE_3 basic header; `maxChunkSize` must be
            // positive or the loop never shrinks `remainingBytes`.
            var remainingBytes: Int = packet.length - bytesToCopy
            while (remainingBytes > 0) {
                bytesToCopy = minOf(maxChunkSize, remainingBytes)
                // Continuation chunks repeat only the basic header with the same chunk stream id,
                // so the reader reuses the message header already sent.
                BasicHeader.writer.writeBasicHeader(ChunkType.TYPE_3, packet.chunkStreamId, channelOutput)
                channelOutput.writeBuffer.write(packet.payload, bytesToCopy.toLong())
                channelOutput.flushIfNeeded()
                remainingBytes -= bytesToCopy
            }
        }

        @JvmStatic
        suspend fun writeUInt24Suspend(channelOutput: ByteWriteChannel, n: Int) {
            // Writes the low 24 bits most significant byte first; higher bits are dropped, so
            // 0x123456 gives 12 34 56.
            channelOutput.writeByte((0xFF and (n shr 16)).toByte())
            channelOutput.writeByte((0xFF and (n shr 8)).toByte())
            channelOutput.writeByte((0xFF and n).toByte())
        }

        @JvmStatic
        fun Sink.writeUInt24(n: Int) {
            // Same byte order as `writeUInt24Suspend`, but into a kotlinx.io Sink without
            // suspending.
            writeByte((0xFF and (n shr 16)).toByte())
            writeByte((0xFF and (n shr 8)).toByte())
            writeByte((0xFF and n).toByte())
        }

        // Writes the value little-endian, one byte at a time.
        @JvmStatic
        suspend fun writeInt32Suspend(channelOutput: ByteWriteChannel, n: Int) {
            // Example: 0x01020304 goes out as 04 03 02 01.
            channelOutput.writeByte((0xFF and n).toByte())
            channelOutput.writeByte((0xFF and (n shr 8)).toByte())
            channelOutput.writeByte((0xFF and (n shr 16)).toByte())
            channelOutput.writeByte((0xFF and (n shr 24)).toByte())
        }

        @JvmStatic
        fun xorInPlace(buffer1: ByteBuffer, buffer2: ByteBuffer) {
            // Slices start at each buffer's current position and share its content, so the
            // absolute puts below change `buffer1`'s bytes while leaving both buffers' positions
            // and limits untouched.
            val buffer1duplicate: ByteBuffer = buffer1.slice()
            val buffer2duplicate: ByteBuffer = buffer2.slice()
            val remaining2: Int = buffer2duplicate.remaining()
            val remaining1: Int = buffer1duplicate.remaining()
            for (k in 0..remaining1 - 1) {
                // `buffer2` is reused cyclically: with 5 bytes in `buffer1` and 2 in `buffer2` the
                // key indices run 0,1,0,1,0. An empty `buffer2` makes the modulo divide by zero
                // whenever `buffer1` has bytes.
                buffer1duplicate.put(k, (buffer1duplicate.get(k) xor buffer2duplicate.get(k % remaining2)))
            }
        }

        @JvmStatic
        fun newPacketHandler(
            source: PacketSource,
            packetType: PacketType,
            queue: PacketQueue,
            format: PacketFormat,
        ): PacketHandler {
            // Bundles the four arguments into one PacketDescriptor and hands that to the handler.
            return PacketHandler(PacketDescriptor(source, packetType, queue, format))
        }

        @JvmStatic
        suspend fun readFromChannel(m: ByteWriteChannel, channel: ReadableByteChannel): Int {
            val buffer = m.writeBuffer.buffer
            // Asks for a tail segment with room for at least one byte; its backing array is
            // wrapped from the current limit so the read appends after existing data.
            val outputBuffer = buffer.writableSegment(1)
            val before: Int = outputBuffer.limit
            val data = outputBuffer.dataAsByteArray(false)
            val byteBuffer: ByteBuffer = ByteBuffer.wrap(data, before, data.size - before)
            val result: Int = channel.read(byteBuffer)
            // Bytes added are measured by how far the wrapping ByteBuffer's position moved, not by
            // the read result, so end of stream counts as zero.
            val written: Int = byteBuffer.position() - before
            // A single byte always fits the one byte requested, so this case skips the range
            // check.
            if (written == 1) {
                outputBuffer.limit += written
                buffer.sizeMut += written.toLong()
            } else {
                if (written < 0 || written > outputBuffer.remainingCapacity) {
                    throw IllegalStateException(
                        "Invalid number of bytes written: $written. Should be in 0.." + outputBuffer.remainingCapacity
                    )
                }
                if (written != 0) {
                    outputBuffer.limit += written
                    buffer.sizeMut += written.toLong()
                } else if (outputBuffer.isEmpty()) {
                    buffer.recycleTail()
                }
            }
            m.flush()
            return result
        }

        @JvmStatic
        fun closeQuietly(cause: Throwable, exception: Throwable) {
            // An exception is never added as suppressed to itself, since Throwable.addSuppressed
            // rejects self-suppression.
            if (cause !== exception) {
                val sdkVersion = PlatformSdk.version
                // A null SDK version is treated as new enough and goes to the direct call; on the
                // reflective path a null method means nothing is recorded.
                if (sdkVersion != null && sdkVersion < 19) {
                    // Older platforms only reach addSuppressed through reflection
                    SuppressedMethod.method?.invoke(cause, exception)
                } else {
                    (cause as java.lang.Throwable).addSuppressed(exception)
                }
            }
        }

        @JvmStatic
        fun wrapString(string: String): CodecState {
            return CodecState(string)
        }

        /**
         * Decodes UTF-8 in `bytes[beginIndex, endIndex)`, writing U+FFFD for each malformed,
         * truncated, overlong, surrogate or out-of-range sequence instead of throwing.
         */
        @JvmStatic
        fun decodeUtf8(bytes: ByteArray, beginIndex: Int, endIndex: Int): String {
            // Bounds check the array
            if (beginIndex < 0 || endIndex > bytes.size || beginIndex > endIndex) {
                throw IndexOutOfBoundsException(
                    "size=" + bytes.size + " beginIndex=" + beginIndex + " endIndex=" + endIndex
                )
            }
            var index = beginIndex
            // One char per input byte is enough: ASCII and 2- and 3-byte sequences yield one char,
            // and a 4-byte sequence yields two.
            val out = CharArray(endIndex - beginIndex)
            var outIndex = 0
            while (index < endIndex) {
                val b = bytes[index].toInt()
                // Bytes are signed, so non-negative means ASCII; lead bytes are negative and are
                // told apart by arithmetic shifts, e.g. 0xC3 is -61 and -61 shr 5 is -2.
                if (b >= 0) {
                    // 0xxxxxxx
                    out[outIndex++] = b.toChar()
                    index++
                    // Copy the following ASCII run directly
                    while (index < endIndex && bytes[index] >= 0) {
                        out[outIndex++] = bytes[index++].toInt().toChar()
                    }
                } else if ((b shr 5) == -2) {
                    // 110xxxxx
                    if (endIndex <= index + 1) {
                        out[outIndex++] = '\uFFFD'
                        index += 1
                    } else {
                        val b2 = bytes[index + 1].toInt()
                        // A byte is a continuation byte only when its top two bits are 10, which
                        // the 0xc0 mask tests; otherwise only the lead byte is consumed so the
                        // next byte is decoded afresh.
                        if ((b2 and 0xc0) != 0x80) {
                            out[outIndex++] = '\uFFFD'
                            index += 1
                        } else {
                            // The xor clears the sign-extended lead bits and the 10 marker: bytes
                            // C3 A9 give (-61 shl 6) xor (-87 xor 0xf80) = 0xE9.
                            val value = (b shl 6) xor (b2 xor 0xf80)
                            // Values below 0x80 are overlong two-byte forms of ASCII and are
                            // replaced, though both bytes are still consumed.
                            if (value < 0x80) {
                                out[outIndex++] = '\uFFFD'
                            } else {
                                out[outIndex++] = value.toChar() // UTF-16 encoded
                            }
                            index += 2
                        }
                    }
                } else if ((b shr 4) == -2) {
                    // 1110xxxx
                    if (endIndex <= index + 2) {
                        out[outIndex++] = '\uFFFD'
                        // For a truncated sequence the replacement swallows the lead byte plus the
                        // one valid continuation byte that is present.
                        index += if (endIndex <= index + 1 || (bytes[index + 1].toInt() and 0xc0) != 0x80) 1 else 2
                    } else {
                        val b2 = bytes[index + 1].toInt()
                        if ((b2 and 0xc0) != 0x80) {
                            out[outIndex++] = '\uFFFD'
                            index += 1
                        } else {
                            val b3 = bytes[index + 2].toInt()
                            if ((b3 and 0xc0) == 0x80) {
                                // As in the two-byte case, the xor cancels the sign-extended lead
                                // bits and both continuation markers, leaving the code point.
                                val value = (b shl 12) xor (b3 xor 0xFFFE1F80.toInt() xor (b2 shl 6))
                                if (value < 0x0800) {
                                    // <2 bytes
                                    out[outIndex++] = '\uFFFD'
                                } else if (value in 0xD800..0xDFFF) {
                                    // Surrogate
                                    out[outIndex++] = '\uFFFD'
                                } else {
                                    out[outIndex++] = value.toChar() // UTF-16 encoded
                                }
                                index += 3
                            } else {
                                out[outIndex++] = '\uFFFD'
                                index += 2
                            }
                        }
                    }
                } else if ((b shr 3) == -2) {
                    // 11110xxx
                    if (endIndex <= index + 3) {
                        out[outIndex++] = '\uFFFD'
                        // Truncated four-byte sequences consume the lead byte and however many
                        // valid continuation bytes follow it, up to three.
                        index += if (endIndex <= index + 1 || (bytes[index + 1].toInt() and 0xc0) != 0x80) {
                            1
                        } else if (endIndex <= index + 2 || (bytes[index + 2].toInt() and 0xc0) != 0x80) {
                            2
                        } else {
                            3
                        }
                    } else {
                        val b2 = bytes[index + 1].toInt()
                        if ((b2 and 0xc0) != 0x80) {
                            out[outIndex++] = '\uFFFD'
                            index += 1
                        } else {
                            val b3 = bytes[index + 2].toInt()
                            if ((b3 and 0xc0) != 0x80) {
                                out[outIndex++] = '\uFFFD'
                                index += 2
                            } else {
                                val b4 = bytes[index + 3].toInt()
                                if ((b4 and 0xc0) == 0x80) {
                                    val value = (b shl 18) xor (b4 xor 0x381f80 xor (b3 shl 6) xor (b2 shl 12))
                                    // Rejects code points above U+10FFFF, surrogates and overlong
                                    // forms below 0x10000; the rest become a surrogate pair.
                                    if (value > 0x10FFFF) {
                                        // >4 bytes
                                        out[outIndex++] = '\uFFFD'
                                    } else if (value in 0xD800..0xDFFF) {
                                        // Surrogate
                                        out[outIndex++] = '\uFFFD'
                                    } else if (value < 0x10000) {
                                        // <4 bytes
                                        out[outIndex++] = '\uFFFD'
                                    } else {
                                        if (value != 0xFFFD) {
                                            // Example: U+1F600 gives high (0x1F600 ushr 10) +
                                            // 0xD7C0 = 0xD83D and low 0x200 + 0xDC00 = 0xDE00.
                                            out[outIndex++] = ((value ushr 10) + 0xD7C0).toChar()
                                            out[outIndex++] = ((value and 0x3ff) + 0xDC00).toChar()
                                        } else out[outIndex++] = '\uFFFD'
                                    }
                                    index += 4
                                } else {
                                    out[outIndex++] = '\uFFFD'
                                    index += 3
                                }
                            }
                        }
                    }
                } else {
                    // Stray continuation bytes and lead bytes 0xF8 to 0xFF land here and each
                    // yields one replacement for one byte.
                    out[outIndex++] = '\uFFFD'
                    index++
                }
            }
            // Only the filled prefix of `out` is turned into the string.
            return out.concatToString(0, outIndex)
        }

        @JvmStatic
        fun isNotContinuationByte(b: Byte): Boolean {
            // Continuation bytes 0x80 to 0xBF are -128 to -65 as signed bytes, so this is true for
            // every other byte value.
            return b > -0x41
        }

        @JvmStatic
        fun createChannelPair(n: Socket): Connection {
            // The first channel is attached for reading and becomes the connection's input; the
            // second, attached for writing, becomes its output.
            val m: ByteChannel = ByteChannel().also {
                n.attachForReading(it)
            }
            val m1: ByteChannel = ByteChannel().also {
                n.attachForWriting(it)
            }
            return Connection(n, m, m1)
        }

        @JvmStatic
        suspend fun createCaptureSession(
            y: OpenedCamera,
            list: ArrayList<Surface>,
            l: Long,
            uri: MutableStateFlow<Boolean>,
        ): CameraCaptureSession = suspendCancellableCoroutine { continuation ->
            val string: String = y.cameraId
            val callback = CaptureSessionCallback(string, list, continuation, uri)
            try {
                val mList = list.map {
                    OutputConfiguration(it).also { configuration ->
                        if (Build.VERSION.SDK_INT >= 33) {
                            configuration.dynamicRangeProfile = l
                        }
                    }
                }
                // Session creation is asynchronous, so the result arrives only through `callback`;
                // only exceptions thrown synchronously by this call reach the catch below.
                y.sessionFactory.createCaptureSession(y.device, mList, callback)
            } catch (e2: Throwable) {
                try {
                    val message = "Failed to create capture session for camera $string and outputs $list: $e2"
                    // A synchronous failure resumes the caller with CameraOperationException
                    // carrying code 0, the camera id and the outputs.
                    continuation.resumeWith(Result.failure(CameraOperationException(message, 0)))
                } catch (mErrorHandlerContext: Throwable) {
                    val s = "Error while resuming with exception: $mErrorHandlerContext"
                    Log.e("CameraUtils", s, null)
                }
            }
        }

        /** createCaptureSession in the named form its callers use (app.camera2.SessionFactory, CreateSessionContinuation). */
        suspend fun createCaptureSession(
            device: OpenedCamera,
            outputs: List<Surface>,
            timeoutMs: Long,
            idleFlow: MutableStateFlow<Boolean>,
        ): CameraCaptureSession = createCaptureSession(device, ArrayList(outputs), timeoutMs, idleFlow)

        @JvmStatic
        fun failure(exception: Throwable): Failure {
            return Failure(exception)
        }

        @JvmStatic
        fun formatValue(value: Any, label: String): String {
            // Example: value 5 with label "x" gives "x value: 5".
            return "$label value: $value"
        }

        @JvmStatic
        fun CharsetEncoder.encodeToBytes(input: CharSequence, fromIndex: Int, toIndex: Int): ByteArray {
            if (input is String) {
                // The whole-string case skips the substring copy.
                if (fromIndex == 0 && toIndex == input.length) {
                    return input.toByteArray(charset())
                }
                return input.substring(fromIndex, toIndex).toByteArray(charset())
            }
            val buffer: ByteBuffer = encode(CharBuffer.wrap(input, fromIndex, toIndex))
            var bytes: ByteArray? = null
            // Reuse the backing array when it holds exactly the encoded bytes
            if (buffer.hasArray() && buffer.arrayOffset() == 0) {
                val backing = buffer.array()
                if (backing.size == buffer.remaining()) {
                    bytes = backing
                }
            }
            if (bytes == null) {
                val copy = ByteArray(buffer.remaining())
                buffer.get(copy)
                return copy
            }
            return bytes
        }

        @JvmStatic
        fun profileFor(mimeType: String, profile: Int): VideoProfile {
            val result: VideoProfile? = when (mimeType) {
                "video/3gpp" -> VideoProfile.h263
                "video/av01" -> VideoProfile.av1Profiles[profile]
                "video/hevc" -> VideoProfile.hevcProfiles[profile]
                "video/apv" -> VideoProfile.apvProfiles[profile]
                "video/avc" -> VideoProfile.avcProfiles[profile]
                "video/x-vnd.on2.vp8" -> VideoProfile.vp8Profiles[profile]
                "video/x-vnd.on2.vp9" -> VideoProfile.vp9Profiles[profile]
                else -> throw IllegalArgumentException("Unknown mimetype $mimeType")
            }
            return result ?: throw IllegalArgumentException("Profile $profile is not supported for $mimeType")
        }

        @JvmStatic
        fun chunkTypeFor(packet: EncodedPacket, previous: EncodedPacket?): ChunkType {
            // With no earlier packet on the chunk stream the full TYPE_0 header is required.
            if (previous == null) {
                return ChunkType.TYPE_0
            }
            val previousTimestamp = previous.timestamp
            val currentTimestamp = packet.timestamp
            // A timestamp moving backwards is logged and answered with TYPE_0.
            if (previousTimestamp > currentTimestamp) {
                RtmpLog.logger.logWarn("Timestamps are not in order. Previous: $previousTimestamp, current: $currentTimestamp")
                return ChunkType.TYPE_0
            }
            // Example: same stream id, message type and length gives TYPE_2; same stream with a
            // different length gives TYPE_1; a different stream id gives TYPE_0.
            if (previous.streamId == packet.streamId) {
                if (previous.messageType == packet.messageType && previous.length == packet.length) {
                    return ChunkType.TYPE_2
                }
                return ChunkType.TYPE_1
            }
            return ChunkType.TYPE_0
        }

        @JvmStatic
        fun Charset.charsetName(): String = name()

        @JvmStatic
        suspend fun readUShort(inputOutput: ByteReadChannel): Int {
            // Masking each byte with 0xff avoids sign extension; bytes 01 02 give 258, and the
            // result is always in 0..65535.
            val v1: Int = inputOutput.readByte().toInt() and 0xff
            val v2: Int = inputOutput.readByte().toInt() and 0xff
            return (v1 shl 8) + v2
        }

        @JvmStatic
        suspend fun readTlsRecord(inputOutput: ByteChannel): TlsPacket {
            val code: Int = inputOutput.readByte().toInt() and 0xff
            val type: ContentType = (if (code in 0 until 256) ContentType.byCode(code) else null)
                ?: throw IllegalArgumentException("Invalid TLS record type code: $code")
            val version: TlsVersion = readTlsVersion(inputOutput)
            val headerLen: Int = readUShort(inputOutput) and 0xffff
            // Lengths above 18432 throw TlsException before any body bytes are read.
            if (headerLen > 18432) {
                throw TlsException("Illegal TLS frame size: $headerLen")
            }
            return TlsPacket(type, version, inputOutput.readPacket(headerLen))
        }

        @JvmStatic
        suspend fun readTlsVersion(inputOutput: ByteReadChannel): TlsVersion {
            val code: Int = readUShort(inputOutput) and 0xffff
            return TlsVersion.byCode(code)
        }

        // Re-parses from the full string when the host part still carries a path, query or fragment.
        @JvmStatic
        fun normalizeUrl(url: UrlInfo): UrlInfo {
            val host = url.host
            if (!host.contains('/') && !host.contains("?") && !host.contains("#")) {
                return url
            }
            // Reparsing from `toString` lets the parser split the misplaced path, query or
            // fragment out of the host.
            return Url(url.toString())
        }

        @JvmStatic
        fun setTooltipText(text: CharSequence?, view: View) {
            // From API 26 the platform tooltip is used and the fallback handler is never touched.
            if (Build.VERSION.SDK_INT >= 26) {
                TooltipApi26.setTooltipText(text, view)
                return
            }
            val pending = TooltipHandler.pending
            // A pending fallback tooltip anchored to this view is dropped before the new text is
            // applied.
            if (pending != null && pending.anchor == view) {
                TooltipHandler.setPending(null)
            }
            // TextUtils.isEmpty is also true for null, so null text removes the tooltip too.
            if (TextUtils.isEmpty(text)) {
                val active = TooltipHandler.active
                if (active != null && active.anchor == view) {
                    // Only an active tooltip anchored to this view is hidden; another view's
                    // tooltip stays up.
                    active.hide()
                }
                view.setOnLongClickListener(null)
                view.isLongClickable = false
                view.setOnHoverListener(null)
                return
            }
            // Otherwise a new TooltipHandler is created for this text and view; the instance is
            // not kept here.
            TooltipHandler(text, view)
        }

        @JvmStatic
        fun renderStackTrace(e: Throwable): String {
            val writer = StringWriter()
            val printer = PrintWriter(writer)
            e.printStackTrace(printer)
            // Flushes the PrintWriter so every printed line has reached the StringWriter before it
            // is read.
            printer.flush()
            return writer.toString()
        }

        @JvmStatic
        fun throwIfFailure(n: Any?) {
            util.core.ResultKt.throwOnFailure(n)
        }
    }
}
