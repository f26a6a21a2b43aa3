/*
 * Suspension state for the static AutoFocusController.session. It keeps a client reference, a
 * track list, the mutex field and a state int, alongside the resumed value and label.
 */
package app.protocol;

import java.util.List;

public final class SessionStepContinuation extends q3.c_2 {
    public AutoFocusController protocolClient;
    public List trackList;
    public S3.a_2 mutex;
    public int state;
    public Object result;
    public int label;
    public final AutoFocusController controller;

    public SessionStepContinuation(AutoFocusController autoFocusController, q3.c_2 continuation) {
        super(continuation);
        this.controller = autoFocusController;
    }

    /**
     * After storing the value and setting label's top bit, re-enters session with the controller,
     * a null second argument and itself.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AutoFocusController.session(this.controller, null, this);
    }
}
