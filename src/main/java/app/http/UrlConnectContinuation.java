package app.http;

import app.codec.EncoderHandle;

/**
 * An int sink chosen by kind; kind 20 sets the video encoder's bitrate (the regulator's output).
 */
public final class UrlConnectContinuation {
    public final int kind;
    public final Object target;

    public UrlConnectContinuation(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void accept(int value) {
        if (kind == 20) {
            ((EncoderHandle) target).setBitrate(value);
        }
    }
}
