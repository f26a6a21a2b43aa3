package rtmp;

/** The companion (UTIL) of {@link VpColorTransfer}. */
public final class VpColorTransferCompanion {
}
