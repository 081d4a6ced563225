package receipts;

import java.util.ArrayList;

/**
 * A print command whose content is a list of bitmaps, printed one below the other.
 */
public interface BitmapReceipt {

    ArrayList getBitmaps();
}
