/*
 * Gson adapter whose read returns null without touching the reader and whose write rejects every
 * value with UnsupportedOperationException.
 */
package app.protocol.rtr;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class StatusTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(final JsonReader jsonReader) {
        return null;
    }

    @Override
    public final void write(final JsonWriter out, final Object value) {
        throw new UnsupportedOperationException();
    }
}
