/*
 * Plays one of several unrelated roles, chosen by the mode fixed at construction: a Flutter
 * method-call handler for keep-awake requests (4), a key event forwarder (8), a store of motion
 * events keyed by timestamp (9), a packetizer for encoded audio (6) or video frames, and a
 * completion callback for surface and future work (1, 2, 3 and other modes). Each role keeps its
 * collaborators in primary and secondary and casts them back when used. Every method therefore
 * assumes the constructor stored the types its mode expects, and a mismatch fails with
 * ClassCastException.
 */
package app.plugin;

import android.graphics.SurfaceTexture;
import android.util.LongSparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.libyaalhadath.newsroom_live.MainActivity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.PriorityQueue;

import app.camera3.CameraIoUtils;
import app.future.PendingResult;
import futures.FutureCompleter;
import java.util.function.Consumer;
import app.frames.FramePacketizer;
import app.http2.AudioPacketDescriptor;
import app.keyevent.CharacterMapper;
import app.keyevent.EventTimestamp;
import app.keyevent.KeyEventCallback;
import app.keyevent.KeyEventHandler;
import app.log.Logger;
import app.media2.MutableFrame;
import app.media.config.DecoderConfig;
import app.net.CompatUtils;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import app.packet.KeyEventChannel;
import app.packet.ReplyCallback;
import media.flv.audio.AudioCodec;
import kotlin.NoWhenBranchMatchedException;
import app.surface.SurfaceException;
import app.surface.SurfaceResult;
import app.tasks.ResultCallback;
import app.texture.TextureState;
import app.texture.TextureWrapper;
import app.window2.WindowFlagSetter;
import media.codec.BasicConfig;
import media.codec.ExtendedConfig;
import video.FrameType;
import media.codec.PacketBlock;
import media.codec.PacketData;
import video.PacketType;
import kotlinx.io.RawSource;
import media.flv.tag.ExtendedAudioTag;
import media.flv.tag.AudioPacketType;
import media.flv.tag.RawAudioTagBody;
import media.io.ByteBufferSource;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class MediaPluginHandler implements ResultCallback, MethodCallHandler, FramePacketizer, KeyEventHandler {

    public static MediaPluginHandler instance;

    // Selects which of the roles below this instance plays.
    public final int mode;
    /**
     * Role-specific collaborator: the activity (4), the key channel (8), the SurfaceTexture (1),
     * the event map (9), the codec or decoder config when packetizing, or the completer or
     * consumer that a completion reports to.
     */
    public Object primary;
    /**
     * Second collaborator: the method channel (4), the character mapper (8), the texture wrapper
     * (1), the timestamp queue (9), the function that yields a configuration record when
     * packetizing, the pending result (2) or the Surface (3).
     */
    public Object secondary;

    /**
     * Registers this object as the handler of the screen method channel, so onMethodCall receives
     * its calls, and keeps the channel in secondary.
     */
    public MediaPluginHandler(MainActivity activity, BinaryMessenger messenger) {
        this.mode = 4;
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(messenger, "messenger");
        this.primary = activity;
        io.flutter.plugin.common.MethodChannel channel = new io.flutter.plugin.common.MethodChannel(messenger, "newsroom_live/screen");
        channel.setMethodCallHandler(this);
        this.secondary = channel;
    }

    /**
     * Key event role: pairs the channel that carries events with a fresh CharacterMapper, which
     * turns code points into characters.
     */
    public MediaPluginHandler(KeyEventChannel channel) {
        this.mode = 8;
        this.secondary = new CharacterMapper();
        this.primary = channel;
    }

    /**
     * Surface release role: on success the SurfaceTexture is released and the wrapper's state
     * forgets its surface.
     */
    public MediaPluginHandler(TextureWrapper textureWrapper, SurfaceTexture surfaceTexture) {
        this.mode = 1;
        this.secondary = textureWrapper;
        this.primary = surfaceTexture;
    }

    /**
     * Only mode 9 gets collaborators here, an event map and a queue of timestamps that yields the
     * smallest first; any other mode leaves both fields null.
     */
    public MediaPluginHandler(int i) {
        this.mode = i;
        switch (i) {
            case 9:
                this.primary = new LongSparseArray();
                this.secondary = new PriorityQueue();
                return;
            default:
                return;
        }
    }

    public MediaPluginHandler(int mode, Object primary, Object secondary) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public ArrayList buildFrames(MutableFrame mutableFrame, boolean extended) {
        PacketBlock newPacketHandler;
        // Mode 6 builds audio tags for the AudioCodec in primary; every other mode builds video packets
        // from a DecoderConfig.
        switch (this.mode) {
            // An extended frame first gets a SEQUENCE_START tag built from the record that the
            // function in secondary returns; a null record just omits that tag. The CODED_FRAME
            // tag always follows, so a record, when present, comes before the frame in the list.
            case 6:
                Intrinsics.checkNotNullParameter(mutableFrame, "frame");
                ArrayList<ExtendedAudioTag> arrayList = new ArrayList<>();
                AudioCodec renderTarget = (AudioCodec) this.primary;
                if (extended) {
                    ByteBuffer invoke = (ByteBuffer) ((Function1) this.secondary).invoke(mutableFrame);
                    if (invoke != null) {
                        arrayList.add(new ExtendedAudioTag(new AudioPacketDescriptor(AudioPacketType.SEQUENCE_START, renderTarget, new RawAudioTagBody(new ByteBufferSource(invoke), invoke.remaining()))));
                    }
                }
                // The body length is remaining() at build time, i.e. limit minus position; for
                // example, position 0 and limit 512 give a 512-byte body.
                ByteBuffer byteBuffer = mutableFrame.rawBuffer;
                arrayList.add(new ExtendedAudioTag(new AudioPacketDescriptor(AudioPacketType.CODED_FRAME, renderTarget, new RawAudioTagBody(new ByteBufferSource(byteBuffer), byteBuffer.remaining()))));
                return arrayList;
            // Video path: the frame's key flag picks KEY or INTER for the coded packet.
            default:
                Intrinsics.checkNotNullParameter(mutableFrame, "frame");
                ArrayList<PacketBlock> arrayList2 = new ArrayList<>();
                FrameType frameType;
                if (mutableFrame.isKeyFrame) {
                    frameType = FrameType.KEY;
                } else {
                    frameType = FrameType.INTER;
                }

                DecoderConfig config = (DecoderConfig) this.primary;
                boolean extendedConfig = config instanceof ExtendedConfig;
                // The configuration record is added only for key frames that ask for it; unlike
                // the audio path, a null record is rejected by the null check rather than skipped.
                if (mutableFrame.isKeyFrame && extended) {
                    ByteBuffer invoke2 = (ByteBuffer) ((Function1) this.secondary).invoke(mutableFrame);
                    Intrinsics.checkNotNullParameter(invoke2, "decoderConfigurationRecord");
                    arrayList2.add(CameraIoUtils.newPacketHandler(FrameType.KEY, PacketType.SEQUENCE_START, config.format, new PacketData(new ByteBufferSource(invoke2), invoke2.remaining())));
                }

                // ExtendedConfig is tested first. Its payload comes from
                // CompatUtils.parseNalUnitBuffer as a pair of data source and byte count, and goes
                // out as CODED_FRAMES_X.
                if (extendedConfig) {
                    Pair parseNalUnitBuffer = CompatUtils.parseNalUnitBuffer(mutableFrame.rawBuffer);
                    ExtendedConfig extendedConfig2 = (ExtendedConfig) config;
                    RawSource nALConfigRecord = (RawSource) parseNalUnitBuffer.getFirst();
                    int number = ((Number) parseNalUnitBuffer.getSecond()).intValue();
                    Intrinsics.checkNotNullParameter(nALConfigRecord, "data");
                    newPacketHandler = CameraIoUtils.newPacketHandler(frameType, PacketType.CODED_FRAMES_X, extendedConfig2.format, new PacketData(nALConfigRecord, number));
                } else if (config instanceof BasicConfig) {
                    BasicConfig avcPacketConfig = (BasicConfig) config;
                    ByteBuffer byteBuffer2 = mutableFrame.rawBuffer;
                    newPacketHandler = CameraIoUtils.newPacketHandler(frameType, PacketType.CODED_FRAMES, avcPacketConfig.format, new PacketData(new ByteBufferSource(byteBuffer2), byteBuffer2.remaining()));
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                arrayList2.add(newPacketHandler);

                return arrayList2;
        }
    }


    @Override
    public void onKeyEvent(KeyEvent event, KeyEventCallback callback) {
        // Only ACTION_DOWN (0) and ACTION_UP (1) are forwarded; any other action, such as
        // ACTION_MULTIPLE, is reported unhandled at once and nothing is sent.
        int action = event.getAction();
        if (action != 0 && action != 1) {
            callback.onHandled(false);
            return;
        }
        Character get = ((CharacterMapper) secondary).map(event.getUnicodeChar());
        // 0 for a down event and 1 for an up event; this picks "keydown" or "keyup" below.
        int i = action == 0 ? 0 : 1;

        ReplyCallback replyCallback = new ReplyCallback(5, callback);
        KeyEventChannel channel = (KeyEventChannel) primary;

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", i != 0 ? "keyup" : "keydown");
        hashMap.put("keymap", "android");
        hashMap.put("flags", event.getFlags());
        // plainCodePoint ignores meta state: Shift+A gives 'a' here, while codePoint gives 'A'.
        hashMap.put("plainCodePoint", event.getUnicodeChar(0));
        hashMap.put("codePoint", event.getUnicodeChar());
        hashMap.put("keyCode", event.getKeyCode());
        hashMap.put("scanCode", event.getScanCode());
        hashMap.put("metaState", event.getMetaState());
        hashMap.put("character", get.toString());
        hashMap.put("source", event.getSource());
        hashMap.put("deviceId", event.getDeviceId());
        hashMap.put("repeatCount", event.getRepeatCount());
        // The caller's callback is wrapped in ReplyCallback twice before sending; this method does
        // not call it on this path, so the handled answer comes back through the channel's reply.
        ReplyCallback replyCallback2 = new ReplyCallback(0, replyCallback);
        channel.messenger.send(hashMap, replyCallback2);
    }

    /**
     * Returns the stored motion event for exactly this timestamp, or null, and drops every older
     * entry on the way. For example, with queue {10, 20, 30} and timestamp 20, it removes 10 from
     * both structures, polls 20, then returns and removes the event for 20, leaving {30}. An
     * earlier timestamp queried after a later one finds nothing.
     */
    public MotionEvent pollEvent(EventTimestamp timestamp) {
        PriorityQueue<Long> priorityQueue = (PriorityQueue) secondary;
        LongSparseArray<MotionEvent> longSparseArray = (LongSparseArray) primary;
        long j = timestamp.timestamp;
        while (!priorityQueue.isEmpty() && priorityQueue.peek().longValue() < j) {
            longSparseArray.remove(priorityQueue.poll().longValue());
        }
        if (!priorityQueue.isEmpty() && priorityQueue.peek().longValue() == j) {
            priorityQueue.poll();
        }
        MotionEvent motionEvent = longSparseArray.get(j);
        longSparseArray.remove(j);
        return motionEvent;
    }

    @Override
    public void onFailure(Throwable th) {

        switch (this.mode) {
            // A failed surface release is not handled here; the cause is rethrown wrapped in
            // IllegalStateException.
            case 1:
                throw new IllegalStateException("SurfaceReleaseFuture did not complete nicely.", th);
            // A SurfaceException cancels the pending result in secondary; any other failure
            // completes the completer in primary with null, not with the error. The boolean each
            // call returns goes to CompatUtils.checkState.
            case 2:
                if (th instanceof SurfaceException) {
                    CompatUtils.checkState(null, ((PendingResult) secondary).cancel(false));
                } else {
                    CompatUtils.checkState(null, ((FutureCompleter) primary).set(null));
                }
                return;
            // Mode 3 expects only SurfaceException, and the check message carries the actual
            // cause. The consumer then gets code 1 with the Surface, while onSuccess sends code 0.
            case 3:
                boolean cancelled = th instanceof SurfaceException;
                CompatUtils.checkState("Producer surface session should only fail with request cancellation. Instead failed due to:\n" + th, cancelled);
                SurfaceResult surfaceResult = new SurfaceResult(1, (Surface) secondary);
                ((Consumer) primary).accept(surfaceResult);
                return;
            // Other modes pass the failure straight to the completer.
            default:
                ((FutureCompleter) primary).setException(th);
                return;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.mode) {
            case 1:
                // Code 3 is rejected with the check's message. Otherwise the texture is released,
                // and the wrapper's state drops its surface reference so that it no longer holds a
                // surface tied to the released texture.
                CompatUtils.checkState("Unexpected result from SurfaceRequest. Surface was provided twice.", ((SurfaceResult) obj).code != 3);
                Logger.debug("TextureViewImpl", "SurfaceTexture about to manually be destroyed");
                ((SurfaceTexture) primary).release();
                TextureState state = (TextureState) ((TextureWrapper) secondary).holder;
                if (state.surface != null) {
                    state.surface = null;
                }
                return;
            // Mode 2 completes with null; the Void result carries nothing.
            case 2:
                Void unused = (Void) obj;
                CompatUtils.checkState(null, ((FutureCompleter) primary).set(null));
                return;
            case 3:
                Void unusedResult = (Void) obj;
                SurfaceResult surfaceResult = new SurfaceResult(0, (Surface) secondary);
                ((Consumer) primary).accept(surfaceResult);
                return;
            default:
                FutureCompleter completer = (FutureCompleter) primary;
                // If set throws, the same completer is failed with that throwable instead, so the
                // error reaches the completer rather than the caller of onSuccess.
                try {
                    completer.set(obj);
                    return;
                } catch (Throwable th) {
                    completer.setException(th);
                    return;
                }
        }
    }

    @Override
    public void onMethodCall(MethodCall methodCall, Result methodResult) {
        Intrinsics.checkNotNullParameter(methodCall, "call");
        // Only setKeepAwake is handled. A missing or null keep argument means false, and a
        // non-Boolean one throws ClassCastException.
        if (Intrinsics.areEqual(methodCall.method, "setKeepAwake")) {
            Object arg = methodCall.argument("keep");
            Boolean keep = (Boolean) arg;
            keep = keep != null ? keep : Boolean.FALSE;
            MainActivity mainActivity = (MainActivity) primary;
            // The flag change is queued to the activity's UI thread while success is answered at
            // once, so the Flutter caller may see success before the window flag changes.
            mainActivity.runOnUiThread(new WindowFlagSetter(keep, this));
            methodResult.success(null);
            return;
        }
        // Every other method name gets notImplemented.
        methodResult.notImplemented();
    }

}
