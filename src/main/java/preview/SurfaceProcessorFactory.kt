/*
 * Each create returns a new processor whose release does nothing, so callers may release it at any
 * time.
 */
package preview

/**
 * Makes the video input's surface processor. There is no GL stage: the camera draws straight into
 * the encoder's input surface, so the processor only has a life cycle.
 */
class SurfaceProcessorFactory {
    fun create() = SurfaceProcessor()
}

class SurfaceProcessor {
    fun release() {}
}
