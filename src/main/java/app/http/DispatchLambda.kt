/*
 * Packs many unrelated one-argument callbacks into one function object: the integer kind picks a
 * branch, and each branch casts the argument and the captured object to the types it expects.
 * Several branches are completion handlers that take a nullable Throwable and close, dispose or
 * complete whatever was captured. Others install a client plugin, store or encode JSON nodes,
 * percent-encode URL bytes, hash a byte source, or render a type projection. The two largest
 * branches write a TLS ClientHello body with its extensions, and parse an AAC AudioSpecificConfig
 * to build one LOAS/LATM frame. No state is shared between branches; each call touches only its
 * own captured object and argument.
 */
package app.http

import aac.AacParsing
import aac.AudioObjectType
import media.aac.config.AudioSpecificConfig
import aac.ChannelConfiguration
import aac.ExtensionConfig
import android.hardware.camera2.CaptureRequest
import attributes.AttributeMap
import bits.BitBuffer
import bytes.ByteSink
import bytes.ByteSource
import bytes.MemoryBuffer
import bytes.SourceReads
import bytesio.ByteIo
import camera.CameraSource
import capture.CaptureRequestScope
import ciphers.CipherSession
import config.ConfigLambda
import connection.ConnectionState
import descriptors.DescriptorBuilder
import encoding.TreeEncoder
import entries.Entry
import extensions.NamedCurve
import extensions.NamedCurves
import extensions.PointFormat
import extensions.PointFormats
import extensions.SignatureAlgorithm
import extensions.SignatureAlgorithms
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import jobs.Cancellation
import jobs.CompletableWork
import jobs.Disposable
import jobs.WorkJob
import json.JsonNode
import latm.AudioMuxElement
import latm.StreamMuxConfig
import muxing.LoasPacketizer
import plugins.ClientPlugin
import plugins.EngineLog
import plugins.InstallScope
import plugins.PluginKeys
import reflection.TypeProjection
import registry.EntryLookup
import requests.RequestContext
import runtime.ValueRef
import sinks.IntSink
import specific.EldSpecificConfig
import specific.GaSpecificConfig
import specific.LdSbrHeader
import specific.SbrHeader
import specific.SpecificConfig
import storage.EntryStore
import app.tls.CipherSuite
import tls.ClientHandshake
import tls.TlsConnection
import urls.UrlEncoding

/**
 * One class stands for many lambdas: kind fixes the branch for the instance's lifetime and
 * captured is the single value that branch closes over, so the pair must match or the casts inside
 * invoke throw ClassCastException.
 */
class DispatchLambda(
    val kind: Int,
    val captured: Any?,
) : (Any?) -> Any? {
    /**
     * Any kind not matched from 0 to 22 falls through to the type-projection branch at the end, so
     * an unexpected kind fails with a cast error on p1 rather than a clear message. Branches that
     * only act return Unit.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Installs the captured plugin into the scope: the map of installed plugins is
                // created on first use under its attribute key, then the plugin's configuration
                // block is fetched by its key.
                val scope = p1 as PluginScope
                val installed = scope.attributes.computeIfAbsent(PluginKeys.installedPlugins, ProviderLambda(0)) as AttributeMap
                val configurations = scope.config.pluginConfigurations as LinkedHashMap<*, *>
                val plugin = captured as ClientPlugin
                // The !! throws a NullPointerException when no configuration was registered for
                // this plugin's key, before anything is prepared or installed.
                val config = configurations[plugin.key]!!
                val prepared = plugin.prepare(config as (Any?) -> Any?)
                plugin.install(prepared, scope)
                // The prepared instance is recorded only after install returns, so a plugin whose
                // install throws is never listed as installed.
                installed.put(plugin.key, prepared)
                Unit
            }
            1 -> {
                // Completion handler: the cause is ignored and the captured resource is closed
                // whether the work ended normally or with an error.
                p1 as Throwable?
                (captured as java.io.Closeable).close()
                Unit
            }
            2 -> {
                // Runs the captured configuration block against the install scope it is handed.
                val install = p1 as InstallScope
                (captured as ConfigLambda).invoke(install)
                Unit
            }
            3 -> {
                // Completes the captured work on any outcome; a failure cause is not forwarded.
                p1 as Throwable?
                (captured as CompletableWork).complete()
                Unit
            }
            4 -> {
                // Ties a request's job to the engine's job: an engine failure cancels the request
                // with the same cause, while normal completion just completes it.
                val cause = p1 as Throwable?
                val logger = EngineLog.logger
                val job = captured as WorkJob
                if (cause != null) {
                    logger.trace("Cancelling request because engine Job failed with error: $cause")
                    Cancellation.cancel(job, "Engine failed", cause)
                } else {
                    logger.trace("Cancelling request because engine Job completed")
                    job.complete()
                }
                Unit
            }
            5 -> {
                // Disposes the captured handle once the observed work finishes, whatever the
                // cause.
                p1 as Throwable?
                (captured as Disposable).dispose()
                Unit
            }
            6 -> {
                // Mirrors the outcome into the request context's job: a null cause completes it,
                // otherwise it completes exceptionally with that cause.
                val cause = p1 as Throwable?
                val job = (captured as RequestContext).job
                if (cause == null) {
                    job.complete()
                } else {
                    job.completeExceptionally(cause)
                }
                Unit
            }
            7 -> {
                // Hands the parsed node to the captured reference so the caller can read it after
                // the callback runs.
                val node = p1 as JsonNode
                (captured as ValueRef).value = node
                Unit
            }
            8 -> {
                // Sets the autofocus mode on the capture request to 3 only when the camera's
                // advertised autofocus modes include 3; otherwise the request is left untouched.
                val request = p1 as CaptureRequestScope
                if (((captured as CameraSource).settings.focus.afModes.value as List<*>).contains(3)) {
                    val key = CaptureRequest.CONTROL_AF_MODE
                    request.set(key, 3)
                }
                Unit
            }
            9 -> {
                val node = p1 as JsonNode
                val encoder = captured as TreeEncoder
                // Stores the node under the most recent tag; tags.last() throws
                // NoSuchElementException if the encoder holds no tag yet.
                encoder.putElement(encoder.tags.last() as String, node)
                Unit
            }
            10 -> {
                // Percent-encodes one byte into the captured builder: space becomes "%20", bytes
                // in neither the alphabet nor the safe symbols go through percentEncode, and the
                // rest are appended as their character.
                val byte = p1 as Byte
                val builder = captured as StringBuilder
                if (byte.toInt() == 32) {
                    builder.append("%20")
                } else if (!UrlEncoding.alphabet.contains(byte) && !UrlEncoding.safeSymbols.contains(byte)) {
                    builder.append(UrlEncoding.percentEncode(byte))
                } else {
                    builder.append(byte.toInt().toChar())
                }
                Unit
            }
            11 -> {
                // Hashes the whole source with the algorithm named by the captured string;
                // getInstance throws NoSuchAlgorithmException for an unknown name.
                val packet = p1 as ByteSource
                val digest = MessageDigest.getInstance(captured as String)
                // A pooled buffer is borrowed, and the finally block returns it to the pool even
                // when reading or hashing throws.
                val buffer = io.ktor.network.util.DefaultByteBufferPool.borrow()
                try {
                    while (!packet.exhausted()) {
                        val remaining = buffer.remaining()
                        SourceReads.readAvailable(packet, buffer)
                        if (remaining - buffer.remaining() == -1) {
                            break
                        }
                        (buffer as Buffer).flip()
                        digest.update(buffer)
                        (buffer as Buffer).clear()
                    }
                    // The digest bytes are the branch's result, computed after the source reports
                    // it is exhausted.
                    digest.digest()
                } finally {
                    io.ktor.network.util.DefaultByteBufferPool.recycle(buffer)
                }
            }
            12 -> {
                // Writes the body of a TLS ClientHello into the sink: version, client random,
                // session id, cipher suites, compression methods, then the extensions block.
                val sink = p1 as ByteSink
                val handshake = captured as ClientHandshake
                val settings = handshake.settings
                val cipherSuites = settings.cipherSuites as ArrayList<*>
                // The session id is 32 zero bytes, preceded by its length byte 32.
                val sessionId = ByteArray(32)
                val random = handshake.clientRandom
                // 771 is 0x0303, written as the two-byte protocol version field.
                sink.writeShort(771)
                ByteIo.writeFully(sink, random, 0, random.size)
                sink.writeByte(32)
                ByteIo.writeFully(sink, sessionId, 0, 32)
                // The cipher-suite list length is in bytes, two per suite: five suites give 10,
                // followed by five two-byte codes.
                sink.writeShort((cipherSuites.size * 2).toShort())
                for (suite in cipherSuites) {
                    sink.writeShort((suite as CipherSuite).code)
                }
                // One compression method is offered, and it is method 0.
                sink.writeByte(1)
                sink.writeByte(0)
                // Each extension is assembled in its own buffer first so the total extensions
                // length can be summed and written before any extension bytes.
                val extensions = ArrayList<ByteSource>()

                // signature_algorithms extension
                val signatureAlgorithms = SignatureAlgorithms.supported
                // Extension type 13 holds hash and signature code pairs. With three algorithms the
                // list is 6 bytes, the extension data length is 8 (list plus its two-byte length),
                // and the whole extension is 12 bytes.
                val signatureExtension = MemoryBuffer()
                signatureExtension.writeShort(13)
                val signaturesLength = signatureAlgorithms.size * 2
                signatureExtension.writeShort((signaturesLength + 2).toShort())
                signatureExtension.writeShort(signaturesLength.toShort())
                for (algorithm in signatureAlgorithms) {
                    algorithm as SignatureAlgorithm
                    signatureExtension.writeByte(algorithm.hash.code)
                    signatureExtension.writeByte(algorithm.signature.code)
                }
                extensions.add(signatureExtension)

                // supported_groups extension
                val curves = NamedCurves.supported
                // Extension type 10 lists curve codes as shorts. The 16382 cap keeps the extension
                // length 16382*2+2 = 32766 within a signed short.
                val curvesExtension = MemoryBuffer()
                if (curves.size > 16382) {
                    throw IllegalArgumentException("Too many named curves provided: at most 16382 could be provided")
                }
                curvesExtension.writeShort(10)
                val curvesLength = curves.size * 2
                curvesExtension.writeShort((curvesLength + 2).toShort())
                curvesExtension.writeShort(curvesLength.toShort())
                for (curve in curves) {
                    curvesExtension.writeShort((curve as NamedCurve).code)
                }
                extensions.add(curvesExtension)

                // ec_point_formats extension
                val pointFormats = PointFormats.supported
                // Extension type 11 uses a one-byte list length, so its data length is count plus
                // 1: two formats give 3, then the byte 2, then two codes.
                val pointFormatsExtension = MemoryBuffer()
                pointFormatsExtension.writeShort(11)
                val size = pointFormats.size
                pointFormatsExtension.writeShort((size + 1).toShort())
                pointFormatsExtension.writeByte(size.toByte())
                for (format in pointFormats) {
                    pointFormatsExtension.writeByte((format as PointFormat).code)
                }
                extensions.add(pointFormatsExtension)

                // server_name extension
                val serverName = settings.serverName as String?
                if (serverName != null) {
                    // Extension type 0 is written only when a server name is configured. For an
                    // n-character name the data length is n+5 and the list length n+3, then a name
                    // type byte 0 and the two-byte name length; a 10-character name gives 15 and
                    // 13.
                    val serverNameExtension = MemoryBuffer()
                    if (serverName.length >= 32762) {
                        throw IllegalArgumentException("Server name length limit exceeded: at most 32762 characters allowed")
                    }
                    serverNameExtension.writeShort(0)
                    serverNameExtension.writeShort((serverName.length + 5).toShort())
                    serverNameExtension.writeShort((serverName.length + 3).toShort())
                    serverNameExtension.writeByte(0)
                    serverNameExtension.writeShort(serverName.length.toShort())
                    ByteIo.writeText(serverNameExtension, serverName, 0, 14)
                    extensions.add(serverNameExtension)
                }
                // The block length is the sum of every extension buffer's remaining bytes, and is
                // written before the buffers are copied in the same order.
                var extensionsLength = 0
                for (extension in extensions) {
                    extensionsLength += ByteIo.remaining(extension).toInt()
                }
                sink.writeShort(extensionsLength.toShort())
                for (extension in extensions) {
                    ByteIo.writePacket(sink, extension)
                }
                Unit
            }
            13 -> {
                p1 as Throwable?
                (captured as TlsConnection).socket.close()
                Unit
            }
            14 -> {
                val sink = p1 as ByteSink
                // Writes the captured cipher's IV bytes in full to the sink.
                val iv = (captured as CipherSession).cipher.iv
                ByteIo.writeFully(sink, iv, 0, iv.size)
                Unit
            }
            15 -> {
                (captured as () -> Any?).invoke()
            }
            16 -> {
                // Only checks that the argument is a DescriptorBuilder; nothing is built or
                // changed.
                p1 as DescriptorBuilder
                Unit
            }
            17 -> {
                // Looks up the entry at the given index in the lookup's store; an index outside
                // the list throws IndexOutOfBoundsException.
                val index = p1 as Int
                ((captured as EntryLookup).store as EntryStore).entries[index] as Entry?
            }
            18 -> {
                p1 as Throwable?
                (captured as io.ktor.network.sockets.ASocket).dispose()
                Unit
            }
            19 -> {
                // Renders one element for a collection's text form; a collection that contains
                // itself prints "(this Collection)" instead of calling its own toString, which
                // would recurse without end.
                if (p1 === captured) "(this Collection)" else p1.toString()
            }
            20 -> {
                // Forwards each int to the captured sink.
                val value = p1 as Int
                (captured as IntSink).accept(value)
                Unit
            }
            21 -> {
                // Builds one LOAS frame for the packetizer's current access unit: the first buffer
                // in the list holds an AudioSpecificConfig, which is parsed to learn its bit
                // length and then copied bit by bit into the frame's StreamMuxConfig.
                val list = p1 as List<*>
                val accessUnit = (captured as LoasPacketizer).accessUnit
                val buffer = list.first() as ByteBuffer

                // AudioSpecificConfig
                val reader = BitBuffer(0, 0, buffer, 6)
                // Fields are read in the order the config stores them: object type, sample rate,
                // then a 4-bit channel configuration.
                var objectType = AacParsing.readObjectType(reader)
                val sampleRate = AacParsing.readSampleRate(reader)
                val channelConfiguration = AacParsing.channelConfigurationOf(reader.read(4).toInt().toShort())
                val extension: ExtensionConfig?
                if (objectType != AudioObjectType.SBR && objectType != AudioObjectType.PS) {
                    extension = null
                } else {
                    // For SBR or PS the config carries an extension sample rate and the underlying
                    // object type; objectType is then replaced by that underlying type, so the
                    // specific config below is parsed for the core coder, not for SBR or PS.
                    val extensionSampleRate = AacParsing.readSampleRate(reader)
                    val extensionType = AacParsing.readObjectType(reader)
                    // Extension channel configuration is present only when the underlying type is
                    // ER_BSAC.
                    val extensionChannels = if (extensionType == AudioObjectType.ER_BSAC) {
                        AacParsing.channelConfigurationOf(reader.read(4).toInt().toShort())
                    } else {
                        null
                    }
                    extension = ExtensionConfig(extensionType, extensionSampleRate, extensionChannels)
                    objectType = extension.audioObjectType
                }
                val specificConfig: SpecificConfig?
                if (AacParsing.isGeneralAudio(objectType)) {
                    // General-audio fields: the 14-bit core coder delay is read only when
                    // dependsOnCoreCoder is set.
                    val frameLengthFlag = reader.readBoolean()
                    val dependsOnCoreCoder = reader.readBoolean()
                    val coreCoderDelay: Short? = if (dependsOnCoreCoder) reader.read(14).toInt().toShort() else null
                    val extensionFlag = reader.readBoolean()
                    if (channelConfiguration == ChannelConfiguration.SPECIFIC) {
                        TODO("Not yet implemented")
                    }
                    // The 3-bit layer number exists only for the two scalable object types; other
                    // types leave it null.
                    val layerNumber: Byte? =
                        if (objectType != AudioObjectType.AAC_SCALABLE && objectType != AudioObjectType.ER_AAC_SCALABLE) {
                            null
                        } else {
                            reader.read(3).toInt().toByte()
                        }
                    val numOfSubFrame: Short?
                    val layerLength: Short?
                    val sectionDataResilience: Boolean?
                    val scalefactorDataResilience: Boolean?
                    val spectralDataResilience: Boolean?
                    val extensionFlag3: Boolean?
                    if (extensionFlag) {
                        // With extensionFlag set, ER_BSAC adds a 5-bit sub-frame count and an
                        // 11-bit layer length.
                        if (objectType == AudioObjectType.ER_BSAC) {
                            numOfSubFrame = reader.read(5).toInt().toShort()
                            layerLength = reader.read(11).toInt().toShort()
                        } else {
                            numOfSubFrame = null
                            layerLength = null
                        }
                        // The three resilience flags are read only for ER_AAC_LC, ER_AAC_LTP,
                        // ER_AAC_SCALABLE and ER_AAC_LD.
                        if (objectType != AudioObjectType.ER_AAC_LC && objectType != AudioObjectType.ER_AAC_LTP &&
                            objectType != AudioObjectType.ER_AAC_SCALABLE && objectType != AudioObjectType.ER_AAC_LD
                        ) {
                            sectionDataResilience = null
                            scalefactorDataResilience = null
                            spectralDataResilience = null
                        } else {
                            sectionDataResilience = reader.readBoolean()
                            scalefactorDataResilience = reader.readBoolean()
                            spectralDataResilience = reader.readBoolean()
                        }
                        val flag3 = reader.readBoolean()
                        extensionFlag3 = flag3
                        if (flag3) {
                            throw NotImplementedError("Extension flag 3 is not supported")
                        }
                    } else {
                        // Without extensionFlag none of the extension fields are read, so all of
                        // them stay null.
                        numOfSubFrame = null
                        layerLength = null
                        sectionDataResilience = null
                        scalefactorDataResilience = null
                        spectralDataResilience = null
                        extensionFlag3 = null
                    }
                    specificConfig = GaSpecificConfig(
                        objectType, channelConfiguration, frameLengthFlag, dependsOnCoreCoder, extensionFlag,
                        coreCoderDelay, layerNumber, numOfSubFrame, layerLength, sectionDataResilience,
                        scalefactorDataResilience, spectralDataResilience, extensionFlag3,
                    )
                } else {
                    val eld = AudioObjectType.ER_AAC_ELD
                    if (objectType == eld) {
                        // ELD specific config: frame length flag, three resilience flags, then
                        // whether low-delay SBR data follows.
                        val frameLengthFlag = reader.readBoolean()
                        val sectionDataResilience = reader.readBoolean()
                        val scalefactorDataResilience = reader.readBoolean()
                        val spectralDataResilience = reader.readBoolean()
                        val ldSbrPresent = reader.readBoolean()
                        val ldSbrSamplingRate: Boolean?
                        val ldSbrHeader: LdSbrHeader?
                        val ldSbrCrcFlag: Boolean?
                        if (ldSbrPresent) {
                            ldSbrSamplingRate = reader.readBoolean()
                            ldSbrCrcFlag = reader.readBoolean()
                            val headers = ArrayList<SbrHeader>()
                            // One SBR header is read per channel-configuration group: ordinal 3
                            // gives two headers, 7 gives four, and any ordinal outside 1 to 7
                            // gives none.
                            val headerCount = when (channelConfiguration.ordinal) {
                                1, 2 -> 1
                                3 -> 2
                                4, 5, 6 -> 3
                                7 -> 4
                                else -> 0
                            }
                            for (index in 0 until headerCount) {
                                val ampResolution = reader.readBoolean()
                                val startFrequency = reader.read(4).toInt().toByte()
                                val stopFrequency = reader.read(4).toInt().toByte()
                                val crossoverBand = reader.read(3).toInt().toByte()
                                // reserved bits
                                reader.read(2)
                                // Each header has two optional groups, gated by these two flags; a
                                // group that is absent leaves its fields null.
                                val headerExtra1 = reader.readBoolean()
                                val headerExtra2 = reader.readBoolean()
                                val freqScale: Byte?
                                val alterScale: Boolean?
                                val noiseBands: Byte?
                                if (headerExtra1) {
                                    freqScale = reader.read(2).toInt().toByte()
                                    alterScale = reader.readBoolean()
                                    noiseBands = reader.read(2).toInt().toByte()
                                } else {
                                    freqScale = null
                                    alterScale = null
                                    noiseBands = null
                                }
                                val limiterBands: Byte?
                                val limiterGains: Byte?
                                val interpolFreq: Boolean?
                                val smoothingMode: Boolean?
                                if (headerExtra2) {
                                    limiterBands = reader.read(2).toInt().toByte()
                                    limiterGains = reader.read(2).toInt().toByte()
                                    interpolFreq = reader.readBoolean()
                                    smoothingMode = reader.readBoolean()
                                } else {
                                    limiterBands = null
                                    limiterGains = null
                                    interpolFreq = null
                                    smoothingMode = null
                                }
                                headers.add(
                                    SbrHeader(
                                        ampResolution, startFrequency, stopFrequency, crossoverBand, headerExtra1,
                                        headerExtra2, freqScale, alterScale, noiseBands, limiterBands, limiterGains,
                                        interpolFreq, smoothingMode,
                                    ),
                                )
                            }
                            ldSbrHeader = LdSbrHeader(headers)
                        } else {
                            ldSbrSamplingRate = null
                            ldSbrCrcFlag = null
                            ldSbrHeader = null
                        }
                        // skip ELD extension data
                        var eldExtensionType = reader.read(4).toInt()
                        while (eldExtensionType != 0) {
                            val length = reader.read(4).toInt()
                            val addLength = if (length == 15) reader.read(8).toInt() else 0
                            val totalLength = length + addLength + (if (addLength == 255) reader.read(16).toInt() else 0)
                            for (index in 0 until totalLength) {
                                reader.read(8)
                            }
                            eldExtensionType = reader.read(4).toInt()
                        }
                        specificConfig = EldSpecificConfig(
                            channelConfiguration, frameLengthFlag, sectionDataResilience, scalefactorDataResilience,
                            spectralDataResilience, ldSbrPresent, ldSbrSamplingRate, ldSbrCrcFlag, ldSbrHeader,
                        )
                    } else {
                        // Object types without a specific config parsed here get a null
                        // specificConfig.
                        val unsupported = when (objectType.ordinal) {
                            in 8..14, in 21..25, in 27..37 -> true
                            else -> AacParsing.isGeneralAudio(objectType) || objectType == eld
                        }
                        if (unsupported) {
                            TODO("Specific config not yet implemented for ${objectType.name}")
                        }
                        specificConfig = null
                    }
                }
                val ordinal = objectType.ordinal
                // The 2-bit error protection config is read only for ordinal 35 or ordinals 15 to
                // 24; other types leave it null.
                val hasErrorProtection = ordinal == 35 || ordinal in 15..24
                val epConfig: Int? = if (hasErrorProtection) reader.read(2).toInt() else null
                if (epConfig == 2 || epConfig == 3) {
                    TODO("Error protection config not yet implemented for ${objectType.name}")
                }
                // backwards-compatible SBR signaling
                if (extension != null) {
                    // With explicit SBR or PS signalling and a non-SBR underlying type, a trailing
                    // sync extension is read if at least 16 bits remain and the next 11 bits equal
                    // 695 (0x2B7). The values read are not stored in the result.
                    val sbr = AudioObjectType.SBR
                    if (extension.audioObjectType != sbr) {
                        val position = reader.position
                        val limit = reader.limit
                        if (limit - position + 1 >= 16 && reader.read(11).toInt() == 695) {
                            val syncObjectType = AacParsing.readObjectType(reader)
                            if (syncObjectType == sbr) {
                                if (reader.readBoolean()) {
                                    AacParsing.readSampleRate(reader)
                                    // A second 11-bit sync value, 1352 (0x548), is checked only
                                    // when at least 12 bits remain; it is followed by a single
                                    // flag.
                                    if (limit - reader.position + 1 >= 12 && reader.read(11).toInt() == 1352) {
                                        reader.readBoolean()
                                    }
                                }
                            } else if (syncObjectType == AudioObjectType.ER_BSAC) {
                                if (reader.readBoolean()) {
                                    AacParsing.readSampleRate(reader)
                                }
                                reader.read(4)
                            }
                        }
                    }
                }
                // The config's size comes from the parsed structure, and the buffer is rewound so
                // the copy below starts at its first bit.
                val audioConfig = AudioSpecificConfig(objectType, sampleRate, channelConfiguration, extension, specificConfig, epConfig)
                (buffer as Buffer).rewind()

                // LOAS/LATM framing
                val lastBit = audioConfig.size - 1
                // This reader is limited to the audio-specific-config bits, ending at size-1.
                val configReader = BitBuffer(0, lastBit, buffer, 2)
                // The limit is inclusive, so the copy reader covers exactly audioConfig.size bits.
                val muxConfig = StreamMuxConfig(configReader)
                val element = AudioMuxElement(muxConfig, accessUnit)
                val muxLength = element.muxLength
                // The frame is a 3-byte header plus muxLength bytes, so the element must encode to
                // exactly muxLength bytes.
                val output = ByteBuffer.allocate(muxLength + 3)
                // Byte 0x56 and the top three bits of 0xE0 form the 11-bit value 0x2B7, followed
                // by a 13-bit length. For muxLength 300 (0x12C) the bytes are 0x56, 0xE1, 0x2C;
                // lengths above 8191 do not fit the 13 bits.
                output.put(86.toByte())
                output.put((muxLength shr 8 and 0x1f or 0xe0).toByte())
                output.put((muxLength and 0xff).toByte())
                val writer = BitBuffer(0, 0, output, 6)
                val elementConfig = element.streamMuxConfig
                // Two fixed zero bits come first, then the stream-mux fields in their set widths:
                // 1, 6, 4 and 3 bits.
                writer.write(0, 1)
                writer.write(0, 1)
                writer.write(if (elementConfig.allStreamsSameTimeFraming!!) 1 else 0, 1)
                writer.write(elementConfig.numSubFrames!!, 6)
                writer.write(elementConfig.numProgram!!, 4)
                writer.write(elementConfig.numLayer!!, 3)
                val specificConfigBits = elementConfig.audioSpecificConfig!!
                var position = 0
                var limit = 0
                while (true) {
                    position = specificConfigBits.position
                    limit = specificConfigBits.limit
                    // Whole bytes are copied while more than 8 bits remain and the tail goes out
                    // after the loop. A 16-bit config copies one byte in the loop and 8 bits in
                    // the tail; a 21-bit one copies two bytes and a 5-bit tail.
                    if (limit - position + 1 <= 8) {
                        break
                    }
                    var value = specificConfigBits.read(8).toInt().toByte().toInt()
                    // Adding 256 turns a negative signed byte into its unsigned value 0 to 255
                    // before writing.
                    if (value < 0) {
                        value += 256
                    }
                    writer.write(value, 8)
                }
                if (limit - position + 1 > 0) {
                    val bits = limit - position + 1
                    val value = specificConfigBits.read(bits).toInt().toByte().toInt()
                    writer.write(if (value < 0) value + 256 else value, bits)
                }
                // The frame length type is followed by the fixed values 255, 0 and 0 in widths of
                // 8, 1 and 1 bits.
                writer.write(elementConfig.frameLengthType!!, 3)
                writer.write(255, 8)
                writer.write(0, 1)
                writer.write(0, 1)
                val lengthInfo = element.lengthInfo
                val lengthConfig = lengthInfo.element.streamMuxConfig
                // Only configs where all streams share time framing are handled; any other config
                // throws.
                if (lengthConfig.allStreamsSameTimeFraming != true) {
                    throw NotImplementedError("Not implemented yet")
                }
                var payloadLength = lengthInfo.payloadLength
                // The payload length is written as 255 bytes followed by a final remainder byte.
                // The range is fixed from the starting length: 300 gives 255 then 45, 510 gives
                // 255, 255, 0, and 100 gives just 100.
                for (index in 0..(payloadLength - 255) step 255) {
                    writer.write(255, 8)
                    payloadLength -= 255
                }
                writer.write(payloadLength, 8)
                val payload = element.payload.frame.data
                // Copying with get() moves the frame data's position to its limit, so the access
                // unit's buffer is left fully read.
                while (payload.hasRemaining()) {
                    var value = payload.get().toInt()
                    if (value < 0) {
                        value += 256
                    }
                    writer.write(value, 8)
                }
                (output as Buffer).rewind()
                output
            }
            22 -> {
                // Records the failure cause, which may be null, and marks the connection not
                // ready.
                val cause = p1 as Throwable?
                val state = captured as ConnectionState
                state.failure = cause
                state.ready.value = false
                Unit
            }
            else -> {
                // Renders a type projection: no variance gives "*", and ordinals 0, 1 and 2 give
                // the bare type, "in " and "out " prefixes, so ordinal 2 with a type printing as
                // String yields "out String".
                val projection = p1 as TypeProjection
                val variance = projection.variance
                if (variance == null) {
                    "*"
                } else {
                    val type = projection.type
                    val text = type.toString()
                    when (variance.ordinal) {
                        0 -> text
                        1 -> "in ".plus(text)
                        2 -> "out ".plus(text)
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
        }
    }
}
