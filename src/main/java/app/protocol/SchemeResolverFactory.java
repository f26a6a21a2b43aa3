/*
 * Wraps a downstream FlowCollector in a ChannelBridge and has source collect into that bridge. The
 * variant chosen at construction selects the bridge mode.
 */
package app.protocol;

import bridge.ChannelBridge;

public final class SchemeResolverFactory implements M3.f_2 {
    public final int variant;
    public final M3.Z_2 source;

    public SchemeResolverFactory(M3.Z_2 source, int i) {
        this.variant = i;
        this.source = source;
    }

    @Override
    public final Object d(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        // Variant 0 maps to bridge mode 6. Every other value, not only 1, falls to the default and
        // maps to mode 7.
        switch (this.variant) {
            case 0:
                // Returns what source returns: the suspended marker only when the collection did
                // suspend.
                return this.source.d(new ChannelBridge(collector, 6), continuation);
            default:
                return this.source.d(new ChannelBridge(collector, 7), continuation);
        }
    }
}
