/*
 * Levels rise from NONE to DEBUG in declaration order; getLogLevel answers per name.
 */
package c4

/** How much the RTMP library logs. */
enum class LogLevel { NONE, ERROR, WARN, INFO, DEBUG }

/** The RTMP library's logger. */
interface Logger {
    fun logInfo(message: String, error: Throwable?)

    fun getLogLevel(name: String): LogLevel

    fun logDebug(message: String)

    fun logError(tag: String, message: String, error: Throwable?)

    fun logWarn(message: String)
}
