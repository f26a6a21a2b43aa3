// Stand-in for androidx.datastore's store implementation (an AAR, not served): the store whose initializer is
// app.packet.PacketDescriptor kind 2; the tree names only its type.
package O;

public interface N_2 {
}
