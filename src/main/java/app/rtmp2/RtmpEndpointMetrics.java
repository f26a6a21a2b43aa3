/*
 * Immutable snapshot of an RTMP endpoint's counters, with value-based equality. It holds uptime,
 * written and dropped packets and bytes, and an opaque raw metrics object.
 */
package app.rtmp2;

import hash.HashUtil;
import metrics.Metrics;


public final class RtmpEndpointMetrics implements Metrics {
    public final long bytesWritten;
    public final long bytesWriteDropped;
    public final long packetsWritten;
    public final long packetsWriteDropped;
    public final Object rawMetrics;
    public final long uptime;

    public RtmpEndpointMetrics(long uptime, long packetsWritten, long packetsWriteDropped, long bytesWritten, long bytesWriteDropped, Object rawMetrics) {
        this.uptime = uptime;
        this.packetsWritten = packetsWritten;
        this.packetsWriteDropped = packetsWriteDropped;
        this.bytesWritten = bytesWritten;
        this.bytesWriteDropped = bytesWriteDropped;
        this.rawMetrics = rawMetrics;
    }

    /**
     * Compares every field, and rawMetrics through its own equals, so a null rawMetrics throws
     * NullPointerException once all the longs match.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RtmpEndpointMetrics)) {
            return false;
        }
        RtmpEndpointMetrics rtmpEndpointMetrics = (RtmpEndpointMetrics) obj;
        int i = H3.a_2.h;
        return this.uptime == rtmpEndpointMetrics.uptime && this.packetsWritten == rtmpEndpointMetrics.packetsWritten && this.packetsWriteDropped == rtmpEndpointMetrics.packetsWriteDropped && this.bytesWritten == rtmpEndpointMetrics.bytesWritten && this.bytesWriteDropped == rtmpEndpointMetrics.bytesWriteDropped && this.rawMetrics.equals(rtmpEndpointMetrics.rawMetrics);
    }

    @Override
    public final int hashCode() {
        int i = H3.a_2.h;
        // Folds uptime, the written and dropped packet counts, a 0 in the lost-packets slot and
        // both byte counts through HashUtil.combine with 31. rawMetrics' hash is then added rather
        // than folded in.
        return this.rawMetrics.hashCode() + HashUtil.combine(this.bytesWriteDropped, HashUtil.combine(this.bytesWritten, HashUtil.combine(0L, HashUtil.combine(this.packetsWriteDropped, HashUtil.combine(this.packetsWritten, Long.hashCode(this.uptime) * 31, 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // packetsWriteLost is always printed as 0, matching the 0 folded into hashCode. Uptime is
        // formatted through H3.a_2.f rather than printed raw.
        return "RtmpEndpointMetrics(uptime=" + H3.a_2.f(this.uptime) + ", packetsWritten=" + this.packetsWritten + ", packetsWriteDropped=" + this.packetsWriteDropped + ", packetsWriteLost=0, bytesWritten=" + this.bytesWritten + ", bytesWriteDropped=" + this.bytesWriteDropped + ", rawMetrics=" + this.rawMetrics + ")";
    }
}
