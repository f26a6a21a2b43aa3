package app.broadcast;

/**
 * Which bitrate regulator to build; the app has one (EncodingSession's SRT algorithm), so it only
 * marks that adaptive bitrate is on.
 */
public final class StreamSettings {
}
