/*
 * Holds the static supportedVideoCodecs list of VP9, HEVC and AV1 constants.
 */
package rtmp.command;

import R0.n_2;

import l3.CollectionsKt;

import java.util.List;

public abstract class Codecs {
    public static final List supportedVideoCodecs = CollectionsKt.listOf(new n_2[]{n_2.VP9, n_2.HEVC, n_2.AV1});
}
