/*
 * Pairs a mode with a CarouselLayoutManager and derives a fixed anchor from that mode;
 * getEndPadding reads from the manager only when the mode is non-zero.
 */
package ui.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class ScrollState {
    public final int anchor;
    public int mode;
    public CarouselLayoutManager layoutManager;

    public ScrollState(CarouselLayoutManager carouselLayoutManager, int mode) {
        // Mode 1 gives anchor 0; every other mode gives anchor 1.
        this(mode == 1 ? 0 : 1);
        this.mode = mode;
        this.layoutManager = carouselLayoutManager;
    }

    public ScrollState(int anchor) {
        this.anchor = anchor;
    }

    public final int getEndPadding() {
        if (this.mode != 0) {
            CarouselLayoutManager carouselLayoutManager = this.layoutManager;
            return carouselLayoutManager.H0() ? carouselLayoutManager.n : 0;
        }
        return 0;
    }
}
