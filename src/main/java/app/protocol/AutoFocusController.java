/*
 * Abstract suspend steps of a multi-track client, in Continuation-passing form. Each method takes
 * the caller's Continuation last and returns either its result or Kotlin's suspension marker.
 * session takes the track list, and track takes one MediaDescriptor. The static methods take the
 * controller first and dispatch to its overriding instance method.
 */
package app.protocol;

import app.media3.MediaDescriptor;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Owner of the session frames of app.protocol (ChunkStep, HandshakeStep, SessionStep, StreamStep,
 * TrackStep): a client driving a list of ProtocolClients, one per track. The frames re-enter its
 * steps through the static forms; no class of this build extends it yet.
 */
public abstract class AutoFocusController {
    public abstract Object chunk(Continuation continuation);

    public abstract Object handshake(Continuation continuation);

    public abstract Object session(List tracks, Continuation continuation);

    public abstract Object stream(Continuation continuation);

    public abstract Object track(MediaDescriptor descriptor, Continuation continuation);

    /**
     * The static forms add no logic: they let code holding only a controller reference re-enter a
     * step, and they return exactly what the override returns.
     */
    public static Object chunk(AutoFocusController controller, Continuation continuation) {
        return controller.chunk(continuation);
    }

    public static Object handshake(AutoFocusController controller, Continuation continuation) {
        return controller.handshake(continuation);
    }

    public static Object session(AutoFocusController controller, List tracks, Continuation continuation) {
        return controller.session(tracks, continuation);
    }

    public static Object stream(AutoFocusController controller, Continuation continuation) {
        return controller.stream(continuation);
    }

    public static Object track(AutoFocusController controller, MediaDescriptor descriptor, Continuation continuation) {
        return controller.track(descriptor, continuation);
    }
}
