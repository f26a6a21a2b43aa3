package app.http;

import android.os.Handler;

import spec.AmfVersion;
import coroutines.CoroutineBuilders;
import kotlinx.coroutines.CoroutineName;
import kotlinx.io.Sink;
import app.broadcast.DynamicBitrateController;
import util.core.UnitValue;
import flv.FlvTag;
import media.flv.data.FlvData;
import app.flv.FlvTagType;
import media.flv.tag.AudioTag;
import app.flvmux.FlvMuxer;
import app.flvscript.ScriptTagData;
import video.VideoTag;
import app.media2.MutableFrame;
import app.media2.MutableRawFrame;
import app.media2.RawFrameFactory;
import app.media2.FrameFactory;
import kotlin.jvm.functions.Function1;
import app.handler.HandlerScheduler;
import app.net.HandlerHolder;
import app.net.TlsCloseTask;
import tls.TlsConnection;
import kotlin.jvm.internal.Reflection;
import app.snapshot.SnapshotReceiver;
import kotlinx.coroutines.sync.Mutex;
import app.task.DispatchTask;
import app.util.CommonUtils;

import io.ktor.utils.io.ByteChannel;

import java.util.Map;

public final class ActionBlock implements Function1
{
    public final Object target;
    /**
     * What target and second hold depends on id.
     */
    public final int id;
    public final Object second;

    public ActionBlock(final int id, final Object target, final Object second) {
        this.id = id;
        this.target = target;
        this.second = second;

    }

    @Override
    public final Object invoke(Object object) {
        switch (this.id) {
            case 0: {
                final Function1 function1 = (Function1)this.target;
                // The first callback is optional. The second always runs after it, with the same
                // argument.
                if (function1 != null) {
                    function1.invoke(object);
                }
                ((Function1)this.second).invoke(object);
                return UnitValue.INSTANCE;
            }



            case 1:
                ((HandlerScheduler)this.target).handler.removeCallbacks((DispatchTask)this.second);
                return UnitValue.INSTANCE;


            case 2: {
                final Sink output = (Sink)object;
                ((FlvMuxer) this.second).getClass();
                final AmfVersion amf0 = AmfVersion.AMF0;
                final FlvTag tag = (FlvTag) this.target;
                tag.getClass();
                final FlvData data = tag.body;
                // The size is computed with AMF0 and written into the header, so it must match the
                // bytes that data.write produces.
                final int dataSize = data.getSize(amf0);
                final FlvTagType tagType;
                if (data instanceof AudioTag) {
                    tagType = FlvTagType.AUDIO;
                } else if (data instanceof VideoTag) {
                    tagType = FlvTagType.VIDEO;
                } else {
                    // Only audio, video and script data map to a tag type; anything else is
                    // rejected before any byte is written.
                    if (!(data instanceof ScriptTagData)) {
                        final String message = "Unknown FLV data type: " + Reflection.getOrCreateKotlinClass(data.getClass()).getSimpleName();
                        throw new IllegalArgumentException(message);
                    }
                    tagType = FlvTagType.SCRIPT_AMF0;
                }
                // FLV tag header: type, 24-bit data size, 24-bit timestamp + extended byte, 24-bit stream id
                output.writeByte((byte)tagType.value);
                CommonUtils.writeInt24(output, dataSize);
                final int timestamp = tag.timestamp;
                CommonUtils.writeInt24(output, timestamp);
                // The top byte of the timestamp goes in the extended byte. For 0x01234567 the
                // 24-bit field holds 0x234567 and this byte holds 0x01.
                output.writeByte((byte)(timestamp >> 24));
                // Stream id is always written as 0.
                CommonUtils.writeInt24(output, 0);
                data.writeTo(output);
                return UnitValue.INSTANCE;
            }
            case 3:
                this.second.getClass();
                ((Mutex)this.target).unlock(null);
                return UnitValue.INSTANCE;
            case 4: {
                final CoroutineName taskName = new CoroutineName("cio-tls-closer");
                final ByteChannel channel = (ByteChannel)this.second;
                final TlsConnection connection = (TlsConnection)this.target;
                // Closing runs in its own coroutine, named so it can be told apart; this call does
                // not wait for it.
                CoroutineBuilders.launch(connection, taskName, null, new TlsCloseTask(connection, channel, null), 2);
                return UnitValue.INSTANCE;
            }
            case 5: {
                final MutableFrame frame = (MutableFrame)object;
                ((Function1)this.target).invoke(frame);
                ((FrameFactory)this.second).pool.release(frame);
                return UnitValue.INSTANCE;
            }
            case 6: {
                final MutableRawFrame frame = (MutableRawFrame)object;
                ((Function1)this.target).invoke(frame);
                ((RawFrameFactory)this.second).pool.release(frame);
                return UnitValue.INSTANCE;
            }
            case 7: {
                final Integer integer = (Integer)object;
                integer.getClass();
                // The integer is clamped to the regulator's video bitrate range before it is
                // passed on.
                final int bitrate = ((DynamicBitrateController) this.second).logger.videoBitrateRange.clamp(integer);
                ((UrlConnectContinuation) this.target).accept(bitrate);
                return UnitValue.INSTANCE;
            }
            default: {
                final Map map = (Map)object;
                final Handler handler = ((HandlerHolder)this.target).handler;
                final SnapshotReceiver receiver = (SnapshotReceiver)this.second;
                // Posts to the handler's thread rather than calling the receiver directly.
                handler.post(new DispatchTask(4, receiver, map));
                return UnitValue.INSTANCE;
            }
        }
    }
}
