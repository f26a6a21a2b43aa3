/*
 * Computes one of several camera and media values on demand, with kind choosing both the
 * computation and how target is cast. Kinds 1 to 4 each read one CameraCharacteristics key and
 * substitute 0 or false when the key is absent. Kinds 0 and 5 build settings-related objects; 11,
 * 12 and 15 make an iterator, make an orientation tracker or close a frame. Kind 16 turns a
 * MediaFormat's codec-specific data into a buffer list. A target of the wrong type fails with
 * ClassCastException, and unlisted kinds throw IllegalArgumentException.
 */
package camera;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.media.MediaFormat;

import app.media.MediaUtilsKt;

import app.media2.MutableFrame;

import app.orientation.OrientationTracker;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import support.ProbeHolder;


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
                Integer num = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                // Maximum auto-exposure regions, or 0 when the device does not report the key.
                return num != null ? num.intValue() : 0;
            }
            case 2: {
                CameraCharacteristics characteristics = ((CameraModeController) this.target).characteristics;
                Intrinsics.checkNotNullParameter(characteristics, "<this>");
                Boolean bool = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // Flash presence defaults to false when unreported.
                return bool != null ? bool.booleanValue() : false;
            }
            case 3: {
                CameraCharacteristics characteristics = ((CameraModeController) this.target).characteristics;
                Intrinsics.checkNotNullParameter(characteristics, "<this>");
                int[] modes = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
                // True only if the stabilization mode list contains 1, the ON mode; a missing list
                // gives false.
                return modes != null ? kotlin.collections.ArraysKt.contains(modes, 1) : false;
            }
            case 4: {
                // Here the characteristics come from the ProbeHolder's value field instead of a
                // camera class.
                CameraCharacteristics characteristics = (CameraCharacteristics) ((ProbeHolder) this.target).value;
                Intrinsics.checkNotNullParameter(characteristics, "<this>");
                Integer num2 = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
                return num2 != null ? num2.intValue() : 0;
            }
            case 5: {
                CameraSource cameraSource = (CameraSource) this.target;
                // A fresh CameraSettings bound to the source's scope, controller and dispatcher.
                return new CameraSettings(cameraSource.scope, cameraSource.cameraController, cameraSource.dispatcher);
            }
            case 11:
                return kotlin.jvm.internal.ArrayIteratorKt.iterator((Object[]) this.target);
            case 12: {
                io.flutter.plugin.platform.f_2 holder = (io.flutter.plugin.platform.f_2) this.target;
                Context context = holder.c;
                // Builds an OrientationTracker from the holder and the Context read from it.
                return new OrientationTracker(holder, context);
            }
            case 15:
                ((MutableFrame) this.target).close();
                return Unit.INSTANCE;
            case 16: {
                MediaFormat mediaFormat = (MediaFormat) this.target;
                ArrayList byteBuffers;
                // Null, not an empty list, signals that the format carries none of csd-0, csd-1 or
                // csd-2.
                if (!mediaFormat.containsKey("csd-0") && !mediaFormat.containsKey("csd-1") && !mediaFormat.containsKey("csd-2")) {
                    byteBuffers = null;
                } else {
                    byteBuffers = new ArrayList<>();
                    ByteBuffer csd0 = mediaFormat.getByteBuffer("csd-0");
                    if (csd0 != null) {
                        // Only HEVC csd-0 is split; any other mime type passes csd-0 through
                        // whole.
                        if (Intrinsics.areEqual(mediaFormat.getString("mime"), "video/hevc")) {
                            // Split HEVC csd-0 on start codes into its parameter sets
                            ArrayList ranges = new ArrayList<>();
                            // Each reported index of the 00 00 00 01 start code opens a range.
                            List startCodeIndexes = MediaUtilsKt.indexOfSequence(csd0, new byte[]{0, 0, 0, 1});
                            Iterator iterator = startCodeIndexes.iterator();
                            int index = 0;
                            while (iterator.hasNext()) {
                                Object item = iterator.next();
                                int nextIndex = index + 1;
                                // Guards against the item counter overflowing past
                                // Integer.MAX_VALUE.
                                if (index < 0) {
                                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                int start = ((Number) item).intValue();
                                kotlin.ranges.IntRange indices = new kotlin.ranges.IntRange(0, startCodeIndexes.size() - 1);
                                // A range runs to the next start code, or to csd0's limit for the
                                // last one: indexes [0, 28, 70] with limit 80 give (0,28), (28,70)
                                // and (70,80).
                                int end = nextIndex >= 0 && nextIndex <= indices.getLast()
                                        ? ((Number) startCodeIndexes.get(nextIndex)).intValue()
                                        : csd0.limit();
                                ranges.add(new Pair(Integer.valueOf(start), Integer.valueOf(end)));
                                index = nextIndex;
                            }
                            ArrayList slices = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(ranges, 10));
                            for (Pair range : (ArrayList<Pair>) ranges) {
                                int rangeStart = ((Number) range.getFirst()).intValue();
                                int rangeEnd = ((Number) range.getSecond()).intValue();
                                // Position and limit are saved here and restored after slicing, so
                                // csd0 is left as the caller had it.
                                int position = csd0.position();
                                int limit = csd0.limit();
                                ((Buffer) csd0).position(rangeStart);
                                ((Buffer) csd0).limit(rangeEnd);
                                // The slice shares csd0's bytes but has its own position and
                                // limit.
                                ByteBuffer slice = csd0.slice();
                                ((Buffer) csd0).position(position);
                                ((Buffer) csd0).limit(limit);
                                Intrinsics.checkNotNull(slice);
                                slices.add(slice);
                            }
                            // The first three slices are kept in order and any further ones are
                            // dropped; fewer than three start codes makes get throw
                            // IndexOutOfBoundsException.
                            byteBuffers.add(slices.get(0));
                            byteBuffers.add(slices.get(1));
                            byteBuffers.add(slices.get(2));
                        } else {
                            // duplicate shares content but gives the list an independent position
                            // and limit.
                            ByteBuffer duplicate = csd0.duplicate();
                            Intrinsics.checkNotNullExpressionValue(duplicate, "duplicate(...)");
                            byteBuffers.add(duplicate);
                        }
                    }
                    // csd-1 and csd-2 follow csd-0's buffers, so the list order is csd-0 parts,
                    // then csd-1, then csd-2.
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
            default:
                // Kinds 6 to 10, 13, 14 and anything above 16 or below 0 land here.
                throw new IllegalArgumentException("Unknown kind " + this.kind);
        }
    }
}
