// Stand-in for the Flutter engine's DartMessenger.Reply (not served): hands a handler's answer to the sender's reply,
// once.
package u0;

import C0.Reply;
import java.nio.ByteBuffer;

public final class ReplyHandle implements Reply {
    private final Reply callback;
    private boolean done;

    public ReplyHandle(Reply callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void reply(ByteBuffer reply) {
        if (done) {
            throw new IllegalStateException("Reply already submitted");
        }
        done = true;
        if (callback != null) {
            callback.reply(reply);
        }
    }
}
