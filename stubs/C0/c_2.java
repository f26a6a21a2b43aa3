// Stand-in for the Flutter engine's BasicMessageChannel.Reply (not served): receives a decoded answer.
package C0;

public interface c_2 {
    void reply(Object reply);
}
