/*
 * Holds shared GL constants for texture transforms; the private constructor keeps the class from
 * being instantiated.
 */
package gl;

import android.graphics.RectF;

/** GL constants of the texture transforms (app.camera.TextureTransform). */
public final class UrlConnectContinuation {
    /** The GL normalized device rectangle, (-1, -1) to (1, 1). */
    public static final RectF normalizedRect = new RectF(-1.0f, -1.0f, 1.0f, 1.0f);

    private UrlConnectContinuation() {
    }
}
