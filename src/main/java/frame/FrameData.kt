package frame

import app.video.DynamicRangeProfile

/** The capture parameters of a camera source: frame rate and dynamic range (CameraSource.resolve). */
class FrameData(val fps: Int, val dynamicRange: DynamicRangeProfile?)
