/*
 * Makes the library's plugin descriptor also a Z3.SerialDescriptor; the constructor passes its
 * name, serializer and element count through unchanged.
 */
package b4;

import Z3.SerialDescriptor;

/** kotlinx.serialization.internal.PluginGeneratedSerialDescriptor under its shrunk name. */
public class PluginGeneratedSerialDescriptor extends kotlinx.serialization.internal.PluginGeneratedSerialDescriptor implements SerialDescriptor {
    public PluginGeneratedSerialDescriptor(String serialName, kotlinx.serialization.internal.GeneratedSerializer generatedSerializer, int elementsCount) {
        super(serialName, generatedSerializer, elementsCount);
    }
}
