package http;

/**
 * An int setter handed to the bitrate regulator: it receives each new video bitrate.
 */
public interface HttpHandler {
    void accept(int value);
}
