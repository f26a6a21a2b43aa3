/*
 * The aliases give the packet handler's enhanced-RTMP video types short local names without new
 * classes.
 */
package app.packet

/** The enhanced-RTMP video names CameraIoUtils.newPacketHandler uses, joined to the FLV muxer's classes. */
typealias PacketSource = video.FrameType
typealias PacketType = video.PacketType
typealias PacketFormat = media.codec.PacketData
typealias PacketHandler = media.codec.PacketBlock
