/*
 * Immutable TLS record made of a record type, a protocol version and a Source holding the payload.
 * The two-argument constructor fills in TLSVersion.TLS12 and then goes through the three-argument
 * one, so both forms get the same argument checks.
 */
package app.tls;

import io.ktor.network.tls.TLSRecordType;
import io.ktor.network.tls.TLSVersion;

import kotlinx.io.Source;

public final class TlsPacket {
    public final TLSRecordType type;
    public final TLSVersion version;
    public final Source packet;

    public TlsPacket(TLSRecordType type, Source packet) {
        this(type, TLSVersion.TLS12, packet);
    }

    public TlsPacket(TLSRecordType type, TLSVersion version, Source packet) {
        z3.i_2.e(type, "type");
        z3.i_2.e(version, "version");
        z3.i_2.e(packet, "packet");
        this.type = type;
        this.version = version;
        this.packet = packet;
    }
}
