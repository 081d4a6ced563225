/*
 * Draws a colored line over a carousel RecyclerView in onDrawOver, one for each entry in items.
 * Each pass sets the stroke width from a dimension resource and computes a blended color. It then
 * reads the layout manager's ScrollState q to place one segment along x = 0 or along y = 0.
 */
package ui.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.C0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l0_2;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselDecoration extends l0_2 {
    public final List items = Collections.unmodifiableList(new ArrayList());
    public final Paint strokePaint = new Paint();

    {
        strokePaint.setStrokeWidth(5.0f);
        strokePaint.setColor(-65281);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, C0_2 state) {
        super.onDrawOver(canvas, recyclerView, state);
        Paint paint = strokePaint;
        // Weight toward the end color; at 0.0, f7 is 1.0, so each channel is the magenta one, e.g.
        // red = 255 * 1.0 + 0 * 0.0 = 255.
        float f = 0.0f;
        paint.setStrokeWidth(recyclerView.getResources().getDimension(2131165443));
        for (GuidelineEntry entry : (List<GuidelineEntry>) items) {
            // Throws NullPointerException for a null entry.
            entry.getClass();
            // reading the shared buffer keeps its holder class initialized
            ThreadLocal colorBuffer = colors.ColorBlend.tempValues;
            float f7 = 1.0f - f;
            // blend from magenta towards blue
            paint.setColor(Color.argb((int) ((Color.alpha(-65281) * f7) + (Color.alpha(-16776961) * f)), (int) ((Color.red(-65281) * f7) + (Color.red(-16776961) * f)), (int) ((Color.green(-65281) * f7) + (Color.green(-16776961) * f)), (int) ((Color.blue(-65281) * f7) + (Color.blue(-16776961) * f))));
            // Each cast throws ClassCastException unless the RecyclerView uses a
            // CarouselLayoutManager; when G0() returns true the segment is vertical.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).G0()) {
                ScrollState startState = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                // A non-zero mode spans K() to o - H(); mode 0 spans 0 to o.
                float lineStart = startState.mode != 0 ? startState.layoutManager.K() : 0;
                ScrollState endState = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                int lineEnd = endState.mode != 0 ? endState.layoutManager.o - endState.layoutManager.H() : endState.layoutManager.o;
                canvas.drawLine(0.0f, lineStart, 0.0f, lineEnd, paint);
            } else {
                ScrollState startState = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                // A non-zero mode spans 0 to n; mode 0 spans I() to n - J().
                float lineStart = startState.mode != 0 ? 0 : startState.layoutManager.I();
                ScrollState endState = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                int lineEnd = endState.mode != 0 ? endState.layoutManager.n : endState.layoutManager.n - endState.layoutManager.J();
                canvas.drawLine(lineStart, 0.0f, lineEnd, 0.0f, paint);
            }
        }
    }
}
