/*
 * Stateless helpers that change a texture matrix in place.
 */
package util;

import android.opengl.Matrix;

/** 4x4 texture-matrix steps of app.camera.TextureTransform, applied before the matrix's own transform. */
public final class MathHelpers {
    private MathHelpers() {
    }

    /** Flips texture y about 0.5, turning the top-left image origin into GL's bottom-left one. */
    public static void resetOrientation(float[] matrix) {
        // translateM and scaleM post-multiply, so a point meets these steps bottom-up: y=0 goes to
        // -0.5, flips to 0.5, and ends at 1.0.
        Matrix.translateM(matrix, 0, 0.0f, 0.5f, 0.0f);
        Matrix.scaleM(matrix, 0, 1.0f, -1.0f, 1.0f);
        Matrix.translateM(matrix, 0, 0.0f, -0.5f, 0.0f);
    }

    /** Rotates by degrees about the texture's centre (0.5, 0.5). */
    public static void rotateZ(float[] matrix, float degrees) {
        // In the same bottom-up order the centre moves to the origin, turns, and moves back, so
        // (0.5, 0.5) stays fixed.
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0.0f);
        Matrix.rotateM(matrix, 0, degrees, 0.0f, 0.0f, 1.0f);
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0.0f);
    }
}
