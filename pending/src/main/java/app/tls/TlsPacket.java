package app.tls;

public final class TlsPacket {
    public final EndpointProbe type;
    public final TlsVersion version;
    public final T3.n_2 packet;

    /**
     * Defaults the version to TLS12 when the caller gives none.
     */
    public TlsPacket(EndpointProbe type, T3.n_2 packet) {
        this(type, TlsVersion.TLS12, packet);
    }

    public TlsPacket(EndpointProbe type, TlsVersion version, T3.n_2 packet) {
        z3.i_2.e(type, "type");
        z3.i_2.e(version, "version");
        z3.i_2.e(packet, "packet");
        this.type = type;
        this.version = version;
        this.packet = packet;
    }
}
