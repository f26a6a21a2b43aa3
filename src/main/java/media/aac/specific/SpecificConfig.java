package media.aac.specific;

import media.bits.BitWritable;

/** The object-type specific part of an AudioSpecificConfig (GASpecificConfig, ELDSpecificConfig, ...). */
public abstract class SpecificConfig extends BitWritable {
}
