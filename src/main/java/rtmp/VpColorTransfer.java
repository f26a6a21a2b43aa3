/*
 * Transfer codes for the record; SMPTE_ST2084 (16, PQ) and ARIB_STD_B67 (18, HLG) are the HDR
 * curves.
 */
package rtmp;


/** transferCharacteristics of the VP codec configuration record (ISO/IEC 23091-2 codes). */
public enum VpColorTransfer {
    SMPTE_170M(6),
    LINEAR(8),
    SMPTE_ST2084(16),
    ARIB_STD_B67(18);

    public static final VpColorTransferCompanion UTIL = new VpColorTransferCompanion();

    public final int code;

    VpColorTransfer(int code) {
        this.code = code;
    }
}
