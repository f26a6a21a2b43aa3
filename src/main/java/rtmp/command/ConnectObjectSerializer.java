/*
 * Writes a ConnectObject as a 15-element structure through StructureEncoder. The static descriptor
 * fixes element names and indexes, and childSerializers lists one serializer per index in the same
 * order. serialize writes elements 0 to 14 in order between beginStructure and endStructure.
 * Optional elements that hold their default, or null, are left out unless the encoder context's
 * encodeDefaults flag is set; the rest are written every time.
 */
package rtmp.command;

import Z3.SerialDescriptor;
import kotlinx.serialization.KSerializer;
import S2.PermissionStatusHelper;
import b4.BooleanSerializer;
import b4.DoubleSerializer;
import b4.GeneratedSerializer;
import b4.PluginGeneratedSerialDescriptor;
import b4.StringSerializer;
import J0.EncodeContext;
import O0.StructureEncoder;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class ConnectObjectSerializer implements GeneratedSerializer {
    /**
     * Built once in the static block; serialize passes it to every element write so that indexes
     * resolve against it.
     */
    private static final SerialDescriptor descriptor;

    public static final ConnectObjectSerializer INSTANCE = new ConnectObjectSerializer();

    static {
        // The element count of 15 must match the addElement calls below and the length of the
        // childSerializers array.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("io.github.komedia.komuxer.rtmp.messages.command.ConnectObject", INSTANCE, 15);

        // Elements flagged true are exactly those that serialize may skip when encodeDefaults is
        // off; those flagged false are always written.
        serialDescriptor.addElement("app", false);
        serialDescriptor.addElement("flashVer", true);
        serialDescriptor.addElement("tcUrl", false);
        serialDescriptor.addElement("swfUrl", true);
        serialDescriptor.addElement("fpad", true);
        serialDescriptor.addElement("capabilities", true);
        serialDescriptor.addElement("audioCodecs", false);
        serialDescriptor.addElement("videoCodecs", false);
        serialDescriptor.addElement("fourCcList", false);
        serialDescriptor.addElement("videoFunction", true);
        serialDescriptor.addElement("pageUrl", false);
        serialDescriptor.addElement("objectEncoding", true);
        serialDescriptor.addElement("audioTrackIdInfoMap", true);
        serialDescriptor.addElement("videoTrackIdInfoMap", true);
        serialDescriptor.addElement("capsEx", true);
        descriptor = serialDescriptor;
    }
    @Override
    public final KSerializer[] childSerializers() {
        // Array position equals element index; elements 8, 12 and 13 take their serializers from
        // ConnectObject.fieldSerializers at the same index.
        Lazy[] lazyArray = ConnectObject.fieldSerializers;

        StringSerializer stringSerializer = StringSerializer.INSTANCE;

        DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;

        KSerializer nullable = PermissionStatusHelper.nullable(stringSerializer);

        KSerializer nullable2 = PermissionStatusHelper.nullable(doubleSerializer);

        KSerializer nullable3 = PermissionStatusHelper.nullable(doubleSerializer);

        KSerializer nullable4 = PermissionStatusHelper.nullable((KSerializer) lazyArray[8].getValue());

        KSerializer nullable5 = PermissionStatusHelper.nullable(stringSerializer);

        KSerializer nullable6 = PermissionStatusHelper.nullable((KSerializer) lazyArray[12].getValue());

        KSerializer nullable7 = PermissionStatusHelper.nullable((KSerializer) lazyArray[13].getValue());

        return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, nullable, BooleanSerializer.INSTANCE, doubleSerializer, nullable2, nullable3, nullable4, doubleSerializer, nullable5, doubleSerializer, nullable6, nullable7, PermissionStatusHelper.nullable(doubleSerializer)};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(StructureEncoder encoder, Object obj) {
        ConnectObject connectObject = (ConnectObject) obj;
        Intrinsics.checkNotNullParameter(connectObject, "value");
        SerialDescriptor serialDescriptor = descriptor;
        // Every element write goes through the encoder returned here, whose context supplies the
        // configuration checked below.
        StructureEncoder beginStructure = encoder.beginStructure(serialDescriptor);
        beginStructure.encodeStringElement(serialDescriptor, 0, connectObject.app);

        EncodeContext context = beginStructure.context;
        boolean z = true;
        // flashVer is left out only when encodeDefaults is off and the value equals the default
        // client string.
        boolean z2 = context.configuration.encodeDefaults;
        ConnectObject connectObject2 = connectObject;
        String str = connectObject2.flashVer;
        if (!z2) {
            if (str.equals("FMLE/3.0 (compatible; FMSc/1.0)")) {
                z = false;
            }
        }

        if (z)
            beginStructure.encodeStringElement(serialDescriptor, 1, str);

        beginStructure.encodeStringElement(serialDescriptor, 2, connectObject2.tcUrl);

        // swfUrl and fpad have no backing field; with encodeDefaults on, they are written as null
        // and false.
        if (context.configuration.encodeDefaults)
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, null);

        if (context.configuration.encodeDefaults) {
            // fpad goes through the tagged-value path, using the tag for element 4, instead of an
            // element method.
            beginStructure.encodeTaggedValue(beginStructure.getTag(serialDescriptor, 4), Boolean.FALSE);
        }

        z = context.configuration.encodeDefaults;
        ConnectObject connectObject3 = connectObject;
        double d = connectObject3.capabilities;
        // Example: with encodeDefaults off, capabilities of 239 leaves z false and is skipped,
        // while 15 sets z to true and is written.
        if (!z) {
            if (Double.compare(d, 239) != 0)
                z = true;
        }

        if (z)
            beginStructure.encodeDoubleElement(serialDescriptor, 5, d);

        DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;

        // Elements 6 to 8 are written unconditionally, null values included.
        beginStructure.encodeNullableSerializableElement(serialDescriptor, 6, doubleSerializer, connectObject3.audioCodecs);
        beginStructure.encodeNullableSerializableElement(serialDescriptor, 7, doubleSerializer, connectObject3.videoCodecs);
        beginStructure.encodeNullableSerializableElement(serialDescriptor, 8, (KSerializer) ConnectObject.fieldSerializers[8].getValue(), connectObject3.fourCcList);

        boolean z3 = context.configuration.encodeDefaults;
        ConnectObject connectObject4 = connectObject;
        double d2 = connectObject4.videoFunction;
        // videoFunction is written when encodeDefaults is on or the value is nonzero.
        if (z3 || Double.compare(d2, 0) != 0)
            beginStructure.encodeDoubleElement(serialDescriptor, 9, d2);

        // pageUrl has no field and is always written as null.
        beginStructure.encodeNullableSerializableElement(serialDescriptor, 10, StringSerializer.INSTANCE, null);

        z = context.configuration.encodeDefaults;
        double d3 = connectObject4.objectEncoding;
        // objectEncoding follows the same rule: 0 is skipped unless encodeDefaults is on, while
        // 3.0 would always be written.
        if (!z) {
            // default object encoding is AMF0
            spec.AmfVersion defaultEncoding = spec.AmfVersion.AMF0;
            if (Double.compare(d3, 0) != 0)
                beginStructure.encodeDoubleElement(serialDescriptor, 11, d3);
        } else
            beginStructure.encodeDoubleElement(serialDescriptor, 11, d3);

        z = context.configuration.encodeDefaults;
        LinkedHashMap linkedHashMap = connectObject4.audioTrackIdInfoMap;
        // The two track maps and capsEx are left out when null unless encodeDefaults is on.
        if (z || linkedHashMap != (Object) null)
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 12, (KSerializer) ConnectObject.fieldSerializers[12].getValue(), linkedHashMap);

        z = context.configuration.encodeDefaults;
        LinkedHashMap linkedHashMap2 = connectObject4.videoTrackIdInfoMap;
        if (z || linkedHashMap2 != (Object) null)
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 13, (KSerializer) ConnectObject.fieldSerializers[13].getValue(), linkedHashMap2);

        z = context.configuration.encodeDefaults;
        Double d4 = connectObject4.capsEx;
        if (z || d4 != (Object) null)
            beginStructure.encodeNullableSerializableElement(serialDescriptor, 14, DoubleSerializer.INSTANCE, d4);

        // Closes the structure opened by beginStructure; every element write above must happen
        // before it.
        beginStructure.endStructure(serialDescriptor);
    }
}
