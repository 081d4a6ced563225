/*
 * Gson adapter that reads nothing, returning null without advancing the reader, and whose write
 * emits no tokens at all.
 */
package app.protocol.rtr;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class BarcodeTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        return null;
    }

    @Override
    public void write(final JsonWriter jsonWriter, final Object value) {
        // Do nothing
    }
}
