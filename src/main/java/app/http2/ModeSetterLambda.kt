package app.http2

import media.flv.audio.AudioCodec
import media.flv.tag.AudioPacketType
import media.flv.tag.RawAudioTagBody

/** One enhanced-RTMP audio packet: its packet type, codec and body (an ExtendedAudioTag's descriptor). */
class ModeSetterLambda(@JvmField val packetType: AudioPacketType, @JvmField val codec: AudioCodec, @JvmField val body: RawAudioTagBody) {
    override fun toString(): String = "SingleAudioPacketDescriptor(packetType=$packetType, codec=$codec, body=$body)"
}
