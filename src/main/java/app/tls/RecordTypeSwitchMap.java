/*
 * Maps TLSRecordType ordinals to case numbers: ChangeCipherSpec gets 1 at its runtime ordinal, and
 * every other slot stays 0.
 */
package app.tls;

import io.ktor.network.tls.TLSRecordType;

public abstract class RecordTypeSwitchMap {
    public static final int[] $SwitchMap$app$tls$EndpointProbe;

    static {
        int[] ordinals = new int[TLSRecordType.values().length];
        try {
            TLSRecordType changeCipherSpec = TLSRecordType.ChangeCipherSpec;
            ordinals[changeCipherSpec.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$tls$EndpointProbe = ordinals;
    }
}
