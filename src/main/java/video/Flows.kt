/*
 * Aliases naming the streamer's status flow and its audio input.
 */
package video

/** What the streamer's status and audio providers return. */
typealias StatusFlow = kotlinx.coroutines.flow.StateFlow<Boolean>
typealias AudioFlow = app.audio.AudioInput
