package app.sink;

import app.coroutine.ResumableContext;
import app.media3.MediaDescriptor;

import java.util.List;

/**
 * Base for sinks; each subclass reports the URI kinds it accepts through streams().
 */
public abstract class AbstractSink implements Sink {
    public abstract Object open(MediaDescriptor mediaDescriptor, kotlin.coroutines.Continuation<? super kotlin.Unit> object);

    public abstract List streams();
}
