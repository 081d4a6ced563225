/*
 * Acts as a touch listener with two modes set by action. 0 hands the whole event to
 * SwipeCallback.handleTouch; any other value treats target as a SwipeTouchHandler and tracks taps
 * on release.
 */
package com.galmelor.posfiscal.ui.menu.menu.swipe;

import android.view.MotionEvent;
import android.view.View;

import gesture.SwipeTouchHandler;

public final class SwipeTouchListener implements View.OnTouchListener {

    public final int action;
    /**
     * Must be a SwipeCallback for action 0 and a SwipeTouchHandler otherwise, or the cast in
     * onTouch throws.
     */
    public final Object target;

    public SwipeTouchListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                return SwipeCallback.handleTouch((SwipeCallback) obj, view, motionEvent);
            default:
                SwipeTouchHandler swipeTouchHandler = (SwipeTouchHandler) obj;
                // 1 is MotionEvent.ACTION_UP, so only a finger lift counts as a tap.
                if (motionEvent.getAction() == 1) {
                    // Taps at 1000 ms and 1200 ms give 200, which keeps doubleTap true for the
                    // handler. A negative gap, from the clock moving back, counts as outside the
                    // window.
                    long elapsed = System.currentTimeMillis() - swipeTouchHandler.lastTapTime;
                    // a tap more than 300 ms after the previous one clears the flag before the handler runs
                    boolean outsideWindow = elapsed < 0 || elapsed > 300;
                    if (outsideWindow) {
                        swipeTouchHandler.doubleTap = false;
                    }
                    swipeTouchHandler.handleTap();
                    // Set after handleTap so the next tap within 300 ms sees true; the timestamp
                    // is taken only after the handler returns.
                    swipeTouchHandler.doubleTap = true;
                    swipeTouchHandler.lastTapTime = System.currentTimeMillis();
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
        }
    }
}
