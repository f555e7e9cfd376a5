package cn.cyrilin.widget;

import android.view.animation.Interpolator;

/**
 * An ease-in-out interpolator following the cubic Bezier curve (0.4, 0, 0.2, 1), baked into a table
 * of 101 steps once and read by linear interpolation between the two nearest steps.
 */
public final class BakedBezierInterpolator implements Interpolator {
    private static final float[] VALUES = bake(0.4f, 0f, 0.2f, 1f, 101);
    private static final float STEP_SIZE = 1f / (VALUES.length - 1);

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) {
            return 1f;
        }
        if (input <= 0f) {
            return 0f;
        }
        int position = Math.min((int) (input * (VALUES.length - 1)), VALUES.length - 2);
        float quantized = position * STEP_SIZE;
        float diff = input - quantized;
        float weight = diff / STEP_SIZE;
        return VALUES[position] + weight * (VALUES[position + 1] - VALUES[position]);
    }

    /** y of the curve at each of n evenly spaced x in [0, 1]; x(t) is inverted by bisection. */
    private static float[] bake(float x1, float y1, float x2, float y2, int n) {
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            double x = (double) i / (n - 1);
            double lo = 0, hi = 1, t = x;
            for (int k = 0; k < 40; k++) {
                t = (lo + hi) / 2;
                if (bezier(t, x1, x2) < x) {
                    lo = t;
                } else {
                    hi = t;
                }
            }
            values[i] = (float) bezier(t, y1, y2);
        }
        return values;
    }

    private static double bezier(double t, double p1, double p2) {
        double u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }
}
