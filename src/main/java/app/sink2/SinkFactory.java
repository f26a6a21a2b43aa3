/*
 * Declares the steps of a file sink in the compiled suspend shape: each takes a trailing
 * Continuation and returns Object, either a result or a suspension marker. Each step is mirrored
 * by a static form that only calls it on a given factory, so a frame holding a saved factory can
 * re-enter the step.
 */
package app.sink2;

import app.media2.MutableFrame;
import app.media3.MediaDescriptor;
import flv.PacketEnvelope;
import functions.Function2;
import kotlin.coroutines.Continuation;
import output.OutputHandle;

/**
 * Owner of the app.sink2 frames: the steps of the FLV file endpoint, which opens an output and
 * writes frames and packets to it; the frames re-enter them through the static forms. Local
 * recording is not offered by the app, so no class of this build extends it yet.
 */
public abstract class SinkFactory {
    /** The output open now, null while closed (FlushLambda flushes it). */
    public OutputHandle output;

    /**
     * Hands the open output to block; the raw Function2 leaves its argument and result types to
     * implementations.
     */
    public abstract Object withOutput(Function2 block, Continuation continuation);

    public abstract Object awaitDelay(long delayMillis, Continuation continuation);

    public abstract Object start(MediaDescriptor descriptor, Continuation continuation);

    public abstract Object stop(Continuation continuation);

    public abstract Object finish(Continuation continuation);

    public abstract Object writeFrame(MutableFrame frame, int streamPid, Continuation continuation);

    public abstract Object writePacket(PacketEnvelope packet, Continuation continuation);

    /**
     * The static forms add nothing beyond dispatch: each calls the same-named abstract method on
     * factory, so a null factory throws NullPointerException.
     */
    public static Object start(SinkFactory factory, MediaDescriptor descriptor, Continuation continuation) {
        return factory.start(descriptor, continuation);
    }

    public static Object stop(SinkFactory factory, Continuation continuation) {
        return factory.stop(continuation);
    }

    public static Object finish(SinkFactory factory, Continuation continuation) {
        return factory.finish(continuation);
    }

    public static Object writeFrame(SinkFactory factory, MutableFrame frame, int streamPid, Continuation continuation) {
        return factory.writeFrame(frame, streamPid, continuation);
    }

    public static Object writePacket(SinkFactory factory, PacketEnvelope packet, Continuation continuation) {
        return factory.writePacket(packet, continuation);
    }
}
