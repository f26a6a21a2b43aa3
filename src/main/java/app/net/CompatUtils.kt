/*
 * Builds Typefaces from font data by copying it into a temporary cache file, loading it and
 * deleting the file again, and picks the closest font for a requested style. Subclasses supply the
 * abstract font and audio-effect hooks. The companion object holds stateless static helpers:
 * parsing HTTP protocol versions and Content-Type headers, building and rendering Ktor URLs,
 * starting a scope coroutine without dispatch, framing video NAL units with a length prefix,
 * turning Kotlin and Java values into org.json values, reading AMF strings and Ktor response
 * bodies, and small argument and state checks. The helpers share no state, so they can be called
 * in any order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.hardware.camera2.CameraManager
import android.media.audiofx.AudioEffect
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.widget.EdgeEffect
import androidx.core.content.res.FontResourcesParserCompat
import androidx.core.provider.FontsContractCompat
import media.io.ByteBufferSource
import app.encode.StringValue
import camera.CameraOperationException
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.http.cio.internals.MutableRange
import app.stream.CompositeSource
import io.ktor.http.cio.internals.CharArrayBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HeaderValue
import io.ktor.http.HeaderValueParam
import io.ktor.http.HttpMethod
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.ParametersBuilder
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.takeFrom
import io.ktor.http.charset
import io.ktor.http.parseQueryString
import io.ktor.util.appendAll
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.charsets.decode
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.abs
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState
import kotlinx.io.Buffer
import kotlinx.io.RawSource
import kotlinx.io.Source
import kotlinx.io.readString
import kotlinx.io.readUShort
import org.json.JSONArray
import org.json.JSONObject

/**
 * Subclasses provide the variable-font check, family name, style callback, font-file and
 * configured-entry loading, and audio effect creation; the temp-file loaders and best-font scoring
 * below are shared by all of them.
 */
abstract class CompatUtils {
    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(variant: Int)

    /**
     * Does nothing by default; only subclasses that override it react to the flag.
     */
    open fun setFontFallbackEnabled(value: Boolean) {}

    abstract fun isVariableFontSupported(): Boolean

    abstract fun getFontFamilyName(): String

    abstract fun onFontSet(isItalic: Boolean)

    /**
     * The base version always throws IllegalStateException, so callers may use it only on a
     * subclass that overrides it.
     */
    public open fun createFromFontInfoFallback(
        context: Context,
        fontInfos: List<Array<FontsContractCompat.FontInfo>>,
        style: Int
    ): Typeface {
        throw IllegalStateException(
            "createFromFontInfoWithFallback must only be called on API 29+"
        )
    }

    /**
     * Returns null in three cases: no temp file could be made, the copy failed, or
     * Typeface.createFromFile threw a RuntimeException. The caller keeps ownership of the stream,
     * which is not closed here.
     */
    public open fun createFromInputStream(context: Context, inputStream: InputStream): Typeface? {
        val outFile = getTempFile(context) ?: return null
        try {
            if (!copyStreamToFile(outFile, inputStream)) {
                return null
            }
            return Typeface.createFromFile(outFile.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            // Runs on every exit path, including after a successful load, so no temporary font
            // files are left in the cache folder.
            outFile.delete()
        }
    }

    /**
     * Works like createFromInputStream, but reads the raw resource with the given id; the family
     * and style arguments play no part in the result.
     */
    public open fun createFromResource(
        context: Context,
        resources: Resources,
        resourceId: Int,
        family: String,
        requestedStyle: Int
    ): Typeface? {
        val outFile = getTempFile(context) ?: return null
        try {
            if (!copyResourceToFile(outFile, resources, resourceId)) {
                return null
            }
            return Typeface.createFromFile(outFile.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            // The temporary copy is removed whether or not the Typeface could be built.
            outFile.delete()
        }
    }

    abstract fun createFromFontFiles(
        context: Context,
        fontFiles: Array<FontsContractCompat.FontInfo>,
        style: Int
    ): Typeface?

    public abstract fun createAudioEffect(typeIdentifier: Int): AudioEffect?

    public abstract fun createConfigured(
        context: Context,
        entry: FontResourcesParserCompat.FontFamilyFilesResourceEntry,
        resources: Resources,
        style: Int
    ): Typeface?

    open fun findBestFont(fonts: Array<FontsContractCompat.FontInfo>, initStyle: Int): FontsContractCompat.FontInfo? {
        // Each font gets a score, and the lowest score wins; an empty array leaves bestFont null
        // and returns null.
        var bestFont: FontsContractCompat.FontInfo? = null
        var bestScore = Int.MAX_VALUE
        // Bit 1 of the style asks for bold, which is weight 700; otherwise the target is the
        // normal weight 400. Bit 2 asks for italic.
        val targetWeight = (initStyle and 1).let { if (it != 0) 700 else 400 }
        val targetItalic = (initStyle and 2) != 0
        for (font in fonts) {
            // Weight distance counts double and an italic mismatch adds 1. For style 3 (bold
            // italic), a 700 upright font scores 0*2+1 = 1, a 600 italic font scores 100*2+0 =
            // 200, so the upright bold font wins.
            val score = abs(font.weight - targetWeight) * 2 + if (font.isItalic == targetItalic) 0 else 1
            // The strict comparison keeps the earlier font when two scores tie.
            if (bestFont == null || bestScore > score) {
                bestFont = font
                bestScore = score
            }
        }
        return bestFont
    }

    companion object {
        /** A new empty file in the app's cache folder, or null when none can be made. */
        @JvmStatic
        fun getTempFile(context: Context): File? = try {
            // A null suffix makes File.createTempFile use ".tmp", so each call creates a new
            // uniquely named file; an IOException yields null.
            File.createTempFile(".font", null, context.cacheDir)
        } catch (e: IOException) {
            null
        }

        /** Copies the stream into [file]; false when reading or writing fails. */
        @JvmStatic
        fun copyStreamToFile(file: File, inputStream: InputStream): Boolean = try {
            // use closes only the file's output stream; the input stream stays open for its owner.
            file.outputStream().use { inputStream.copyTo(it) }
            true
        } catch (e: IOException) {
            false
        }

        /** Copies the raw resource [id] into [file]; false when it can't be read or written. */
        @JvmStatic
        fun copyResourceToFile(file: File, resources: Resources, id: Int): Boolean = try {
            // use closes the resource stream; a missing id gives false here, while read or write
            // failures already give false inside copyStreamToFile.
            resources.openRawResource(id).use { copyStreamToFile(file, it) }
        } catch (e: Resources.NotFoundException) {
            false
        }

        @JvmStatic
        public fun parseProtocolVersion(value: CharSequence): HttpProtocolVersion {
            // Splitting on both "/" and "." must give exactly three parts, so "HTTP/1.1" becomes
            // ["HTTP", "1", "1"] and "HTTP/2" fails the check with IllegalStateException.
            val items = value
                .split("/", ".")
                .also {
                    check(
                        it.size == 3,
                        {
                            "Failed to parse HttpProtocolVersion. " +
                                "Expected format: protocol/major.minor, but actual: $value"
                        }
                    )
                }

            val protocol = items[0]
            // A non-numeric major or minor part throws NumberFormatException.
            val major = items[1].toInt()
            val minor = items[2].toInt()

            return when {
                // The four known HTTP versions map to the shared constants; any other text, such
                // as "QUIC/1.0", builds a new HttpProtocolVersion from its parts.
                protocol == "HTTP" && major == 1 && minor == 0 -> HttpProtocolVersion.HTTP_1_0

                protocol == "HTTP" && major == 1 && minor == 1 -> HttpProtocolVersion.HTTP_1_1

                protocol == "HTTP" && major == 2 && minor == 0 -> HttpProtocolVersion.HTTP_2_0

                protocol == "HTTP" && major == 3 && minor == 0 -> HttpProtocolVersion.HTTP_3_0

                else -> HttpProtocolVersion(name = protocol, major = major, minor = minor)
            }
        }

        @JvmStatic
        public fun getFullPath(url: Url): String = buildString {
            val encodedPath = url.encodedPath
            val encodedQuery = url.encodedQuery
            if (!encodedPath.isBlank() && !encodedPath.startsWith("/")) {
                append('/')
            }
            append(encodedPath)
            if (encodedQuery.isNotEmpty() || url.trailingQuery) {
                append("?")
            }
            append(encodedQuery)
        }

        @JvmStatic
        public fun invariantProjection(type: KType): KTypeProjection = KTypeProjection(KVariance.INVARIANT, type)

        @JvmStatic
        public fun getHostAndPort(request: Url): String = request.host + ":" + request.port

        /** Returns true for 90 and 270 degrees, false for 0 and 180. */
        @JvmStatic
        public fun isSideways(rotationDegrees: Int): Boolean {
            // Only 0, 90, 180 and 270 are accepted; any other value, such as 360 or -90, throws
            // IllegalArgumentException.
            if (rotationDegrees != 90 && rotationDegrees != 270) {
                if (rotationDegrees != 0 && rotationDegrees != 180) {
                    throw IllegalArgumentException("Invalid rotation degrees: $rotationDegrees")
                }
                return false
            }
            return true
        }

        @JvmStatic
        public fun isWhitespaceOrSpace(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)

        @JvmStatic
        public fun pullEdgeEffect(
            edgeEffect: EdgeEffect,
            deltaDistance: Float,
            displacement: Float
        ): Float =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                edgeEffect.onPullDistance(deltaDistance, displacement)
            } else {
                edgeEffect.onPull(deltaDistance, displacement)
                deltaDistance
            }

        /**
         * Parses a Content-Type header value; the last comma separated item is used.
         */
        @JvmStatic
        fun parseContentType(value: String): ContentType {
            // A blank header is read as "any type" and never goes through the parser below.
            if (value.isBlank()) {
                return ContentType.Any
            }

            // The list is made only when the first item is added; non-blank input always adds at
            // least one, so the last() call further down never sees an empty list.
            val items = lazy(LazyThreadSafetyMode.NONE) { ArrayList<HeaderValue>() }
            var start = 0
            // Each pass of this loop reads one comma-separated item that starts at start.
            while (start <= value.lastIndex) {
                val parameters = lazy(LazyThreadSafetyMode.NONE) { ArrayList<HeaderValueParam>() }
                // Index of the first ';' of the item, where its main value ends; it stays null
                // when the item has no parameters, and the value then runs to the comma or the
                // end.
                var valueEnd: Int? = null
                var position = start
                item@ while (true) {
                    // Reaching the end of the text closes the current item.
                    if (position > value.lastIndex) {
                        items.value.add(
                            HeaderValue(
                                parseRange(start, valueEnd ?: position, value),
                                if (parameters.isInitialized()) parameters.value else emptyList()
                            )
                        )
                        break
                    }
                    val current = value[position]
                    // A comma closes the item, and the position moves past it so the next item
                    // starts on the following character.
                    if (current == ',') {
                        items.value.add(
                            HeaderValue(
                                parseRange(start, valueEnd ?: position, value),
                                if (parameters.isInitialized()) parameters.value else emptyList()
                            )
                        )
                        position++
                        break
                    }
                    // Any other character except ';' still belongs to the main value or to the
                    // text between parameters.
                    if (current != ';') {
                        position++
                        continue
                    }
                    // Only the first ';' fixes where the main value ends; later ones just start
                    // more parameters.
                    if (valueEnd == null) {
                        valueEnd = position
                    }
                    // Steps over the ';' and scans the parameter name up to '=', ',', ';' or the
                    // end of the text.
                    position++
                    var nameEnd = position
                    while (true) {
                        if (nameEnd > value.lastIndex) {
                            // A name with no '=' gets an empty value; blank names are dropped
                            // inside addParameter.
                            addParameter(parameters, value, position, nameEnd, "")
                            break
                        }
                        val nameChar = value[nameEnd]
                        // The delimiter is not consumed here: position is later set to nameEnd, so
                        // the item loop sees it again, where ';' starts another parameter and ','
                        // ends the item.
                        if (nameChar == ',' || nameChar == ';') {
                            addParameter(parameters, value, position, nameEnd, "")
                            break
                        }
                        if (nameChar != '=') {
                            nameEnd++
                            continue
                        }
                        // Pair.first tells the item loop where to continue, which lets a quoted
                        // value contain ';' or ',' without splitting the item.
                        val valueStart = nameEnd + 1
                        // First: position after the parameter value, second: the value itself
                        val parsed: Pair<Int, String> = run {
                            // '=' as the very last character gives an empty value.
                            if (value.length == valueStart) {
                                return@run Pair(valueStart, "")
                            }
                            // An unquoted value runs to the next ',' or ';' or to the end and is
                            // trimmed, so "charset= utf-8 ;x" gives "utf-8".
                            if (value[valueStart] != '"') {
                                var valueIndex = valueStart
                                while (valueIndex <= value.lastIndex) {
                                    val valueChar = value[valueIndex]
                                    if (valueChar == ',' || valueChar == ';') {
                                        return@run Pair(valueIndex, parseRange(valueStart, valueIndex, value))
                                    }
                                    valueIndex++
                                }
                                return@run Pair(valueIndex, parseRange(valueStart, valueIndex, value))
                            }
                            // nameEnd + 2 is the first character after the opening quote.
                            var quoted = nameEnd + 2
                            val builder = StringBuilder()
                            while (quoted <= value.lastIndex) {
                                val quotedChar = value[quoted]
                                // A quote closes the value only when nothing but spaces comes
                                // before the end, ';' or ','; any other quote is kept as a literal
                                // character of the value.
                                if (quotedChar == '"') {
                                    val afterQuote = quoted + 1
                                    var next = afterQuote
                                    while (next < value.length && value[next] == ' ') {
                                        next++
                                    }
                                    if (next == value.length || value[next] == ';' || value[next] == ',') {
                                        // Continuing right after the closing quote lets the item
                                        // loop walk over the trailing spaces as ordinary
                                        // characters.
                                        return@run Pair(afterQuote, builder.toString())
                                    }
                                }
                                // A backslash is replaced by the character after it only when at
                                // least three more characters follow; closer to the end the
                                // backslash is copied as is.
                                if (quotedChar == '\\' && quoted < value.lastIndex - 2) {
                                    builder.append(value[quoted + 1])
                                    quoted += 2
                                    continue
                                }
                                builder.append(quotedChar)
                                quoted++
                            }
                            // With no closing quote the value keeps its opening quote and runs to
                            // the end of the text, and position becomes the text length.
                            Pair(quoted, "\"" + builder.toString())
                        }
                        addParameter(parameters, value, position, nameEnd, parsed.second)
                        position = parsed.first
                        continue@item
                    }
                    // Resumes at the delimiter that ended a value-less parameter name.
                    position = nameEnd
                }
                // The next item starts where this one stopped, after its comma or at the end.
                start = position
            }

            // Only the last comma-separated item counts, so "text/html, application/json;
            // charset=utf-8" gives application/json with the charset parameter.
            val headerValue = (if (items.isInitialized()) items.value else emptyList()).last()
            val parts = headerValue.value
            val slash = parts.indexOf('/')
            // Without a slash the only accepted value is "*", which means any type; everything
            // else throws CameraOperationException.
            if (slash == -1) {
                if (parts.trim() != "*") {
                    throw CameraOperationException("Bad Content-Type format: $value")
                }
                return ContentType.Any
            }

            val type = parts.substring(0, slash).trim()
            if (type.isEmpty()) {
                throw CameraOperationException("Bad Content-Type format: $value")
            }

            val subType = parts.substring(slash + 1).trim()

            // Spaces inside the type or subtype are rejected after trimming, so "te xt/plain"
            // fails while " text / plain " is accepted.
            if (type.contains(' ') || subType.contains(' ')) {
                throw CameraOperationException("Bad Content-Type format: $value")
            }

            // An empty subtype, as in "text/", or a second slash, as in "a/b/c", is rejected.
            if (subType.isEmpty() || subType.contains('/')) {
                throw CameraOperationException("Bad Content-Type format: $value")
            }
            return ContentType(type, subType, headerValue.params)
        }

        @JvmStatic
        fun addParameter(
            parameters: Lazy<ArrayList<HeaderValueParam>>,
            text: String,
            start: Int,
            end: Int,
            parameterValue: String
        ) {
            // The name is trimmed, and an empty one is skipped, so "text/plain; ;a=1" keeps only
            // a; the parameter list is made only when a named parameter is added.
            val name = parseRange(start, end, text)
            if (name.isEmpty()) {
                return
            }
            parameters.value.add(HeaderValueParam(name, parameterValue))
        }

        @JvmStatic
        fun URLBuilder.setEncodedPath(path: String) {
            encodedPathSegments = when {
                path.isBlank() -> emptyList()
                path == "/" -> listOf("")
                else -> path.split('/').toMutableList()
            }
        }

        @JvmStatic
        private fun skipSpaces(text: CharArrayBuilder, range: MutableRange) {
            var index = range.start
            val end = range.end
            if (index < end && isWhitespaceOrSpace(text[index])) {
                index++
                while (index < end && isWhitespaceOrSpace(text[index])) {
                    index++
                }
                range.start = index
            }
        }

        /**
         * Runs [block] without dispatching and completes [coroutine] with its result.
         * A timeout of [coroutine] itself is not rethrown unless [alwaysThrow] is set.
         */
        @JvmStatic
        private fun <T> startUndispatched(
            coroutine: ScopeCoroutine<T>,
            alwaysThrow: Boolean,
            receiver: ScopeCoroutine<T>,
            block: suspend ScopeCoroutine<T>.() -> T
        ): Any? {
            // The block runs at once on the caller's thread, with coroutine as its continuation,
            // and an exception thrown before the first suspension becomes a CompletedExceptionally
            // result.
            val result: Any? = try {
                block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
            } catch (e: DispatchException) {
                val cause = e.cause
                coroutine.makeCompleting(CompletedExceptionally(cause))
                throw cause
            } catch (e: Throwable) {
                CompletedExceptionally(e)
            }
            // The block suspended, so its result will reach coroutine through the continuation
            // later.
            if (result === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            // The coroutine may still have running children; in that case the caller suspends
            // until they finish.
            val state = coroutine.makeCompletingOnce(result)
            if (state === COMPLETING_WAITING_CHILDREN) {
                return COROUTINE_SUSPENDED
            }
            // Called once the coroutine has reached its final state, before the result is handed
            // back here.
            coroutine.afterCompletionUndispatched()
            if (state is CompletedExceptionally) {
                if (!alwaysThrow) {
                    val cause = state.cause
                    // When the failure is a timeout of this same coroutine and alwaysThrow is
                    // false, the block's own outcome is used: its exception is rethrown if it
                    // failed, otherwise its value is returned.
                    if (cause is TimeoutCancellationException && cause.coroutine === coroutine) {
                        if (result is CompletedExceptionally) {
                            throw result.cause
                        }
                        return result
                    }
                }
                throw state.cause
            }
            // A successful final state is unwrapped into the plain value the block produced.
            return state.unboxState()
        }

        @JvmStatic
        fun parseRange(startIndex: Int, endIndex: Int, value: String): String {
            return value.substring(startIndex, endIndex).trim()
        }

        @JvmStatic
        public fun URLBuilder.copyUrl(url: URLBuilder) {
            this.protocolOrNull = url.protocolOrNull
            this.host = url.host
            this.port = url.port
            this.encodedPathSegments = url.encodedPathSegments
            this.encodedUser = url.encodedUser
            this.encodedPassword = url.encodedPassword
            this.encodedParameters = ParametersBuilder().apply { appendAll(url.encodedParameters) }
            this.encodedFragment = url.encodedFragment
            this.trailingQuery = url.trailingQuery
        }

        @JvmStatic
        public fun URLBuilder.copyFromRequest(request: Url) {
            this.protocolOrNull = request.protocolOrNull
            this.host = request.host
            this.port = request.port
            setEncodedPath(request.encodedPath)
            this.encodedUser = request.encodedUser
            this.encodedPassword = request.encodedPassword
            this.encodedParameters = ParametersBuilder().apply {
                appendAll(parseQueryString(request.encodedQuery))
            }
            this.encodedFragment = request.encodedFragment
            this.trailingQuery = request.trailingQuery
        }

        /**
         * Length-prefixed buffers are passed on as they are; otherwise an Annex-B start code
         * is skipped and replaced by a 4-byte length.
         */
        @JvmStatic
        public fun parseNalUnitBuffer(buffer: ByteBuffer): Pair<RawSource, Int> {
            // When the first four bytes already hold the number of bytes that follow, the buffer
            // is taken as length-prefixed and passed on unchanged, with its full remaining size.
            if (buffer.getInt(0) == buffer.remaining() - 4) {
                return Pair(ByteBufferSource(buffer), buffer.remaining())
            }

            // 3 is the offset for a 00 00 01 start code and 4 for 00 00 00 01; a buffer with
            // neither start code gets offset 0 and is used from its start.
            var offset = 3
            if (buffer.get(0) == 0x00.toByte() &&
                buffer.get(1) == 0x00.toByte() &&
                buffer.get(2) == 0x00.toByte() &&
                buffer.get(3) == 0x01.toByte()
            ) {
                offset = 4
            } else if (buffer.get(0) != 0x00.toByte() ||
                buffer.get(1) != 0x00.toByte() ||
                buffer.get(2) != 0x01.toByte()
            ) {
                offset = 0
            }

            // Moves the position past the start code so the source reads only the NAL payload.
            buffer.position(buffer.position() + offset)
            val source = ByteBufferSource(buffer)
            val remaining = buffer.remaining()
            val lengthPrefix = Buffer()
            // A buffer of 00 00 00 01 followed by 10 payload bytes gives offset 4, remaining 10,
            // prefix 00 00 00 0A and a total size of 14.
            lengthPrefix.writeInt(remaining)
            val parts = listOf<RawSource>(lengthPrefix, source)
            // The composite source yields the length prefix first, then the payload, and the
            // reported size counts the 4 prefix bytes.
            return Pair(CompositeSource(parts), remaining + 4)
        }

        @JvmStatic
        public fun wrapJson(value: Any?): Any? {
            // Null becomes JSONObject.NULL, so it still shows up as a JSON null when put into an
            // array or object.
            if (value == null) {
                return JSONObject.NULL
            }
            // Values that are already JSON arrays, objects or NULL are returned as they are.
            if (value is JSONArray) {
                return value
            }
            if (value is JSONObject) {
                return value
            }
            if (value == JSONObject.NULL) {
                return value
            }
            try {
                // Collections and arrays become JSONArray, with each element wrapped by the same
                // rules.
                if (value is Collection<*>) {
                    val array = JSONArray()
                    for (item in value) {
                        array.put(wrapJson(item))
                    }
                    return array
                }
                // Reflection handles arrays of primitives as well as object arrays, which a single
                // cast could not.
                if (value.javaClass.isArray) {
                    val array = JSONArray()
                    val length = java.lang.reflect.Array.getLength(value)
                    for (i in 0 until length) {
                        array.put(wrapJson(java.lang.reflect.Array.get(value, i)))
                    }
                    return array
                }
                if (value is Map<*, *>) {
                    val json = JSONObject()
                    for ((key, item) in value) {
                        // Keys are cast to String; a map with any other key type throws
                        // ClassCastException, which the catch below turns into a null result for
                        // the whole map.
                        json.put(key as String?, wrapJson(item))
                    }
                    return json
                }
                // Boxed primitives and strings are valid JSON values as they are.
                if (value is Boolean || value is Byte || value is Char || value is Double ||
                    value is Float || value is Int || value is Long || value is Short
                ) {
                    return value
                }
                if (value is String) {
                    return value
                }
                // Other types from java.* packages, such as BigDecimal or Date, are stored as
                // their toString text.
                if (value.javaClass.getPackage().name.startsWith("java.")) {
                    return value.toString()
                }
            } catch (e: Exception) {
            }
            // Any other type, or any exception thrown during conversion, gives null.
            return null
        }

        @JvmStatic
        public fun resolveAttrOrDefault(context: Context, attr: Int, default: Int): Int {
            val value = TypedValue()
            // Passing true makes the theme follow attribute references down to the final value.
            context.theme.resolveAttribute(attr, value, true)
            // resourceId stays 0 when the attribute is missing or resolves to an inline value
            // rather than a resource, and default is returned then.
            return when (value.resourceId) {
                0 -> default
                else -> value.resourceId
            }
        }

        @JvmStatic
        fun getCameraManager(context: Context): CameraManager =
            context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

        /** 获取 EdgeEffect 的拉伸距离 */
        @JvmStatic
        public fun getEdgeEffectDistance(edgeEffect: EdgeEffect): Float =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Stretch distance exists only from API 31; older versions always report 0.
                edgeEffect.distance
            } else {
                0f
            }

        /** Builds the authority: user info, host and the port when it is not the protocol's default. */
        @JvmStatic
        fun getAuthority(url: URLBuilder): String = buildString {
            // User info is written only when a user is set, as "user@" or "user:password@"; a
            // password without a user is left out.
            val userInfo: String = buildString {
                val name = url.encodedUser
                val password = url.encodedPassword
                if (name != null) {
                    append(name)
                    if (password != null) append(':').append(password)
                    append("@")
                }
            }
            append(userInfo)
            append(url.host)
            val port = url.port
            // Port 0 counts as unset, and the protocol's default port is omitted, so https with
            // 443 writes no port while 8443 appends ":8443".
            if (port != 0 && port != url.protocol.defaultPort) append(":").append(port.toString())
        }

        @JvmStatic
        public fun getEncodedPath(url: URLBuilder): String {
            val list = url.encodedPathSegments
            // Reverses setEncodedPath: [] gives "", [""] gives "/", ["a"] gives "a", and ["", "a",
            // "b"] gives "/a/b".
            return when {
                list.isEmpty() -> ""
                list.size == 1 -> if (list.first().isEmpty()) "/" else list.first()
                else -> list.joinToString(separator = "/")
            }
        }

        @JvmStatic
        private fun findSpaceOrEnd(text: CharArrayBuilder, range: MutableRange): Int {
            // Returns the index of the first whitespace character at or after range.start, or
            // range.end when there is none; the range itself is not changed.
            var index = range.start
            val end = range.end
            if (index < end && !isWhitespaceOrSpace(text[index])) {
                index++
                while (index < end && !isWhitespaceOrSpace(text[index])) {
                    index++
                }
            }
            return index
        }

        @JvmStatic
        public fun parseUrl(value: String): Url = URLBuilder().apply { takeFrom(value) }.build()

        @JvmStatic
        fun appendUrlString(url: URLBuilder, builder: StringBuilder) {
            // Writes the full URL string into builder, starting with the protocol name.
            builder.append(url.protocol.name)
            // mailto, tel, data and about use the ":" form with no path, query or fragment, and
            // file uses "://" with host and path only; each of these branches returns early, and
            // every other protocol falls through with "://".
            val separator = when (url.protocol.name) {
                "mailto" -> {
                    val userInfo: String = buildString {
                        val name = url.encodedUser
                        val password = url.encodedPassword
                        if (name != null) {
                            append(name)
                            if (password != null) append(':').append(password)
                            append("@")
                        }
                    }
                    val host = url.host
                    builder.append(":")
                    builder.append(userInfo)
                    builder.append(host)
                    return
                }
                "tel" -> {
                    builder.append(":")
                    builder.append(url.host)
                    return
                }
                "data" -> {
                    builder.append(":")
                    builder.append(url.host)
                    return
                }
                "file" -> {
                    val host = url.host
                    val encodedPath = getEncodedPath(url)
                    builder.append("://")
                    builder.append(host)
                    if (encodedPath.isEmpty() || !equalsChar(encodedPath[0], '/', false)) builder.append('/')
                    builder.append(encodedPath)
                    return
                }
                "about" -> {
                    builder.append(":")
                    builder.append(url.host)
                    return
                }
                else -> "://"
            }

            builder.append(separator)
            builder.append(getAuthority(url))
            val encodedPath = getEncodedPath(url)
            val parametersList = url.encodedParameters
            val isTrailingQuery: Boolean = url.trailingQuery
            // A relative, non-blank path gets a leading slash so it cannot run into the host or
            // port.
            if (!encodedPath.isBlank() && !encodedPath.startsWith("/"))
                builder.append('/')
            builder.append(encodedPath)
            // "?" is written when there are parameters or when the URL keeps a bare trailing "?".
            if (parametersList.isEmpty().not() || isTrailingQuery) builder.append("?")

            val entriesList = parametersList
                .entries()
                .flatMap { (name, values) ->
                    val effectiveValues = when {
                        // A name without values is still written once, as a bare name; each value
                        // repeats the name, so a=[1, 2] and b=[] give "a=1&a=2&b".
                        values.isEmpty() -> listOf(null)
                        else -> values
                    }

                    effectiveValues.map { value -> name to value }
                }
                .map { (name, value) -> "$name${(value?.let { "=$it" }) ?: ""}" }
            entriesList.joinTo(builder, separator = "&")
            // The fragment and its '#' are written only when the fragment is not empty.
            if (url.encodedFragment.isNotEmpty())
                builder.append('#').append(url.encodedFragment)
        }

        @JvmStatic
        public fun readAmfString(source: Source): StringValue {
            // Marker byte 2 means a string with an unsigned 16-bit length, and 12 a long string
            // with a 32-bit length; any other marker throws IllegalArgumentException.
            val type = source.readByte()
            if (type != 2.toByte() && type != 12.toByte()) {
                throw IllegalArgumentException("Amf0String cannot read buffer because it's not STRING type")
            }
            val length = if (type == 2.toByte()) source.readUShort().toLong() else source.readInt().toLong()
            // kotlinx.io readString decodes exactly length bytes as UTF-8.
            return StringValue(source.readString(length))
        }

        @JvmStatic
        public suspend fun readBodyChannel(response: HttpResponse): ByteReadChannel =
            response.call.bodyNullable(typeInfo<ByteReadChannel>()) as ByteReadChannel

        @JvmStatic
        public suspend fun readBodyText(response: HttpResponse, fallbackCharset: Charset): String {
            // The charset from the response's Content-Type header wins; fallbackCharset is used
            // only when the header names none.
            val decoder = (response.charset() ?: fallbackCharset).newDecoder()
            val source = response.call.bodyNullable(typeInfo<Source>()) as Source
            return decoder.decode(source)
        }

        @JvmStatic
        public fun cancelConsumed(channel: ReceiveChannel<*>, cause: Throwable?) {
            // An existing CancellationException is passed on as is; any other cause, or a null
            // one, is wrapped in a new CancellationException with a fixed message.
            channel.cancel(
                cause as? CancellationException
                    ?: CancellationException("Channel was consumed, consumer had failed", cause)
            )
        }

        @JvmStatic
        public fun checkContentLength(contentLength: Long?, bodySize: Long, method: HttpMethod) {
            // The check is skipped when the length is unknown or negative and for HEAD requests,
            // since a HEAD response carries a Content-Length but no body.
            if (contentLength != null && contentLength >= 0L && method != HttpMethod.Head) {
                check(contentLength == bodySize) {
                    "Content-Length mismatch: expected $contentLength bytes, but received $bodySize bytes"
                }
            }
        }

        @JvmStatic
        public fun checkRadix(radix: Int) {
            // Accepts radixes 2 through 36; anything below 2 or above 36 throws
            // IllegalArgumentException.
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
            }
        }

        @JvmStatic
        public fun checkState(message: String?, condition: Boolean) {
            if (!condition) {
                // The message may be null, which gives an IllegalStateException with no message.
                throw IllegalStateException(message)
            }
        }

        @JvmStatic
        public fun createPlugin(
            name: String,
            createConfiguration: () -> Any,
            body: (Any?) -> Unit
        ): ClientPlugin<Any> = createClientPlugin(name, createConfiguration, body)

        @JvmStatic
        public fun describeThrowable(cause: Throwable): ArrayList<Any?> {
            // The result always holds three strings: the exception's description, its simple class
            // name, and its cause together with the full stack trace.
            return ArrayList<Any?>(3).apply {
                // 第一条信息是异常的描述（通常包含异常类型和消息）
                add(cause.toString())
                // 第二条信息是异常的类型（如 IllegalArgumentException）
                add(cause::class.java.simpleName)
                // Log.getStackTraceString renders the whole trace, including nested causes, as one
                // string.
                add(
                    "Cause: ${cause.cause}, " +
                        "Stacktrace: ${Log.getStackTraceString(cause)}"
                )
            }
        }

        @JvmStatic
        public fun equalsChar(char1: Char, char2: Char, ignoreCase: Boolean): Boolean {
            if (char1 == char2) {
                return true
            }
            // Without ignoreCase only an exact match counts.
            if (!ignoreCase) {
                return false
            }
            // Comparing the uppercase forms, and then their lowercase forms, also matches
            // characters whose uppercase forms differ but which share a lowercase form.
            val upper1 = char1.uppercaseChar()
            val upper2 = char2.uppercaseChar()
            return upper1 == upper2 || upper1.lowercaseChar() == upper2.lowercaseChar()
        }
    }
}
