/*
 * The constructor ignores its argument, so every instance carries no state.
 */
package B;

/** The fourth slot of the message actor (app.packet.PacketDescriptor kind 3), made with its kind; nothing in the tree reads it. */
public final class d_2 {
    public d_2(int kind) {
    }
}
