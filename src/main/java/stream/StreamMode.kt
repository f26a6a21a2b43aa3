/*
 * Aliases that let callers refer to the audio input mode and the dispatcher provider by other
 * names.
 */
package stream

/** The streamer's audio input mode and dispatchers, as its opener names them. */
typealias StreamMode = pipeline.AudioInputMode
typealias DeviceConfig = pipeline.DispatcherProvider
