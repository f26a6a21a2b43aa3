package app.tls;

import algorithms.AlgorithmOption;
import constants.MatchedAlgorithmOption;

public abstract class CipherSuiteSwitchMap {
    public static final int[] $SwitchMap$algorithms$AlgorithmOption;

    static {
        int[] ordinals = new int[AlgorithmOption.values().length];
        try {
            MatchedAlgorithmOption matched = AlgorithmOption.MATCHED_OPTION;
            // Index 8 is hard-coded as MATCHED_OPTION's ordinal; reordering AlgorithmOption
            // requires updating it.
            ordinals[8] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$algorithms$AlgorithmOption = ordinals;
    }
}
