/*
 * Holds the values of an HEVC decoder configuration record and works out its byte length once, in
 * the constructor, from the parameter-set units it is given. Each unit's length comes from
 * HevcNalUnit.getLength, which leaves out any start code. size therefore matches what
 * HevcNalUnit.write emits for each unit after the 23 header bytes.
 */
package hevc;

import bits.ChromaFormat;

import java.util.ArrayList;

/** The fields of an HEVCDecoderConfigurationRecord (ISO/IEC 14496-15), each NAL unit in its own array. */
public final class HevcDecoderConfig {
    /**
     * Always 1; this is not a constructor argument.
     */
    public final int configurationVersion = 1;
    public final byte profileSpace;
    public final boolean tierFlag;
    public final HevcProfile profile;
    public final int compatibilityFlags;
    public final long constraintFlags;
    public final byte levelIdc;
    public final ChromaFormat chromaFormat;
    public final byte bitDepthLuma;
    public final byte bitDepthChroma;
    public final byte numTemporalLayers;
    public final boolean temporalIdNested;
    /**
     * Always 3, meaning each NAL unit in the stream carries a 4-byte length prefix.
     */
    public final int lengthSizeMinusOne = 3;
    /**
     * A raw list; the constructor casts every element to HevcNalUnit, so any other element throws
     * ClassCastException there.
     */
    public final ArrayList nalUnits;
    /** 23 header bytes, then per unit 1 (type) + 2 (count) + 2 (length) + the unit. */
    public final int size;

    public HevcDecoderConfig(byte profileSpace, boolean tierFlag, HevcProfile profile, int compatibilityFlags,
            long constraintFlags, byte levelIdc, ChromaFormat chromaFormat, byte bitDepthLuma, byte bitDepthChroma,
            byte numTemporalLayers, boolean temporalIdNested, ArrayList nalUnits) {
        this.profileSpace = profileSpace;
        this.tierFlag = tierFlag;
        this.profile = profile;
        this.compatibilityFlags = compatibilityFlags;
        this.constraintFlags = constraintFlags;
        this.levelIdc = levelIdc;
        this.chromaFormat = chromaFormat;
        this.bitDepthLuma = bitDepthLuma;
        this.bitDepthChroma = bitDepthChroma;
        this.numTemporalLayers = numTemporalLayers;
        this.temporalIdNested = temporalIdNested;
        this.nalUnits = nalUnits;
        // Example: VPS 24, SPS 40 and PPS 8 bytes after start codes give 23 + 29 + 45 + 13 = 110.
        int total = 23;
        for (Object unit : nalUnits) {
            total += 5 + ((HevcNalUnit) unit).getLength();
        }
        // Computed once, so units later added to or changed in the list do not change size.
        this.size = total;
    }
}
