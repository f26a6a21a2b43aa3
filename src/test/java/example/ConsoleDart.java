package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.libyaalhadath.newsroom_live.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: does the Flutter UI's part. It starts MainActivity under Robolectric, then reads typed lines from
 * standard input and prints every reply, error and status event:
 * <pre>
 *   &lt;channel&gt; &lt;method&gt; [&lt;JSON map&gt;]   a method call, e.g. newsroom_live/screen setKeepAwake {"keep": true}
 *   listen &lt;channel&gt; / cancel &lt;channel&gt;   subscribe to / leave an event channel
 *   view &lt;view type&gt;                    create a platform view, as the Dart side does when it shows one
 *   wait &lt;ms&gt;                            let the app run for a while
 * </pre>
 * Run it with ./start (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleDart {
    private int viewIds;

    @Test
    public void run() throws Exception {
        camera.TestCameras.register(org.robolectric.RuntimeEnvironment.getApplication());
        pipeline.TestDevice.INSTANCE.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngine engine = activity.getFlutterEngine();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\s+", 3);
            String arg = parts.length > 1 ? parts[1] : "";
            try {
                switch (parts[0]) {
                    case "wait":
                        pump(Long.parseLong(arg), null);
                        break;
                    case "listen":
                        if (!engine.getDartExecutor().listen(arg, null, e -> print("event " + arg + ": " + json(e)))) {
                            print("no stream handler on " + arg);
                        }
                        pump(0, null);
                        break;
                    case "cancel":
                        engine.getDartExecutor().cancel(arg, null);
                        break;
                    case "view":
                        PlatformView view = engine.getPlatformViewsController().createView(arg, ++viewIds, null);
                        print(view == null ? "no view factory for " + arg : "view " + viewIds + ": " + view.getView());
                        pump(0, null);
                        break;
                    default:
                        call(engine, parts[0], arg, parts.length > 2 ? toPlain(new JSONTokener(parts[2]).nextValue()) : null);
                }
            } catch (Exception e) {
                print("bad line (" + e + "): " + line);
            }
        }
    }

    private void call(FlutterEngine engine, String channel, String method, Object args) {
        boolean[] done = {false};
        boolean handled = engine.getDartExecutor().invokeMethod(channel, method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                done[0] = true;
                print(method + " -> " + json(result));
            }

            @Override
            public void error(String code, String message, Object details) {
                done[0] = true;
                print(method + " -> error " + code + ": " + message);
            }

            @Override
            public void notImplemented() {
                done[0] = true;
                print(method + " -> not implemented");
            }
        });
        if (handled) pump(30_000, done); else print(method + " -> no handler on " + channel);
    }

    /** Runs the main looper in step with the clock for up to ms milliseconds, or until done[0]. */
    private static void pump(long ms, boolean[] done) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done != null && done[0]) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        if (done != null) print("(no reply yet)");
    }

    private static void print(String s) {
        System.out.println(s);
        System.out.flush();
    }

    private static String json(Object o) {
        return String.valueOf(JSONObject.wrap(o));
    }

    private static Object toPlain(Object o) throws Exception {
        if (o instanceof JSONObject) {
            JSONObject obj = (JSONObject) o;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toPlain(obj.get(key)));
            }
            return map;
        }
        if (o instanceof JSONArray) {
            JSONArray array = (JSONArray) o;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(toPlain(array.get(i)));
            return list;
        }
        return o == JSONObject.NULL ? null : o;
    }
}
