/*
 * Defers work for the stored CarouselLayoutManager whenever a view's bounds change. When any of
 * the four new edges differs from its old value, a MessageTask with code 0 is posted to the view's
 * queue instead of running inside the layout callback.
 */
package ui.carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutListener(CarouselLayoutManager carouselLayoutManager) {
        this.layoutManager = carouselLayoutManager;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        CarouselLayoutManager carouselLayoutManager = layoutManager;
        // Throws NullPointerException if no manager was supplied, even when the bounds are
        // unchanged.
        carouselLayoutManager.getClass();
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            view.post(new MessageTask(0, carouselLayoutManager));
        }
    }
}
