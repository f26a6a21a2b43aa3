/*
 * Immutable value holding every stream setting: url, protocol, video MIME type, frame size, frame
 * rate, video and audio bitrates, sample rate, a stereo flag, an adaptive-bitrate flag, a minimum
 * video bitrate and a local-recording flag. equals and hashCode both use all thirteen fields. Two
 * configs with identical settings are therefore equal and hash the same.
 */
package app.broadcast;

import packet.HashCombiner;

public final class StreamConfig {
    public final int audioBitrate;
    public final int audioSampleRate;
    public final boolean stereo;
    public final boolean adaptiveBitrate;
    public final int minVideoBitrate;
    public final boolean recordLocally;
    public final String videoMimeType;
    public final String url;

    public final int width;
    public final int height;
    public final int fps;
    public final int videoBitrate;
    public final String protocol;

    /**
     * The parameter order differs from the field declarations: strings first, then size and rates,
     * then flags. No argument is checked here.
     */
    public StreamConfig(final String url, final String protocol, final String videoMimeType, int width, int height, int fps, int videoBitrate, int audioBitrate, int audioSampleRate, final boolean stereo, final boolean adaptiveBitrate, final int minVideoBitrate, final boolean recordLocally) {
        this.url = url;
        this.protocol = protocol;
        this.videoMimeType = videoMimeType;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.audioSampleRate = audioSampleRate;
        this.stereo = stereo;
        this.adaptiveBitrate = adaptiveBitrate;
        this.minVideoBitrate = minVideoBitrate;
        this.recordLocally = recordLocally;
    }

    @Override
    public final boolean equals(final Object o) {
        // Identity returns true at once. Otherwise the other object must be a StreamConfig, its
        // three strings are compared through z3.i_2.a and the ten other fields with ==.
        if (this != o) {
            if (!(o instanceof StreamConfig)) {
                return false;
            }
            final StreamConfig streamConfig = (StreamConfig)o;
            if (z3.i_2.a(this.url, streamConfig.url) && z3.i_2.a(this.protocol, streamConfig.protocol) && z3.i_2.a(this.videoMimeType, streamConfig.videoMimeType) && this.width == streamConfig.width && this.height == streamConfig.height && this.fps == streamConfig.fps && this.videoBitrate == streamConfig.videoBitrate && this.audioBitrate == streamConfig.audioBitrate && this.audioSampleRate == streamConfig.audioSampleRate && this.stereo == streamConfig.stereo && this.adaptiveBitrate == streamConfig.adaptiveBitrate && this.minVideoBitrate == streamConfig.minVideoBitrate && this.recordLocally == streamConfig.recordLocally) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the fields in a fixed order. It starts from ((url*31 + protocol)*31 +
        // mimeType)*31, then feeds width, height, fps, the bitrates, sample rate, the two flags
        // and minVideoBitrate through HashCombiner, and adds recordLocally's hash last. Example:
        // string hashes 1, 2 and 3 give ((31+2)*31+3)*31 = 31806 before width. The three strings
        // are dereferenced directly, so a null in any of them throws NullPointerException here.
        return HashCombiner.combineInt(this.minVideoBitrate, HashCombiner.combineBoolean(HashCombiner.combineBoolean(HashCombiner.combineInt(this.audioSampleRate, HashCombiner.combineInt(this.audioBitrate, HashCombiner.combineInt(this.videoBitrate, HashCombiner.combineInt(this.fps, HashCombiner.combineInt(this.height, HashCombiner.combineInt(this.width, (this.videoMimeType.hashCode() + (this.protocol.hashCode() + this.url.hashCode() * 31) * 31) * 31, 31), 31), 31), 31), 31), 31), 31, this.stereo), 31, this.adaptiveBitrate), 31) + Boolean.hashCode(this.recordLocally);
    }

    @Override
    public final String toString() {
        return "StreamConfig(url=" + this.url + ", protocol=" + this.protocol + ", videoMimeType=" + this.videoMimeType + ", width=" + this.width + ", height=" + this.height + ", fps=" + this.fps + ", videoBitrate=" + this.videoBitrate + ", audioBitrate=" + this.audioBitrate + ", audioSampleRate=" + this.audioSampleRate + ", stereo=" + this.stereo + ", adaptiveBitrate=" + this.adaptiveBitrate + ", minVideoBitrate=" + this.minVideoBitrate + ", recordLocally=" + this.recordLocally + ")";
    }
}
