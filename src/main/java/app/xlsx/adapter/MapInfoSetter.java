/*
 * Replaces one entry of a CTMapInfoImpl at an Integer index through a raw BiConsumer. Selector 0
 * sets a schema and any other value sets a map. The value must match the chosen branch (CTSchema
 * or CTMap), or the cast throws ClassCastException.
 */
package app.xlsx.adapter;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTMap;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSchema;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTMapInfoImpl;

public final class MapInfoSetter implements BiConsumer {

    public final CTMapInfoImpl target;
    public final int selector;

    public MapInfoSetter(CTMapInfoImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void accept(Object i, Object v) {
        final int idx = (Integer) i;
        switch(selector) {
            case 0: target.setSchemaArray(idx, (CTSchema) v); break;
            default: target.setMapArray(idx, (CTMap) v); break;
        }
    }
}
