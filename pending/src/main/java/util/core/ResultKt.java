package util.core;

import java.io.Serializable;

public abstract class ResultKt implements Serializable {
    /**
     * Any value that is not a Failure, null included, gives null.
     */
    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }
}
