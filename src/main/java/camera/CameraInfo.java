/*
 * Holds a camera's rotation and lens facing, deriving front-facing and mirror flags at
 * construction; toString prints all four values.
 */
package camera;

public final class CameraInfo {
    /**
     * Rotation in degrees as passed in; it is not normalized here.
     */
    public final int rotationDegrees;
    /** LENS_FACING value, or null. */
    public final Integer facingDirection;
    public final boolean isFrontFacing;
    public final boolean isMirror;

    public CameraInfo(int rotationDegrees, Integer facingDirection) {
        this.rotationDegrees = rotationDegrees;
        this.facingDirection = facingDirection;
        // LENS_FACING_FRONT is 0
        this.isFrontFacing = facingDirection != null && facingDirection.intValue() == 0;
        // Mirroring follows front-facing exactly, so a null facing makes both false.
        this.isMirror = this.isFrontFacing;
    }

    /**
     * Log-friendly snapshot of the orientation summary.
     */
    @Override
    public final String toString() {
        return "CameraInfoProvider(rotationDegrees=" + this.rotationDegrees + ", isMirror=" + this.isMirror
                + ", facingDirection=" + this.facingDirection + ", isFrontFacing=" + this.isFrontFacing + ")";
    }
}
