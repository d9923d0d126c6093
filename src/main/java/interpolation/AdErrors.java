/*
 * Returns the elapsed fraction unchanged, so progress advances at a constant rate.
 */
package interpolation;

import android.animation.TimeInterpolator;

/**
 * The interpolator of FadeShakeAnimator's fade-in: linear.
 */
public class AdErrors implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
