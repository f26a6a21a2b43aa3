package app.session;

import android.content.Context;

import app.api.ControllerProvider;
import app.api.MediaConnector;
import app.api.SessionLifecycle;
import app.api.StateStoreProvider;

import app.camera.CameraSettings;

import app.channel.ChannelWrapper;
import app.channel.SinkFlow;

import app.config.AudioInputMode;
import app.config.DispatcherProvider;
import app.config.SessionHost;

import app.continuation.ContinuationImpl;

import app.coroutine.ResumableContext;

import app.flow.CoroutineSingletons;

import app.intrinsics.Intrinsics;

import app.media3.MediaDescriptor;

import app.preview.SurfaceProcessorFactory;

import app.protocol.UriSchemeResolver;

import app.streamer.StreamerController;

import app.video.VideoController;
import app.video.VideoInput;

import util.core.Unit;

/**
 * Facade over one StreamerController. It exposes the engine's audio, video and camera sink state
 * and forwards start and connect calls.
 */
public final class MediaSession implements MediaConnector, SessionLifecycle, StateStoreProvider, ControllerProvider {
    public final StreamerController engine;
    public final ChannelWrapper audioSource;
    public final SinkFlow sinkFlow;
    public final ChannelWrapper videoSource;
    public final VideoController controller;
    public final VideoInput stateStore;

    /**
     * flags is a primitive int, so it is the only argument not null-checked. It goes to
     * StreamerController unchanged.
     */
    public MediaSession(Context context, AudioInputMode audioInputMode, UriSchemeResolver endpointFactory, int flags, SurfaceProcessorFactory surfaceProcessorFactory, DispatcherProvider dispatcherProvider) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(audioInputMode, "audioInputMode");
        Intrinsics.checkNotNullParameter(endpointFactory, "endpointFactory");
        Intrinsics.checkNotNullParameter(surfaceProcessorFactory, "surfaceProcessorFactory");
        Intrinsics.checkNotNullParameter(dispatcherProvider, "dispatcherProvider");
        this.engine = new StreamerController(context, audioInputMode, endpointFactory, flags, surfaceProcessorFactory, dispatcherProvider);
        // Engine fields are cast to concrete types here. A different runtime type fails
        // construction with ClassCastException.
        this.audioSource = (ChannelWrapper) this.engine.audioState;
        this.sinkFlow = ((CameraSettings) this.engine.cameraSettings).sinkFlow;
        this.videoSource = (ChannelWrapper) this.engine.videoState;
        SessionHost host = (SessionHost) this.engine.host;
        // The controller and video input are read once from the host. The getters return these
        // cached references afterwards.
        this.controller = host.getController();
        this.stateStore = host.getVideoInput();
    }

    @Override
    public final Object start(ResumableContext continuation) {
        Object startStreaming = this.engine.startStreaming(continuation);
        // COROUTINE_SUSPENDED passes through so the caller suspends. Any completed result is
        // reported as Unit.
        return startStreaming == CoroutineSingletons.COROUTINE_SUSPENDED ? startStreaming : Unit.INSTANCE;
    }

    @Override
    public final Object stop(ContinuationImpl continuation) {
        Object startEndpoint = this.engine.startEndpoint(continuation);
        return startEndpoint == CoroutineSingletons.COROUTINE_SUSPENDED ? startEndpoint : Unit.INSTANCE;
    }

    @Override
    public final Object connect(MediaDescriptor mediaDescriptor, ContinuationImpl continuation) {
        // Same mapping as in start: a suspension propagates, and the returned value of
        // updateEndpoint is dropped.
        Object updateEndpoint = this.engine.updateEndpoint(mediaDescriptor, continuation);
        return updateEndpoint == CoroutineSingletons.COROUTINE_SUSPENDED ? updateEndpoint : Unit.INSTANCE;
    }

    @Override
    public final VideoInput getStateStore() {
        return this.stateStore;
    }

    @Override
    public final VideoController getController() {
        return this.controller;
    }
}
