/*
 * Immutable holder for the three parts. Each is typed Object, so the tag writer casts them.
 * toString names each field with its value, as a data class would.
 */
package app.http2;

/**
 * What an enhanced-RTMP audio tag carries (media/flv/tag/ExtendedAudioTag): its packet type, the
 * codec whose FourCC it writes, and the raw body.
 */
public final class AudioPacketDescriptor {
    public final Object packetType;
    public final Object codec;
    public final Object body;

    public AudioPacketDescriptor(Object packetType, Object codec, Object body) {
        this.packetType = packetType;
        this.codec = codec;
        this.body = body;
    }

    @Override
    public String toString() {
        return "AudioPacketDescriptor(packetType=" + packetType + ", codec=" + codec + ", body=" + body + ")";
    }
}
