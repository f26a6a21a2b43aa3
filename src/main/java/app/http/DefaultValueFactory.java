/*
 * Builds a value on demand, chosen by the kind fixed at construction: fresh empty maps and lists,
 * kotlinx.serialization serializers, a Ktor logger, a runtime version parsed from java.version,
 * and filtered lists of media MIME types. Each call to d runs one switch branch, and many branches
 * build a new object each time. One branch also changes BroadcastEngine state before returning the
 * unit value.
 */
package app.http;

import R0.n_2;

import broadcast.BroadcastEngine;
import app.broadcast.ConnectionState;
import app.media2.FrameFactory;
import app.media2.RawFrameFactory;

import io.ktor.network.tls.platform.PlatformVersion;
import io.ktor.util.AttributesJvmKt;
import io.ktor.util.date.Month;
import io.ktor.util.date.WeekDay;
import io.ktor.util.logging.KtorSimpleLoggerJvmKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.EnumSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;

import media.flv.audio.SoundSize;

import util.core.UnitValue;

public final class DefaultValueFactory implements y3.a_2 {
    /**
     * Selects the branch of d. Values 0 to 28 have their own cases, and any other value, negatives
     * included, falls through to the default branch.
     */
    public final int kind;

    public DefaultValueFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Nothing is cached in this object, so repeated calls redo the work of their branch.
     */
    @Override
    public final Object d() {
        switch (this.kind) {
            case 0:
                // Passing true asks Ktor for its concurrent Attributes variant rather than the
                // plain one.
                return AttributesJvmKt.Attributes(true);
            case 1:
                return new G0.b_2(1);
            case 2:
                // The logger is named after Ktor's SaveBody client plugin.
                return KtorSimpleLoggerJvmKt.KtorSimpleLogger("io.ktor.client.plugins.SaveBody");
            case 3:
                return new LinkedHashMap();
            // Kinds 4 and 5 both yield a new empty ArrayList and differ only in their kind number.
            case 4:
                return new ArrayList();
            case 5:
                return new ArrayList();
            case 6: {
                // Kind 7 pairs String keys with Boolean values instead of Double, and kinds 14 and
                // 15 both pair String with String.
                return new LinkedHashMapSerializer(StringSerializer.INSTANCE, DoubleSerializer.INSTANCE);
            }
            case 7: {
                return new LinkedHashMapSerializer(StringSerializer.INSTANCE, BooleanSerializer.INSTANCE);
            }
            case 8:
                // This value is returned whenever splitting or parsing java.version throws.
                PlatformVersion fallbackVersion = new PlatformVersion("1.6.0", 0);
                String property = System.getProperty("java.version");
                z3.i_2.d(property, "getProperty(...)");
                try {
                    // Splits on both '-' and '_' with no limit, so a value containing two
                    // separators yields three parts and takes the whole-string path below.
                    List list = StringsKt.split(property, new char[]{'-', '_'}, false, 0);
                    // Exactly two parts means a name plus a numeric suffix, so X_7 gives version X
                    // with 7. A non-numeric suffix such as X-rc makes parseInt throw, and the
                    // catch returns the 1.6.0 fallback.
                    if (list.size() == 2) {
                        return new PlatformVersion((String) list.get(0), Integer.parseInt((String) list.get(1)));
                    }
                    // Reached with one part (no separator) or with three or more parts; the whole
                    // string is kept and -1 is the second value.
                    return new PlatformVersion(property, -1);
                } catch (Throwable unused) {
                    return fallbackVersion;
                }
            case 9:
                return new FrameFactory();
            case 10:
                return new RawFrameFactory();
            case 11:
                WeekDay[] weekDays = WeekDay.values();
                z3.i_2.e(weekDays, "values");
                return new EnumSerializer("io.ktor.util.date.WeekDay", weekDays);
            case 12:
                Month[] months = Month.values();
                z3.i_2.e(months, "values");
                return new EnumSerializer("io.ktor.util.date.Month", months);
            case 13: {
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            }
            case 14: {
                return new LinkedHashMapSerializer(StringSerializer.INSTANCE, StringSerializer.INSTANCE);
            }
            case 15: {
                return new LinkedHashMapSerializer(StringSerializer.INSTANCE, StringSerializer.INSTANCE);
            }
            case 16:
                // Boxed wall-clock milliseconds, read at the moment d is called.
                return Long.valueOf(System.currentTimeMillis());
            case 17:
                return UnitValue.INSTANCE;
            case 18:
                // Only while streaming is the retry counter reset to zero before the reconnecting
                // status is published, so the count starts over. When not streaming nothing
                // changes, and the unit value is returned either way.
                boolean streaming = BroadcastEngine.streaming;
                if (streaming) {
                    BroadcastEngine.retryCount = 0;
                    BroadcastEngine.status(ConnectionState.RECONNECTING, "Network changed - reconnecting...");
                }
                return UnitValue.INSTANCE;
            case 19:
                // Only these two types survive the final filter, so audio/raw and the G.711 types
                // produced by the mapping below are dropped.
                List supportedAudio = CollectionsKt.listOf(new String[]{"audio/mp4a-latm", "audio/opus"});
                List audioTypes = R0.d_2.t;
                ArrayList arrayList = new ArrayList();
                Iterator it = audioTypes.iterator();
                // The first pass maps each entry of R0.d_2.t to a MIME string in list order. Once
                // the iterator is exhausted, a second pass keeps only the supported strings,
                // preserving their order and any duplicates.
                while (true) {
                    Iterator listIterator = it;
                    if (!listIterator.hasNext()) {
                        ArrayList arrayList2 = new ArrayList();
                        for (Object obj : arrayList) {
                            if (supportedAudio.contains((String) obj)) {
                                arrayList2.add(obj);
                            }
                        }
                        return arrayList2;
                    }
                    R0.d_2 soundType = (R0.d_2) listIterator.next();
                    String str = null;
                    try {
                        z3.i_2.e(soundType, "mediaType");
                        // Only ordinals 0, 7, 8, 9 and 15 map to a type. Any other ordinal throws
                        // an IOException that the empty catch swallows, which leaves str null, so
                        // that entry is skipped rather than ending the whole list.
                        switch (soundType.ordinal()) {
                            case 0:
                                str = "audio/raw";
                                break;
                            case 15:
                                str = "audio/opus";
                                break;
                            case 7:
                                str = "audio/g711-alaw";
                                break;
                            case 8:
                                str = "audio/g711-mlaw";
                                break;
                            case 9:
                                str = "audio/mp4a-latm";
                                break;
                            default:
                                throw new IOException("Media type is not supported: " + soundType);
                        }
                    } catch (Throwable unused2) {
                    }
                    if (str != null) {
                        arrayList.add(str);
                    }
                }
            case 20:
                List soundSizes = SoundSize.getEntries();
                // Used only as a capacity hint: the collection's size, or 10 if it is not a
                // Collection.
                int sizeCount = CollectionsKt.collectionSizeOrDefault(soundSizes, 10);
                ArrayList arrayList3 = new ArrayList(sizeCount);
                Iterator it2 = soundSizes.iterator();
                while (true) {
                    Iterator listIterator2 = it2;
                    if (!listIterator2.hasNext()) {
                        return arrayList3;
                    }
                    SoundSize soundSizeType = (SoundSize) listIterator2.next();
                    z3.i_2.e(soundSizeType, "soundSize");
                    int ordinal = soundSizeType.ordinal();
                    // Only the first two SoundSize ordinals are handled, and any other ordinal
                    // throws NoWhenBranchMatchedException out of d uncaught. Ordinal 0 maps to 3
                    // and ordinal 1 to 2, so entries in ordinal order 0 and 1 give [3, 2].
                    if (ordinal != 0 && ordinal != 1) {
                        throw new NoWhenBranchMatchedException();
                    }
                    arrayList3.add(Integer.valueOf(ordinal != 0 ? 2 : 3));
                }
            case 21:
                return q2.c_2.a;
            case 22:
                return q2.a_2.a;
            case 23:
                // Video counterpart of kind 19: only these four types pass the final filter, so
                // the 3GPP and VP8 strings are dropped.
                List supportedVideo = CollectionsKt.listOf(new String[]{"video/avc", "video/hevc", "video/x-vnd.on2.vp9", "video/av01"});
                List videoTypes = n_2.q;
                ArrayList arrayList4 = new ArrayList();
                Iterator it3 = videoTypes.iterator();
                while (true) {
                    Iterator listIterator3 = it3;
                    if (!listIterator3.hasNext()) {
                        ArrayList arrayList5 = new ArrayList();
                        for (Object obj2 : arrayList4) {
                            if (supportedVideo.contains((String) obj2)) {
                                arrayList5.add(obj2);
                            }
                        }
                        return arrayList5;
                    }
                    n_2 videoType = (n_2) listIterator3.next();
                    String str2 = null;
                    try {
                        z3.i_2.e(videoType, "mediaType");
                        // Ordinals 4 to 9 map to a type. Others throw inside the try and are
                        // skipped exactly as in the audio branch.
                        switch (videoType.ordinal()) {
                            case 4:
                                str2 = "video/3gpp";
                                break;
                            case 5:
                                str2 = "video/avc";
                                break;
                            case 6:
                                str2 = "video/hevc";
                                break;
                            case 7:
                                str2 = "video/x-vnd.on2.vp8";
                                break;
                            case 8:
                                str2 = "video/x-vnd.on2.vp9";
                                break;
                            case 9:
                                str2 = "video/av01";
                                break;
                            default:
                                throw new IOException("Media type is not supported: " + videoType);
                        }
                    } catch (Throwable unused3) {
                    }
                    if (str2 != null) {
                        arrayList4.add(str2);
                    }
                }
            case 24:
                return l3.a_2.s(1);
            case 25:
                return CollectionsKt.listOf(new Integer[]{8, 2, 4, 1, 524288, 65536});
            case 26:
                return l3.a_2.s(1);
            case 27:
                return l3.a_2.s(1);
            case 28:
                return l3.a_2.s(1);
            // Any unmatched kind makes the same l3.a_2.s(1) call as kinds 24 and 26 to 28.
            default:
                return l3.a_2.s(1);
        }
    }
}
