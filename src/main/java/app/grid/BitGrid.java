/*
 * Multi-purpose holder whose fields mean different things depending on the constructor used. Built
 * from a list, it is a cursor: width is the list size and height is the next index that nextEntry
 * returns. Built from a View and two margins, it is an insets listener that adds the top inset to
 * the view's height and top padding. Built with a mode other than 3, it is a height-by-width byte
 * grid that getCell, setCell, setFlag and toString read and write, and their casts fail on the
 * other kinds; the no-argument form holds a 256-slot BitGrid array of nulls.
 */
package app.grid;

import insets.InsetsListener;
import insets.WindowInsetsCompat;

import android.view.View;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class BitGrid implements InsetsListener {
    public final Object data;
    public final int width;
    public int height;
    // Tells which constructor built this instance; only kind 0 prints as a grid
    public final int kind;

    public BitGrid(ArrayList<io.sentry.android.core.internal.threaddump.a_2> items) {
        this.kind = 2;
        this.data = items;
        this.width = items.size();
    }

    public BitGrid(View view, int topMargin, int bottomMargin) {
        this.kind = 1;
        this.width = topMargin;
        this.data = view;
        this.height = bottomMargin;
    }

    public BitGrid(int width, int height, int mode) {
        this.kind = mode;
        switch (mode) {
            case 3:
                this.data = null;
                this.width = width;
                // Keeps the low three bits of height and maps 0 to 8, so height always lands in
                // 1..8; 13 gives 5 and 16 gives 8.
                int r = height & 7;
                this.height = r == 0 ? 8 : r;
                break;
            default:
                // Any mode other than 3 ends up here; rows come first, so data[y][x] is column x
                // of row y.
                this.data = new byte[height][width];
                this.width = width;
                this.height = height;
                break;
        }
    }

    public BitGrid() {
        this.kind = 3;
        this.data = new BitGrid[256];
        this.width = 0;
        this.height = 0;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        int statusBarHeight = windowInsets.impl.getInsets(7).top;
        View header = (View) this.data;
        int currentWidth = this.width;
        // A negative stored height leaves the layout height untouched and adjusts only the
        // padding.
        if (currentWidth >= 0) {
            header.getLayoutParams().height = currentWidth + statusBarHeight;
            header.setLayoutParams(header.getLayoutParams());
        }
        header.setPadding(header.getPaddingLeft(), this.height + statusBarHeight, header.getPaddingRight(), header.getPaddingBottom());
        return windowInsets;
    }

    public io.sentry.android.core.internal.threaddump.a_2 nextEntry() {
        ArrayList<io.sentry.android.core.internal.threaddump.a_2> entries;
        // height doubles as the read cursor; with three items, calls return items 0, 1 and 2, then
        // null forever.
        int currentIndex = this.height;
        if (currentIndex < 0 || currentIndex >= this.width) {
            return null;
        }
        this.height++;
        entries = (ArrayList) this.data;
        return entries.get(currentIndex);
    }

    public byte getCell(int x, int y) {
        return ((byte[][]) this.data)[y][x];
    }

    /**
     * v is narrowed to a byte, so 257 is stored as 1.
     */
    public void setCell(int x, int y, int v) {
        ((byte[][]) this.data)[y][x] = (byte) v;
    }

    public void setFlag(int x, int y, boolean v) {
        ((byte[][]) this.data)[y][x] = v ? (byte)1 : (byte)0;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder((this.width * 2 * this.height) + 2);
                for (int i = 0; i < this.height; i++) {
                    byte[] row = ((byte[][]) this.data)[i];
                    for (int col = 0; col < this.width; col++) {
                        byte value = row[col];
                        if (value == 0) {
                            sb.append(" 0");
                        } else if (value == 1) {
                            sb.append(" 1");
                        } else {
                            sb.append("  ");
                        }
                    }
                    sb.append('\n');
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
