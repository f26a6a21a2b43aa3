/*
 * Gives audio and video raw frames separate names, but both stand for one type, so the compiler
 * does not tell them apart.
 */
package frame

/** The raw audio and video frames the streamer engine pushes to its output. */
typealias AudioFrame = app.media2.MutableRawFrame
typealias VideoFrame = app.media2.MutableRawFrame
