/*
 * Adjusts the video encoder's bitrate once per tick from SRT sender statistics. invokeSuspend
 * reads the current video bitrate and an optional audio bitrate, then fetches stats only when the
 * endpoint is an SRT endpoint with a connected socket. Each tick is classed as congested, lossy or
 * calm, and a target is derived from that class. The target is clamped to the range and applied
 * through the controller's setter. The controller's calmSeconds, lossStreak and congestionCeiling
 * carry state from one tick to the next, so ticks must run one at a time and in order.
 */
package app.bitrate;

import app.codec.EncoderHandle;

import kotlin.ResultKt;

import android.util.Log;

import io.github.thibaultbee.srtdroid.core.models.Stats;

import util.core.UnitValue;

import app.srt.CoroutineSrtSocket;

import broadcast.BroadcastEngine;

import app.broadcast.DynamicBitrateController;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import app.endpoint.Endpoint;

import app.endpoint.srt.SrtEndpoint;


import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public final class BitrateAdjustLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EncoderHandle primary;
    public final EncoderHandle secondary;
    public final EncodingSession owner;

    public BitrateAdjustLambda(EncodingSession session, EncoderHandle primary, EncoderHandle secondary, Continuation continuation) {
        super(2, continuation);
        this.owner = session;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        EncodingSession session = this.owner;
        EncoderHandle encoderHandle = this.primary;
        EncoderHandle encoderHandle2 = this.secondary;
        BitrateAdjustLambda lambda = new BitrateAdjustLambda(session, encoderHandle, encoderHandle2, continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        lambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BitrateAdjustLambda(this.owner, this.primary, this.secondary, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        DynamicBitrateController dynamicBitrateController = this.owner.controller;
        int current = this.primary.getBitrate();
        EncoderHandle encoderHandle = this.secondary;
        // The secondary encoder may be null. Audio then counts as 0, so the bandwidth cap is not
        // reduced for audio.
        int audioBitrate = encoderHandle != null ? encoderHandle.getBitrate() : 0;
        Endpoint endpoint = dynamicBitrateController.pipelineHost.endpointSource.get();
        SrtEndpoint srtEndpoint = endpoint instanceof SrtEndpoint ? (SrtEndpoint) endpoint : null;
        if (srtEndpoint != null) {
            CoroutineSrtSocket coroutineSrtSocket = srtEndpoint.connection.socketSupplier.invoke();
            // Without a connected socket there are no stats. The tick then changes nothing, not
            // even the counters.
            Stats stats = (coroutineSrtSocket == null || !coroutineSrtSocket.socket.isConnected()) ? null : coroutineSrtSocket.socket.bistats(true, true);
            if (stats != null) {
                Integer lower = dynamicBitrateController.logger.videoBitrateRange.getLower();
                int configuredBitrate = BroadcastEngine.targetVideoBitrate;
                // A positive engine-wide target replaces the range's upper bound as the maximum;
                // zero or a negative value falls back to the range.
                Integer maxBitrate = configuredBitrate > 0 ? Integer.valueOf(configuredBitrate) : null;
                if (maxBitrate == null) {
                    maxBitrate = dynamicBitrateController.logger.videoBitrateRange.getUpper();
                }
                int pktSndBuf = stats.getPktSndBuf();
                int pktSndLoss = stats.getPktSndLoss();
                // Converts Mbps to bits per second, for example 2.5 becomes 2,500,000.
                int bandwidth = (int) (stats.getMbpsBandwidth() * 1000000);
                // A send queue above 80 packets means congestion; loss with a short queue is treated as random loss.
                boolean congested = pktSndBuf > 80;
                // A tick with both a queue above 80 and loss counts only as congested.
                boolean lossy = pktSndLoss > 0 && pktSndBuf <= 80;
                int target;
                if (congested) {
                    dynamicBitrateController.calmSeconds = 0;
                    dynamicBitrateController.lossStreak = 0;
                    int ceiling = dynamicBitrateController.congestionCeiling;
                    // A ceiling of 0 means none is recorded. Otherwise the ceiling keeps the
                    // lowest bitrate at which congestion was seen.
                    dynamicBitrateController.congestionCeiling = ceiling == 0 ? current : Math.min(ceiling, current);
                    Log.d("FieldBitrate", "احتقان (طابور=" + pktSndBuf + ") عند " + (current / 1000) + " — خفض 20%");
                    // For example, 3,000,000 is cut to 2,400,000.
                    target = current - (int) (current * 0.2d);
                } else if (lossy) {
                    dynamicBitrateController.calmSeconds = 0;
                    int streak = dynamicBitrateController.lossStreak + 1;
                    dynamicBitrateController.lossStreak = streak;
                    // A congested or calm tick resets the streak. So only three lossy ticks in a
                    // row cause a cut, for example from 3,000,000 to 2,760,000, and the streak
                    // then starts over.
                    if (streak >= 3) {
                        Log.d("FieldBitrate", "فقد عشوائي متكرر (" + streak + ") — خفض 8%");
                        dynamicBitrateController.lossStreak = 0;
                        target = current - (int) (current * 0.08d);
                    } else {
                        Log.d("FieldBitrate", "فقد عابر (فقد=" + pktSndLoss + " طابور=" + pktSndBuf + ") — تُجوهل");
                        target = current;
                    }
                } else {
                    dynamicBitrateController.lossStreak = 0;
                    int calm = dynamicBitrateController.calmSeconds + 1;
                    dynamicBitrateController.calmSeconds = calm;
                    // Raising needs at least three calm ticks in a row and a current bitrate below
                    // the maximum.
                    if (calm >= 3 && current < maxBitrate.intValue()) {
                        int ceiling = dynamicBitrateController.congestionCeiling;
                        // With a ceiling of 3,000,000 the bound is 2,700,000. Any bitrate below
                        // that bound counts as recovering and climbs in steps of 25% of the bound.
                        Integer upperBound = ceiling > 0 ? Integer.valueOf((int) (ceiling * 0.9d)) : maxBitrate;
                        boolean recovering = current < upperBound.intValue();
                        // Outside recovery, probe upward only every 15 calm ticks.
                        if (!recovering && dynamicBitrateController.calmSeconds % 15 != 0) {
                            // This return skips the clamp, the ceiling raise and the setter. Since
                            // 60 is a multiple of 15, the raise on every 60th calm tick is never
                            // skipped here.
                            return UnitValue.INSTANCE;
                        }
                        double step = recovering ? 0.25d : 0.02d;
                        // Example: bound 2,700,000, current 1,500,000, step 0.25, giving 1,500,000
                        // + 675,000 = 2,175,000. With bandwidth 4,000,000, audio 128,000 and
                        // maximum 5,000,000, the cap is 3,872,000, so the target is 2,175,000.
                        // When bandwidth is not above the lower bound, the cap is the maximum.
                        target = Math.min(((int) ((upperBound.intValue() <= 0 ? maxBitrate : upperBound).intValue() * step)) + current,
                                bandwidth > lower.intValue() ? Math.min(maxBitrate.intValue(), bandwidth - audioBitrate) : maxBitrate.intValue());
                        // A calm tick never lowers the bitrate, even when the bandwidth cap falls
                        // below current.
                        if (target < current) {
                            target = current;
                        }
                        if (target > current) {
                            Log.d("FieldBitrate", "هدوء " + dynamicBitrateController.calmSeconds + "s — صعود " + (recovering ? "(عودة)" : "(استكشاف)") + " " + (current / 1000) + " → " + (target / 1000) + " kb/s");
                        }
                    } else {
                        target = current;
                    }
                }
                Intrinsics.checkNotNull(lower);
                int lowerValue = lower.intValue();
                Intrinsics.checkNotNull(maxBitrate);
                int upperValue = maxBitrate.intValue();
                // Keeps the result within lower and maximum, for example 500,000 rises to the
                // lower bound.
                int clamped = RangesKt.coerceIn(target, lowerValue, upperValue);
                // After a long calm stretch, raise the remembered congestion ceiling by 10%.
                if (!congested && pktSndLoss == 0) {
                    int calm = dynamicBitrateController.calmSeconds;
                    // Only calm ticks reach this point with calmSeconds above 0. Every 60th one
                    // raises a recorded ceiling by 10%, for example 2,700,000 to 2,970,000, capped
                    // at the maximum.
                    if (calm > 0 && calm % 60 == 0) {
                        int ceiling = dynamicBitrateController.congestionCeiling;
                        if (ceiling > 0) {
                            int raised = (int) (ceiling * 1.1d);
                            if (raised > upperValue) {
                                raised = upperValue;
                            }
                            dynamicBitrateController.congestionCeiling = raised;
                            Log.d("FieldBitrate", "هدوء طويل — رفع حدّ الاحتقان إلى " + (raised / 1000) + " kb/s");
                        }
                    }
                }
                // Changes smaller than 50,000 bps are not applied, so a 2% probe on a low bitrate
                // may never take effect.
                if (Math.abs(clamped - current) >= 50000) {
                    dynamicBitrateController.bitrateSetter.invoke(clamped);
                }
            }
        }
        return UnitValue.INSTANCE;
    }
}
