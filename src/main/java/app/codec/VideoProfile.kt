package app.codec

/** The dynamic range of a codec profile, as CameraIoUtils.profileFor names it. */
typealias VideoProfile = dynamicrange.DynamicRange
