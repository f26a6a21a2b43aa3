/*
 * Builds packetizer error texts by plain concatenation, so the message must carry its own trailing
 * separator.
 */
package packet;

/** Error texts of the packetizers. */
public final class PacketMessages {
    private PacketMessages() {
    }

    /** The message followed by the value, e.g. "Unknown profile: 3". */
    public static String format(String message, int value) {
        return message + value;
    }
}
