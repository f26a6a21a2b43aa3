package media.codec

import app.media.config.DecoderConfig
import format.FourCc

/** A codec whose frames go out as they are (CODED_FRAMES): VP9, AV1. */
class BasicConfig(format: FourCc) : DecoderConfig(format)

/** A codec of NAL units, sent length-prefixed without composition time (CODED_FRAMES_X): HEVC. */
class ExtendedConfig(format: FourCc) : DecoderConfig(format)
