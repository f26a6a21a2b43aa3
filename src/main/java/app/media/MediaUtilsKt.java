/*
 * Stateless static helpers for media code: clamping comparable values, mapping surface rotation
 * codes to degrees, comparing audio source configs, and scanning or copying bytes in ByteBuffers.
 * startCodeLength and indexOfSequence read with absolute get calls, so they leave the buffer
 * position untouched. skipStartCode and copyBytes do move the position. skipStartCode builds on
 * startCodeLength to step past a 3- or 4-byte start code.
 */
package app.media;

import app.packet.PacketStrings;

import android.util.Range;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.source.SourceConfig;

import kotlin.collections.EmptyList;

import kotlin.jvm.internal.Intrinsics;

public abstract class MediaUtilsKt {
    public static final byte[] EMULATION_PREVENTION_BYTES = {0, 0, 3};

    /**
     * Reads the range's lower and upper bounds and delegates to clampTo; 15 clamped to the range
     * 0..10 gives 10.
     */
    public static final Comparable clamp(Comparable $this$clamp, Range range) {
        Intrinsics.checkNotNullParameter($this$clamp, "<this>");
        Intrinsics.checkNotNullParameter(range, "range");
        Comparable lower = range.getLower();
        Intrinsics.checkNotNullExpressionValue(lower, "getLower(...)");
        Comparable upper = range.getUpper();
        Intrinsics.checkNotNullExpressionValue(upper, "getUpper(...)");
        return clampTo($this$clamp, lower, upper);
    }

    /**
     * Returns the minimum when below it, the maximum when above it, and otherwise the receiver
     * itself; the lower-bound test runs first, so it wins if minimumValue exceeds maximumValue.
     */
    public static final Comparable clampTo(Comparable $this$clampTo, Comparable minimumValue, Comparable maximumValue) {
        Intrinsics.checkNotNullParameter($this$clampTo, "<this>");
        return ($this$clampTo.compareTo(minimumValue) < 0) ? minimumValue : ($this$clampTo.compareTo(maximumValue) > 0) ? maximumValue : $this$clampTo;
    }

    /**
     * Maps rotation codes 0 to 3 onto 0, 90, 180 and 270 degrees, so 2 gives 180; any other code
     * throws IllegalArgumentException.
     */
    public static final int surfaceOrientationToDegrees(int $this$surfaceOrientationToDegrees) {
        if ($this$surfaceOrientationToDegrees != 0) {
            if ($this$surfaceOrientationToDegrees != 1) {
                if ($this$surfaceOrientationToDegrees != 2) {
                    if ($this$surfaceOrientationToDegrees != 3) {
                        throw new IllegalArgumentException(PacketStrings.concatInt("Invalid surface orientation: ", $this$surfaceOrientationToDegrees));
                    }
                    return 270;
                }
                return 180;
            }
            return 90;
        }
        return 0;
    }

    /**
     * Reads absolute bytes at the current position without moving it: 00 00 00 01 gives 4, 00 00
     * 01 gives 3, and anything else, or too few remaining bytes, gives 0.
     */
    public static final int startCodeLength(ByteBuffer $this$startCodeLength) {
        Intrinsics.checkNotNullParameter($this$startCodeLength, "<this>");
        int pos = $this$startCodeLength.position();
        if ($this$startCodeLength.remaining() >= 4 && $this$startCodeLength.get(pos) == 0 && $this$startCodeLength.get(pos + 1) == 0 && $this$startCodeLength.get(pos + 2) == 0 && $this$startCodeLength.get(pos + 3) == 1) {
            return 4;
        }
        return ($this$startCodeLength.remaining() < 3 || $this$startCodeLength.get(pos) != 0 || $this$startCodeLength.get(pos + 1) != 0 || $this$startCodeLength.get(pos + 2) != 1) ? 0 : 3;
    }

    /**
     * Scans from position to limit for non-overlapping occurrences of pattern and returns their
     * absolute indices; the buffer position is not changed.
     */
    public static final List indexOfSequence(ByteBuffer $this$indexOfSequence, byte[] pattern) {
        Intrinsics.checkNotNullParameter($this$indexOfSequence, "<this>");
        // An empty pattern yields the shared empty list rather than a match at every index.
        if (pattern.length == 0) {
            return EmptyList.INSTANCE;
        }
        List indices = new ArrayList();
        int start = $this$indexOfSequence.position();
        // Last start index at which the whole pattern still fits before the limit; if the position
        // is already past it, the empty list is returned.
        int limit = $this$indexOfSequence.limit() - pattern.length;
        if (start <= limit) {
            while (true) {
                boolean matches = true;
                byte[] patternBytes = pattern;
                int i = 0;
                int length = patternBytes.length;
                while (true) {
                    if (i < length) {
                        byte b = patternBytes[i];
                        if ($this$indexOfSequence.get(start + i) != b) {
                            matches = false;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }

                if (matches) {
                    indices.add(start);
                    // Jumping past the match keeps results non-overlapping: in 00 00 00 00 the
                    // pattern 00 00 is found at 0 and 2, not at 1.
                    start += pattern.length;
                } else {
                    start++;
                }
                if (start <= limit) {
                    continue;
                }
                return indices;
            }
        }
        return indices;
    }

    /**
     * Configs match when channel config, sample rate and byte format are equal; fields other than
     * these three are not compared.
     */
    public static final boolean isSameSourceConfig(SourceConfig $this$isSameSourceConfig, SourceConfig sourceConfig) {
        Intrinsics.checkNotNullParameter($this$isSameSourceConfig, "<this>");
        Intrinsics.checkNotNullParameter(sourceConfig, "sourceConfig");
        return $this$isSameSourceConfig.channelConfig == sourceConfig.channelConfig && $this$isSameSourceConfig.sampleRate == sourceConfig.sampleRate && $this$isSameSourceConfig.byteFormat == sourceConfig.byteFormat;
    }

    /**
     * Copies exactly bytesCopied bytes from src into the receiver by temporarily shrinking src's
     * limit so put stops there; both positions advance by that count, and src's original limit is
     * then restored.
     */
    public static final void copyBytes(ByteBuffer $this$copyBytes, ByteBuffer src, int bytesCopied) {
        Intrinsics.checkNotNullParameter(src, "src");
        int originalLimit = src.limit();
        ((Buffer) src).limit(src.position() + bytesCopied);
        $this$copyBytes.put(src);
        ((Buffer) src).limit(originalLimit);
    }

    public static final void skipStartCode(ByteBuffer $this$skipStartCode) {
        Intrinsics.checkNotNullParameter($this$skipStartCode, "<this>");
        // When no start code sits at the position, the buffer is left where it is.
        int lengthToSkip = startCodeLength($this$skipStartCode);
        if (lengthToSkip > 0) {
            ((Buffer) $this$skipStartCode).position($this$skipStartCode.position() + lengthToSkip);
        }
    }
}
