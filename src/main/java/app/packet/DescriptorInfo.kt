package app.packet

/** The details a key/value PacketDescriptor (kind 0) holds; nothing in the tree builds or reads one. */
class DescriptorInfo
