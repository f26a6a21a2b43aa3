/*
 * Fixed set of container formats, compared by identity like any enum.
 */
package app.protocol;

/**
 * The container a stream is muxed into: FLV over RTMP, MPEG-TS over SRT.
 */
public enum ContainerType {
    FLV,
    TS,
    MP4
}
