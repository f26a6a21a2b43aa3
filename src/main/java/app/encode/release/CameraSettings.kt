package app.encode.release

/** The pipeline's output, as its release steps name it. */
typealias CameraSettings = endpoint.StreamEndpoint
