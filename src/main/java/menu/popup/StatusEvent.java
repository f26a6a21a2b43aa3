package menu.popup;

/** A status event a StatusListener is told of. */
public class StatusEvent {
}
