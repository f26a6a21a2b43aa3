// Stand-in for the srtdroid library's error accessor (its JNI part can't load here): libsrt's
// thread-local last error, through JNA.
package io.github.thibaultbee.srtdroid.core.models

import io.github.thibaultbee.srtdroid.core.LibSrt
import io.github.thibaultbee.srtdroid.core.enums.ErrorType

object SrtError {
    val lastError: ErrorType
        get() = ErrorType.of(LibSrt.lib.srt_getlasterror(null))

    val lastErrorMessage: String
        get() = LibSrt.lib.srt_getlasterror_str()
}
