package app.sink;

import app.collections.ListFactory;
import app.media3.MediaDescriptor;
import app.scheduling.IoScheduler;
import app.protocol.UriScheme;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class FileSink extends OutputStreamSink {
    /**
     * This sink accepts only file URIs.
     */
    public final List<UriScheme> types = ListFactory.listOf(UriScheme.FILE);

    public FileSink(IoScheduler coroutineDispatcher) {
        super(coroutineDispatcher);
    }

    @Override
    public List streams() {
        return types;
    }

    @Override
    public int writeBuffer(OutputStream outputStream, ByteBuffer byteBuffer) {
        try {
            // The cast holds only for streams created by readFrom; any other OutputStream fails
            // here with ClassCastException.
            FileOutputStream fileOutputStream = (FileOutputStream) outputStream;
            // The count is read before the write, because writing moves the buffer position up to
            // its limit. The value returned assumes the channel took every remaining byte.
            int remaining = byteBuffer.remaining();
            fileOutputStream.getChannel().write(byteBuffer);
            return remaining;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Object readFrom(MediaDescriptor mediaDescriptor) {
        try {
            // Only the URI path is used. FileOutputStream creates the file or truncates an
            // existing one.
            return new FileOutputStream(mediaDescriptor.getUri().getPath());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
