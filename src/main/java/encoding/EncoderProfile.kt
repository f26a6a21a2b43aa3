package encoding

import dynamicrange.DynamicRange

/**
 * A codec profile and level with the colour standard the encoder is told (0 = not set, 6 =
 * MediaFormat.COLOR_STANDARD_BT2020 for HDR), the profile's [dynamicRange] and [flag] (1 = SDR).
 */
data class EncoderProfile(
    val profile: Int,
    val level: Int,
    val colorStandard: Int,
    val dynamicRange: DynamicRange,
    val flag: Int,
)
