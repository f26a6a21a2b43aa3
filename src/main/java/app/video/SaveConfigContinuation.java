/*
 * Resume state for the static ConfigStore.saveConfig, carrying a String. It saves the result, sets
 * label's sign bit and calls saveConfig with the owner and itself.
 */
package app.video;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveConfigContinuation extends ContinuationImpl {
    public String L$0;

    public Object result;
    public int label;

    public final ConfigStore this$0;

    public SaveConfigContinuation(ConfigStore configStore, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = configStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 0 becomes Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return ConfigStore.saveConfig(this.this$0, null, this);
    }
}
