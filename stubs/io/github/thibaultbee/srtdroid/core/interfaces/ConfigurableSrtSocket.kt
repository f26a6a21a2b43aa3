// Stand-in for the srtdroid library's option interface (its JNI part can't load here).
package io.github.thibaultbee.srtdroid.core.interfaces

import io.github.thibaultbee.srtdroid.core.enums.SockOpt

interface ConfigurableSrtSocket {
    fun getSockFlag(opt: SockOpt): Any

    fun setSockFlag(opt: SockOpt, value: Any)
}
