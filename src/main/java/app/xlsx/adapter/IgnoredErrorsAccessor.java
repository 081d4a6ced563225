/*
 * Gives index-based access to the ignored-error entries of a CTIgnoredErrorsImpl through a raw
 * Function keyed by an Integer index. Selector 0 returns the existing entry, and any other value
 * inserts a new one at the index and returns it.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIgnoredErrorsImpl;

public final class IgnoredErrorsAccessor implements Function {

    public final CTIgnoredErrorsImpl target;
    public final int selector;

    public IgnoredErrorsAccessor(CTIgnoredErrorsImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object apply(Object i) {
        final int idx = (Integer) i;
        switch(selector) {
            case 0: return target.getIgnoredErrorArray(idx);
            default: return target.insertNewIgnoredError(idx);
        }
    }
}
