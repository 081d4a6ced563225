/*
 * Maps a fraction through a table of evenly spaced samples, clamping inputs outside 0 to 1 and
 * blending the two samples around the input.
 */
package app.animation;

import android.view.animation.Interpolator;

import app.discount.PosUtils;

public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0f / ((float) (values.length - 1));
    }

    @Override
    public final float getInterpolation(float f) {
        if (f >= 1.0f) {
            return 1.0f;
        }
        if (f <= 0.0f) {
            return 0.0f;
        }
        float[] values = this.values;
        // Index of the sample at or below f, capped at length-2 so min+1 stays valid. With 5
        // values and f=0.6: 4*0.6=2.4, so min=2 and fraction=(0.6-0.5)/0.25=0.4.
        int min = Math.min((int) ((((float) values.length) - 1.0f) * f), values.length - 2);
        float step = this.step;
        float fraction = (f - (((float) min) * step)) / step;
        float start = values[min];
        float end = values[min + 1];
        return PosUtils.mapLinear(end, start, fraction, start);
    }
}
