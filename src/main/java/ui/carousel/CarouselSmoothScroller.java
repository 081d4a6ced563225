/*
 * Smooth scroller whose behavior is set by mode, which is fixed at construction along with target.
 * Mode 0 treats target as a CarouselLayoutManager and returns 0 from b and c and null from f. Mode
 * 1 treats target as b0_2, slows and caps the timing through d and e, and fills the action in h
 * from the distances that target computes. Any method not overridden for the current mode falls
 * back to the superclass.
 */
package ui.carousel;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.A0_2;
import androidx.recyclerview.widget.Y_2;
import androidx.recyclerview.widget.b0_2;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSmoothScroller extends Y_2 {
    public final int mode;
    /**
     * Cast according to mode, so passing the wrong type for a mode throws ClassCastException on
     * the first overridden call.
     */
    public final Object target;

    public CarouselSmoothScroller(Object target, Context context, int mode) {
        super(context);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public int b(View view, int viewStart) {
        switch (this.mode) {
            case 0:
                ((CarouselLayoutManager) this.target).getClass();
                return 0;
            default:
                return super.b(view, viewStart);
        }
    }

    @Override
    public int c(View view, int viewEnd) {
        switch (this.mode) {
            case 0:
                ((CarouselLayoutManager) this.target).getClass();
                return 0;
            default:
                return super.c(view, viewEnd);
        }
    }

    @Override
    public float d(DisplayMetrics displayMetrics) {
        switch (this.mode) {
            case 1:
                // At 160 dpi this gives 100 / 160 = 0.625; higher densities give smaller values.
                return 100.0f / displayMetrics.densityDpi;
            default:
                return super.d(displayMetrics);
        }
    }

    @Override
    public int e(int distance) {
        switch (this.mode) {
            case 1:
                // Keeps the result at 100 or less whatever the distance.
                return Math.min(100, super.e(distance));
            default:
                return super.e(distance);
        }
    }

    @Override
    public PointF f(int targetPosition) {
        switch (this.mode) {
            case 0:
                ((CarouselLayoutManager) this.target).getClass();
                return null;
            default:
                return super.f(targetPosition);
        }
    }

    @Override
    public void h(View view, A0_2 action) {
        switch (this.mode) {
            case 1:
                b0_2 snapHelper = (b0_2) this.target;
                int[] distances = snapHelper.a(snapHelper.a.getLayoutManager(), view);
                int dx = distances[0];
                int dy = distances[1];
                // The larger axis drives the timing: dx = -30 and dy = 120 give 120.
                int maxDistance = Math.max(Math.abs(dx), Math.abs(dy));
                int time = e(maxDistance);
                // When time is 0 or less, the action is left untouched.
                if (time > 0) {
                    DecelerateInterpolator decelerateInterpolator = this.i;
                    action.a = dx;
                    action.b = dy;
                    // The time is divided by 0.3356 and rounded up: a time of 100 gives
                    // ceil(297.97) = 298.
                    action.c = (int) Math.ceil(time / 0.3356d);
                    action.e = decelerateInterpolator;
                    action.f = true;
                }
                break;
            default:
                super.h(view, action);
                break;
        }
    }
}
