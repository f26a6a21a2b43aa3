/*
 * Holds one DispatchHandler built in the static initializer, which first forces its subclass
 * OffsetTag to load.
 */
package media.flv.tag;

import app.preview.DispatchHandler;

public abstract class TagConstants {
    public static final DispatchHandler audioHeader;

    static {
        l3.a_2.x(OffsetTag.INSTANCE);
        AudioPacketType packetType = AudioPacketType.SEQUENCE_START;
        audioHeader = new DispatchHandler(25);
    }
}
