package app.codec

/** The life cycle of an [EncoderHandle]'s MediaCodec. */
enum class CodecState { IDLE, CONFIGURED, STARTED, STOPPED, RELEASED, ERROR }
