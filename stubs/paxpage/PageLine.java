// Stand-in for the PAX terminal SDK's page API (renamed paxpage.PageLine): one line of a page, an image
// or, without one, a blank line.
package paxpage;

import android.graphics.Bitmap;

public final class PageLine {

    /** Height of a blank line, in dots. */
    public static final int BLANK_HEIGHT = 24;

    public final Bitmap image;

    public PageLine() {
        this(null);
    }

    public PageLine(Bitmap image) {
        this.image = image;
    }
}
