/*
 * AMF0 context for a connected session; connectInfo holds a CodecFunctionDispatcher only when
 * flags has the 16 bit set, and is null otherwise.
 */
package app.rtmp;

import app.amf.AmfContext;

import spec.AmfVersion;

import serial.SerializerConfig;

import codec.config.CodecFunctionDispatcher;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectedSession extends AmfContext {

    public final Function1 connectInfo;

    public ConnectedSession(int flags) {
        super(AmfVersion.AMF0, new SerializerConfig());
        CodecFunctionDispatcher dispatcher = (flags & 16) != 0 ? new CodecFunctionDispatcher(5) : null;
        this.connectInfo = dispatcher;
    }
}
