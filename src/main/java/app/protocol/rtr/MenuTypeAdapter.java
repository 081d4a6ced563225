/*
 * Gson adapter whose read returns null without advancing the reader and whose write leaves the
 * JsonWriter untouched for any value.
 */
package app.protocol.rtr;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class MenuTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        return null;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object value) {
        // Do nothing
    }
}
