/*
 * Maps string keys to JsonElement values in insertion order and writes them as a tag byte 8, the
 * entry count as a 4-byte int, then each entry as a 2-byte key length, the key text and the value,
 * then a trailing 24-bit value 9. byteSize predicts exactly these bytes, so the two must change
 * together. Map operations delegate to the backing LinkedHashMap, and non-String keys or
 * non-JsonElement values get false or null without a lookup.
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class JsonObject extends JsonElement implements Map<String, JsonElement>, KMutableMap {
    /**
     * Stored as given, not copied; its insertion order decides the order in which entries are
     * written.
     */
    public final LinkedHashMap<String, JsonElement> elements;

    public JsonObject(LinkedHashMap<String, JsonElement> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        this.elements = elements;
    }

    /**
     * Starts with an empty insertion-ordered map of its own.
     */
    public JsonObject() {
        this(new LinkedHashMap<>());
    }

    @Override
    public int byteSize() {
        // 8 fixed bytes: 1 for the tag, 4 for the count and 3 for the trailing 24-bit value; each
        // key adds 2 for its length prefix. Example: one key "id" with a 5-byte value gives 8 + 4
        // + 5 = 17.
        int extraBytes = 8;
        for (String key : elements.keySet()) {
            extraBytes += key.length() + 2;
        }
        int i = 0;
        for (JsonElement element : elements.values()) {
            i += element.byteSize();
        }
        return extraBytes + i;
    }

    @Override
    public void writeTo(Sink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        sink.writeByte((byte) 8);
        // The entry count goes before the entries, so the number of key-value pairs that follow is
        // known up front, unlike in JsonMap's layout.
        sink.writeInt(elements.size());
        // each entry: key length, key, value
        for (Map.Entry<String, JsonElement> entry : elements.entrySet()) {
            sink.writeShort((short) entry.getKey().length());
            kotlinx.io.Utf8Kt.writeString(sink, entry.getKey(), 0, entry.getKey().length());
            entry.getValue().writeTo(sink);
        }
        // Follows the last entry even for an empty object, which therefore writes exactly 8 bytes.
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
        // Equality and hashing come from the backing map, so any Map with the same entries
        // compares equal.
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
    public Set<String> keySet() {
        return elements.keySet();
    }

    @Override
    public boolean isEmpty() {
        return elements.isEmpty();
    }

    @Override
    public void putAll(Map<? extends String, ? extends JsonElement> from) {
        Intrinsics.checkNotNullParameter(from, "from");
        elements.putAll(from);
    }

    @Override
    public JsonElement put(String key, JsonElement value) {
        // Null keys and values are rejected here before the map is changed.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        return elements.put(key, value);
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
        return CollectionsKt.joinToString(elements.entrySet(), ", ", "{", "}", -1, "...", new PluginBlock(16));
    }
}
