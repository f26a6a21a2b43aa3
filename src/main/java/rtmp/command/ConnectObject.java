/*
 * Holds the fields of an RTMP connect command object and the static tables its serializer reads.
 * ConnectObjectSerializer writes these fields in descriptor order and reads fieldSerializers by
 * the same element index. It omits fields equal to their defaults unless encodeDefaults is set.
 * swfUrl, fpad and pageUrl have no fields here; they are written as fixed null or false values.
 */
package rtmp.command;

import R0.d_2;
import R0.n_2;

import S2.PermissionStatusHelper;
import app.http.DefaultValueFactory;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import l3.CollectionsKt;
import l3.q_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class ConnectObject {
    public static final q_2 defaultEncoding = q_2.f;
    /**
     * Indexed by descriptor element. Only slots 8 (fourCcList), 12 and 13 (the track maps) hold
     * serializers. These are created lazily in PUBLICATION mode, so concurrent first reads may
     * each build one, but all see a single published value.
     */
    public static final Lazy[] fieldSerializers = new Lazy[]{null, null, null, null, null, null, null, null, PermissionStatusHelper.lazy(LazyThreadSafetyMode.PUBLICATION, new DefaultValueFactory(13)), null, null, null, PermissionStatusHelper.lazy(LazyThreadSafetyMode.PUBLICATION, new DefaultValueFactory(14)), PermissionStatusHelper.lazy(LazyThreadSafetyMode.PUBLICATION, new DefaultValueFactory(15)), null};

    public static final ConnectObjectCompanion Companion = new ConnectObjectCompanion();

    public static final List supportedAudioCodecs = CollectionsKt.listOf(new d_2[]{d_2.AAC, d_2.G711_ALAW, d_2.G711_MLAW});

    public static final List legacyVideoCodecs = CollectionsKt.listOf(new n_2[]{n_2.SORENSON_H263, n_2.AVC});

    public final String app;
    public final String flashVer;
    public final String tcUrl;
    /**
     * Written by the serializer only when encodeDefaults is on or the value differs from 239.
     */
    public final double capabilities;
    /**
     * Nullable; the serializer writes this and videoCodecs even when null.
     */
    public final Double audioCodecs;
    public final Double videoCodecs;
    public final ArrayList fourCcList;
    /**
     * Skipped by the serializer at 0 unless encodeDefaults is on; objectEncoding follows the same
     * rule.
     */
    public final double videoFunction;
    public final double objectEncoding;
    /**
     * The serializer omits each track map when it is null unless encodeDefaults is on, and does
     * the same for capsEx.
     */
    public final LinkedHashMap audioTrackIdInfoMap;
    public final LinkedHashMap videoTrackIdInfoMap;
    public final Double capsEx;

    public ConnectObject(String app, String flashVer, String tcUrl, double capabilities, Double audioCodecs, Double videoCodecs, ArrayList fourCcList, double videoFunction, double objectEncoding, LinkedHashMap audioTrackIdInfoMap, LinkedHashMap videoTrackIdInfoMap, Double capsEx) {
        this.app = app;
        this.flashVer = flashVer;
        this.tcUrl = tcUrl;
        this.capabilities = capabilities;
        this.audioCodecs = audioCodecs;
        this.videoCodecs = videoCodecs;
        this.fourCcList = fourCcList;
        this.videoFunction = videoFunction;
        this.objectEncoding = objectEncoding;
        this.audioTrackIdInfoMap = audioTrackIdInfoMap;
        this.videoTrackIdInfoMap = videoTrackIdInfoMap;
        this.capsEx = capsEx;
    }

    @Override
    public final String toString() {
        // Prints swfUrl as null and fpad as false, the values the serializer writes, and leaves
        // out the track maps and capsEx.
        StringBuilder sb = new StringBuilder("ConnectObject(app='");
        sb.append(this.app);
        sb.append("', flashVer='");
        sb.append(this.flashVer);
        sb.append("', tcUrl='");
        sb.append(this.tcUrl);
        sb.append("', swfUrl=");
        sb.append((Object) null);
        sb.append(", fpad=");
        sb.append(false);
        sb.append(", capabilities=");
        sb.append(this.capabilities);
        sb.append(", audioCodecs=");
        sb.append(this.audioCodecs);
        sb.append(", videoCodecs=");
        sb.append(this.videoCodecs);
        sb.append(", fourCcList=");
        sb.append(this.fourCcList);
        sb.append(", videoFunction=");
        sb.append(this.videoFunction);
        sb.append(", pageUrl=");
        sb.append((Object) null);
        sb.append(", objectEncoding=");
        sb.append(this.objectEncoding);
        sb.append(')');
        return sb.toString();
    }
}
