package app.sink2;

import amf.Amf;

import amfvalue.AmfObject;
import amfvalue.AmfValue;

import app.coroutine.ResumableContext;
import app.flow.CoroutineSingletons;

import buffer.Amf0Writer;

import app.net.CompatUtils;

import flv.PacketEnvelope;

import functions.Function2;

import metadata.MetadataTag;
import metadata.StreamMetadata;

import output.OutputHandle;

import results.JobsKt;

import serialization.SerializationStrategy;

import stream.StreamState;

import suspension.LambdaContinuation;

import util.core.UnitValue;

/**
 * Writes the FLV file header, then a metadata tag built from the owner's stream state, through the
 * given output handle.
 */
public final class FlvHeaderWriter extends LambdaContinuation implements Function2 {
    public Object handle;
    public final SinkFactory owner;

    public FlvHeaderWriter(SinkFactory owner, ResumableContext completion) {
        this.owner = owner;
        super(2, completion);
    }

    /**
     * Runs the body once on a fresh copy and always returns Unit, whatever invokeSuspend returns.
     */
    @Override
    public final Object invoke(Object handle, Object completion) {
        FlvHeaderWriter writer = (FlvHeaderWriter) create((OutputHandle) handle, (ResumableContext) completion);
        UnitValue unit = UnitValue.INSTANCE;
        writer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final ResumableContext create(Object handle, ResumableContext completion) {
        FlvHeaderWriter writer = new FlvHeaderWriter(owner, completion);
        writer.handle = handle;
        return writer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        OutputHandle handle = (OutputHandle) this.handle;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        JobsKt.throwOnFailure(result);
        SinkFactory owner = this.owner;
        StreamState state = owner.streamState;
        // Each flag is 0 or 1, so it can be shifted straight into the header flag byte.
        int hasAudio = state.audioConfig != null ? 1 : 0;
        int hasVideo = state.videoConfig != null ? 1 : 0;
        Amf0Writer codec = handle.codec;
        // "FLV" signature followed by version 1
        codec.wb((byte) 70);
        codec.wb((byte) 76);
        codec.wb((byte) 86);
        codec.wb((byte) 1);
        // audio flag in bit 2, video flag in bit 0
        codec.wb((byte) (hasVideo | hasAudio << 2));
        // header size
        codec.wi(9);
        // The metadata tag follows the header and reads the same stream state as the flags above.
        StreamMetadata metadata = owner.streamState.createMetadata();
        AmfObject values = CompatUtils.toAmfObject((AmfValue) Amf.Default.encode((SerializationStrategy) StreamMetadata.Companion.serializer(), metadata));
        MetadataTag tag = new MetadataTag(values);
        handle.send(new PacketEnvelope(0, tag));
        return UnitValue.INSTANCE;
    }
}
