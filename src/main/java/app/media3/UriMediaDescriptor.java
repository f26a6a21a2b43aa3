/*
 * Media descriptor backed by an Android Uri, whose sink type is resolved from that URI when the
 * object is built.
 */
package app.media3;

import android.net.Uri;

import java.util.List;

import app.protocol.ContainerType;

import app.protocol.UriSchemeResolver;

public final class UriMediaDescriptor extends MediaDescriptor {
    public final Uri uri;

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    public UriMediaDescriptor(Uri uri, ContainerType containerType, List list) {
        // The type key must be built inside the super call, so it uses the uri argument before the
        // field below is assigned.
        super(new MediaTypeKey(containerType, UriSchemeResolver.resolveScheme(uri)), list);
        this.uri = uri;
    }
}
