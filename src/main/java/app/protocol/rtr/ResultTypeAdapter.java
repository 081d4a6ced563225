/*
 * Gson adapter that returns null on read without advancing the reader and throws
 * UnsupportedOperationException on write for every value.
 */
package app.protocol.rtr;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class ResultTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(final JsonReader jsonReader) {
        return null;
    }

    @Override
    public final void write(final JsonWriter out, final Object value) {
        throw new UnsupportedOperationException();
    }
}
