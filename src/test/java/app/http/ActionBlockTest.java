/*
 * Two unit checks. First, the adaptive controller's bitrate setter clamps into the configured
 * video range before the encoder gets the value. Second, FrameFactory pools frames and hands a
 * closed frame back out.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Range;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.bitrate2.BitrateRegulatorConfig;
import app.broadcast.DynamicBitrateController;
import app.codec.EncoderHandle;
import app.media2.FrameFactory;
import app.media2.MutableFrame;
import app.metrics.MetricsAdapter;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionBlockTest {
    /** Adaptive bitrate: every bitrate the regulator sets is first clamped to the video range. */
    @Test
    public void regulatorBitrateIsClampedToTheVideoRange() {
        EncoderHandle encoder = new EncoderHandle(true, frame -> Unit.INSTANCE, error -> Unit.INSTANCE);
        // Video range 500_000..2_000_000; the audio range plays no part in these assertions.
        BitrateRegulatorConfig config = new BitrateRegulatorConfig(new Range<>(500_000, 2_000_000), new Range<>(32_000, 128_000));
        DynamicBitrateController state = new DynamicBitrateController(new MetricsAdapter(null), config, new UrlConnectContinuation(20, encoder), null);

        // 5_000_000 lies above the range and comes out as the upper bound.
        state.bitrateSetter.invoke(5_000_000);
        assertEquals(2_000_000, encoder.getBitrate());
        // 100_000 lies below and comes out as 500_000; 1_200_000 lies inside and passes unchanged.
        state.bitrateSetter.invoke(100_000);
        assertEquals(500_000, encoder.getBitrate());
        state.bitrateSetter.invoke(1_200_000);
        assertEquals(1_200_000, encoder.getBitrate());
    }

    /** Encoded frames: closing one runs its owner's callback and puts it back in the pool for the next frame. */
    @Test
    public void closedFramesGoBackToThePool() {
        FrameFactory factory = new FrameFactory();
        List<Object> closed = new ArrayList<>();
        MutableFrame first = factory.obtainFrame(ByteBuffer.allocate(4), 1L, true, null, null, frame -> closed.add(frame));
        // close calls the frame's own callback with the frame itself.
        first.close();
        assertEquals(1, closed.size());
        assertSame(first, closed.get(0));

        MutableFrame second = factory.obtainFrame(ByteBuffer.allocate(8), 2L, false, null, null, frame -> closed.add(frame));
        // The pool returns the closed instance with its fields overwritten, so a holder must not
        // use a frame after closing it.
        assertSame(first, second);
        assertEquals(2L, second.timestampUs);
    }
}
