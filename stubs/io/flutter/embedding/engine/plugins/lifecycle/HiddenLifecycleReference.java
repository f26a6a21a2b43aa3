// Stand-in for the Flutter engine's HiddenLifecycleReference (Flutter is not served): holds the
// activity's Lifecycle for a plug-in.
package io.flutter.embedding.engine.plugins.lifecycle;

import androidx.lifecycle.Lifecycle;

public class HiddenLifecycleReference {
    private final Lifecycle lifecycle;

    public HiddenLifecycleReference(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
}
