package app.queue

/** CameraIoUtils.newPacketHandler's name for the video FourCC. */
typealias PacketQueue = format.FourCc
