/*
 * Facade that builds a StreamerController and exposes it through four API interfaces. The
 * constructor creates the controller from the given context, audio mode, endpoint factory, flags,
 * surface processor factory and dispatcher provider. It then caches the controller's audio and
 * video state flows, the endpoint's open flow, and the pipeline's audio and video inputs. start,
 * stop and connect forward to the controller's suspend methods and report only completion or
 * suspension. isConnected and isStreaming read the current value of the cached flows.
 */
package app.session;

import android.content.Context;

import app.api.ControllerProvider;
import app.api.MediaConnector;
import app.api.SessionLifecycle;
import app.api.StateStoreProvider;

import endpoint.StreamEndpoint;

import kotlinx.coroutines.flow.StateFlow;

import pipeline.AudioInputMode;
import pipeline.DispatcherProvider;
import pipeline.StreamerPipeline;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.internal.Intrinsics;

import app.media3.MediaDescriptor;

import preview.SurfaceProcessorFactory;

import app.protocol.UriSchemeResolver;

import app.streamer.StreamerController;

import app.audio.AudioInput;
import app.video.VideoInput;

import kotlin.Unit;

public final class MediaSession implements MediaConnector, SessionLifecycle, StateStoreProvider, ControllerProvider {
    public final StreamerController engine;
    public final StateFlow audioSource;
    public final StateFlow sinkFlow;
    public final StateFlow videoSource;
    public final AudioInput controller;
    public final VideoInput stateStore;

    public MediaSession(Context context, AudioInputMode audioInputMode, UriSchemeResolver endpointFactory, int flags, SurfaceProcessorFactory surfaceProcessorFactory, DispatcherProvider dispatcherProvider) {
        // The null checks run first, so a missing argument fails before the controller is built.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(audioInputMode, "audioInputMode");
        Intrinsics.checkNotNullParameter(endpointFactory, "endpointFactory");
        Intrinsics.checkNotNullParameter(surfaceProcessorFactory, "surfaceProcessorFactory");
        Intrinsics.checkNotNullParameter(dispatcherProvider, "dispatcherProvider");
        // flags is a plain int with no check and is passed to the controller unchanged.
        this.engine = new StreamerController(context, audioInputMode, endpointFactory, flags, surfaceProcessorFactory, dispatcherProvider);
        // The flows are read once here, so a later replacement of these controller fields is not
        // seen by this session.
        this.audioSource = (StateFlow) this.engine._audioState;
        // sinkFlow is the endpoint's open-state flow, and isConnected reads it.
        this.sinkFlow = ((StreamEndpoint) this.engine.streamEndpoint).isOpen();
        this.videoSource = (StateFlow) this.engine.videoState;
        // The cast requires the controller's pipeline to be a StreamerPipeline; any other type
        // throws ClassCastException during construction.
        StreamerPipeline host = (StreamerPipeline) this.engine.pipeline;
        this.controller = host.getController();
        this.stateStore = host.getVideoInput();
    }

    @Override
    public final Object start(Continuation continuation) {
        Object result = this.engine.start(continuation);
        // If the call finishes without suspending, its value is replaced by Unit, so callers learn
        // only that it completed.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public final Object stop(Continuation continuation) {
        Object result = this.engine.stop(continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public final Object connect(MediaDescriptor mediaDescriptor, Continuation continuation) {
        // connect maps to attachSource on the controller and follows the same suspend-or-Unit rule
        // as start.
        Object result = this.engine.attachSource(mediaDescriptor, continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public final VideoInput getStateStore() {
        return this.stateStore;
    }

    @Override
    public final AudioInput getController() {
        return this.controller;
    }

    public final StreamerPipeline getPipeline() {
        // Casts again on every call instead of reusing a cached reference.
        return (StreamerPipeline) this.engine.pipeline;
    }

    public final VideoInput getVideoInput() {
        return this.stateStore;
    }

    public final AudioInput getAudioInput() {
        return this.controller;
    }

    /** True while the endpoint is open. */
    public final boolean isConnected() {
        // Unboxes the flow's current value, so a null value would throw NullPointerException.
        return (Boolean) this.sinkFlow.getValue();
    }

    /** True while the pipeline streams. */
    public final boolean isStreaming() {
        // Reads videoSource, which holds the controller's videoState flow, and unboxes it the same
        // way as isConnected.
        return (Boolean) this.videoSource.getValue();
    }
}
