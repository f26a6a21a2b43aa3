/*
 * Base description of a media endpoint. Subclasses supply the URI, while the type key and custom
 * data list are stored here and printed by toString.
 */
package app.media3;

import android.net.Uri;

import java.util.List;

public abstract class MediaDescriptor {
    public final List customData;
    public final MediaTypeKey type;

    public abstract Uri getUri();

    public MediaDescriptor(MediaTypeKey mediaTypeKey, List list) {
        this.type = mediaTypeKey;
        // The list is stored as given, with no copy and no null check.
        this.customData = list;
    }

    @Override
    public final String toString() {
        return "MediaDescriptor(uri=" + getUri() + ", containerType=" + this.type.containerType + ", sinkType=" + this.type.sinkType + ", customData=" + this.customData + ")";
    }
}
