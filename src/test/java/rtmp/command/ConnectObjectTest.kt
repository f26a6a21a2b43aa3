/*
 * Encodes one ConnectObject with AMF0 twice, once without and once with encodeDefaults, and
 * compares the keys of the resulting maps in order. This checks both which fields are written and
 * their sequence.
 */
package rtmp.command

import O0.StructureEncoder
import app.amf.DefaultAmfContext
import org.junit.Assert.assertEquals
import org.junit.Test
import serial.SerializerConfig
import spec.AmfVersion

/** The connect command object as ConnectObjectSerializer writes it through the AMF encoder. */
class ConnectObjectTest {
    private fun encode(encodeDefaults: Boolean, fourCcList: ArrayList<String>?): Map<*, *> {
        val connect = ConnectObject("live", "FMLE/3.0 (compatible; FMSc/1.0)", "rtmp://h/live", 239.0, null, 252.0, fourCcList, 0.0, 0.0, null, null, null)
        val context = DefaultAmfContext(AmfVersion.AMF0, SerializerConfig(encodeDefaults))
        // An encoded object comes back as a map whose key order is the order in which fields were
        // written.
        return StructureEncoder.encode(context, ConnectObject.Companion.serializer(), connect) as Map<*, *>
    }

    @Test
    fun requiredFieldsStayEvenWhenNullAndDefaultsOnlyWhenAsked() {
        val lean = encode(false, arrayListOf("hvc1", "av01"))
        // capabilities at 239.0 is absent here but present below, so a value equal to its default
        // is skipped, while the null audioCodecs stays.
        assertEquals(listOf("app", "tcUrl", "audioCodecs", "videoCodecs", "fourCcList", "pageUrl"), lean.keys.toList())
        assertEquals(listOf("hvc1", "av01"), lean["fourCcList"])
        assertEquals(null, lean["audioCodecs"])
        val full = encode(true, null)
        assertEquals(listOf("app", "flashVer", "tcUrl", "swfUrl", "fpad", "capabilities", "audioCodecs", "videoCodecs", "fourCcList",
            "videoFunction", "pageUrl", "objectEncoding", "audioTrackIdInfoMap", "videoTrackIdInfoMap", "capsEx"), full.keys.toList())
        assertEquals(false, full["fpad"])
        assertEquals(239.0, full["capabilities"])
    }
}
