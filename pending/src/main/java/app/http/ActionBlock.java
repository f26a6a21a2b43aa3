package app.http;

import android.os.Handler;

import app.amf.AmfVersion;
import app.async.CoroutineBuilders;
import app.async.TaskName;
import app.bytes.ByteSink;
import app.broadcast.ConnectionRetryState;
import util.core.UnitValue;
import app.flv.FlvTag;
import app.flv.FlvTagData;
import app.flv.FlvTagType;
import app.flvaudio.AudioTagData;
import app.flvmux.FlvMuxer;
import app.flvscript.ScriptTagData;
import app.flvvideo.VideoTagData;
import app.frames.Frame;
import app.frames.FrameInfo;
import app.frames.FrameInfoQueue;
import app.frames.FrameQueue;
import app.function.UnaryFunction;
import app.handler.HandlerScheduler;
import app.net.HandlerHolder;
import app.net.TlsCloseTask;
import app.net.TlsConnection;
import app.runtime.TypeInfo;
import app.snapshot.SnapshotReceiver;
import app.sync.AsyncLock;
import app.sync.LockWaiter;
import app.task.DispatchTask;
import app.text.Texts;
import app.util.CommonUtils;

import io.ktor.utils.io.m_2;

import java.util.Map;

public final class ActionBlock implements UnaryFunction
{
    public final Object target;
    /**
     * What target and panel2 hold depends on id.
     */
    public final int id;
    public final Object panel2;

    public ActionBlock(final int id, final Object target, final Object panel2) {
        this.id = id;
        this.target = target;
        this.panel2 = panel2;

    }

    @Override
    public final Object invoke(Object object) {
        switch (this.id) {
            case 0: {
                final UnaryFunction function1 = (UnaryFunction)this.target;
                // The first callback is optional. The second always runs after it, with the same
                // argument.
                if (function1 != null) {
                    function1.invoke(object);
                }
                ((UnaryFunction)this.panel2).invoke(object);
                return UnitValue.INSTANCE;
            }



            case 1:
                ((HandlerScheduler)this.target).handler.removeCallbacks((DispatchTask)this.panel2);
                return UnitValue.INSTANCE;


            case 2: {
                final ByteSink output = (ByteSink)object;
                ((FlvMuxer) this.panel2).getClass();
                final AmfVersion amf0 = AmfVersion.AMF0;
                final FlvTag tag = (FlvTag) this.target;
                tag.getClass();
                final FlvTagData data = tag.data;
                // The size is computed with AMF0 and written into the header, so it must match the
                // bytes that data.write produces.
                final int dataSize = data.size(amf0);
                final FlvTagType tagType;
                if (data instanceof AudioTagData) {
                    tagType = FlvTagType.AUDIO;
                } else if (data instanceof VideoTagData) {
                    tagType = FlvTagType.VIDEO;
                } else {
                    // Only audio, video and script data map to a tag type; anything else is
                    // rejected before any byte is written.
                    if (!(data instanceof ScriptTagData)) {
                        final String message = Texts.concat("Unknown FLV data type: ", TypeInfo.of(data.getClass()).simpleName());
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
                data.write(output);
                return UnitValue.INSTANCE;
            }
            case 3:
                ((LockWaiter)this.panel2).getClass();
                ((AsyncLock)this.target).unlock(null);
                return UnitValue.INSTANCE;
            case 4: {
                final TaskName taskName = new TaskName("cio-tls-closer");
                final m_2 channel = (m_2)this.panel2;
                final TlsConnection connection = (TlsConnection)this.target;
                // Closing runs in its own coroutine, named so it can be told apart; this call does
                // not wait for it.
                CoroutineBuilders.launch(connection, taskName, null, new TlsCloseTask(connection, channel, null), 2);
                return UnitValue.INSTANCE;
            }
            case 5: {
                final Frame frame = (Frame)object;
                ((UnaryFunction)this.target).invoke(frame);
                ((FrameQueue)this.panel2).channel.offer(frame);
                return UnitValue.INSTANCE;
            }
            case 6: {
                final FrameInfo frame = (FrameInfo)object;
                ((UnaryFunction)this.target).invoke(frame);
                ((FrameInfoQueue)this.panel2).channel.offer(frame);
                return UnitValue.INSTANCE;
            }
            case 7: {
                final Integer integer = (Integer)object;
                integer.getClass();
                // The integer is clamped to the regulator's video bitrate range before it is
                // passed on.
                final int bitrate = ((ConnectionRetryState) this.panel2).logger.videoBitrateRange.clamp(integer);
                ((UrlConnectContinuation) this.target).accept(bitrate);
                return UnitValue.INSTANCE;
            }
            default: {
                final Map map = (Map)object;
                final Handler handler = (Handler)(((HandlerHolder)this.target).handler);
                final SnapshotReceiver receiver = (SnapshotReceiver)this.panel2;
                // Posts to the handler's thread rather than calling the receiver directly.
                handler.post(new DispatchTask(4, receiver, map));
                return UnitValue.INSTANCE;
            }
        }
    }
}
