package app.sink;

import android.content.Context;
import android.net.Uri;

import app.collections.ListFactory;
import app.media3.MediaDescriptor;
import app.scheduling.IoScheduler;
import app.protocol.UriScheme;

import java.io.OutputStream;
import java.util.List;

public final class ContentUriSink extends OutputStreamSink {
    public final List<UriScheme> types;
    public final Context context;

    public ContentUriSink(Context context, IoScheduler ioDispatcher) {
        super(ioDispatcher);
        this.context = context;
        // This sink accepts only content URIs.
        this.types = ListFactory.listOf(UriScheme.CONTENT);
    }

    @Override
    public List streams() {
        return this.types;
    }


    @Override
    public Object readFrom(MediaDescriptor mediaDescriptor) {
        try {
            Uri uri = mediaDescriptor.getUri();
            // ContentResolver can return null instead of throwing, so null is turned into an
            // exception and callers never receive a null stream.
            OutputStream outputStream = this.context.getContentResolver().openOutputStream(uri);
            if (outputStream == null) {
                throw new Exception("Cannot open content: " + uri);
            }
            return outputStream;
        } catch (Throwable throwable) {
            // Checked exceptions from the resolver reach the caller unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
