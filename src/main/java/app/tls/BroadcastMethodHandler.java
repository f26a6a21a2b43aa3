/*
 * Connects a Flutter method channel and a status event channel to the shared BroadcastEngine
 * state. onMethodCall switches on the method name: twelve names go to launchBridgeCall with a
 * block that calls the matching engine function, supportsManualFocus and setUiVisible are answered
 * at once, and anything else gets notImplemented. The event side installs a StatusEventSink on
 * BroadcastEngine when Flutter listens and clears it on cancel. Those paths rely on the scope,
 * main handler and channels built by the broadcast constructor, which also records the application
 * context and creates a network supervisor when none exists.
 */
package app.tls;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.broadcast.BridgeCallKt;
import app.broadcast.BroadcastException;
import broadcast.BroadcastEngine;
import app.broadcast.SwitchCameraKt;
import app.broadcast.DefaultNetworkCallback;
import app.broadcast.SetAutoFocusKt;
import app.broadcast.StartStreamKt;
import app.broadcast.MuteStateSyncer;
import app.broadcast.NetworkFieldSetter;
import app.broadcast.NetworkSupervisor;
import app.broadcast.SetVideoBitrateKt;
import app.broadcast.SetRatioCoroutineKt;
import app.broadcast.StartEngineKt;
import app.broadcast.StateAwaitKt;
import app.broadcast.StopEngineKt;
import app.broadcast.StopStreamKt;
import app.broadcast.ReleaseKt;
import app.broadcast.StreamConfig;
import app.broadcast.TestEndpointKt;
import app.http.DefaultValueFactory;
import app.video.VideoInput;
import app.session.MediaSession;
import camera.CameraSource;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.X509TrustManager;

import events.StatusEventSink;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * One instance serves as both handlers: the broadcast constructor registers it on the method
 * channel and on the event channel.
 */
public final class BroadcastMethodHandler implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    // The fields are shared by two constructors: the TLS setup one stores the random source,
    // certificates, cipher suites, trust manager and protocol; the broadcast one stores the
    // application context, coroutine scope, main handler and both channels.
    public final Object contextOrRandom;
    /**
     * Broadcast form: a CoroutineScope that launchBridgeCall casts and passes on with each bridge
     * call.
     */
    public final Object scopeOrCertificates;
    /**
     * Broadcast form: a Handler on the main looper, cast in onListen and given to each
     * StatusEventSink.
     */
    public final Object handlerOrCipherSuites;
    /**
     * Broadcast form: the MethodChannel this instance registered itself on.
     */
    public final Object channelOrTrustManager;
    /**
     * Broadcast form: the EventChannel this instance registered itself on.
     */
    public final Object streamChannelOrProtocol;

    /**
     * TLS setup form: it registers no channels, and its scope field holds a list, so onMethodCall and
     * launchBridgeCall must not be used on such an instance.
     */
    public BroadcastMethodHandler(SecureRandom secureRandom, ArrayList certificates, X509TrustManager trustManager, ArrayList cipherSuites, String selectedProtocol) {
        this.contextOrRandom = secureRandom;
        z3.i_2.e(certificates, "certificates");
        z3.i_2.e(trustManager, "trustManager");
        z3.i_2.e(cipherSuites, "cipherSuites");
        this.scopeOrCertificates = certificates;
        this.channelOrTrustManager = trustManager;
        this.handlerOrCipherSuites = cipherSuites;
        this.streamChannelOrProtocol = selectedProtocol;
    }

    /**
     * Reads the stream settings map from call.arguments. If the argument is not a map, this throws
     * BroadcastException with code bad_args. A missing or wrongly typed entry quietly falls back
     * to its default, for example 1280x720 at 25 fps, 1,800,000 bps video, and 128,000 bps audio
     * at 48,000 Hz.
     */
    public static final StreamConfig parseStreamConfig(BroadcastMethodHandler handler, MethodCall call) throws BroadcastException {
        // Dereferences handler only so that a null handler throws NullPointerException; none of
        // its fields are read.
        handler.getClass();
        Object obj = call.arguments;
        // Turning a non-map into null lets the one check below reject both a missing and a wrongly
        // typed argument.
        if (!(obj instanceof Map)) {
            obj = null;
        }
        Map map = (Map<?, ?>) obj;
        if (map == null) {
            throw new BroadcastException("Broadcast settings were not received.", "bad_args", null);
        }
        Object obj2 = map.get("url");
        String str = obj2 instanceof String ? (String) obj2 : null;
        if (str == null) {
            // A missing url becomes an empty string here; this method does not reject it.
            str = "";
        }
        Object obj3 = map.get("protocol");
        String str2 = obj3 instanceof String ? (String) obj3 : null;
        if (str2 == null) {
            str2 = "rtmp";
        }
        Object obj4 = map.get("videoMimeType");
        String str3 = obj4 instanceof String ? (String) obj4 : null;
        if (str3 == null) {
            str3 = "video/avc";
        }
        Object obj5 = map.get("width");
        Number number = obj5 instanceof Number ? (Number) obj5 : null;
        // intValue truncates, so a width sent as 1280.9 gives 1280.
        int intValue = number != null ? number.intValue() : 1280;
        Object obj6 = map.get("height");
        Number number2 = obj6 instanceof Number ? (Number) obj6 : null;
        int intValue2 = number2 != null ? number2.intValue() : 720;
        Object obj7 = map.get("fps");
        Number number3 = obj7 instanceof Number ? (Number) obj7 : null;
        // An fps of 29.97 sent as a double becomes 29.
        int intValue3 = number3 != null ? number3.intValue() : 25;
        Object obj8 = map.get("videoBitrate");
        Number number4 = obj8 instanceof Number ? (Number) obj8 : null;
        // A value outside int range wraps: 3,000,000,000 becomes -1,294,967,296 through intValue.
        int intValue4 = number4 != null ? number4.intValue() : 1800000;
        Object obj9 = map.get("audioBitrate");
        Number number5 = obj9 instanceof Number ? (Number) obj9 : null;
        int intValue5 = number5 != null ? number5.intValue() : 128000;
        Object obj10 = map.get("audioSampleRate");
        Number number6 = obj10 instanceof Number ? (Number) obj10 : null;
        int intValue6 = number6 != null ? number6.intValue() : 48000;
        Object obj11 = map.get("stereo");
        Boolean bool = obj11 instanceof Boolean ? (Boolean) obj11 : null;
        // stereo defaults to true, unlike adaptiveBitrate and recordLocally, which default to
        // false.
        boolean booleanValue = bool != null ? bool.booleanValue() : true;
        Object obj12 = map.get("adaptiveBitrate");
        Boolean bool2 = obj12 instanceof Boolean ? (Boolean) obj12 : null;
        boolean booleanValue2 = bool2 != null ? bool2.booleanValue() : false;
        Object obj13 = map.get("minVideoBitrate");
        Number number7 = obj13 instanceof Number ? (Number) obj13 : null;
        // minVideoBitrate defaults to 500,000 and is not compared with videoBitrate here, so a
        // minimum above the target passes through unchanged.
        int intValue7 = number7 != null ? number7.intValue() : 500000;
        Object obj14 = map.get("recordLocally");
        Boolean bool3 = obj14 instanceof Boolean ? (Boolean) obj14 : null;
        // Values go to StreamConfig in this order: url, protocol, mime type, width, height, fps,
        // video bitrate, audio bitrate, sample rate, stereo, adaptive flag, minimum bitrate, local
        // recording.
        return new StreamConfig(str, str2, str3, intValue, intValue2, intValue3, intValue4, intValue5, intValue6, booleanValue, booleanValue2, intValue7, bool3 != null ? bool3.booleanValue() : false);
    }

    /**
     * Passes the scope held in scopeOrCertificates and a two-argument lambda to J3.C_2.w; the
     * lambda forwards this handler, the method name, the reply and block to
     * BridgeCallKt.bridgeCall together with the continuation it receives. This method does not
     * answer the reply itself.
     */
    public void launchBridgeCall(MethodChannel.Result reply, String name, Function1<? super Continuation<Object>, ?> block) {
        J3.C_2.w((CoroutineScope) this.scopeOrCertificates, null, null, (scope, c) -> BridgeCallKt.bridgeCall(this, name, reply, (Function1) block, (Continuation) c), 3);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result reply) {
        z3.i_2.e(call, "call");
        String methodName = call.method;
        if (methodName != null) {
            switch (methodName) {
                case "applyConfig":
                    // Each bridged case reads call.method again and passes it as the bridge call's
                    // name, so that name always equals the matched case label.
                    String method = call.method;
                    z3.i_2.d(method, "method");
                    launchBridgeCall(reply, method, c -> StopEngineKt.applyConfig(this, call, c));
                    return;
                case "prepare":
                    String method2 = call.method;
                    z3.i_2.d(method2, "method");
                    launchBridgeCall(reply, method2, c -> StartEngineKt.prepare(this, call, c));
                    return;
                case "startStream":
                    String method3 = call.method;
                    z3.i_2.d(method3, "method");
                    launchBridgeCall(reply, method3, c -> StartStreamKt.startStream(this, call, c));
                    return;
                case "stopStream":
                    String method4 = call.method;
                    z3.i_2.d(method4, "method");
                    // stopStream and release take no call arguments; only this handler and the
                    // continuation are passed.
                    launchBridgeCall(reply, method4, c -> StopStreamKt.stopStream(this, c));
                    return;
                case "release":
                    String method5 = call.method;
                    z3.i_2.d(method5, "method");
                    launchBridgeCall(reply, method5, c -> ReleaseKt.release(this, c));
                    return;
                case "toggleTorch":
                    String method6 = call.method;
                    z3.i_2.d(method6, "method");
                    // toggleTorch and switchCamera get neither this handler nor the call, only the
                    // continuation.
                    launchBridgeCall(reply, method6, c -> StateAwaitKt.toggleTorch(c));
                    return;
                case "switchCamera":
                    String method7 = call.method;
                    z3.i_2.d(method7, "method");
                    launchBridgeCall(reply, method7, c -> SwitchCameraKt.switchCamera(c));
                    return;
                case "setAutoFocus":
                    String method8 = call.method;
                    z3.i_2.d(method8, "method");
                    launchBridgeCall(reply, method8, c -> SetAutoFocusKt.setAutoFocus(this, c));
                    return;
                case "setManualFocus":
                    String method9 = call.method;
                    z3.i_2.d(method9, "method");
                    launchBridgeCall(reply, method9, c -> SetRatioCoroutineKt.setManualFocus(this, call, c));
                    return;
                case "supportsManualFocus":
                    // Answered synchronously, without launchBridgeCall.
                    VideoInput mediaStore = null;
                    MediaSession currentSession = BroadcastEngine.currentSession();
                    if (currentSession != null) {
                        mediaStore = currentSession.stateStore;
                    }
                    CameraSource cameraSource = null;
                    // The lookup walks the current session, its stateStore, the source flow and
                    // its value; a null at any step, or a source that is not a CameraSource,
                    // leaves cameraSource null and the reply false.
                    if (mediaStore != null && mediaStore.getSourceFlow() != null) {
                        Object value = mediaStore.getSourceFlow().getValue();
                        cameraSource = value instanceof CameraSource ? (CameraSource) value : null;
                    }
                    boolean supported = false;
                    if (cameraSource != null) {
                        // Any Throwable while reading the characteristics keeps supported false
                        // instead of failing the call.
                        try {
                            // Camera2 reports a minimum focus distance of 0 for a fixed-focus
                            // lens, and a missing value is treated as 0 here, so only a positive
                            // distance counts as support.
                            Float focus = cameraSource.getSettings().characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                            if ((focus != null ? focus.floatValue() : 0.0f) > 0.0f) {
                                supported = true;
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    reply.success(Boolean.valueOf(supported));
                    return;
                case "setVideoBitrate":
                    String method10 = call.method;
                    z3.i_2.d(method10, "method");
                    // The block calls setVideoBitrate without the continuation and returns its
                    // result directly.
                    launchBridgeCall(reply, method10, c -> SetVideoBitrateKt.setVideoBitrate(this, call));
                    return;
                case "testEndpoint":
                    String method11 = call.method;
                    z3.i_2.d(method11, "method");
                    launchBridgeCall(reply, method11, c -> TestEndpointKt.testEndpoint(this, call, c));
                    return;
                case "setMuted":
                    String method12 = call.method;
                    z3.i_2.d(method12, "method");
                    // A MuteStateSyncer built from the call is passed as the block itself, in
                    // place of a lambda.
                    launchBridgeCall(reply, method12, new MuteStateSyncer(call, null));
                    return;
                case "setUiVisible":
                    // Handled synchronously; a visible argument that is not a Boolean throws
                    // ClassCastException at this cast, and an absent one sets armed to true.
                    Boolean visible = (Boolean) call.argument("visible");
                    BroadcastEngine.armed = visible == null ? true : visible.booleanValue();
                    reply.success(null);
                    return;
            }
        }
        reply.notImplemented();
    }

    /**
     * Broadcast form: it fills all five fields, then sets engine-wide state on BroadcastEngine.
     */
    public BroadcastMethodHandler(Context context, BinaryMessenger messenger) {
        z3.i_2.e(messenger, "messenger");
        this.contextOrRandom = context.getApplicationContext();
        // Built from J3.C_2.e() and Dispatchers.getMain().getImmediate(), combined by l3.a_2.u,
        // and stored for launchBridgeCall.
        this.scopeOrCertificates = J3.C_2.c(l3.a_2.u(J3.C_2.e(), Dispatchers.getMain().getImmediate()));
        this.handlerOrCipherSuites = new Handler(Looper.getMainLooper());
        // Both channel names are fixed strings that the Flutter side must match exactly;
        // setMethodCallHandler(this) routes calls on this channel to onMethodCall.
        MethodChannel methodChannel = new MethodChannel(messenger, "newsroom_live/broadcast");
        methodChannel.setMethodCallHandler(this);
        this.channelOrTrustManager = methodChannel;
        // setStreamHandler(this) routes listen and cancel requests to onListen and onCancel.
        EventChannel streamChannel = new EventChannel(messenger, "newsroom_live/broadcast_status");
        streamChannel.setStreamHandler(this);
        this.streamChannelOrProtocol = streamChannel;
        // appContext is overwritten on every construction, while netMonitor below is created
        // only once.
        BroadcastEngine.appContext = context.getApplicationContext();
        if (BroadcastEngine.netMonitor == null) {
            NetworkSupervisor networkSupervisor = new NetworkSupervisor(context);
            networkSupervisor.setAppCallback(new DefaultValueFactory(18));
            // listener guards against registering the supervisor's callbacks twice.
            if (networkSupervisor.getListener() == null) {
                // Only the Wi-Fi request's return value is kept as the listener; the cellular
                // request's is dropped. NetworkFieldSetter gets 0 for the Wi-Fi request and 1 for
                // the cellular one.
                networkSupervisor.setListener(networkSupervisor.requestNetwork(NetworkCapabilities.TRANSPORT_WIFI, new NetworkFieldSetter(networkSupervisor, 0)));
                networkSupervisor.requestNetwork(NetworkCapabilities.TRANSPORT_CELLULAR, new NetworkFieldSetter(networkSupervisor, 1));
                DefaultNetworkCallback callback = new DefaultNetworkCallback(networkSupervisor);
                try {
                    // A failure to register the default-network callback is logged as a warning
                    // and construction continues.
                    networkSupervisor.getConnectivityManager().registerDefaultNetworkCallback(callback);
                } catch (Throwable error) {
                    Log.w("NetworkSupervisor", "تعذّرت مراقبة الشبكة الافتراضية", error);
                }
            }
            // Assigned whether or not the default callback registered, so a later construction
            // skips this whole block.
            BroadcastEngine.netMonitor = networkSupervisor;
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // Each listen replaces any earlier sink; the new sink gets the main-looper handler
        // together with events.
        BroadcastEngine.statusListener = new StatusEventSink(events, (Handler) handlerOrCipherSuites);
        // Called only after statusListener has been set.
        BroadcastEngine.publishStatus();
    }

    @Override
    public void onCancel(Object arguments) {
        // Drops the sink; the events object from onListen is kept nowhere else in this class.
        BroadcastEngine.statusListener = null;
    }

    public Context getAppContext() {
        // Valid only on the broadcast form; on the TLS form the field holds a SecureRandom and
        // this cast throws ClassCastException.
        return (Context) contextOrRandom;
    }
}
