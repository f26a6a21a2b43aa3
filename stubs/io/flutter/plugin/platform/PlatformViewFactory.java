// Stand-in for the Flutter engine's PlatformViewFactory (arguments arrive as plain objects, no codec).
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
    public abstract PlatformView create(Context context, int viewId, Object args);
}
