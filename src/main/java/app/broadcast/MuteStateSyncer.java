/*
 * Reads the boolean "muted" argument from a Flutter method call and writes it into the mute state
 * of the current session's audio controller. m builds a new instance bound to the given
 * continuation, holding the same call. k runs that fresh instance's p with Unit, so each
 * invocation works on its own copy.
 */
package app.broadcast;

import app.camera3.CameraIoUtils;
import app.session.MediaSession;
import app.audio.AudioInput;
import broadcast.BroadcastEngine;
import io.flutter.plugin.common.MethodCall;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class MuteStateSyncer extends q3.i_2
        implements y3.l_2 {
    public final MethodCall settings;

    public MuteStateSyncer(final MethodCall call, final Continuation continuation) {
        super(1, continuation);
        this.settings = call;
    }

    @Override
    public final Object k(Object object) {
        ((MuteStateSyncer)this.m((Continuation)object)).p(Unit.INSTANCE);
        return null;
    }

    @Override
    public final Continuation m(Continuation continuation) {
        return new MuteStateSyncer(this.settings, continuation);
    }

    @Override
    public final Object p(Object object) {
        CameraIoUtils.throwIfFailure(object);
        object = (Boolean)this.settings.argument("muted");
        // A missing or null argument is treated as unmuted.
        boolean muted = object != null ? ((Boolean)object).booleanValue() : false;
        MediaSession mediaSession = BroadcastEngine.currentSession();
        // With no current session, or a session without a controller, the value is dropped and
        // nothing else changes.
        if (mediaSession != null && (object = mediaSession.controller) != null) {
            ((AudioInput)object).state.muted = muted;
        }
        return null;
    }
}
