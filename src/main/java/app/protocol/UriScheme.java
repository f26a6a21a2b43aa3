/*
 * Each constant lists the URI schemes it answers to; RTMP covers seven variants. ALL is a
 * fixed-size list of the constants in declaration order.
 */
package app.protocol;

import java.util.Arrays;
import java.util.List;

/**
 * Where a media descriptor's URI leads, picked from its scheme by UriSchemeResolver.resolveScheme.
 */
public enum UriScheme {
    FILE("file"),
    CONTENT("content"),
    SRT("srt"),
    RTMP("rtmp", "rtmps", "rtmpt", "rtmpe", "rtmfp", "rtmpte", "rtmpts");

    public static final List<UriScheme> ALL = Arrays.asList(values());

    public final List<String> schemes;

    UriScheme(String... schemes) {
        this.schemes = Arrays.asList(schemes);
    }
}
