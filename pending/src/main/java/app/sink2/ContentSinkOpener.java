package app.sink2;

import amf.AmfVersion;

import app.coroutine.ResumableContext;
import app.media3.MediaDescriptor;
import app.media3.MediaTypeKey;
import app.protocol.DescriptorType;

import android.content.Context;
import android.net.Uri;

import buffer.Amf0Writer;
import buffer.OutputStreamSink;

import coroutines.CoroutineDispatcher;

import intrinsics.Intrinsics;

import output.OutputHandle;

import java.io.OutputStream;

/**
 * Opens an AMF0 output handle on a content URI through the context's content resolver.
 */
public final class ContentSinkOpener extends SinkFactory {
    public final Context context;

    public ContentSinkOpener(Context context, CoroutineDispatcher defaultDispatcher, CoroutineDispatcher ioDispatcher) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(defaultDispatcher, "defaultDispatcher");
        Intrinsics.checkNotNullParameter(ioDispatcher, "ioDispatcher");
        super(defaultDispatcher, ioDispatcher);
        this.context = context;
    }

    /**
     * Checks the descriptor type first, so a descriptor of the wrong type never reaches the
     * resolver.
     */
    @Override
    public final Object write(MediaDescriptor desc, ResumableContext continuation) {
        try {
            MediaTypeKey type = desc.type;
            DescriptorType expected = DescriptorType.CONTENT;
            // Only CONTENT descriptors are accepted. Any other type fails with
            // IllegalArgumentException.
            if (type.sinkType != expected) {
                String message = ("Descriptor type must be " + expected).toString();
                throw new IllegalArgumentException(message);
            }
            Uri uri = desc.getUri();
            Context context = this.context;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(uri, "uri");
            OutputStream os = context.getContentResolver().openOutputStream(uri);
            // A null stream from the resolver becomes a plain Exception. The catch below passes it
            // on unwrapped.
            if (os == null) {
                String message = "Cannot open content: " + uri;
                throw new Exception(message);
            }
            AmfVersion version = AmfVersion.AMF0;
            OutputStreamSink sink = new OutputStreamSink(os);
            Amf0Writer writer = new Amf0Writer(sink);
            return new OutputHandle(writer);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Lets checked exceptions pass through a method that does not declare them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
