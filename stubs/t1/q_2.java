// Stand-in for the Flutter engine's BinaryMessenger.TaskQueue (not served) under the name app.packet.PacketDescriptor
// (kind 1) uses.
package t1;

public interface q_2 extends app.protocol.TaskQueue {
}
