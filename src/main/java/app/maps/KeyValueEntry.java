/*
 * Mutable map entry; equals and hashCode come from AbstractMap.SimpleEntry and compare key and
 * value.
 */
package app.maps;

import java.util.AbstractMap;

/** A map entry with a settable value. */
public final class KeyValueEntry extends AbstractMap.SimpleEntry<Object, Object> {
    public KeyValueEntry(Object key, Object value) {
        super(key, value);
    }
}
