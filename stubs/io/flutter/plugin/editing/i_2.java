// Stand-in for the Flutter engine's TextInputPlugin corner finder (not served): maps a corner of the caret box
// through a 4x4 column-major transform (divided by w unless it is affine) and widens the box's min x, max x, min y,
// max y.
package io.flutter.plugin.editing;

public final class i_2 {
    private final boolean isAffine;
    private final double[] m;
    private final double[] minMax;

    public i_2(boolean isAffine, double[] transform, double[] minMax) {
        this.isAffine = isAffine;
        this.m = transform;
        this.minMax = minMax;
    }

    public void a(double x, double y) {
        double w = isAffine ? 1.0 : 1.0 / (m[3] * x + m[7] * y + m[15]);
        double tx = (m[0] * x + m[4] * y + m[12]) * w;
        double ty = (m[1] * x + m[5] * y + m[13]) * w;
        minMax[0] = Math.min(minMax[0], tx);
        minMax[1] = Math.max(minMax[1], tx);
        minMax[2] = Math.min(minMax[2], ty);
        minMax[3] = Math.max(minMax[3], ty);
    }
}
