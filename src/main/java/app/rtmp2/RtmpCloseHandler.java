/*
 * One callback type with two roles chosen by variant. Variant 0 counts each FLV tag handed to it;
 * any other variant handles the RTMP connection closing. Both roles update the shared RtmpEndpoint
 * and return Unit.
 */
package app.rtmp2;

import spec.AmfVersion;
import media.flv.tag.AudioTag;
import flv.FlvTag;
import media.flv.data.FlvData;
import video.VideoTag;

import android.util.Log;


import java.io.EOFException;
import java.io.IOException;

public final class RtmpCloseHandler implements y3.l_2 {
    public final int variant;
    public final RtmpEndpoint endpoint;

    public RtmpCloseHandler(RtmpEndpoint rtmpEndpoint, int i) {
        this.variant = i;
        this.endpoint = rtmpEndpoint;
    }

    @Override
    public final Object k(Object obj) {
        switch (this.variant) {
            case 0: {
                RtmpEndpoint rtmpEndpoint = this.endpoint;
                FlvTag flvTag = (FlvTag) obj;
                // Totals for every tag, plus separate totals for audio and video tags
                synchronized (rtmpEndpoint.lock) {
                    // These updates run under the endpoint's lock, so one tag's overall and
                    // per-kind counts change together for any reader holding that lock. Size is
                    // the body's AMF0 size, and a tag that is neither audio nor video adds only to
                    // packetCount and byteCount.
                    int size = flvTag.body.getSize(AmfVersion.AMF0);
                    rtmpEndpoint.packetCount += 1L;
                    rtmpEndpoint.byteCount += size;
                    FlvData body = flvTag.body;
                    if (body instanceof AudioTag) {
                        rtmpEndpoint.audioPacketCount += 1L;
                        rtmpEndpoint.audioByteCount += size;
                    } else if (body instanceof VideoTag) {
                        rtmpEndpoint.videoPacketCount += 1L;
                        rtmpEndpoint.videoByteCount += size;
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Throwable error = (Throwable) obj;
                RtmpEndpoint rtmpEndpoint = this.endpoint;
                // Clears the session and sets connected to false before any error is published, so
                // the endpoint already reads as disconnected when errors changes.
                rtmpEndpoint.session = null;
                rtmpEndpoint.getConnected().setValue(Boolean.FALSE);
                if (error != null) {
                    String message = "RTMP connection closed with error: " + error;
                    Log.e("RtmpEndpoint", message, null);
                    // An EOFException becomes a ClosedException "Connection lost" whose cause is
                    // an IOException wrapping it. Other errors go into a ClosedException built
                    // with the error and 3. A null error only logs at info level and publishes
                    // nothing.
                    if (!(error instanceof EOFException)) {
                        rtmpEndpoint.getErrors().setValue(new ClosedException(error, 3));
                    } else {
                        rtmpEndpoint.getErrors().setValue(new ClosedException("Connection lost", new IOException(error)));
                    }
                } else {
                    Log.i("RtmpEndpoint", "RTMP connection closed", null);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
