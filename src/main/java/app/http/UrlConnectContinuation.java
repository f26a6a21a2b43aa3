/*
 * Routes an int to a target chosen by kind. Only kind 20 acts: it casts target to EncoderHandle
 * and sets its bitrate, and other kinds drop the value. The Object overload unboxes any Number, so
 * 2500000L becomes 2500000, then returns Unit.
 */
package app.http;

import app.codec.EncoderHandle;
import http.BitrateSetter;

/**
 * An int sink chosen by kind; kind 20 sets the video encoder's bitrate (the regulator's output).
 */
public final class UrlConnectContinuation implements BitrateSetter {
    public final int kind;
    public final Object target;

    public UrlConnectContinuation(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(int value) {
        if (kind == 20) {
            ((EncoderHandle) target).setBitrate(value);
        }
    }

    /** The boxed form, called from suspend lambdas (IntSuspendLambda); returns Unit. */
    public Object accept(Object value) {
        accept(((Number) value).intValue());
        return kotlin.Unit.INSTANCE;
    }
}
