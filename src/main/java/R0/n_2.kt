/*
 * q lists the entries in declaration order, so q[i] has ordinal i; reordering constants shifts the
 * MIME mapping.
 */
package R0

/**
 * Video media types. DefaultValueFactory maps them to MIME types by ordinal (4 H.263, 5 AVC, 6 HEVC, 7 VP8,
 * 8 VP9, 9 AV1); the first four have no MIME type there.
 */
enum class n_2 {
    JPEG, SCREEN_VIDEO, ON2_VP6, ON2_VP6_ALPHA, SORENSON_H263, AVC, HEVC, VP8, VP9, AV1;

    companion object {
        @JvmField
        val q: List<n_2> = entries
    }
}
