/*
 * Reaches two child lists of a CTMapInfoImpl by index through a raw Function taking an Integer.
 * Selectors 0 and 1 read or insert a schema, 2 reads a map, and any other value inserts a new map
 * at the index and returns it.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTMapInfoImpl;

public final class MapInfoAccessor implements Function {

    public final CTMapInfoImpl target;
    public final int selector;

    public MapInfoAccessor(CTMapInfoImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object apply(Object i) {
        final int idx = (Integer) i;
        switch(selector) {
            case 0: return target.getSchemaArray(idx);
            case 1: return target.insertNewSchema(idx);
            case 2: return target.getMapArray(idx);
            default: return target.insertNewMap(idx);
        }
    }
}
