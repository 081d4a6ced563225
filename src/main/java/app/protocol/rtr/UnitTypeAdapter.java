/*
 * Gson adapter that returns null from read without advancing the reader and throws
 * UnsupportedOperationException from write for every value.
 */
package app.protocol.rtr;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class UnitTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(final JsonReader jsonReader) {
        return null;
    }

    @Override
    public final void write(final JsonWriter out, final Object value) {
        throw new UnsupportedOperationException();
    }
}
