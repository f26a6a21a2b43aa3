// Stand-in for the Flutter engine's BasicMessageChannel.MessageHandler (not served): handles one decoded message and
// answers through its reply.
package C0;

public interface b_2 {
    void onMessage(Object message, c_2 reply);
}
