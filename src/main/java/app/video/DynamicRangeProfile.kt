package app.video

/** The camera's dynamic range, as its controller names it. */
typealias DynamicRangeProfile = dynamicrange.DynamicRange
