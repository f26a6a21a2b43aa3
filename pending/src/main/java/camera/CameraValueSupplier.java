package camera;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.media.MediaFormat;

import app.media.MediaUtilsKt;

import app.media2.MutableFrame;

import app.orientation.OrientationTracker;

import buffer.BufferList;

import connection.RtmpState;

import format.FormatInfo;

import io.github.thibaultbee.srtdroid.core.models.SrtUrl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;

import app.encode.output.GuardedOutput;
import metrics.StatsSnapshot;

import network.HttpClientHolder;

import app.rtmp.RtmpSession;

import stats.RtmpStats;

import status.StateCodes;

import support.ProbeHolder;

import values.ValueHolder;

/**
 * Target is cast to a different type for each kind, so every kind must be built with the matching
 * target or a ClassCastException follows.
 */
public final class CameraValueSupplier implements Function0 {
    public final int kind;
    public final Object target;

    public CameraValueSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int total = 0;
        switch (this.kind) {
            case 0:
                return CaptureResultsKt.captureResultFlow((CameraSettings) this.target);
            case 1: {
                CameraCharacteristics characteristics = ((CameraProperties) this.target).characteristics;
                Intrinsics.checkNotNullParameter(characteristics, "<this>");
                // A missing key counts as zero AE metering regions.
                Integer num = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                return num != null ? num.intValue() : 0;
            }
            case 2: {
                CameraCharacteristics characteristics = ((CameraModeController) this.target).characteristics;
                Intrinsics.checkNotNullParameter(characteristics, "<this>");
                Boolean bool = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // A missing key counts as no flash.
                return bool != null ? bool.booleanValue() : false;
            }
            case 3: {
                CameraCharacteristics characteristics = ((CameraModeController) this.target).characteristics;
                Intrinsics.checkNotNullParameter(characteristics, "<this>");
                int[] modes = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
                // A device that gives no stabilization mode list is treated as false.
                return modes != null ? kotlin.collections.ArraysKt.contains(modes, 1) : false;
            }
            case 4: {
                CameraCharacteristics characteristics = (CameraCharacteristics) ((ProbeHolder) this.target).value;
                Intrinsics.checkNotNullParameter(characteristics, "<this>");
                // A missing key counts as zero AWB regions.
                Integer num2 = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
                return num2 != null ? num2.intValue() : 0;
            }
            case 5: {
                CameraSource cameraSource = (CameraSource) this.target;
                // Every call builds a new CameraSettings from the source's scope, controller and
                // dispatcher.
                return new CameraSettings(cameraSource.scope, cameraSource.cameraController, cameraSource.dispatcher);
            }
            // E.g. 12 bits gives (12 + 7) / 8 = 2 bytes, 8 bits gives 1, and 1 bit gives 1.
            case 6:
                // Bits rounded up to whole bytes
                return (((FormatInfo) this.target).getBitDepth() + 7) / 8;
            case 7: {
                Z3.e_2 descriptor = (Z3.e_2) this.target;
                return b4.I_2.d(descriptor, descriptor.f);
            }
            case 8:
                return S2.e_2.c("kotlin.Unit", new Z3.d_2[0], new B2.h_2(16, (b4.H_2) this.target));
            case 9:
                return SrtUrl.a((SrtUrl) this.target);
            case 10: {
                ((HttpClientHolder) this.target).getClass();
                int defaultPermits = S3.j_2.a;
                return new S3.i_2(100);
            }
            case 11:
                return z3.t_2.c((Object[]) this.target);
            case 12: {
                io.flutter.plugin.platform.f_2 holder = (io.flutter.plugin.platform.f_2) this.target;
                Context context = holder.c;
                return new OrientationTracker(holder, context);
            }
            case 13:
                // Counts only unread bytes, from position to limit, of each buffer; an empty list
                // gives 0.
                for (ByteBuffer buffer : (ArrayList<ByteBuffer>) ((BufferList) this.target).buffers) {
                    total += buffer.remaining();
                }
                return total;
            case 14:
                // Every state other than CLOSED yields true.
                return !Intrinsics.areEqual(((RtmpState) this.target).state, StateCodes.CLOSED);
            case 15:
                ((MutableFrame) this.target).close();
                return Unit.INSTANCE;
            case 16: {
                MediaFormat mediaFormat = (MediaFormat) this.target;
                ArrayList byteBuffers;
                // Null when none of the three keys is present; otherwise csd-0, csd-1, csd-2 in
                // that order, skipping absent buffers.
                if (!mediaFormat.containsKey("csd-0") && !mediaFormat.containsKey("csd-1") && !mediaFormat.containsKey("csd-2")) {
                    byteBuffers = null;
                } else {
                    byteBuffers = new ArrayList<>();
                    ByteBuffer csd0 = mediaFormat.getByteBuffer("csd-0");
                    if (csd0 != null) {
                        if (Intrinsics.areEqual(mediaFormat.getString("mime"), "video/hevc")) {
                            // Split HEVC csd-0 on start codes into its parameter sets
                            ArrayList ranges = new ArrayList<>();
                            // Each range runs from one match to the next, and the last one to the
                            // limit. E.g. matches at 0, 20 and 40 with limit 60 give 0-20, 20-40
                            // and 40-60.
                            List startCodeIndexes = MediaUtilsKt.indexOfSequence(csd0, new byte[]{0, 0, 0, 1});
                            Iterator iterator = startCodeIndexes.iterator();
                            int index = 0;
                            while (iterator.hasNext()) {
                                Object item = iterator.next();
                                int nextIndex = index + 1;
                                if (index < 0) {
                                    l3.j_2.E();
                                    throw null;
                                }
                                int start = ((Number) item).intValue();
                                D3.d_2 indices = new D3.f_2(0, startCodeIndexes.size() - 1, 1);
                                // A next match exists only while nextIndex is within 0 to size -
                                // 1.
                                int end = nextIndex >= 0 && nextIndex <= indices.g
                                        ? ((Number) startCodeIndexes.get(nextIndex)).intValue()
                                        : csd0.limit();
                                ranges.add(new Pair(Integer.valueOf(start), Integer.valueOf(end)));
                                index = nextIndex;
                            }
                            ArrayList slices = new ArrayList<>(l3.k.F(ranges, 10));
                            for (Pair range : (ArrayList<Pair>) ranges) {
                                int rangeStart = ((Number) range.getFirst()).intValue();
                                int rangeEnd = ((Number) range.getSecond()).intValue();
                                // The position and limit are restored after slicing, so csd0 keeps
                                // its own window. Each slice shares csd0's content.
                                int position = csd0.position();
                                int limit = csd0.limit();
                                ((Buffer) csd0).position(rangeStart);
                                ((Buffer) csd0).limit(rangeEnd);
                                ByteBuffer slice = csd0.slice();
                                ((Buffer) csd0).position(position);
                                ((Buffer) csd0).limit(limit);
                                Intrinsics.checkNotNull(slice);
                                slices.add(slice);
                            }
                            // Only the first three slices are kept. With fewer than three matches
                            // get throws IndexOutOfBoundsException.
                            byteBuffers.add(slices.get(0));
                            byteBuffers.add(slices.get(1));
                            byteBuffers.add(slices.get(2));
                        } else {
                            // The duplicate shares content but has its own position and limit, so
                            // reading it leaves the format's buffer in place. The same holds for
                            // csd-1 and csd-2.
                            ByteBuffer duplicate = csd0.duplicate();
                            Intrinsics.checkNotNullExpressionValue(duplicate, "duplicate(...)");
                            byteBuffers.add(duplicate);
                        }
                    }
                    ByteBuffer csd1 = mediaFormat.getByteBuffer("csd-1");
                    if (csd1 != null) {
                        ByteBuffer duplicate = csd1.duplicate();
                        Intrinsics.checkNotNullExpressionValue(duplicate, "duplicate(...)");
                        byteBuffers.add(duplicate);
                    }
                    ByteBuffer csd2 = mediaFormat.getByteBuffer("csd-2");
                    if (csd2 != null) {
                        ByteBuffer duplicate = csd2.duplicate();
                        Intrinsics.checkNotNullExpressionValue(duplicate, "duplicate(...)");
                        byteBuffers.add(duplicate);
                    }
                }
                return byteBuffers;
            }
            case 17: {
                // Each buffer is duplicated, so reads through the returned list leave the stored
                // positions unchanged. A null list yields null.
                Iterable buffers = (List) ((k3.h_2) this.target).getValue();
                BufferList bufferList;
                if (buffers != null) {
                    ArrayList duplicates = new ArrayList<>(l3.k.F(buffers, 10));
                    for (ByteBuffer buffer : (Iterable<ByteBuffer>) buffers) {
                        duplicates.add(buffer.duplicate());
                    }
                    bufferList = new BufferList(duplicates);
                } else {
                    bufferList = null;
                }
                return bufferList;
            }
            case 18: {
                RtmpStats rtmpStats = (RtmpStats) this.target;
                RtmpSession rtmpSession = rtmpStats.session;
                StatsSnapshot snapshot;
                if (rtmpSession != null) {
                    GuardedOutput output = rtmpSession.transport.output;
                    StatsSnapshot current;
                    // Both locks are held, readLock first and then writeLock, so the snapshot
                    // cannot interleave with code holding either. Taking them in the other order
                    // elsewhere could deadlock.
                    synchronized (output.readLock) {
                        synchronized (output.writeLock) {
                            current = output.snapshot();
                        }
                    }
                    // Add the stored offsets to the current totals
                    synchronized (rtmpStats.lock) {
                        // The offsets are read under one lock, so all six come from the same
                        // update. E.g. offset 1000 bytes sent plus current 250 gives 1250.
                        long packetsSent = rtmpStats.packetsSentOffset + current.packetsSent;
                        long packetsReceived = rtmpStats.packetsReceivedOffset + current.packetsReceived;
                        long bytesSent = rtmpStats.bytesSentOffset + current.bytesSent;
                        long bytesReceived = rtmpStats.bytesReceivedOffset + current.bytesReceived;
                        snapshot = StatsSnapshot.copy(current, packetsSent, packetsReceived, bytesSent, bytesReceived,
                                rtmpStats.packetsLostOffset + current.packetsLost,
                                current.packetsDropped + rtmpStats.packetsDroppedOffset);
                    }
                } else {
                    // Without a session, offsets are ignored and EMPTY is returned.
                    snapshot = StatsSnapshot.EMPTY;
                }
                return snapshot;
            }
            default:
                // Every kind above 18 reads the holder's value.
                return ((ValueHolder) this.target).value;
        }
    }
}
