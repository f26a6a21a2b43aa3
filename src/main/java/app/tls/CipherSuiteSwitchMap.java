/*
 * Maps TLSExtensionType ordinals to case numbers: the SIGNATURE_ALGORITHMS slot gets 1 and every
 * other slot stays 0.
 */
package app.tls;

import io.ktor.network.tls.extensions.TLSExtensionType;

public abstract class CipherSuiteSwitchMap {
    public static final int[] $SwitchMap$algorithms$AlgorithmOption;

    static {
        int[] ordinals = new int[TLSExtensionType.values().length];
        try {
            TLSExtensionType matched = TLSExtensionType.SIGNATURE_ALGORITHMS;
            // SIGNATURE_ALGORITHMS is ordinal 8.
            ordinals[8] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$algorithms$AlgorithmOption = ordinals;
    }
}
