package media.flv.tag;

public final class OffsetTag extends TagConstants {
    public final static OffsetTag INSTANCE = new OffsetTag();

    static  {
        // Loads the mod-ex type together with this class.
        ModExType headerType = ModExType.TIMESTAMP_OFFSET_NANO;
    }
}
