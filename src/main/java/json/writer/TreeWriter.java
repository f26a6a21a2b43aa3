/*
 * Serves as the base for writers that gather keyed elements and then build one container from
 * them. Subclasses decide how elements are stored and what createWriter returns.
 */
package json.writer;

import app.json.config.JsonConfig;
import element.JsonElement;

import java.util.LinkedHashMap;

/**
 * Builds one AMF container from the elements written into it: each element goes to writeElement
 * under its key, and createWriter makes the container from the collected map.
 */
public abstract class TreeWriter {
    /**
     * Keeps insertion order: keys stay in the order they were first added, and reusing a key
     * replaces its value in place.
     */
    protected final LinkedHashMap<String, JsonElement> map = new LinkedHashMap<>();

    protected TreeWriter(JsonConfig config, y3.l_2 nodeConsumer, int depth) {
    }

    public abstract JsonElement createWriter();

    public abstract void writeElement(String key, JsonElement element);
}
