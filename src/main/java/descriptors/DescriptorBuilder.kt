package descriptors

// Bridge: kotlinx.serialization's class descriptor builder under the name DispatchLambda uses.
typealias DescriptorBuilder = kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
