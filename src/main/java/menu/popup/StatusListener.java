/*
 * Lets a connection ask a listener whether a message concerns it, then hand it the event along
 * with whether the connection is closing.
 */
package menu.popup;

/**
 * Hears the status messages of a connection: shouldHandle picks the ones it acts on, onStatus gets their events
 * (closing when the connection ends with it).
 */
public interface StatusListener {
    boolean shouldHandle(StatusMessage message);

    void onStatus(StatusEvent event, boolean closing);
}
