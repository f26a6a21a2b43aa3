/*
 * Has a single abstract method, so a lambda can take each new bitrate.
 */
package http;

/**
 * An int setter handed to the bitrate regulator: it receives each new video bitrate.
 */
public interface BitrateSetter {
    void accept(int value);
}
