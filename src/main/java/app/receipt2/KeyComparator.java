package app.receipt2;

import app.model.Entity;
import app.model.OrderItem;

import java.util.Comparator;

/**
 * The orders records are sorted in: kind 3 by creation time, kind 4 by the items' natural order
 * (quantity, then rank), any other kind by item rank.
 */
public final class KeyComparator implements Comparator<Object> {

    public final int kind;

    public KeyComparator(int kind) {
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 3:
                return ((Entity) a).createdAt.compareTo(((Entity) b).createdAt);
            case 4:
                return ((Comparable<Object>) a).compareTo(b);
            default:
                return Integer.compare(((OrderItem) a).rank, ((OrderItem) b).rank);
        }
    }
}
