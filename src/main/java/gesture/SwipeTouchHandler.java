package gesture;

/**
 * Reacts to taps on a view; doubleTap tells handleTap whether the previous tap came within 300 ms.
 */
public abstract class SwipeTouchHandler {

    public long lastTapTime;
    public boolean doubleTap;

    public abstract void handleTap();
}
