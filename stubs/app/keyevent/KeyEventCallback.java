// Stand-in for the Flutter engine's KeyboardManager.Responder.OnKeyEventHandledCallback (not served).
package app.keyevent;

public interface KeyEventCallback {
    void onHandled(boolean handled);
}
