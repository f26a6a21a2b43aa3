package app.broadcast;

import app.camera3.CameraIoUtils;
import packet.SettingsStore;
import app.session.MediaSession;
import video.VideoController;

public final class MuteStateSyncer extends q3.i_2
        implements y3.l_2 {
    public final SettingsStore settings;

    public MuteStateSyncer(final SettingsStore settingsStore, final o3.c_2 continuation) {
        super(1, continuation);
        this.settings = settingsStore;
    }

    @Override
    public final Object k(Object object) {
        ((MuteStateSyncer)this.m((o3.c_2)object)).p(k3.s_2.a);
        return null;
    }

    @Override
    public final o3.c_2 m(o3.c_2 continuation) {
        return new MuteStateSyncer(this.settings, continuation);
    }

    @Override
    public final Object p(Object object) {
        p3.a_2 coroutineSingletons = p3.a_2.COROUTINE_SUSPENDED;
        CameraIoUtils.throwIfFailure(object);
        object = BroadcastEngine.INSTANCE;
        object = (Boolean)this.settings.get("muted");
        // A missing or null "muted" setting counts as unmuted.
        boolean muted = object != null ? ((Boolean)object).booleanValue() : false;
        MediaSession mediaSession = BroadcastEngine.currentSession();
        // With no current session or no controller, the setting is read but applied nowhere.
        if (mediaSession != null && (object = mediaSession.controller) != null) {
            ((VideoController)object).state.muted = muted;
        }
        return null;
    }
}
