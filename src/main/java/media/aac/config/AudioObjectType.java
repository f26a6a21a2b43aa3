/*
 * Maps AAC audio object types to their numeric values. Reserved numbers are skipped, so ordinal
 * and value part ways after HVXC.
 */
package media.aac.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * audioObjectType of an AudioSpecificConfig (ISO/IEC 14496-3), in value order without the reserved 10, 11,
 * 18 and the escape 31: the code matches on ordinals, so the order is fixed.
 */
public enum AudioObjectType {
    NULL(0),
    AAC_MAIN(1),
    AAC_LC(2),
    AAC_SSR(3),
    AAC_LTP(4),
    SBR(5),
    AAC_SCALABLE(6),
    TWINVQ(7),
    CELP(8),
    HVXC(9),
    /**
     * First gap: TTSI has ordinal 10 but value 12, so from here on an ordinal lookup and a value
     * lookup give different constants.
     */
    TTSI(12),
    MAIN_SYNTHETIC(13),
    WAVETABLE_SYNTHESIS(14),
    GENERAL_MIDI(15),
    ALGORITHMIC_SYNTHESIS(16),
    ER_AAC_LC(17),
    /**
     * Another gap: ER_AAC_LTP has ordinal 16 and value 19.
     */
    ER_AAC_LTP(19),
    ER_AAC_SCALABLE(20),
    ER_TWINVQ(21),
    ER_BSAC(22),
    ER_AAC_LD(23),
    ER_CELP(24),
    ER_HVXC(25),
    ER_HILN(26),
    ER_PARAMETRIC(27),
    SSC(28),
    PS(29),
    MPEG_SURROUND(30),
    /**
     * 31 has no constant, so LAYER_1 has value 32 at ordinal 28.
     */
    LAYER_1(32),
    LAYER_2(33),
    LAYER_3(34),
    DST(35),
    ALS(36),
    SLS(37),
    SLS_NON_CORE(38),
    ER_AAC_ELD(39),
    SMR_SIMPLE(40),
    SMR_MAIN(41),
    USAC_NO_SBR(42),
    SAOC(43),
    LD_MPEG_SURROUND(44),
    USAC(45);

    /**
     * Built once from values() and keeps declaration order.
     */
    public static final EnumEntries<AudioObjectType> entries = EnumEntriesKt.enumEntries(values());

    public final int value;

    AudioObjectType(int value) {
        this.value = value;
    }
}
