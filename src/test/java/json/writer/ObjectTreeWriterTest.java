package json.writer;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import app.amf.Amf0;
import app.encode.DoubleValue;
import app.encode.StringValue;
import app.json.JsonObject;
import app.json.config.JsonConfig;
import kotlinx.io.Buffer;
import org.junit.Test;

public class ObjectTreeWriterTest {
    /** AMF ECMA arrays: alternating key and value elements become one map, which the RTMP AMF0 encoder writes. */
    @Test
    public void keyValueElementsBecomeAnEcmaArray() {
        ObjectTreeWriter writer = new ObjectTreeWriter(new JsonConfig(true), null, 0);
        writer.writeElement("0", new StringValue("width"));
        writer.writeElement("1", new DoubleValue(1280.0));
        JsonObject map = (JsonObject) writer.createWriter();
        assertEquals(1, map.size());

        Buffer encoded = Amf0.encode(map);
        assertEquals(8, encoded.get(0L));
        List<Object> decoded = Amf0.decodeAll(encoded);
        assertEquals(Collections.singletonList(Collections.singletonMap("width", 1280.0)), decoded);
    }
}
