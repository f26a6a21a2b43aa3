package app.broadcast;

import broadcast.BroadcastEngine;
import android.util.Size;

import app.session.MediaSession;

import java.util.Iterator;

public final class PipelineSizeContinuation extends q3.c_2 {
    public int indexA;
    public int indexB;
    public int count;
    public MediaSession track;
    public StreamConfig config;
    public BroadcastEngine owner;
    public StreamConfig frameSource;
    public Size size;
    public Iterator iterator;
    public Object result;
    public int state;


    public PipelineSizeContinuation(final kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object p(final Object object) {
        this.result = object;
        // The sign bit flags a resumption. The static configureEncoders continues from the
        // indices, iterator, size and source saved in this frame.
        this.state |= Integer.MIN_VALUE;
        return BroadcastEngine.configureEncoders(null, null, null, this);
    }
}
