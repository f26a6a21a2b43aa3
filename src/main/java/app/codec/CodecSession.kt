package app.codec

/** The encoder as app/codec's extension functions name it. */
typealias CodecSession = EncoderHandle
