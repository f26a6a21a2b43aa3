package menu.popup;

/** A status message a StatusListener is asked about. */
public class StatusMessage {
}
