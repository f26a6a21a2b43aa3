/*
 * Comparator whose kind picks the rule. Kind 0 sorts Charsets by name, ascending. Any other kind
 * sorts ValuePairs by their Number second, descending.
 */
package app.httpplugins;

import java.nio.charset.Charset;
import java.util.Comparator;

import app.core.ValuePair;

/**
 * Orders the Accept-Charset entries: kind 0 charsets by name, kind 1 (charset, quality) pairs by
 * quality, highest first.
 */
public final class CharsetOrder implements Comparator<Object> {
    public final int kind;

    public CharsetOrder(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        if (kind == 0) {
            return ((Charset) a).name().compareTo(((Charset) b).name());
        }
        // b is compared before a to reverse the order: qualities 0.5 and 1.0 put 1.0 first.
        return Float.compare(((Number) ((ValuePair) b).second).floatValue(), ((Number) ((ValuePair) a).second).floatValue());
    }
}
