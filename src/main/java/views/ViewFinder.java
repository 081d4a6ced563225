package views;

import android.view.View;

import java.util.Collections;
import java.util.List;

import androidx.viewbinding.ViewBindings;

/**
 * The binding classes' lookup of a view by id below their root view.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T findView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    public static <T extends View> T findChildView(View rootView, int id) {
        return findChildViewById(rootView, id);
    }

    /**
     * The list itself, or an empty list for null, so a multimap key without values reads as empty.
     */
    public static <T> List<T> checked(List<T> list) {
        return list != null ? list : Collections.<T>emptyList();
    }
}
