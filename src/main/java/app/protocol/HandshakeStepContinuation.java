/*
 * Carries AutoFocusController.handshake's values across suspension. These are a target, the mutex
 * field, the current chunk with its size and an index, plus the resumed result and label.
 */
package app.protocol;

public final class HandshakeStepContinuation extends q3.c_2 {
    public AutoFocusController target;
    public S3.a_2 mutex;
    public Object chunk;
    public int chunkSize;
    public int index;
    public Object result;
    public int label;
    public final AutoFocusController controller;

    public HandshakeStepContinuation(AutoFocusController autoFocusController, q3.c_2 continuation) {
        super(continuation);
        this.controller = autoFocusController;
    }

    /**
     * Records the value, sets label's top bit, and re-enters the static handshake with the
     * controller and itself.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AutoFocusController.handshake(this.controller, this);
    }
}
