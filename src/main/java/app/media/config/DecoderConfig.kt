package app.media.config

import format.FourCc

/** What an enhanced-RTMP video packetizer needs of its codec: the FourCC its tags carry. */
abstract class DecoderConfig(@JvmField val format: FourCc)
