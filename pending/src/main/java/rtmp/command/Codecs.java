package rtmp.command;

import R0.VideoCodec;

import l3.CollectionsKt;

import java.util.List;

public abstract class Codecs {
    /**
     * Newer video codecs, kept apart from ConnectObject.legacyVideoCodecs, which holds Sorenson
     * H.263 and AVC.
     */
    public static final List supportedVideoCodecs = CollectionsKt.listOf(new VideoCodec[]{VideoCodec.VP9, VideoCodec.HEVC, VideoCodec.AV1});
}
