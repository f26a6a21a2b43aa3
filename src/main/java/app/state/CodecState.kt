package app.state

/** A codec state named by its [name] (CameraIoUtils.wrapString). */
class CodecState(name: String)
