/*
 * Image button that remembers the last visibility set through setVisibility. Code can call
 * applyVisibility with fromUser false to change what is shown without overwriting that remembered
 * value, which getUserSetVisibility returns.
 */
package app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public abstract class StickyVisibilityButton extends ImageButton {
    public int userVisibility;

    public StickyVisibilityButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void applyVisibility(int visibility, boolean fromUser) {
        super.setVisibility(visibility);
        if (fromUser) {
            userVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return userVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        applyVisibility(visibility, true);
    }
}
