/*
 * Gson adapter whose empty write produces no output and whose read returns null without consuming
 * any token.
 */
package app.protocol.rtr;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class WidgetTypeAdapter extends TypeAdapter {
    @Override
    public void write(final JsonWriter out, final Object value) {
    }

    @Override
    public Object read(final JsonReader jsonReader) {
        return null;
    }
}
