// Stand-in for the Flutter engine's key-event replies (not served): kind 5 tells the KeyEventCallback in target
// whether the framework's answer map says "handled"; kind 0 hands the answer on to the ReplyCallback in target.
package app.packet;

import app.keyevent.KeyEventCallback;

import java.util.Map;

public final class ReplyCallback {
    public final int kind;
    public final Object target;

    public ReplyCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void reply(Object message) {
        if (kind == 0) {
            ((ReplyCallback) target).reply(message);
        } else {
            ((KeyEventCallback) target).onHandled(message instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) message).get("handled")));
        }
    }
}
