package com.libyaalhadath.newsroom_live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Records what a call replied: "success:<value>", "error:<code>" or "notImplemented". */
    private static final class Reply implements MethodChannel.Result {
        final List<String> replies = new ArrayList<>();

        @Override
        public void success(Object result) {
            replies.add("success:" + result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            replies.add("error:" + errorCode);
        }

        @Override
        public void notImplemented() {
            replies.add("notImplemented");
        }
    }

    private static boolean keepsScreenOn(MainActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void setKeepAwakeTogglesTheScreenFlag() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        Reply reply = new Reply();

        assertTrue(dart.invokeMethod("newsroom_live/screen", "setKeepAwake", Collections.singletonMap("keep", true), reply));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keepsScreenOn(activity));

        dart.invokeMethod("newsroom_live/screen", "setKeepAwake", Collections.singletonMap("keep", false), reply);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, keepsScreenOn(activity));

        dart.invokeMethod("newsroom_live/screen", "setBrightness", null, reply);
        assertEquals(List.of("success:null", "success:null", "notImplemented"), reply.replies);
    }
}
