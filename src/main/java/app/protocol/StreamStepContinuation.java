/*
 * Keeps the state of the static AutoFocusController.stream across suspension: target, mutex field,
 * state int, resumed value and label.
 */
package app.protocol;

public final class StreamStepContinuation extends q3.c_2 {
    public AutoFocusController target;
    public S3.a_2 mutex;
    public int state;
    public Object result;
    public int label;
    public final AutoFocusController controller;

    public StreamStepContinuation(AutoFocusController autoFocusController, q3.c_2 continuation) {
        super(continuation);
        this.controller = autoFocusController;
    }

    /**
     * Once the value is saved and label's top bit is set, re-enters stream with the controller and
     * itself.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AutoFocusController.stream(this.controller, this);
    }
}
