/*
 * Receives the outcome of a completed pending result: either a failure cause or the value.
 */
package app.tasks;

public interface ResultCallback {
    void onFailure(Throwable throwable);

    void onSuccess(Object value);
}
