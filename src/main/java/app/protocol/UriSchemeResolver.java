/*
 * Maps stream URLs to a URI scheme and to a media descriptor with a matching container. It also
 * creates an endpoint for a descriptor's sink type.
 */
package app.protocol;

import android.net.Uri;

import app.endpoint.Endpoint;
import app.endpoint.srt.SrtEndpoint;
import app.media3.MediaDescriptor;
import app.media3.UriMediaDescriptor;
import app.rtmp2.RtmpEndpoint;

import java.util.Collections;
import java.util.Iterator;

public final class UriSchemeResolver {
    /**
     * The endpoint factory: an RTMP endpoint for rtmp(s/t):// descriptors, an SRT one for srt://.
     */
    public Endpoint create(MediaDescriptor descriptor) {
        // Keyed on the descriptor's sink type, not on the URI scheme. Any sink type other than
        // RTMP or SRT throws IllegalArgumentException.
        switch (descriptor.type.sinkType) {
            case RTMP:
                return new RtmpEndpoint();
            case SRT:
                return new SrtEndpoint();
            default:
                throw new IllegalArgumentException("No endpoint for " + descriptor);
        }
    }

    /**
     * The descriptor of a stream URL: FLV for RTMP, MPEG-TS for SRT.
     */
    public static MediaDescriptor descriptorOf(String url) {
        Uri uri = Uri.parse(url);
        // Only SRT gets MPEG-TS; FILE and every other scheme get FLV. For example,
        // "/sdcard/out.flv" has no scheme, so it resolves to FILE and then to FLV.
        ContainerType container = resolveScheme(uri) == UriScheme.SRT ? ContainerType.TS : ContainerType.FLV;
        return new UriMediaDescriptor(uri, container, Collections.emptyList());
    }

    /**
     * A null or empty scheme counts as FILE, and FILE's own schemes are checked before the rest.
     * After that, the first entry of ALL whose schemes contain the string wins, so ALL's order
     * decides any overlap. No match throws IllegalArgumentException naming the scheme.
     */
    public static UriScheme resolveScheme(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.length() == 0) {
            return UriScheme.FILE;
        }
        if (UriScheme.FILE.schemes.contains(scheme)) {
            return UriScheme.FILE;
        }
        if (scheme.length() == 0) {
            throw new IllegalArgumentException("Scheme cannot be empty");
        }
        Iterator it = UriScheme.ALL.iterator();
        Object obj;
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (((UriScheme) obj).schemes.contains(scheme)) {
                break;
            }
        }
        UriScheme uriScheme = (UriScheme) obj;
        if (uriScheme == null) {
            throw new IllegalArgumentException("Unknown scheme: ".concat(scheme));
        }
        return uriScheme;
    }
}
