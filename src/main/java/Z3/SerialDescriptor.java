package Z3;

/** kotlinx.serialization.descriptors.SerialDescriptor under its shrunk name (the serializers' descriptor type). */
public interface SerialDescriptor extends kotlinx.serialization.descriptors.SerialDescriptor {
}
