package util.core;

import java.io.Serializable;

public abstract class ResultKt implements Serializable {
    /**
     * Any value that is not a Failure, null included, gives null.
     */
    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof kotlin.Result.Failure) {
            return ((kotlin.Result.Failure) obj).exception;
        }
        return null;
    }

    /**
     * Throws the exception of a failed result (kotlin.Result's own failure, the one the runtime resumes with).
     */
    public static final void throwOnFailure(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
    }
}
