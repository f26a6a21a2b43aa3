package app.rtmp;

import app.amf.AmfContext;

import app.encoding.AmfEncoding;

import app.serializer.SerializerConfig;

import codec.config.CodecFunctionDispatcher;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectedSession extends AmfContext {

    public final Function1 connectInfo;

    public ConnectedSession(int flags) {
        SerializerConfig config = new SerializerConfig();
        // Bit value 16 in flags selects creating the connectInfo dispatcher.
        CodecFunctionDispatcher dispatcher = (flags & 16) != 0 ? new CodecFunctionDispatcher(5) : null;
        Intrinsics.checkNotNullParameter(dispatcher, "connectInfo");
        // Always AMF0 encoding with a fresh serializer config.
        super(AmfEncoding.AMF0, config);
        this.connectInfo = dispatcher;
    }
}
