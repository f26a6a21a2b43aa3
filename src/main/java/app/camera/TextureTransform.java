/*
 * Builds a 4x4 OpenGL texture matrix that maps a camera source frame onto a target surface. The
 * constructor first combines the sensor and display rotations into one angle. It applies that
 * rotation and an optional horizontal flip, then center-crops the source to the target's aspect
 * ratio and folds the crop into the matrix as a translate and a scale. Finally it left-multiplies
 * by the inverse of the sensor's own rotation and mirroring. All the work happens once, in the
 * constructor, and the results are exposed as public final fields.
 */
package app.camera;

import android.graphics.RectF;
import android.opengl.Matrix;
import android.util.Size;
import android.view.Surface;

import app.media.MediaUtilsKt;
import app.net.CompatUtils;
import packet.PacketMessages;

import camera.CameraInfo;

import gl.UrlConnectContinuation;

import util.MathHelpers;

import y3.a_2;

import z3.i_2;

public final class TextureTransform {
    public final Surface targetSurface;
    public final Size targetSize;
    /**
     * Column-major 4x4 matrix in android.opengl.Matrix layout, filled in by the constructor.
     */
    public final float[] transform;
    public final a_2 isStreaming;

    public TextureTransform(Surface surface, Size size, int surfaceRotation, a_2 isStreaming, Size sourceResolution, boolean mirror, CameraInfo cameraInfo) {
        RectF cropRect;
        int degrees;
        Size rotatedSize;
        i_2.e(surface, "targetSurface");
        i_2.e(size, "targetResolution");
        i_2.e(isStreaming, "isStreaming");
        i_2.e(sourceResolution, "sourceResolution");
        i_2.e(cameraInfo, "sourceInfoProvider");
        this.targetSurface = surface;
        this.targetSize = size;
        this.isStreaming = isStreaming;
        int surfaceOrientationToDegrees = MediaUtilsKt.surfaceOrientationToDegrees(surfaceRotation);
        Integer facing = cameraInfo.facingDirection;
        boolean facesBack = true;
        // Only a facingDirection of exactly 1 takes the subtracting branch below; null or any
        // other value adds the two angles.
        if (facing == null || 1 != facing.intValue()) {
            facesBack = false;
        }
        int sensorRotation = cameraInfo.rotationDegrees;
        if (facesBack) {
            // Adding 360 keeps the result non-negative, e.g. a sensor angle of 90 and a display
            // angle of 270 give (90 - 270 + 360) % 360 = 180.
            degrees = ((sensorRotation - surfaceOrientationToDegrees) + 360) % 360;
        } else {
            degrees = (sensorRotation + surfaceOrientationToDegrees) % 360;
        }
        RectF sourceRect = new RectF(0.0f, 0.0f, (float) sourceResolution.getWidth(), (float) sourceResolution.getHeight());
        this.transform = new float[16];
        float[] sensorTransform = new float[16];
        Matrix.setIdentityM(this.transform, 0);
        MathHelpers.resetOrientation(this.transform);
        float rotation = (float) degrees;
        MathHelpers.rotateZ(this.transform, rotation);
        // Translating by 1 and then scaling x by -1 maps texture x to 1 - x, which flips the image
        // horizontally within the unit square.
        if (mirror) {
            Matrix.translateM(this.transform, 0, 1.0f, 0.0f, 0.0f);
            Matrix.scaleM(this.transform, 0, -1.0f, 1.0f, 1.0f);
        }
        // Only multiples of 90 are handled; a sensor rotation such as 45 skips this block and
        // reaches the exception at the end.
        if (degrees % 90 == 0) {
            // The angle is first normalized into 0..359. When isSideways reports it as sideways,
            // the target's width and height are swapped so the crop is computed in rotated space.
            if (CompatUtils.isSideways(((degrees % 360) + 360) % 360)) {
                rotatedSize = new Size(size.getHeight(), size.getWidth());
            } else {
                rotatedSize = size;
            }
            RectF targetRect = new RectF(0.0f, 0.0f, (float) rotatedSize.getWidth(), (float) rotatedSize.getHeight());
            RectF normalizedRect = UrlConnectContinuation.normalizedRect;
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            android.graphics.Matrix.ScaleToFit scaleToFit = android.graphics.Matrix.ScaleToFit.FILL;
            matrix.setRectToRect(sourceRect, normalizedRect, scaleToFit);
            matrix.postRotate(rotation);
            if (cameraInfo.isMirror) {
                matrix.postScale(-1.0f, 1.0f);
            }
            android.graphics.Matrix toTarget = new android.graphics.Matrix();
            toTarget.setRectToRect(normalizedRect, targetRect, scaleToFit);
            matrix.postConcat(toTarget);
            float targetAspect = Math.abs(targetRect.width() / targetRect.height());
            float sourceAspect = Math.abs(sourceRect.width() / sourceRect.height());
            // crop the source to the target's aspect ratio, centered
            if (targetAspect == sourceAspect) {
                cropRect = new RectF(sourceRect);
            } else if (targetAspect > sourceAspect) {
                // The target is wider than the source, so the full source width is kept and a
                // centered band of height width / targetAspect is cropped.
                float width = sourceRect.width() / targetAspect;
                float centerY = sourceRect.centerY() - (width / 2.0f);
                cropRect = new RectF(sourceRect.left, centerY, sourceRect.right, width + centerY);
            } else {
                // The target is narrower, so the full height is kept and a centered strip of width
                // height * targetAspect is cropped. For example, a 1920x1080 source and a
                // 1080x1080 target give a strip 1080 wide spanning x 420..1500.
                float height = sourceRect.height() * targetAspect;
                float centerX = sourceRect.centerX() - (height / 2.0f);
                cropRect = new RectF(centerX, sourceRect.top, height + centerX, sourceRect.bottom);
            }
            // Runs the crop through the same chain of source-to-normalized mapping, rotation,
            // mirror and normalized-to-target mapping, so cropRect is now in target pixels.
            matrix.mapRect(cropRect);
            float offsetX = cropRect.left / ((float) rotatedSize.getWidth());
            // The y offset is the gap below the crop, which converts the top-left origin of RectF
            // to a bottom-left origin.
            float bottomGap = (((float) rotatedSize.getHeight()) - cropRect.height()) - cropRect.top;
            float offsetY = bottomGap / ((float) rotatedSize.getHeight());
            float scaleX = cropRect.width() / ((float) rotatedSize.getWidth());
            float scaleY = cropRect.height() / ((float) rotatedSize.getHeight());
            // Offsets and scales are fractions of the rotated target size, so they act in the 0..1
            // texture space of transform.
            Matrix.translateM(this.transform, 0, offsetX, offsetY, 0.0f);
            Matrix.scaleM(this.transform, 0, scaleX, scaleY, 1.0f);
            Matrix.setIdentityM(sensorTransform, 0);
            MathHelpers.resetOrientation(sensorTransform);
            MathHelpers.rotateZ(sensorTransform, (float) sensorRotation);
            if (cameraInfo.isMirror) {
                Matrix.translateM(sensorTransform, 0, 1.0f, 0.0f, 0.0f);
                Matrix.scaleM(sensorTransform, 0, -1.0f, 1.0f, 1.0f);
            }
            // undo the sensor's own rotation and mirroring
            Matrix.invertM(sensorTransform, 0, sensorTransform, 0);
            // Multiplying on the left makes transform = inverse(sensor) * transform, so the sensor
            // correction is applied after the crop and rotation for column vectors.
            Matrix.multiplyMM(this.transform, 0, sensorTransform, 0, this.transform, 0);
            return;
        }
        throw new IllegalArgumentException(PacketMessages.format("Invalid rotation degrees: ", degrees).toString());
    }
}
