/*
 * Resume state for the static ConfigStore.loadConfig, carrying a String, a ConfigBlock and a
 * Throwable. invokeSuspend saves the result, sets label's sign bit and re-invokes loadConfig with
 * itself.
 */
package app.video;

import config.ConfigBlock;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadConfigContinuation extends ContinuationImpl {
    public String L$0;
    public ConfigBlock L$1;
    public Throwable L$2;

    public Object result;
    public int label;

    public final ConfigStore this$0;

    public LoadConfigContinuation(ConfigStore configStore, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = configStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // For example, label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return ConfigStore.loadConfig(this.this$0, null, this);
    }
}
