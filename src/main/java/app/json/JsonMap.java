/*
 * Maps string keys to JsonElement values in insertion order and writes them to a Sink as a tag
 * byte 3, then each entry as a 2-byte key length, the key text and the value, then a trailing
 * 24-bit value 9. Unlike JsonObject, no entry count is written. byteSize mirrors this layout and
 * must change with writeTo. Map operations delegate to the backing LinkedHashMap, and lookups with
 * a non-String key return false or null without touching it.
 */
package app.json;

import element.JsonElement;

import kotlin.NotImplementedError;

import kotlinx.io.Sink;

import app.camera3.CameraIoUtils;

import app.http.PluginBlock;

import kotlin.jvm.internal.markers.KMutableMap;

import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class JsonMap extends JsonElement implements Map<String, JsonElement>, KMutableMap {
    /**
     * The caller's map is kept as given, not copied, and its insertion order fixes the order in
     * which entries are written.
     */
    public final LinkedHashMap<String, JsonElement> elements;

    public JsonMap(LinkedHashMap<String, JsonElement> map) {
        Intrinsics.checkNotNullParameter(map, "elements");
        this.elements = map;
    }

    @Override
    public int byteSize() {
        // Starts at 4: one tag byte plus the three bytes of the trailing 24-bit value. Each key
        // adds its length plus 2 for the short length prefix. Example: one key "ab" whose value is
        // 2 bytes gives 4 + 4 + 2 = 10.
        int i = 4;
        Iterator it = elements.keySet().iterator();
        while (it.hasNext()) {
            i = ((String) it.next()).length() + 2 + i;
        }
        Iterator it2 = elements.values().iterator();
        while (it2.hasNext()) {
            i += ((JsonElement) it2.next()).byteSize();
        }
        return i;
    }

    @Override
    public void writeTo(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        sink.writeByte((byte) 3);
        // each entry: key length, key, value; no size header
        for (Map.Entry entry : elements.entrySet()) {
            // The prefix and writeString both use the key's char length, so the whole key string
            // is passed to the sink.
            sink.writeShort((short) ((String) entry.getKey()).length());
            kotlinx.io.Utf8Kt.writeString(sink, (String) entry.getKey(), 0, ((String) entry.getKey()).length());
            ((JsonElement) entry.getValue()).writeTo(sink);
        }
        // Written after the entries even when the map is empty, so an empty map takes exactly 4
        // bytes.
        CameraIoUtils.writeUInt24(sink, 9);
    }

    @Override
    public int count() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public void clear() {
        elements.clear();
    }

    @Override
    public boolean containsKey(Object obj) {
        if (!(obj instanceof String)) {
            return false;
        }
        return elements.containsKey(obj);
    }

    @Override
    public boolean containsValue(Object obj) {
        if (!(obj instanceof JsonElement)) {
            return false;
        }
        return elements.containsValue(obj);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashing come from the backing map, so any Map with the same entries is
        // equal to this one.
        return elements.equals(obj);
    }

    @Override
    public JsonElement get(Object obj) {
        if (!(obj instanceof String)) {
            return null;
        }
        return elements.get(obj);
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return elements.isEmpty();
    }

    @Override
    public JsonElement put(String key, JsonElement value) {
        // Null keys and values are rejected by these checks before the map is changed.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        return elements.put(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends JsonElement> from) {
        Intrinsics.checkNotNullParameter(from, "from");
        elements.putAll(from);
    }

    @Override
    public JsonElement remove(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return elements.remove(key);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void writeEntries(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public Set<String> keySet() {
        return elements.keySet();
    }

    @Override
    public Collection<JsonElement> values() {
        return elements.values();
    }

    @Override
    public Set<Map.Entry<String, JsonElement>> entrySet() {
        return elements.entrySet();
    }

    @Override
    public String toString() {
        // Entries are joined without truncation, and the transform passed as the last argument
        // formats each entry.
        return CollectionsKt.joinToString(elements.entrySet(), ", ", "{", "}", -1, "...", new PluginBlock(17));
    }
}
