package app.protocol;

import M3.X_2;

/**
 * Exposes an output. ProtocolClient extends this together with start and stop.
 */
public interface ConnectionSource {
    X_2 getOutput();
}
