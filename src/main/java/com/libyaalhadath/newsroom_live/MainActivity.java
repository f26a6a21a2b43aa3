package com.libyaalhadath.newsroom_live;

import app.plugin.MediaPluginHandler;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

/** The app's only activity: registers the native channels and the camera-preview view with the engine. */
public class MainActivity extends FlutterActivity {
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        new MediaPluginHandler(this, messenger);
    }
}
