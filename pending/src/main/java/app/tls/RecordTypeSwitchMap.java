package app.tls;

public abstract class RecordTypeSwitchMap {
    public static final int[] $SwitchMap$app$tls$EndpointProbe;

    static {
        int[] ordinals = new int[EndpointProbe.values().length];
        try {
            ChangeCipherSpecProbe changeCipherSpec = EndpointProbe.CHANGE_CIPHER_SPEC;
            // Index 3 stands for CHANGE_CIPHER_SPEC's ordinal; reordering EndpointProbe requires
            // updating it.
            ordinals[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$tls$EndpointProbe = ordinals;
    }
}
