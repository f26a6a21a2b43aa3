/*
 * Packs many small one-argument functions into a single Function1 type and picks the body from the
 * integer fixed at construction. The substantial branches turn a frame's codec-specific extra data
 * into decoder configuration bytes. The HEVC branch rebuilds a configuration record from
 * VPS/SPS/PPS parameter sets, the Opus branch pulls an identification header out of a tagged
 * container, and the default branch builds an eight-byte VP configuration record from the frame's
 * MediaFormat keys. The HEVC branch gets its parameter sets by passing a kind-18 instance to
 * FrameExtra.fetch; that branch returns a list holding a duplicate of each buffer. Other branches
 * read a Size dimension, format an audio device label, fill HTTP request defaults or a post body,
 * close frames, or only null-check their argument and return the unit value.
 */
package codec.config;

import android.media.AudioDeviceInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.util.Size;

import bits.BitReader;
import bits.ChromaFormat;
import bits.ConfigDefaults;
import codec.CodecError;
import codec.CodecEvent;
import app.codec.CodecState;
import app.media2.MutableFrame;
import collections.BufferUtilsKt;
import collections.CollectionPlusKt;
import kotlin.collections.CollectionsKt;
import rtmp.command.ConnectResponse;
import app.rtmp.ConnectionStates;
import io.ktor.http.content.OutgoingContent;
import enums.EnumCompanion;
import frame.FrameExtra;
import app.media2.MutableFrame;
import app.media2.MutableRawFrame;
import io.ktor.http.HeadersBuilder;
import hevc.HevcDecoderConfig;
import hevc.HevcNalUnit;
import hevc.HevcNalUnitType;
import hevc.HevcProfile;
import io.ktor.client.request.HttpRequestBuilder;
import iterators.ValueIterator;
import app.media.MediaUtilsKt;
import packet.PacketMessages;
import profiles.CodecProfiles;
import io.ktor.client.plugins.DefaultRequest.DefaultRequestBuilder;
import rtmp.VpChromaSubsampling;
import rtmp.VpColorStandard;
import rtmp.VpColorTransfer;
import rtmp.VpColorTransferCompanion;
import rtmp.VpLevel;
import rtmp.VpMatrixCoefficients;
import rtmp.VpProfile;
import kotlin.text.Charsets;
import io.ktor.util.reflect.TypeInfo;
import util.AppHeaders;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import util.core.UnitValue;

import kotlin.jvm.functions.Function1;

import kotlin.reflect.KClass;
import kotlin.reflect.KType;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * One callable type serves as many distinct lambdas; each instance runs only the branch selected
 * by its kind, and instances hold no other state.
 */
public final class CodecFunctionDispatcher implements Function1 {

    /**
     * Selects the branch in invoke; it is set once in the constructor and read on every call.
     */
    public final int kind;

    /**
     * Any kind not matched by a case below, including negative values and values above 23, falls
     * to the default VP configuration branch, so that branch cannot be reached by mistake-proof
     * numbering alone.
     */
    public CodecFunctionDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each case casts obj to the type it expects, so passing a different type throws
        // ClassCastException before any work is done.
        switch (this.kind) {
            // Kinds 0 through 6, 11, 16, 17 and 19 only reject a null argument and return the unit
            // value, acting as no-op callbacks.
            case 0:
                ConnectionStates connectionStates = (ConnectionStates) obj;
                Intrinsics.checkNotNullParameter(connectionStates, "<this>");
                return UnitValue.INSTANCE;
            // Returns the frame's extra data viewed as a ByteBuffer; a frame with no extra data
            // fails the null check.
            case 23:
                MutableFrame frame = (MutableFrame) obj;
                Intrinsics.checkNotNullParameter(frame, "frame");
                FrameExtra frameExtra = frame.extra;
                Intrinsics.checkNotNull(frameExtra);
                return BufferUtilsKt.asByteBuffer(frameExtra);
            // Builds an HEVC decoder configuration record from the frame's parameter sets, then
            // parses just enough of the SPS to fill the record's header fields.
            case 22:
                MutableFrame frame2 = (MutableFrame) obj;
                Intrinsics.checkNotNullParameter(frame2, "frame");
                FrameExtra frameExtra2 = frame2.extra;
                Intrinsics.checkNotNull(frameExtra2);
                // The kind-18 instance duplicates each buffer, so the reads below move only the
                // copies' positions and not those held by the frame extra. The list must hold at
                // least three buffers, in VPS, SPS, PPS order.
                final List parameterSets = (List) frameExtra2.fetch(new CodecFunctionDispatcher(18));
                ByteBuffer vps = (ByteBuffer) parameterSets.get(0);
                ByteBuffer sps = (ByteBuffer) parameterSets.get(1);
                ByteBuffer pps = (ByteBuffer) parameterSets.get(2);
                Intrinsics.checkNotNullParameter(vps, "vps");
                Intrinsics.checkNotNullParameter(sps, "sps");
                Intrinsics.checkNotNullParameter(pps, "pps");
                // A single buffer may carry several start-code-delimited sets; splitting yields
                // one buffer per NAL unit, and the concatenation keeps VPS first, then SPS, then
                // PPS.
                List vpsSets = BufferUtilsKt.splitParamSets(vps);
                List spsSets = BufferUtilsKt.splitParamSets(sps);
                List ppsSets = BufferUtilsKt.splitParamSets(pps);
                ArrayList allParamSets = CollectionPlusKt.plus(CollectionPlusKt.plus(vpsSets, spsSets), ppsSets);
                // Presized to the number of parameter sets, with 10 as the fallback when that
                // count is unknown.
                ArrayList nalUnits = new ArrayList(CollectionsKt.collectionSizeOrDefault(allParamSets, 10));
                for (ByteBuffer paramSet : (ArrayList<ByteBuffer>) allParamSets) {
                    // The NAL unit type is bits 1 to 6 of the first header byte after the start
                    // code; for example a header byte 0x42 shifts to 0x21 and masks to 33. A type
                    // with no matching HevcNalUnitType entry throws below.
                    byte nalType = (byte) (paramSet.get(MediaUtilsKt.startCodeLength(paramSet)) >> 1 & 0x3f);
                    HevcNalUnitType.UTIL.getClass();
                    Iterator typeIterator = HevcNalUnitType.VALUES.iterator();
                    while (true) {
                        ValueIterator typeValues = (ValueIterator) typeIterator;
                        if (typeValues.hasNext()) {
                            HevcNalUnitType nalUnitType = (HevcNalUnitType) typeValues.next();
                            if (nalUnitType.code == nalType) {
                                nalUnits.add(new HevcNalUnit(nalUnitType, paramSet));
                                break;
                            }
                        } else {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                    }
                }
                // Only the first SPS unit is parsed; a stream with several SPS units takes its
                // profile, level and chroma fields from the first one.
                HevcNalUnit spsUnit = null;
                for (HevcNalUnit candidateUnit : (ArrayList<HevcNalUnit>) nalUnits) {
                    if (candidateUnit.type == HevcNalUnitType.SPS) {
                        spsUnit = candidateUnit;
                        break;
                    }
                }
                if (spsUnit == null) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                ByteBuffer spsBuffer = spsUnit.buffer;
                Intrinsics.checkNotNullParameter(spsBuffer, "buffer");
                // Emulation-prevention sequences must be removed before bit-level parsing,
                // otherwise the inserted bytes would shift every field read after them.
                List emulationOffsets = MediaUtilsKt.indexOfSequence(spsBuffer, MediaUtilsKt.EMULATION_PREVENTION_BYTES);
                // The destination is one byte shorter per sequence found, since copying drops
                // exactly one byte for each.
                ByteBuffer spsRbsp = ByteBuffer.allocateDirect(spsBuffer.remaining() - emulationOffsets.size());
                Intrinsics.checkNotNull(spsRbsp);
                // Copy lengths are measured from the source's current position, so the source
                // advances as bytes are copied and the arithmetic below depends on it.
                MediaUtilsKt.copyBytes(spsRbsp, spsBuffer, MediaUtilsKt.startCodeLength(spsBuffer) + 2); // start code and NAL unit header
                Iterator offsetIterator = emulationOffsets.iterator();
                while (offsetIterator.hasNext()) {
                    // Each step copies up to two bytes past the sequence offset and then skips one
                    // byte. For example with position 0, a 4-byte start code and one offset at 10,
                    // the first copy takes 6 bytes, this copy takes 10 + 2 - 6 = 6 bytes, byte 12
                    // is skipped, and the final copy takes the rest.
                    int offset = ((Number) offsetIterator.next()).intValue();
                    MediaUtilsKt.copyBytes(spsRbsp, spsBuffer, offset + 2 - spsBuffer.position());
                    spsBuffer.position(spsBuffer.position() + 1); // skip the emulation prevention byte
                }
                MediaUtilsKt.copyBytes(spsRbsp, spsBuffer, spsBuffer.limit() - spsBuffer.position());
                // Rewinds the filled destination so the reader starts at the copied start code
                // rather than at the end of the data.
                spsRbsp.rewind();
                BitReader bitReader = new BitReader(spsRbsp.position(), 0, spsRbsp, 4);
                bitReader.readBits(16);                                  // NAL unit header
                bitReader.readBits(4);                               // sps_video_parameter_set_id
                // This field bounds every per-sub-layer loop below and is stored in the record as
                // a layer count one greater than it.
                byte maxSubLayersMinusOne = (byte) bitReader.readBits(3);
                boolean temporalIdNested = bitReader.readFlag();
                byte profileSpace = (byte) bitReader.readBits(2);
                boolean tierFlag = bitReader.readFlag();
                EnumCompanion profileUtil = HevcProfile.UTIL;
                // An unknown profile code runs the iterator dry and throws NoSuchElementException,
                // which aborts the whole record.
                short profileIdc = (short) bitReader.readBits(5);
                profileUtil.getClass();
                Iterator profileIterator = HevcProfile.VALUES.iterator();
                HevcProfile hevcProfile;
                do {
                    ValueIterator profileValues = (ValueIterator) profileIterator;
                    if (!profileValues.hasNext()) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    hevcProfile = (HevcProfile) profileValues.next();
                } while (hevcProfile.code != profileIdc);
                // Together with the two, one and five bits before them, these 32, 48 and 8 bits
                // make the 96-bit general profile, tier and level block.
                int compatibilityFlags = (int) bitReader.readBits(32);
                // Only the low 48 bits are filled, which the record writer later splits into a
                // 16-bit and a 32-bit part.
                long constraintFlags = bitReader.readBits(48);
                byte levelIdc = (byte) bitReader.readBits(8);

                ArrayList subLayerProfilePresent = new ArrayList();
                ArrayList subLayerLevelPresent = new ArrayList();
                // Sub-layer presence flags come in pairs, profile then level, one pair per
                // sub-layer below the top one.
                for (int layer = 0; layer < maxSubLayersMinusOne; layer++) {
                    subLayerProfilePresent.add(Boolean.valueOf(bitReader.readFlag()));
                    subLayerLevelPresent.add(Boolean.valueOf(bitReader.readFlag()));
                }
                // When any sub-layers exist, two reserved bits are read for each slot from that
                // count up to 8, so the flag block always fills 16 bits; with zero sub-layers
                // nothing is read.
                if (maxSubLayersMinusOne > 0) {
                    for (int layer = maxSubLayersMinusOne; layer < 8; layer++) {
                        bitReader.readBits(2);
                    } // reserved bits
                }
                // A present sub-layer profile is 88 bits, read as 32 + 32 + 24, and a present
                // level is 8 bits; absent entries consume nothing.
                for (int layer = 0; layer < maxSubLayersMinusOne; layer++) { // sub-layer profile and level
                    if (((Boolean) subLayerProfilePresent.get(layer)).booleanValue()) {
                        bitReader.readBits(32);
                        bitReader.readBits(32);
                        bitReader.readBits(24);
                    }
                    if (((Boolean) subLayerLevelPresent.get(layer)).booleanValue()) {
                        bitReader.readBits(8); // sub_layer_level_idc
                    }
                }
                bitReader.readUe(); // sps_seq_parameter_set_id
                EnumCompanion chromaUtil = ChromaFormat.UTIL;
                // Narrowed to a byte and matched against ChromaFormat codes; an unmatched value
                // throws NoSuchElementException.
                byte chromaFormatIdc = (byte) bitReader.readUe();
                chromaUtil.getClass();
                Iterator chromaIterator = ChromaFormat.VALUES.iterator();
                ChromaFormat chromaFormat;
                do {
                    ValueIterator chromaValues = (ValueIterator) chromaIterator;
                    if (!chromaValues.hasNext()) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    chromaFormat = (ChromaFormat) chromaValues.next();
                } while (chromaFormat.code != chromaFormatIdc);
                // Only 4:4:4 content carries the extra one-bit flag, so skipping it for other
                // formats keeps the following reads aligned.
                if (chromaFormat == ChromaFormat.YUV444) {
                    bitReader.readFlag(); // separate_colour_plane_flag
                }
                bitReader.readUe(); // pic_width_in_luma_samples
                bitReader.readUe(); // pic_height_in_luma_samples
                if (bitReader.readFlag()) { // conformance_window_flag
                    bitReader.readUe(); // conf_win_left_offset
                    bitReader.readUe(); // conf_win_right_offset
                    bitReader.readUe(); // conf_win_top_offset
                    bitReader.readUe(); // conf_win_bottom_offset
                }
                byte bitDepthLuma = (byte) bitReader.readUe(); // bit_depth_luma
                byte bitDepthChroma = (byte) bitReader.readUe(); // bit_depth_chroma
                bitReader.readUe(); // log2_max_pic_order_cnt_lsb
                // The flag read here decides whether ordering info is given for every sub-layer,
                // starting at 0, or only for the top one. With maxSubLayersMinusOne 2, a set flag
                // gives three triplets and a clear flag gives one.
                int orderingLayer = bitReader.readFlag() ? 0 : maxSubLayersMinusOne;
                if (orderingLayer <= maxSubLayersMinusOne) {
                    while (true) {
                        bitReader.readUe(); // sps_max_dec_pic_buffering
                        bitReader.readUe(); // sps_max_num_reorder_pics
                        bitReader.readUe(); // sps_max_latency_increase
                        if (orderingLayer == maxSubLayersMinusOne) {
                            break;
                        } else {
                            orderingLayer++;
                        }
                    }
                }
                bitReader.readUe(); // log2_min_luma_coding_block_size
                bitReader.readUe(); // log2_diff_max_min_luma_coding_block_size
                bitReader.readUe(); // log2_min_luma_transform_block_size
                bitReader.readUe(); // log2_diff_max_min_luma_transform_block_size
                bitReader.readUe(); // max_transform_hierarchy_depth_inter
                bitReader.readUe(); // max_transform_hierarchy_depth_intra
                // The SPS unit shares this buffer and writes it into the record below, so it is
                // rewound to put the whole unit back in view after the copying advanced it.
                spsBuffer.rewind();
                // The stored layer count is maxSubLayersMinusOne + 1, and the record keeps every
                // parsed NAL unit, not just the SPS.
                HevcDecoderConfig hevcDecoderConfig = new HevcDecoderConfig(profileSpace, tierFlag, hevcProfile, compatibilityFlags, constraintFlags, levelIdc, chromaFormat, bitDepthLuma, bitDepthChroma, (byte) (maxSubLayersMinusOne + 1), temporalIdNested, nalUnits);
                // The record is sized by the config object, so the puts below must total exactly
                // that size or a BufferOverflowException follows.
                ByteBuffer hevcRecord = ByteBuffer.allocate(hevcDecoderConfig.size);
                Intrinsics.checkNotNull(hevcRecord);
                hevcRecord.put((byte) hevcDecoderConfig.configurationVersion);
                // Packs profile space into bits 6-7, tier into bit 5 and the profile code into
                // bits 0-4; for example space 0, tier set and code 1 gives 0x21.
                hevcRecord.put((byte) ((hevcDecoderConfig.tierFlag ? 1 : 0) << 5 | hevcDecoderConfig.profileSpace << 6 | hevcDecoderConfig.profile.code));
                hevcRecord.putInt(hevcDecoderConfig.compatibilityFlags);
                // The 48-bit value goes out big-endian as six bytes: the upper 16 bits via the
                // shift, then the low 32 bits.
                long constraintBits = hevcDecoderConfig.constraintFlags;
                hevcRecord.putShort((short) (constraintBits >> 32));
                hevcRecord.putInt((int) constraintBits);
                hevcRecord.put(hevcDecoderConfig.levelIdc);
                hevcRecord.putShort((short) -4096);    // reserved bits and min_spatial_segmentation_idc
                hevcRecord.put((byte) -4);           // reserved bits and parallelismType
                // The chroma code sits in the low two bits with the six reserved bits set; for
                // example code 1 gives 0xFD.
                hevcRecord.put((byte) (hevcDecoderConfig.chromaFormat.code | -4)); // chromaFormat
                // The value read from the SPS occupies the low three bits with the top five set;
                // for example 2 gives 0xFA.
                hevcRecord.put((byte) (hevcDecoderConfig.bitDepthLuma | -8)); // bitDepthLuma
                hevcRecord.put((byte) (hevcDecoderConfig.bitDepthChroma | -8)); // bitDepthChroma
                hevcRecord.putShort((short) 0);  // avgFrameRate
                // Layer count in bits 3-5, the nesting flag in bit 2 and the length size in bits
                // 0-1; for example one layer, nested and a length size of 3 gives 8 | 4 | 3 =
                // 0x0F.
                hevcRecord.put((byte) ((hevcDecoderConfig.numTemporalLayers & 7) << 3 | (hevcDecoderConfig.temporalIdNested ? 1 : 0) << 2 | hevcDecoderConfig.lengthSizeMinusOne & 3)); // temporal layers

                ArrayList configNalUnits = hevcDecoderConfig.nalUnits;
                // The count byte covers all units, and each unit then writes itself in the grouped
                // order below, so the count and the payload stay consistent.
                hevcRecord.put((byte) configNalUnits.size());
                ArrayList vpsUnits = new ArrayList();
                ArrayList spsUnits = new ArrayList();
                ArrayList ppsUnits = new ArrayList();
                ArrayList otherUnits = new ArrayList();
                ArrayList prefixSeiUnits = new ArrayList();
                ArrayList suffixSeiUnits = new ArrayList();
                // Grouping uses the enum ordinal, so reordering HevcNalUnitType constants would
                // change which units land in which group.
                for (Object unitObject : configNalUnits) {
                    HevcNalUnit hevcNalUnit = (HevcNalUnit) unitObject;
                    switch (hevcNalUnit.type.ordinal()) {
                        case 0: // VPS
                            vpsUnits.add(hevcNalUnit);
                            break;
                        case 1: // SPS
                            spsUnits.add(hevcNalUnit);
                            break;
                        case 2: // PPS
                            ppsUnits.add(hevcNalUnit);
                            break;
                        case 7: // Prefix SEI
                            prefixSeiUnits.add(hevcNalUnit);
                            break;
                        case 8: // Suffix SEI
                            suffixSeiUnits.add(hevcNalUnit);
                            break;
                        default:
                            otherUnits.add(hevcNalUnit);
                            break;
                    }
                }
                // Units are written VPS, SPS, PPS, prefix SEI, suffix SEI, then everything else;
                // within each group they keep their parsed order.
                Iterator vpsIterator = vpsUnits.iterator();
                while (vpsIterator.hasNext()) {
                    ((HevcNalUnit) vpsIterator.next()).write(hevcRecord);
                }
                Iterator spsIterator = spsUnits.iterator();
                while (spsIterator.hasNext()) {
                    ((HevcNalUnit) spsIterator.next()).write(hevcRecord);
                }
                Iterator ppsIterator = ppsUnits.iterator();
                while (ppsIterator.hasNext()) {
                    ((HevcNalUnit) ppsIterator.next()).write(hevcRecord);
                }
                Iterator prefixSeiIterator = prefixSeiUnits.iterator();
                while (prefixSeiIterator.hasNext()) {
                    ((HevcNalUnit) prefixSeiIterator.next()).write(hevcRecord);
                }
                Iterator suffixSeiIterator = suffixSeiUnits.iterator();
                while (suffixSeiIterator.hasNext()) {
                    ((HevcNalUnit) suffixSeiIterator.next()).write(hevcRecord);
                }
                Iterator otherIterator = otherUnits.iterator();
                while (otherIterator.hasNext()) {
                    ((HevcNalUnit) otherIterator.next()).write(hevcRecord);
                }
                // Rewinding hands the caller the whole record from byte 0 instead of an empty view
                // at its end.
                hevcRecord.rewind();
                return hevcRecord;
            // Extracts an Opus identification header from the frame extra, returning null when
            // there is no extra data or no header chunk is found.
            case 21:
                MutableFrame frame3 = (MutableFrame) obj;
                Intrinsics.checkNotNullParameter(frame3, "frame");
                FrameExtra opus = frame3.extra;
                if (opus != null) {
                    ByteBuffer opusBuf = BufferUtilsKt.asByteBuffer(opus);
                    byte[] opusMagic = "OpusHead".getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(opusMagic, "getBytes(...)");
                    // Only as many bytes as both the buffer and the 8-byte magic hold are
                    // compared, so a non-empty buffer shorter than 8 bytes matches when it is a
                    // prefix of the magic, such as 3 bytes equal to its first 3 letters.
                    int magicCheckLen = Math.min(opusBuf.remaining(), opusMagic.length);
                    // An empty buffer skips the magic test and also fails the 16-byte loop check
                    // below, so it ends in null.
                    if (magicCheckLen > 0) {
                        int beginPos = opusBuf.position();
                        boolean magicMatches = true;
                        for (int index = 0; index < magicCheckLen; index++) {
                            if (opusBuf.get(beginPos + index) != opusMagic[index]) {
                                magicMatches = false;
                                break;
                            }
                        }
                        // already a plain OpusHead header
                        if (magicMatches) return opusBuf;
                    }
                    // Otherwise the data is read as chunks of an 8-byte ASCII tag, an 8-byte
                    // length and a payload; fewer than 16 remaining bytes ends the scan with null.
                    while (opusBuf.remaining() >= 16) {
                        byte[] tagBytes = new byte[8];
                        opusBuf.get(tagBytes);
                        Charset charset = StandardCharsets.UTF_8;
                        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
                        String tag = new String(tagBytes, charset);

                        // The length is little-endian, so the order is switched only for this read
                        // and then restored for anything else that reads the buffer.
                        opusBuf.order(ByteOrder.LITTLE_ENDIAN);
                        long len = opusBuf.getLong();
                        opusBuf.order(ByteOrder.BIG_ENDIAN);

                        // The payload end is computed before any branch because the skipping
                        // branches jump there; the long length is truncated to int.
                        int nextPos = opusBuf.position() + (int) len;

                        // The switch on the tag's hash only narrows the candidates; each case
                        // still confirms the exact tag with equals before acting.
                        switch (tag.hashCode()) {
                            case 1083244246:
                                if (tag.equals("AOPUSHDR")) {
                                    // The slice starts at the payload and is limited to its
                                    // length, so a 19-byte header chunk yields a 19-byte view
                                    // sharing this buffer's content.
                                    ByteBuffer header = opusBuf.slice();
                                    ((Buffer) header).limit((int) len);
                                    return header;
                                }
                                break;
                            case 1083252362:
                                if (tag.equals("AOPUSPRL")) {
                                    // Pre-roll and delay chunks are skipped whole by jumping to
                                    // the payload end, and the scan moves on to the next tag.
                                    opusBuf.position(nextPos);
                                    continue;
                                }
                                break;
                            case 1083240657:
                                if (tag.equals("AOPUSDLY")) {
                                    opusBuf.position(nextPos);
                                    continue;
                                }
                                break;
                        }

                        // Any tag other than the three known ones stops the scan with an
                        // exception, because its length cannot be trusted to skip over.
                        throw new IllegalArgumentException("Unknown Opus marker: ".concat(tag));
                    }
                }
                // Reached when the frame has no extra data or the chunks run out without a header
                // chunk.
                return null;
            // Same as kind 23: the frame must carry extra data, which is returned as a ByteBuffer.
            case 20:
                MutableFrame frame4 = (MutableFrame) obj;
                Intrinsics.checkNotNullParameter(frame4, "frame");
                FrameExtra frameExtra3 = frame4.extra;
                Intrinsics.checkNotNull(frameExtra3);
                return BufferUtilsKt.asByteBuffer(frameExtra3);
            case 19:
                MutableRawFrame mutableRawFrame = (MutableRawFrame) obj;
                Intrinsics.checkNotNullParameter(mutableRawFrame, "it");
                return UnitValue.INSTANCE;
            // Gives each buffer its own position and limit while sharing content, so callers such
            // as kind 22 can read without disturbing the originals.
            case 18:
                List<ByteBuffer> buffers = (List) obj;
                Intrinsics.checkNotNullParameter(buffers, "$this$get");
                ArrayList duplicates = new ArrayList(CollectionsKt.collectionSizeOrDefault(buffers, 10));
                Iterator bufferIterator = buffers.iterator();
                while (bufferIterator.hasNext()) {
                    duplicates.add(((ByteBuffer) bufferIterator.next()).duplicate());
                }
                return duplicates;
            case 17:
                MutableFrame checkedFrame = (MutableFrame) obj;
                Intrinsics.checkNotNullParameter(checkedFrame, "it");
                return UnitValue.INSTANCE;
            case 16:
                MutableRawFrame mutableRawFrame2 = (MutableRawFrame) obj;
                Intrinsics.checkNotNullParameter(mutableRawFrame2, "it");
                return UnitValue.INSTANCE;
            // Produces a label of the device's product name followed by its numeric type in
            // parentheses.
            case 15:
                AudioDeviceInfo audioDeviceInfo = (AudioDeviceInfo) obj;
                return ((Object) audioDeviceInfo.getProductName()) + "(" + audioDeviceInfo.getType() + ")";
            // Only unboxes the argument, so a null or non-Integer value throws; otherwise it
            // returns the unit value.
            case 14:
                ((Integer) obj).intValue();
                return UnitValue.INSTANCE;
            // Adds every entry of the default header map to the request defaults; append adds
            // values rather than replacing existing ones.
            case 13:
                DefaultRequestBuilder defaultRequest = (DefaultRequestBuilder) obj;
                Intrinsics.checkNotNullParameter(defaultRequest, "$this$defaultRequest");
                HeadersBuilder headers = defaultRequest.getHeaders();
                Intrinsics.checkNotNullParameter(headers, "$this$headers");
                Map<String, String> map = (Map) AppHeaders.DEFAULT_HEADERS;
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    headers.append(entry.getKey(), entry.getValue());
                }
                return UnitValue.INSTANCE;
            // Sets a post body of a single zero byte and records its type as byte[] for content
            // negotiation.
            case 12:
                HttpRequestBuilder requestBuilder = (HttpRequestBuilder) obj;
                Intrinsics.checkNotNullParameter(requestBuilder, "$this$post");
                byte[] bodyBytes = {0};
                if (((Object) bodyBytes) instanceof OutgoingContent) {
                    requestBuilder.setBody(bodyBytes);
                    requestBuilder.setBodyType(null);
                } else {
                    requestBuilder.setBody(bodyBytes);
                    KClass bodyClass = Reflection.getOrCreateKotlinClass(byte[].class);
                    KType type;
                    try {
                        // If the runtime type lookup fails, the type info is still set with only
                        // the class and a null KType.
                        type = Reflection.typeOf(byte[].class);
                    } catch (Throwable unused) {
                        type = null;
                    }
                    requestBuilder.setBodyType(new TypeInfo(bodyClass, type));
                }
                return UnitValue.INSTANCE;
            case 11:
                HttpRequestBuilder requestBuilder2 = (HttpRequestBuilder) obj;
                Intrinsics.checkNotNullParameter(requestBuilder2, "<this>");
                return UnitValue.INSTANCE;
            // Kinds 10 and 9 map a Size to its height and width respectively, boxed as Integer.
            case 10:
                Size size = (Size) obj;
                Intrinsics.checkNotNullParameter(size, "it");
                return Integer.valueOf(size.getHeight());
            case 9:
                Size widthSize = (Size) obj;
                Intrinsics.checkNotNullParameter(widthSize, "it");
                return Integer.valueOf(widthSize.getWidth());
            // Kinds 8 and 7 both release the frame by closing it and return the unit value.
            case 8:
                MutableFrame frameToRelease = (MutableFrame) obj;
                Intrinsics.checkNotNullParameter(frameToRelease, "it");
                frameToRelease.close();
                return UnitValue.INSTANCE;
            case 7:
                MutableFrame frameToClose = (MutableFrame) obj;
                Intrinsics.checkNotNullParameter(frameToClose, "it");
                frameToClose.close();
                return UnitValue.INSTANCE;
            case 6:
                MutableRawFrame mutableRawFrame3 = (MutableRawFrame) obj;
                Intrinsics.checkNotNullParameter(mutableRawFrame3, "it");
                return UnitValue.INSTANCE;
            case 5:
                ConnectResponse connectResponse = (ConnectResponse) obj;
                Intrinsics.checkNotNullParameter(connectResponse, "<this>");
                return UnitValue.INSTANCE;
            case 4:
                CodecError codecError = (CodecError) obj;
                Intrinsics.checkNotNullParameter(codecError, "<this>");
                return UnitValue.INSTANCE;
            case 3:
                CodecEvent codecEvent = (CodecEvent) obj;
                Intrinsics.checkNotNullParameter(codecEvent, "<this>");
                return UnitValue.INSTANCE;
            case 2:
                CodecState codecState = (CodecState) obj;
                Intrinsics.checkNotNullParameter(codecState, "<this>");
                return UnitValue.INSTANCE;
            case 1:
                MutableFrame encodedPacket = (MutableFrame) obj;
                Intrinsics.checkNotNullParameter(encodedPacket, "<this>");
                return UnitValue.INSTANCE;
            // Builds an eight-byte VP codec configuration record from the frame's MediaFormat:
            // profile, level, a packed chroma, bit-depth and range byte, three color bytes and two
            // zero bytes.
            default:
                MutableFrame frame5 = (MutableFrame) obj;
                Intrinsics.checkNotNullParameter(frame5, "frame");
                MediaFormat mediaFormat = frame5.format;

                // Each accepted profile value is a single bit and maps onto one of four profiles,
                // several values sharing a profile; for example 4096 gives PROFILE_2. Any other
                // value throws.
                int profileValue = mediaFormat.getInteger("profile");
                VpProfile.UTIL.getClass();
                VpProfile vpProfile;
                if (profileValue == 1) {
                    vpProfile = VpProfile.PROFILE_0;
                } else if (profileValue == 2) {
                    vpProfile = VpProfile.PROFILE_1;
                } else if (profileValue == 4) {
                    vpProfile = VpProfile.PROFILE_2;
                } else if (profileValue == 8) {
                    vpProfile = VpProfile.PROFILE_3;
                } else if (profileValue == 4096) {
                    vpProfile = VpProfile.PROFILE_2;
                } else if (profileValue == 8192) {
                    vpProfile = VpProfile.PROFILE_3;
                } else if (profileValue == 16384) {
                    vpProfile = VpProfile.PROFILE_2;
                } else if (profileValue == 32768) {
                    vpProfile = VpProfile.PROFILE_3;
                } else {
                    throw new IllegalArgumentException(PacketMessages.format("Unknown profile: ", profileValue));
                }
                EnumCompanion levelUtil = VpLevel.UTIL;
                int levelValue = mediaFormat.getInteger("level");
                levelUtil.getClass();
                // Unlike the profile, an unrecognized level does not throw: each of the 14
                // single-bit values from 1 to 8192 maps to a level, and anything else becomes
                // UNDEFINED.
                VpLevel vpLevel = levelValue != 1 ? levelValue != 2 ? levelValue != 4 ? levelValue != 8 ? levelValue != 16 ? levelValue != 32 ? levelValue != 64 ? levelValue != 128 ? levelValue != 256 ? levelValue != 512 ? levelValue != 1024 ? levelValue != 2048 ? levelValue != 4096 ? levelValue != 8192 ? VpLevel.UNDEFINED : VpLevel.LEVEL_62 : VpLevel.LEVEL_61 : VpLevel.LEVEL_6 : VpLevel.LEVEL_52 : VpLevel.LEVEL_51 : VpLevel.LEVEL_5 : VpLevel.LEVEL_41 : VpLevel.LEVEL_4 : VpLevel.LEVEL_31 : VpLevel.LEVEL_3 : VpLevel.LEVEL_21 : VpLevel.LEVEL_2 : VpLevel.LEVEL_11 : VpLevel.LEVEL_1;
                String mime = mediaFormat.getString("mime");
                Intrinsics.checkNotNull(mime);
                ConfigDefaults configDefaults = ConfigDefaults.DEFAULT;
                // Bit depth is 10 unless the profile lookup for this mime type reports it
                // unsupported, in which case 8 is used.
                int bitDepth = 10;
                if (!CodecProfiles.findProfile(mime, profileValue).supported) {
                    bitDepth = 8;
                }
                VpChromaSubsampling chromaSubsampling;
                // The format lookup and the code match both sit in this try, so either a missing
                // key or an unmatched code lands in the fallback below.
                try {
                    EnumCompanion subsamplingUtil = VpChromaSubsampling.UTIL;
                    // The color format integer is narrowed to a byte before matching, so only its
                    // low eight bits are compared against the subsampling codes.
                    byte colorFormat = (byte) mediaFormat.getInteger("color-format");

                    subsamplingUtil.getClass();
                    Iterator subsamplingIterator = VpChromaSubsampling.VALUES.iterator();
                    while (true) {
                        ValueIterator subsamplingValues = (ValueIterator) subsamplingIterator;
                        if (subsamplingValues.hasNext()) {
                            VpChromaSubsampling candidate = (VpChromaSubsampling) subsamplingValues.next();
                            if (candidate.code == colorFormat) {
                                chromaSubsampling = candidate;
                                break;
                            }
                        } else {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                    }
                } catch (Throwable unused2) {
                    Log.e("VPCodecConfigurationRecord", "Missing KEY_COLOR_FORMAT in MediaFormat", null);
                    chromaSubsampling = VpChromaSubsampling.YUV420_VERTICAL;
                }
                // The full-range bit is 1 only when the range value is exactly 1 and 0 for every
                // other value. These lookups sit outside any try, so their exceptions reach the
                // caller.
                int fullRange = mediaFormat.getInteger("color-range") == 1 ? 1 : 0; // full range flag
                // Only four standard values are accepted; any other throws, and the same value is
                // checked again below to pick the matrix coefficients.
                int colorStandardValue = mediaFormat.getInteger("color-standard");
                VpColorStandard.UTIL.getClass();
                VpColorStandard colorStandard;
                if (colorStandardValue == 1) {
                    colorStandard = VpColorStandard.BT709;
                } else if (colorStandardValue == 2) {
                    colorStandard = VpColorStandard.BT470BG;
                } else if (colorStandardValue == 4) {
                    colorStandard = VpColorStandard.SMPTE170M;
                } else if (colorStandardValue == 6) {
                    colorStandard = VpColorStandard.BT2020;
                } else {
                    throw new IllegalArgumentException(PacketMessages.format("Unsupported color standard: ", colorStandardValue));
                }
                // Only four transfer values are accepted; an unknown one throws instead of being
                // recorded as unspecified.
                VpColorTransferCompanion transferUtil = VpColorTransfer.UTIL;
                int colorTransferValue = mediaFormat.getInteger("color-transfer");
                transferUtil.getClass();
                VpColorTransfer transfer;
                if (colorTransferValue == 1) {
                    transfer = VpColorTransfer.LINEAR;
                } else if (colorTransferValue == 3) {
                    transfer = VpColorTransfer.SMPTE_170M;
                } else if (colorTransferValue == 6) {
                    transfer = VpColorTransfer.SMPTE_ST2084;
                } else if (colorTransferValue == 7) {
                    transfer = VpColorTransfer.ARIB_STD_B67;
                } else {
                    throw new IllegalArgumentException(PacketMessages.format("Unsupported color transfer: ", colorTransferValue));
                }

                // The matrix coefficients are not read from a separate key but derived from the
                // color standard value, pairing each accepted standard with its matching matrix.
                VpMatrixCoefficients.UTIL.getClass();
                VpMatrixCoefficients coeff;
                if (colorStandardValue == 1) {
                    coeff = VpMatrixCoefficients.BT709;
                } else if (colorStandardValue == 2) {
                    coeff = VpMatrixCoefficients.BT470BG;
                } else if (colorStandardValue == 4) {
                    coeff = VpMatrixCoefficients.SMPTE_170M;
                } else if (colorStandardValue == 6) {
                    coeff = VpMatrixCoefficients.BT2020_NCL;
                } else {
                    throw new IllegalArgumentException(PacketMessages.format("Unsupported color standard: ", colorStandardValue));
                }

                // The depth is narrowed to a byte and shifted into the upper bits of the packed
                // byte below.
                byte bitDepthBits = (byte) bitDepth;
                if (coeff == VpMatrixCoefficients.IDENTITY && chromaSubsampling != VpChromaSubsampling.YUV444) {
                    throw new IllegalArgumentException("If matrixCoefficients is 0 (RGB), then chroma subsampling MUST be 3 (4:4:4).");
                }
                // Eight bytes: profile, level, packed byte, standard, transfer, matrix, then a
                // two-byte zero field; the final rewind returns the record from byte 0.
                ByteBuffer vpRecord = ByteBuffer.allocate(8);
                Intrinsics.checkNotNull(vpRecord);
                vpRecord.put((byte) vpProfile.code);
                vpRecord.put((byte) vpLevel.code);
                // Chroma code in bits 1-3, bit depth in bits 4-7, full-range in bit 0; for
                // example chroma code 1, 10-bit, full range gives 160 | 2 | 1 = 0xA3.
                vpRecord.put((byte) (chromaSubsampling.code << 1 | bitDepthBits << 4 | fullRange));
                vpRecord.put((byte) colorStandard.code);
                vpRecord.put((byte) transfer.code);
                vpRecord.put((byte) coeff.code);
                vpRecord.putShort((short) 0);
                vpRecord.rewind();
                return vpRecord;
        }
    }
}
