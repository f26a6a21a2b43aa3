/*
 * Builds a JSON object from a stream of elements that alternate between keys and values, as when a
 * map is encoded. Each key must be a string value and is held in tag until the next element
 * arrives. The pair then goes into the LinkedHashMap kept in the inherited map field, and
 * createWriter wraps that map in a JsonObject. For example the elements "a", 1, "b", 2 give {a=1,
 * b=2}.
 */
package json.writer;

import app.encode.StringValue;
import app.json.JsonObject;
import app.json.config.JsonConfig;
import element.JsonElement;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class ObjectTreeWriter extends TreeWriter
{
    public String tag;
    /**
     * When true the next element is taken as a key; when false it is stored as the value for tag.
     */
    public boolean awaitingValue;

    @Override
    public final JsonElement createWriter()
    {
        return new JsonObject((LinkedHashMap) this.map);
    }

    // Map entries arrive as alternating key and value elements.
    @Override
    public final void writeElement(String key, JsonElement element)
    {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(element, "element");
        if (this.awaitingValue)
        {
            // Keys that are not strings, such as numbers, are rejected rather than converted to
            // text.
            if (!(element instanceof StringValue))
            {
                throw new UnsupportedOperationException("ECMA Map key must be a string");
            }

            this.tag = ((StringValue) element).value;
            this.awaitingValue = false;
        }
        else
        {
            Map map = (LinkedHashMap) this.map;
            String value = this.tag;
            // tag holds the key written just before this value: awaitingValue starts true, so the
            // first element is always taken as a key.
            if (value == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("tag");
                throw null;
            }

            // A repeated key replaces the earlier value and keeps its original position in the
            // LinkedHashMap.
            map.put(value, element);
            this.awaitingValue = true;
        }
    }

    public ObjectTreeWriter(JsonConfig config, y3.l_2 listener, int depth)
    {
        super(config, listener, depth);
        this.awaitingValue = true;
    }
}
