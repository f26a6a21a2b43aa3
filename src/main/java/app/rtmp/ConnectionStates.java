/*
 * Plain mutable holder for four dispatcher slots, with no logic and nothing set beyond null.
 */
package app.rtmp;

import codec.config.CodecFunctionDispatcher;

public final class ConnectionStates {
    public CodecFunctionDispatcher first;
    public CodecFunctionDispatcher second;
    public CodecFunctionDispatcher third;
    public CodecFunctionDispatcher fourth;
}
