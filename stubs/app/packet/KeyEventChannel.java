// Stand-in for the Flutter engine's KeyEventChannel (not served): its message channel sends a key event's map to the
// framework and hands the framework's answer to a reply.
package app.packet;

public final class KeyEventChannel {
    public interface Messenger {
        void send(Object message, ReplyCallback reply);
    }

    public Messenger messenger;
}
