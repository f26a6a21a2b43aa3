// Stand-in for the Flutter engine's PlatformViewsController: keeps the registered factories, and
// createView does what the engine does when the Dart side shows a platform view.
package io.flutter.plugin.platform;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController implements PlatformViewRegistry {
    private final Context context;
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public PlatformViewsController(Context context) {
        this.context = context;
    }

    public PlatformViewRegistry getRegistry() {
        return this;
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    /** Creates and shows a view of a registered type, or returns null for an unknown one. */
    public PlatformView createView(String viewTypeId, int viewId, Object args) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        // Flutter's controller throws IllegalStateException for an unregistered view type, whereas
        // this one returns null.
        if (factory == null) return null;
        PlatformView view = factory.create(context, viewId, args);
        // The engine shows the view in the activity's window, over the Flutter view.
        if (context instanceof Activity) {
            ((Activity) context).addContentView(view.getView(),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }
}
