/*
 * Models the object-type specific parts of an AAC AudioSpecificConfig and counts the bits each
 * takes when written. Optional fields are nullable, and a null one adds no bits, so the size
 * follows which fields are present. The ELD size adds up the nested LD-SBR headers.
 */
package specific

import aac.AudioObjectType
import aac.ChannelConfiguration

// The object-type specific configs of an AudioSpecificConfig (ISO/IEC 14496-3); getSize() counts bits.
typealias SpecificConfig = media.aac.specific.SpecificConfig

/** GASpecificConfig. */
class GaSpecificConfig(
    val objectType: AudioObjectType,
    val channelConfiguration: ChannelConfiguration,
    val frameLengthFlag: Boolean,
    val dependsOnCoreCoder: Boolean,
    val extensionFlag: Boolean,
    val coreCoderDelay: Short?,
    val layerNumber: Byte?,
    val numOfSubFrame: Short?,
    val layerLength: Short?,
    val sectionDataResilience: Boolean?,
    val scalefactorDataResilience: Boolean?,
    val spectralDataResilience: Boolean?,
    val extensionFlag3: Boolean?,
) : SpecificConfig() {
    /**
     * Three bits cover the three flags. coreCoderDelay adds 14, layerNumber 3, numOfSubFrame with
     * layerLength 16, the three resilience flags 3, and extensionFlag3 1. For example, with only
     * coreCoderDelay set the size is 3 + 14 = 17.
     */
    override fun getSize(): Int = 3 + (if (coreCoderDelay != null) 14 else 0) + (if (layerNumber != null) 3 else 0) +
        (if (numOfSubFrame != null) 16 else 0) + (if (sectionDataResilience != null) 3 else 0) +
        (if (extensionFlag3 != null) 1 else 0)
}

/** ELDSpecificConfig (the extension entries skipped while reading are not kept: a 4-bit end mark). */
class EldSpecificConfig(
    val channelConfiguration: ChannelConfiguration,
    val frameLengthFlag: Boolean,
    val sectionDataResilience: Boolean,
    val scalefactorDataResilience: Boolean,
    val spectralDataResilience: Boolean,
    val ldSbrPresent: Boolean,
    val ldSbrSamplingRate: Boolean?,
    val ldSbrCrcFlag: Boolean?,
    val ldSbrHeader: LdSbrHeader?,
) : SpecificConfig() {
    /**
     * The size is 5 flag bits, plus 2 when ldSbrPresent (the sampling-rate and CRC flags), plus
     * the headers' bits, plus the 4-bit end mark. For example, without SBR it is 5 + 4 = 9.
     */
    override fun getSize(): Int = 5 + (if (ldSbrPresent) 2 else 0) + (ldSbrHeader?.getSize() ?: 0) + 4
}

/** ld_sbr_header: one sbr_header per channel element. */
class LdSbrHeader(val headers: List<SbrHeader>) {
    /**
     * An empty header list counts 0 bits.
     */
    fun getSize(): Int = headers.sumOf { it.getSize() }
}

/** sbr_header as ELD carries it. */
class SbrHeader(
    val ampResolution: Boolean,
    val startFrequency: Byte,
    val stopFrequency: Byte,
    val crossoverBand: Byte,
    val headerExtra1: Boolean,
    val headerExtra2: Boolean,
    val freqScale: Byte?,
    val alterScale: Boolean?,
    val noiseBands: Byte?,
    val limiterBands: Byte?,
    val limiterGains: Byte?,
    val interpolFreq: Boolean?,
    val smoothingMode: Boolean?,
) {
    /**
     * 16 fixed bits; headerExtra1 adds 5 and headerExtra2 adds 6, so with both set the size is 27.
     */
    fun getSize(): Int = 16 + (if (headerExtra1) 5 else 0) + (if (headerExtra2) 6 else 0)
}
