// Stand-in for the Flutter engine's KeyboardManager.Responder (not served): takes a key event and reports through
// the callback whether the framework handled it.
package app.keyevent;

import android.view.KeyEvent;

public interface KeyEventHandler {
    void onKeyEvent(KeyEvent event, KeyEventCallback callback);
}
