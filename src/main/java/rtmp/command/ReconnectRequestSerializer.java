/*
 * Writes a ReconnectRequest as a four-element structure: description and tcUrl from the object,
 * then the level and code constants. The constants have no fields and are written only when the
 * encoder context has encodeDefaults set. Without it, only the first two elements appear.
 */
package rtmp.command;

import Z3.SerialDescriptor;
import kotlinx.serialization.KSerializer;
import b4.GeneratedSerializer;
import b4.PluginGeneratedSerialDescriptor;
import b4.StringSerializer;
import J0.EncodeContext;
import O0.StructureEncoder;
import S2.PermissionStatusHelper;
import kotlin.jvm.internal.Intrinsics;

public final class ReconnectRequestSerializer implements GeneratedSerializer {
    private static final SerialDescriptor descriptor;

    public static final ReconnectRequestSerializer INSTANCE = new ReconnectRequestSerializer();

    static {
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("io.github.komedia.komuxer.rtmp.messages.command.NetConnectionReconnectRequestInformation", INSTANCE, 4);

        // level and code are flagged true, matching the two elements that serialize can leave out.
        serialDescriptor.addElement("description", false);
        serialDescriptor.addElement("tcUrl", false);
        serialDescriptor.addElement("level", true);
        serialDescriptor.addElement("code", true);
        descriptor = serialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Order follows element indexes; only tcUrl, at index 1, is wrapped with
        // PermissionStatusHelper.nullable.
        return new KSerializer[]{stringSerializer, PermissionStatusHelper.nullable(stringSerializer), stringSerializer, stringSerializer};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(StructureEncoder encoder, Object obj) {
        ReconnectRequest reconnectRequest = (ReconnectRequest) obj;
        Intrinsics.checkNotNullParameter(reconnectRequest, "value");
        SerialDescriptor serialDescriptor = descriptor;
        StructureEncoder beginStructure = encoder.beginStructure(serialDescriptor);
        beginStructure.encodeStringElement(serialDescriptor, 0, reconnectRequest.description);
        // tcUrl is written every time, through the nullable serializer of element 1.
        beginStructure.encodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, reconnectRequest.tcUrl);
        EncodeContext context = beginStructure.context;
        // Fixed values: level is "status", and code matches ReconnectRequest.getCode().
        if (context.configuration.encodeDefaults)
            beginStructure.encodeStringElement(serialDescriptor, 2, "status");

        if (context.configuration.encodeDefaults)
            beginStructure.encodeStringElement(serialDescriptor, 3, "NetConnection.Connect.ReconnectRequest");

        beginStructure.endStructure(serialDescriptor);
    }
}
