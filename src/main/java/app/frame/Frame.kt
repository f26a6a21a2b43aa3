package app.frame

/** An RTMP message as the message socket (net.oblenex.FrameSocket) writes and reads it. */
typealias Frame = d1.EncodedPacket
