/*
 * Resumption object for the static suspending AutoFocusController.chunk step. Between calls it
 * keeps a target, the resumed value and the label.
 */
package app.protocol;

public final class ChunkStepContinuation extends q3.c_2 {
    public AutoFocusController target;
    public Object result;
    public int label;
    public final AutoFocusController controller;

    public ChunkStepContinuation(AutoFocusController autoFocusController, q3.c_2 continuation) {
        super(continuation);
        this.controller = autoFocusController;
    }

    /**
     * On resume, stores the value in result and sets label's top bit. It then re-enters chunk with
     * this same object rather than a new one.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AutoFocusController.chunk(this.controller, this);
    }
}
