/*
 * Gson adapter whose read returns null without consuming input and whose write emits nothing at
 * all.
 */
package app.protocol.rtr;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class TextTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(final JsonReader jReader) {
        return null;
    }

    @Override
    public final void write(JsonWriter out, Object value) {
        // do nothing
    }
}
