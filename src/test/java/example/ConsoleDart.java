package example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.libyaalhadath.newsroom_live.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import app.net.RtmptPeer;
import app.net.TlsFront;
import app.rtmp2.NginxRtmp;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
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
 *   view &lt;view type&gt;                    create a platform view and show it, as the Dart side does
 *   peer rtmp / peer srt                  start a loopback RTMP (nginx) or SRT (srt-live-transmit) peer; later lines
 *                                         may name its URL as ${rtmp} (rtmp://.../live/news) or ${srt}
 *   peer rtmps / peer rtmpt               after peer rtmp: a TLS front (a certificate this JVM trusts) or an HTTP
 *                                         tunnel of it, named ${rtmps} / ${rtmpt}
 *   probe rtmp / probe srt                print what ffprobe reads in what the peer received
 *   wait &lt;ms&gt;                            let the app run for a while
 * </pre>
 * Run it with ./start (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleDart {
    private int viewIds;
    private NginxRtmp nginx;
    private TlsFront tlsFront;
    private RtmptPeer tunnel;
    private Process srtPeer;
    private File srtReceived;
    private String srtUrl;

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
            if (nginx != null) line = line.replace("${rtmp}", nginx.url("news"));
            if (srtUrl != null) line = line.replace("${srt}", srtUrl);
            if (tlsFront != null) line = line.replace("${rtmps}", "rtmps://localhost:" + tlsFront.getPort() + "/live/news");
            if (tunnel != null) line = line.replace("${rtmpt}", "rtmpt://" + tunnel.getBase() + "/live/news");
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
                        if (view != null) showOnScreen(view.getView());
                        pump(0, null);
                        break;
                    case "peer":
                        if (arg.equals("rtmp")) {
                            nginx = new NginxRtmp();
                            print("rtmp peer: " + nginx.url("news"));
                        } else if (arg.equals("rtmps")) {
                            tlsFront = new TlsFront(nginx.getPort());
                            print("rtmps peer: rtmps://localhost:" + tlsFront.getPort() + "/live/news");
                        } else if (arg.equals("rtmpt")) {
                            tunnel = new RtmptPeer(nginx.getPort());
                            print("rtmpt peer: rtmpt://" + tunnel.getBase() + "/live/news");
                        } else {
                            int port;
                            try (ServerSocket socket = new ServerSocket(0)) {
                                port = socket.getLocalPort();
                            }
                            srtReceived = File.createTempFile("srt", ".ts");
                            srtPeer = new ProcessBuilder("srt-live-transmit", "-q", "srt://127.0.0.1:" + port + "?mode=listener", "file://con")
                                    .redirectOutput(srtReceived).start();
                            srtUrl = "srt://127.0.0.1:" + port;
                            Thread.sleep(300);
                            print("srt peer: " + srtUrl);
                        }
                        break;
                    case "probe":
                        print(arg + " peer received: " + (arg.equals("rtmp") ? nginx.probe("news") : NginxRtmp.Companion.ffprobe(srtReceived)).trim());
                        break;
                    default:
                        call(engine, parts[0], arg, parts.length > 2 ? toPlain(new JSONTokener(parts[2]).nextValue()) : null);
                }
            } catch (Exception e) {
                print("bad line (" + e + "): " + line);
            }
        }
        if (tlsFront != null) tlsFront.close();
        if (tunnel != null) tunnel.close();
        if (nginx != null) nginx.close();
        if (srtPeer != null) srtPeer.destroy();
    }

    /**
     * Does what a screen does for a shown view: a SurfaceView in it gets its surface (Robolectric's holder has none,
     * so one over a SurfaceTexture stands in).
     */
    public static void showOnScreen(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) showOnScreen(((ViewGroup) view).getChildAt(i));
        } else if (view instanceof SurfaceView) {
            SurfaceHolder fake = ((SurfaceView) view).getHolder();
            Surface surface = new Surface(new SurfaceTexture(0));
            SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                    new Class<?>[]{SurfaceHolder.class},
                    (proxy, method, args) -> method.getName().equals("getSurface") ? surface : method.invoke(fake, args));
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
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
