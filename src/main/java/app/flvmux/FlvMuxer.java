package app.flvmux;

/**
 * The FLV muxer that owns a tag-header writer (ActionBlock kind 2); the writer only checks that it is there.
 */
public final class FlvMuxer {
}
