/*
 * After the base setup, the two channel handlers are created with the activity and its binary
 * messenger. A factory is registered that builds a new PreviewController for each preview view the
 * engine creates.
 */
package com.libyaalhadath.newsroom_live;

import android.content.Context;
import app.broadcast.PreviewController;
import app.plugin.MediaPluginHandler;
import app.tls.BroadcastMethodHandler;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/** The app's only activity: registers the native channels and the camera-preview view with the engine. */
public class MainActivity extends FlutterActivity {
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // The base configuration runs first, so the engine is set up before anything is added to
        // it.
        super.configureFlutterEngine(flutterEngine);
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        // The handlers are not kept in fields here.
        new BroadcastMethodHandler(this, messenger);
        new MediaPluginHandler(this, messenger);
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("newsroom_live/preview", new PlatformViewFactory() {
            @Override
            public PlatformView create(Context context, int viewId, Object args) {
                // viewId and args are ignored; every view gets its own controller on the given
                // context.
                return new PreviewController(context);
            }
        });
    }
}
