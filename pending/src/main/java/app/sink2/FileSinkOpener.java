package app.sink2;

import amf.AmfVersion;

import app.coroutine.ResumableContext;
import app.media3.MediaDescriptor;
import app.media3.MediaTypeKey;
import app.protocol.DescriptorType;

import buffer.Amf0Writer;
import buffer.OutputStreamSink;

import coroutines.CoroutineDispatcher;

import files.Flags;
import files.Guard;

import intrinsics.Intrinsics;

import output.OutputHandle;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Opens an AMF0 output handle on the local file named by the descriptor's URI path.
 */
public final class FileSinkOpener extends SinkFactory {
    public FileSinkOpener(CoroutineDispatcher defaultDispatcher, CoroutineDispatcher ioDispatcher) {
        Intrinsics.checkNotNullParameter(defaultDispatcher, "defaultDispatcher");
        Intrinsics.checkNotNullParameter(ioDispatcher, "ioDispatcher");
        super(defaultDispatcher, ioDispatcher);
    }

    @Override
    public final Object write(MediaDescriptor desc, ResumableContext continuation) {
        try {
            MediaTypeKey type = desc.type;
            DescriptorType expected = DescriptorType.FILE;
            // Only FILE descriptors are accepted. Any other type fails with
            // IllegalArgumentException.
            if (type.sinkType != expected) {
                String message = "Descriptor type must be " + expected;
                throw new IllegalArgumentException(message.toString());
            }
            String path = desc.getUri().getPath();
            // A URI with no path fails here, before any file is created.
            Intrinsics.checkNotNull(path);
            AmfVersion version = AmfVersion.AMF0;
            int flags = Flags.DEFAULT;
            File file = new File(path);
            Guard.INSTANCE.getClass();
            // Append is false, so an existing file is truncated and written from the start.
            FileOutputStream os = new FileOutputStream(file, false);
            OutputStreamSink sink = new OutputStreamSink(os);
            return new OutputHandle(new Amf0Writer(sink));
        } catch (Throwable thrown) {
            // Every failure, including FileNotFoundException, leaves this method unwrapped.
            throw rethrow(thrown);
        }
    }

    // Lets checked exceptions pass through a method that does not declare them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
