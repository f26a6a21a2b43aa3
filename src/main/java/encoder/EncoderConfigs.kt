/*
 * Re-exports the encoding package's audio and video config types under this package.
 */
package encoder

/** The encoder configs, as the streamer set-up names them. */
typealias AudioEncoderConfig = encoding.AudioEncoderConfig
typealias VideoEncoderConfig = encoding.VideoEncoderConfig
